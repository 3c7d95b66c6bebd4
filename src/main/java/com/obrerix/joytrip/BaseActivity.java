/*
 * Gives every screen a Handler on the main looper that passes each message to _handleMessage, and
 * registers the screen with the default EventBus from onCreate until onDestroy. Teardown
 * unregisters first, then clears the queue, then lets GeneralActivity unbind its service.
 */
package com.obrerix.joytrip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.simple.eventbus.EventBus;

/**
 * Screens other than MainActivity: a main-thread handler that calls _handleMessage, and EventBus
 * registration while the activity lives.
 */
public class BaseActivity extends GeneralActivity {

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            _handleMessage(msg);
        }
    };

    /**
     * Does nothing here; subclasses override it to act on messages sent through handler, always on
     * the main thread.
     */
    protected void _handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, so GeneralActivity's service binding is already
        // requested when events can arrive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Nothing queued for this screen runs after it is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
