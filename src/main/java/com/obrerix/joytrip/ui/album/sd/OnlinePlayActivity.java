/*
 * Plays one SD-card file from the device and shows its frames as bitmaps. onCreate builds the
 * view, styles the status bar and registers for EventBus events. initData sets the library's
 * bitmap flags and schedules playback of the file named in the intent. Frames arrive as ReviceBMP
 * events, which show each bitmap and hide the progress bar. onDestroy disconnects, calls
 * naSetRevBmp(true) and unregisters.
 */
package com.obrerix.joytrip.ui.album.sd;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obrerix.joytrip.BaseActivity;
import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.databinding.ActivityOnlinePlayBinding;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.utils.statusbar.StatusBarUtil;
import com.obrerix.wifination.wifination;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OnlinePlayActivity extends BaseActivity {

    public static final String TAG = OnlinePlayActivity.class.getSimpleName();

    private ActivityOnlinePlayBinding binding;

    private Device device;

    private boolean bNeedClose  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityOnlinePlayBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);

        //设置状态栏字体颜色
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != Configuration.UI_MODE_NIGHT_YES) {
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            } else {
                StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
            }
        }

        EventBus.getDefault().register(this);

        initData();

        initListener();
    }

    private void initData() {

        device = ((AppApplication) getApplication()).getDevice();

        wifination.naSetRevBmp(false);

        wifination.bRevBmp = true;

        Intent intent = getIntent();
        String fileName = intent.getStringExtra(AppConstants.ONLINE_FILE_NAME);
        // A missing length gives 0; the value is narrowed to int when playback starts.
        long fileSize = intent.getLongExtra(AppConstants.ONLINE_FILE_LENGTH, 0);

        // Playback starts 200 ms later on the main thread, and only when a file name was passed.
        // It is posted on the screen's handler, so leaving before then cancels it.
        if (!TextUtils.isEmpty(fileName)) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wifination.na4225StartPlay("", fileName, (int)fileSize);
                }
            }, 200);
        }
    }

    private void initListener() {

        binding.btnBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifination.naDisConnectedTCP();
        wifination.naSetRevBmp(true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A nonzero state sets bNeedClose and hides the spinner; 0 clears the flag and leaves the
     * spinner as it is.
     */
    @Subscriber(tag = "OnPlayStatus")
    private void OnPlayStatus( int state )
    {
        if(state !=0)
        {
            bNeedClose = true;
            binding.progressBar.setVisibility(View.INVISIBLE);
        }
        else
        {
            bNeedClose = false;
        }
    }
    /**
     * Every frame replaces the image and hides the spinner, so the first frame ends the loading
     * view.
     */
    @Subscriber(tag = "ReviceBMP")
    private void ReviceBMP(Bitmap bmp) {
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.surfaceView.setImageBitmap(bmp);
    }
}
