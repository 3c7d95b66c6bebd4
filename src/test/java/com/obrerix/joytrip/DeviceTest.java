/*
 * Checks how Device and DeviceStartService react to the simulated camera by recording, in order,
 * what they post on EventBus. Each test connects through AppTestCase's helpers and then either
 * steers the camera with wifination calls or posts the camera's messages itself. It moves the
 * looper's clock with idleFor to reach the loss and decision timers. Reflection reads or sets
 * state kept outside the app's view: the service's wall-clock DV time and wifination's static
 * clock offset, flip flag and scale. The last test turns to AppConfigs' file naming.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.obrerix.joytrip.app.AppConfigs;
import com.obrerix.joytrip.device.DeviceEvent;
import com.obrerix.joytrip.device.DeviceType;
import com.obrerix.joytrip.service.DeviceStartService;
import com.obrerix.wifination.wifination;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Date;
import java.util.Locale;

/**
 * The link beyond LinkTest: what Device posts, the device-type decision, the heartbeat, the loss
 * timer and the DV-only commands; plus AppConfigs' file names.
 */
public class DeviceTest extends AppTestCase {
    /**
     * 24 × 60 × 60 × 1000 = 86 400 000 ms, used to put the camera's clock a day off.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Records what the app and the camera post, as "tag=value". */
    private static class Events {
        final List<String> list = new ArrayList<>();

        @Subscriber(tag = DeviceEvent.DEVICE_STATUS_CONNECT_CHANGED)
        private void connect(boolean value) { list.add("connect=" + value); }

        @Subscriber(tag = DeviceEvent.DEVICE_STATUS_DEVICE_TYPE_CHANGED)
        private void type(int value) { list.add("type=" + value); }

        @Subscriber(tag = DeviceEvent.DEVICE_STATUS_WORKMODE_CHANGED)
        private void mode(int value) { list.add("mode=" + value); }

        @Subscriber(tag = DeviceEvent.DEVICE_STATUS_SD_EXIST)
        private void sd(boolean value) { list.add("sd=" + value); }

        @Subscriber(tag = DeviceEvent.DEVICE_STATUS_SD_RECORDING_STATUS_CHANGED)
        private void sdRecording(boolean value) { list.add("sdRecording=" + value); }

        @Subscriber(tag = DeviceEvent.DEVICE_STATUS_BATTERY_CHANGED)
        private void battery(int value) { list.add("battery=" + value); }

        /**
         * These two tags are plain strings, posted under those names when the camera answers a
         * firmware or OSD read.
         */
        @Subscriber(tag = "GP4225_GetFireWareVersion")
        private void firmware(String value) { list.add("firmware=" + value); }

        @Subscriber(tag = "GP4225_GetDeviceOsdStatus")
        private void osd(int value) { list.add("osd=" + value); }

        /** The entries added since the last call. */
        List<String> take() {
            // Copies before clearing, so each assertion sees only what was posted since the
            // previous take.
            List<String> taken = new ArrayList<>(list);
            list.clear();
            return taken;
        }
    }

    private Events listen() {
        Events events = new Events();
        // The registration lasts only for this test, because setUpHost clears the bus's
        // subscriptions.
        EventBus.getDefault().register(events);
        return events;
    }

    /** The camera answers a status request (as it does to every heartbeat). */
    private static void statusReply() {
        // The simulated camera answers a status read; idle then delivers that reply's posts on the
        // main looper.
        wifination.na4225_ReadStatus();
        idle();
    }

    private static long cameraClockOffset() {
        // The camera's clock offset in ms as the library keeps it; the DV test sets it a day off
        // and expects it near zero after a status reply.
        return ReflectionHelpers.getStaticField(wifination.class, "clockOffsetMs");
    }

    @Test
    public void statusRepliesPostOnlyChangesAndADisconnectResetsTheCachedState() throws Exception {
        Events events = listen();
        connectCamera();
        statusReply();
        // connectCamera already waited for one reply, and this extra one changes nothing; each
        // value still appears just once, so only changes are posted.
        assertEquals(Arrays.asList("connect=true", "sd=true", "battery=4", "type=1"), events.take());

        // File mode and a recording onto the card: posted once, however often the camera answers.
        wifination.na4225_SetMode((byte) 1);
        wifination.naStartRecord(new File(temporaryFolder.getRoot(), "rec.mp4").getPath(), 1);
        idle();
        // Two more replies carry the same mode and recording state, yet the list below holds one
        // entry of each.
        statusReply();
        statusReply();
        assertEquals(Arrays.asList("mode=1", "sdRecording=true"), events.take());

        // The camera goes silent: after 8 s the link is lost and nothing cached is left.
        wifination.naStop();
        // Exactly the loss window: 8000 ms of looper time after the last reply.
        idleFor(8000);
        assertEquals(Arrays.asList("connect=false"), events.take());
        assertEquals(DeviceType.TYPE_UNDEFINE, device().getDeviceType());
        assertEquals(0, device().getWorkMode());
        assertEquals(0, device().getBatteryDegree());
        assertFalse(device().getSdExistence());
        assertFalse(device().isSDRecording());

        // Back again, without its card: changes are measured against the reset state.
        deleteTree(sd);
        wifination.naInit("");
        statusReply();
        // Changes are compared against the reset values: mode 1 differs from the reset 0 and is
        // posted again, but "no card" equals the reset false and is not.
        assertEquals(Arrays.asList("connect=true", "mode=1", "battery=4", "type=1"), events.take());
        assertFalse(device().getSdExistence());
    }

