/*
 * One list row: display name, row type and backing data index.
 */
package com.obrerix.joytrip.bean;

public class LocalFileItemBean {
    // list 显示的类型
    public String itemName;
    public int itemType;

    // 对应的数据索引
    public int realDataSetIndex;
    public LocalFileBean localFileBean = null;
}
