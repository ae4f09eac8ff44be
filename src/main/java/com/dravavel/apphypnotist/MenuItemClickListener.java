/*
 * Handles the action bar's popup menu: the settings item opens FeedbackActivity and the white item
 * opens AppListActivity with select set to 2, both started from the host fragment. It returns
 * false for every item, including the two it handles.
 */
package com.dravavel.apphypnotist;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final ActionBarFragment host;
	MenuItemClickListener(ActionBarFragment fragment) {
		host = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(R.id.action_settings == item.getItemId()) {
			Intent intent = new Intent();
			intent.setClassName("com.dravavel.apphypnotist", "com.dravavel.apphypnotist.FeedbackActivity");
			host.startActivity(intent);
			com.tencent.a.f.a.a("Menu Feedback", true, -1L, -1L, null, true);
		}
		else if(R.id.action_white == item.getItemId()) {
			Intent intent = new Intent();
			intent.setClassName("com.dravavel.apphypnotist", "com.dravavel.apphypnotist.AppListActivity");
			intent.putExtra("select", 2);
			host.startActivity(intent, host.getArguments());
			com.tencent.a.f.a.a("Menu WhiteList", true, -1L, -1L, null, true);
		}

		return false;
	}

}
