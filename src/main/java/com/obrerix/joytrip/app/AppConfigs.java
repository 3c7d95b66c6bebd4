/*
 * Builds storage locations for captured and downloaded media. Two public DCIM folder paths are
 * fixed when the class loads. Timestamped capture paths and suffixed download paths are built
 * inside the app's own external DCIM folder. createFileDirectory makes the two public folders, but
 * only below Android 10.
 */
package com.obrerix.joytrip.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AppConfigs {

    // 应用私有目录
    public final static String FILE_PATH = "JoyTrip";

    // 应用私有目录
    public final static String DOWNLOAD_FILE_PATH = FILE_PATH + "_SD";

    // 应用内容存张路径
    public final static String DEFAULT_SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + FILE_PATH + File.separator;

    // 应用内容存张路径
    public final static String DEFAULT_DOWNLOAD_SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + DOWNLOAD_FILE_PATH + File.separator;

    public final static String LOCAL_VIDEO_SUFFIX = ".mp4";
    public final static String LOCAL_PICTURE_SUFFIX = ".png";

    private final static String SNAP_DIR_NAME = "Photo";

    private final static String RECORD_DIR_NAME = "Video";

    public static String getFileNameFromDate2(Context context, boolean isVideo) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; //+1 是因为0为1月
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        String suffix = isVideo ? "mp4" : "png";

        // Every field is zero-padded: at hour 9, minute 5, second 7 the time part is 090507. Two
        // captures in the same second therefore get the same name.
        String fileName = String.format(Locale.getDefault(), "%04d-%02d-%02d-%02d%02d%02d.%s", year, month, day, hour, min, sec, suffix);
        return context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + fileName;
    }

    public static String getTempDownloadFilePath(Context context, String fileName, long timeStamp) {
        String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The name is split at its last dot and the timestamp goes before it, so clip.mp4 with
        // 12345 becomes clip-12345.mp4. A name with no dot gives index -1, and substring then
        // throws.
        int index = fileName.lastIndexOf(".");
        String nameNoExtension = fileName.substring(0, index);
        String extension = fileName.substring(index);
        return dirPath + File.separator + nameNoExtension + "-" + timeStamp + extension;
    }

    /**
     * 创建要保存的文件目录
     */
    public static void createFileDirectory() {
        // From API 29 (Android 10) on, this method creates nothing, so the File-based DCIM folders
        // exist only if something else makes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }

        File localFilePath = new File(DEFAULT_SAVE_PATH);
        if (!localFilePath.exists()) {
            localFilePath.mkdirs();
        }
        File tempFilePath = new File(DEFAULT_DOWNLOAD_SAVE_PATH);
        if (!tempFilePath.exists()) {
            tempFilePath.mkdirs();
        }
    }


}
