/*
 * Keeps user settings in one SharedPreferences file, JoyTrip.pref, opened in private mode through
 * a lazily built singleton. Each setting pairs a key constant with a default. Its getter returns
 * the default until a value has been stored, and its setter writes with apply(). The settings
 * cover first run, privacy consent, where captures are saved, recording resolution, image
 * mirroring and flipping, the reversing guide lines and a delete prompt.
 */
package com.obrerix.joytrip.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppPrefs {

    /**
     * Source-retained int definition: lint flags any value other than RESOLUTION_640_480 or
     * RESOLUTION_1280_720 passed to or returned from the annotated methods. At runtime any int is
     * stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RESOLUTION_640_480, RESOLUTION_1280_720})
    public @interface RecordResolution {
    }

    // 首次运行
    private static final String RUN_FIRST = "RUN_FIRST";
    /**
     * True, so a fresh install reports a first run until setRunFirst(false) is called.
     */
    private static final boolean bRUN_FIRST = true;

    /**
     * The save destination values are 0, 1 and 3; setFileSaveDestination stores whatever int it
     * receives without checking it.
     */
    public static final int TYPE_ONLY_PHONE = 0;
    public static final int TYPE_ONLY_SD = 1;
    public static final int TYPE_BOTH_PHONE_SD = 3;

    private static final String PREF_NAME = "JoyTrip.pref";

    // 隐私政策弹窗
    private static final String PREF_PRIVACY_POLICY_AGREEMENT = "perf_privacy_policy_agreement";

    private static final boolean DEFAULT_PRIVATE_POLICY_AGREEMENT = false;

    // 图片录音保存路径设置

    public static final String PREF_FILE_SAVE_DESTINATION = "pref_file_save_destination";
    private static final int DEFAULT_FILE_SAVE_DESTINATION = TYPE_ONLY_PHONE;

    // 分辨率类型
    public static final int RESOLUTION_640_480 = 0;
    public static final int RESOLUTION_1280_720 = 1;
    private static final String PREF_RECORD_RESOLUTION = "pref_record_resolution";


    // 左右镜像
    private static final String PREF_ROTATE_MIRROR = "pref_rotate_mirror";
    /**
     * Mirroring defaults to on, and vertical flip defaults to off.
     */
    private static final boolean DEFAULT_ROTATE_MIRROR = true;

    // 上下颠倒
    private static final String PREF_ROTATE_VERTICAL = "pref_rotate_vertical";
    private static final boolean DEFAULT_ROTATE_VERTICAL = false;

    // 倒车线显示状态(宽高显示的显示与隐藏)
    private static final String PREF_REVERSE_AID_LINE_STATUS = "pref_reverse_aid_line_status";
    /**
     * Guide lines show by default; their width and height settings below default to 0.7 and 0.4.
     */
    private static final boolean DEFAULT_REVERSE_AID_LINE_STATUS = true;

    // 宽度百分比
    public static final String PREF_REVERSE_AID_LINE_WIDTH_PERCENT = "pref_reverse_aid_line_width_percent";
    public static final float DEFAULT_WIDTH_PERCENT = 0.7F;

    // 高度百分比
    public static final String PREF_REVERSE_AID_LINE_HEIGHT_PERCENT = "pref_reverse_aid_line_height_percent";
    public static final float DEFAULT_HEIGHT_PERCENT = 0.4F;

    // 删除单个本地文件的提示
    private static final String PREF_DISPLAY_DELETE_SINGLE_LOCAL_FILE_TIPS = "PREF_DISPLAY_DELETE_SINGLE_LOCAL_FILE_TIPS";
    private static final boolean DEFAULT_DISPLAY_DELETE_SINGLE_LOCAL_FILE_TIPS = true;


    /**
     * Held for the life of the process; only the SharedPreferences from the first Context is kept,
     * not the Context itself.
     */
    private static AppPrefs instance;

    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each build an instance. Once the instance exists, later
     * Context arguments are ignored.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public boolean getRunFirst() {
        return prefs.getBoolean(RUN_FIRST, bRUN_FIRST);
    }

    public void setRunFirst(boolean bool) {
        // apply() updates the in-memory values at once, so a following get sees the new value. It
        // writes to disk in the background and reports no failure.
        prefs.edit().putBoolean(RUN_FIRST, bool).apply();
    }

    public boolean getPrivacyPolicyAgreement() {
        return prefs.getBoolean(PREF_PRIVACY_POLICY_AGREEMENT, DEFAULT_PRIVATE_POLICY_AGREEMENT);
    }

    public void setPrivacyPolicyAgreement(boolean bool) {
        prefs.edit().putBoolean(PREF_PRIVACY_POLICY_AGREEMENT, bool).apply();
    }

    public int getFileSaveDestination() {
        return prefs.getInt(PREF_FILE_SAVE_DESTINATION, DEFAULT_FILE_SAVE_DESTINATION);
    }

    public void setFileSaveDestination(int state) {
        prefs.edit().putInt(PREF_FILE_SAVE_DESTINATION, state).apply();
    }

    public @RecordResolution
    int getRecordResolution() {
        return prefs.getInt(PREF_RECORD_RESOLUTION, RESOLUTION_640_480);
    }

    public void setRecordResolution(@RecordResolution int state) {
        prefs.edit().putInt(PREF_RECORD_RESOLUTION, state).apply();
    }

    public boolean getRotateMirror() {
        return prefs.getBoolean(PREF_ROTATE_MIRROR, DEFAULT_ROTATE_MIRROR);
    }

    public void setRotateMirror(boolean bool) {
        prefs.edit().putBoolean(PREF_ROTATE_MIRROR, bool).apply();
    }

    public boolean getRotateVertical() {
        return prefs.getBoolean(PREF_ROTATE_VERTICAL, DEFAULT_ROTATE_VERTICAL);
    }

    public void setRotateVertical(boolean bool) {
        prefs.edit().putBoolean(PREF_ROTATE_VERTICAL, bool).apply();
    }

    public boolean getReverseAidLineStatus() {
        return prefs.getBoolean(PREF_REVERSE_AID_LINE_STATUS, DEFAULT_REVERSE_AID_LINE_STATUS);
    }

    public void setReverseAidLineStatus(boolean bool) {
        prefs.edit().putBoolean(PREF_REVERSE_AID_LINE_STATUS, bool).apply();
    }

    public float getReverseAidLineWidthPercent() {
        return prefs.getFloat(PREF_REVERSE_AID_LINE_WIDTH_PERCENT, DEFAULT_WIDTH_PERCENT);
    }

    public void setReverseAidLineWidthPercent(float bool) {
        prefs.edit().putFloat(PREF_REVERSE_AID_LINE_WIDTH_PERCENT, bool).apply();
    }

    public float getReverseAidLineHeightPercent() {
        return prefs.getFloat(PREF_REVERSE_AID_LINE_HEIGHT_PERCENT, DEFAULT_HEIGHT_PERCENT);
    }

    public void setReverseAidLineHeightPercent(float bool) {
        prefs.edit().putFloat(PREF_REVERSE_AID_LINE_HEIGHT_PERCENT, bool).apply();
    }


    public boolean getDisplayDeleteSingleLocalFileTips() {
        return prefs.getBoolean(PREF_DISPLAY_DELETE_SINGLE_LOCAL_FILE_TIPS, DEFAULT_DISPLAY_DELETE_SINGLE_LOCAL_FILE_TIPS);
    }

    public void setDisplayDeleteSingleLocalFileTips(boolean bool) {
        prefs.edit().putBoolean(PREF_DISPLAY_DELETE_SINGLE_LOCAL_FILE_TIPS, bool).apply();
    }

}
