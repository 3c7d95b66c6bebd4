// Stand-in for com.obrerix.wifination.wifination, the camera's native Wi-Fi library, together with
// the one GP4225 DV camera behind it, written from the app's callers. No radio, no native code, no
// network: the camera's SD card is a folder on this machine and every answer is an EventBus post.
package com.obrerix.wifination;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import org.simple.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

/**
 * One DV camera, reachable between naInit and naStop; outside that window calls get no answer.
 * <p>
 * SD card: the folder named by the system property {@code joytrip.camera.sd} (read at each call);
 * the card is present when that folder exists. Its subfolders {@code Video}, {@code Locked} and
 * {@code Photo} hold the videos (file type 1), locked videos (2) and photos (3); lists are sorted
 * by file name. Firmware version: the system property {@code joytrip.camera.firmware}, else
 * "GP4225-DV-V1.0.0".
 * <p>
 * Answers to calls are posted to the main Looper and handed to EventBus there (dropped if naStop
 * ran in between), as the library does from its receive thread. Live frames ("ReceiveBMP", while
 * naSetRevBmp(true)) and playback frames ("ReviceBMP") come from Handlers on the main Looper every
 * 100 ms, so the Robolectric clock drives them; a live frame is a solid 64x48 image whose colour
 * changes slowly (one cycle per 12 s). SD downloads copy on a background thread.
 * <p>
 * Recording format (naStartRecord, read back by na4225StartPlay): big-endian; int magic
 * 0x4A545256 ("JTRV"), int version 1, int width, int height; then per frame (frames are solid):
 * int ms since the record started, int ARGB colour. A card file not in this format plays as one
 * solid frame per 64 KiB of its bytes (colour from the CRC-32 of those bytes).
 */
public class wifination {
    private static final String TAG = "wifination";

    private static final String DEFAULT_FIRMWARE = "GP4225-DV-V1.0.0";
    private static final int RECORD_MAGIC = 0x4A545256;
    private static final long FRAME_MS = 100;

    private static final String SD_PROPERTY = "joytrip.camera.sd";
    private static final String FIRMWARE_PROPERTY = "joytrip.camera.firmware";
    /** Subfolder of file type 1, 2, 3. */
    private static final String[] FOLDERS = {"Video", "Locked", "Photo"};
    private static final int FRAME_WIDTH = 64;
    private static final int FRAME_HEIGHT = 48;
    private static final int BATTERY_FULL = 4;
    private static final int STATUS_RECORDING = 2;
    /** Record destinations of the app's preference: 1 = SD card only, 3 = phone and SD card. */
    private static final int DESTINATION_SD = 1;
    private static final int DESTINATION_BOTH = 3;
    private static final int COPY_CHUNK = 32 * 1024;
    private static final int PLAY_CHUNK = 64 * 1024;
    private static final int MAX_SIDE = 4096;

    /** Camera status, filled by na4225_ReadStatus. */
    public static GP4225_Device gp4225_Device = new GP4225_Device();
    /** Frames are handed over as Bitmaps; this stand-in always does so, the flag is only kept. */
    public static boolean bRevBmp = true;

    private static final Object LOCK = new Object();
    private static Handler mainHandler;

    private static boolean inited;
    private static int mode;
    private static boolean osd;
    private static int loopRecordTime;
    private static boolean reversal;
    private static boolean mirror;
    private static boolean flip;
    private static float scale;
    private static boolean enableEQ;
    private static float brightness;
    private static float contrast;
    private static boolean recordAudio;
    /** Camera clock minus System.currentTimeMillis(). */
    private static long clockOffsetMs;
    private static int recordWidth = 640;
    private static int recordHeight = 480;

    private static boolean revBmp;
    private static int frameNumber;
    private static FrameClock frameClock;
    private static Recording recording;
    private static Download download;
    private static Playback playback;

    static {
        resetSettings();
    }

    /*---------------------------------- link ----------------------------------*/

