package com.dravavel.apphypnotist;

/**
 * Runs on the Timer's thread. It only posts work, so the window is touched on the handler's
 * thread.
 */
class RefreshTimerTask extends java.util.TimerTask {
    final FloatWindowService service;

    RefreshTimerTask(FloatWindowService floatWindowService) {
        super();
        service = floatWindowService;
    }

    @Override
    public void run() {
        // hand the refresh over to the service's handler thread
        service.handler.post(new RefreshFloatWindowTask(this));
    }
}
