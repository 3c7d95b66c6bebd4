/*
 * Collects the SD card's files of one type in pages of up to 20 on its own HandlerThread.
 * loadingSDFileList takes the expected count from the device's SD-card info and posts LOAD_DONE,
 * which asks the device for the range from startIndex to endIndex. The reply arrives through
 * GP4225_RevFiles, which appends the files, advances startIndex and posts LOAD_DONE again. Once
 * startIndex reaches the count, LOAD_FINISHED gives the collected list to the listener and the
 * thread quits.
 */
package com.obrerix.joytrip.ui.album.sd;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.bean.SDFileBean;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.device.FileType;
import com.obrerix.joytrip.service.IResponseListener;
import com.obrerix.wifination.GP4225_Device;
import com.obrerix.wifination.wifination;

import java.util.ArrayList;
import java.util.List;

public class LoadingSDFileListUtil {

    private static final String TAG = LoadingSDFileListUtil.class.getSimpleName();

    private Device device;

    //查询数量
    private int totalIndex = 0;

    //查询起始索引
    private int startIndex = 0;

    //查询结束索引
    private int endIndex = 0;

    /**
     * Kept so each received file can be tagged with the type that was requested.
     */
    private int fileType;

    //SD卡文件集合
    private ArrayList<SDFileBean> sdFileList;

    //IO线程
    private HandlerThread handlerThread;

    //子线程处理器
    private Handler handler;

    private static final int LOAD_DONE = AppConstants.MSG_LOAD_LIST;
    private static final int LOAD_FINISHED = AppConstants.MSG_LOAD_FINISHED;

    private static LoadingSDFileListUtil instance;

    private LoadingSDFileListUtil(Device device) {
        this.device = device;
        sdFileList = new ArrayList<>();
    }

    /**
     * Only the first call's device is kept; later calls get the same instance whatever they pass.
     */
    public static synchronized LoadingSDFileListUtil getInstance(Device device) {
        if (instance == null) {
            synchronized (LoadingSDFileListUtil.class) {
                if (instance == null) {
                    instance = new LoadingSDFileListUtil(device);
                }
            }
        }

        return instance;
    }

    /**
     * fileType: VIDEO, LOCKED_VIDEO or PHOTO of FileType. A count of 0, or any other type, reports an
     * empty list at once with no thread. Both paths report code 0 with the shared list, which the
     * next load clears.
     */
    public void loadingSDFileList(int fileType, IResponseListener listener) {

        this.fileType = fileType;

        //初始化查询数量
        totalIndex = getTotalIndex(fileType);

        startIndex = endIndex = 0;

        sdFileList.clear();

        if (totalIndex == 0) {

            if (listener != null) {
                listener.onResult(0, sdFileList);
            }

            return;
        }

        handlerThread = new HandlerThread("LoadingSDFileList");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {

                    case LOAD_DONE:

                        // endIndex grows by 20 per step, apart from startIndex. With 45 files and
                        // full replies the requests are 0–20, 20–40 and 40–45; if the first reply
                        // holds 15 files, the second request is 15–40.
                        endIndex += 20;

                        if (endIndex >= totalIndex) {
                            endIndex = totalIndex;
                        }

                        // When every file has come in, no request is sent and the list is reported
                        // instead.
                        if (startIndex >= totalIndex) {
                            handler.sendEmptyMessage(LOAD_FINISHED);
                            return true;
                        }

                        wifination.na4225_GetFileList(fileType, startIndex, endIndex);
                        break;

                    case LOAD_FINISHED:

                        if (listener != null) {
                            listener.onResult(0, sdFileList);
                        }

                        // Only the thread quits; handlerThread and handler keep pointing at it
                        // until the next load replaces them.
                        handlerThread.quitSafely();
                        break;
                }

                return false;
            }
        });

        handler.sendEmptyMessage(LOAD_DONE);
    }

    // 1: 视频, 2: 加锁视频, 3: 照片
    private int getTotalIndex(int fileType) {
        if (fileType == FileType.VIDEO) {
            return device.getSdCardBean().videoNumber;
        } else if (fileType == FileType.LOCKED_VIDEO) {
            return device.getSdCardBean().lockedVideoNumber;
        } else if (fileType == FileType.PHOTO) {
            return device.getSdCardBean().photoNumber;
        } else {
            return 0;
        }
    }

    /**
     * Stops loading without a report; the files received so far stay in the list until the next
     * load clears it.
     */
    public void cancelDownload() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * Handles one page of the device's reply; each entry becomes a bean, with nLength as its size.
     * It posts to handler, so it expects a load started by loadingSDFileList.
     */
    public void GP4225_RevFiles(GP4225_Device.GetFiles files) {
        List<GP4225_Device.MyFile> list = files.files;

        for (int i = 0; i < list.size(); i++) {

            GP4225_Device.MyFile temp = list.get(i);
            SDFileBean fileBean = new SDFileBean();
            fileBean.fileName = temp.sFileName;
            fileBean.filePath = temp.sPath;
            fileBean.fileSize = temp.nLength;
            fileBean.fileType = fileType;
            sdFileList.add(fileBean);
        }

        // An empty reply means the card holds no more files than those received, so the load
        // ends with them.
        if (list.size() > 0) {
            startIndex += list.size();
        } else {
            startIndex = totalIndex;
        }
        handler.sendEmptyMessage(LOAD_DONE);
    }

}