    /**
     * Connects to the camera (the argument is not used) and starts a clean session: a recording,
     * download or playback left from before is dropped without answers. Camera settings and the
     * naSetRevBmp choice stay as they were.
     */
    public static void naInit(String unused) {
        synchronized (LOCK) {
            inited = true;
            if (recording != null) {
                recording.close();
                recording = null;
            }
            cancelTransfers();
            updateFrameClock();
        }
    }

    /** Disconnects: ends a recording (without answers), a download and a playback. */
    public static void naStop() {
        synchronized (LOCK) {
            inited = false;
            if (recording != null) {
                recording.close();
                recording = null;
            }
            cancelTransfers();
            updateFrameClock();
        }
    }

    /** The status channel closes with naStop, which the app calls right after this. */
    public static void naStopReadUdp() {
    }

    /** The status channel is open from naInit on; nothing more to start. */
    public static void naStartRead20000_20001() {
    }

    /** A DV camera does not answer port-20000 commands. */
    public static void naWriteport20000(byte[] cmd, int len) {
    }

    /** Stops what is running now: an SD download and an SD playback. */
    public static void naDisConnectedTCP() {
        synchronized (LOCK) {
            cancelTransfers();
        }
    }

    /*---------------------------------- status ----------------------------------*/

    /** 0 = live view, 1 = file mode. */
    public static void na4225_SetMode(byte newMode) {
        synchronized (LOCK) {
            if (!inited) return;
            mode = newMode & 0xFF;
            gp4225_Device.nMode = mode;
        }
    }

    /** Fills gp4225_Device from the card folder, then posts "GP4225_GetStatus". */
    public static void na4225_ReadStatus() {
        synchronized (LOCK) {
            if (!inited) return;
            File root = cardRoot();
            boolean present = isPresent(root);
            GP4225_Device d = gp4225_Device;
            d.nMode = mode;
            d.bSD = present;
            d.bSDRecording = recording != null && recording.cardFile != null;
            d.nBattery = BATTERY_FULL;
            d.VideosCount = cardFiles(root, 1).size();
            d.LockedCount = cardFiles(root, 2).size();
            d.PhotoCount = cardFiles(root, 3).size();
            d.nSDAllSize = present ? root.getTotalSpace() : 0;
            d.nSDAvaildSize = present ? root.getUsableSpace() : 0;
        }
        answer("", "GP4225_GetStatus");
    }

    public static void naGetFirmwareVersion() {
        if (isInited()) answer(firmwareVersion(), "onGetFirmwareVersion");
    }

    public static void na4225_ReadFireWareVer() {
        if (isInited()) answer(firmwareVersion(), "GP4225_GetFireWareVersion");
    }

    /*---------------------------------- settings ----------------------------------*/

    public static void na4225_ReadOsd() {
        synchronized (LOCK) {
            if (!inited) return;
        }
        answerOsd();
    }

    public static void na4225_SetOsd(boolean enable) {
        synchronized (LOCK) {
            if (!inited) return;
            osd = enable;
        }
        answerOsd();
    }

    /** 0 = 1 min, 1 = 3 min, 2 = 5 min loops. */
    public static void na4225_ReadRecordTime() {
        synchronized (LOCK) {
            if (!inited) return;
        }
        answerRecordTime();
    }

    /** Values other than 0, 1, 2 are refused; the reply carries the time in force. */
    public static void na4225_SetRecordTime(int time) {
        synchronized (LOCK) {
            if (!inited) return;
            if (time >= 0 && time <= 2) {
                loopRecordTime = time;
            }
        }
        answerRecordTime();
    }

    /** No reply is defined for the reversal setting. */
    public static void na4225_ReadReversal() {
    }

    public static void na4225_SetReversal(boolean enable) {
        synchronized (LOCK) {
            if (inited) reversal = enable;
        }
    }

