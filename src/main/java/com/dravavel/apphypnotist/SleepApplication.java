/*
 * Logs the device model when the application process starts, then runs the default Application
 * setup.
 */
package com.dravavel.apphypnotist;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class SleepApplication extends Application {
	
	private long createdAt = 0;
	private long lastTime = 0;
	
	@Override
	public void onCreate() {
		
		Log.i("SleepIt", "SleepApplication.OnCreate Enter" + Build.MODEL);
		
		super.onCreate();
	}
	
	 
}
