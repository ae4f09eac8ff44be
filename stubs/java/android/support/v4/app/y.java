/* Stand-in for the support library's FragmentTransaction under its shrunk name; hands on to the framework's. */
package android.support.v4.app;

public class y {
	private final android.app.FragmentTransaction transaction;

	y(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** add */
	public y a(int containerViewId, android.app.Fragment fragment) {
		transaction.add(containerViewId, fragment);
		return this;
	}

	/** show */
	public y b(android.app.Fragment fragment) {
		transaction.show(fragment);
		return this;
	}

	/** hide */
	public y a(android.app.Fragment fragment) {
		transaction.hide(fragment);
		return this;
	}

	/** commit */
	public int a() {
		return transaction.commit();
	}
}
