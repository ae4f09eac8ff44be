/*
 * Toggles selection of a tapped row in the white-list view and restyles that row in place rather
 * than refreshing the adapter.
 */
package com.dravavel.apphypnotist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;

class WhiteListItemClickListener implements AdapterView.OnItemClickListener {
	final WhiteListFragment fragment;

	WhiteListItemClickListener(WhiteListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position is looked up in a fresh getWhiteList call, so that list must keep the same
		// order as the one given to the fragment's adapter.
		String pkg = (String) AppManager.getInstance().getWhiteList().get(position);
		boolean selected = fragment.getAppListActivity().isSelected(pkg);
		ImageSwitcher imgSwitcher = (ImageSwitcher) view
				.findViewById(R.id.listitem_imgswitcher);
		AppInfo info = AppManager.getInstance().getAppInfo(pkg);
		// The fades are installed before the image changes so that the swap animates, and
		// setFillAfter keeps each fade's end state once it finishes.
		Animation inAnim = AnimationUtils.loadAnimation(
				fragment.getAppListActivity(), android.R.anim.fade_in); 
		Animation outAnim = AnimationUtils.loadAnimation(
				fragment.getAppListActivity(), android.R.anim.fade_out); 
		inAnim.setFillAfter(true);
		outAnim.setFillAfter(true);
		imgSwitcher.setInAnimation(inAnim);
		imgSwitcher.setOutAnimation(outAnim);
		// A selected row returns to the normal colour and the app's own icon, and an unselected
		// one gets the select colour and check drawable, matching what getView draws.
		if (selected) {
			fragment.getAppListActivity().deselectPackage(pkg);
			view.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.crListNormal));
			imgSwitcher.setImageDrawable(AppManager.getInstance().getAppIcon(info.packageName));
			
		} else {
			fragment.getAppListActivity().selectPackage(pkg, fragment.adapter);
			view.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.crListSelect));
			imgSwitcher.setImageResource(R.drawable.ic_list_select);
	
		}	
	}
}
