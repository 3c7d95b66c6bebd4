/*
 * Checks MainActivity's Setup tab with and without a connected camera, and the help and privacy
 * pages it opens. openSetup builds MainActivity and switches to the setup tab. tap waits out the
 * double-click guard so repeated taps on one row all count, and text and checked read a row's
 * label or switch. Settings are read back through AppPrefs and wifination's static fields, and the
 * page test reads what the WebView loaded and which intents were started.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.ui.setup.HelpActivity;
import com.obrerix.joytrip.ui.setup.PrivacyPolicyActivity;
import com.obrerix.wifination.wifination;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The Setup screen, and the help and privacy pages it opens.
 */
public class SetupTest extends AppTestCase {
    /**
     * 86,400,000 ms, used to put the camera's clock one day behind.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String FORMAT_DIALOG = "Format_Notice_Dialog";

    private ActivityController<MainActivity> openSetup() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.navigation_setup).performClick();
        idle();
        return controller;
    }

    /** Taps a row as a user would: never twice on the same row within DoubleClickUtil's 700 ms. */
    private static void tap(MainActivity activity, int id) {
        // 800 ms is past the 700 ms window, so back-to-back taps on one row both register.
        idleFor(800);
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(MainActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static long cameraClockOffset() {
        return ReflectionHelpers.getStaticField(wifination.class, "clockOffsetMs");
    }

    @Test
    public void setupShowsAndChangesTheConnectedCamerasSettings() throws Exception {
        agreePrivacyPolicy();
        // Set before connecting, so Setup shows exactly this firmware string.
        System.setProperty("joytrip.camera.firmware", "GP4225-DV-V2.0.1");
        File video = cardFile("Video", "a.mp4", 10);
        connectCamera();
        // Loop-record value 2 shows as 5 min; after reset, the default shows as 3 min.
        wifination.na4225_SetRecordTime(2);
        ActivityController<MainActivity> controller = openSetup();
        MainActivity activity = controller.get();
        AppPrefs prefs = AppPrefs.getInstance(app);

        assertEquals("2.7", text(activity, R.id.app_version));
        assertEquals("GP4225-DV-V2.0.1", text(activity, R.id.firmwareVersion));
        assertEquals("5 min", text(activity, R.id.loop_record_current));
        assertTrue(checked(activity, R.id.watermark_switch));

        boolean mirror = prefs.getRotateMirror();
        // Mirror is toggled twice to check both directions and that it ends where it began. Each
        // tap changes both the saved preference and the switch.
        tap(activity, R.id.rotate_mirror_layout);
        assertEquals(!mirror, prefs.getRotateMirror());
        assertEquals(!mirror, checked(activity, R.id.rotate_mirror_switch));
        tap(activity, R.id.rotate_mirror_layout);
        assertEquals(mirror, prefs.getRotateMirror());
        assertEquals(mirror, checked(activity, R.id.rotate_mirror_switch));
        boolean flip = prefs.getRotateVertical();
        tap(activity, R.id.rotate_vertical_layout);
        assertEquals(!flip, prefs.getRotateVertical());
        assertEquals(!flip, checked(activity, R.id.rotate_vertical_switch));

        tap(activity, R.id.watermark_layout);
        assertFalse(checked(activity, R.id.watermark_switch));

        // Puts the camera one day behind; syncing must bring it within 2 s.
        ReflectionHelpers.setStaticField(wifination.class, "clockOffsetMs", -DAY_MS);
        tap(activity, R.id.sync_time_layout);
        assertTrue("camera clock offset " + cameraClockOffset(), Math.abs(cameraClockOffset()) < 2000);

        // Reset: the camera's settings are back to their defaults when the screen shows again.
        tap(activity, R.id.reset_layout);
        // Pause and resume make the screen read the camera's settings again after the reset.
        controller.pause().resume();
        idle();
        assertTrue(checked(activity, R.id.watermark_switch));
        assertEquals("3 min", text(activity, R.id.loop_record_current));

        tap(activity, R.id.sd_format_layout);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FORMAT_DIALOG);
        assertNotNull(dialog);
        // Confirming wipes the card, so a.mp4 is gone and the dialog closes.
        dialog.requireView().findViewById(R.id.positive_label_alert).performClick();
        idle();
        assertFalse(video.exists());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FORMAT_DIALOG));
        // A new card file shows whether a second format ran.
        File photo = cardFile("Photo", "p.png", 10);
        tap(activity, R.id.sd_format_layout); // within 5 s of the last format
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FORMAT_DIALOG));
        assertTrue(photo.exists());
    }

    @Test
    public void withoutCameraOnlyReverseAidHelpAndPrivacyRowsWork() {
        agreePrivacyPolicy();
        startService();
        MainActivity activity = openSetup().get();
        // Home's start reached the stand-in camera (it has no radio to lose): take it out of range.
        wifination.naStop();
        // 8 s of fake time with the camera stopped is enough for the app to see it as
        // disconnected.
        idleFor(8000);
        assertFalse(device().isConnected());
        AppPrefs prefs = AppPrefs.getInstance(app);
        boolean mirror = prefs.getRotateMirror();
        boolean aid = prefs.getReverseAidLineStatus();

        // Reverse aid still toggles with no camera. The mirror tap changes nothing, format opens
        // no dialog and the firmware label stays empty.
        tap(activity, R.id.reverse_aid_layout);
        assertEquals(!aid, prefs.getReverseAidLineStatus());
        assertEquals(!aid, checked(activity, R.id.reverse_aid_switch));
        tap(activity, R.id.rotate_mirror_layout);
        assertEquals(mirror, prefs.getRotateMirror());
        assertEquals(mirror, checked(activity, R.id.rotate_mirror_switch));
        tap(activity, R.id.sd_format_layout);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FORMAT_DIALOG));
        assertEquals("", text(activity, R.id.firmwareVersion));

        tap(activity, R.id.help_layout);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.privacy_layout);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpAndPrivacyPagesLoadTheirAssetsAndMailtoOpensAMailApp() {
        // The help page chooses its asset by the night qualifier: QA_day without it and QA_night
        // with +night.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("file:///android_asset/help/QA_day.html",
                shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        RuntimeEnvironment.setQualifiers("+night");
        HelpActivity nightHelp = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("file:///android_asset/help/QA_night.html",
                shadowOf((WebView) nightHelp.findViewById(R.id.webView)).getLastLoadedUrl());

        // Today is after the 2023-12-11 switch (the page is chosen by the phone's real date).
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = privacy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy/Privacy_policy_en.html", shadowOf(webView).getLastLoadedUrl());

        // The page's WebViewClient handles mailto links itself. It returns true and starts a
        // chooser wrapping an ACTION_SENDTO that carries the address both as its data and as the
        // EXTRA_EMAIL recipient.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:privacy@example.com"));
        Intent chooser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:privacy@example.com"), mail.getData());
        assertArrayEquals(new String[]{"privacy@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Any other link returns false, so the WebView loads it and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/privacy/Privacy_policy_test.html"));
        assertNull(shadowOf(privacy).getNextStartedActivity());
    }
}
