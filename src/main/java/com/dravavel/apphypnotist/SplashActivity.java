/*
 * Launch screen that chooses between a first-run fragment and a timed splash, using the
 * "firststart" flag in the "BeFirstInstalled" preferences. The first launch stores the flag as
 * false and shows RookieFragment, which is given this activity. Later launches show SplashFragment
 * and post SplashDelayRunnable one second later. Both paths first create SplashHandler and start
 * SplashLoadThread.
 */
package com.dravavel.apphypnotist;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public class SplashActivity extends Activity {
	private SplashFragment timedSplashFragment;
	private RookieFragment firstRunFragment;

	boolean backEnabled = true;
	
	public Handler splashHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		int firstRun = 0;
		
		SharedPreferences sharedPreferences = getSharedPreferences("BeFirstInstalled", MODE_WORLD_READABLE);

		if(sharedPreferences.getBoolean("firststart", true))  
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firststart", false);
		   	// commit writes synchronously, so the flag is already stored when the fragment is
		   	// chosen.
		   	editor.commit();
		   	firstRun = 1;
		}
		else 
		{
		    firstRun = 0;
		}
		
		 splashHandler = new SplashHandler(this);
		 new SplashLoadThread(this).start();
		
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if(firstRun == 0) {
			if (null == timedSplashFragment) {
				timedSplashFragment = new SplashFragment();
			}

			if (!timedSplashFragment.isAdded()) {
				transaction.add(R.id.activityspalshId, timedSplashFragment);
			}

			transaction.show(timedSplashFragment);
			transaction.commit();
			
			new Handler().postDelayed(new SplashDelayRunnable(this), 1000);
		} else {
			if (null == firstRunFragment) {
				firstRunFragment = new RookieFragment();
				firstRunFragment.setSplashActivity(this);
			}
			
			if (!firstRunFragment.isAdded()) {
				transaction.add(R.id.activityspalshId, firstRunFragment);
			}
			transaction.show(firstRunFragment);
			transaction.commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// super runs first, but the method always returns true. Menu only clears backEnabled, and
		// back kills the whole process instead of finishing the activity.
		super.onKeyDown(keyCode, event);

        switch (keyCode) {
	        case KeyEvent.KEYCODE_MENU:  
	            backEnabled = false;
	            break;  
	        case KeyEvent.KEYCODE_BACK: 
	            android.os.Process.killProcess(android.os.Process.myPid());
	            break;  
        }
        return true;
    }
}
