/*
 * Callback that the SD file helpers use to report an int state and an extra object.
 */
package com.obrerix.joytrip.service;

public interface IResponseListener {
    public void onResult(int state, Object extra);
}
