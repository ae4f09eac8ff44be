/*
 * Runs AppManager initialisation off the main thread, then posts DataLoaded to the splash handler
 * so its own thread learns that loading finished.
 */
package com.dravavel.apphypnotist;

class SplashLoadThread extends Thread {

	final SplashActivity activity;
	
	SplashLoadThread(SplashActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	
	@Override
	public void run()
	{
		AppManager.init(activity.getApplicationContext());		
		activity.splashHandler.sendEmptyMessage(SplashHandler.DataLoaded);
	}
}
