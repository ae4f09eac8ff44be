/*
 * Feeds a pager from a fixed list of fragments, one page for each entry, in list order.
 */
package com.dravavel.apphypnotist;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

class AppListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	 
	private ArrayList fragments;
	final AppListActivity activity;

	public AppListPagerAdapter(AppListActivity activity, android.support.v4.app.FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions index straight into the list, so an out-of-range position throws.
		return (Fragment) this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
