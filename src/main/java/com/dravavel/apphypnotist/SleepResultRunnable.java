/*
 * After one app's result arrives, decides whether to open the next pending app or end the whole
 * run.
 */
package com.dravavel.apphypnotist;

import android.util.Log;

class SleepResultRunnable implements Runnable {
	
	final SleepResultReceiver receiver;
	
	SleepResultRunnable(SleepResultReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// The owner's activity is cast to MainActivity, so the owner must be hosted by one.
		if(!((MainActivity) receiver.owner.getActivity()).hasPendingItems()) {
			Log.i("SleepIt", "SleepResultBroadcastReceiver.onReceive Sleep Finish");
			receiver.owner.stopListening();
			receiver.owner.updateTips();
			// A run with zero failures reports finished, and one or more failures report failed.
			if(((MainActivity) receiver.owner.getActivity()).getFailCount() == 0) {
				((MainActivity) receiver.owner.getActivity()).onSleepFinished();				
			}			
			else {
				((MainActivity) receiver.owner.getActivity()).onSleepFailed();
			}
		}		
		else {
			Log.i("SleepIt", "SleepResultBroadcastReceiver.onReceive Sleep Next");
			receiver.owner.openNextAppSettings();
		}
	}

}
