/*
 * Binds the activity to DeviceStartService from onCreate to onDestroy, but only once AppPrefs
 * records privacy policy agreement. The service's binder is exposed to subclasses through
 * deviceStartBinder, which the connection sets when connected and clears on disconnect. It is
 * cleared again when the activity is destroyed.
 */
package com.obrerix.joytrip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.service.DeviceStartService;

/**
 * Binds DeviceStartService for the activity's lifetime once the privacy policy is agreed, and
 * keeps its binder in deviceStartBinder while connected.
 */
public class GeneralActivity extends AppCompatActivity {
    /**
     * Built in onCreate and kept so subclasses can bind later with the same Intent, for example
     * after the user agrees.
     */
    protected Intent deviceStartServiceIntent;
    protected DeviceStartService.DeviceStartBinder deviceStartBinder;

    protected final ServiceConnection deviceStartServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service to return its DeviceStartBinder from onBind; any other
            // IBinder fails here with ClassCastException.
            deviceStartBinder = (DeviceStartService.DeviceStartBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceStartBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceStartServiceIntent = new Intent(this, DeviceStartService.class);
        // Before agreement nothing is bound; MainActivity binds when the user agrees.
        if (AppPrefs.getInstance(getApplicationContext()).getPrivacyPolicyAgreement()) {
            bindService(deviceStartServiceIntent, deviceStartServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding only while a binder is held keeps an activity that never bound from calling
        // unbindService, which throws IllegalArgumentException for an unregistered connection.
        if (deviceStartBinder != null) {
            unbindService(deviceStartServiceConnection);
            deviceStartBinder = null;
        }
        super.onDestroy();
    }
}
