package com.dravavel.apphypnotist;

import android.content.Intent;
import android.support.v7.widget.c;
import android.view.MenuItem;

class MenuItemClickListener implements c {
	final ActionBarFragment host;
	MenuItemClickListener(ActionBarFragment fragment) {
		host = fragment;
	}

	@Override
	public boolean a(MenuItem arg0) {
		if(R.id.action_settings == arg0.getItemId()) {
			Intent intent = new Intent();
			intent.setClassName("com.dravavel.apphypnotist", "com.dravavel.apphypnotist.FeedbackActivity");
			host.a(intent);
			com.tencent.a.f.a.a("Menu Feedback", true, -1L, -1L, null, true);
		}
		else if(R.id.action_white == arg0.getItemId()) {
			Intent intent = new Intent();
			intent.setClassName("com.dravavel.apphypnotist", "com.dravavel.apphypnotist.AppListActivity");
			intent.putExtra("select", 2);
			host.a(intent, host.b());
			com.tencent.a.f.a.a("Menu WhiteList", true, -1L, -1L, null, true);
		}

		return false;
	}

}
