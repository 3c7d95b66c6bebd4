/*
 * Keeps the app's cached view of one camera (link, type, work mode, battery, SD card) and turns
 * method calls into native wifination commands. The setters fed by status replies (setConnected,
 * setDeviceType, updateWorkMode, setSdExistence, setSDRecordState, updateBatteryDegree) post an
 * EventBus event, tagged with a DeviceEvent constant and carrying the new value, only when the
 * value differs from the cache. start and stop are paired through hasInit, so repeated calls do
 * nothing. Both stop and a lost link clear the cache through reset. Command methods such as
 * switchWorkMode only talk to the device; the cache follows when a later status reply is fed back
 * in.
 */
package com.obrerix.joytrip.device;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.wifination.wifination;

import org.simple.eventbus.EventBus;

public class Device {
    /**
     * Set by start and cleared by stop; it guards both, so a second start or a second stop returns
     * at once.
     */
    private boolean hasInit = false;
    private boolean isConnected;//与dv是否连接
    private int deviceType = DeviceType.TYPE_UNDEFINE;
    private boolean isRecording = false;
    /**
     * Cached mode taken from status replies through updateWorkMode; switchWorkMode never writes
     * it.
     */
    private int workMode = DeviceWorkMode.MODE_REALTIME;
    private int batteryDegree = 0;
    /**
     * reset swaps in a new instance, so a caller holding an earlier reference keeps the old
     * values.
     */
    private SDCardBean sdCardBean = new SDCardBean();
    private int recordTime;
    private boolean videoRotateVertical;
    private boolean osdStatus;
    /**
     * Starts at 0, which is TYPE_640_480, and is what configureResolution reads.
     */
    private int resolutionType;


    public Device(Context context) {
        reset();
    }

    public void start() {
        if (hasInit) return;
        hasInit = true;
        AppApplication.forceSendRequestByWifiData(true);//给dv发送数据
        // Blocks the calling thread for 250 ms after requests are switched to Wi-Fi and before the
        // native layer is initialised.
        SystemClock.sleep(250);
        wifination.naInit("");
        // Each start begins in realtime mode.
        wifination.na4225_SetMode((byte) DeviceWorkMode.MODE_REALTIME);


        wifination.naGetFirmwareVersion();
        wifination.naGetFirmwareVersion();
        wifination.naGetFirmwareVersion();
        Log.e("TAG", "Read FirmwareVersion");

        calibrateTime();
     }

    public void startVideo() {
        wifination.naSetRevBmp(true);//开始接收图传数据
    }

    public void stop() {//断开一个dv
        if (!hasInit) return;
        hasInit = false;
        // Stops the UDP reader before the native stop, then clears the cache; isConnected keeps
        // its value, so stop posts no connect event.
        wifination.naStopReadUdp();
        wifination.naStop();
        Log.e("TAG", "Camera Stop!!!");
        reset();
    }

    /**
     * Leaves hasInit, isConnected and resolutionType alone, so a stop() after a lost link still
     * stops the native side. deviceType goes back to TYPE_UNDEFINE without posting a type-changed
     * event.
     */
    private void reset() {
        deviceType = DeviceType.TYPE_UNDEFINE;
        isRecording = false;
        workMode = DeviceWorkMode.MODE_REALTIME;
        batteryDegree = 0;
        sdCardBean = new SDCardBean();
        videoRotateVertical = false;
        osdStatus = false;
        recordTime = 0;
    }

