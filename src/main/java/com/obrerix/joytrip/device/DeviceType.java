/*
 * Device type codes; TYPE_UNDEFINE (-1) holds until a reply sets the type.
 */
package com.obrerix.joytrip.device;

public class DeviceType {
    public static final int TYPE_UNDEFINE = -1;//未定
    public static final int TYPE_NOT_DV = 0;
    public static final int TYPE_DV = 1;
}
