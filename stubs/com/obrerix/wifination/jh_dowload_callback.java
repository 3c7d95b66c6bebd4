// Stand-in for com.obrerix.wifination.jh_dowload_callback (the camera's native Wi-Fi library),
// written from the app's callers: one progress report of an SD-card download ("DownloadFile").
package com.obrerix.wifination;

public class jh_dowload_callback {
    /** 0 while the download goes well; non-zero when it failed (e.g. no such file on the card). */
    public int nError;
    /** Progress in per mille, 0..1000; 1000 is posted once the copy is complete and closed. */
    public int nPercentage;
    /** Name of the card file being downloaded. */
    public String sFileName;

    public jh_dowload_callback() {
    }

    public jh_dowload_callback(String sFileName, int nError, int nPercentage) {
        this.sFileName = sFileName;
        this.nError = nError;
        this.nPercentage = nPercentage;
    }
}
