package com.dravavel.apphypnotist;

class FloatWindowUpdater implements java.lang.Runnable {
    final FloatWindowService service;

    FloatWindowUpdater(FloatWindowService floatWindowService) {
        super();
        service = floatWindowService;
    }

    /**
     * Makes sure the window exists before pushing state and both job counts.
     */
    @Override
    public void run() {
        if (!FloatWindowManager.isShowing())
        {
            FloatWindowManager.createFloatWindow(service.getApplicationContext());
        }
        FloatWindowManager.updateFloatWindow(service.state, service.totalJobs, service.completedJobs);
    }
}
