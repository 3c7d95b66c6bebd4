/*
 * Drives the home screen of MainActivity against the real DeviceStartService and the simulated
 * camera. Covered are the live preview and its reset, the connect-Wi-Fi notice, photos, recording,
 * the reverse aid line with its size bars, the flags set from the firmware, the camera's keys and
 * saved-file messages. openHome builds the full path: agreement, storage, service, activity,
 * Wi-Fi, camera. The helpers then tap views with click, inspect the preview and check the gallery
 * through FileList with copied. Timers run on the looper's clock and are reached with idleFor;
 * copying and the camera work on other threads and are waited for with waitFor or real sleeps.
 * closeHome shuts the activity after each test.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.bean.LocalFileBean;
import com.obrerix.joytrip.utils.FileList;
import com.obrerix.joytrip.widget.VerticalSeekBar;
import com.obrerix.wifination.wifination;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class HomeFragmentTest extends AppTestCase {
    /**
     * The tag under which the home screen adds its disconnect notice; notice() looks it up.
     */
    private static final String NOTICE_TAG = "Disconnect_Notice_Dialog";

    /**
     * Kept so closeHome and relaunch can drive the activity's lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void closeHome() {
        // Pausing home cancels its reconnect timer, which would otherwise outlive the test.
        if (controller != null && !controller.get().isDestroyed()) {
            // Runs only when the test left the activity alive; relaunch has already destroyed
            // earlier ones.
            controller.pause().stop().destroy();
        }
    }

    /** Agreed, storage granted, the app started with the service bound, Wi-Fi up and the DV answering. */
    private void openHome() {
        agreePrivacyPolicy();
        grantStorage();
        // The service is bound before launch, so the activity's bindService finds it at once.
        startService();
        launch();
        reportWifi(true);
        waitFor("camera connected", () -> device().isConnected());
        // Gives the camera time to deliver its first frames into the preview.
        idleFor(200);
    }

    private void launch() {
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The user backs out of the app (home stops the device) and starts it again. */
    private void relaunch() {
        // Backing out first lets home stop the device before the lifecycle ends it.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        launch();
        // Lets frames reach the new preview, as openHome does.
        idleFor(200);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The live frame in the preview, or null while it shows the background picture. */
    private Bitmap previewFrame() {
        Drawable drawable = this.<ImageView>view(R.id.surfaceView).getDrawable();
        // A drawable built from the background mipmap means no frame is shown. Anything else is
        // taken to be a BitmapDrawable holding the last frame.
        if (shadowOf(drawable).getCreatedFromResId() == R.mipmap.background) return null;
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
        // DoubleClickUtil drops a second tap on the same view within 700 ms.
        idleFor(800);
    }

    private DialogFragment notice() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NOTICE_TAG);
    }

    /** The gallery list (DCIM/JoyTrip/) holds just these files, each completely copied. */
    private static boolean copied(List<LocalFileBean> gallery, File... sources) {
        // The sizes must match, so an extra file in the gallery also fails the check.
        if (gallery.size() != sources.length) return false;
        for (File source : sources) {
            boolean found = false;
            for (LocalFileBean file : gallery) {
                // An entry matches on name, on sitting in DCIM/JoyTrip, and on having the source's
                // length. The length check means the copy has finished, not just started.
                found |= file.fileName.equals(source.getName())
                        && file.filePath.endsWith("/DCIM/JoyTrip/" + source.getName())
                        && new File(file.filePath).length() == source.length();
            }
            if (!found) return false;
        }
        return true;
    }

    private File appDcim() {
        return app.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }

    @Test
    public void liveFramesShowAndThreeQuietSecondsResetThePreviewAndReconnect() {
        openHome();
        Bitmap frame = previewFrame();
        assertNotNull("a live frame in the preview", frame);
        // 64x48 is the size of the frames the simulated camera sends.
        assertEquals(64, frame.getWidth());
        assertEquals(48, frame.getHeight());

        reportWifi(false); // the service stops the device: no more frames
        // 2800 ms after Wi-Fi went down: still under the 3 s watchdog.
        idleFor(2800);
        assertNotNull("still the last frame before 3 s", previewFrame());
        // 3100 ms in total, so the watchdog has fired and the background shows.
        idleFor(300);
        assertNull("background after 3 s without frames", previewFrame());

        // Nothing but the home's reconnect timer restarts the device, which brings frames back.
        for (int i = 0; i < 200 && previewFrame() == null; i++) {
            sleepReal(20);
            idleFor(50);
        }
        assertNotNull("frames again after reconnecting", previewFrame());
    }

    @Test
    public void fiveSecondsWithoutFramesAsksToConnectWifi() {
        // No service, so nothing reads the camera's status: it never counts as connected.
        agreePrivacyPolicy();
        launch();
        wifination.naSetRevBmp(false); // and it sends no picture
        // 4900 ms: just under the 5 s limit, so no notice yet.
        idleFor(4900);
        assertNull(notice());
        // 5100 ms in total: past the limit.
        idleFor(200);
        DialogFragment notice = notice();
        assertNotNull("connect Wi-Fi notice after 5 s", notice);
        assertEquals(app.getString(R.string.msg_connect_wifi),
                ((TextView) notice.requireDialog().findViewById(R.id.extra_msg_alert)).getText().toString());

        // Cancel asks again 5 s later.
        notice.requireDialog().findViewById(R.id.negative_label_alert).performClick();
        idle();
        assertNull(notice());
        // 5100 ms after cancelling: past the next 5 s, so the notice is back.
        idleFor(5100);
        notice = notice();
        assertNotNull("asked again after cancel", notice);

        // The positive button starts the system Wi-Fi settings screen.
        notice.requireDialog().findViewById(R.id.positive_label_alert).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
    }

    @Test
    public void takePhotoSnapsIntoTheAppFolderAndCopiesItToTheGallery() {
        openHome();
        wifination.naSetRecordWH(1280, 720); // another size left in the camera library
        // click idles 800 ms, so the snapshot is on disk when listed below.
        click(R.id.btnTakePhoto);
        File[] snapshots = appDcim().listFiles();
        assertEquals(1, snapshots.length);
        File snapshot = snapshots[0];
        waitFor("photo copied into the gallery", () -> copied(FileList.getAllImageFiles(app), snapshot));
        LocalFileBean inGallery = FileList.getAllImageFiles(app).get(0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inGallery.filePath, bounds);
        // The saved photo is 640x480, however the record size was last set.
        assertEquals("640x480 resolution", 640, bounds.outWidth);
        assertEquals(480, bounds.outHeight);

        // The camera's key 1 takes a photo too. Names have whole seconds: wait for the next one.
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) sleepReal(10);
        // Key 1 from the camera's status post takes a second photo.
        EventBus.getDefault().post(1, "OnGetGP_Status");
        idle();
        File[] both = appDcim().listFiles();
        // Two distinct files, since the name changed with the new second.
        assertEquals(2, both.length);
        waitFor("key photo copied into the gallery", () -> copied(FileList.getAllImageFiles(app), both));
    }

    @Test
    public void takePhotoNeedsAFrameAndTheStoragePermission() {
        agreePrivacyPolicy();
        grantStorage();
        startService();
        launch();
        // Frames are off before Wi-Fi comes up, so the camera connects without ever sending a
        // picture.
        wifination.naSetRevBmp(false); // connected, but no frame yet
        reportWifi(true);
        waitFor("camera connected", () -> device().isConnected());
        click(R.id.btnTakePhoto);
        // With no frame, a tap saves nothing.
        assertEquals(0, snapshotCount());

        wifination.naSetRevBmp(true);
        idleFor(200);
        // Only the media permissions are denied; the older storage pair stays granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        click(R.id.btnTakePhoto);
        assertEquals(0, snapshotCount());

        // Asked for storage instead (AndPermission's bridge screen, started from its own thread).
        // The user allows; the answer also frees AndPermission's one request thread.
        waitFor("permission request", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), request.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        grantStorage();
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // Answering the request does not take a photo; that needs a new tap.
        assertEquals(0, snapshotCount());

        click(R.id.btnTakePhoto);
        assertEquals(1, snapshotCount());
        waitFor("photo copied into the gallery", () -> copied(FileList.getAllImageFiles(app), appDcim().listFiles()[0]));
    }

    private int snapshotCount() {
        File[] files = appDcim().listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void recordStartsStopsTicksAndSavesTheVideo() {
        openHome();
        File phone = app.getExternalFilesDir(null);
        ShadowStatFs.registerStats(phone, 100, 100, 100); // 409 600 bytes: under 100 MB free
        click(R.id.btnRecord);
        // With under 100 MB free, the tap shows the no-space toast and recording never starts.
        assertEquals(app.getString(R.string.no_space), ShadowToast.getTextOfLatestToast());
        assertFalse(device().isRecording());
        assertEquals(View.INVISIBLE, view(R.id.recordTimeZone).getVisibility());

        ShadowStatFs.registerStats(phone, 1_000_000, 1_000_000, 1_000_000);
        // performClick plus idle, not click, so that no 800 ms passes that would count as
        // recording time. The earlier click already idled 800 ms, so this tap is not dropped as a
        // double.
        view(R.id.btnRecord).performClick();
        idle();
        assertTrue(device().isRecording());
        assertEquals(View.VISIBLE, view(R.id.recordTimeZone).getVisibility());
        // Frames keep re-arming the 3 s watchdog, so recording goes on past it.
        idleFor(3500);
        assertTrue(device().isRecording());
        // 3500 ms shows as whole seconds: "00:03".
        assertEquals("00:03", this.<TextView>view(R.id.recordTime).getText().toString());

        // 3500 ms after the last tap, well past 700 ms, so this tap is not dropped.
        view(R.id.btnRecord).performClick();
        idle();
        assertFalse(device().isRecording());
        assertEquals(View.INVISIBLE, view(R.id.recordTimeZone).getVisibility());
        assertEquals("00:00", this.<TextView>view(R.id.recordTime).getText().toString());

        File[] recordings = appDcim().listFiles();
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].getName().endsWith(".mp4"));
        // The recording is in the app folder and, once copied, in the gallery videos.
        waitFor("video copied into the gallery", () -> copied(FileList.getAllVideoFiles(app), recordings[0]));
    }

    @Test
    public void aidLineFollowsPrefsLongPressTogglesTheBarsAndDraggingResizesAndSaves() {
        openHome();
        View line = view(R.id.reverseAidLine);
        SeekBar widthBar = view(R.id.reverseAidLineWidthAdjustSeekBar);
        VerticalSeekBar heightBar = view(R.id.reverseAidLineHeightAdjustSeekBar);
        View box = view(R.id.surfaceViewLayout);
        assertEquals(View.VISIBLE, line.getVisibility());
        // 70 and 40 are the progress values a fresh AppPrefs gives the bars.
        assertEquals(70, widthBar.getProgress());
        assertEquals(40, heightBar.getProgress());

        view(R.id.surfaceView).performLongClick();
        assertEquals(View.VISIBLE, widthBar.getVisibility());
        assertEquals(View.VISIBLE, heightBar.getVisibility());
        idleFor(100); // lay the bars out

        // Drag the width bar to about 30 % and the height bar to about 80 %.
        drag(widthBar, widthBar.getPaddingLeft() + 0.3f * (widthBar.getWidth() - widthBar.getPaddingLeft() - widthBar.getPaddingRight()),
                widthBar.getHeight() / 2f);
        // The height bar's track runs along its height, measured up from the bottom: 80 % of it
        // past the padding at its lower end.
        drag(heightBar, heightBar.getWidth() / 2f,
                heightBar.getHeight() - heightBar.getPaddingLeft() - 0.8f * (heightBar.getHeight() - heightBar.getPaddingLeft() - heightBar.getPaddingRight()));
        idleFor(100);
        AppPrefs prefs = AppPrefs.getInstance(app);
        // 0.02 allows for the rounding of a touch point to a whole progress step.
        assertEquals(0.3f, prefs.getReverseAidLineWidthPercent(), 0.02f);
        assertEquals(0.8f, prefs.getReverseAidLineHeightPercent(), 0.02f);
        // The saved percent equals progress / 100 exactly.
        assertEquals(widthBar.getProgress() / 100f, prefs.getReverseAidLineWidthPercent(), 1e-6f);
        assertEquals(heightBar.getProgress() / 100f, prefs.getReverseAidLineHeightPercent(), 1e-6f);
        // The line's size is the saved percent times the preview box's size, within 1.5 px of
        // rounding.
        assertEquals(prefs.getReverseAidLineWidthPercent() * box.getWidth(), line.getWidth(), 1.5f);
        assertEquals(prefs.getReverseAidLineHeightPercent() * box.getHeight(), line.getHeight(), 1.5f);

        view(R.id.surfaceView).performLongClick();
        assertEquals(View.GONE, widthBar.getVisibility());
        assertEquals(View.GONE, heightBar.getVisibility());

        // Line switched off in Setup: hidden next time; the bars start at the saved sizes.
        prefs.setReverseAidLineStatus(false);
        relaunch();
        assertEquals(View.INVISIBLE, view(R.id.reverseAidLine).getVisibility());
        // The new activity's bars start from the saved progress, so they equal the dragged old
        // bars.
        assertEquals(widthBar.getProgress(), this.<SeekBar>view(R.id.reverseAidLineWidthAdjustSeekBar).getProgress());
        assertEquals(heightBar.getProgress(), this.<SeekBar>view(R.id.reverseAidLineHeightAdjustSeekBar).getProgress());
    }

    @Test
    public void firmwareVersionSetsTheCameraFlagsAndTheAidLine() {
        // E.WH3909 on the first run turns the line off (upper-cased, so lower case matches too).
        System.setProperty("joytrip.camera.firmware", "e.wh3909-v1.2");
        openHome();
        AppPrefs prefs = AppPrefs.getInstance(app);
        assertTrue(AppConstants.bIsEWH3909);
        assertFalse(AppConstants.bIsBabyCamera);
        assertFalse(prefs.getReverseAidLineStatus());
        assertEquals(View.INVISIBLE, view(R.id.reverseAidLine).getVisibility());

        // Not the first run any more: the user's choice stands.
        prefs.setReverseAidLineStatus(true);
        relaunch();
        // A later run keeps the user's true even with the same firmware.
        assertTrue(prefs.getReverseAidLineStatus());
        assertEquals(View.VISIBLE, view(R.id.reverseAidLine).getVisibility());

        // The baby camera never shows the line.
        System.setProperty("joytrip.camera.firmware", "E.BY3909-V2.0");
        // The property is read again when the camera answers after relaunch.
        relaunch();
        assertTrue(AppConstants.bIsBabyCamera);
        assertFalse(AppConstants.bIsEWH3909);
        assertEquals(View.INVISIBLE, view(R.id.reverseAidLine).getVisibility());
        view(R.id.surfaceView).performLongClick();
        // The bars stay hidden on long press for the baby camera.
        assertEquals(View.GONE, view(R.id.reverseAidLineWidthAdjustSeekBar).getVisibility());
    }

    @Test
    public void cameraKeysZoomInStepsOfPointTwoBetweenOneAndTwo() {
        openHome();
        key(5);
        // Key 5 zooms out, but 1.0 is the floor, so the scale stays 1.0.
        assertEquals(1.0f, scale(), 1e-4f);
        key(4);
        // Key 4 zooms in by 0.2: 1.0 becomes 1.2.
        assertEquals(1.2f, scale(), 1e-4f);
        for (int i = 0; i < 5; i++) key(4);
        // Five more steps would give 2.2, but 2.0 is the ceiling.
        assertEquals(2.0f, scale(), 1e-4f);
        key(0x105); // only the low byte counts: key 5
        // Key 5 again, one step down from 2.0.
        assertEquals(1.8f, scale(), 1e-4f);
    }

    private static void key(int key) {
        // Camera keys arrive as the int on the OnGetGP_Status tag.
        EventBus.getDefault().post(key, "OnGetGP_Status");
        idle();
    }

    private static float scale() {
        // The zoom scale is held in the camera library's static field, not in the view.
        return ReflectionHelpers.getStaticField(wifination.class, "scale");
    }

    @Test
    public void savePhotoOkPrefixPicksImageOrVideoAndShortNamesAreIgnored() throws IOException {
        openHome();
        File photo = write(new File(appDcim(), "p.png"));
        File video = write(new File(appDcim(), "v.mp4"));
        // "0" is shorter than the two-character prefix and is ignored. "00" before a path marks an
        // image and "01" marks a video.
        EventBus.getDefault().post("0", "SavePhotoOK");
        EventBus.getDefault().post("00" + photo.getPath(), "SavePhotoOK");
        EventBus.getDefault().post("01" + video.getPath(), "SavePhotoOK");
        waitFor("photo and video in the gallery", () -> copied(FileList.getAllImageFiles(app), photo)
                && copied(FileList.getAllVideoFiles(app), video));
    }

    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    /** A finger down at (x, y) and up there, as the user drags a bar to that point. */
    private static void drag(View bar, float x, float y) {
        // Down, move and up land on the same point 10 ms apart, so the bar jumps straight there.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void sleepReal(long ms) {
        try {
            // A real sleep, so other threads run while the looper's clock stands still.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
