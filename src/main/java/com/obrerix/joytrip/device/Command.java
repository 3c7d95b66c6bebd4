/*
 * Builds the request byte arrays for the camera. Each call returns a new array, so a caller may
 * change one without affecting later calls. The time bytes are read from the phone clock at the
 * moment of the call.
 */
package com.obrerix.joytrip.device;

import java.util.Calendar;

/**
 * Request bytes that Device writes to the camera.
 */
public class Command {

    /**
     * Board-info request, sent as the heartbeat: a length byte counting the bytes after it, then
     * the command byte.
     */
    public static byte[] getWifiBoardInfo() {
        // The length byte is 1 because exactly one byte, the command 0x01, follows it.
        return new byte[]{1, 0x01};
    }

    /**
     * The phone's date and time in 7 bytes: year high byte, year low byte, month 1-12, day, hour,
     * minute, second.
     */
    public static byte[] getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // The year is split high byte first; for example, 0x07D0 is sent as 0x07 and then 0xD0.
        int year = calendar.get(Calendar.YEAR);
        // Calendar months run 0-11, hence the +1, and HOUR_OF_DAY gives 0-23. Each byte cast keeps
        // only the low 8 bits, and these fields all fit in that range.
        return new byte[]{
                (byte) (year >> 8),
                (byte) year,
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH),
                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND)
        };
    }
}
