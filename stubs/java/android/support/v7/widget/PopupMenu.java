/* Stand-in for the support library's PopupMenu with its shrunk member names; hands on to the framework's PopupMenu. */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

	public PopupMenu(Context context, View anchor) {
		super(context, anchor);
	}

	/** getMenuInflater */
	public MenuInflater b() {
		return getMenuInflater();
	}

	/** getMenu */
	public Menu a() {
		return getMenu();
	}

	/** setOnMenuItemClickListener */
	public void a(final c listener) {
		setOnMenuItemClickListener(listener::a);
	}

	/** show */
	public void c() {
		show();
	}
}
