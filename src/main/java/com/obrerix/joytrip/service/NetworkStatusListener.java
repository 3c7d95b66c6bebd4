/*
 * Callback telling the service whether the device's network is now connected.
 */
package com.obrerix.joytrip.service;

public interface NetworkStatusListener {
    public void connectToDevice(boolean connect);
}
