/*
 * Acts on the close-system-dialogs broadcast only when its reason extra is homekey. While the
 * activity reports sleeping, it shows the home_tips toast. Otherwise, if the activity is resumed,
 * it finishes the activity and posts a DelayedExitTask that ends the process 100 ms later.
 */
package com.dravavel.apphypnotist;

import android.util.Log;

class HomeKeyReceiver extends android.content.BroadcastReceiver {
    final MainActivity activity;
    final String reasonKey;
    final String homeKeyValue;

    HomeKeyReceiver(final MainActivity activity) {
        super();
        this.activity = activity;

        reasonKey = "reason";
        homeKeyValue = "homekey";
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        String action = intent.getAction();
        if (!action.equals(android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) return;

        String reason = intent.getStringExtra(reasonKey);
        Log.i("SleepIt", "MainActivity.KEYDOWN Enter" + reason);
        // reason is tested for null first, so equals is never called on it; any other reason value
        // is ignored.
        if (reason == null || !reason.equals(homeKeyValue)) return;

        Log.i("SleepIt", "MainActivity onHomeKeyDown Enter");
        if (activity.isSleeping()) {
            android.widget.Toast.makeText(activity.getApplicationContext(), R.string.home_tips, android.widget.Toast.LENGTH_LONG).show();
        } else if (activity.resumed) {
            activity.finish();
            // The new Handler binds to the looper of the thread running onReceive, so the exit
            // runs there 100 ms after finish is requested.
            new android.os.Handler().postDelayed(new DelayedExitTask(this), 100);
        }
    }
}
