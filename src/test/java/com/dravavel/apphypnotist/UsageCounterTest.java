/*
 * Runs b_2 directly on the test thread with the application, two numbers and a callback that
 * counts its calls in granted. It then reads f.m(app).a() and b() to check the expected totals.
 * inFront replaces the running processes with the app's own alone, at foreground or cached
 * importance, since the expectations differ by which one is set.
 */
package com.dravavel.apphypnotist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.tencent.a.a.b_2;
import com.tencent.a.a.f;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageCounterTest {
	final Application app = RuntimeEnvironment.getApplication();
	final AtomicInteger granted = new AtomicInteger();

	void inFront(boolean front) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	@Test
	public void eachRunAddsItsMinutesAndHandsOnTheCallbackAtTheGrant() {
		inFront(true);
		// Two runs with 150 and 4 raise a() from 2 to 4. The callback fires once, on the second
		// run, when b() also reads 4.
		new b_2(app, 150, 4, granted::incrementAndGet).run();
		assertEquals(2, f.m(app).a());
		assertEquals(0, granted.get());
		new b_2(app, 150, 4, granted::incrementAndGet).run();
		assertEquals(4, f.m(app).a());
		assertEquals(4, f.m(app).b());
		assertEquals(1, granted.get());
	}

	@Test
	public void shortRunsAddNothingAndOnlyRunsInFrontCountAsSeen() {
		// A run with 59 leaves a() at 0, and a run with 0 and 0 still calls the callback once.
		// With the process cached, a run with 120 and 100 raises a() to 2 but leaves b() at 0 and
		// calls back no more.
		new b_2(app, 59, 0, granted::incrementAndGet).run();
		assertEquals(0, f.m(app).a());
		new b_2(app, 0, 0, granted::incrementAndGet).run();
		assertEquals(1, granted.get());
		inFront(false);
		new b_2(app, 120, 100, granted::incrementAndGet).run();
		assertEquals(2, f.m(app).a());
		assertEquals(0, f.m(app).b());
		assertFalse(granted.get() > 1);
	}
}
