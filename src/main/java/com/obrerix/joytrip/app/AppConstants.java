/*
 * Shared constants: Handler message codes, request codes, Bundle and Intent extra keys, file type
 * labels, two process-wide mutable flags and the Wi-Fi address prefixes of supported devices. The
 * message codes fall into bands. 0x191 to 0x197 cover device and local list state. 0x1F4 to 0x1FA
 * cover permissions, timeouts and notices. 0x258 upward covers download, delete and list loading.
 */
package com.obrerix.joytrip.app;

/**
 * 应用公用常量类
 */
public class AppConstants {


    public static final int MSG_AVAILABLE_DEVICE_CONNECTED = 0x191;


    public static final int MSG_VALID_DEVICE_CONNECTED = 0x192;
    public static final int MSG_GET_WIFI_BOARD_INFO = 0x192;

    public static final int MSG_NO_AVAILABLE_DEVICE = 0x193;

    public static final int MSG_READ_LOCAL_FILE_LIST_SUCCESS = 0x194;

    public static final int MSG_NO_LOCAL_FILE_EXIST = 0x195;

    public static final int MSG_DETECT_LENS_CONNECTE_STATE = 0x196;

    public static final int MSG_LENS_DISCONNECT = 0x197;




    // handler message what区分 请求权限
    public static final int MSG_STORAGE_PERMISSION_GRANTED = 0x1F4;

    /**
     * The download codes run downward from 0x25C to 0x258, with the per-file finish and the URI
     * update at 0x25D and 0x25E.
     */
    public static final int MSG_DOWNLOAD_SKIP_CURRENT_FILE = 0x25C;
    public static final int MSG_DOWNLOAD_UPDATE_DOWNLOAD_PERCENTAGE = 0x25B;
    public static final int MSG_DOWNLOAD_FINISHED = 0x25A;
    public static final int MSG_DOWNLOAD_TIME_OUT =0x259;
    public static final int MSG_DOWNLOAD_NEW_FILE = 0x258;


    /**
     * Request codes sit at 0x12C and 0x12D, below every message code band.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 0x12C;

    // handler message what区分 请求连接WiFi
    public static final int REQUEST_CONNECT_WIFI = 0x12D;

    public static final int MSG_DOWNLOAD_A_FILE_FINISHED = 0x25D;

    public static final int MSG_RECEIVE_BMP_TIMEOUT = 0x1F5;

    public static final int MSG_CHECKOUT_WORK_MODE = 0x1F6;

    public static final int MSG_READ_SD_FILE_LIST_TIMEOUT = 0x1F7;

    public static final int MSG_DEVICE_DISCONNECT_NOTICE = 0x1FA;

    public static final int MSG_READ_SD_FILE_LIST_SUCCESS =0x1F8;

    public static final int MSG_UPDATE_A_FILE_URI = 0x25E;
    public static final int MSG_HIDE_ICON = 0x1F9;
    public static final int MSG_DELETE_FILE = 0x262;
    public static final int MSG_DELETE_FILE_TIME_OUT = 0x263;
    public static final int MSG_DELETE_FILE_FINISHED =0x264;

    public static final int MSG_DELETE_A_FILE_FINISHED = 0x265;
    public static final int MSG_DELETE_SD_FILE_LIST_FINISHED = 0x266;


    public static final int MSG_LOAD_LIST = 0x26C;
    public static final int MSG_LOAD_FINISHED = 0x26D;
    public static final int MSG_LOAD_LOCAL_FILE_LIST = 0x277;


    public static final String BUNDLE_CURRENT_POSITION = "position";



    /**
     * These use the same folder names under DCIM as AppConfigs.FILE_PATH and DOWNLOAD_FILE_PATH,
     * so relative and absolute paths name the same folders; change them together.
     */
    public static final String RELATIVE_PATH = "DCIM/JoyTrip/";

    public static final String DOWNLOAD_RELATIVE_PATH = "DCIM/JoyTrip_SD/";

    public static final String FILE_URI = "FileUri";
    public static final String FILE_NAME = "FileName";
    public static final String FILE_TYPE = "FileType";
    public static final String FILE_PATH = "FilePath";


    public static final String EVENT_SINGLE_TAP = "EVENT_SINGLE_TAP";

    public static final String FILE_TYPE_VIDEO = "Video";

    public static final String FILE_TYPE_IMAGE = "Image";

    public final static String ONLINE_FILE_LENGTH = "onlineFileLength";
    public final static String ONLINE_FILE_NAME = "onlineFileName";

    /**
     * Public static and not final, defaulting to false: any code can change them, and every reader
     * in the process sees the new value.
     */
    public static boolean bIsBabyCamera = false;
    public static boolean bIsEWH3909 = false;

    /**
     * Ten prefixes, with the third octet running from 25 to 34. Each ends in a dot, so the whole
     * third octet is part of the match.
     */
    public final static String[] supportWifiIps = {
            "192.168.25.",
            "192.168.26.",
            "192.168.27.",
            "192.168.28.",
            "192.168.29.",
            "192.168.30.",
            "192.168.31.",
            "192.168.32.",
            "192.168.33.",
            "192.168.34.",
    };
}
