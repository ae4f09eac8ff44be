/*
 * Lists the packages from AppManager's getWhiteList and lets taps toggle selection. onCreateView
 * builds a fresh AppListAdapter over that list and registers it with the host through
 * addPageAdapter. It also installs a click listener that reads the adapter field back when it
 * calls selectPackage.
 */
package com.dravavel.apphypnotist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class WhiteListFragment extends Fragment implements View.OnClickListener {
	AppListAdapter adapter;

	public WhiteListFragment() {
	}
	
	/**
	 * Casts the host, so this fragment must be attached to an AppListActivity whenever this is
	 * called.
	 */
	final AppListActivity getAppListActivity()
	{
		return (AppListActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("SleepIt", "WhiteFragment.onCreateView Enter");
		View rootView = inflater.inflate(R.layout.fragment_whitelist,
				container, false);	
		ListView listView = (ListView) rootView.findViewById(R.id.whitelist_listview);	
		adapter = new AppListAdapter(getActivity());
		adapter.setItems(AppManager.getInstance().getWhiteList());
		listView.setAdapter(adapter);	
		getAppListActivity().addPageAdapter(adapter);
		listView.setOnItemClickListener(new WhiteListItemClickListener(this));
		Log.i("SleepIt", "WhiteFragment.onCreateView Leave");
		return rootView;
	}

	@Override
	public void onResume() {
		// Only logs around the superclass call.
		Log.i("SleepIt", "WhiteFragment.onResume Enter");
		Log.i("SleepIt", "WhiteFragment.onResume Leave");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Log.i("SleepIt", "WhiteFragment.onClick Enter");		
		Log.i("SleepIt", "WhiteFragment.onClick Leave");		
	}

}