    @Test
    public void lossTimerRestartsOnEachReplyAndExpiresAfter8sOfSilence() {
        connectCamera();
        // Wi-Fi stays up, so only the loss timer can end the link here.
        wifination.naStop(); // out of range: Wi-Fi still up, but no answers any more

        idleFor(6000);
        // An empty payload on the status tag counts as a reply and restarts the timer.
        EventBus.getDefault().post("", "GP4225_GetStatus");
        idleFor(7900);
        // 13.9 s since the camera went silent but only 7.9 s since the reply posted at 6 s, so the
        // timer must have restarted.
        assertTrue(device().isConnected());
        idleFor(200);
        // 8.1 s after that reply: past the 8 s window.
        assertFalse(device().isConnected());
    }

    @Test
    public void statusReplyDecidesDvAtOnceWhileWifiInfoDecidesNotDvOnlyAfter5sWithoutDv() {
        // Only the service runs, with no Wi-Fi report, so these posts are the only input.
        DeviceStartService service = startService();

        // The first byte of the Wi-Fi info decides. These two values leave the link unconnected,
        // as the assert below shows.
        for (byte[] wrong : new byte[][]{{5, 0, 0}, {1, 0, 0}}) {
            EventBus.getDefault().post(wrong, "GetWifiInfoData");
        }
        idle();
        assertFalse(device().isConnected());

        // Within 5 s of the service's start (the time DV messages are counted from): connected, type open.
        EventBus.getDefault().post(new byte[]{3, 0, 0}, "GetWifiInfoData");
        idle();
        assertTrue(device().isConnected());
        assertEquals(DeviceType.TYPE_UNDEFINE, device().getDeviceType());

        // The service times DV messages with the wall clock, which Robolectric does not move: take 6 s off.
        long lastDvMessage = ReflectionHelpers.getField(service, "dvMessageReceiveTime");
        // Moves the last DV message 6000 ms into the past, so the service sees more than 5 s
        // without a DV message even though the wall clock has hardly moved.
        ReflectionHelpers.setField(service, "dvMessageReceiveTime", lastDvMessage - 6000);
        EventBus.getDefault().post(new byte[]{2, 0, 0}, "GetWifiInfoData");
        idle();
        assertEquals(DeviceType.TYPE_NOT_DV, device().getDeviceType());

        // A NOT_DV link is kept alive by its Wi-Fi info replies.
        idleFor(7000);
        EventBus.getDefault().post(new byte[]{3, 0, 0}, "GetWifiInfoData");
        idleFor(7000);
        assertTrue(device().isConnected());

        // The first status reply makes it a DV at once and sets the camera's clock to the phone's.
        wifination.naInit("");
        // Puts the camera's clock a day behind, so that the reply below must set it back.
        ReflectionHelpers.setStaticField(wifination.class, "clockOffsetMs", -DAY_MS);
        statusReply();
        assertEquals(DeviceType.TYPE_DV, device().getDeviceType());
        // Within 2000 ms of zero leaves room for the time the test itself takes.
        assertTrue("camera clock offset " + cameraClockOffset(), Math.abs(cameraClockOffset()) < 2000);

        // Once DV, a Wi-Fi info reply no longer changes the type.
        EventBus.getDefault().post(new byte[]{3, 0, 0}, "GetWifiInfoData");
        idle();
        assertEquals(DeviceType.TYPE_DV, device().getDeviceType());
    }

