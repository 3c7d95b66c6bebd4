/*
 * Serializable SD card state that Device updates in place. healthState also serves as the
 * SD-present flag, and recordState as the SD recording flag.
 */
package com.obrerix.joytrip.device;

import java.io.Serializable;

public class SDCardBean implements Serializable {
    private static final long serialVersionUID = 5784203319450923705L;
    public boolean healthState;//SD卡健康状态
    public boolean recordState;//录像状态
    public int videoNumber;//视频数量
    public int lockedVideoNumber;//锁定视频数量
    public int photoNumber;//照片数量
    public long totalCapacity;//总容量
    public long freeCapacity;//剩余容量
}
