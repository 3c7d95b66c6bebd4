/*
 * Drives the camera's SD-card screens end to end under Robolectric. A shared base class opens
 * SdFileManagerActivity, finds laid-out rows, and creates or looks up gallery copies. The tests
 * use those helpers to check the album path into the video list, download progress and cancel,
 * photo download into the browser, card delete with its gallery follow-up, and streamed playback.
 * Each test creates card files, agrees to the privacy policy, grants storage and connects before
 * it opens a screen. A downloaded copy counts only when it is named name-size.ext under
 * DCIM/JoyTrip_SD/, and that is how rows get marked as on the phone.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.ui.album.local.LocalDownloadFileBrowserActivity;
import com.obrerix.joytrip.ui.album.sd.OnlinePlayActivity;
import com.obrerix.joytrip.ui.album.sd.SdFileManagerActivity;
import com.obrerix.wifination.jh_dowload_callback;
import com.obrerix.wifination.wifination;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import mediastore.MediaStoreProvider;

/**
 * What the SD-card screens share: opening SdFileManagerActivity as the album does, reading its rows,
 * and the gallery copies of downloaded card files.
 */
abstract class SdScreenCase extends AppTestCase {
    /** Starts the SD screen for FileType 1 (video) or 3 (photo) and waits for the camera's list. */
    protected SdFileManagerActivity openSdFiles(Intent intent) {
        // setup() runs create, start and resume. idle() then runs before the mode check so that
        // the work the screen posts has happened.
        SdFileManagerActivity activity = Robolectric.buildActivity(SdFileManagerActivity.class, intent).setup().get();
        idle();
        assertEquals("camera switched to file mode", 1, wifination.gp4225_Device.nMode);
        device().getWifiBoardInfo(); // the status read the heartbeat makes
        RecyclerView list = activity.findViewById(R.id.listView);
        // Both counts are needed because the adapter can hold rows before RecyclerView has laid
        // out any child, and row() below needs laid-out holders.
        waitFor("the card's file list", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return activity;
    }

    /**
     * Builds the intent the album sends, so tests can skip the album navigation.
     */
    protected SdFileManagerActivity openSdFiles(int fileType) {
        return openSdFiles(new Intent(app, SdFileManagerActivity.class).putExtra("FileType", fileType));
    }

    /**
     * Returns the item view at an adapter position. It scrolls there first because RecyclerView
     * only binds rows that are on screen, so with 45 rows the far positions have no holder until
     * scrolled to. The test fails if the row is still not laid out.
     */
    protected static View row(SdFileManagerActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listView);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            idle();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " laid out", holder);
        return holder.itemView;
    }

    protected static String fileName(SdFileManagerActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.fileName)).getText().toString();
    }

    /** A video row shows the play icon once the file is on the phone, else the download icon. */
    protected static boolean showsDownloaded(SdFileManagerActivity activity, int position) {
        ImageView icon = row(activity, position).findViewById(R.id.downloadIcon);
        // The icon is identified through the drawable's shadow by the resource it was created
        // from, because a drawable cannot be compared to a resource id directly.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.play_icon;
    }

    /** A downloaded copy as the app saves it: a gallery row under DCIM/JoyTrip_SD/. */
    protected Uri downloadedCopy(String name, boolean photo) throws IOException {
        // The file is empty; only its name matters, since it is saved to the gallery under that
        // name. A new folder on each call keeps two copies with the same name apart.
        File file = new File(temporaryFolder.newFolder(), name);
        assertTrue(file.createNewFile());
        return AppApplication.F_SaveSDFileToGallery(file.getPath(), photo);
    }

    /** The gallery row of that name under DCIM/JoyTrip_SD/, or null. */
    protected Uri galleryRow(String name, boolean photo) {
        // Photos and videos sit in separate MediaStore tables, so the lookup has to use the table
        // the copy was saved to.
        Uri table = photo ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = app.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?",
                new String[]{name, "DCIM/JoyTrip_SD/"}, null)) {
            // The URI is the table URI with the row's _ID appended. Null means no row had both
            // that name and that folder.
            return cursor.moveToFirst() ? Uri.withAppendedPath(table, cursor.getString(0)) : null;
        }
    }

    /** Waits for work on other threads without running the main looper (answers stay queued). */
    protected static void waitOffMain(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about 10 s in all, then checks once more so that a late
        // success still passes.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}

public class SdAlbumTest extends SdScreenCase {
    @Test
    public void sdAlbumOpensTheVideoListInFileModeAndMarksDownloadedFiles() throws Exception {
        // 45 files are more than two pages of 20, so the list has to be put together from three
        // camera answers.
        for (int i = 0; i < 45; i++) {
            cardFile("Video", String.format("v%02d.mp4", i), 10);
        }
        // Named name-size, so it matches v44.mp4 of 10 bytes.
        downloadedCopy("v44-10.mp4", false);
        agreePrivacyPolicy();
        grantStorage();
        connectCamera();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Gallery tab, then the SD gallery, then its video entry: the path a user takes to the
        // card's videos.
        main.findViewById(R.id.navigation_gallery).performClick();
        idle();
        main.findViewById(R.id.sd_gallery_icon).performClick();
        idle();
        main.findViewById(R.id.local_video_icon).performClick();
        idle();
        // The album only starts the screen; the test takes the intent and builds the activity
        // itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SdFileManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("FileType", 0));

        SdFileManagerActivity activity = openSdFiles(started);
        RecyclerView list = activity.findViewById(R.id.listView);
        // All 45 rows arrive and the spinner is gone. The list runs from the last name down, so
        // v44.mp4 is on top and shows the play icon because it has a copy, while v43.mp4 does not.
        assertEquals(45, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
        assertEquals("v44.mp4", fileName(activity, 0));
        assertTrue(showsDownloaded(activity, 0));
        assertEquals("v43.mp4", fileName(activity, 1));
        assertFalse(showsDownloaded(activity, 1));
    }

    @Test
    public void aVideoDownloadShowsPerMilleProgressCancelsOnASecondTapAndLandsInTheGallery() throws Exception {
        // At 100000 bytes, a copy takes several progress reports, which leaves time to tap during
        // a download.
        cardFile("Video", "a.mp4", 100000);
        cardFile("Video", "b.mp4", 100000);
        agreePrivacyPolicy();
        grantStorage();
        connectCamera();
        SdFileManagerActivity activity = openSdFiles(1); // rows: b.mp4, a.mp4

        // a.mp4: the camera has copied it, the user taps again before the app took it in
        row(activity, 1).findViewById(R.id.downloadIcon).performClick();
        // A download first goes to a temporary file named name-size in the app's own DCIM folder.
        // Once that file reaches full length, the camera's part is done but the app has not yet
        // moved it to the gallery.
        File temp = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "a-100000.mp4");
        waitOffMain("a.mp4 copied", () -> temp.length() == 100000);
        // This tap lands before the queued completion runs on the main looper, so it cancels. The
        // temp file is deleted, progress is hidden, the download icon stays, and no gallery row
        // appears.
        row(activity, 1).findViewById(R.id.downloadIcon).performClick();
        idle();
        assertFalse(temp.exists());
        assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.downloadProgress).getVisibility());
        assertFalse(showsDownloaded(activity, 1));
        assertNull(galleryRow("a-100000.mp4", false));

        // b.mp4: what the row shows at each progress report, then the saved copy
        List<String> shown = new ArrayList<>();
        // Registered before the tap so it sees every progress report. It reads the row at that
        // moment, which is what the user sees, and records a dash while the label is hidden.
        EventBus.getDefault().register(new Object() {
            @Subscriber(tag = "DownloadFile")
            private void progress(jh_dowload_callback report) {
                TextView text = row(activity, 0).findViewById(R.id.downloadProgress);
                shown.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "-");
            }
        });
        row(activity, 0).findViewById(R.id.downloadIcon).performClick();
        waitFor("b.mp4 downloaded", () -> showsDownloaded(activity, 0));
        // Progress is shown per mille with one decimal, so 327 per mille reads 32.7%. The last
        // report finds the label hidden again because the download finished.
        assertEquals("32.7%", shown.get(0));
        assertEquals("-", shown.get(shown.size() - 1));
        Uri copy = galleryRow("b-100000.mp4", false);
        assertNotNull(copy);
        // Reading the copy back checks that all 100000 bytes were moved, not just that a row was
        // created.
        try (InputStream in = app.getContentResolver().openInputStream(copy)) {
            assertEquals(100000, in.readAllBytes().length);
        }

        // Once the video is on the phone, a thumbnail tap plays the gallery copy in a generic
        // video viewer instead of streaming it from the card.
        row(activity, 0).findViewById(R.id.thumbnail).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals(copy, player.getData());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingAPhotoDownloadsItAndThenOpensItInTheDownloadBrowser() throws Exception {
        cardFile("Photo", "p.jpg", 5000);
        agreePrivacyPolicy();
        grantStorage();
        connectCamera();
        SdFileManagerActivity activity = openSdFiles(3);

        // The first tap on a photo that is not on the phone starts its download. The second tap,
        // made after the gallery row exists and the looper has run, opens the copy.
        row(activity, 0).findViewById(R.id.thumbnail).performClick();
        waitFor("p.jpg saved", () -> galleryRow("p-5000.jpg", true) != null);
        idle();
        row(activity, 0).findViewById(R.id.thumbnail).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalDownloadFileBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(3, browser.getIntExtra("FileType", 0));
        // The browser gets the gallery URI as a string extra and starts on that file among the
        // downloads.
        assertEquals(galleryRow("p-5000.jpg", true).toString(), browser.getStringExtra("FileUri"));

        // A second downloaded photo gives the browser two pages, and the requested one reads 1 /
        // 2.
        Uri older = downloadedCopy("a-1.jpg", true);
        ActivityController<LocalDownloadFileBrowserActivity> controller = Robolectric.buildActivity(LocalDownloadFileBrowserActivity.class, browser).setup();
        LocalDownloadFileBrowserActivity viewer = controller.get();
        TextView counter = viewer.findViewById(R.id.textTime);
        waitFor("the downloaded photo in the browser", () -> "1 / 2".contentEquals(counter.getText()));

        // Swiped on, then back (from a share) with a newer download in the list: the browser
        // stays on the file it showed.
        ((ViewPager2) viewer.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // 800 ms lets the pager and its counter settle after the jump.
        idleFor(800);
        assertEquals("2 / 2", counter.getText().toString());
        // z-1.jpg lands ahead of the shown photo, so after the reload that photo is page 3 of 3.
        // The page's FileUri argument confirms it is still a-1.jpg.
        downloadedCopy("z-1.jpg", true);
        // Pause then resume is how the browser comes back from a share, and resume reloads the
        // list.
        controller.pause().resume();
        waitFor("the browser reloaded", () -> counter.getText().toString().endsWith("/ 3"));
        idleFor(800);
        assertEquals("3 / 3", counter.getText().toString());
        assertEquals(older.toString(), shownPage(viewer).requireArguments().getString("FileUri"));
    }

    @Test
    public void deletingADownloadedVideoFromTheCardOffersToDeleteItsGalleryCopy() throws Exception {
        cardFile("Video", "a.mp4", 10);
        File b = cardFile("Video", "b.mp4", 20);
        downloadedCopy("a-10.mp4", false);
        agreePrivacyPolicy();
        grantStorage();
        connectCamera();
        // Only a.mp4 has a gallery copy, so only deleting it leads to the second question.
        SdFileManagerActivity activity = openSdFiles(1); // rows: b.mp4, a.mp4
        FragmentManager dialogs = activity.getSupportFragmentManager();

        // Enters select mode, ticks a.mp4 (row 1) and presses delete; the deleteVideos dialog asks
        // first.
        activity.findViewById(R.id.intent_select).performClick();
        idle();
        row(activity, 1).findViewById(R.id.thumbnail).performClick();
        activity.findViewById(R.id.phoneDelete).performClick();
        idle();
        clickDialogButton(dialogs, "deleteVideos", R.id.positive_label);
        // The progress dialog counts the card delete as a percentage, and 100% means the single
        // selected file is done.
        DialogFragment progress = (DialogFragment) dialogs.findFragmentByTag("DeleteSDFileDialog");
        TextView percent = progress.getDialog().findViewById(R.id.progress_number);
        waitFor("the card delete", () -> percent.getText().toString().equals("100%"));
        assertFalse(new File(sd, "Video/a.mp4").exists());
        assertTrue(b.exists());
        RecyclerView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getItemCount());

        // The progress dialog closes on its own after a delay, and only then is the gallery-copy
        // question shown.
        idleFor(1300);
        assertNull(dialogs.findFragmentByTag("DeleteSDFileDialog"));
        clickDialogButton(dialogs, "askForDeleteLocalFileList", R.id.positive_label);
        // The gallery delete is confirmed through an IntentSender request. The test sends it, has
        // MediaStoreProvider confirm the single row, and returns RESULT_OK to the screen.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        request.send();
        assertEquals(1, MediaStoreProvider.confirmDelete(app, shadowOf(app).getNextStartedActivity()));
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        idle();
        assertNull(galleryRow("a-10.mp4", false));
        // After the whole flow the screen has left edit mode.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleZone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.editZone).getVisibility());
    }

    @Test
    public void tappingAVideoNotOnThePhoneStreamsTheCardFilesFrames() throws Exception {
        // 65536 + 100 bytes gives one full 64 KiB frame plus a 100-byte tail frame.
        File clip = cardFile("Video", "clip.mp4", 65536 + 100);
        agreePrivacyPolicy();
        grantStorage();
        connectCamera();
        SdFileManagerActivity activity = openSdFiles(1);

        row(activity, 0).findViewById(R.id.thumbnail).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlinePlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("clip.mp4", started.getStringExtra("onlineFileName"));
        // The length travels with the name: 65536 + 100 = 65636.
        assertEquals(65636L, started.getLongExtra("onlineFileLength", 0));

        OnlinePlayActivity play = Robolectric.buildActivity(OnlinePlayActivity.class, started).setup().get();
        ImageView surface = play.findViewById(R.id.surfaceView);
        // After 200 ms the spinner is hidden and the frame from bytes 0 to 65535 is on screen. 100
        // ms later, the frame from the last 100 bytes replaces it.
        idleFor(200);
        assertEquals(View.INVISIBLE, play.findViewById(R.id.progressBar).getVisibility());
        byte[] bytes = Files.readAllBytes(clip.toPath());
        assertEquals(frameColour(bytes, 0, 65536), shownColour(surface));
        idleFor(100);
        assertEquals(frameColour(bytes, 65536, 100), shownColour(surface));
    }

    /**
     * Finds a dialog by tag, fails if it is not showing, clicks a button inside its window and
     * runs the looper so the click takes effect.
     */
    private static void clickDialogButton(FragmentManager fragmentManager, String tag, int buttonId) {
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        assertNotNull("dialog " + tag, dialog);
        dialog.getDialog().findViewById(buttonId).performClick();
        idle();
    }

    /** The camera shows each 64 KiB of a plain card file as one solid frame coloured by its CRC-32. */
    private static int frameColour(byte[] bytes, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(bytes, offset, length);
        // Keeps the low 24 bits of the CRC as RGB and forces full alpha; for example, a CRC of
        // 0x1234ABCD gives 0xFF34ABCD.
        return 0xFF000000 | (int) (crc.getValue() & 0xFFFFFF);
    }

    private static int shownColour(ImageView view) {
        // Frames are solid, so one pixel gives the frame's colour.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
