/* Stand-in for the Tencent SDK's logger (shrunk names). */
package com.tencent.a.d;

import android.util.Log;

public class a {

	/** Logs a formatted line. */
	public static void e(String format, Object... args) {
		Log.i("Tencent", String.format(format, args));
	}
}
