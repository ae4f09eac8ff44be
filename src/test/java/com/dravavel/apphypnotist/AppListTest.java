/*
 * Drives AppListActivity through taps, swipes and Back presses. The tips panel on the main screen
 * opens it on the running tab, rows are selected by clicking them, and the add and remove buttons
 * move the selection between the all and white pages. After each change the tests call reload,
 * which rebuilds AppManager's static lists from disk. That proves the white list was written to
 * whitelist.xml and not only kept in memory.
 */
package com.dravavel.apphypnotist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
	final Device device = DeviceStart.phone(new Device()).accessibilityService(true);
	final AppManager apps = AppManager.getInstance();

	@After
	public void off() {
		device.off();
	}

	/** Taps the row of a package on the shown page; returns the row. */
	View row(AppListActivity list, String pkg) {
		// The current pager item indexes list.fragments, and that fragment's root view is cast to
		// the ListView. Only rows laid out as children are searched, with adapter position i taken
		// to match child i, so a package scrolled out of view fails as not shown.
		ListView rows = (ListView) ((Fragment) list.fragments.get(list.viewPager.getCurrentItem())).getView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (pkg.equals(rows.getAdapter().getItem(i))) {
				View row = rows.getChildAt(i);
				// settle lets the selection's effects, such as the add button appearing, land
				// before the caller checks them.
				rows.performItemClick(row, i, i);
				device.settle();
				return row;
			}
		}
		throw new AssertionError(pkg + " not shown");
	}

	int color(TextView tab) {
		return tab.getCurrentTextColor();
	}

	String whiteListFile() throws Exception {
		return new String(Files.readAllBytes(new File(device.app.getFilesDir(), "whitelist.xml").toPath()), "UTF-8");
	}

	/**
	 * clearLists followed by init rebuilds the lists from the files the app saved, so later
	 * assertions show what persisted.
	 */
	void reload() {
		AppManager.clearLists();
		AppManager.init(device.app);
	}

	/**
	 * Sends a drag from x 300 to x 40 at y 200. It is one down, seven moves 40 px and 10 ms apart,
	 * then an up, and the 260 px leftward travel pages the ViewPager to the next item.
	 */
	void swipeLeft(View pager) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int x = 280; x >= 40; x -= 40) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 40, 200, 0));
		device.settle();
	}

	@Test
	public void tipsOpenTheRunningTabAndTabsSwitchByTapAndSwipe() {
		device.tap(device.launchToMain().findViewById(R.id.main_img_tips_bkg));
		AppListActivity list = device.top();
		// A selected tab shows its text in crTabTextSelect, so each check compares the tab's
		// current colour with that value.
		int select = list.getResources().getColor(R.color.crTabTextSelect);
		assertEquals(0, list.viewPager.getCurrentItem());
		assertEquals(select, color(list.runningTab));
		swipeLeft(list.viewPager);
		assertEquals(1, list.viewPager.getCurrentItem());
		assertEquals(select, color(list.allTab));
		assertFalse(select == color(list.runningTab));
		// Tapping the white tab jumps straight to item 2, the third page, without passing through
		// a swipe.
		device.tap(list.whiteTab);
		assertEquals(2, list.viewPager.getCurrentItem());
		assertEquals(select, color(list.whiteTab));
	}

	@Test
	public void addMovesSelectedAppsToTheWhiteListAndRemoveMovesThemBack() throws Exception {
		device.tap(device.launchToMain().findViewById(R.id.main_img_tips_bkg));
		AppListActivity list = device.top();
		device.tap(list.allTab);
		View mail = row(list, "com.example.mail");
		row(list, "com.example.game");
		// A selected row's background is a ColorDrawable in crListSelect.
		assertEquals(list.getResources().getColor(R.color.crListSelect), ((ColorDrawable) mail.getBackground()).getColor());
		assertTrue(list.findViewById(R.id.tab_add).isShown());
		device.tap(list.findViewById(R.id.tab_add));
		// After mail and game are added, maps is the only sleep candidate left.
		assertEquals(Arrays.asList("com.example.maps"), apps.getSleepPackages());
		assertTrue(apps.getWhiteList().containsAll(Arrays.asList("com.example.mail", "com.example.game")));
		reload();
		assertEquals(new HashSet<>(Arrays.asList("com.tencent.mm", "com.tencent.mobileqq", "com.example.mail", "com.example.game")),
				new HashSet<>(apps.getWhiteList()));
		// Back closes the list and returns to the main screen, whose menu opens the list again on
		// the white page.
		device.key(KeyEvent.KEYCODE_BACK);

		device.tap(device.<MainActivity>top().findViewById(R.id.btn_menu));
		device.menu("White list");
		list = device.top();
		assertEquals(2, list.viewPager.getCurrentItem());
		row(list, "com.example.mail");
		row(list, "com.example.game");
		// The remove button shows once rows on the white page are selected.
		assertTrue(list.findViewById(R.id.tab_remove).isShown());
		device.tap(list.findViewById(R.id.tab_remove));
		assertTrue(apps.getAllPackages().containsAll(Arrays.asList("com.example.mail", "com.example.game")));
		assertTrue(apps.getSleepPackages().containsAll(Arrays.asList("com.example.mail", "com.example.game")));
		reload();
		// After reload, whitelist.xml keeps a default entry but no longer holds the removed
		// packages.
		assertFalse(whiteListFile().contains("com.example.mail"));
		assertFalse(whiteListFile().contains("com.example.game"));
		assertTrue(whiteListFile().contains("com.tencent.mm"));
	}

	@Test
	public void backClearsTheSelectionThenCloses() {
		device.tap(device.launchToMain().findViewById(R.id.main_img_tips_bkg));
		AppListActivity list = device.top();
		row(list, "com.example.maps");
		// The first Back clears the selection and hides the add button without finishing. A second
		// Back then finishes the activity.
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(list.selectedPackages.isEmpty());
		assertFalse(list.findViewById(R.id.tab_add).isShown());
		assertFalse(list.isFinishing());
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(list.isFinishing());
	}
}
