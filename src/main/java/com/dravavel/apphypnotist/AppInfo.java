package com.dravavel.apphypnotist;

import android.graphics.drawable.Drawable;

public class AppInfo {
	Drawable icon;
	String name;
	String packageName;
	boolean selected;
	int order;
	int uid;
	
	final AppManager repository;
	
	/**
	 * Starts with no icon, empty strings, unselected, and zero order and uid.
	 */
	public AppInfo(AppManager appRepository) {
		this.repository = appRepository;
		icon = null;
		name = "";
		packageName = "";
		selected = false;
		order = 0;
		uid = 0;
	}
}
