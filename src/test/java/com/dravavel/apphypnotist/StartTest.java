/*
 * Checks the launch path through SplashActivity: which fragment it shows on first and later
 * launches, when it moves on to MainActivity, and that Back ends the process. device.wait advances
 * time by idling the main looper for the given milliseconds.
 */
package com.dravavel.apphypnotist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final Device device = DeviceStart.phone(new Device()).accessibilityService(true);

	@After
	public void off() {
		device.off();
	}

	@Test
	public void firstLaunchShowsIntroWhoseButtonLeadsToMain() {
		SplashActivity splash = device.launch();
		// A fresh install has no firststart flag, so the intro fragment shows. In its pager, the
		// dot of the current page is enabled and the others disabled.
		assertTrue(splash.getFragmentManager().findFragmentById(R.id.activityspalshId) instanceof RookieFragment);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		assertFalse(splash.findViewById(R.id.dotimage1).isEnabled());
		assertTrue(splash.findViewById(R.id.dotimage2).isEnabled());
		// On first launch no timer moves on: after five seconds the splash is still on top, and
		// the intro button opens MainActivity.
		device.wait(5000);
		assertTrue(device.top() instanceof SplashActivity);
		device.tap(splash.findViewById(R.id.imageButton1));
		assertTrue(device.top() instanceof MainActivity);
	}

	@Test
	public void laterLaunchShowsSplashThenMainOnceOneSecondPassed() {
		// Setting firststart to false in BeFirstInstalled makes this a later launch, which shows
		// SplashFragment and moves on after one second.
		device.app.getSharedPreferences("BeFirstInstalled", 0).edit().putBoolean("firststart", false).commit();
		SplashActivity splash = device.launch();
		assertTrue(splash.getFragmentManager().findFragmentById(R.id.activityspalshId) instanceof SplashFragment);
		assertTrue(device.top() instanceof SplashActivity);
		device.wait(1000);
		assertTrue(device.top() instanceof MainActivity);
	}

	@Test
	public void backOnTheSplashEndsTheProcess() {
		device.launch();
		device.key(KeyEvent.KEYCODE_BACK);
		// Back on the splash kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
