/*
 * Serves a fixed list of prebuilt views as pager pages, adding a view when its page is needed and
 * removing it when the pager releases it.
 */
package com.dravavel.apphypnotist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class RookiePagerAdapter extends android.support.v4.view.PagerAdapter {
	
    private List pageViews; 
    final RookieFragment fragment;

    public RookiePagerAdapter(RookieFragment fragment, List pageViews) {
    	this.fragment = fragment;
        this.pageViews = pageViews; 
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView((View)pageViews.get(position), 0);
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        return pageViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pageViews != null ? pageViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
