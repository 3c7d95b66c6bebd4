// Stand-in for com.obrerix.wifination.GP4225_Device (the camera's native Wi-Fi library), written
// from the app's callers: the last status read from the DV camera, and the file-list and
// file-delete replies.
package com.obrerix.wifination;

import java.util.ArrayList;
import java.util.List;

/**
 * Filled by wifination.na4225_ReadStatus before it posts "GP4225_GetStatus".
 */
public class GP4225_Device {
    /** Work mode: 0 live view, 1 file mode. */
    public int nMode;
    /** An SD card is in the camera. */
    public boolean bSD;
    /** The camera is recording onto its SD card. */
    public boolean bSDRecording;
    /** Battery level, 0..4 (4 = full). */
    public int nBattery;
    public int VideosCount;
    public int LockedCount;
    public int PhotoCount;
    /** Total and free bytes of the SD card. */
    public long nSDAllSize;
    public long nSDAvaildSize;

    /**
     * One file on the SD card. As a "GP4225_DeleteFile" reply, nLength 0 means deleted and any
     * other value means not deleted.
     */
    public static class MyFile {
        public String sFileName;
        /** Path on the card, e.g. "Video/20240102_030405.mp4". */
        public String sPath;
        public int nLength;

        public MyFile() {
        }

        public MyFile(String sFileName, String sPath, int nLength) {
            this.sFileName = sFileName;
            this.sPath = sPath;
            this.nLength = nLength;
        }
    }

    /**
     * One page of a file list ("GP4225_RevFiles").
     */
    public static class GetFiles {
        public List<MyFile> files = new ArrayList<>();
    }
}
