/*
 * Binder that carries a FloatWindowService; getService hands back that same instance, so whoever
 * holds the binder can call the service directly.
 */
package com.dravavel.apphypnotist;

import android.os.Binder;
import android.util.Log;

public class LocalBinder extends Binder {
    final FloatWindowService service;

    public LocalBinder(FloatWindowService floatWindowService) {
        super();
        this.service = floatWindowService;
    }

    FloatWindowService getService() {
        Log.i("SleepIt", "FloatWindowService.getService Enter");
        return service;
    }
}
