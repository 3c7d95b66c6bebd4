/*
 * Static helpers for disk space through StatFs, for dp and pixel conversion by display density,
 * and for an Android 10 check, plus VENDOR, the folder name that FileList builds its DCIM paths
 * from.
 */
package com.obrerix.joytrip.utils;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import java.io.File;

public class Storage {

    public static final String VENDOR = "JoyTrip";
    /**
     * Capacity in bytes is block size times block count; any failure yields 0.
     */
    public static long getTotalSize(String path) {
        try {
            File homeDir = new File(path);
            StatFs homeStat = new StatFs(homeDir.getPath());
            return homeStat.getBlockSizeLong() * homeStat.getBlockCountLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }



    /**
     * Returns free space in the app's external files directory in decimal megabytes, e.g.
     * 2,500,000,000 bytes gives 2500; returns -1 if that directory is unavailable or on error.
     */
    public static long getAvailableSize(Context context) {
        try {
            File appRootFile = context.getExternalFilesDir(null);
            if (appRootFile != null) {

                long sizeM = getAvailableSize(appRootFile.getAbsolutePath());
                if(sizeM>0)
                {
                    sizeM = sizeM/(1000*1000L);
                }

                return  sizeM;
            } else {
                return -1;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static long getAvailableSize(String path) {
        try {
            File homeDir = new File(path);
            StatFs homeStat = new StatFs(homeDir.getPath());
            return homeStat.getBlockSizeLong() * homeStat.getAvailableBlocksLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest integer: 10 dp at density
     * 2.75 is 27.5, which gives 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }

    public static float dip2pxF(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return  dpValue * scale ;
    }

    /**
     * Uses the same rounding as dip2px: 28 px at density 2.75 is about 10.18, which gives 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
