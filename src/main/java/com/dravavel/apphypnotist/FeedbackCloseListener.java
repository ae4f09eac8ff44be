/*
 * Finishes the feedback activity on click, and no feedback is sent from here.
 */
package com.dravavel.apphypnotist;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {

	final FeedbackActivity activity;
	
	FeedbackCloseListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
