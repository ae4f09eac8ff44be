/* Stand-in for the Tencent analytics SDK (shrunk names): it only logs the events that the app reports. */
package com.tencent.a.f;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a {

	/** Starts the analytics session. */
	public static void a(Context context) {
		Log.i("SleepIt", "Analytics start " + context.getPackageName());
	}

	/** Reports one event. */
	public static void a(String event, boolean realTime, long value, long duration, Map<String, String> properties, boolean immediately) {
		Log.i("SleepIt", "Analytics event " + event + (properties != null ? " " + properties : ""));
	}
}
