/* Stand-in for the Tencent SDK's app-state helper (shrunk names). */
package com.tencent.a.a;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class a_2 {

	/** Whether this app's process is in the foreground. */
	public static boolean g(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (context.getPackageName().equals(process.processName)) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
