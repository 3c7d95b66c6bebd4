/*
 * Integer codes for SD file categories, numbered 1 to 4.
 */
package com.obrerix.joytrip.device;

public class FileType {
    public static final int VIDEO = 1;
    public static final int LOCKED_VIDEO = 2;
    public static final int PHOTO = 3;
    public static final int LOCKED_PHOTO = 4;
}
