/*
 * Int codes for an SD file's download progress, kept in SDFileBean.downloadState.
 */
package com.obrerix.joytrip.bean;

public class DownloadState {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_WAIT_FOR_DOWNLOAD = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DOWNLOADED = 3;
}
