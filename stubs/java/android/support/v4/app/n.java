/* Stand-in for the support library's FragmentManager under its shrunk name; hands on to the framework's. */
package android.support.v4.app;

public class n {
	final android.app.FragmentManager manager;

	n(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/** Begins a transaction. */
	public y a() {
		return new y(manager.beginTransaction());
	}
}
