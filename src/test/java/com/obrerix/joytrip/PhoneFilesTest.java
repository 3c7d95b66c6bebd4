/*
 * Feeds the emulated MediaStore through the app's own gallery-save helpers, then opens
 * FileManagerActivity or LocalFileBrowseActivity with a FileType extra and checks what the user
 * sees and shares. addToGallery makes a temporary file, saves it to the gallery and then dates the
 * stored copy found through its DATA column, because the lists group and sort by that time.
 * openFileManager waits for the loading bar to go away, and rows, row and checked read the
 * RecyclerView's laid-out holders. Shares show up as chooser intents recorded on the application,
 * and deletes go through MediaStoreProvider's confirm action, answered through the activity result
 * registry. Native graphics mode gives Bitmaps real pixels, so a colour read back tells which
 * photo is on screen.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.bean.FileBean;
import com.obrerix.joytrip.bean.LocalFileBean;
import com.obrerix.joytrip.ui.album.FileManagerActivity;
import com.obrerix.joytrip.ui.album.local.LocalFileBrowseActivity;
import com.obrerix.joytrip.ui.album.local.PreviewImgFragment;
import com.obrerix.joytrip.ui.album.local.PreviewVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mediastore.MediaStoreProvider;

/**
 * The phone's own JoyTrip photos and videos (FileManagerActivity) and the viewer
 * (LocalFileBrowseActivity), fed through the app's gallery helper; plus the ordering rules.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneFilesTest extends AppTestCase {

    /**
     * Copies a new file into the gallery with AppApplication.F_Save2ToGallery, as the app does
     * after a snapshot or recording, and dates the gallery copy.
     */
    private Uri addToGallery(String name, int color, LocalDateTime modified) throws IOException {
        // The photo-or-video flag comes from the extension alone, so a name's suffix decides a
        // file's kind throughout these tests.
        Uri uri = AppApplication.F_Save2ToGallery(newFile(name, color), name.endsWith(".png"));
        // A null URI would mean the helper made no gallery entry.
        assertNotNull(uri);
        // Dates the file the gallery row points to, not the temporary source; the local time is
        // turned into epoch milliseconds in the system zone, so a photo named at eight in the
        // morning groups under its own local day.
        galleryFile(uri).setLastModified(modified.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return uri;
    }

    /** A photo is a PNG of one colour, a video a few bytes. */
    private String newFile(String name, int color) throws IOException {
        // Each call gets its own folder, so two files with the same name never overwrite each
        // other before being saved.
        File file = new File(temporaryFolder.newFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                // The viewer test reads a width of 8 and the pixel at (4, 3), which lies inside
                // this 8 by 6 image.
                Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
                // Every pixel gets the one colour, so any sampled pixel tells which photo is
                // shown.
                bitmap.eraseColor(color);
                // PNG is lossless, so the exact colour survives the round trip through the
                // gallery.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Not a playable video; the video tests only check which URI the player and the
                // share point to.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        return file.getPath();
    }

    /** A photo named as the app names them (yyyy-MM-dd-HHmmss), modified at that time. */
    private Uri addPhoto(String timeName, int color) throws IOException {
        // The name is parsed back into the modification time, so the name and the day the list
        // groups by always agree; a name not in this pattern throws a DateTimeParseException.
        return addToGallery(timeName + ".png", color, LocalDateTime.parse(timeName, DateTimeFormatter.ofPattern("yyyy-MM-dd-HHmmss")));
    }

    private File galleryFile(Uri uri) {
        // The DATA column holds the file path behind the gallery row.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Null when the URI has no row, which is how a removed entry shows.
            return cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    private FileManagerActivity openFileManager(String fileType) {
        // The FileType extra picks which kind the list shows, "Image" or "Video"; setup() runs the
        // activity to resumed.
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class,
                new Intent(app, FileManagerActivity.class).putExtra("FileType", fileType)).setup().get();
        // Loading happens off the main thread, and the progress bar turning GONE marks the list as
        // filled.
        waitFor("list loaded", () -> activity.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        // The extra idle lets the RecyclerView lay out its rows before row() asks for their
        // holders.
        idleFor(100);
        return activity;
    }

    /** The rows as shown: a date header's text, or "file". */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Every adapter item must be laid out, so a list longer than the screen would fail the
        // assertion in row().
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            TextView header = row(activity, position).findViewById(R.id.group_name);
            // Only date-header rows hold a group_name view; every other row is a file.
            rows.add(header != null ? header.getText().toString() : "file");
        }
        return rows;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listView);
        // findViewHolderForAdapterPosition returns null for a position that is not currently
        // bound, hence the assertion.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    private static View thumbnail(Activity activity, int position) {
        return row(activity, position).findViewById(R.id.thumbnail);
    }

    private static boolean checked(Activity activity, int position) {
        ImageView checkBox = row(activity, position).findViewById(R.id.checkBox);
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        // The check box shows its state through its drawable level, 1 for checked; the visibility
        // assertion fails if edit mode is off.
        return checkBox.getDrawable().getLevel() == 1;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The 100 ms lets work posted by the click handler, such as a list refresh, run before the
        // next check.
        idleFor(100);
    }

    /** The Intent inside the next started chooser. */
    private Intent nextShared() {
        // Shares are started on the application as a chooser, and the actual send intent rides
        // inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void photosAreGroupedByDayNewestFirstAndTheGridShowsOnlyPhotos() throws Exception {
        // Added out of order, with a video and a card download mixed in, to show the list sorts by
        // time and keeps only the phone's own photos.
        addPhoto("2024-05-01-080000", Color.RED);
        addPhoto("2024-05-02-101500", Color.GREEN);
        addPhoto("2024-05-01-200000", Color.BLUE);
        addToGallery("2024-05-03-090000.mp4", 0, LocalDateTime.of(2024, 5, 3, 9, 0));
        // A photo downloaded from the card is not one of the phone's own.
        assertNotNull(AppApplication.F_SaveSDFileToGallery(newFile("2024-05-04-090000.png", Color.GRAY), true));

        FileManagerActivity activity = openFileManager("Image");
        assertEquals("Photos", ((TextView) activity.findViewById(R.id.titleFileManager)).getText().toString());
        // Newest day first: a header with its one photo, then the older day's header with its two,
        // so 5 rows; the video and the card photo would have made 7.
        assertEquals(Arrays.asList("2024-05-02", "file", "2024-05-01", "file", "file"), rows(activity));
        // Row 1 is a photo, so its play icon is INVISIBLE; video rows show it.
        assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.play_icon).getVisibility());

        // The switcher drops the day headers, so the three photos become three plain rows, and a
        // second press brings the grouping back.
        click(activity, R.id.layoutSwitcher);
        assertEquals(Arrays.asList("file", "file", "file"), rows(activity));
        click(activity, R.id.layoutSwitcher);
        assertEquals(Arrays.asList("2024-05-02", "file", "2024-05-01", "file", "file"), rows(activity));

        // The video list holds only the one video under its day header; neither kind of photo
        // appears.
        FileManagerActivity videos = openFileManager("Video");
        assertEquals(Arrays.asList("2024-05-03", "file"), rows(videos));
        assertEquals(View.VISIBLE, row(videos, 1).findViewById(R.id.play_icon).getVisibility());
    }

    @Test
    public void noPhotosShowsTheEmptyNotice() {
        FileManagerActivity activity = openFileManager("Image");
        // An empty list swaps the RecyclerView for the notice zone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_phone_file_zone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void editModeSelectsAndSharesPhotosOfOneType() throws Exception {
        Uri older = addPhoto("2024-05-01-080000", Color.RED);
        Uri newer = addPhoto("2024-05-01-090000", Color.BLUE);
        FileManagerActivity activity = openFileManager("Image");
        TextView select = activity.findViewById(R.id.phoneSelect);

        // Entering edit mode swaps the title zone for the edit zone with nothing checked, and the
        // share button stays unselected to look disabled.
        click(activity, R.id.intent_select);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editZone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.titleZone).getVisibility());
        assertFalse(checked(activity, 1) || checked(activity, 2));
        assertFalse(activity.findViewById(R.id.phoneShare).isSelected());
        click(activity, R.id.phoneShare);
        // A share with nothing selected starts no activity at all.
        assertNull("an empty selection shares nothing", shadowOf(app).getNextStartedActivity());

        // Within a day the newest file comes first, so row 1 is the newer photo, and that is what
        // the single share carries.
        thumbnail(activity, 1).performClick();
        idleFor(100);
        assertTrue(checked(activity, 1));
        assertFalse(checked(activity, 2));
        assertTrue(activity.findViewById(R.id.phoneShare).isSelected());
        assertTrue(activity.findViewById(R.id.phoneDelete).isSelected());
        // A single selection is shared with ACTION_SEND and one EXTRA_STREAM.
        click(activity, R.id.phoneShare);
        Intent one = nextShared();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("image/*", one.getType());
        assertEquals(newer, one.getParcelableExtra(Intent.EXTRA_STREAM));

        // Both selected photos are images: the list holds one type only (FileList per FileType),
        // so the "Shared Failed" dialog for mixed types cannot be reached.
        click(activity, R.id.phoneSelect);
        // After selecting all, the same button offers to unselect all.
        assertEquals("Unselect all", select.getText().toString());
        assertTrue(checked(activity, 1) && checked(activity, 2));
        click(activity, R.id.phoneShare);
        Intent both = nextShared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, both.getAction());
        assertEquals("image/*", both.getType());
        // Several files go out with ACTION_SEND_MULTIPLE, their URIs in list order, newest first.
        assertEquals(Arrays.asList(newer, older), both.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // A second press clears the selection and the share button goes back to its unselected
        // look.
        click(activity, R.id.phoneSelect);
        assertEquals("Select all", select.getText().toString());
        assertFalse(checked(activity, 1) || checked(activity, 2));
        assertFalse(activity.findViewById(R.id.phoneShare).isSelected());

        click(activity, R.id.intent_cancel_select);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleZone).getVisibility());
        // Leaving edit mode hides the check boxes as INVISIBLE, so rows keep their layout.
        assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.checkBox).getVisibility());

        // A long press enters edit mode with the pressed photo selected; back leaves it.
        thumbnail(activity, 2).performLongClick();
        idleFor(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editZone).getVisibility());
        assertTrue(checked(activity, 2));
        assertFalse(checked(activity, 1));
        // In edit mode, back only leaves edit mode; the activity keeps running.
        activity.onBackPressed();
        idleFor(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleZone).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteAsksTheSystemAndReloadsWithoutTheFileOnlyWhenAllowed() throws Exception {
        Uri older = addPhoto("2024-05-01-080000", Color.RED);
        Uri newer = addPhoto("2024-05-01-090000", Color.BLUE);
        // The path is read before deleting, since afterwards the row is gone and galleryFile would
        // return null.
        File newerFile = galleryFile(newer);
        FileManagerActivity activity = openFileManager("Image");
        // The long press enters edit mode with row 1, the newer photo, selected.
        thumbnail(activity, 1).performLongClick();
        idleFor(100);

        // Declined: nothing changes.
        click(activity, R.id.phoneDelete);
        // Delete asks the system first: an intent with the confirm action that carries only the
        // selected URIs.
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStoreProvider.ACTION_CONFIRM_DELETE, confirm.getAction());
        assertEquals(Collections.singletonList(newer), confirm.getParcelableArrayListExtra(MediaStoreProvider.EXTRA_URIS));
        // A cancelled answer leaves the file, edit mode and the selection as they were.
        answerDeleteRequest(activity, Activity.RESULT_CANCELED);
        assertTrue(newerFile.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editZone).getVisibility());
        assertTrue(checked(activity, 1));

        // Allowed: the system deletes, the list reloads without the file and edit mode ends.
        click(activity, R.id.phoneDelete);
        confirm = shadowOf(app).getNextStartedActivity();
        // confirmDelete does the removal the confirm screen would and returns the count, 1 for the
        // one URI, before the answer arrives.
        assertEquals(1, MediaStoreProvider.confirmDelete(app, confirm));
        // Only this OK answer makes the activity reload the list and leave edit mode.
        answerDeleteRequest(activity, Activity.RESULT_OK);
        RecyclerView list = activity.findViewById(R.id.listView);
        // The reload is asynchronous; 2 items means the day header plus the one photo left.
        waitFor("list reloaded", () -> list.getAdapter().getItemCount() == 2);
        idleFor(100);
        assertEquals(Arrays.asList("2024-05-01", "file"), rows(activity));
        assertFalse(newerFile.exists());
        assertNotNull(galleryFile(older));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleZone).getVisibility());
        click(activity, R.id.intent_select);
        // After the reload row 1 is the older photo, so the selection follows the new list rather
        // than the old positions.
        thumbnail(activity, 1).performClick();
        click(activity, R.id.phoneShare);
        assertEquals(older, nextShared().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The system's confirm screen finishing with the user's answer. */
    private static void answerDeleteRequest(FileManagerActivity activity, int resultCode) {
        // The delete request was started as an IntentSender for a result, and its request code
        // routes the answer to the activity's registered callback.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // Sends the answer straight to the registry in place of a real confirm screen.
        activity.getActivityResultRegistry().dispatchResult(requestCode, resultCode, new Intent());
        idleFor(100);
    }

    @Test
    public void tappedPhotoOpensTheViewerAtThatPhotoAndSharesTheShownOne() throws Exception {
        // In the list: header 0, the newest at 1, header 2, the middle at 3 and the oldest at 4.
        Uri oldest = addPhoto("2024-05-01-080000", Color.RED);
        Uri middle = addPhoto("2024-05-01-090000", Color.GREEN);
        Uri newest = addPhoto("2024-05-02-090000", Color.BLUE);
        FileManagerActivity list = openFileManager("Image");
        assertEquals(Arrays.asList("2024-05-02", "file", "2024-05-01", "file", "file"), rows(list));

        // Position 4 is the oldest photo, the last file of the older day.
        thumbnail(list, 4).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalFileBrowseActivity.class.getName(), open.getComponent().getClassName());
        // The viewer gets the same FileType so it loads the same kind of files.
        assertEquals("Image", open.getStringExtra("FileType"));

        ActivityController<LocalFileBrowseActivity> controller = Robolectric.buildActivity(LocalFileBrowseActivity.class, open).setup();
        LocalFileBrowseActivity viewer = controller.get();
        TextView counter = viewer.findViewById(R.id.textTime);
        // The viewer counts files without headers, so list position 4 becomes page index 2, shown
        // as "3 / 3".
        waitFor("viewer loaded", () -> "3 / 3".equals(counter.getText().toString()));
        idleFor(100);
        ViewPager2 pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        Fragment page = shownPage(viewer);
        assertTrue(page instanceof PreviewImgFragment);
        Bitmap shown = shownPhoto(viewer);
        assertEquals(8, shown.getWidth());
        // A red centre pixel shows the page really displays the oldest photo.
        assertEquals(Color.RED, shown.getPixel(4, 3));

        viewer.findViewById(R.id.btnShare).performClick();
        Intent shared = nextShared();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/*", shared.getType());
        assertEquals(oldest, shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // Swiping to another page moves the counter and what is shared.
        pager.setCurrentItem(1, false);
        idleFor(800);
        assertEquals("2 / 3", counter.getText().toString());
        viewer.findViewById(R.id.btnShare).performClick();
        assertEquals(middle, nextShared().getParcelableExtra(Intent.EXTRA_STREAM));

        // Coming back (from the chooser) reloads the list and stays on the swiped-to page; an
        // older photo added meanwhile shows that the reload is done.
        addPhoto("2024-04-30-090000", Color.GRAY);
        // Pausing and resuming stands in for coming back from the chooser, which makes the viewer
        // reload.
        controller.pause().resume();
        waitFor("viewer reloaded", () -> counter.getText().toString().endsWith("/ 4"));
        idleFor(800);
        assertEquals("2 / 4", counter.getText().toString());
        viewer.findViewById(R.id.btnShare).performClick();
        assertEquals(middle, nextShared().getParcelableExtra(Intent.EXTRA_STREAM));

        // A newer photo moves every file a page on: the page on screen shows the file that the
        // counter and the share name, not the one its position held before.
        addPhoto("2024-05-03-090000", Color.YELLOW);
        controller.pause().resume();
        waitFor("viewer reloaded", () -> counter.getText().toString().endsWith("/ 5"));
        idleFor(800);
        assertEquals("2 / 5", counter.getText().toString());
        // Blue proves the page fragment was rebound to the file now at its position instead of
        // still showing green.
        assertEquals(Color.BLUE, shownPhoto(viewer).getPixel(4, 3));
        viewer.findViewById(R.id.btnShare).performClick();
        assertEquals(newest, nextShared().getParcelableExtra(Intent.EXTRA_STREAM));
        // Destroying the viewer keeps its pages and work from outliving the test.
        controller.destroy();
    }

    private static Bitmap shownPhoto(LocalFileBrowseActivity viewer) {
        // The photo page's image view must hold a BitmapDrawable, or the cast fails.
        ImageView photo = shownPage(viewer).requireView().findViewById(R.id.customPhotoView);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void videoOpensInAPlayerPageAndSharesAsVideo() throws Exception {
        Uri video = addToGallery("2024-05-03-090000.mp4", 0, LocalDateTime.of(2024, 5, 3, 9, 0));
        FileManagerActivity list = openFileManager("Video");
        // Row 1 is the video, just below its day header.
        thumbnail(list, 1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("Video", open.getStringExtra("FileType"));

        ActivityController<LocalFileBrowseActivity> controller = Robolectric.buildActivity(LocalFileBrowseActivity.class, open).setup();
        LocalFileBrowseActivity viewer = controller.get();
        waitFor("viewer loaded", () -> "1 / 1".equals(((TextView) viewer.findViewById(R.id.textTime)).getText().toString()));
        idleFor(100);
        Fragment page = shownPage(viewer);
        assertTrue(page instanceof PreviewVideoFragment);
        PlayerView playerView = page.requireView().findViewById(R.id.jz_video);
        assertNotNull(playerView.getPlayer());
        // The player's current item points at the gallery URI itself.
        assertEquals(video, playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri);

        viewer.findViewById(R.id.btnShare).performClick();
        Intent shared = nextShared();
        assertEquals("video/*", shared.getType());
        assertEquals(video, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        controller.destroy();
    }

    @Test
    public void orderingRules() throws Exception {
        // SD files (FileBean): by their time, to the second, across a year's end.
        FileBean newYear = sdFile(2024, 1, 1, 0, 0, 0);
        FileBean lastSecond = sdFile(2023, 12, 31, 23, 59, 59);
        FileBean afternoon = sdFile(2024, 1, 1, 13, 0, 0);
        List<FileBean> sdFiles = new ArrayList<>(Arrays.asList(afternoon, newYear, lastSecond));
        Collections.sort(sdFiles);
        // Ascending by full time: the year's last second comes before midnight of the next year,
        // which comes before that afternoon.
        assertEquals(Arrays.asList(lastSecond, newYear, afternoon), sdFiles);
        // Each comparison reads the clock; for 50 ms, so it runs across millisecond ticks.
        FileBean same = sdFile(2024, 1, 1, 0, 0, 0);
        // nanoTime is monotonic, so the 50 ms bound holds even if the wall clock is changed
        // meanwhile.
        for (long until = System.nanoTime() + 50_000_000L; System.nanoTime() < until; ) {
            assertEquals("equal times compare equal", 0, newYear.compareTo(same));
        }

        // Phone files (LocalFileBean): by name, ignoring case.
        assertTrue(phoneFile("a.png").compareTo(phoneFile("B.png")) < 0);
        // Names differing only in case compare equal.
        assertEquals(0, phoneFile("x.PNG").compareTo(phoneFile("X.png")));

        // The viewer lists them in descending order: C, b, A.
        LocalDateTime day = LocalDateTime.of(2024, 5, 1, 9, 0);
        Uri a = addToGallery("A.png", Color.RED, day);
        Uri b = addToGallery("b.png", Color.GREEN, day);
        Uri c = addToGallery("C.png", Color.BLUE, day);
        LocalFileBrowseActivity viewer = Robolectric.buildActivity(LocalFileBrowseActivity.class,
                new Intent(app, LocalFileBrowseActivity.class).putExtra("FileType", "Image").putExtra("position", 0)).setup().get();
        waitFor("viewer loaded", () -> "1 / 3".equals(((TextView) viewer.findViewById(R.id.textTime)).getText().toString()));
        ViewPager2 pager = viewer.findViewById(R.id.viewpager);
        List<Uri> shown = new ArrayList<>();
        // Visits each page in turn and records what its share carries, giving the page order.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            idleFor(800);
            viewer.findViewById(R.id.btnShare).performClick();
            shown.add(nextShared().getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(Arrays.asList(c, b, a), shown);
    }

    private static FileBean sdFile(int year, int month, int day, int hour, int minute, int second) {
        FileBean file = new FileBean();
        // fileTime's fields are shorts, hence the casts; the values here fit easily.
        file.fileTime.year = (short) year;
        file.fileTime.month = (short) month;
        file.fileTime.day = (short) day;
        file.fileTime.hour = (short) hour;
        file.fileTime.minute = (short) minute;
        file.fileTime.second = (short) second;
        return file;
    }

    private static LocalFileBean phoneFile(String name) {
        LocalFileBean file = new LocalFileBean();
        // Only the name is set, since the comparisons above depend on it alone.
        file.fileName = name;
        return file;
    }
}
