/* Stand-in for the support library's FragmentPagerAdapter under its shrunk name, over the framework's fragments. */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class t extends android.support.v4.view.ao {
	private final android.app.FragmentManager manager;
	private android.app.FragmentTransaction transaction;

	public t(n fm) {
		manager = fm.manager;
	}

	/** The page's fragment. */
	public abstract Fragment a(int position);

	@Override
	public Object a(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = manager.beginTransaction();
		}
		String tag = "android:switcher:" + container.getId() + ":" + position;
		android.app.Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = a(position);
			transaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = manager.beginTransaction();
		}
		transaction.detach((android.app.Fragment) object);
	}

	@Override
	public boolean a(View view, Object object) {
		return ((android.app.Fragment) object).getView() == view;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitNowAllowingStateLoss();
			transaction = null;
		}
	}
}
