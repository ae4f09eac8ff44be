/* Stand-in for the Tencent SDK's task runner (shrunk names): it runs what it is handed. */
package com.tencent.a.a;

public class c {
	private static final c instance = new c();

	public static c a() {
		return instance;
	}

	/** Runs the callback. */
	public void a(Runnable callback) {
		callback.run();
	}
}
