/*
 * Base for the app's fragments that routes main-thread messages, permission results and EventBus
 * events through hooks subclasses override. An AndPermission grant arrives in a callback and, for
 * the storage request code, becomes a message on the main-thread handler, so _handleMessage
 * creates the folders. EventBus registration follows the view's lifetime: on in onViewCreated, off
 * in onDestroyView, so subscribers get events only while their view exists.
 */
package com.obrerix.joytrip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrerix.joytrip.app.AppConfigs;
import com.obrerix.joytrip.app.AppConstants;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * Fragments of the bottom navigation: a main-thread handler that calls _handleMessage, a click
 * hook, permission requests, and EventBus registration while the view lives.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound to the main looper instead of the current thread's, so a message sent from any thread
     * reaches _handleMessage on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            _handleMessage(msg);
        }
    };

    /**
     * Subclasses call super first. A granted storage check creates the app's save folders.
     */
    protected void _handleMessage(Message msg) {
        if (msg.what == AppConstants.MSG_STORAGE_PERMISSION_GRANTED) {
            AppConfigs.createFileDirectory();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairing this with the unregister in onDestroyView keeps the two balanced when the view
        // is destroyed and re-created while the fragment survives on the back stack.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Asks for the permission groups. When they are granted for REQUEST_STORAGE_PERMISSION,
     * MSG_STORAGE_PERMISSION_GRANTED is sent, then grantedAction (may be null) runs.
     */
    protected void requestPermissionGroup(Activity activity, @Nullable Action<List<String>> grantedAction, int requestCode, String[][] groups) {
        AndPermission.with(activity)
                .runtime()
                .permission(groups)
                .onGranted(permissions -> {
                    if (requestCode == AppConstants.REQUEST_STORAGE_PERMISSION) {
                        // Posted rather than called, so folder creation goes through
                        // _handleMessage on the main thread; grantedAction below runs inside this
                        // callback without waiting for that message.
                        handler.sendEmptyMessage(AppConstants.MSG_STORAGE_PERMISSION_GRANTED);
                    }
                    if (grantedAction != null) {
                        grantedAction.onAction(permissions);
                    }
                })
                .start();
    }
}
