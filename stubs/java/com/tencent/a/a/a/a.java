/* Stand-in for the Tencent SDK's stored entry (shrunk names): entries are kept in the app's preferences by type. */
package com.tencent.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class a {
	public static final String STORE = "tencent_a";
	private final int type;
	private final long time;
	private final String content;
	private int check;

	public a(int type, int flags, long time, String content) {
		this.type = type;
		this.time = time;
		this.content = content;
	}

	/** Sets the check kept beside the content. */
	public void a(int check) {
		this.check = check;
	}

	/** Stores the entries, each replacing the last one of its type. */
	public static void b(Context context, List<a> entries) {
		SharedPreferences.Editor editor = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit();
		for (a entry : entries) {
			editor.putString("content" + entry.type, entry.content);
			editor.putLong("time" + entry.type, entry.time);
			editor.putInt("check" + entry.type, entry.check);
		}
		editor.commit();
	}
}
