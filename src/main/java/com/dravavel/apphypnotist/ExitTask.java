/*
 * Runnable that terminates the whole process with exit status 0 as soon as it runs.
 */
package com.dravavel.apphypnotist;

class ExitTask implements java.lang.Runnable {
    final MainActivity activity;

    ExitTask(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
