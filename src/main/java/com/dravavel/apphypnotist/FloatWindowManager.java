/*
 * Holds at most one FloatWindow in static state shared across the process, and adds it to the
 * system window manager as an overlay. createFloatWindow and destroyFloatWindow switch that single
 * instance on and off, and isShowing reports whether it exists. updateFloatWindow forwards state
 * codes to the instance and does nothing while none exists.
 */
package com.dravavel.apphypnotist;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {
    private static FloatWindow floatWindow;
    private static WindowManager windowManager;
    /**
     * Built on the first create and reused by every later window, because destroyFloatWindow
     * leaves it set.
     */
    private static WindowManager.LayoutParams layoutParams;

    /**
     * State codes: 0 shows sleeping with totalJobs, 1 shows finish, 2 updates progress with both
     * counts and 3 shows cancel. Any other value changes nothing.
     */
    public static void updateFloatWindow(int state, int totalJobs, int completedJobs) {
        Log.i("SleepIt", "FloatWindowManager UpdateFloatWindow Enter");

        if (floatWindow != null) {
            if (state == 0) {
                floatWindow.showSleeping(totalJobs);
            } else if (state == 1) {
                floatWindow.showFinish();
            } else if (state == 2) {
                floatWindow.updateProgress(totalJobs, completedJobs);
            } else if (state == 3) {
                floatWindow.showCancel();
            }

            Log.i("SleepIt", "FloatWindowManager UpdateFloatWindow Leave");
        }
    }

    public static void createFloatWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        // A call made while a window exists returns without adding a second view.
        if (floatWindow == null) {
            floatWindow = new FloatWindow(context);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                // TYPE_PHONE draws above other apps. NOT_FOCUSABLE with NOT_TOUCH_MODAL sends key
                // input, and touches outside the view, to the windows behind it.
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                     WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            windowManager.addView(floatWindow, layoutParams);
        }
    }

    public static boolean isShowing() {
        return floatWindow != null;
    }

    public static void destroyFloatWindow(Context context) {
        Log.i("SleepIt", "FloatWindowManager DestoryFloatWindow Enter");
        if (floatWindow != null) {
            Log.i("SleepIt", "FloatWindowManager DestoryFloatWindow mFloatWindow != null");
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(floatWindow);
            // Clearing the field makes isShowing false and lets the next createFloatWindow build a
            // new view.
            floatWindow = null;
        }
        Log.i("SleepIt", "FloatWindowManager DestoryFloatWindow Leave");
    }

    /**
     * The first context passed in supplies the WindowManager that every later call reuses.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
