/*
 * Main screen that always shows an action bar fragment. On every resume it also shows MainFragment
 * when this app's accessibility service is enabled, or GuideFragment when it is not, and hides the
 * other. It tracks a sleep run through sleepState: 0 means running, 1 is set on finish, 3 on
 * failure or when back interrupts a run, and -1 is the starting and cleared value. A total and
 * success and failure counters decide whether items remain, and the back key steps through these
 * states before letting the activity close.
 */
package com.dravavel.apphypnotist;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends android.support.v4.app.FragmentActivity {

	private MainFragment sleepFragment;
	private ActionBarFragment actionBarFragment;
	
	
	private GuideFragment guideFragment;
	
	/**
	 * True from onResume until onStop, so it stays true while the screen is paused but still
	 * visible.
	 */
	public boolean resumed = false;
	int totalCount = 0;
	int successCount = 0;
	int failCount = 0;
	int sleepState = -1;
	boolean autoSleep = false;

	public void setSleepState(int state) {
		this.sleepState = state;
	}
	
	/**
	 * Setting a new total also zeroes both counters, so counts from an earlier run never carry
	 * over.
	 */
	public void setTotal(int count) {
		this.totalCount = count;
		successCount = 0;
		failCount = 0;
	}
	
	public boolean isAutoSleep() {
		return autoSleep;
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver systemDialogReceiver = new HomeKeyReceiver(
			this);

	public void onSleepFinished() {
		
		Log.i("SleepIt", "MainActivity.OnSleepFinish Enter");
		setSleepState(1);
		sleepFragment.setFloatProgress(1, 0);
		if (resumed) {
			
		} else {
			
		}

	}

	public void onSleepFailed() {
		Log.i("SleepIt", "MainActivity.OnSleepFailed Enter ");
		setSleepState(3);
		sleepFragment.setFloatProgress(3, 0);
		if (resumed) {

		} else {
		
		}
		
	}
	
	/**
	 * Unbinds the float service through sleepFragment and returns the state to -1.
	 */
	public void clearSleep() {
		Log.i("SleepIt", "MainActivity.Clear Enter ");
		sleepFragment.unbindFloatService();
		setSleepState(-1);
	}
	
	/**
	 * Scans the enabled services of every feedback type for this app's service id, logs each id it
	 * meets, and reports whether any matched.
	 */
	public boolean isAccessibilityEnabled() {
		
		
		AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
		List<AccessibilityServiceInfo> serviceInfo = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
		Log.i("SleepIt", "onCreateView EnabledAccessibilityServiceList" + serviceInfo.size());
		
		boolean found = false;
		for(AccessibilityServiceInfo info : serviceInfo) {
			if("com.dravavel.apphypnotist/.SleepAccessibilityService".equals(info.getId())) {
				found = true;
				
			}
			Log.i("SleepIt", "onCreateView Config " + info.getId());
			
		}
		
		if(found) 
			Log.i("SleepIt", "onCreateView My Service ON");
		else
			Log.i("SleepIt", "onCreateView My Service OFF");
		
		return found;
	}
	
	public boolean isSleeping() {
		return sleepState == 0;
	}
	
	/**
	 * Uses equality: with totalCount 5, three successes and two failures give false, while three
	 * and one give true.
	 */
	public boolean hasPendingItems() {
		Log.i("SleepIt", "MainActivity.IsHaveNeedSleepItem NeedSleepCount"
				+ totalCount);
		Log.i("SleepIt", "MainActivity.IsHaveNeedSleepItem SleepedSuccCount"
				+ successCount);
		Log.i("SleepIt", "MainActivity.IsHaveNeedSleepItem SleepedFailCount"
				+ failCount);

		
		if (totalCount == successCount + failCount) {
			

			return false;

		} else {
			
			return true;
		}
	}

	public void incrementSuccess() {
		successCount++;
	}

	public void incrementFail() {
		failCount++;
	}

	public int getFailCount() {
		return failCount;
	}

	public int getSuccessCount() {
		return successCount;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("SleepIt", "MainActivity.OnCreate Enter");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		com.tencent.a.f.a.a(this);
		
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// Reuses the fragment if one is already set and adds it only when not yet attached, so the
		// container never holds it twice.
		if (null == actionBarFragment) {
			actionBarFragment = new ActionBarFragment();
		}
		
		if(!actionBarFragment.isAdded()) {
			transaction.add(R.id.container, actionBarFragment);
		}
		transaction.show(actionBarFragment);
		transaction.commit();
		
		
		// Kept for isAutoSleep, and false when the extra is missing.
		autoSleep = getIntent().getBooleanExtra("AutoSleep", false);
		if (autoSleep) {
			Log.i("SleepIt", "MainActivity.OnCreate Param AutoSleep ture");
		} else {
			Log.i("SleepIt", "MainActivity.OnCreate Param AutoSleep false");
		}

		IntentFilter homeDialog = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(systemDialogReceiver, homeDialog);
		
		// Records "on" or "off" for this app's accessibility service in the startup properties.
		Map<String, String> startupProperties = new HashMap();
		if(isAccessibilityEnabled()) {
			
			startupProperties.put("AccessibilityService", "on");
			com.tencent.a.f.a.a("App Startup", true, -1L, -1L, startupProperties, true);
		} else {
			startupProperties.put("AccessibilityService", "off");
			com.tencent.a.f.a.a("App Startup", true, -1L, -1L, startupProperties, true);
		}
		
		Log.i("SleepIt", "MainActivity.OnCreate Leave");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {

		Log.i("SleepIt", "MainActivity.onDestroy Enter");
		AppManager.clearLists();
		
		
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so a failure is logged and teardown goes on.
			unregisterReceiver(systemDialogReceiver);
		} catch (Exception exp) {
			Log.e("SleepIt", "unregisterReceiver mBatInfoReceiver failure :"
					+ exp.getCause());
		}
		Log.i("SleepIt", "MainActivity.onDestroy Leave");
		super.onDestroy();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("SleepIt", "MainActivity.onKeyDown Enter");
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back during a run marks it failed (3), asks sleepFragment to stop, and returns
			// without calling super, so the activity stays.
			if (isSleeping()) {
				Log.i("SleepIt", "MainActivity.onKeyDown IsSleeping Enter");
				setSleepState(3);
				if (sleepFragment != null)
					sleepFragment.stopSleep();
				return false;
			} else {
				// After a finished or failed run, back unbinds the float service and resets to -1
				// instead of leaving.
				if (sleepState == 1 || sleepState == 3) {
					Log.i("SleepIt", "MainActivity.onKeyDown IsSleeping Enter");
					sleepFragment.unbindFloatService();
					setSleepState(-1);

					return false;
				} else {
					// Otherwise the activity finishes, ExitTask is posted to run 100 ms later, and
					// the key still reaches super.
					finish();
					
					new Handler().postDelayed(new ExitTask(this), 100);
				}
			}
		}
		Log.i("SleepIt", "MainActivity.onKeyDown Leave");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed and does nothing.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		Log.i("SleepIt", "MainActivity.onPause Enter");
		super.onPause();
		Log.i("SleepIt", "MainActivity.onPause Leave");
	}

	@Override
	protected void onRestart() {
		Log.i("SleepIt", "MainActivity.onRestart Enter");
		super.onRestart();
		Log.i("SleepIt", "MainActivity.onRestart Leave");
	}

	@Override
	protected void onResume() {
		Log.i("SleepIt", "MainActivity.onResume Enter");
		
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The check runs on every resume, so enabling the service in system settings and coming
		// back swaps the guide for MainFragment.
		if(isAccessibilityEnabled()) {
			if (null == sleepFragment) {
				sleepFragment = new MainFragment();
			}
			if(!sleepFragment.isAdded()) {
				transaction.add(R.id.container, sleepFragment);
			}
			transaction.show(sleepFragment);
			
			if(guideFragment != null) 
				transaction.hide(guideFragment);
			
			transaction.commit();
		} else {
			Log.i("SleepIt", "MainActivity.onResume Show GuideFragment");
			if (null == guideFragment) {
				guideFragment = new GuideFragment();
			}
			
			if(!guideFragment.isAdded()) {
				transaction.add(R.id.container, guideFragment);
			}
			
			if(sleepFragment != null) 
				transaction.hide(sleepFragment);
			
			transaction.show(guideFragment); 
			
			transaction.commit();
		}
		resumed = true;
		
		
		Log.i("SleepIt", "MainActivity.onResume Leave");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("SleepIt", "MainActivity.onSaveInstanceState Enter");
		super.onSaveInstanceState(outState);
		Log.i("SleepIt", "MainActivity.onSaveInstanceState Leave");
	}

	@Override
	protected void onStart() {
		Log.i("SleepIt", "MainActivity.onStart Enter");
		super.onStart();
		Log.i("SleepIt", "MainActivity.onStart Leave");
	}

	@Override
	protected void onStop() {
		Log.i("SleepIt", "MainActivity.onStop Enter");
		resumed = false;
		super.onStop();
		Log.i("SleepIt", "MainActivity.onStop Leave");
	}

}