    @Test
    public void heartbeatKeepsTheStatusFreshAndWifiDownStopsTheDevice() throws Exception {
        connectCamera();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connecting registered exactly one network callback; going down removes it.
        assertEquals(1, shadowOf(connectivityManager).getNetworkCallbacks().size());

        cardFile("Photo", "p.png", 10);
        // Nothing in the test asks for a status here. The count rising to 1 shows the heartbeat
        // keeps requesting status on its own.
        waitFor("the next heartbeat's status", () -> device().getSdCardBean().photoNumber == 1);

        reportWifi(false);
        assertEquals(DeviceType.TYPE_UNDEFINE, device().getDeviceType());
        assertFalse(device().getSdExistence());
        assertTrue(shadowOf(connectivityManager).getNetworkCallbacks().isEmpty());
        // The camera was stopped when Wi-Fi went down, so this reply brings nothing back.
        statusReply(); // the camera no longer answers
        assertEquals(DeviceType.TYPE_UNDEFINE, device().getDeviceType());

        // Wi-Fi down after the loss timer has marked the link lost still stops the camera.
        idleFor(8000);
        reportWifi(true);
        waitFor("the camera again", () -> device().getDeviceType() == DeviceType.TYPE_DV);
        // Marks the link lost directly, so that the Wi-Fi-down path below is taken with connected
        // already false.
        device().setConnected(false); // what the loss timer does
        reportWifi(false);
        statusReply();
        assertEquals(DeviceType.TYPE_UNDEFINE, device().getDeviceType());
    }

    @Test
    public void watermarkAndFlipCommandsToggleOnEachCall() {
        Events events = listen();
        connectCamera();
        events.take();
        // Each round toggles both the OSD and the flip. The expected values alternate from the
        // state connectCamera left: true, false, true.
        for (boolean expected : new boolean[]{true, false, true}) {
            device().configOSDStatus();
            device().rotateVertical();
            // The flip is read straight from the camera library's static field, since Device holds
            // no copy the test can see.
            boolean cameraFlipped = ReflectionHelpers.getStaticField(wifination.class, "reversal");
            assertEquals(expected, cameraFlipped);
        }
        idle();
        assertEquals(Arrays.asList("osd=1", "osd=0", "osd=1"), events.take());
    }

    @Test
    public void formatResetAndFirmwareReadReachOnlyADvAndFormatOnlyWithItsCard() throws Exception {
        Events events = listen();
        File video = cardFile("Video", "a.mp4", 10);
        startService();
        // Started without a status read, so the device type is still undecided.
        wifination.naInit(""); // the camera is reachable, but has not said what it is
        wifination.na4225_SetOsd(false);
        idle();
        // Drops the posts made while setting up, so only the commands' effects are checked.
        events.take();

        device().formatSD();
        device().resetDevice();
        device().readFirmwareVersion();
        wifination.na4225_ReadOsd();
        idle();
        assertTrue(video.exists());
        // The card file survives, no firmware version is posted, and the OSD still reads 0. Later,
        // on a DV, a reset turns it back to 1, so here none of the three commands reached the
        // camera.
        assertEquals(Arrays.asList("osd=0"), events.take());

        // A DV whose status said "no card": no format even once the card is back.
        deleteTree(sd);
        // The DV's status says "no card", and that state is kept. Writing the file again
        // afterwards does not change it until the next status reply.
        statusReply();
        video = cardFile("Video", "a.mp4", 10);
        device().formatSD();
        assertTrue(video.exists());

        System.setProperty("joytrip.camera.firmware", "GP4225-DV-V9.9.9");
        // This reply sees the card again and carries the set firmware string.
        statusReply();
        events.take();
        device().formatSD();
        device().resetDevice();
        device().readFirmwareVersion();
        wifination.na4225_ReadOsd();
        idle();
        assertFalse(video.exists());
        // Formatting removes the card's files but keeps the card folder.
        assertTrue(sd.isDirectory());
        assertEquals(Arrays.asList("firmware=GP4225-DV-V9.9.9", "osd=1"), events.take());
    }

    @Test
    public void appConfigsNamesFilesByDateInTheAppsDcimFolder() {
        // The app's DCIM folder with a trailing separator, the prefix every name below must have.
        String dcim = app.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        for (boolean isVideo : new boolean[]{false, true}) {
            // Names are taken before and after the call, so a second tick during the call still
            // matches one of them.
            String before = dcim + now() + (isVideo ? ".mp4" : ".png");
            String path = AppConfigs.getFileNameFromDate2(app, isVideo);
            String after = dcim + now() + (isVideo ? ".mp4" : ".png");
            assertTrue(path, path.equals(before) || path.equals(after));
        }

        // The number goes before the last dot only: "a.b.mp4" with 42 gives "a.b-42.mp4".
        assertEquals(dcim + "a.b-42.mp4", AppConfigs.getTempDownloadFilePath(app, "a.b.mp4", 42));
        assertEquals(dcim + "IMG-7.JPG", AppConfigs.getTempDownloadFilePath(app, "IMG.JPG", 7));
    }

    /** The phone's date and time as YYYY-MM-DD-HHmmss. */
    private static String now() {
        // Locale.US keeps the digits Western whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.US).format(new Date());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Children are deleted first, because File.delete fails on a folder that is not empty.
        assertTrue("cannot delete " + file, file.delete());
    }
}
