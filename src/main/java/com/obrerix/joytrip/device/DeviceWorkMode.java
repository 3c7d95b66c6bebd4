/*
 * Work mode codes, sent to the device cast to a byte.
 */
package com.obrerix.joytrip.device;

public class DeviceWorkMode {
    public static final int MODE_REALTIME = 0;//实时
    public static final int MODE_FILE = 1;//文件
}
