/* Stand-in for the Tencent SDK's store reader (shrunk names): reads the usage record back. */
package com.tencent.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.a.a.a.e;

import org.json.JSONException;
import org.json.JSONObject;

public class f {

	/** The stored usage record (entry type 8), or null when there is none or it fails its check. */
	public static e m(Context context) {
		SharedPreferences store = context.getSharedPreferences(com.tencent.a.a.a.a.STORE, Context.MODE_PRIVATE);
		String content = store.getString("content8", null);
		if (content == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			e usage = new e();
			usage.a(json.getLong("used"));
			usage.b(json.getLong("seen"));
			usage.c(json.getLong("first"));
			usage.d(json.getLong("last"));
			return usage.e() == store.getInt("check8", 0) ? usage : null;
		} catch (JSONException ex) {
			return null;
		}
	}
}
