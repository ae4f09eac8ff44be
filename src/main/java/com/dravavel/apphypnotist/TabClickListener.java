/*
 * Moves the activity's pager to the fixed page index given at construction when a tab is clicked.
 */
package com.dravavel.apphypnotist;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	private int pageIndex = 0;
	final AppListActivity activity;
	
	public TabClickListener(AppListActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}
	
	public void onClick(View v) {
		this.activity.viewPager.setCurrentItem(this.pageIndex);		
	}
}
