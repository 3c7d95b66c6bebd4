/*
 * Battery level codes: 0, 1, 2 and 4, with 3 unused.
 */
package com.obrerix.joytrip.device;

public class BatteryQuantity {
    public static final int READY_SHUT = 0;
    public static final int NOMAL_1 = 1;
    public static final int NOMAL_2 = 2;
    public static final int ALREADY_FULL = 4;
}
