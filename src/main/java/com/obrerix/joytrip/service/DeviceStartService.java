/*
 * Android service that keeps the phone linked to the camera. NetworkChangeReceiver reports
 * connectivity changes, and the service then starts or stops the shared Device. While the device
 * runs, a status request goes out every 3 s on a static scheduler, and an 8 s countdown marks the
 * device disconnected unless a reply restarts it. Status replies arrive as EventBus events:
 * GP4225_GetStatus copies native status into Device and marks it a DV, while GetWifiInfoData can
 * mark it a non-DV device. The binder lets clients start the device, toggle the heartbeat, and
 * start or cancel SD file listing, deletion and download.
 */
package com.obrerix.joytrip.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.bean.SDFileBean;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.device.DeviceType;
import com.obrerix.joytrip.ui.album.sd.DeleteSDFileListUtil;
import com.obrerix.joytrip.ui.album.sd.DownloadSDFileListUtil;
import com.obrerix.joytrip.ui.album.sd.LoadingSDFileListUtil;
import com.obrerix.wifination.GP4225_Device;
import com.obrerix.wifination.jh_dowload_callback;
import com.obrerix.wifination.wifination;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DeviceStartService extends Service {

    private static final String TAG = "DeviceStartService";

    /**
     * Kept in fields so the subscribers below can hand native results back to the helper that last
     * started the work.
     */
    private DownloadSDFileListUtil downloadSDFileListUtil;
    private LoadingSDFileListUtil loadingSDFileListUtil;
    private DeleteSDFileListUtil deleteSDFileUtil;
    private NetworkChangeReceiver networkChangeReceiver;
    private DeviceStartBinder deviceStartBinder;
    private Device device;

    @Override
    public IBinder onBind(Intent intent) {
        return deviceStartBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        deviceStartBinder = new DeviceStartBinder();
        // Uses the Device held by the application, so the state cached here is seen by the rest of
        // the app.
        device = ((AppApplication) getApplication()).getDevice();

        // Registers the @Subscriber methods below for status and file events.
        EventBus.getDefault().register(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver(new NetworkStatusListener() {
            @Override
            public void connectToDevice(boolean connect) {
                if (connect) {
                    // A connected flag means replies are already arriving, so only the heartbeat
                    // restarts. Otherwise stop runs first, because start returns early once
                    // initialised.
                    if (!device.isConnected()) {
                        device.stop();//强迫stop一次
                        device.start();//连接成功，dv开始通信
                    }
                    startCheckoutDeviceConnectStatus();
                } else {
                    device.stop();//连接终断的时候stop device
                    // isConnected is left as it is here; stop clears only the other cached state.
                    AppApplication.forceSendRequestByWifiData(false);
                    stopCheckoutDeviceConnectStatus();
                }
            }

        });
        // The countdown starts at once, so if no reply ever arrives the device is marked
        // disconnected after 8 s.
        startTimeoutTimer();
        registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does the same teardown as the lost-network branch, then unregisters and cancels both
        // timers.
        device.stop();
        AppApplication.forceSendRequestByWifiData(false);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkChangeReceiver);
        stopCheckoutDeviceConnectStatus();
        stopTimeoutTimer();
    }

    //开始dv，start在这里，并启动checkout
    public void startDeviceInService(Device device) {
        if (device == null) {
            return;
        }
        device.start();
        startCheckoutDeviceConnectStatus();
    }

    /**********************************防止dv与手机的失联**************************************/
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Static, so every instance of the service shares this one scheduler thread.
     */
    private static ScheduledExecutorService checkoutConnectStatusService = Executors.newSingleThreadScheduledExecutor();
    private void startCheckoutDeviceConnectStatus() {//每3秒发送一次心跳
        // Cancelling first keeps at most one heartbeat scheduled; an initial delay of 0 sends the
        // first request at once.
        stopCheckoutDeviceConnectStatus();
        if (scheduledFuture == null) {
            scheduledFuture = checkoutConnectStatusService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (device != null) {
                        device.getWifiBoardInfo();
                    }
                }
            }, 0, 3000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopCheckoutDeviceConnectStatus() {
        if (scheduledFuture != null) {
            // cancel(true) may interrupt a request that is already running on the scheduler
            // thread.
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    private void loadSDFileListInService(int fileType, IResponseListener responseListener) {
        // The instance is stored so that GP4225_RevFiles reaches this loader; the cancel methods
        // do nothing if no matching job was started.
        loadingSDFileListUtil = LoadingSDFileListUtil.getInstance(device);
        loadingSDFileListUtil.loadingSDFileList(fileType, responseListener);
    }

    private void cancelLoadingSDFileListInService() {
        if (loadingSDFileListUtil != null) {
            loadingSDFileListUtil.cancelDownload();
        }
    }

    private void deleteSDFileListInService(ArrayList<SDFileBean> fileBeans, IResponseListener responseListener) {
        deleteSDFileUtil = DeleteSDFileListUtil.getInstance(device);
        deleteSDFileUtil.deleteSDFileList(fileBeans, responseListener);
    }

    private void cancelDeleteSDFileListInService() {
        if (deleteSDFileUtil != null) {
            deleteSDFileUtil.cancelDelete();
        }
    }

    private void downloadSDFileListInService(List<SDFileBean> fileBeans, IResponseListener responseListener) {
        downloadSDFileListUtil = DownloadSDFileListUtil.getInstance(getApplicationContext(), device);
        downloadSDFileListUtil.downloadSDFileList(fileBeans, responseListener);
    }

    private void cancelDownloadSDFileListInService() {
        if (downloadSDFileListUtil != null) {
            downloadSDFileListUtil.cancelDownload();
        }
    }

    private void cancelDownloadSDFileInService(SDFileBean fileBean) {
        if (downloadSDFileListUtil != null) {
            downloadSDFileListUtil.cancelDownloadSDFile(fileBean);
        }
    }

    /**
     * Results are dropped when no helper of the matching kind was started in this service.
     */
    @Subscriber(tag = "GP4225_RevFiles")
    private void GP4225_RevFiles(GP4225_Device.GetFiles files) {
        if (loadingSDFileListUtil != null) {
            loadingSDFileListUtil.GP4225_RevFiles(files);
        }
    }

    @Subscriber(tag = "GP4225_DeleteFile")
    private void GP4225_DeleteFile(GP4225_Device.MyFile file) {
        if (deleteSDFileUtil != null) {
            deleteSDFileUtil.GP4225_DeleteFile(file);
        }
    }

    @Subscriber(tag = "DownloadFile")
    private void DownloadFile(jh_dowload_callback downloadCallback) {
        if (downloadSDFileListUtil != null) {
            downloadSDFileListUtil.DownloadFile(downloadCallback);
        }
    }

    @Subscriber(tag = "GP4225_GetStatus")
    private void GP4225_GetStatus(String string) {
        Log.d(TAG, "GP4225_GetStatus: mode " + wifination.gp4225_Device.nMode);
        Log.d(TAG, "GP4225_GetStatus: sd " + wifination.gp4225_Device.bSD);
        Log.d(TAG, "GP4225_GetStatus: ----------");
        if (device == null) return;
        // Runs first so that a reply after a timeout reconnects the device and posts the connect
        // event before the other updates.
        device.setConnected(true);
        device.updateWorkMode(wifination.gp4225_Device.nMode);
        // These two setters run before updateSDCardState, so they still see the old values and
        // post their change events.
        device.setSdExistence(wifination.gp4225_Device.bSD);
        device.setSDRecordState(wifination.gp4225_Device.bSDRecording);
        device.updateBatteryDegree(wifination.gp4225_Device.nBattery);
        device.updateSDCardState(wifination.gp4225_Device.bSD, wifination.gp4225_Device.bSDRecording,
                wifination.gp4225_Device.VideosCount, wifination.gp4225_Device.LockedCount, wifination.gp4225_Device.PhotoCount,
                wifination.gp4225_Device.nSDAllSize, wifination.gp4225_Device.nSDAvaildSize);
        // On the first DV reply this switches the type and syncs the camera clock.
        decideDeviceType(DeviceType.TYPE_DV);
        if (device.getDeviceType() == DeviceType.TYPE_DV) {//连着DV，读取到dv的状态命令
            // Stop first, because startTimeoutTimer returns early while a timer exists; this
            // restarts the full 8 s.
            stopTimeoutTimer();//暂停，失联检测
            startTimeoutTimer();//重新开启
        }
    }

    @Subscriber(tag = "GetWifiInfoData")
    private void GetWifiInfoData(byte[] data) {
        if (data == null || data.length == 0) return;
        // Accepts a packet only when its first byte gives its length, with or without that byte;
        // e.g. a first byte of 5 allows lengths 5 or 6. A first byte above 127 reads as negative,
        // so such packets are dropped.
        if (data.length != data[0] + 1 && data.length != data[0]) return;
        if (device == null) return;
        device.setConnected(true);
        // The timer restarts only if the type ends up TYPE_NOT_DV, so recent DV status keeps this
        // packet from resetting the countdown.
        decideDeviceType(DeviceType.TYPE_NOT_DV);
        if (device.getDeviceType() == DeviceType.TYPE_NOT_DV) {//连着非dv设备
            stopTimeoutTimer();
            startTimeoutTimer();
        }
    }

    /**********************************失联倒计时**************************************/
    private CountDownTimer checkoutTimeoutTimer;

    private void startTimeoutTimer() {
        if (checkoutTimeoutTimer != null) {
            return;
        }
        // Runs for 8 s with a tick every 2 s. Ticks with under 4 s left send extra status
        // requests, giving the device a last chance to answer before onFinish.
        checkoutTimeoutTimer = new CountDownTimer(8000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < 4000) {
                    if (device != null) {
                        device.getWifiBoardInfo();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Marks the device disconnected, which resets its cached state. The field is not
                // cleared here, so startTimeoutTimer does nothing until stopTimeoutTimer runs.
                if (device != null) {
                    device.setConnected(false);
                }
            }
        }.start();
    }

    /**********************************判断设备类型**************************************/
    private long notDVMessageReceiveTime = System.currentTimeMillis();
    /**
     * Both stamps start at service creation, so during the first 5 s a non-DV packet cannot set
     * TYPE_NOT_DV.
     */
    private long dvMessageReceiveTime = System.currentTimeMillis();
    private void decideDeviceType(int type) {//GP4225_GetStatus里是type 1,GetWifiInfoData里是 type 0
        // currentTime is read just before the non-DV stamp is refreshed, so that first check
        // always passes and the choice rests on the DV stamp. Example: a DV status at 0 s and a
        // Wi-Fi packet at 3 s keep TYPE_DV; a packet at 6 s with no DV status since then switches
        // to TYPE_NOT_DV.
        long currentTime = System.currentTimeMillis();
        if (type == DeviceType.TYPE_NOT_DV) {
            notDVMessageReceiveTime = System.currentTimeMillis();
        } else if (type == DeviceType.TYPE_DV) {
            dvMessageReceiveTime = System.currentTimeMillis();
        }
        if (type == DeviceType.TYPE_DV) {
            // A DV reply switches the type at once, with no time window, and syncs the clock only
            // on that switch.
            if (device.getDeviceType() != DeviceType.TYPE_DV) {//刚接上dv
                device.setDeviceType(DeviceType.TYPE_DV);
                device.calibrateTime();
            }
        } else {//非dv
            if (Math.abs(currentTime - notDVMessageReceiveTime) < 5000
                    && Math.abs(currentTime - dvMessageReceiveTime) > 5000) {
                if (device.getDeviceType() != DeviceType.TYPE_NOT_DV) {//设备刚接上
                    device.setDeviceType(DeviceType.TYPE_NOT_DV);
                }
            }
        }
    }

    private void stopTimeoutTimer() {
        // Cancels the timer and clears the field, so the next startTimeoutTimer builds a fresh 8 s
        // timer.
        if (checkoutTimeoutTimer != null) {
            checkoutTimeoutTimer.cancel();
            checkoutTimeoutTimer = null;
        }
    }

    /**
     * Returned from onBind; each method forwards to the matching service method.
     */
    public class DeviceStartBinder extends Binder {
        public void startDevice() {
            startDeviceInService(device);
        }

        public void checkConnectState(boolean needCheck) {
            // true restarts the 3 s heartbeat and false cancels it; the 8 s timeout keeps running
            // either way.
            if (needCheck) {
                startCheckoutDeviceConnectStatus();
            } else {
                stopCheckoutDeviceConnectStatus();
            }
        }

        public void loadSDFileList(int fileType, IResponseListener responseListener) {
            loadSDFileListInService(fileType, responseListener);
        }

        public void cancelLoadingSDFileList() {
            cancelLoadingSDFileListInService();
        }

        public void deleteSDFileList(ArrayList<SDFileBean> fileBeans, IResponseListener responseListener) {
            deleteSDFileListInService(fileBeans, responseListener);
        }

        public void cancelDeleteSDFileList() {
            cancelDeleteSDFileListInService();
        }

        public void downloadSDFileList(List<SDFileBean> fileBeans, IResponseListener responseListener) {
            downloadSDFileListInService(fileBeans, responseListener);
        }

        public void cancelDownloadSDFileList() {
            cancelDownloadSDFileListInService();
        }

        public void cancelDownloadSDFile(SDFileBean fileBean) {
            cancelDownloadSDFileInService(fileBean);
        }
    }
}
