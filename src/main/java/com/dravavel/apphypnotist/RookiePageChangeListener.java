package com.dravavel.apphypnotist;

import android.support.v4.view.ViewPager;
import android.view.View;

class RookiePageChangeListener implements ViewPager.OnPageChangeListener {
	final RookieFragment fragment;
	
	RookiePageChangeListener(RookieFragment fragment) {
		this.fragment = fragment;
	}
	
	   /**
	    * Enables the dot at arg0 and disables every other dot; negative indices are ignored.
	    */
	   @Override
	    public void onPageSelected(int arg0) {

	        if(arg0 < 0 || arg0 > fragment.dotViews.size()) {
	            return;
	        }
	        
	        ((View) fragment.dotViews.get(arg0)).setEnabled(true);
	        
	        for(int i = 0; i < fragment.dotViews.size(); i++) {
	            if(i != arg0) {
	            	((View) fragment.dotViews.get(i)).setEnabled(false);
	            }
	        }
	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {

	    }

	    @Override
	    public void onPageScrollStateChanged(int arg0) {

	    }

	
}
