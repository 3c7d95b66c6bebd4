/*
 * Shows live camera frames that arrive as bitmaps on the event bus, lets the user take photos and
 * start or stop recordings, and overlays a reverse aid line whose size is adjusted with two bars
 * and saved in preferences. Frame arrival drives a watchdog: each ReceiveBMP restarts a
 * three-second timeout message, and if that message fires, recording stops, a background image is
 * shown and a timer task keeps stopping and restarting the device until a frame comes in. A
 * separate disconnect-notice message, armed on resume and on disconnect events, opens a dialog
 * that leads to Wi-Fi settings; frames and connect events cancel it. These delayed messages travel
 * on the inherited handler, and onPause clears all of them. initData must run before initListener,
 * because it sets fragmentActivity and appPrefs, which the listeners and the orientation check
 * read.
 */
package com.obrerix.joytrip.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.obrerix.joytrip.MainViewModel;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConfigs;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.databinding.FragmentHomeBinding;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.device.DeviceEvent;
import com.obrerix.joytrip.ui.BaseFragment;
import com.obrerix.joytrip.utils.DoubleClickUtil;
import com.obrerix.joytrip.utils.SoundManager;
import com.obrerix.joytrip.utils.Storage;
import com.obrerix.joytrip.widget.AlertDialog;
import com.obrerix.joytrip.widget.VerticalSeekBar;
import com.obrerix.wifination.wifination;
import com.yanzhenjie.permission.AndPermission;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.Subscriber;

public class HomeFragment extends BaseFragment {

    private MainViewModel mainViewModel;
    private FragmentHomeBinding binding;
    private FragmentActivity fragmentActivity;
    private Device device;
    private AppApplication appApplication;
    private SoundManager soundManager;
    private AppPrefs appPrefs;
    private final static String TAG = HomeFragment.class.getSimpleName();
    private AlertDialog disconnectNoticeDialog;
    /**
     * Zoom factor passed to wifination.naSetScal; getkey steps it by 0.2 and keeps it between 1.0
     * and 2.0.
     */
    private float scal = 1.0f;

    /**
     * Holds at most one scheduled reconnect task at a time, tracked in reconnectTimerTask.
     */
    private Timer reconnectTimer;
    private TimerTask reconnectTimerTask;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; only the record-time loop uses it.
     */
    private Handler RecHandler = new Handler();

