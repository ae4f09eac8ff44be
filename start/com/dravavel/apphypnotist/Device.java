/*
 * Stand-in for the phone and its Settings app, under Robolectric: the host's part only. It installs
 * apps, turns the accessibility service on, delivers start intents to SleepAccessibilityService,
 * binds FloatWindowService and ends it once unbound, reports the top task, follows the activities
 * that the app starts, and for each app-details page sends the events that Settings would send.
 */
package com.dravavel.apphypnotist;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.util.ReflectionHelpers;

public class Device {
	static final String SELF = "com.dravavel.apphypnotist";
	static final String SETTINGS = "com.android.settings";

	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
	/** The app's task: its activities in order, the top last. */
	final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/** Packages whose details page has no "Force stop" button, or whose button fails. */
	final List<String> noForceStop = new ArrayList<>();
	final List<String> forceStopped = new ArrayList<>();
	final List<Intent> otherIntents = new ArrayList<>();
	/** The start intents delivered to SleepAccessibilityService. */
	final List<Intent> serviceIntents = new ArrayList<>();
	/** Runs each time a details page opens. */
	Runnable onDetailsPage = () -> { };
	/** Whether Settings sends its events; off, a details page just stays open. */
	boolean settingsEvents = true;
	SleepAccessibilityService accessibility;
	ServiceController<FloatWindowService> floatService;
	String settingsPage;
	private int uid = 10100;
	private int actionsSeen;
	private boolean floatCreated;

	/** The app's process starts anew: its static state is reset. */
	public Device() {
		ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
		for (String field : new String[] { "floatWindow", "windowManager", "layoutParams" }) {
			ReflectionHelpers.setStaticField(FloatWindowManager.class, field, null);
		}
		processes.add(new ActivityManager.RunningAppProcessInfo(SELF, android.os.Process.myPid(), new String[] { SELF }));
		processes.get(0).uid = android.os.Process.myUid();
	}

