/*
 * Reacts to result broadcasts during a sleep pass. A CloseFloatWindow extra clears the sleep;
 * otherwise, if the activity is no longer sleeping, it reports finished or failed by whether items
 * are pending, and while sleeping it drops the head of pendingPackages, counts the result and
 * posts SleepResultRunnable.
 */
package com.dravavel.apphypnotist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class SleepResultReceiver extends BroadcastReceiver {
	final MainFragment owner;
	/**
	 * Bound to the thread that builds the receiver, so the posted runnable runs there after
	 * onReceive returns.
	 */
	private Handler handler = new Handler();

	public SleepResultReceiver(MainFragment mainFragment) {
		owner = mainFragment;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SleepIt", "SleepResultBroadcastReceiver.onReceive Enter");
		
		boolean r = intent.getBooleanExtra("CloseFloatWindow", false);

		if (r) {
			((MainActivity)owner.getActivity()).clearSleep();
		} else {
			if(((MainActivity)owner.getActivity()).isSleeping() == false) {
				if(((MainActivity)owner.getActivity()).hasPendingItems()) {
					((MainActivity)owner.getActivity()).onSleepFinished();
				}
				else
					((MainActivity)owner.getActivity()).onSleepFailed();
				return;
			}
			owner.pendingPackages.remove(0);

			r = intent.getBooleanExtra("result", false);

			if (r)
				((MainActivity)owner.getActivity()).incrementSuccess();
			else
				((MainActivity)owner.getActivity()).incrementFail();

			
			
			handler.post(new SleepResultRunnable(this));
		}
	}

}
