/*
 * Static helpers that act on an activity's window and decor-view flags. They make the status bar
 * transparent with content laid out beneath it, pick the icon colour, set a solid colour, and
 * switch whether the layout root pads itself below the bar.
 */
package com.obrerix.joytrip.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for the activities, which draw their own title bars.
 */
public class StatusBarUtil {

    /**
     * true keeps the content view below the status bar; false lets it draw under it.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout the activity set; before
        // setContentView there is none, and the call does nothing.
        View rootView = content.getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Makes the status bar fully transparent, with the window drawing behind it.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the window draws the bar background itself, so the
        // colour set below is what shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces every other visibility flag, including the light-status-bar flag, so call
        // setStatusBarDarkTheme after this method and not before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * true asks for dark status bar icons, false for light ones. Returns false where the system
     * can't change them (before Android M).
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is flipped, so the layout flags set by
        // setTranslucentStatus are kept.
        int visibility = decorView.getSystemUiVisibility();
        if (dark) {
            // The flag names a light bar, which the system pairs with dark icons; that is why dark
            // sets it.
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
