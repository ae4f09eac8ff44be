package com.dravavel.apphypnotist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class SleepResultReceiver extends BroadcastReceiver {
	final MainFragment owner;
	private Handler handler = new Handler();

	public SleepResultReceiver(MainFragment mainFragment) {
		owner = mainFragment;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SleepIt", "SleepResultBroadcastReceiver.onReceive Enter");
		
		boolean r = intent.getBooleanExtra("CloseFloatWindow", false);

		if (r) {
			((MainActivity)owner.c()).clearSleep();
		} else {
			if(((MainActivity)owner.c()).isSleeping() == false) {
				if(((MainActivity)owner.c()).hasPendingItems()) {
					((MainActivity)owner.c()).onSleepFinished();
				}
				else
					((MainActivity)owner.c()).onSleepFailed();
				return;
			}
			owner.pendingPackages.remove(0);

			r = intent.getBooleanExtra("result", false);

			if (r)
				((MainActivity)owner.c()).incrementSuccess();
			else
				((MainActivity)owner.c()).incrementFail();

			
			
			handler.post(new SleepResultRunnable(this));
		}
	}

}
