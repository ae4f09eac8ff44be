/*
 * Closes the feedback activity when the view is clicked, without sending anything.
 */
package com.dravavel.apphypnotist;

import android.view.View;

class FeedbackCancelListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackCancelListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
