/*
 * Builds a two-page intro pager with page dots and lets the button on the second page end the
 * splash. Pages and dots sit in lists whose indices match, and RookiePageChangeListener relies on
 * that to light the dot for the page shown. The button does nothing unless setSplashActivity was
 * called.
 */
package com.dravavel.apphypnotist;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class RookieFragment extends Fragment {

	private List views; 

	private ViewPager viewPager; 

	private RookiePagerAdapter adapter;
	
	SplashActivity splashActivity;
	
	List dotViews; 
	
	public void setSplashActivity(SplashActivity activity) {
		this.splashActivity = activity;
	}

	// 重写onCreate方法
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_rookie, container, false);
		// Both page views are inflated once and kept for the fragment's life, and the pager
		// adapter adds and removes these same objects.
		views = new ArrayList();
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.rookiepage1, null);
		View view2 =  LayoutInflater.from(getActivity()).inflate(R.layout.rookiepage2, null);
		views.add(view1); 
		views.add(view2);
		ImageButton startBtn = (ImageButton) view2.findViewById(R.id.imageButton1);
		startBtn.setOnClickListener(new RookieNextClickListener(this));
		viewPager = (ViewPager) fragmentView.findViewById(R.id.viewpager); 
		adapter = new RookiePagerAdapter(this, views); 
		viewPager.setAdapter(adapter);
		dotViews = new ArrayList();
		View dot1 = fragmentView.findViewById(R.id.dotimage1);
		View dot2 = fragmentView.findViewById(R.id.dotimage2);
		// The first dot starts lit because the pager opens on page 0 and no page-selected callback
		// fires for that first page.
		dot1.setEnabled(true);
		dot2.setEnabled(false);
		dotViews.add(dot1);
		dotViews.add(dot2);
		viewPager.setOnPageChangeListener(new RookiePageChangeListener(this)); 
		return fragmentView;
	}
	
	
}
