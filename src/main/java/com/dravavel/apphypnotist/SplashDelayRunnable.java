/*
 * Sends the AdLoaded signal to the splash handler, but only while the activity's backEnabled flag
 * is set.
 */
package com.dravavel.apphypnotist;

class SplashDelayRunnable implements Runnable {

	final SplashActivity activity;
	
	SplashDelayRunnable(SplashActivity activity) { 
		this.activity = activity;
	}


	@Override
	public void run() {
		if(activity.backEnabled) {
			activity.splashHandler.sendEmptyMessage(SplashHandler.AdLoaded); 
		}
	}

}
