/*
 * Tells the splash handler that the timer has finished when the intro's start button is tapped.
 */
package com.dravavel.apphypnotist;

import android.view.View;

class RookieNextClickListener implements View.OnClickListener {
	
	final RookieFragment fragment;
	
	RookieNextClickListener(RookieFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.splashActivity != null) {
			fragment.splashActivity.splashHandler.sendEmptyMessage(SplashHandler.TimerFinished);
		}
	}

}
