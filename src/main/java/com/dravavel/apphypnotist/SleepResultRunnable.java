package com.dravavel.apphypnotist;

import android.util.Log;

/**
 * Runs after each app's result and either moves on to the next pending app or ends the whole run.
 */
class SleepResultRunnable implements Runnable {
	
	final SleepResultReceiver receiver;
	
	SleepResultRunnable(SleepResultReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		if(!((MainActivity) receiver.fragment.c()).hasPendingItems()) {
			Log.i("SleepIt", "SleepResultBroadcastReceiver.onReceive Sleep Finish");
			receiver.fragment.finishSleep();
			receiver.fragment.resetSleep();
			// The run is finished and reset before the outcome callback; a single recorded failure
			// makes the whole run a failure.
			if(((MainActivity) receiver.fragment.c()).getFailCount() == 0) {
				((MainActivity) receiver.fragment.c()).onSleepFinished();				
			}			
			else {
				((MainActivity) receiver.fragment.c()).onSleepFailed();
			}
		}		
		else {
			Log.i("SleepIt", "SleepResultBroadcastReceiver.onReceive Sleep Next");
			receiver.fragment.nextSleep();
		}
	}

}
