/*
 * A single Robolectric test sets up what MainActivity needs from the device, builds the activity
 * and renders its window to a PNG. Order matters. The media provider, the connected Wi-Fi state
 * and the bind-service mapping are all in place before setup() runs the activity's create, start
 * and resume, so anything it queries or binds in those steps finds them. The loop then advances
 * the main Looper in 100 ms steps, so work posted during startup runs before the screen is drawn.
 */
package com.obrerix.joytrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.obrerix.joytrip.service.DeviceStartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

/**
 * The start: does the host's part (media store, Wi-Fi up, the real service behind bindService),
 * starts MainActivity, lets it run for three seconds and saves target/start.png. The camera's card
 * is the folder named by -Djoytrip.camera.sd. Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority "media", so content queries for that
        // authority resolve to this instance.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network. The sticky broadcast below also reaches
        // receivers registered later, which get it as soon as they register.
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DeviceStartService service = Robolectric.buildService(DeviceStartService.class).create().get();
        // With this mapping, a bindService for DeviceStartService hands the caller the binder that
        // this real service instance returned from onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceStartService.class),
                service.onBind(new Intent(app, DeviceStartService.class)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of 100 ms make the three seconds of simulated time. The short real sleep
        // gives other threads a chance to post work before the next round.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when the decor's width or height is 0, so the decor must have been
        // laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // The privacy policy dialog has its own window: draw it on top, centred, as it shows.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Privacy Policy Agreement");
        if (dialog != null && dialog.getDialog() != null) {
            View dialogView = dialog.getDialog().getWindow().getDecorView();
            // Dims the activity behind the dialog with black at alpha 0x99 (153 of 255). The
            // translate centres the dialog: a 1080-wide decor and a 900-wide dialog give an x
            // offset of 90.
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("JoyTrip started: " + activity.getTitle() + ", screenshot target/start.png");
    }
}