    /**
     * Sets the camera clock from Command.getCurrentTime()'s 7 bytes: year high, year low, month
     * 1-12, day, hour, minute, second (unsigned, local time).
     */
    public static void na4225_SyncTime(byte[] cmd, int len) {
        if (cmd == null || len < 7 || cmd.length < 7) return;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(((cmd[0] & 0xFF) << 8) | (cmd[1] & 0xFF), (cmd[2] & 0xFF) - 1, cmd[3] & 0xFF,
                cmd[4] & 0xFF, cmd[5] & 0xFF, cmd[6] & 0xFF);
        synchronized (LOCK) {
            if (inited) clockOffsetMs = calendar.getTimeInMillis() - System.currentTimeMillis();
        }
    }

    /** Empties the card folder, keeping the folder itself. */
    public static void na4225_FormatSD() {
        synchronized (LOCK) {
            if (!inited) return;
            File root = cardRoot();
            if (!isPresent(root)) return;
            File[] children = root.listFiles();
            if (children == null) return;
            for (File child : children) {
                deleteTree(child);
            }
        }
    }

    /** Camera settings back to their defaults; the clock and the card are left alone. */
    public static void na4225_ResetDevice() {
        synchronized (LOCK) {
            if (inited) resetSettings();
        }
    }

    public static void naSetMirror(boolean enable) {
        synchronized (LOCK) {
            mirror = enable;
        }
    }

    public static void naSetFilp(boolean enable) {
        synchronized (LOCK) {
            flip = enable;
        }
    }

    public static void naSetScal(float newScale) {
        synchronized (LOCK) {
            scale = newScale;
        }
    }

    /** While enabled, brightness and contrast change the frame colours. */
    public static void naSetEnableEQ(boolean enable) {
        synchronized (LOCK) {
            enableEQ = enable;
        }
    }

    /** Added to each colour channel, as a fraction of full scale. */
    public static void naSetBrightness(float value) {
        synchronized (LOCK) {
            brightness = value;
        }
    }

    /** Multiplies each colour channel's distance from mid grey. */
    public static void naSetContrast(float value) {
        synchronized (LOCK) {
            contrast = value;
        }
    }

    /*---------------------------------- live view, photos, recording ----------------------------------*/

    /** true: post a live frame ("ReceiveBMP") every FRAME_MS ms while initialised; false stops them. */
    public static void naSetRevBmp(boolean enable) {
        synchronized (LOCK) {
            revBmp = enable;
            updateFrameClock();
        }
    }

    /** Width and height of the following snapshots and recordings. */
    public static void naSetRecordWH(int width, int height) {
        synchronized (LOCK) {
            if (width > 0 && height > 0 && width <= MAX_SIDE && height <= MAX_SIDE) {
                recordWidth = width;
                recordHeight = height;
            }
        }
    }

    public static void naSetRecordAudio(boolean enable) {
        synchronized (LOCK) {
            recordAudio = enable;
        }
    }

    /**
     * Writes the current frame as a PNG of the record size to path (destination 0 or 3) and posts
     * "00" + path with tag "SavePhotoOK"; destination 1 or 3 also stores it on the card as
     * Photo/&lt;file name&gt;, dated by the camera clock.
     */
    public static void naSnapPhoto(String path, int destination) {
        Bitmap photo;
        File cardFile;
        long cameraTime;
        synchronized (LOCK) {
            if (!inited || path == null) return;
            photo = solidFrame(currentColour(), recordWidth, recordHeight);
            cardFile = cardTarget(3, path, destination);
            cameraTime = cameraTimeMillis();
        }
        boolean toPhone = destination != DESTINATION_SD;
        try {
            if (toPhone) {
                writePng(photo, new File(path));
            }
            if (cardFile != null) {
                writePng(photo, cardFile);
                cardFile.setLastModified(cameraTime);
            }
        } catch (IOException e) {
            Log.e(TAG, "naSnapPhoto: cannot write " + path, e);
            return;
        }
        if (toPhone) answer("00" + path, "SavePhotoOK");
    }

