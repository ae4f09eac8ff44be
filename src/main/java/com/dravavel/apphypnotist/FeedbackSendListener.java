/*
 * Sends the trimmed feedback text and closes the activity, or shows a hint instead when the text
 * is blank.
 */
package com.dravavel.apphypnotist;

import android.util.Log;
import android.view.View;

class FeedbackSendListener  implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackSendListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String info = activity.smsEditText.getText().toString().trim();
		Log.i("SleepIt", "FeedbackActivity.Send Feedback " + info);
		// Input made only of whitespace trims to an empty string and is not sent.
		if (info.length() > 0) {
			FeedbackSender.sendFeedback(info);
			activity.finish();
		} else {
			activity.smsEditText.setHint(R.string.feedback_null);
		}
	}

}
