package com.dravavel.apphypnotist;

class FloatWindowUpdater implements java.lang.Runnable {
    final FloatWindowService service;

    FloatWindowUpdater(FloatWindowService floatWindowService) {
        super();
        service = floatWindowService;
    }

    /**
     * Makes sure the window exists before pushing state. service.timeout goes in as totalJobs and
     * service.limit as completedJobs.
     */
    @Override
    public void run() {
        if (!FloatWindowManager.isShowing())
        {
            FloatWindowManager.createFloatWindow(service.getApplicationContext());
        }
        FloatWindowManager.updateFloatWindow(service.state, service.timeout, service.limit);
    }
}
