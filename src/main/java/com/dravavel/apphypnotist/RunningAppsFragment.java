/*
 * Lists the packages from AppManager's getSleepPackages and lets taps toggle selection.
 * onCreateView builds a fresh AppListAdapter over that list and registers it with the host through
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

public class RunningAppsFragment extends Fragment implements View.OnClickListener {
	AppListAdapter adapter;
	private ListView listView;
	
	public RunningAppsFragment() {		
	}
	
	/**
	 * Casts the host, so this fragment must be attached to an AppListActivity whenever this is
	 * called.
	 */
	final AppListActivity getAppListActivity()
	{
		return (AppListActivity) getActivity();
	}
 	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("SleepIt", "RunningFragment.onCreateView Enter");
		View rootView = inflater.inflate(R.layout.fragment_runninglist,
				container, false);
		listView = (ListView) rootView.findViewById(R.id.runlist_listview);		
		adapter = new AppListAdapter(getActivity());
		adapter.setItems(AppManager.getInstance().getSleepPackages());
		listView.setAdapter(adapter);	
		getAppListActivity().addPageAdapter(adapter);
		listView.setOnItemClickListener(new RunningAppsItemClickListener(this));
		Log.i("SleepIt", "RunningFragment.onCreateView Leave");
		return rootView;
	}

	
	@Override
	public void onResume() {
		// Only logs around the superclass call.
		Log.i("SleepIt", "RunningFragment.onResume Enter");
		Log.i("SleepIt", "RunningFragment.onResume Leave");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Log.i("SleepIt", "RunningFragment.onClick Enter");		
		Log.i("SleepIt", "RunningFragment.onClick Leave");		
	}
}
