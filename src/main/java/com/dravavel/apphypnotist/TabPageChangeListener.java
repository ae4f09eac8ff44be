/*
 * Reacts to page changes by recording the page as the activity's mode, highlighting the matching
 * one of three tab labels and sliding the bottom indicator line. The slide runs from currentPage
 * to the new page, and currentPage is then updated. The activity's currentPage must therefore
 * match the page shown at the start.
 */
package com.dravavel.apphypnotist;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final AppListActivity activity;
	private int pageDistance;
	
	TabPageChangeListener(AppListActivity activity) {
		this.activity = activity;
		// Computed once here, so tabOffset and tabWidth must be set on the activity before this
		// listener is built; tabOffset 20 and tabWidth 80 give 120.
		this.pageDistance = 2 * activity.tabOffset + activity.tabWidth;
	}

	public void onPageSelected(int i) {
		Animation move;
		this.activity.mode = i;
		// Pages 0, 1 and 2 map to the running, all and white tabs, and any other index changes no
		// colours but still moves the line.
		switch (i) {
		case 0:
			this.activity.runningTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextSelect));
			this.activity.allTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextNormal));
			this.activity.whiteTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextNormal));
			break;
		case 1:
			this.activity.allTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextSelect));
			this.activity.runningTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextNormal));
			this.activity.whiteTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextNormal));
			break;
		case 2:
			this.activity.whiteTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextSelect));
			this.activity.allTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextNormal));
			this.activity.runningTab.setTextColor(this.activity.getResources()
					.getColor(R.color.crTabTextNormal));
			break;
		}

		// Slide the tab indicator from the previous page to the selected one
		move = new TranslateAnimation(activity.currentPage
				* this.pageDistance, this.pageDistance * i, 0, 0);
		// currentPage keeps the page just selected as the start of the next slide, so going from
		// page 0 to 2 slides from 0 to 240.
		activity.currentPage = i;
		move.setFillAfter(true);
		move.setDuration(200);
		this.activity.bottomLine.startAnimation(move);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
