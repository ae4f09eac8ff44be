/* Stand-in for the support library's FragmentActivity under its shrunk name; hands on to the framework's fragments. */
package android.support.v4.app;

public class h extends android.app.Activity {

	/** The fragment manager. */
	public n e() {
		return new n(getFragmentManager());
	}
}
