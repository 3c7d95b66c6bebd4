/*
 * Resolution codes that Device.configureResolution maps to record width and height.
 */
package com.obrerix.joytrip.device;

public class ResolutionType {
    public static final int TYPE_640_480 = 0;
    public static final int TYPE_640_360 = 1;
    public static final int TYPE_1280_720 = 2;
    public static final int TYPE_1920_1080 = 3;
}
