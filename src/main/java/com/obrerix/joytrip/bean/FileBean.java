/*
 * Serializable record of a file on the camera's SD card: type, name, size, permission, time and
 * path. Records sort oldest first by their TimeBean fields.
 */
package com.obrerix.joytrip.bean;

import java.io.Serializable;
import java.util.Calendar;

// 用于摄像头端对sd卡 图片、视频文件管理的数据封装类
public class FileBean implements Serializable, Comparable<FileBean> {

    private static final long serialVersionUID = 7853924423118213787L;

    public int fileType;
    public String fileName;
    public long fileSize;
    public int filePermission;
    public TimeBean fileTime = new TimeBean();
    public String filePath;


    @Override
    public int compareTo(FileBean fileBean) {
        // getInstance() holds the current milliseconds, which set() keeps: clear() first, so
        // equal times compare equal.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.clear();
        // TimeBean.month goes straight into Calendar.set, which counts January as 0. Both sides
        // shift equally, so the ordering holds either way.
        calendar1.set(fileTime.year, fileTime.month, fileTime.day, fileTime.hour, fileTime.minute, fileTime.second);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.clear();
        TimeBean timeBean2 = fileBean.fileTime;
        calendar2.set(timeBean2.year, timeBean2.month, timeBean2.day, timeBean2.hour, timeBean2.minute, timeBean2.second);

        return calendar1.compareTo(calendar2);
    }
}
