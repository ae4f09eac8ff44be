/*
 * Runnable that ends the process with exit status 0 when run; HomeKeyReceiver posts it shortly
 * after finishing the activity.
 */
package com.dravavel.apphypnotist;

class DelayedExitTask implements java.lang.Runnable {
    final HomeKeyReceiver receiver;

    DelayedExitTask(final HomeKeyReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
