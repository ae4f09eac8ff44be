package com.dravavel.apphypnotist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
	final Device device = DeviceStart.phone(new Device()).accessibilityService(true)
			.install("com.example.clock", "Clock", true, false, false)
			.install("com.example.todo", "Todo", true, false, false);
	/**
	 * AppManager is a process-wide singleton. Device's constructor clears its instance field, so
	 * each test reads lists built from its own device.
	 */
	final AppManager apps = AppManager.getInstance();

	@After
	public void off() {
		device.off();
	}

	/**
	 * Lets list results be compared without regard to order or duplicates.
	 */
	static HashSet<Object> set(List<?> list) {
		return new HashSet<>(list);
	}

	@Test
	public void candidatesLeaveOutSystemStoppedSelfNamedAndWhiteListedApps() throws Exception {
		device.launchToMain();
		assertEquals(set(Arrays.asList("com.example.mail", "com.example.game", "com.example.maps")), set(apps.getSleepPackages()));
		assertEquals(set(Arrays.asList("com.tencent.mm", "com.tencent.mobileqq")), set(apps.getWhiteList()));
		assertTrue(apps.getAllPackages().containsAll(Arrays.asList("com.example.notes", "com.example.inputmethod", "com.example.clock")));
		assertTrue(!apps.getAllPackages().contains("com.android.phone") && !apps.getAllPackages().contains("com.tencent.mm"));
		// Launching writes the default white list to whitelist.xml in the app's files directory,
		// so a later launch can read it back.
		String copied = new String(Files.readAllBytes(new File(device.app.getFilesDir(), "whitelist.xml").toPath()), "UTF-8");
		assertTrue(copied.contains("<white app=\"com.tencent.mobileqq\" />"));
		// getPercent(1) is expected to fall between 1 and 30 inclusive.
		long battery = apps.getPercent(1);
		assertTrue(battery >= 1 && battery <= 30);
	}

	@Test
	public void aPackageThatIsGoneCountsAsStoppedAndNotSystem() {
		device.launchToMain();
		// com.example.gone was never installed, and the manager is expected to report a missing
		// package as stopped and not system rather than fail.
		assertTrue(apps.isStopped("com.example.gone"));
		assertFalse(apps.isSystemApp("com.example.gone"));
	}

	@Test
	public void aSavedWhiteListReplacesTheDefaultOne() throws Exception {
		// Writing whitelist.xml before launch, in private mode 0, makes the saved list win over
		// the default. Game becomes the only white-listed app, and the two default packages fall
		// back among the sleep candidates.
		try (FileOutputStream out = device.app.openFileOutput("whitelist.xml", 0)) {
			out.write("<whitelist><white app=\"com.example.game\"/></whitelist>".getBytes("UTF-8"));
		}
		device.launchToMain();
		assertEquals(Arrays.asList("com.example.game"), apps.getWhiteList());
		assertTrue(apps.getSleepPackages().containsAll(Arrays.asList("com.tencent.mm", "com.tencent.mobileqq")));
	}
}