	/** Installs an app; a running one gets a process. */
	public Device install(String pkg, String label, boolean running, boolean stopped, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.uid = system ? 1000 : uid++;
		info.applicationInfo.flags = (system ? ApplicationInfo.FLAG_SYSTEM : 0) | (stopped ? ApplicationInfo.FLAG_STOPPED : 0);
		shadowOf(app.getPackageManager()).installPackage(info);
		if (running) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, (int) ProcessHandle.current().pid(), new String[] { pkg });
			process.uid = info.applicationInfo.uid;
			processes.add(process);
			shadowOf(activityManager()).setProcesses(processes);
		}
		return this;
	}

	/** Turns the app's accessibility service on (and connects it) or off. */
	public Device accessibilityService(boolean on) {
		List<AccessibilityServiceInfo> enabled = new ArrayList<>();
		if (on) {
			AccessibilityServiceInfo info = new AccessibilityServiceInfo();
			info.setComponentName(new ComponentName(SELF, SELF + ".SleepAccessibilityService"));
			enabled.add(info);
			if (accessibility == null) {
				accessibility = Robolectric.setupService(SleepAccessibilityService.class);
				accessibility.onServiceConnected();
			}
		}
		shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(enabled);
		return this;
	}

	ActivityManager activityManager() {
		return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** What is on top; the app's process is in front while the app is. */
	void top(String pkg) {
		processes.get(0).importance = SELF.equals(pkg) ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(activityManager()).setProcesses(processes);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Top");
		shadowOf(activityManager()).setTasks(Collections.singletonList(task));
	}

	/** Launches the app as on any launch after the first, and waits for its main screen. */
	public MainActivity launchToMain() {
		app.getSharedPreferences("BeFirstInstalled", 0).edit().putBoolean("firststart", false).commit();
		launch();
		wait(1000);
		return top();
	}

	/** Taps the launcher icon: SplashActivity, then whatever it starts. */
	public SplashActivity launch() {
		top(SELF);
		floatServiceBindable();
		SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class));
		settle();
		return splash;
	}

	/** Lets the given time pass on the main thread, then settles. */
	public void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	<T extends Activity> T start(ActivityController<T> controller) {
		leaveApp();
		activities.add(controller);
		return controller.setup().get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top() {
		return (T) activities.get(activities.size() - 1).get();
	}

	/** Another screen covers the app's top activity. */
	private void leaveApp() {
		if (!activities.isEmpty() && settingsPage == null) {
			activities.get(activities.size() - 1).pause().stop();
		}
	}

	/** The app's top activity shows again. */
	private void backToApp() {
		settingsPage = null;
		top(SELF);
		if (!activities.isEmpty()) {
			activities.get(activities.size() - 1).restart().resume();
		}
	}

	/** Taps a view, then settles. */
	public void tap(View view) {
		view.performClick();
		settle();
	}

	/** Presses a key on the top screen, then settles; Back on a Settings screen closes it. */
	public void key(int keyCode) {
		if (settingsPage != null && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			backToApp();
		} else {
			Activity activity = top();
			activity.onKeyDown(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
		}
		settle();
	}

	/** Runs the app's threads and main-thread work until both are done, playing the host's part. */
	public void settle() {
		long until = System.nanoTime() + 30_000_000_000L;
		int quiet = 0;
		while (quiet < 3) {
			if (System.nanoTime() > until) {
				throw new IllegalStateException("the app did not settle");
			}
			boolean busy = joinThreads() | floatServiceLife();
			shadowOf(Looper.getMainLooper()).idle();
			busy |= host();
			for (ActivityController<? extends Activity> activity : new ArrayList<>(activities)) {
				if (activity.get().isFinishing()) {
					boolean wasTop = activity == activities.get(activities.size() - 1);
					activities.remove(activity);
					activity.pause().stop().destroy();
					if (wasTop && settingsPage == null && !activities.isEmpty()) {
						backToApp();
					}
					busy = true;
				}
			}
			quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Creates FloatWindowService once the app binds it, before the connection is delivered, and ends
	 * it once the app has unbound its last connection; true when either happened.
	 */
	private boolean floatServiceLife() {
		if (!floatCreated && !shadowOf(app).getBoundServiceConnections().isEmpty()) {
			floatCreated = true;
			floatService.create();
			return true;
		} else if (floatCreated && shadowOf(app).getBoundServiceConnections().isEmpty()) {
			floatCreated = false;
			floatService.unbind().destroy();
			floatServiceBindable();
			return true;
		}
		return false;
	}

	/** Waits for the app's own threads; true when there were any. */
	static boolean joinThreads() {
		boolean any = false;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(SELF) && thread.isAlive()) {
				any = true;
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return any;
	}

	/** Delivers what the app asked of the system since the last call; true when there was any. */
	private boolean host() {
		boolean any = false;
		if (accessibility != null) {
			List<Integer> actions = shadowOf(accessibility).getGlobalActionsPerformed();
			for (; actionsSeen < actions.size(); actionsSeen++) {
				any = true;
				if (actions.get(actionsSeen) == AccessibilityService.GLOBAL_ACTION_BACK && settingsPage != null) {
					backToApp();
				}
			}
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			any = true;
			if (accessibility != null && SleepAccessibilityService.class.getName().equals(service.getComponent().getClassName())) {
				serviceIntents.add(service);
				accessibility.onStart(service, 1);
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			any = true;
			open(intent);
		}
		return any;
	}

	private void open(Intent intent) {
		if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
			leaveApp();
			settingsPage = intent.getData().getSchemeSpecificPart();
			top(SETTINGS);
			onDetailsPage.run();
			detailsPage();
		} else if (intent.getComponent() != null && SELF.equals(intent.getComponent().getPackageName())) {
			try {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				start(Robolectric.buildActivity(type, intent));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else {
			leaveApp();
			settingsPage = intent.getAction();
			top(SETTINGS);
			otherIntents.add(intent);
		}
	}

	/** Settings shows the details page of settingsPage. */
	void detailsPage() {
		if (!settingsEvents) {
			return;
		}
		AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
		root.setText(settingsPage);
		if (!noForceStop.contains(settingsPage) || forceStopped.contains(settingsPage)) {
			final String pkg = settingsPage;
			AccessibilityNodeInfo button = node(root, "Force stop");
			shadowOf(button).setOnPerformActionListener((action, args) -> {
				if (noForceStop.contains(pkg)) {
					return false;
				}
				new Handler(Looper.getMainLooper()).post(this::stopDialog);
				return true;
			});
		}
		event("com.android.settings.applications.InstalledAppDetailsTop", root);
	}

	/** Settings asks whether to force-stop; OK stops the app and shows the details page again. */
	private void stopDialog() {
		final String pkg = settingsPage;
		AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
		node(root, "Cancel");
		AccessibilityNodeInfo ok = node(root, "OK");
		shadowOf(ok).setOnPerformActionListener((action, args) -> {
			forceStopped.add(pkg);
			processes.removeIf(process -> process.processName.equals(pkg));
			shadowOf(activityManager()).setProcesses(processes);
			new Handler(Looper.getMainLooper()).post(this::detailsPage);
			return true;
		});
		event("android.app.AlertDialog", root);
	}

	private static AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String text) {
		AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
		node.setText(text);
		node.setEnabled(true);
		node.addAction(AccessibilityNodeInfo.ACTION_CLICK);
		node.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
		ShadowAccessibilityNodeInfo shadow = shadowOf(parent);
		shadow.addChild(node);
		return node;
	}

	private void event(String className, AccessibilityNodeInfo source) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName(SETTINGS);
		event.setClassName(className);
		((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(source);
		accessibility.onAccessibilityEvent(event);
	}

	/** Lets the app bind FloatWindowService; a new service is created once the app binds it. */
	void floatServiceBindable() {
		floatService = Robolectric.buildService(FloatWindowService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatWindowService.class),
				floatService.get().onBind(new Intent(app, FloatWindowService.class)));
	}

	/** The views of the windows that stand over the activities: the overlay, a popup menu. */
	private List<View> windows() {
		return ((org.robolectric.shadows.ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** The overlay window's view, or null. */
	public FloatWindow overlay() {
		for (View view : windows()) {
			if (view instanceof FloatWindow) {
				return (FloatWindow) view;
			}
		}
		return null;
	}

	/** Taps the row of the shown popup menu that has the given title. */
	public void menu(String title) {
		for (View view : windows()) {
			android.widget.ListView rows = DeviceStart.shown(view, android.widget.ListView.class);
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				if (title.contentEquals(((android.view.MenuItem) rows.getItemAtPosition(i)).getTitle())) {
					rows.performItemClick(null, i, i);
					settle();
					return;
				}
			}
		}
		throw new AssertionError(title + " not in a shown menu");
	}

	/** Switches the phone off: services end. */
	public void off() {
		if (floatCreated) {
			floatService.destroy();
		}
	}
}
