/*
 * Background service that keeps a floating progress window updated. On creation it seeds a small
 * package white list, resets FloatWindow.currentIndex and starts a timer that runs
 * RefreshTimerTask every 100 ms. setState records progress and posts a FloatWindowUpdater to the
 * handler. Destroying the service cancels the timer, drops pending posts and removes the window.
 */
package com.dravavel.apphypnotist;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {

	private Timer pollTimer;
	/**
	 * This handler is created with the constructing thread's looper, which is the main thread for
	 * a service, so posted updaters run there.
	 */
	Handler handler = new Handler();
	boolean stopped = true;
	int totalJobs = 0;
	int completedJobs = 0;
	int state = -1;
	List whiteList = new ArrayList();
	
	/**
	 * Asks for one running task and checks the package of its top activity against whiteList.
	 * Entry 0 is read directly, so at least one task must come back.
	 */
	final boolean isWhitelistedTop() {
		  ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
	      List<ActivityManager.RunningTaskInfo> runningInfo = activityManager.getRunningTasks(1);
	      ComponentName componentName = runningInfo.get(0).topActivity;
	      String pkg= componentName.getPackageName();
	      if(pkg != null) {
			return whiteList.contains(pkg);
		}
		return false;
	}
	
	public void postUpdate(){
		handler.post(new FloatWindowUpdater(this));
	}
	
	/**
	 * State 0 stores value as totalJobs and state 2 stores it as completedJobs. Other states leave
	 * both unchanged. Every call posts a window update.
	 */
	public void setState(int state, int value) {
		
		this.state = state;
		if(state == 0) {
			this.totalJobs = value;
		} else if(state == 1) {
		} else if(state == 2) {
			this.completedJobs = value;
		}
			
		postUpdate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("SleepIt", "FloatWindowService.onBind Enter");
		
		return new LocalBinder(this);
	}
	
	@Override
	public void onCreate() {
		 Log.i("SleepIt", "FloatWindowService.onCreate Enter");
		 
		 whiteList.add("com.android.settings");
		 whiteList.add("com.dravavel.apphypnotist");
		 stopped = false;
		 FloatWindow.currentIndex = 0;
		 
		 pollTimer = new Timer();
		 pollTimer.scheduleAtFixedRate(new RefreshTimerTask(this), 0L,100L);
		 
	}
	
	@Override
    public void onDestroy() {
		Log.i("SleepIt","FloatWindowService onDestroy Enter");
    	stopped = true;
    	// The timer is stopped and all queued handler work removed before the window is destroyed,
    	// so no queued update runs against a removed window.
    	pollTimer.cancel();
    	pollTimer.purge();
    	handler.removeCallbacksAndMessages(null);
		FloatWindowManager.destroyFloatWindow(this
	                                                .getApplicationContext());
    }
	
	@Override
    public void onStart(final Intent intent, final int startId) {
		Log.i("SleepIt","FloatWindowService onStart Enter");
    }
	
	@Override
	public boolean onUnbind(final Intent intent) {
		Log.i("SleepIt","FloatWindowService onUnbind Enter");
		// Returning false means onRebind is not called for later binds.
		return false;
	}
	
}
