/* Stand-in for the Tencent SDK's serializer (shrunk names): a usage record as JSON. */
package com.tencent.a.b;

import com.tencent.a.a.a.e;

import org.json.JSONException;
import org.json.JSONObject;

public class a {

	public static String a(e usage) {
		try {
			return new JSONObject().put("used", usage.a()).put("seen", usage.b())
					.put("first", usage.c()).put("last", usage.d()).toString();
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
