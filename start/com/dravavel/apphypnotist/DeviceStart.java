/*
 * The app's start under Robolectric: launches SplashActivity on the Device stand-in and prints what
 * each screen shows. -Dsteps takes ';'-separated user actions done after the launch:
 * tap:ID, row:N (a row of the shown list), menu:TITLE, type:TEXT (into the text box),
 * back, home, swipe:PAGE, wait:MS, settings:off (Settings pages stay open and send nothing),
 * usage:SECONDS,GRANT (runs the usage counter com.tencent.a.a.b_2 once). -Daccessibility=off starts with the service off,
 * -Dfirst=true as the first launch ever.
 */
package com.dravavel.apphypnotist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DeviceStart {
	final Device device = new Device();

	/**
	 * The phone: five running user apps, two of them on the default white list, a running keyboard,
	 * a stopped app and a system app.
	 */
	static Device phone(Device device) {
		return device.install("com.example.mail", "Mail", true, false, false)
				.install("com.example.game", "Game", true, false, false)
				.install("com.example.maps", "Maps", true, false, false)
				.install("com.tencent.mm", "WeChat", true, false, false)
				.install("com.tencent.mobileqq", "QQ", true, false, false)
				.install("com.example.inputmethod", "Keyboard", true, false, false)
				.install("com.example.notes", "Notes", false, true, false)
				.install("com.android.phone", "Phone", true, false, true);
	}

	@Test
	public void start() {
		// Accessibility stays on unless the property is exactly "off", so an absent property means
		// on.
		phone(device).accessibilityService(!"off".equals(System.getProperty("accessibility")));
		// Boolean.getBoolean is true only for the value "true" in any case; otherwise the
		// first-start flag is stored as false before launch, so the app sees an earlier run.
		if (!Boolean.getBoolean("first")) {
			device.app.getSharedPreferences("BeFirstInstalled", 0).edit().putBoolean("firststart", false).commit();
		}
		device.launch();
		show("launch");
		device.wait(1000);
		show("after 1 s");
		String steps = System.getProperty("steps", "");
		// An empty property yields no steps; without this guard "".split(";") would give one empty
		// step and print an extra screen.
		for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
			step(step);
			show(step);
		}
		// When every activity has closed there is no top window to draw, so the screenshot is
		// skipped.
		if (!device.activities.isEmpty()) {
			screenshot(device.top().getWindow().getDecorView(), "target/screen.png");
		}
	}

	/** Draws the view to a PNG file, where Robolectric's graphics can draw. */
	static void screenshot(View view, String file) {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		// Animations start at their first frame: let them end, then draw again.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// After idling, views may have changed, so they are measured and laid out again at the
		// exact same size before the second draw paints over the first.
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getWidth(), view.getHeight());
		view.draw(new android.graphics.Canvas(bitmap));
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("Screenshot: " + file);
		} catch (java.io.IOException | RuntimeException e) {
			System.out.println("No screenshot: " + e);
		}
	}

	@After
	public void off() {
		// Runs after each test so the device is switched off even when a step throws.
		device.off();
	}

	void step(String step) {
		// For a step without a colon, indexOf gives -1 and arg is the whole step, as in "back";
		// only the first colon splits, so "type:a:b" types "a:b".
		String arg = step.substring(step.indexOf(':') + 1);
		Activity top = device.top();
		if (step.startsWith("tap:")) {
			// The id name is looked up in this app's package, and the top activity is searched
			// first, then the overlay.
			int id = top.getResources().getIdentifier(arg, "id", Device.SELF);
			device.tap(top.findViewById(id) != null ? top.findViewById(id) : device.overlay().findViewById(id));
		} else if (step.startsWith("row:")) {
			// Row steps need the list screen on top; the list is the first shown ListView in the
			// current page's fragment.
			AppListActivity lists = (AppListActivity) top;
			ListView list = shown(((android.support.v4.app.Fragment) lists.fragments.get(lists.viewPager.getCurrentItem())).getView(), ListView.class);
			int row = Integer.parseInt(arg);
			// The child index is the row less the first visible position: row 5 with row 3 first
			// visible taps child 2.
			list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
			device.settle();
		} else if (step.startsWith("menu:")) {
			device.menu(arg);
		} else if (step.startsWith("type:")) {
			shown(top.getWindow().getDecorView(), EditText.class).setText(arg);
		} else if (step.equals("back")) {
			device.key(KeyEvent.KEYCODE_BACK);
		} else if (step.equals("home")) {
			// Home is acted out as the close-system-dialogs broadcast with reason "homekey".
			device.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
			device.settle();
		} else if (step.startsWith("swipe:")) {
			((android.support.v4.view.ViewPager) top.findViewById(R.id.viewpager)).setCurrentItem(Integer.parseInt(arg), true);
			device.settle();
		} else if (step.startsWith("settings:")) {
			// Only "off" stops the events; any other argument turns them back on.
			device.settingsEvents = !"off".equals(arg);
		} else if (step.startsWith("usage:")) {
			// "usage:30,1" gives 30 and 1; the record is then read back from the preferences and
			// its two counters are printed.
			String[] usage = arg.split(",");
			new com.tencent.a.a.b_2(device.app, Integer.parseInt(usage[0]), Integer.parseInt(usage[1]),
					() -> System.out.println("-- usage counter: callback handed on")).run();
			System.out.println("-- usage counter: " + com.tencent.a.a.f.m(device.app).a() + ", in front: " + com.tencent.a.a.f.m(device.app).b());
		} else if (step.startsWith("wait:")) {
			device.wait(Integer.parseInt(arg));
		}
	}

	/**
	 * Searches depth first in child order and returns the first shown view of the type, or null.
	 */
	static <T extends View> T shown(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = shown(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	void show(String after) {
		if (device.activities.isEmpty()) {
			System.out.println("== after " + after + ": the app has closed");
			return;
		}
		StringBuilder screen = new StringBuilder("== after " + after + ": " + device.top().getClass().getSimpleName()
				+ (device.settingsPage != null ? ", Settings on top showing " + device.settingsPage : "") + "\n");
		dump(device.top().getWindow().getDecorView(), screen);
		// The overlay is printed only while its float window layout is shown.
		if (device.overlay() != null && device.overlay().floatWindowLayout.isShown()) {
			screen.append("-- overlay\n");
			dump(device.overlay(), screen);
		}
		if (!device.otherIntents.isEmpty()) {
			screen.append("-- opened elsewhere: " + device.otherIntents + "\n");
		}
		// This is the latest toast of the whole test, so one toast is printed again after later
		// steps.
		if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
			screen.append("-- toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\n");
		}
		System.out.print(screen);
	}

	/** The page that a pager's child shows. */
	static int page(View child) {
		try {
			// The page number sits in a non-public field of the pager's layout params, so it is
			// read by reflection.
			java.lang.reflect.Field position = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
			position.setAccessible(true);
			return position.getInt(child.getLayoutParams());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void dump(View view, StringBuilder out) {
		// A view that isn't shown is skipped with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		// Only ids whose top byte is 0x7f, this app's resources, get a name; 0x7f0b0012 >>> 24 is
		// 0x7f, while NO_ID (-1) and framework ids print empty.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The colour drops its alpha byte, so 0xFF336699 prints as #336699; the hint is added
			// only when the text is empty.
			out.append(view.getClass().getSimpleName() + " " + id + ": \"" + text.getText() + "\""
					+ (text.getText().length() == 0 && text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "")
					+ String.format(" #%06X", text.getCurrentTextColor() & 0xFFFFFF) + "\n");
		} else if (view instanceof ImageView && !id.isEmpty()) {
			out.append("Image " + id + (view.isEnabled() ? "" : " (off)") + "\n");
		} else if (view instanceof android.support.v4.view.ViewPager) {
			out.append("Pages, showing page " + ((android.support.v4.view.ViewPager) view).getCurrentItem() + ":\n");
		} else if (view instanceof ListView) {
			out.append("List " + id + ":\n");
		} else if (view.getId() == R.id.itemLayout) {
			out.append("Icons left: " + ((ViewGroup) view).getChildCount() + "\n");
			return;
		} else if (view.getParent() instanceof ListView) {
			// A list row is marked selected when its plain colour background equals the
			// list-select colour.
			out.append(view.getBackground() instanceof android.graphics.drawable.ColorDrawable
					&& ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor() == view.getResources().getColor(R.color.crListSelect)
					? "  [selected] " : "  ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				// A pager keeps neighbouring pages as children, so only the child on the current
				// page is printed.
				if (!(view instanceof android.support.v4.view.ViewPager) || page(child) == ((android.support.v4.view.ViewPager) view).getCurrentItem()) {
					dump(child, out);
				}
			}
		}
	}
}
