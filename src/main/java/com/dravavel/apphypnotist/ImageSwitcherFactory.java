/*
 * Supplies the ImageViews that a row's ImageSwitcher flips between, built from the adapter's
 * context.
 */
package com.dravavel.apphypnotist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
	final AppListAdapter adapter;
	
	
	ImageSwitcherFactory(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public View makeView() {
		ImageView img = new ImageView(adapter.context); 
        img.setScaleType(ImageView.ScaleType.FIT_CENTER); 
        // FrameLayout parameters suit the switcher, which is itself a FrameLayout, and the image
        // keeps its own size, centred.
        img.setLayoutParams(new FrameLayout.LayoutParams(   
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));   

        return img; 
	}
	
	

}
