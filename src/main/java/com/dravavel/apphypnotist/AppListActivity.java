/*
 * Shows three swipeable pages built from RunningAppsFragment, AllAppsFragment and
 * WhiteListFragment, and lets the user pick packages across them through selectPackage and
 * deselectPackage, which the page adapters registered here can call. The first pick swaps the
 * title strip for an action bar showing either an add or a remove button and locks paging.
 * Emptying the selection, pressing that button, or pressing back restores the titles and unlocks
 * paging. The add button takes the picked packages out of the sleep and all lists and passes them
 * to saveWhiteList. The remove button reverses that, and both then refresh every registered
 * adapter.
 */
package com.dravavel.apphypnotist;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity  extends  android.support.v4.app.FragmentActivity implements View.OnClickListener {
	
	/**
	 * The order here matches the indices 0, 1 and 2 passed to TabClickListener in onCreate, so
	 * tabs and pages stay paired only while both keep this order.
	 */
	ArrayList fragments = new ArrayList();
	private List pageAdapters = new ArrayList();
	TextView runningTab;
	TextView allTab;
	TextView whiteTab;
	CustomViewPager viewPager;
	ImageView bottomLine;
	int tabOffset;
	int tabWidth;
	int currentPage;
	private LinearLayout titleFrame;
	private RelativeLayout actionFrame;
	private Button addButton;
	private Button removeButton;
	/**
	 * Packages picked across all pages; it is a list, so a package added twice needs two deselects
	 * before it is gone.
	 */
	List selectedPackages = new ArrayList();
	int mode = 0;
	
	
	public void addPageAdapter(AppListAdapter adapter) {
		pageAdapters.add(adapter);
	}
	
	/**
	 * Paging is locked on every pick, but the action bar is set up only when the list reaches
	 * exactly one entry, so later picks keep whichever button the first pick showed (remove when
	 * mode is 2, add otherwise).
	 */
	public void selectPackage(String pkg, AppListAdapter adapter) {
		selectedPackages.add(pkg);
		viewPager.setPagingEnabled(false);
		if(selectedPackages.size() == 1) {
			titleFrame.setVisibility(View.INVISIBLE);
			actionFrame.setVisibility(View.VISIBLE);
			if(mode == 2) {
				addButton.setVisibility(View.INVISIBLE);
				removeButton.setVisibility(View.VISIBLE);
				
			} else {
				addButton.setVisibility(View.VISIBLE);
				removeButton.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	/**
	 * Removes one matching entry. Titles and paging come back only once the list is empty, and
	 * removing a package that is not there leaves the selection unchanged.
	 */
	public void deselectPackage(String pkg) {
		
		selectedPackages.remove(pkg);
		if(selectedPackages.size() == 0 ) {
			
			titleFrame.setVisibility(View.VISIBLE);
			actionFrame.setVisibility(View.INVISIBLE);
			addButton.setVisibility(View.INVISIBLE);
			removeButton.setVisibility(View.INVISIBLE);
			viewPager.setPagingEnabled(true);
		}
	}
	
	public boolean isSelected(String pkg) {
		return selectedPackages.contains(pkg);
	}
	
	/**
	 * Sizes the tab underline to a third of the screen width: on a 1080-pixel display tabWidth is
	 * 360, tabOffset is (360 - 360) / 2 = 0, and the line gets a 360 by 5 pixel layout.
	 */
	public void initTabLine()  
	{

		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		
		DisplayMetrics dm = new DisplayMetrics();
		
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int screenW = dm.widthPixels;
		
		bottomLine.setMaxWidth(screenW / 3);
		
		tabWidth = screenW / 3;
	
		tabOffset = (screenW / 3 - tabWidth ) / 2;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW / 3, 5);
		
		bottomLine.setLayoutParams(lp);
	
	}
	
	public void notifyPages() {
		
		// Refreshes every adapter registered through addPageAdapter after the shared lists
		// change.
		for(AppListAdapter adapter : (List<AppListAdapter>) pageAdapters ) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		Log.i("SleepIt", "AppListActivity.onClick Enter");
		// Each picked package leaves the sleep and all lists before the adapters refresh, so the
		// pages redraw without it. The selection is cleared only after saveWhiteList has received
		// it.
		if(v == addButton) {
			List<String> pkgs = AppManager.getInstance().getSleepPackages();
			List<String> allpkgs = AppManager.getInstance().getAllPackages();
			for(String pkg : (List<String>) this.selectedPackages) {
				pkgs.remove(pkg);
				allpkgs.remove(pkg);
			}
			
			notifyPages();
			AppManager.getInstance().saveWhiteList(this.selectedPackages);
			this.selectedPackages.clear();
			titleFrame.setVisibility(View.VISIBLE);
			actionFrame.setVisibility(View.INVISIBLE);
			addButton.setVisibility(View.INVISIBLE);
			viewPager.setPagingEnabled(true);
		} else if (v == removeButton) {
			List<String> pkgs = AppManager.getInstance().getSleepPackages();
			List<String> allpkgs = AppManager.getInstance().getAllPackages();
			List<String> white = AppManager.getInstance().getWhiteList();
			for(String pkg : (List<String>) this.selectedPackages) {
				white.remove(pkg);
				allpkgs.add(pkg);
				AppInfo info = AppManager.getInstance().getAppInfo(pkg);
				if(info != null) {
					if(info.selected) {
						pkgs.add(pkg);
					}
				}
			}
			
			notifyPages();
			
			
			// Gets the same selection list used in the loop, which is cleared right after.
			AppManager.getInstance().removeFromWhiteList(this.selectedPackages);
			this.selectedPackages.clear();
			titleFrame.setVisibility(View.VISIBLE);
			actionFrame.setVisibility(View.INVISIBLE);
			this.removeButton.setVisibility(View.INVISIBLE);
			viewPager.setPagingEnabled(true);
		}
		
		
		Log.i("SleepIt", "AppListActivity.onClick Leave");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("SleepIt","AppListActivity.OnCreate Enter");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applist);
		
		titleFrame = (LinearLayout) findViewById(R.id.applist_frame_titles);
		
		runningTab = (TextView) findViewById(R.id.tv_tab_running);
		runningTab.setOnClickListener(new TabClickListener(this,0));
		
		allTab = (TextView) findViewById(R.id.tv_tab_all);
		allTab.setOnClickListener(new TabClickListener(this, 1));
		
		whiteTab = (TextView) findViewById(R.id.tv_tab_white);
		whiteTab.setOnClickListener(new TabClickListener(this, 2));
		
		initTabLine();
		
		RunningAppsFragment runningFragment = new RunningAppsFragment();
		AllAppsFragment allFragment = new AllAppsFragment();
		WhiteListFragment whiteFragment = new WhiteListFragment();
		
		fragments.add(runningFragment);
		fragments.add(allFragment);
		fragments.add(whiteFragment);
		
		viewPager = (CustomViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(new AppListPagerAdapter(this, getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		// Opens on the page given by the "select" extra, or page 0 when the extra is absent.
		viewPager.setCurrentItem(getIntent().getIntExtra("select", 0));
		
		runningTab =(TextView) findViewById(R.id.tv_tab_running);
		
		actionFrame = (RelativeLayout) findViewById(R.id.applist_frame_action);
		addButton = (Button) findViewById(R.id.tab_add);
		addButton.setOnClickListener(this);
		
		removeButton = (Button) findViewById(R.id.tab_remove);
		removeButton.setOnClickListener(this);
		
		Log.i("SleepIt","AppListActivity.OnCreate Leave");
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("SleepIt","AppListActivity.onKeyDown Enter");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// With a selection, back only cancels it: the pages are refreshed after the list is
			// emptied, and false is returned without calling super, so the activity stays open.
			if(selectedPackages.size() > 0 ) {
				selectedPackages.clear();
				titleFrame.setVisibility(View.VISIBLE);
				this.actionFrame.setVisibility(View.INVISIBLE);
				this.removeButton.setVisibility(View.INVISIBLE);
				this.addButton.setVisibility(View.INVISIBLE);
				viewPager.setPagingEnabled(true);
				notifyPages();
				return false;
			} else {
				// Without a selection the activity finishes, and the key still goes on to super.
				finish();
			}
		}
		Log.i("SleepIt","MainActivity.onKeyDown Leave");
		return super.onKeyDown(keyCode, event);
	}

}
