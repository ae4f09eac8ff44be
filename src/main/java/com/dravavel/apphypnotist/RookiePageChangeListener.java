/*
 * Keeps the intro's page dots in step with the pager, so that only the dot matching the selected
 * page is lit.
 */
package com.dravavel.apphypnotist;

import android.support.v4.view.ViewPager;
import android.view.View;

class RookiePageChangeListener implements ViewPager.OnPageChangeListener {
	final RookieFragment fragment;
	
	RookiePageChangeListener(RookieFragment fragment) {
		this.fragment = fragment;
	}
	
	   /**
	    * Enables the dot at position and disables every other dot; negative indices are ignored.
	    */
	   @Override
	    public void onPageSelected(int position) {

	        if(position < 0 || position > fragment.dotViews.size()) {
	            return;
	        }
	        
	        ((View) fragment.dotViews.get(position)).setEnabled(true);
	        
	        // Every other dot is switched off one at a time, so any dot count works; with two
	        // dots, selecting page 1 enables dot 1 and the loop then disables dot 0.
	        for(int i = 0; i < fragment.dotViews.size(); i++) {
	            if(i != position) {
	            	((View) fragment.dotViews.get(i)).setEnabled(false);
	            }
	        }
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {

	    }

	
}
