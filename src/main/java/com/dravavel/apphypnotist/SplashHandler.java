/*
 * Collects three independent signals as flags. It opens MainActivity and finishes the splash once
 * loading is done and either of the other two signals has arrived.
 */
package com.dravavel.apphypnotist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	/**
	 * These are distinct what codes, and any other code sets no flag but still re-runs the check
	 * below.
	 */
	final static int AdLoaded = 0x01;
	final static int TimerFinished = 0x02;
	final static int DataLoaded = 0x03;
	
	final SplashActivity activity;
	boolean adReady = false;
	boolean timerDone = false;
	boolean dataLoaded = false;
	
	SplashHandler(SplashActivity activity) {
		super();
		this.activity = activity;		
	}
	
	@Override  
    public void handleMessage(Message msg) {
		
		if(msg.what == AdLoaded) {
			adReady = true;
		}
		else if(msg.what == TimerFinished) {
			timerDone = true;
		}
		else if(msg.what == DataLoaded) {
			dataLoaded = true;
		}
		
		// Leave the splash screen once data is loaded and either other signal arrived
		if((dataLoaded && adReady ) || (dataLoaded && timerDone)) {
			// For example, DataLoaded arriving first sets only dataLoaded and waits, and a later
			// TimerFinished then makes the check true.
			Intent intent = new Intent(this.activity, MainActivity.class);  
            this.activity.startActivity(intent);
            this.activity.finish();
		}
		
	}
}
