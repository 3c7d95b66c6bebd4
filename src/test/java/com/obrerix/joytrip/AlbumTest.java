/*
 * Robolectric tests that bring MainActivity to the gallery tab and check which storage zone shows
 * and where each icon leads. Each test sets permission and camera state through the AppTestCase
 * helpers before or after openAlbum. It then taps views and checks the navigation destination or
 * the next started activity's intent, running idle between steps before anything is checked.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.obrerix.joytrip.ui.album.FileManagerActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The album entry screen (AlbumFragment) and where its icons lead.
 */
public class AlbumTest extends AppTestCase {

    private MainActivity openAlbum() {
        agreePrivacyPolicy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.navigation_gallery).performClick();
        idle();
        // Fails early if the tab tap did not navigate, so later failures point at the album
        // itself.
        assertEquals(R.id.navigation_gallery, destination(activity));
        return activity;
    }

    private static int destination(MainActivity activity) {
        return activity.navController.getCurrentDestination().getId();
    }

    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The next activity started anywhere in the app (navigation, AndPermission's thread). */
    private Intent nextStarted() {
        // Consumes the intent, so each call returns the activity started after the one it last
        // returned; peekNextStartedActivity looks without consuming.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertZones(MainActivity activity, boolean sdAndPhone) {
        // The two zones exclude each other: camera with card shows the double zone, anything else
        // shows only the phone zone.
        assertEquals(sdAndPhone ? View.VISIBLE : View.GONE, activity.findViewById(R.id.doubleStorageZone).getVisibility());
        assertEquals(sdAndPhone ? View.GONE : View.VISIBLE, activity.findViewById(R.id.localStorageZone).getVisibility());
    }

    @Test
    public void connectedWithCardOpensSdAlbumAndPhoneAlbumWhosePhotosAndVideosOpenTheFileManager() {
        grantStorage();
        connectCamera();
        idle();
        MainActivity activity = openAlbum();
        // Storage is granted and the camera connected before the activity is built, so the first
        // visit already shows both zones.
        assertZones(activity, true);

        tap(activity, R.id.sd_gallery_icon);
        assertEquals(R.id.secondary_sd_album_fragment, destination(activity));
        // Returning from the card album brings back the gallery tab, which the phone-album checks
        // below start from.
        tap(activity, R.id.btnReturn);
        assertEquals(R.id.navigation_gallery, destination(activity));

        tap(activity, R.id.local_gallery_icon);
        assertEquals(R.id.secondary_local_album_fragment, destination(activity));
        tap(activity, R.id.local_photo_icon);
        assertFileManager(nextStarted(), "Image");
        tap(activity, R.id.local_video_icon);
        assertFileManager(nextStarted(), "Video");
    }

    @Test
    public void phoneZoneWithoutCameraOrCardOpensPhonePhotosAndVideos() throws Exception {
        grantStorage();
        MainActivity activity = openAlbum();
        assertZones(activity, false);
        tap(activity, R.id.local_photo_icon);
        assertFileManager(nextStarted(), "Image");
        tap(activity, R.id.local_video_icon);
        assertFileManager(nextStarted(), "Video");

        // The camera comes with a card: the zone follows the status reply.
        connectCamera();
        // The zone changes on the open screen, without leaving and re-entering the tab.
        idle();
        assertZones(activity, true);

        // The card is taken out: the next heartbeat's status reply says so.
        try (Stream<java.nio.file.Path> files = Files.walk(sd.toPath())) {
            // Reverse order of the walk lists children before their parents, so each directory is
            // empty by the time it is deleted.
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        // Polled until the device reports no card; idle then lets the screen apply that before the
        // zones are checked.
        waitFor("card reported missing", () -> !device().getSdExistence());
        idle();
        assertZones(activity, false);
    }

    @Test
    public void tapWithoutStoragePermissionAsksForItAndOpensOnlyOnTheNextTapAfterGrant() {
        // Storage is not granted here, so the first tap meets a missing permission.
        MainActivity activity = openAlbum();
        tap(activity, R.id.local_photo_icon);

        // AndPermission starts its bridge screen from its own thread, which asks the system; the
        // album stays.
        waitFor("permission request", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = nextStarted();
        assertEquals(BridgeActivity.class.getName(), request.getComponent().getClassName());
        // The gallery tab is still current, so the tap did not open the file manager.
        assertEquals(R.id.navigation_gallery, destination(activity));
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        // The request holds exactly the video and then the image read permission, in that order.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES},
                asked.requestedPermissions);

        // The user allows. The answer also frees AndPermission's one request thread for later
        // requests in this process.
        grantStorage();
        // The grant is applied before the result is delivered, so any check made while handling
        // the result sees the permission as granted.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // The bridge finishes once answered, and the gallery tab stays current: granting does not
        // open the file manager by itself.
        assertTrue(bridge.isFinishing());
        assertEquals(R.id.navigation_gallery, destination(activity));

        idleFor(800);
        tap(activity, R.id.local_photo_icon);
        assertFileManager(nextStarted(), "Image");
    }

    private static void assertFileManager(Intent intent, String fileType) {
        assertNotNull("no activity started", intent);
        assertEquals(FileManagerActivity.class.getName(), intent.getComponent().getClassName());
        // Checks both the target activity and the FileType extra, which is what tells the photo
        // and video icons apart.
        assertEquals(fileType, intent.getStringExtra("FileType"));
    }
}
