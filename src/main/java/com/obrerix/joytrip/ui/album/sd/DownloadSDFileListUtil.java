/*
 * Downloads queued SD-card files one at a time on its own HandlerThread. downloadSDFileList takes
 * the caller's list and posts DOWNLOAD_DONE, which makes the list head the current file and starts
 * its transfer into a temp file. Progress and errors come in through DownloadFile. On completion
 * it saves the temp file to the gallery, reports it, removes it and posts DOWNLOAD_DONE for the
 * next file. Errors and single-file cancels go through cancelDownloadCurrentSDFile, which also
 * posts the next step. When the list is empty, DOWNLOAD_FINISHED reports and the thread quits.
 */
package com.obrerix.joytrip.ui.album.sd;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConfigs;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.bean.DownloadState;
import com.obrerix.joytrip.bean.SDFileBean;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.service.IResponseListener;
import com.obrerix.wifination.jh_dowload_callback;
import com.obrerix.wifination.wifination;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads SD-card files one at a time, moving each file through the DownloadState values.
 * Listener codes: the AppConstants download percentage, skip, file finished and file URI codes.
 */
public class DownloadSDFileListUtil {

    public static final String TAG = DownloadSDFileListUtil.class.getSimpleName();

    private Device device;

    private Context context;

    //下載文件列表
    private List<SDFileBean> waitForDownloadList;

    //IO线程
    private HandlerThread handlerThread;

    //子线程处理器
    private Handler handler;

    //回调接口
    private IResponseListener listener;

    //当前下载的文件
    private SDFileBean currentDownloadFile;

    /**
     * DOWNLOAD_DONE starts the next file; the other two codes are handled by passing them on to
     * the listener with no payload.
     */
    private final static int DOWNLOAD_DONE = AppConstants.MSG_DOWNLOAD_NEW_FILE;
    private final static int DOWNLOAD_FAILED = AppConstants.MSG_DOWNLOAD_TIME_OUT;
    private final static int DOWNLOAD_FINISHED = AppConstants.MSG_DOWNLOAD_FINISHED;

    private static DownloadSDFileListUtil instance;

