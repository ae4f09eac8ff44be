/*
 * Starts a FeedbackPostThread and returns at once, with no result or completion signal.
 */
package com.dravavel.apphypnotist;

public class FeedbackSender {
	
	public static void sendFeedback(String text) {
		FeedbackPostThread thread = new FeedbackPostThread(text);
		thread.start();		
	}
}
