/*
 * Shows the guide layout with a single button that opens the system accessibility settings screen;
 * the lifecycle override only logs around the default behaviour.
 */
package com.dravavel.apphypnotist;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class GuideFragment extends Fragment implements View.OnClickListener {
	private TextView setButton;

	public GuideFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("SleepIt", "GuideFragment.onCreateView Enter");
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		// The view is cast to Button but kept in a TextView field, since only its click listener
		// is used.
		setButton = (Button)view.findViewById (R.id.btn_setOn);
		setButton.setOnClickListener(this);
		Log.i("SleepIt", "GuideFragment.onCreateView Leave");
		return view;
	}



	@Override
	public void onDestroyView() {
		Log.i("SleepIt", "GuideFragment.onDestroyView Enter");
		super.onDestroyView();
		Log.i("SleepIt", "GuideFragment.onDestroyView Leave");
	}



	@Override
	public void onClick(View v) {
		Log.i("SleepIt", "GuideFragment.onClick Enter");
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		// The fragment's arguments go in as the activity options bundle, not as intent extras.
		startActivity(intent,getArguments());
		Log.i("SleepIt", "GuideFragment.onClick Leave");
	}
	
	
}
