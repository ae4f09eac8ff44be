/* Stand-in for the support library's PopupMenu.OnMenuItemClickListener under its shrunk name. */
package android.support.v7.widget;

import android.view.MenuItem;

public interface c {

	/** onMenuItemClick */
	boolean a(MenuItem item);
}
