/*
 * A file on the camera's SD card, with list selection, thumbnail and download progress state, plus
 * its content URI once stored.
 */
package com.obrerix.joytrip.bean;

import androidx.annotation.Nullable;

// 用于摄像头端对sd卡 图片、视频文件管理的数据封装类
public class SDFileBean extends FileBean {

    private static final long serialVersionUID = 4535676628348031447L;

    public boolean isChecked = false;

    public boolean isThumbnailDownload = false;


    public int downloadState = DownloadState.STATE_NORMAL;

    public int downloadPercentage = 0;
    public String contentUri = null;


    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof SDFileBean) {
            SDFileBean other = (SDFileBean) obj;
            // Equality uses fileName only, so size, time and download state are ignored.
            return fileName.equals(other.fileName);
        }
        return false;
    }
}
