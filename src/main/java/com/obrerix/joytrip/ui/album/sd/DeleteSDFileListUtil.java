/*
 * Deletes a batch of SD-card files one at a time on its own HandlerThread. deleteSDFileList copies
 * the list, resets the counts and posts DELETE_DONE. Each DELETE_DONE sends a delete request for
 * the list head and arms a 3-second timeout. The device's reply comes in through
 * GP4225_DeleteFile, which counts it, removes the named file from the list and posts DELETE_DONE
 * again. The loop runs until the list is empty, and then DELETE_FINISHED reports the counts. The
 * pending list, the counts and the listener are shared by the handler thread and the thread that
 * delivers replies.
 */
package com.obrerix.joytrip.ui.album.sd;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.bean.SDFileBean;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.service.IResponseListener;
import com.obrerix.wifination.GP4225_Device;
import com.obrerix.wifination.wifination;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteSDFileListUtil {

    public static final String TAG = DeleteSDFileListUtil.class.getSimpleName();

    private Device device;

    /**
     * DELETE_DONE and DELETE_DONE_FALSE drive the handler loop; DELETE_FINISHED and DELETE_FILE
     * are also the result codes given to the listener.
     */
    private final static int DELETE_DONE = AppConstants.MSG_DELETE_FILE;

    private final static int DELETE_DONE_FALSE = AppConstants.MSG_DELETE_FILE_TIME_OUT;

    private final static int DELETE_FINISHED = AppConstants.MSG_DELETE_FILE_FINISHED;

    private final static int DELETE_FILE = AppConstants.MSG_DELETE_A_FILE_FINISHED;

    //待删除文件列表
    private ArrayList<SDFileBean> waitForDeleteList;

    //IO线程
    private HandlerThread handlerThread;

    //子线程处理器
    private Handler handler;

    //回调接口
    private IResponseListener listener;

    //当前删除的文件
    private SDFileBean currentDeleteFile;

    /**
     * One object is reused for every batch: each deleteSDFileList call resets it, and it is the
     * payload of the finish and timeout reports.
     */
    private DeleteFileStateBean deleteFileStateBean;

    private static DeleteSDFileListUtil instance;

    private DeleteSDFileListUtil(Device device) {
        this.device = device;
        waitForDeleteList = new ArrayList<>();
        deleteFileStateBean = new DeleteFileStateBean();
    }

    /**
     * Only the first call's device is kept; later calls return the same instance whatever they
     * pass.
     */
    public static synchronized DeleteSDFileListUtil getInstance(Device device) {
        if (instance == null) {
            synchronized (DeleteSDFileListUtil.class) {
                if (instance == null) {
                    instance = new DeleteSDFileListUtil(device);
                }
            }
        }

        return instance;
    }

    /**
     * The caller's entries are copied into the pending list. An empty list reports DELETE_FINISHED
     * with zero counts straight away on the calling thread, and no thread is started.
     */
    public void deleteSDFileList(ArrayList<SDFileBean> deleteList, IResponseListener listener) {

        waitForDeleteList.clear();

        waitForDeleteList.addAll(deleteList);

        this.listener = listener;

        deleteFileStateBean.totalNum = waitForDeleteList.size();
        deleteFileStateBean.failedNum = 0;
        deleteFileStateBean.successNum = 0;

        if (waitForDeleteList.isEmpty()) {

            if (listener != null) {
                listener.onResult(DELETE_FINISHED, deleteFileStateBean);
            }

            return;
        }

        handlerThread = new HandlerThread("DeleteSDFileList");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case DELETE_DONE:

                        // Each step drops the previous file's timeout and arms a new one for
                        // the file it sends.
                        handler.removeMessages(DELETE_DONE_FALSE);
                        if (waitForDeleteList.isEmpty()) {
                            handler.sendEmptyMessage(DELETE_FINISHED);
                            return true;
                        }

                        // The head stays in the list until a reply names it; that removal, not
                        // this step, is what moves the loop forward.
                        currentDeleteFile = waitForDeleteList.get(0);
                        wifination.na4225_DeleteFile("", currentDeleteFile.fileName);
                        // If no reply removes this message within 3 seconds, the batch ends with
                        // -1.
                        handler.sendEmptyMessageDelayed(DELETE_DONE_FALSE, 3 * 1000);
                        break;

                    // Files still pending when the timeout fires are in neither count, so
                    // successNum plus failedNum can be below totalNum.
                    case DELETE_DONE_FALSE:

                        handler.removeCallbacksAndMessages(null);
                        if (listener != null) {
                            listener.onResult(-1, deleteFileStateBean);
                        }
                        // The batch's thread ends itself, like the one below, once it has reported.
                        Looper.myLooper().quitSafely();
                        break;

                    case DELETE_FINISHED:

                        handler.removeCallbacksAndMessages(null);
                        if (listener != null) {
                            listener.onResult(DELETE_FINISHED, deleteFileStateBean);
                        }
                        Looper.myLooper().quitSafely();
                        break;
                }

                return false;
            }
        });

        handler.sendEmptyMessage(DELETE_DONE);
    }

    /**
     * Stops the loop without a report to the listener. With handlerThread cleared, later device
     * replies are ignored by GP4225_DeleteFile.
     */
    public void cancelDelete() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * The reply's nLength is read as the result: 0 counts as a success, any other value as a
     * failure.
     */
    public void GP4225_DeleteFile(GP4225_Device.MyFile file) {
        if (handlerThread == null)
            return;

        int nResult = file.nLength;

        if (0 == nResult) {
            deleteFileStateBean.successNum++;
        } else {
            deleteFileStateBean.failedNum++;
        }

        String sFileName = file.sFileName;

        // Files are matched by name, not position. A failed file is removed too, so it is not
        // retried, but only a success is reported with DELETE_FILE and the bean. If no pending
        // name matches, the head stays and the next step sends it again.
        Iterator<SDFileBean> iterator = waitForDeleteList.iterator();

        while (iterator.hasNext()) {
            SDFileBean sdFileBean = iterator.next();
            if (TextUtils.equals(sFileName, sdFileBean.fileName)) {
                iterator.remove();
                if (nResult == 0) {
                    if (listener != null) {
                        listener.onResult(DELETE_FILE, sdFileBean);
                    }
                }
                break;
            }
        }


        handler.sendEmptyMessage(DELETE_DONE);
    }

    //从相册删除下载的文件
    private void F_DeleteDownloadFileFromGallery(final String fileUri, final boolean isPhoto) {

        // Each call makes a new single-thread executor and returns without waiting for the gallery
        // delete.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.submit(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {

                return AppApplication.F_DeleteFileFromGallery(fileUri, isPhoto);
            }
        });
    }

    /**
     * Case-insensitive .png or .jpg test; any other name counts as not a photo.
     */
    private boolean isPhoto(String fileName) {
        return fileName.toUpperCase().endsWith(".PNG") || fileName.toUpperCase().endsWith(".JPG");
    }
}