    /**
     * Redraws the elapsed recording time and then reposts itself every 400 ms, so it loops until
     * its callbacks are removed from RecHandler.
     */
    private Runnable RecTimeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("TAG", "9999  -- ");
            int nTimeS = wifination.naGetRecordTime();
            // Milliseconds become minutes and seconds; for example 125300 ms gives 125 s, so nM is
            // 2, nTimeS is 5 and the text reads "02:05".
            nTimeS = nTimeS / 1000;
            int nM = nTimeS / 60;
            nTimeS = nTimeS % 60;
            String s = String.format("%02d:%02d", nM, nTimeS);
            binding.recordTime.setText(s);
            // Odd seconds hide the indicator and switch the button to level 1, so both blink with
            // a two-second period; at a 400 ms poll each state is drawn several times.
            binding.recordIndicator.setVisibility((nTimeS % 2) == 0 ? View.VISIBLE : View.INVISIBLE);
            binding.btnRecord.setImageLevel((nTimeS % 2) == 0 ? 0 : 1);
            RecHandler.postDelayed(this, 400);
        }
    };

    /**
     * True from the first frame until the frame timeout fires. Photo and record clicks are ignored
     * while it is false, and the reconnect task cancels itself once it sees true.
     */
    private boolean receiveBMP = false;

    /**
     * Handles the delayed messages posted on the inherited handler: the frame timeout, the icon
     * auto-hide and the disconnect notice.
     */
    @Override
    protected void _handleMessage(Message msg) {
        super._handleMessage(msg);
        switch (msg.what) {
            // No frame has arrived for three seconds: stop any recording, reset the record button
            // and timer, show the background image and begin retrying the connection.
            case AppConstants.MSG_RECEIVE_BMP_TIMEOUT:
                // The message can outlive the view; binding is null after onDestroyView.
                if (isResumed() == false || binding == null) {
                    return;
                }
                receiveBMP = false;
                if (device.isRecording()) {
                    device.stopRecordAll();
                    device.setRecordState(false);
                }
                binding.btnRecord.setImageLevel(0);
                F_DispRecordTime(false);
                binding.surfaceView.setImageResource(R.mipmap.background);
                startReconnectTimerTask();
                break;

            // This auto-hides the landscape buttons and tells the view model they are hidden.
            case AppConstants.MSG_HIDE_ICON:
                hideIcon();
                mainViewModel.setViewState(MainViewModel.STATE_HIDE);
                break;

            case AppConstants.MSG_DEVICE_DISCONNECT_NOTICE:
                if (isResumed() == false || binding == null) {
                    return;
                }
                // The notice stays silent until the privacy policy has been accepted.
                if (appPrefs.getPrivacyPolicyAgreement() == false) return;
                // A dialog that is already showing is left alone, so notices do not stack.
                if (disconnectNoticeDialog != null && disconnectNoticeDialog.isResumed()) return;
                startDisconnectNotice();
                break;

            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the view state set here is shared through that activity's
        // provider.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // initData must come first, since it sets fragmentActivity, appPrefs and device, which the
        // listeners and the checks below use.
        initData();
        initListener();

        // A view created straight into landscape starts with both capture buttons hidden; a tap on
        // the image shows them.
        if (fragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            hideIcon();
        }

        // Image level 1 is used when the mirror preference is on, 0 otherwise.
        binding.reverseAidLine.setImageLevel(appPrefs.getRotateMirror() ? 1 : 0);

        // The baby-camera flag is set from the firmware version in onGetFirmwareVersion, so here
        // it reflects the last version reported.
        if(AppConstants.bIsBabyCamera){
            binding.reverseAidLine.setVisibility(View.INVISIBLE);
        }else{
            binding.reverseAidLine.setVisibility(appPrefs.getReverseAidLineStatus() ? View.VISIBLE : View.INVISIBLE);
        }


        return root;
    }

    private void initData() {
        fragmentActivity = requireActivity();
        appApplication = (AppApplication) fragmentActivity.getApplication();
        device = appApplication.getDevice();
        soundManager = appApplication.getSoundManager();
        appPrefs = AppPrefs.getInstance(fragmentActivity.getApplicationContext());
        // Stored rotation settings are pushed to the device before any frame is shown.
        device.setRotateMirror(appPrefs.getRotateMirror());
        device.setRotateVertical(appPrefs.getRotateVertical());

        // Restores the saved aid line size before the bars are positioned from it.
        scaleReverseAidLine(appPrefs.getReverseAidLineWidthPercent(), appPrefs.getReverseAidLineHeightPercent());

        // read back the applied percentages to position the adjust bars
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.surfaceViewLayout);
        ConstraintSet.Constraint constraint = constraintSet.getConstraint(R.id.reverseAidLine);
        // Progress is the percent times the bar's max; for example 0.6 with a max of 100 gives
        // progress 60, and the cast drops any fraction.
        binding.reverseAidLineWidthAdjustSeekBar.setProgress((int) (constraint.layout.widthPercent * binding.reverseAidLineWidthAdjustSeekBar.getMax()));
        binding.reverseAidLineHeightAdjustSeekBar.setProgress((int) (constraint.layout.heightPercent * binding.reverseAidLineHeightAdjustSeekBar.getMax()));
        // The timer thread is created once per view, and reconnect tasks are scheduled on it; it
        // ends with the view.
        reconnectTimer = new Timer();
    }

    private void initListener(){

        // Dims the button with a DST_OUT filter while pressed and clears the filter on release;
        // returning false lets the click listener still run.
        binding.btnTakePhoto.setOnTouchListener((view, motion) -> {
            if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                binding.btnTakePhoto.setColorFilter(ContextCompat.getColor(fragmentActivity, R.color.color_normal), PorterDuff.Mode.DST_OUT);
            } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                binding.btnTakePhoto.setColorFilter(Color.TRANSPARENT);
            }
            return false;
        });
        // The fragment itself is the click listener, so taps end up in onClick.
        binding.btnTakePhoto.setOnClickListener(this);

        binding.btnRecord.setOnTouchListener((view, motion) -> {
            if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                binding.btnRecord.setColorFilter(ContextCompat.getColor(fragmentActivity, R.color.color_normal), PorterDuff.Mode.DST_OUT);
            } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                binding.btnRecord.setColorFilter(Color.TRANSPARENT);
            }
            return false;
        });
        binding.btnRecord.setOnClickListener(this);

        binding.surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only in landscape does a tap toggle the buttons; portrait taps do nothing.
                if (fragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    binding.btnRecord.setVisibility(binding.btnRecord.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    binding.btnTakePhoto.setVisibility(binding.btnTakePhoto.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                    mainViewModel.setViewState(binding.btnRecord.getVisibility() == View.VISIBLE ? MainViewModel.STATE_SHOW : MainViewModel.STATE_HIDE);
                    // Removing the pending hide first gives a tap that shows the buttons a full 5
                    // s, and leaves no stale hide after a tap that hides them.
                    handler.removeMessages(AppConstants.MSG_HIDE_ICON);
                    if(binding.btnRecord.getVisibility() == View.VISIBLE){
                        handler.sendEmptyMessageDelayed(AppConstants.MSG_HIDE_ICON, 5000);
                    }
                }
            }
        });
        // Each bar toggles on its own current visibility, and only while the aid line is visible;
        // returning true keeps the tap from also counting as a click.
        binding.surfaceView.setOnLongClickListener(view -> {
            if (binding.reverseAidLine.getVisibility() == View.VISIBLE) {
                binding.reverseAidLineWidthAdjustSeekBar.setVisibility(binding.reverseAidLineWidthAdjustSeekBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                binding.reverseAidLineHeightAdjustSeekBar.setVisibility(binding.reverseAidLineHeightAdjustSeekBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            return true;
        });

        binding.reverseAidLineWidthAdjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes not made by the user are ignored, so only drags resize and save the
                // line.
                if (!fromUser) return;
                // Multiplying by 1.0f forces float division; for example 45 of a max of 100 gives
                // 0.45, where integer division would give 0.
                float widthPercent = (progress / (seekBar.getMax() * 1.0f));
                scaleReverseAidLineWidth(widthPercent);
                appPrefs.setReverseAidLineWidthPercent(widthPercent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.reverseAidLineHeightAdjustSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Same mapping as the width bar, using the vertical bar's own max.
                float heightPercent = (progress / (seekBar.getMax() * 1.0f));
                scaleReverseAidLineHeight(heightPercent);
                appPrefs.setReverseAidLineHeightPercent(heightPercent);
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {

            }
        });

    }

    /**
     * Clones the layout's current constraints, sets only the aid line's percent width and height,
     * and applies them back, so other views keep their constraints.
     */
    private void scaleReverseAidLine(float widthPercent, float heightPercent){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.surfaceViewLayout);
        constraintSet.constrainPercentWidth(R.id.reverseAidLine, widthPercent);
        constraintSet.constrainPercentHeight(R.id.reverseAidLine, heightPercent);
        constraintSet.applyTo(binding.surfaceViewLayout);
    }

    /**
     * Same clone-and-apply step as scaleReverseAidLine, changing the height alone.
     */
    private void scaleReverseAidLineHeight(float heightPercent){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.surfaceViewLayout);
        constraintSet.constrainPercentHeight(R.id.reverseAidLine, heightPercent);
        constraintSet.applyTo(binding.surfaceViewLayout);
    }

    /**
     * Same clone-and-apply step as scaleReverseAidLine, changing the width alone.
     */
    private void scaleReverseAidLineWidth(float widthPercent){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.surfaceViewLayout);
        constraintSet.constrainPercentWidth(R.id.reverseAidLine, widthPercent);
        constraintSet.applyTo(binding.surfaceViewLayout);
    }


    /**
     * Starts the device and its frames, restores the record timer if a recording is already
     * running, and arms the disconnect notice after 5 s and the frame timeout after 3 s; a frame
     * that arrives first cancels both.
     */
    @Override
    public void onResume() {
        super.onResume();
        device.start();
        device.startVideo();//接收帧图像数据
        F_DispRecordTime(device.isRecording());
        handler.sendEmptyMessageDelayed(AppConstants.MSG_DEVICE_DISCONNECT_NOTICE, 5000);
        handler.sendEmptyMessageDelayed(AppConstants.MSG_RECEIVE_BMP_TIMEOUT, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every pending message, so none of them fires while paused.
        handler.removeCallbacksAndMessages(null);
        // Stops the record-time loop; the next onResume restarts it through F_DispRecordTime if
        // still recording.
        RecHandler.removeCallbacks(RecTimeRunnable);
        // A reconnect task left running would keep restarting the device while paused.
        cancelReconnectTimerTask();
        if (disconnectNoticeDialog != null && disconnectNoticeDialog.isResumed()) disconnectNoticeDialog.dismiss();
        // Dropping the reference lets the next notice build a fresh dialog.
        disconnectNoticeDialog = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the timer thread of this view; a new view gets a new Timer in initData. Clearing
        // binding makes late events and messages hit their null checks.
        reconnectTimer.cancel();
        binding = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open notice is closed when the configuration changes.
        if (disconnectNoticeDialog != null && disconnectNoticeDialog.isResumed()) {
            disconnectNoticeDialog.dismiss();
        }
        // Turning to landscape hides both capture buttons; turning to portrait leaves their
        // visibility unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            binding.btnRecord.setVisibility(View.GONE);
            binding.btnTakePhoto.setVisibility(View.GONE);
        }
    }

    //  ***************************************************************
    //  ***                      普通点击
    //  ***************************************************************
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Returns when isFastDoubleClick flags the tap within its 700 ms window, so neither
        // capture runs.
        if (DoubleClickUtil.isFastDoubleClick(view, 700)) return;
        int id = view.getId();
        if (id == R.id.btnTakePhoto) {
            // The checks run in order: frames flowing, storage permission, connection. The
            // permission check may launch a request, and then the tap does nothing.
            if (receiveBMP == false) return;
            if (!storagePermissionGranted()) return;
            if (!device.isConnected()) return;
            soundManager.play(R.raw.photo_m);
            device.configureResolution(); // configuration resolution
            // Passing false asks for a file name for a photo; the record branch passes true.
            String fullPath = AppConfigs.getFileNameFromDate2(fragmentActivity, false);
            device.snapPhoto(fullPath, device.getRecordDestination(appApplication));  //拍照
        } else if (id == R.id.btnRecord) {
            if (receiveBMP == false) return;
            if (!storagePermissionGranted()) return;
            if (!device.isConnected()) return;
            soundManager.play(R.raw.button46);
            if (device.isRecording()) { //停止录像
                device.stopRecordAll();
            } else { //开始录像
                long spare = Storage.getAvailableSize(appApplication);
                // Recording is refused when free space is below 100 in the units
                // Storage.getAvailableSize returns; a negative value is let through.
                if (spare<100 && spare >=0) {
                    Toast toast = Toast.makeText(fragmentActivity, R.string.no_space, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                device.configureResolution();
                String fullPath = AppConfigs.getFileNameFromDate2(fragmentActivity, true);
                device.startRecord(fullPath, device.getRecordDestination(appApplication));
            }
        }
    }

    /**
     * Picks the permission pair by API level: from Android 13 the media read permissions replace
     * external storage read and write. When any is missing it starts a request and returns false,
     * so the user must tap again once granted; when all are held it sends a grant message on every
     * call.
     */
    private boolean storagePermissionGranted() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            permissions = new String[] {
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        }
        if (!AndPermission.hasPermissions(this, permissions)) {
            requestPermissionGroup(fragmentActivity, null, AppConstants.REQUEST_STORAGE_PERMISSION, new String[][] {
                    permissions
            });
            return false;
        }
        handler.sendEmptyMessage(AppConstants.MSG_STORAGE_PERMISSION_GRANTED);
        return true;
    }

    private void startDisconnectNotice() {
        if (handler == null ) return;
        // Cancels a queued notice message and any queued runnable so only one notice is posted.
        handler.removeMessages(AppConstants.MSG_DEVICE_DISCONNECT_NOTICE);
        handler.removeCallbacks(disconnectNoticeRunnable);
        handler.post(disconnectNoticeRunnable);
    }

    /**
     * Shows the Wi-Fi notice dialog, closing one that is still showing. Confirm opens the system
     * Wi-Fi settings; cancel re-arms the notice for 5 s later, so it comes back while the device
     * stays silent.
     */
    final private Runnable disconnectNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            if (disconnectNoticeDialog != null && disconnectNoticeDialog.isResumed()) {
                disconnectNoticeDialog.dismiss();
                disconnectNoticeDialog = null;
            }
            disconnectNoticeDialog = AlertDialog.newInstance(fragmentActivity, null, fragmentActivity.getResources().getString(R.string.msg_connect_wifi),
                    fragmentActivity.getResources().getString(R.string.confirm),
                    fragmentActivity.getResources().getString(R.string.cancel), new AlertDialog.Listener() {
                        @Override
                        public void onYes() {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                        @Override
                        public void onNo() {
                            if (handler != null) handler.sendEmptyMessageDelayed(AppConstants.MSG_DEVICE_DISCONNECT_NOTICE, 5000);
                        }
                    });
            disconnectNoticeDialog.show(fragmentActivity.getSupportFragmentManager(), "Disconnect_Notice_Dialog");
        }
    };


    private void hideIcon(){
        // A pending auto-hide is cancelled because the buttons are hidden now.
        handler.removeMessages(AppConstants.MSG_HIDE_ICON);
        binding.btnRecord.setVisibility(View.GONE);
        binding.btnTakePhoto.setVisibility(View.GONE);
    }

    /**
     * Both branches first clear every pending RecHandler callback, so at most one RecTimeRunnable
     * loop runs; hiding also resets the text to 00:00.
     */
    private void F_DispRecordTime( boolean isShow)
    {
        if(isShow==true)
        {
            binding.recordTimeZone.setVisibility(View.VISIBLE);
            if (RecHandler != null) {
                RecHandler.removeCallbacksAndMessages(null);
                RecHandler.post(RecTimeRunnable);
            }
        }
        else
        {
            if (RecHandler != null) {
                RecHandler.removeCallbacksAndMessages(null);
            }
            binding.recordTimeZone.setVisibility(View.INVISIBLE);
            binding.recordTime.setText("00:00");
        }
    }

    /**
     * Schedules a reconnect task only if none is held: after 500 ms and then every 3 s it stops
     * the device, waits 500 ms and starts it again, until receiveBMP is true and the task cancels
     * itself. Each run blocks the timer thread for the 500 ms sleep.
     */
    private void startReconnectTimerTask() {
        if (reconnectTimerTask == null) {
            reconnectTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "run: " + receiveBMP);
                    if (receiveBMP == true) {
                        cancel();
                        return;
                    }
                    device.stop();
                    SystemClock.sleep(500);
                    device.start();
                }
            };
            reconnectTimer.scheduleAtFixedRate(reconnectTimerTask, 500, 3000);
        }
    }

    /**
     * Cancelling a TimerTask stops its future runs but not a run in progress; nulling the field
     * lets the next start schedule a new task.
     */
    private void cancelReconnectTimerTask() {
        if (reconnectTimerTask != null) {
            reconnectTimerTask.cancel();
            reconnectTimerTask = null;
        }
    }

    /**
     * The save runs off the main thread on a new single-thread executor, which ends once the save
     * is done. The returned Uri is not read here.
     */
    public void F_Save2ToGallery(final String fileName, final boolean bPhoto) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                return AppApplication.F_Save2ToGallery(fileName, bPhoto);
            }
        });
        executor.shutdown();
    }

    @Subscriber(tag = DeviceEvent.DEVICE_STATUS_CONNECT_CHANGED)
    private void deviceStatusConnectChanged(boolean isConnected) {
        if (isConnected) {
            if (isResumed() && binding != null) {
                handler.removeMessages(AppConstants.MSG_DEVICE_DISCONNECT_NOTICE);
                handler.removeCallbacks(disconnectNoticeRunnable);
            }
            if (disconnectNoticeDialog != null && disconnectNoticeDialog.isResumed()) {
                disconnectNoticeDialog.dismiss();
                disconnectNoticeDialog = null;
            }
            // The frame-timeout reset is armed even on connect, so a link with no frames still gets
            // reconnected.
            handler.sendEmptyMessageDelayed(AppConstants.MSG_RECEIVE_BMP_TIMEOUT, 3000);
        } else {
            if (isResumed() && binding != null){
                handler.sendEmptyMessage(AppConstants.MSG_DEVICE_DISCONNECT_NOTICE);
            }
        }
    }

    @Subscriber(tag = "onChangeBWMode")
    private void onChangeBWMode(int bw) {
        Log.e("TAG","bw ="+bw);
        if(1==bw)
        {
            wifination.naSetEnableEQ(true);
            wifination.naSetBrightness(0.13f);
            wifination.naSetContrast(1.33f);
        }
        else
        {
            wifination.naSetEnableEQ(false);
        }


    }

    @Subscriber(tag = "SavePhotoOK")
    private void SavePhotoOK(String filename) {
        // The first two characters are a numeric prefix and the rest is the file name; prefix 00
        // saves with bPhoto true, any other number with bPhoto false. Names under 5 characters are
        // ignored, and a non-numeric prefix makes parseInt throw.
        if(filename.length()<5 )
        {
            return;
        }
        String szTh = filename.substring(0,2);
        String name = filename.substring(2);
        Log.d(TAG, "SavePhotoOK: " + name);
        F_Save2ToGallery(name,Integer.parseInt(szTh) == 0);
    }

    @Subscriber(tag = "SDStatus_Changed")
    private void SDStatus_Changed(int status) {
        Log.d("Status", "" +status);
        // The bit with value 2 drives the recording flag: status 3 turns recording on and shows
        // the timer, status 1 turns it off and hides the timer unless isSDRecording is still true.
        // Nothing changes when the flag already matches.
        if((status & 2) !=0)
        {
            if(true!=device.isRecording()) {
                device.setRecordState(true);
                binding.btnRecord.setImageLevel(0);
                F_DispRecordTime(true);
            }
        }
        else
        {
            if(device.isRecording()==true) {
                device.setRecordState(false);
                binding.btnRecord.setImageLevel(0);
                if(device.isSDRecording()==false) {
                    F_DispRecordTime(false);
                }
            }
        }
    }

    @Subscriber(tag = "OnGetGP_Status")
    private void getkey(int key) {
        // Only the low byte counts. 1 takes a photo through the button's click path, so all its
        // guards apply; 4 zooms in and 5 zooms out by 0.2. From 1.0, key 5 stays at 1.0, and five
        // presses of 4 reach the 2.0 cap.
        byte  n= (byte) key;
        if(n==1)
        {
            binding.btnTakePhoto.performClick();
        }else if (n==5)
        {
            scal = scal-0.2f;
            if(scal<1.0f) scal = 1.0f;
            if(scal>2.0f) scal = 2.0f;
            wifination.naSetScal(scal);
        }else if (n==4)
        {
            scal = scal+0.2f;
            if(scal<1.0f) scal = 1.0f;
            if(scal>2.0f) scal = 2.0f;
            wifination.naSetScal(scal);
        }
    }


    @Subscriber(tag = "GetDataFromWifi")
    private void GetDataFromWifi(byte[] data) {
        Log.d(TAG, "GetDataFromWifi: " + data.length);
    }

    @Subscriber(tag = "OnGetPwmData")
    private void OnGetPwmData(int pwm) {
        Log.d(TAG, "OnGetPwmData: " + pwm);
    }

    @Subscriber(tag = "onGetFirmwareVersion")
    private void onGetFirmwareVersion(String version) {
        // Uppercasing makes the prefix match case-insensitive; the two global flags it sets change
        // how other code treats the device.
        version = version.toUpperCase();
        boolean runFirst = appPrefs.getRunFirst();
        // runFirst is read and then cleared, so the aid line is switched off for an EWH3909 device
        // only on the first version report of the app.
        appPrefs.setRunFirst(false);

        AppConstants.bIsBabyCamera = version.startsWith("E.BY3909");
        AppConstants.bIsEWH3909 = version.startsWith("E.WH3909");

        if (runFirst && AppConstants.bIsEWH3909) {
            appPrefs.setReverseAidLineStatus(false);
        }

        // Same visibility rule as in onCreateView, now using the freshly set flag.
        if(AppConstants.bIsBabyCamera){
            binding.reverseAidLine.setVisibility(View.INVISIBLE);
        }else{
            binding.reverseAidLine.setVisibility(appPrefs.getReverseAidLineStatus() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Subscriber(tag = "ReceiveBMP")
    private void ReceiveBMP(Bitmap bmp) {
        // Frames that arrive after the view is destroyed are dropped.
        if(binding==null) return;

        binding.surfaceView.setImageBitmap(bmp);
        // Each frame closes the notice, cancels any reconnect task and restarts the 3 s frame
        // timeout, so the timeout fires only after 3 s with no frames.
        if (handler != null) {
            if (disconnectNoticeDialog != null && disconnectNoticeDialog.isResumed()) disconnectNoticeDialog.dismiss();
            handler.removeMessages(AppConstants.MSG_DEVICE_DISCONNECT_NOTICE);
            handler.removeCallbacks(disconnectNoticeRunnable);
            handler.removeMessages(AppConstants.MSG_RECEIVE_BMP_TIMEOUT);
            cancelReconnectTimerTask();
            handler.sendEmptyMessageDelayed(AppConstants.MSG_RECEIVE_BMP_TIMEOUT, 3000);
        }
        // Setting this enables photo and record clicks; the device is marked connected on the
        // strength of the frame alone.
        receiveBMP = true;
        device.setConnected(true);
    }

    @Subscriber(tag = "GetWifiInfoData")
    private void GetWifiInfoData(byte[] data) {
    }

    @Subscriber(tag = "GP4225_GetStatus")
    private void GP4225_GetStatus(String status) {

    }


}