    /**
     * Starts writing frames (see the class comment for the format) to path (destination 0 or 3;
     * destination 1 writes Video/&lt;file name&gt; on the card instead, 3 copies it there at the end),
     * then posts status 2 (recording) with tag "SDStatus_Changed".
     */
    public static void naStartRecord(String path, int destination) {
        synchronized (LOCK) {
            if (!inited || path == null || recording != null) return;
            File cardFile = cardTarget(1, path, destination);
            boolean toPhone = destination != DESTINATION_SD;
            if (!toPhone && cardFile == null) return;
            try {
                recording = new Recording(path, toPhone, cardFile, recordWidth, recordHeight);
                recording.writeFrame(currentColour());
            } catch (IOException e) {
                Log.e(TAG, "naStartRecord: cannot write " + path, e);
                if (recording != null) recording.close();
                recording = null;
                return;
            }
            updateFrameClock();
        }
        answer(STATUS_RECORDING, "SDStatus_Changed");
    }

    /** Closes the recording, posts status 0 ("SDStatus_Changed"), then "01" + path ("SavePhotoOK"). */
    public static void naStopRecord_All() {
        Recording finished;
        synchronized (LOCK) {
            if (recording == null) return;
            finished = recording;
            recording = null;
            finished.close();
            finished.copyToCard(cameraTimeMillis());
            updateFrameClock();
        }
        answer(0, "SDStatus_Changed");
        if (finished.phone) answer("01" + finished.path, "SavePhotoOK");
    }

    /** Milliseconds since the recording started, 0 when not recording. */
    public static int naGetRecordTime() {
        synchronized (LOCK) {
            return recording == null ? 0 : (int) (SystemClock.elapsedRealtime() - recording.startMs);
        }
    }

    /*---------------------------------- SD card files ----------------------------------*/

    /**
     * Posts the files [start, end) of one folder (type 1 videos, 2 locked, 3 photos), sorted by
     * name, as a GetFiles with tag "GP4225_RevFiles".
     */
    public static void na4225_GetFileList(int type, int start, int end) {
        GP4225_Device.GetFiles reply = new GP4225_Device.GetFiles();
        synchronized (LOCK) {
            if (!inited) return;
            List<File> files = cardFiles(cardRoot(), type);
            int from = Math.max(0, start);
            int to = Math.min(files.size(), end);
            for (int i = from; i < to; i++) {
                File file = files.get(i);
                reply.files.add(new GP4225_Device.MyFile(file.getName(), FOLDERS[type - 1] + "/" + file.getName(),
                        (int) Math.min(Integer.MAX_VALUE, file.length())));
            }
        }
        answer(reply, "GP4225_RevFiles");
    }

    /**
     * Deletes the card file (dir "" = any folder) and posts a MyFile with tag "GP4225_DeleteFile":
     * nLength 0 when deleted, 1 when there was no such file or it could not be deleted.
     */
    public static void na4225_DeleteFile(String dir, String name) {
        GP4225_Device.MyFile reply;
        synchronized (LOCK) {
            if (!inited) return;
            File file = findCardFile(dir, name);
            boolean deleted = file != null && file.delete();
            reply = new GP4225_Device.MyFile(name, file == null ? null : cardPath(file), deleted ? 0 : 1);
        }
        answer(reply, "GP4225_DeleteFile");
    }

    /**
     * Copies the card file (dir "" = any folder) to tempPath on a background thread, posting
     * jh_dowload_callback progress in per mille with tag "DownloadFile"; 1000 comes once the copy
     * is complete and closed. No such file, or a write failure, posts nError != 0. The size
     * argument is not needed: the card file's own length is used.
     */
    public static void na4225StartDonwLoad(String dir, String name, int size, String tempPath) {
        Download started;
        synchronized (LOCK) {
            if (!inited) return;
            File source = findCardFile(dir, name);
            if (source == null || tempPath == null) {
                answer(new jh_dowload_callback(name, 1, 0), "DownloadFile");
                return;
            }
            // One transfer at a time: a download or playback still running is stopped.
            cancelTransfers();
            started = new Download(name, source, new File(tempPath));
            download = started;
        }
        started.start();
    }

