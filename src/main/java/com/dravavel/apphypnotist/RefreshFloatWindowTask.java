/*
 * Keeps the overlay in step with the service, and RefreshTimerTask posts it to the service
 * handler. It creates the window when isWhitelistedTop is true, none is showing and the service is
 * not stopped. It destroys a showing window once isWhitelistedTop turns false or stopped is set,
 * and otherwise changes nothing.
 */
package com.dravavel.apphypnotist;

import android.util.Log;

class RefreshFloatWindowTask implements java.lang.Runnable {
    final RefreshTimerTask task;

    RefreshFloatWindowTask(RefreshTimerTask timerTask) {
        super();
        this.task = timerTask;
    }

    @Override
    public void run() {
        if (task.service.isWhitelistedTop() && !FloatWindowManager.isShowing() && !task.service.stopped) {
            Log.i("SleepIt", "RefreshFloatWindowTask.CreateFloatWindow");
            FloatWindowManager.createFloatWindow(task.service.getApplicationContext());
        } else if ((!task.service.isWhitelistedTop() || task.service.stopped) && FloatWindowManager.isShowing()) {
            Log.i("SleepIt", "RefreshFloatWindowTask.DestoryFloatWindow");
            FloatWindowManager.destroyFloatWindow(task.service.getApplicationContext());
        }
    }
}
