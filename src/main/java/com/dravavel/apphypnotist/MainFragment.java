/*
 * Drives one sleep pass from the main screen. The sleep button starts the accessibility service in
 * listening mode and binds the float window service; FloatServiceConnection then opens the
 * settings page of the first pending package, and each result broadcast caught by
 * SleepResultReceiver drops that package from pendingPackages and counts it. When
 * openNextAppSettings finds the list empty it unbinds, and onDestroyView undoes the listening,
 * binding and receiver set up in onCreateView.
 */
package com.dravavel.apphypnotist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {

	private TextView sleepButton;
	private ImageView betterImage;
	private TextView tipsText;
	private ImageView tipsBackground;
	private RelativeLayout effectsFrame;

	/**
	 * Set and cleared by FloatServiceConnection and unbindFloatService; unbinding happens only
	 * while it is true.
	 */
	boolean serviceBound = false;
	SleepResultReceiver sleepReceiver;

	FloatWindowService floatService;
	/**
	 * Replaced in onCreateView by AppManager's own sleep list, so removals made here also shrink
	 * that list and the count shown by updateTips.
	 */
	List pendingPackages = new ArrayList();
	FloatServiceConnection floatConnection;

	public MainFragment() {

	}

	/**
	 * With candidates left it shows their count, the sleep button and the effects panel; with an
	 * empty list it shows the all-well text and hides them.
	 */
	final void updateTips() {
		List packages = AppManager.getInstance().getSleepPackages();
		if (packages.size() != 0) {
			String hint = getActivity().getResources().getString(R.string.state_need);
			tipsText.setText(String.format(hint, packages.size()));
			sleepButton.setVisibility(View.VISIBLE);
			betterImage.setVisibility(View.INVISIBLE);
			effectsFrame.setVisibility(View.VISIBLE);
			tipsBackground.setVisibility(View.VISIBLE);
		} else {
			tipsText.setText(R.string.state_well);
			sleepButton.setVisibility(View.INVISIBLE);
			betterImage.setVisibility(View.VISIBLE);
			effectsFrame.setVisibility(View.INVISIBLE);
			tipsBackground.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the system details page of the head of pendingPackages and shows progress state 2 with
	 * the number of results counted so far; with nothing left it ends the pass by unbinding the
	 * float service.
	 */
	final void openNextAppSettings() {
		if (pendingPackages.size() > 0) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pendingPackages.get(0)));
			startActivity(intent);

			int suc = ((MainActivity) getActivity()).getSuccessCount();
			int fai = ((MainActivity) getActivity()).getFailCount();
			setFloatProgress(2, suc + fai);
		} else {
			unbindFloatService();

		}
	}

	public void stopSleep() {
		Log.i("SleepIt", "MainFragment.StopSleep Enter");
		unbindFloatService();
		stopListening();
		Log.i("SleepIt", "MainFragmentStopSleep Leave");
	}

	/**
	 * Both methods reach the same service through startService and tell it by the Listen extra
	 * whether to watch.
	 */
	public void startListening() {
		Intent intent = new Intent(getActivity(), SleepAccessibilityService.class);
		intent.putExtra("Listen", true);
		getActivity().startService(intent);
	}

	public void stopListening() {
		Intent intent = new Intent(getActivity(), SleepAccessibilityService.class);
		intent.putExtra("Listen", false);
		getActivity().startService(intent);
	}

	/**
	 * Unbinds any earlier connection first so repeated taps keep one binding; floatService is
	 * usable only after onServiceConnected runs.
	 */
	public void bindFloatService() {
		unbindFloatService();
		floatConnection = new FloatServiceConnection(this);
		Intent intent = new Intent(getActivity(), FloatWindowService.class);
		getActivity().bindService(intent, floatConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbindFloatService() {
		Log.i("SleepIt", "MainFragment.StopFloatWindowService Enter");
		if (floatConnection != null && serviceBound) {
			serviceBound = false;
			getActivity().unbindService(floatConnection);
			floatConnection = null;
		}
		Log.i("SleepIt", "MainFragment.StopFloatWindowService Leave");
	}

	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so the two calls stay paired.
	 */
	public void registerSleepReceiver() {
		sleepReceiver = new SleepResultReceiver(this);

		IntentFilter filter = new IntentFilter();

		filter.addAction("com.dravavel.apphypnotist.RECEIVER");

		getActivity().registerReceiver(sleepReceiver, filter);
	}

	public void unregisterSleepReceiver() {
		getActivity().unregisterReceiver(sleepReceiver);
		sleepReceiver = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		Log.i("SleepIt", "MainFragment.onCreateView Enter");
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// get views
		tipsText = (TextView) view.findViewById(R.id.main_text_tips);
		tipsBackground = (ImageView) view.findViewById(R.id.main_img_tips_bkg);
		tipsBackground.setOnClickListener(this);
		betterImage = (ImageView) view.findViewById(R.id.main_img_better);
		effectsFrame = (RelativeLayout) view.findViewById(R.id.main_frame_effects);
		sleepButton = (Button) view.findViewById(R.id.main_btn_sleep);
		sleepButton.setOnClickListener(this);
		registerSleepReceiver();
		
		pendingPackages = AppManager.getInstance().getSleepPackages();
		TextView batteryText = (TextView)effectsFrame.findViewById(R.id.main_text_battery_capability);
		if(batteryText != null) {
			// getPercent(1) and getPercent(2) are the battery and traffic estimates AppManager
			// computed in init, shown as whole percentages.
			batteryText.setText(String.format("%1$d%%", AppManager.getInstance().getPercent(1)));
		}
		TextView flowText = (TextView)effectsFrame.findViewById(R.id.main_text_flow_capability);
		if(flowText != null) {
			flowText.setText(String.format("%1$d%%", AppManager.getInstance().getPercent(2)));
		}
		if(((MainActivity) getActivity()).isAutoSleep()) {
			Log.e("SleepIt", "MainFragment.onCreateView Is");
		}
		Log.i("SleepIt", "MainFragment.onCreateView Leave");
		return view;
	}

	/**
	 * Does nothing until the service has connected.
	 */
	public void setFloatProgress(int state, int value) {
		if (floatService != null)
			floatService.setState(state, value);
	}

	@Override
	public void onResume() {
		Log.i("SleepIt", "MainFragment.onResume Enter");
		updateTips();
		Log.i("SleepIt", "MainFragment.onResume Leave");
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		Log.i("SleepIt", "MainFragment.onDestroyView Enter");
		stopListening();
		unbindFloatService();
		unregisterSleepReceiver();
		
		Log.i("SleepIt", "MainFragment.onDestroyView Leave");
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		Log.i("SleepIt", "MainFragment.onClick Enter");
		if (v == sleepButton) {
			((MainActivity) getActivity()).setSleepState(0);
			((MainActivity) getActivity()).setTotal(pendingPackages.size());
			// The activity gets state 0 and the pending count as its total before listening and
			// binding begin.
			startListening();
			bindFloatService();
			com.tencent.a.f.a.a("Start Sleep", true, -1L, -1L, null, true);
		} else if (v == tipsBackground) {
			Intent intent = new Intent();
			intent.setClassName("com.dravavel.apphypnotist", "com.dravavel.apphypnotist.AppListActivity");
			intent.putExtra("select", 0);
			startActivity(intent, getArguments());
			com.tencent.a.f.a.a("View RunningList", true, -1L, -1L, null, true);
		}
		Log.i("SleepIt", "MainFragment.onClick Leave");
	}
}
