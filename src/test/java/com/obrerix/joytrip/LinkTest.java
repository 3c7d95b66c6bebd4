/*
 * Checks the camera link from both ends: after connecting with one video on the card, the device
 * reports itself as a DV with a card holding that video, and a reported Wi-Fi loss leaves it
 * disconnected once eight seconds of idle time have passed.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerix.joytrip.device.DeviceType;

import org.junit.Test;

public class LinkTest extends AppTestCase {
    @Test
    public void wifiUpConnectsToTheDvAndLossDisconnects() throws Exception {
        cardFile("Video", "a.mp4", 10);
        connectCamera();
        assertEquals(DeviceType.TYPE_DV, device().getDeviceType());
        assertTrue(device().getSdExistence());
        assertEquals(1, device().getSdCardBean().videoNumber);

        reportWifi(false);
        idleFor(8000);
        assertFalse(device().isConnected());
    }
}
