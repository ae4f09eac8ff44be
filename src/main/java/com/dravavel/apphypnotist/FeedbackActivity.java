/*
 * Builds a title-less feedback screen with a text field and hands this activity to three
 * listeners: one for the back link, one for the back image and one for the send link.
 */
package com.dravavel.apphypnotist;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class FeedbackActivity extends Activity {
	
	EditText smsEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		smsEditText = (EditText) findViewById(R.id.editSms);
		
		TextView closeTextView = (TextView) findViewById(R.id.feedback_lnk_back);
		closeTextView.setOnClickListener(new FeedbackCloseListener(this));
		
		ImageView backImageView = (ImageView) findViewById(R.id.feedback_img_back);
		backImageView.setOnClickListener(new FeedbackCancelListener(this));

		TextView sendTextView = (TextView) findViewById(R.id.feedback_lnk_send);
		sendTextView.setOnClickListener(new FeedbackSendListener(this));
	}

}
