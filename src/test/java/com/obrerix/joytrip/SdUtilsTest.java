/*
 * Tests the service-level rules behind the SD screens by calling DeviceStartService's binder
 * directly. The rules covered are loading the card list page by page, deleting a batch with its
 * per-file and summary reports and its timeout, running a download queue with cancels, and
 * matching card files to gallery copies. Each test creates card files before connecting, then
 * listens on EventBus tags or binder callbacks, where the state number tells which kind of report
 * arrived. Beans carry only a name and a size.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.bean.SDFileBean;
import com.obrerix.joytrip.service.DeviceStartService;
import com.obrerix.joytrip.ui.album.sd.DeleteFileStateBean;
import com.obrerix.joytrip.ui.album.sd.DeleteSDFileListUtil;
import com.obrerix.joytrip.ui.album.sd.SdFileManagerActivity;
import com.obrerix.wifination.GP4225_Device;
import com.obrerix.wifination.wifination;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The rules under the SD screens: paging, delete counts and timeout, the download queue, and how a
 * card file is matched to its downloaded copy.
 */
public class SdUtilsTest extends SdScreenCase {
    private DeviceStartService.DeviceStartBinder connectService() {
        // connectCamera returns the running service, and binding to it directly gives the same
        // binder the screens use.
        return (DeviceStartService.DeviceStartBinder) connectCamera().onBind(new Intent(app, DeviceStartService.class));
    }

    private static SDFileBean card(String name, long size) {
        SDFileBean bean = new SDFileBean();
        bean.fileName = name;
        bean.fileSize = size;
        return bean;
    }

    @Test
    public void theListLoadsInPagesOfTwentyAndAnEmptyFolderAnswersAtOnce() throws Exception {
        for (int i = 0; i < 45; i++) {
            cardFile("Video", String.format("v%02d.mp4", i), 10 + i);
        }
        DeviceStartService.DeviceStartBinder binder = connectService();
        List<String> pages = new ArrayList<>();
        EventBus.getDefault().register(new Object() {
            @Subscriber(tag = "GP4225_RevFiles")
            private void page(GP4225_Device.GetFiles files) {
                // Records each page as its first name plus its size, or +0 for an empty page.
                pages.add(files.files.isEmpty() ? "+0" : files.files.get(0).sFileName + " +" + files.files.size());
            }
        });

        List<List<SDFileBean>> results = new CopyOnWriteArrayList<>();
        // 45 videos come back as camera pages of 20, 20 and 5, but the callback runs once with all
        // 45 in card order. v44.mp4 keeps its 54-byte size (10 + 44) and fileType 1.
        binder.loadSDFileList(1, (state, data) -> results.add(new ArrayList<>((List<SDFileBean>) data)));
        waitFor("the video list", () -> !results.isEmpty());
        assertEquals(Arrays.asList("v00.mp4 +20", "v20.mp4 +20", "v40.mp4 +5"), pages);
        List<SDFileBean> videos = results.get(0);
        assertEquals(45, videos.size());
        assertEquals("v44.mp4", videos.get(44).fileName);
        assertEquals(54, videos.get(44).fileSize);
        assertEquals(1, videos.get(44).fileType);

        // With no photos on the card, the callback has already run by the time loadSDFileList
        // returns, with no waiting.
        binder.loadSDFileList(3, (state, data) -> results.add(new ArrayList<>((List<SDFileBean>) data)));
        assertEquals(2, results.size());
        assertTrue(results.get(1).isEmpty());

        // The card holds fewer photos than its last status said: an empty page ends the load.
        cardFile("Photo", "p1.jpg", 10);
        File p2 = cardFile("Photo", "p2.jpg", 10);
        // The status is refreshed while two photos exist, so two are expected. Deleting p2
        // afterwards makes the second page come back empty, which ends the load with one photo.
        device().getWifiBoardInfo();
        idle();
        assertTrue(p2.delete());
        pages.clear();
        binder.loadSDFileList(3, (state, data) -> results.add(new ArrayList<>((List<SDFileBean>) data)));
        waitFor("the photo list", () -> results.size() == 3);
        assertEquals(Arrays.asList("p1.jpg +1", "+0"), pages);
        assertEquals(1, results.get(2).size());
    }

