/*
 * Holds the counters of one delete batch: files deleted, files failed and files requested.
 */
package com.obrerix.joytrip.ui.album.sd;

public class DeleteFileStateBean {

    //完成数量
    public int successNum;

    //失败数量
    public int failedNum;

    //总数量
    public int totalNum;
}
