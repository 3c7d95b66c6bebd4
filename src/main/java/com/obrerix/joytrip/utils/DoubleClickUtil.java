/*
 * Keeps one global record of the last accepted tap, shared by all views and guarded by the class
 * lock.
 */
package com.obrerix.joytrip.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Debounces taps: only the view id and time of the last accepted tap are kept.
 */
public class DoubleClickUtil {
    private static int lastClickViewId = View.NO_ID;
    private static long lastClickTime;

    /**
     * True when the same view was tapped again within ms of its last accepted tap. A dropped tap
     * does not restart the interval.
     */
    public static synchronized boolean isFastDoubleClick(View view, long ms) {
        long now = SystemClock.elapsedRealtime();
        // Example with ms 500: taps on the same view at 0, 300 and 600 ms give false, true, false,
        // because 600 − 0 is not under 500. A tap on another view is always accepted and becomes
        // the new record.
        if (view.getId() == lastClickViewId && now - lastClickTime < ms) {
            return true;
        }
        lastClickViewId = view.getId();
        lastClickTime = now;
        return false;
    }
}
