/*
 * Six short date-time fields; FileBean.compareTo passes them unchanged into Calendar.set.
 */
package com.obrerix.joytrip.bean;

import java.io.Serializable;

// 时间格式类
public class TimeBean implements Serializable {
    private static final long serialVersionUID = 5914038047787115502L;

    public short year;
    public short month;
    public short day;
    public short hour;
    public short minute;
    public short second;
}
