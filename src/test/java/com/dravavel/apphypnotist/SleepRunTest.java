/*
 * Runs the whole sleep flow against Device. Tapping the sleep button makes the app open each
 * candidate's details page in Settings, and Device answers with accessibility events until the
 * service confirms Force stop with OK. The tests follow several things: the overlay's progress,
 * the packages force-stopped, the main activity's sleepState, and the Listen extra of the last
 * start intent sent to SleepAccessibilityService. They also check Back, Home and the menu during
 * and after a run.
 */
package com.dravavel.apphypnotist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SleepRunTest {
	final Device device = DeviceStart.phone(new Device()).accessibilityService(true);

	@After
	public void off() {
		device.off();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Reads the Listen extra of the newest start intent. False means the app has told the service
	 * to stop acting on Settings events. It throws if no intent was sent yet.
	 */
	boolean listening() {
		return device.serviceIntents.get(device.serviceIntents.size() - 1).getBooleanExtra("Listen", false);
	}

	@Test
	public void sleepRunStopsEachCandidateAndShowsTheResult() {
		MainActivity main = device.launchToMain();
		assertEquals("3 apps need sleep", text(main, R.id.main_text_tips));
		assertTrue(text(main, R.id.main_text_battery_capability).matches("\\d+%"));
		List<String> progress = new ArrayList<>();
		// onDetailsPage runs as each details page opens, before its events are sent. Each entry
		// records the package, the progress text and the icons still shown, so three apps go from
		// 1/3 with 3 icons to 3/3 with 1.
		device.onDetailsPage = () -> progress.add(device.settingsPage + " " + text(device.overlay(), R.id.finish_text_progress)
				+ " " + device.overlay().itemContainer.getChildCount());
		device.tap(main.findViewById(R.id.main_btn_sleep));
		assertEquals(Arrays.asList("com.example.mail Sleeping 1/3 3", "com.example.game Sleeping 2/3 2", "com.example.maps Sleeping 3/3 1"), progress);
		assertEquals(Arrays.asList("com.example.mail", "com.example.game", "com.example.maps"), device.forceStopped);
		FloatWindow overlay = device.overlay();
		assertTrue(overlay.resultFrame.isShown());
		assertEquals("All apps are asleep", text(overlay, R.id.finish_text_tips));
		assertEquals(text(main, R.id.main_text_flow_capability), text(overlay, R.id.finish_text_flow_capability));
		// Once every candidate is stopped, the app sends Listen false and the main tips text
		// reports that nothing is left.
		assertFalse(listening());
		assertEquals("All well: no app needs sleep", text(main, R.id.main_text_tips));
		device.tap(overlay.resultFrame);
		assertFalse(overlay.floatWindowLayout.isShown());
		// Tapping the result frame hides the overlay and resets sleepState to -1.
		assertEquals(-1, main.sleepState);
	}

	@Test
	public void aFailedForceStopEndsTheRunAsFailed() {
		// Game's details page gets a Force stop button whose action fails. Game is skipped and
		// counted as one failure, and the run ends in state 3 with the cancelled tip.
		device.noForceStop.add("com.example.game");
		MainActivity main = device.launchToMain();
		device.tap(main.findViewById(R.id.main_btn_sleep));
		assertEquals(Arrays.asList("com.example.mail", "com.example.maps"), device.forceStopped);
		assertEquals(1, main.getFailCount());
		assertEquals(3, main.sleepState);
		assertEquals("Sleep cancelled", text(device.overlay(), R.id.finish_text_tips));
	}

	@Test
	public void backDuringARunCancelsItAndBackAfterResets() {
		MainActivity main = device.launchToMain();
		// With settingsEvents off, the first details page just stays open, leaving the run stalled
		// so Back can be tested mid-run.
		device.settingsEvents = false;
		device.tap(main.findViewById(R.id.main_btn_sleep));
		// The first Back only leaves Settings and returns to the still-sleeping app. The second
		// cancels the run, giving state 3, Listen false and no overlay, and the third resets to -1
		// without finishing the activity.
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(main.isSleeping());
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(3, main.sleepState);
		assertFalse(listening());
		assertNull(device.overlay());
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(-1, main.sleepState);
		assertFalse(main.isFinishing());
	}

	@Test
	public void aSecondRunShowsItsOverlayWithOneIconPerAppLeft() {
		MainActivity main = device.launchToMain();
		List<String> progress = new ArrayList<>();
		device.onDetailsPage = () -> {
			progress.add(text(device.overlay(), R.id.finish_text_progress) + " " + device.overlay().itemContainer.getChildCount());
			// Events are held back on the second page only, so the first run stops mail and then
			// stalls. After three Backs cancel and reset it, the second run counts 1/2 and 2/2
			// over the two apps left.
			device.settingsEvents = progress.size() != 2;
		};
		device.tap(main.findViewById(R.id.main_btn_sleep));
		device.key(KeyEvent.KEYCODE_BACK);
		device.key(KeyEvent.KEYCODE_BACK);
		device.key(KeyEvent.KEYCODE_BACK);
		device.tap(main.findViewById(R.id.main_btn_sleep));
		assertEquals(Arrays.asList("Sleeping 1/3 3", "Sleeping 2/3 2", "Sleeping 1/2 2", "Sleeping 2/2 1"), progress);
		assertTrue(device.overlay().resultFrame.isShown());
	}

	@Test
	public void theDetailsPageShownAgainBeforeTheDialogIsNoStop() {
		MainActivity main = device.launchToMain();
		device.settingsEvents = false;
		device.tap(main.findViewById(R.id.main_btn_sleep));
		// joinThreads waits only for the app's threads and does not run the main looper. The stop
		// dialog posted by Force stop has therefore not appeared when the same page is sent again,
		// and the service must then perform no global action.
		device.settingsEvents = true;
		device.detailsPage();
		Device.joinThreads();
		device.detailsPage();
		Device.joinThreads();
		assertTrue(shadowOf(device.accessibility).getGlobalActionsPerformed().isEmpty());
	}

	void home() {
		// Home is signalled as the close-system-dialogs broadcast with reason homekey.
		device.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		device.settle();
	}

	@Test
	public void homeDuringARunShowsATipAndWhenIdleFinishes() {
		MainActivity main = device.launchToMain();
		device.settingsEvents = false;
		device.tap(main.findViewById(R.id.main_btn_sleep));
		home();
		// During a run, Home only shows the home_tips toast. Once three Backs have cancelled and
		// reset the run, Home finishes the main activity.
		assertEquals(main.getString(R.string.home_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		device.key(KeyEvent.KEYCODE_BACK);
		device.key(KeyEvent.KEYCODE_BACK);
		device.key(KeyEvent.KEYCODE_BACK);
		home();
		assertTrue(main.isFinishing());
	}

	@Test
	public void withTheServiceOffTheGuideOpensAccessibilitySettings() {
		device.accessibilityService(false);
		MainActivity main = device.launchToMain();
		// With the service off, the sleep button is absent or hidden. The guide's button opens
		// accessibility settings, which Device records among its outside intents.
		assertFalse(main.findViewById(R.id.main_btn_sleep) != null && main.findViewById(R.id.main_btn_sleep).isShown());
		device.tap(main.findViewById(R.id.btn_setOn));
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, device.otherIntents.get(0).getAction());
	}

	@Test
	public void theMenuOpensFeedback() {
		MainActivity main = device.launchToMain();
		device.tap(main.findViewById(R.id.btn_menu));
		device.menu("Feedback");
		assertTrue(device.top() instanceof FeedbackActivity);
	}

	@Test
	public void serviceListensToSettingsWithTheModelsTimeoutAndObeysListen() {
		// mInfo is read by reflection to check the service's setup. It listens only to the
		// Settings package, with a 30 ms event timeout by default and 350 ms on the model set just
		// below.
		AccessibilityServiceInfo info = ReflectionHelpers.getField(device.accessibility, "mInfo");
		assertEquals(Arrays.asList("com.android.settings"), Arrays.asList(info.packageNames));
		assertEquals(30, info.notificationTimeout);
		ShadowBuild.setModel("HTC One");
		SleepAccessibilityService htc = Robolectric.setupService(SleepAccessibilityService.class);
		htc.onServiceConnected();
		assertEquals(350, ((AccessibilityServiceInfo) ReflectionHelpers.getField(htc, "mInfo")).notificationTimeout);

		MainActivity main = device.launchToMain();
		device.settingsEvents = false;
		device.tap(main.findViewById(R.id.main_btn_sleep));
		// A start intent with Listen false, delivered after the run began, must stop the service
		// acting on the next details page, so nothing is force-stopped.
		device.accessibility.onStart(new Intent().putExtra("Listen", false), 2);
		device.settingsEvents = true;
		device.detailsPage();
		device.settle();
		assertTrue(device.forceStopped.isEmpty());
	}
}