    /**********************************DEVICE STATUS**************************************/
    public void setConnected(boolean isConnected) {
        // Posts DEVICE_STATUS_CONNECT_CHANGED only on a real change. Example: two calls with false
        // give one event but two resets.
        boolean connectStatusChanged = false;
        if (this.isConnected != isConnected) {
            this.isConnected = isConnected;
            connectStatusChanged = true;
        }
        if (connectStatusChanged) {
            EventBus.getDefault().post(isConnected, DeviceEvent.DEVICE_STATUS_CONNECT_CHANGED);
        }
        // Runs on every false call, even when the flag was already false.
        if (!isConnected) {
            reset();
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setDeviceType(int deviceType) {
        boolean deviceTypeChanged = false;
        if (this.deviceType != deviceType) {
            this.deviceType = deviceType;
            deviceTypeChanged = true;
        }
        if (deviceTypeChanged) {
            EventBus.getDefault().post(deviceType, DeviceEvent.DEVICE_STATUS_DEVICE_TYPE_CHANGED);
        }
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Both supported modes send the same two calls: the mode as a byte, then
     * naStartRead20000_20001. Any other value sends nothing. workMode stays as it is until
     * updateWorkMode sees the device report the new mode.
     */
    public void switchWorkMode(int mode) {
        if (mode == DeviceWorkMode.MODE_REALTIME){
            wifination.na4225_SetMode((byte)mode);
            wifination.naStartRead20000_20001();
        }else if(mode == DeviceWorkMode.MODE_FILE){
            wifination.na4225_SetMode((byte)mode);
            wifination.naStartRead20000_20001();
        }
    }

    public int getWorkMode() {
        return workMode;
    }

    public void updateWorkMode(int workMode) {
        boolean workModeChanged = false;
        if (this.workMode != workMode) {
            this.workMode = workMode;
            workModeChanged = true;
        }
        if (workModeChanged) {
            EventBus.getDefault().post(workMode, DeviceEvent.DEVICE_STATUS_WORKMODE_CHANGED);
        }
    }

    public SDCardBean getSdCardBean() {
        return sdCardBean;
    }

    /**
     * Overwrites every SD field in place and posts no events. setSdExistence and setSDRecordState
     * compare against these fields, so they must run before this call or they see no change and
     * post nothing.
     */
    public void updateSDCardState(boolean healthState, boolean recordState,
                                  int videoNumber, int lockedVideoNumber, int photoNumber, long totalCapacity, long freeCapacity) {
        sdCardBean.healthState = healthState;
        sdCardBean.recordState = recordState;
        sdCardBean.videoNumber = videoNumber;
        sdCardBean.lockedVideoNumber = lockedVideoNumber;
        sdCardBean.photoNumber = photoNumber;
        sdCardBean.totalCapacity = totalCapacity;
        sdCardBean.freeCapacity = freeCapacity;
    }

    /**
     * Stores presence in healthState, the same field formatSD checks before formatting.
     */
    public void setSdExistence(boolean sdExistence) {
        boolean sdExistenceChanged = false;
        if (sdCardBean.healthState != sdExistence) {
            sdCardBean.healthState = sdExistence;
            sdExistenceChanged = true;
        }
        if (sdExistenceChanged) {
            EventBus.getDefault().post(sdExistence, DeviceEvent.DEVICE_STATUS_SD_EXIST);
        }
    }

    public boolean getSdExistence() {
        return sdCardBean.healthState;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Only caches the flag, with no event and no command; while it is true, configureResolution
     * returns without sending.
     */
    public void setRecordState(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public boolean isSDRecording() {
        return sdCardBean.recordState;
    }

    public void setSDRecordState(boolean isSDRecording) {
        boolean sdRecordingChanged = false;
        if (sdCardBean.recordState != isSDRecording) {
            sdCardBean.recordState = isSDRecording;
            sdRecordingChanged = true;
        }
        if (sdRecordingChanged) {
            EventBus.getDefault().post(sdCardBean.recordState, DeviceEvent.DEVICE_STATUS_SD_RECORDING_STATUS_CHANGED);
        }
    }

    public int getBatteryDegree() {
        return batteryDegree;
    }

    /**
     * Stores the raw battery number from the status reply.
     */
    public void updateBatteryDegree(int batteryDegree) {
        boolean batteryChanged = false;
        if (this.batteryDegree != batteryDegree) {
            this.batteryDegree = batteryDegree;
            batteryChanged = true;
        }
        if (batteryChanged) {
            EventBus.getDefault().post(batteryDegree, DeviceEvent.DEVICE_STATUS_BATTERY_CHANGED);
        }
    }

    public int getRecordDestination(Context context) {
        // Reads the destination from AppPrefs on every call instead of caching it.
        return AppPrefs.getInstance(context).getFileSaveDestination();
    }

    public void setRecordTime(int recordTime) {
        // Caches only; configRecordTime is what sends a record time to the camera.
        this.recordTime = recordTime;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRotateMirror(boolean enable) {
        wifination.naSetMirror(enable);//画面水平镜像
    }

    public void setRotateVertical(boolean enable) {
        wifination.naSetFilp(enable);//上下翻转
    }

    /**********************************DEVICE CONFIG**************************************/
    public void getWifiBoardInfo() {
        // Writes the board-info command bytes on port 20000, then asks the device for its status;
        // DeviceStartService calls this as its heartbeat.
        byte[] cmds = Command.getWifiBoardInfo();
        wifination.naWriteport20000(cmds, cmds.length);
        wifination.na4225_ReadStatus();
    }

    public void configureResolution() {
        // Sends nothing while isRecording is set, and nothing for an unknown resolutionType.
        // Example: TYPE_1280_720 (2) sends 1280 x 720.
        if (isRecording) return;
        if (resolutionType == ResolutionType.TYPE_640_480) {
            wifination.naSetRecordWH(640, 480);
        } else if (resolutionType == ResolutionType.TYPE_640_360) {
            wifination.naSetRecordWH(640,360);
        } else if (resolutionType == ResolutionType.TYPE_1280_720) {
            wifination.naSetRecordWH(1280,720);
        } else if (resolutionType == ResolutionType.TYPE_1920_1080) {
            wifination.naSetRecordWH(1920,1080);
        }
    }

    public void snapPhoto(String filename, int photo) {
        wifination.naSnapPhoto(filename, photo);
    }

    public void startRecord(String filename, int photo) {
        wifination.naStartRecord(filename, photo);
    }

    public void setRecordAudio(boolean record) {
        wifination.naSetRecordAudio(record);//录像时是否录音
    }

    public void stopRecordAll() {
        wifination.naStopRecord_All();
    }

    /**********************************DV CONFIG**************************************/
    public void calibrateTime() {
        // Passes the bytes from Command.getCurrentTime with their length; start calls this, and so
        // does the service when a DV is first seen.
        byte[] cmds = Command.getCurrentTime();
        wifination.na4225_SyncTime(cmds, cmds.length);
    }

    public void readRecordTime() {
        wifination.na4225_ReadRecordTime();
    }

    public void configRecordTime(int recordTime) {
        wifination.na4225_SetRecordTime(recordTime);
    }

    public void readOSDStatus() {
        wifination.na4225_ReadOsd();
    }

    public void setOSDStatus(boolean osdStatus) {
        // Caches the state read back from the device without sending it; configOSDStatus toggles
        // from this value.
        this.osdStatus = osdStatus;
    }

    public void configOSDStatus() {
        // Sends and caches the inverse of osdStatus, so each call acts as a toggle.
        osdStatus = !osdStatus;
        wifination.na4225_SetOsd(osdStatus);
    }

    public void readVertical() {
        wifination.na4225_ReadReversal();
    }

    public void rotateVertical() {
        // Sends and caches the inverse of the flag, so each call acts as a toggle.
        videoRotateVertical = !videoRotateVertical;
        wifination.na4225_SetReversal(videoRotateVertical);
    }

    public void formatSD() {
        // Formats only on a DV whose healthState is true; otherwise nothing is sent and nothing is
        // reported back.
        if (deviceType == DeviceType.TYPE_DV) {
            if (sdCardBean.healthState){
                wifination.na4225_FormatSD();
            }
        }
    }

    public void resetDevice() {
        // Like readFirmwareVersion below, this acts only on a DV and silently returns for
        // TYPE_UNDEFINE or TYPE_NOT_DV.
        if (deviceType != DeviceType.TYPE_DV) {
            return;
        }
        wifination.na4225_ResetDevice();
    }

    public void readFirmwareVersion() {
        if (deviceType != DeviceType.TYPE_DV) {
            return;
        }
        wifination.na4225_ReadFireWareVer();
    }

    public void readDeviceAvailableSettings() {
    }



}
