/*
 * Gives every Robolectric test a clean start and the steps for building a camera connection.
 * setUpHost runs before each test: it wipes the static state earlier tests left, resets the
 * simulated camera library and points its card at a new temporary folder. Subclasses then call the
 * helpers in order: startService before reportWifi, both wrapped by connectCamera. The helpers
 * idle and waitFor let the main looper and the camera's own threads make progress. tearDownHost
 * stops the camera and destroys any service a test started.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.device.DeviceType;
import com.obrerix.joytrip.service.DeviceStartService;
import com.obrerix.joytrip.ui.album.sd.DeleteSDFileListUtil;
import com.obrerix.joytrip.ui.album.sd.DownloadSDFileListUtil;
import com.obrerix.joytrip.ui.album.sd.LoadingSDFileListUtil;
import com.obrerix.joytrip.utils.DoubleClickUtil;
import com.obrerix.wifination.GP4225_Device;
import com.obrerix.wifination.wifination;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/**
 * Does the host's part for each test: a fresh camera card folder, the media store registered,
 * and (on request) the privacy policy agreed, storage granted, Wi-Fi reported and the real
 * DeviceStartService handed to bindService. Process-wide state the app keeps in statics is
 * cleared, since Robolectric makes a new Application per test but keeps the classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A new folder for each test, removed afterwards, so card files never carry over from one test
     * to the next.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    /**
     * Set in setUpHost, after the static state is cleared, to the Application Robolectric built
     * for this test.
     */
    protected Application app;
    /**
     * The camera library is pointed at this folder through the joytrip.camera.sd property, so
     * files written here look like files on the camera's card.
     */
    protected File sd;
    /**
     * Stays null unless startService ran; tearDownHost destroys the service only in that case.
     */
    protected ServiceController<DeviceStartService> serviceController;

    @Before
    public void setUpHost() throws IOException {
        // Each of these classes keeps its object in a static field called instance. Nulling it
        // drops the object a previous test built against its own Application.
        for (Class<?> singleton : new Class<?>[]{AppPrefs.class, LoadingSDFileListUtil.class,
                DeleteSDFileListUtil.class, DownloadSDFileListUtil.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        // The last tapped view id is static. Resetting it keeps a test's first tap from counting
        // as a repeat of the previous test's last tap.
        ReflectionHelpers.setStaticField(DoubleClickUtil.class, "lastClickViewId", 0);
        // DeviceTest expects exactly one network callback once the camera connects, so a callback
        // left from an earlier Application must not linger here.
        ReflectionHelpers.setStaticField(AppApplication.class, "wifiNetworkCallback", null);
        ((List<?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscriptions")).clear();
        // Both flags are static and follow the firmware version (see HomeFragmentTest), so each
        // test starts as neither camera kind.
        AppConstants.bIsBabyCamera = false;
        AppConstants.bIsEWH3909 = false;
        // The camera's settings back to their defaults (it only takes commands while initialised).
        wifination.naInit("");
        wifination.na4225_ResetDevice();
        wifination.naStop();
        // True means the camera sends live pictures by default; tests that need no frame pass
        // false themselves.
        wifination.naSetRevBmp(true);
        // The library keeps its device state in a static field, so a new object replaces whatever
        // the previous test left there.
        wifination.gp4225_Device = new GP4225_Device();

        app = RuntimeEnvironment.getApplication();
        sd = temporaryFolder.newFolder("sd");
        System.setProperty("joytrip.camera.sd", sd.getPath());
        // Cleared so the firmware version is unset unless a test sets this property before the
        // camera answers.
        System.clearProperty("joytrip.camera.firmware");
        // Registers the media store under the "media" authority, so the gallery queries made
        // through FileList reach a working provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    @After
    public void tearDownHost() {
        // Stops the camera library first, so its threads stop posting replies and frames into the
        // next test.
        wifination.naStop();
        if (serviceController != null) {
            serviceController.destroy();
        }
    }

    protected Device device() {
        return ((AppApplication) app).getDevice();
    }

    protected void agreePrivacyPolicy() {
        AppPrefs.getInstance(app).setPrivacyPolicyAgreement(true);
    }

    protected void grantStorage() {
        // Grants both the per-media permissions and the older external-storage pair, so the
        // storage check passes whichever set the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Creates the real service and hands its binder to bindService, as Android would.
     */
    protected DeviceStartService startService() {
        // create() runs onCreate only; the binder is handed out below, not through a real bind.
        serviceController = Robolectric.buildService(DeviceStartService.class).create();
        DeviceStartService service = serviceController.get();
        // From here on, Robolectric answers bindService for this component with this binder, so
        // anything that binds gets this same service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceStartService.class),
                service.onBind(new Intent(app, DeviceStartService.class)));
        return service;
    }

    /**
     * Reports the phone's Wi-Fi up or down with a sticky CONNECTIVITY_ACTION.
     */
    protected void reportWifi(boolean connected) {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi entry changes. The NetworkInfo is marked available, and both its detailed
        // and plain state follow connected.
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Sticky, so a receiver registered after this call still gets the last state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast to the receivers before the method returns.
        idle();
    }

    /**
     * Service up, Wi-Fi up, and waits for the camera's first status reply (only that reply marks
     * a DV; live frames alone already mark the device connected).
     */
    protected DeviceStartService connectCamera() {
        DeviceStartService service = startService();
        reportWifi(true);
        // Waits for TYPE_DV, not just connected, so callers can send DV-only commands right away.
        waitFor("camera's status reply", () -> device().getDeviceType() == DeviceType.TYPE_DV);
        return service;
    }

    /**
     * Writes a card file of exactly size bytes under sd/folder, creating the folder if needed;
     * tests compare its length against the gallery copy.
     */
    protected File cardFile(String folder, String name, int size) throws IOException {
        File file = new File(new File(sd, folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                // The bytes count up and wrap at 256: size 10 gives 0..9, and byte 256 is 0 again.
                bytes[i] = (byte) i;
            }
            out.write(bytes);
        }
        return file;
    }

    /** The pager page on screen: the one fragment its adapter lets resume. */
    protected static Fragment shownPage(FragmentActivity activity) {
        // Returns the first resumed fragment, so it relies on the adapter resuming only the page
        // on screen.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) return fragment;
        }
        throw new AssertionError("no page shown");
    }

    protected static void idle() {
        // Runs everything due on the main looper without moving its clock; idleFor below also
        // moves the clock forward by ms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper until the condition holds; the camera and the SD utils also work on
     * their own threads.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // At most 1000 rounds of idling plus a real 10 ms sleep, about ten seconds of wall time,
        // stopping as soon as the condition holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                // A real sleep, because the looper's clock standing still does not let other
                // threads run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more here, so a timeout and a last-moment success are told
        // apart.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