    /**
     * Plays the card file (dir "" = any folder): posts its frames with tag "ReviceBMP" at the
     * recorded pace, then 1 with tag "OnPlayStatus" when the file ends or is not on the card.
     */
    public static void na4225StartPlay(String dir, String name, int size) {
        synchronized (LOCK) {
            if (!inited) return;
            cancelTransfers();
            File file = findCardFile(dir, name);
            if (file == null) {
                answer(1, "OnPlayStatus");
                return;
            }
            playback = new Playback(file);
            handler().post(playback);
        }
    }

    /*---------------------------------- internals ----------------------------------*/

    private static void resetSettings() {
        osd = true;
        loopRecordTime = 1;
        reversal = false;
        mirror = false;
        flip = false;
        scale = 1f;
        enableEQ = false;
        brightness = 0f;
        contrast = 1f;
        recordAudio = false;
    }

    private static boolean isInited() {
        synchronized (LOCK) {
            return inited;
        }
    }

    private static synchronized Handler handler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Posts the answer on the main Looper; it is dropped if the camera was stopped meanwhile. */
    private static void answer(final Object event, final String tag) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (isInited()) EventBus.getDefault().post(event, tag);
            }
        });
    }

    private static void answerOsd() {
        int value;
        synchronized (LOCK) {
            value = osd ? 1 : 0;
        }
        answer(value, "GP4225_GetDeviceOsdStatus");
    }

    private static void answerRecordTime() {
        int value;
        synchronized (LOCK) {
            value = loopRecordTime;
        }
        answer(value, "GP4225_GetDeviceRecordTime");
    }

    private static String firmwareVersion() {
        String version = System.getProperty(FIRMWARE_PROPERTY);
        return version == null || version.isEmpty() ? DEFAULT_FIRMWARE : version;
    }

    private static long cameraTimeMillis() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    /** Call with LOCK held. */
    private static void cancelTransfers() {
        if (download != null) {
            download.cancelled = true;
            download = null;
        }
        if (playback != null) {
            playback.close();
            playback = null;
        }
    }

    /**
     * Call with LOCK held: (re)starts the frame clock when initialised and showing or recording
     * frames, else stops it. Always starting afresh means a clock whose message was lost (e.g. a
     * main Looper reset between tests) never blocks frames.
     */
    private static void updateFrameClock() {
        if (frameClock != null) {
            handler().removeCallbacks(frameClock);
            frameClock = null;
        }
        if (inited && (revBmp || recording != null)) {
            frameClock = new FrameClock();
            handler().postDelayed(frameClock, FRAME_MS);
        }
    }

    /** Call with LOCK held: the ARGB colour of the current (solid) live frame. */
    private static int currentColour() {
        // One colour cycle every 120 frames (12 s), channels a third of a cycle apart.
        double t = frameNumber * 2 * Math.PI / 120;
        int red = channel(128 + 100 * Math.sin(t));
        int green = channel(128 + 100 * Math.sin(t + 2 * Math.PI / 3));
        int blue = channel(128 + 100 * Math.sin(t + 4 * Math.PI / 3));
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static Bitmap solidFrame(int colour, int width, int height) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, colour);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int channel(double value) {
        if (enableEQ) {
            value = (value - 128) * contrast + 128 + brightness * 255;
        }
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG encoding failed");
            }
        }
    }

    private static File cardRoot() {
        String path = System.getProperty(SD_PROPERTY);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    private static boolean isPresent(File root) {
        return root != null && root.isDirectory();
    }

    /** The files of one folder (type 1..3) sorted by name; empty without a card. */
    private static List<File> cardFiles(File root, int type) {
        List<File> list = new ArrayList<>();
        if (!isPresent(root) || type < 1 || type > FOLDERS.length) return list;
        File[] files = new File(root, FOLDERS[type - 1]).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) list.add(file);
            }
        }
        Collections.sort(list, (a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    /** The card file of that plain name in folder dir (empty = any of the three), or null. */
    private static File findCardFile(String dir, String name) {
        File root = cardRoot();
        if (!isPresent(root) || name == null || name.isEmpty() || name.equals(".") || name.equals("..")
                || !name.equals(new File(name).getName())) {
            return null;
        }
        String folder = dir == null ? "" : new File(dir).getName();
        for (String candidate : FOLDERS) {
            if (!folder.isEmpty() && !folder.equalsIgnoreCase(candidate)) continue;
            File file = new File(new File(root, candidate), name);
            if (file.isFile()) return file;
        }
        return null;
    }

    private static String cardPath(File file) {
        return file.getParentFile().getName() + "/" + file.getName();
    }

    /** Call with LOCK held: where a destination 1 or 3 puts a copy on the card, else null. */
    private static File cardTarget(int type, String path, int destination) {
        if (destination != DESTINATION_SD && destination != DESTINATION_BOTH) return null;
        File root = cardRoot();
        if (!isPresent(root)) return null;
        return new File(new File(root, FOLDERS[type - 1]), new File(path).getName());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (!file.delete()) Log.w(TAG, "format: cannot delete " + file);
    }

    /** Posts live frames and feeds the recording, on the main Looper. */
    private static class FrameClock implements Runnable {
        @Override
        public void run() {
            Bitmap frame = null;
            synchronized (LOCK) {
                if (frameClock != this) return;
                frameNumber++;
                int colour = currentColour();
                if (recording != null) {
                    try {
                        recording.writeFrame(colour);
                    } catch (IOException e) {
                        Log.e(TAG, "recording stopped: cannot write " + recording.file, e);
                        recording.close();
                        recording = null;
                        answer(0, "SDStatus_Changed");
                    }
                }
                if (revBmp) {
                    frame = solidFrame(colour, FRAME_WIDTH, FRAME_HEIGHT);
                }
                if (recording != null || revBmp) {
                    handler().postDelayed(this, FRAME_MS);
                } else {
                    frameClock = null;
                }
            }
            if (frame != null) EventBus.getDefault().post(frame, "ReceiveBMP");
        }
    }

    /** A recording file being written; see the class comment for its format. */
    private static class Recording {
        final String path;
        final File file;
        /** The card file: a copy made at the end (destination 3), or the file itself (destination 1). */
        final File cardFile;
        final boolean phone;
        final int width;
        final int height;
        final long startMs = SystemClock.elapsedRealtime();
        final DataOutputStream out;

        /** phone: write path (and copy to cardFile at the end, if any); else write cardFile. */
        Recording(String path, boolean phone, File cardFile, int width, int height) throws IOException {
            this.path = path;
            this.phone = phone;
            this.file = phone ? new File(path) : cardFile;
            this.cardFile = cardFile;
            this.width = width;
            this.height = height;
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(RECORD_MAGIC);
            out.writeInt(1);
            out.writeInt(width);
            out.writeInt(height);
        }

        void writeFrame(int colour) throws IOException {
            out.writeInt((int) (SystemClock.elapsedRealtime() - startMs));
            out.writeInt(colour);
        }

        void close() {
            try {
                out.close();
            } catch (IOException e) {
                Log.e(TAG, "cannot close " + file, e);
            }
        }

        /** Destination 3: copies the phone file to the card; the card file gets the camera time. */
        void copyToCard(long cameraTime) {
            if (cardFile == null) return;
            try {
                if (phone) copy(file, cardFile);
                cardFile.setLastModified(cameraTime);
            } catch (IOException e) {
                Log.e(TAG, "cannot copy the recording to " + cardFile, e);
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[COPY_CHUNK];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * One SD download on its own thread. It stays the current download after it ends, so that
     * naDisConnectedTCP also drops its reports not yet delivered.
     */
    private static class Download extends Thread {
        final String name;
        final File source;
        final File target;
        volatile boolean cancelled;

        Download(String name, File source, File target) {
            super("wifination-download");
            this.name = name;
            this.source = source;
            this.target = target;
        }

        @Override
        public void run() {
            long total = source.length();
            long done = 0;
            int reported = 0;
            boolean complete = false;
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory()) parent.mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[COPY_CHUNK];
                int n;
                while (!cancelled && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int perMille = (int) Math.min(999, done * 1000 / Math.max(1, total));
                    if (perMille != reported) {
                        reported = perMille;
                        report(0, perMille);
                    }
                }
                complete = !cancelled;
            } catch (IOException e) {
                Log.e(TAG, "download of " + name + " failed", e);
                report(2, reported);
            }
            if (complete) report(0, 1000);
        }

        /** Progress is dropped if the download was stopped before it reached the main thread. */
        private void report(int error, int perMille) {
            final jh_dowload_callback callback = new jh_dowload_callback(name, error, perMille);
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && isInited()) EventBus.getDefault().post(callback, "DownloadFile");
                }
            });
        }
    }

    /** Plays one card file on the main Looper, one frame per run. */
    private static class Playback implements Runnable {
        final File file;
        DataInputStream in;
        boolean recorded;
        int width;
        int height;
        int nextTime;
        boolean started;
        boolean closed;

        Playback(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            Bitmap frame;
            long delay = FRAME_MS;
            synchronized (LOCK) {
                if (playback != this) return;
                try {
                    if (!started) open();
                    if (recorded) {
                        int time = nextTime;
                        frame = readRecordedFrame();
                        if (frame != null && readNextTime()) {
                            delay = Math.max(10, Math.min(1000, nextTime - time));
                        }
                    } else {
                        frame = readRawFrame();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "playback of " + file + " stopped", e);
                    frame = null;
                }
                if (frame == null) {
                    close();
                    playback = null;
                } else {
                    handler().postDelayed(this, delay);
                }
            }
            if (frame != null) {
                EventBus.getDefault().post(frame, "ReviceBMP");
            } else {
                EventBus.getDefault().post(1, "OnPlayStatus");
            }
        }

        private void open() throws IOException {
            started = true;
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            in.mark(16);
            try {
                recorded = in.readInt() == RECORD_MAGIC && in.readInt() == 1;
                if (recorded) {
                    width = in.readInt();
                    height = in.readInt();
                    recorded = width > 0 && height > 0 && width <= MAX_SIDE && height <= MAX_SIDE;
                }
            } catch (EOFException e) {
                recorded = false;
            }
            if (recorded) {
                readNextTime();
            } else {
                in.reset();
            }
        }

        /** Reads the next frame's time; false at the end of the file. */
        private boolean readNextTime() throws IOException {
            try {
                nextTime = in.readInt();
                return true;
            } catch (EOFException e) {
                nextTime = -1;
                return false;
            }
        }

        /** The frame whose time was read last, or null at the end. */
        private Bitmap readRecordedFrame() throws IOException {
            if (nextTime < 0) return null;
            try {
                return solidFrame(in.readInt(), width, height);
            } catch (EOFException e) {
                return null;
            }
        }

        /** A solid frame coloured by the CRC-32 of the next PLAY_CHUNK bytes, or null at the end. */
        private Bitmap readRawFrame() throws IOException {
            byte[] buffer = new byte[PLAY_CHUNK];
            int n = in.read(buffer);
            if (n <= 0) return null;
            while (n < buffer.length) {
                int more = in.read(buffer, n, buffer.length - n);
                if (more <= 0) break;
                n += more;
            }
            CRC32 crc = new CRC32();
            crc.update(buffer, 0, n);
            return solidFrame(0xFF000000 | (int) (crc.getValue() & 0xFFFFFF), FRAME_WIDTH, FRAME_HEIGHT);
        }

        void close() {
            if (closed) return;
            closed = true;
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close " + file, e);
                }
            }
        }
    }
}