    @Test
    public void deleteCountsMissingFilesAsFailedAndTimesOutWhenTheCameraIsSilent() throws Exception {
        File video = cardFile("Video", "a.mp4", 10);
        File photo = cardFile("Photo", "p.jpg", 10);
        DeviceStartService.DeviceStartBinder binder = connectService();

        List<String> events = new CopyOnWriteArrayList<>();
        // gone.mp4 is not on the card, so it gets no 613 report and counts as failed. The 612
        // summary therefore reads 2 ok and 1 failed of 3.
        binder.deleteSDFileList(new ArrayList<>(Arrays.asList(card("a.mp4", 10), card("gone.mp4", 10), card("p.jpg", 10))),
                (state, data) -> events.add(state == 613 ? "613 " + ((SDFileBean) data).fileName : counts(state, data)));
        waitFor("the batch", () -> events.size() == 3);
        assertEquals(Arrays.asList("613 a.mp4", "613 p.jpg", "612 ok 2 failed 1 of 3"), events);
        assertFalse(video.exists());
        assertFalse(photo.exists());

        // The camera takes the request, then goes silent: the batch ends with -1 after 3 s.
        File silent = cardFile("Video", "s.mp4", 10);
        events.clear();
        binder.deleteSDFileList(new ArrayList<>(Collections.singletonList(card("s.mp4", 10))),
                (state, data) -> events.add(counts(state, data)));
        // The timeout (the util's message 611) must be armed before the fake clock moves.
        Handler worker = ReflectionHelpers.getField(DeleteSDFileListUtil.getInstance(device()), "handler");
        // The file being gone shows the request reached the camera. Waiting off the main thread
        // keeps the fake clock still until 611 is queued, and naStop then keeps any answer from
        // arriving.
        waitOffMain("the request and its timeout", () -> !silent.exists() && worker.hasMessages(611));
        wifination.naStop();
        // The timeout is 3 s of fake clock: nothing at 2900 ms, then -1 with zero ok and zero
        // failed after 100 ms more.
        idleFor(2900);
        assertTrue(events.isEmpty());
        idleFor(100);
        waitFor("the timeout", () -> !events.isEmpty());
        assertEquals(Collections.singletonList("-1 ok 0 failed 0 of 1"), events);
    }

    private static String counts(int state, Object data) {
        DeleteFileStateBean counts = (DeleteFileStateBean) data;
        return state + " ok " + counts.successNum + " failed " + counts.failedNum + " of " + counts.totalNum;
    }

    @Test
    public void downloadsRunInTurnAndCancelledOrMissingFilesLeaveTheQueue() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            cardFile("Video", name, 100000);
        }
        DeviceStartService.DeviceStartBinder binder = connectService();
        SDFileBean a = card("a.mp4", 100000);
        SDFileBean missing = card("x.mp4", 100000);
        SDFileBean b = card("b.mp4", 100000);
        SDFileBean c = card("c.mp4", 100000);
        List<SDFileBean> queue = Collections.synchronizedList(new ArrayList<>(Arrays.asList(a, missing, b, c)));
        for (SDFileBean bean : queue) {
            bean.downloadState = 1; // waiting, as the screen marks queued files
        }
        List<String> events = new CopyOnWriteArrayList<>();
        // 604 and 605 are per-file reports and 602 comes once the queue has emptied.
        binder.downloadSDFileList(queue, (state, data) -> {
            if (state == 604 || state == 605) events.add(state + " " + ((SDFileBean) data).fileName);
            if (state == 602) events.add("602");
        });

        // c is cancelled before it starts, so it leaves the queue and is reported first.
        binder.cancelDownloadSDFile(c); // still waiting
        File tempA = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "a-100000.mp4");
        waitOffMain("a.mp4 copied", () -> tempA.length() == 100000);
        // Cancelling the running a.mp4 deletes its temporary file at once.
        binder.cancelDownloadSDFile(a); // running
        assertFalse(tempA.exists());
        waitFor("the queue", () -> events.contains("602"));

        // x.mp4 is tried after a and reported 604 because it is missing, then b downloads. Only b
        // ends with downloadState 3, the others go back to 0, and all four leave the queue.
        assertEquals(Arrays.asList("604 c.mp4", "604 a.mp4", "604 x.mp4", "605 b.mp4", "602"), events);
        assertEquals(Arrays.asList(0, 0, 3, 0), Arrays.asList(a, missing, b, c).stream()
                .map(bean -> bean.downloadState).collect(Collectors.toList()));
        assertTrue(queue.isEmpty());
        assertNotNull(galleryRow("b-100000.mp4", false));
        assertNull(galleryRow("a-100000.mp4", false));
        assertNull(galleryRow("c-100000.mp4", false));
    }

    @Test
    public void aCardFileMatchesOnlyAGalleryCopyNamedWithItsSizeInTheSdFolder() throws Exception {
        // clip-2048 matches clip.mp4; other-99 has the wrong size; third.mp4 has no size;
        // third-300.mp4 has the right name but is saved by F_Save2ToGallery outside the SD folder.
        // So only row 2 shows the play icon.
        cardFile("Video", "clip.mp4", 2048);
        cardFile("Video", "other.mp4", 100);
        cardFile("Video", "third.mp4", 300);
        downloadedCopy("clip-2048.mp4", false);
        downloadedCopy("other-99.mp4", false);
        downloadedCopy("third.mp4", false);
        File phoneTaken = new File(temporaryFolder.newFolder(), "third-300.mp4");
        assertTrue(phoneTaken.createNewFile());
        assertNotNull(AppApplication.F_Save2ToGallery(phoneTaken.getPath(), false));
        agreePrivacyPolicy();
        grantStorage();
        connectCamera();

        SdFileManagerActivity activity = openSdFiles(1); // rows: third, other, clip
        assertEquals("clip.mp4", fileName(activity, 2));
        assertTrue(showsDownloaded(activity, 2));
        assertFalse(showsDownloaded(activity, 1));
        assertFalse(showsDownloaded(activity, 0));
    }
}