    private DownloadSDFileListUtil(Context context, Device device) {
        this.context = context;
        this.device = device;
        // Each downloadSDFileList call replaces this list with the caller's.
        waitForDownloadList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Only the first call's context and device are kept; later calls get the same instance
     * whatever they pass.
     */
    public static synchronized DownloadSDFileListUtil getInstance(Context context, Device device) {

        if (instance == null) {
            synchronized (DownloadSDFileListUtil.class) {
                if (instance == null) {
                    instance = new DownloadSDFileListUtil(context, device);
                }
            }
        }

        return instance;
    }

    /**
     * The caller's list is used, not copied: entries are removed from it as files finish or are
     * cancelled, and its beans' state and percentage change in place. An empty list still starts a
     * thread, which reports DOWNLOAD_FINISHED and quits.
     */
    public void downloadSDFileList(List<SDFileBean> list, IResponseListener listener) {

        waitForDownloadList = list;

        this.listener = listener;

        handlerThread = new HandlerThread("DownloadSDFileList");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {

                    case DOWNLOAD_DONE:

                        if (waitForDownloadList.isEmpty()) {

                            handler.sendEmptyMessage(DOWNLOAD_FINISHED);

                            return true;
                        }

                        // The head of the queue is the current file until it completes or is
                        // cancelled. The field is shared with the callbacks and cancels on the
                        // main thread, so it changes only under this object's lock.
                        synchronized (DownloadSDFileListUtil.this) {
                            currentDownloadFile = waitForDownloadList.get(0);
                            //下载中
                            currentDownloadFile.downloadState = DownloadState.STATE_DOWNLOADING;
                            currentDownloadFile.downloadPercentage = 0;
                        }

                        wifination.naDisConnectedTCP();

                        // Name and size are passed to getTempDownloadFilePath again on completion
                        // and on cancel to locate this same temp file.
                        String tempFilePath = AppConfigs.getTempDownloadFilePath(context, currentDownloadFile.fileName, currentDownloadFile.fileSize);
                        wifination.na4225StartDonwLoad("",currentDownloadFile.fileName, (int) currentDownloadFile.fileSize, tempFilePath);
                        break;

                    // Unlike the finish case, the thread keeps running and the queue is left as it
                    // is.
                    case DOWNLOAD_FAILED:
                        wifination.naDisConnectedTCP();
                        if (listener != null) {
                            listener.onResult(DOWNLOAD_FAILED, null);
                        }
                        break;

                    case DOWNLOAD_FINISHED:
                        wifination.naDisConnectedTCP();
                        if (listener != null) {
                            listener.onResult(DOWNLOAD_FINISHED, null);
                        }
                        // The run's thread ends itself; the next run starts its own.
                        Looper.myLooper().quitSafely();
                        break;
                }

                return false;
            }
        });

        handler.sendEmptyMessage(DOWNLOAD_DONE);
    }

    /**
     * Ends the whole run without a report to the listener; the current file keeps its state and
     * stays in the queue.
     */
    public void cancelDownload() {

        wifination.naDisConnectedTCP();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * A waiting file is reset, reported as skipped and dropped from the queue; a downloading one
     * is cancelled and its partial temp file deleted. Any other state is left alone.
     */
    public synchronized void cancelDownloadSDFile(SDFileBean sdFileBean) {

        if (waitForDownloadList == null || sdFileBean == null) {
            return;
        }

        //等待下载
        if (sdFileBean.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD) {

            sdFileBean.downloadState = DownloadState.STATE_NORMAL;
            sdFileBean.downloadPercentage = 0;

            if (listener != null) {
                listener.onResult(AppConstants.MSG_DOWNLOAD_SKIP_CURRENT_FILE, sdFileBean);
            }

            waitForDownloadList.remove(sdFileBean);

        //下载中
        } else if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADING) {

            // cancelDownloadCurrentSDFile acts on currentDownloadFile, not on sdFileBean; the two
            // are the same bean while it is the one downloading. Name and size are kept here for
            // finding the temp file.
            String fileName = sdFileBean.fileName;
            long fileSize = sdFileBean.fileSize;

            cancelDownloadCurrentSDFile();

            String tempFilePath = AppConfigs.getTempDownloadFilePath(context, fileName, fileSize);

            File tempFile = new File(tempFilePath);

            if (tempFile.exists() && tempFile.isFile()) {
                tempFile.delete();
            }
        }

    }

    /**
     * Requires a current file. Marks it idle, reports it skipped, drops it from the queue and starts the
     * next file.
     */
    private void cancelDownloadCurrentSDFile() {

        wifination.naDisConnectedTCP();

        currentDownloadFile.downloadState = DownloadState.STATE_NORMAL;
        currentDownloadFile.downloadPercentage = 0;

        if (listener != null) {
            listener.onResult(AppConstants.MSG_DOWNLOAD_SKIP_CURRENT_FILE, currentDownloadFile);
        }

        waitForDownloadList.remove(currentDownloadFile);

        currentDownloadFile = null;

        // Posting the next step needs the run's handler; DOWNLOAD_DONE then takes the new head or
        // finishes.
        handler.sendEmptyMessage(DOWNLOAD_DONE);
    }

    /**
     * Transfer callback, ignored while no file is current, as after a cancel. With nError 0, only
     * a changed nPercentage is acted on. For example, 450 is passed on as a progress update, while
     * 1000 or more saves, reports and removes the file and starts the next one.
     */
    public synchronized void DownloadFile(jh_dowload_callback data) {

        if (currentDownloadFile == null) {
            return;
        }

        if (data.nError == 0) {

            //下載進度有更新
            if (currentDownloadFile.downloadPercentage != data.nPercentage) {
                currentDownloadFile.downloadPercentage = data.nPercentage;
                if (data.nPercentage >= 1000) {

                    //保存下載文件到相冊
                    String tempFilePath = AppConfigs.getTempDownloadFilePath(context, currentDownloadFile.fileName, currentDownloadFile.fileSize);
                    // This call blocks until the gallery save ends, so the file URI reaches the
                    // listener before the file finished code.
                    F_SaveDownloadFileToGallery(tempFilePath, isPhoto(currentDownloadFile.fileName));

                    //下载完成
                    currentDownloadFile.downloadState = DownloadState.STATE_DOWNLOADED;

                    if (listener != null) {
                        listener.onResult(AppConstants.MSG_DOWNLOAD_A_FILE_FINISHED, currentDownloadFile);
                    }

                    waitForDownloadList.remove(currentDownloadFile);

                    currentDownloadFile = null;

                    // The next step runs on the handler thread and waits for this method's lock
                    // before taking the new head.
                    handler.sendEmptyMessage(DOWNLOAD_DONE);

                } else {
                    if (listener != null) {
                        listener.onResult(AppConstants.MSG_DOWNLOAD_UPDATE_DOWNLOAD_PERCENTAGE, currentDownloadFile);
                    }
                }
            }
        } else {
            // Any error is handled like a user cancel: the listener gets the skip code and the queue moves
            // on.
            cancelDownloadCurrentSDFile();
        }
    }

    //保存下載文件到相冊
    public void F_SaveDownloadFileToGallery(final String fileName, final boolean isPhoto) {

        // Each call makes its own single-thread executor for the gallery save.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        Future<Uri> future = executorService.submit(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {

                return AppApplication.F_SaveSDFileToGallery(fileName, isPhoto);
            }
        });
        // The executor ends once the save is done, leaving no idle thread behind.
        executorService.shutdown();

        // The wait on the save happens only when a listener is set; with none, this returns at
        // once and the save runs on in the background.
        if (future != null && listener != null) {
            try {
                String s[] = new String[2];
                s[0] = fileName;
                // The file URI payload is {temp file path, gallery Uri}. If the save returns null,
                // the exception is caught and nothing is sent.
                s[1] = future.get().toString();
                listener.onResult(AppConstants.MSG_UPDATE_A_FILE_URI, s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Case-insensitive .png or .jpg test; any other name counts as not a photo.
     */
    private boolean isPhoto(String fileName) {
        return fileName.toUpperCase().endsWith(".PNG") || fileName.toUpperCase().endsWith(".JPG");
    }
}
