/*
 * Creates the process-wide Device and SoundManager once in onCreate and keeps a static reference
 * to itself, so static helpers can reach system services and the ContentResolver without a Context
 * argument. The gallery helpers copy a finished file into the media store, choosing the image or
 * video collection by a flag, and delete a row by its content Uri string.
 * forceSendRequestByWifiData requests a Wi-Fi network and binds the whole process to it until it
 * is released. Every static method needs onCreate to have run first.
 */
package com.obrerix.joytrip.app;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.utils.SoundManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Holds the one Device and SoundManager of the process, and the gallery helpers shared by the
 * home screen and the SD utils.
 */
public class AppApplication extends Application {

    /**
     * Set in onCreate. The static methods dereference it, so calling them before the application
     * is created throws NullPointerException.
     */
    private static AppApplication instance;

    /**
     * Set while the app's traffic is forced onto the Wi-Fi network; null otherwise.
     */
    private static ConnectivityManager.NetworkCallback wifiNetworkCallback;

    private Device device;
    private SoundManager soundManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        device = new Device(this);
        soundManager = new SoundManager(this);
    }

    public Device getDevice() {
        return device;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * true binds the process to the Wi-Fi network, even one without internet (the camera's), so
     * the library's sockets reach the camera; false releases it. Repeated calls change nothing.
     */
    public static synchronized void forceSendRequestByWifiData(boolean force) {
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (force) {
            // A callback that is still held means a request is already active, and returning here
            // avoids registering a second one.
            if (wifiNetworkCallback != null) return;
            // Removing the internet capability lets the request match a Wi-Fi network that has no
            // internet access.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Runs when a matching network appears; from then on, new sockets in the
                    // process go over that network.
                    connectivityManager.bindProcessToNetwork(network);
                }
            };
            connectivityManager.requestNetwork(request, wifiNetworkCallback);
        } else {
            if (wifiNetworkCallback == null) return;
            // The process goes back to the default network before the request itself is released.
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
            wifiNetworkCallback = null;
        }
    }

    /**
     * Copies a photo or video taken by the app into the gallery (DCIM/JoyTrip/).
     */
    public static Uri F_Save2ToGallery(String path, boolean photo) {
        return saveToGallery(path, photo, AppConstants.RELATIVE_PATH, AppConfigs.DEFAULT_SAVE_PATH);
    }

    /**
     * Copies a file downloaded from the camera's SD card into the gallery (DCIM/JoyTrip_SD/).
     */
    public static Uri F_SaveSDFileToGallery(String path, boolean photo) {
        return saveToGallery(path, photo, AppConstants.DOWNLOAD_RELATIVE_PATH, AppConfigs.DEFAULT_DOWNLOAD_SAVE_PATH);
    }

    /**
     * Returns the Uri that was removed, or null when nothing was deleted.
     */
    public static Uri F_DeleteFileFromGallery(String uri, boolean photo) {
        Uri contentUri = Uri.parse(uri);
        // delete returns the number of rows removed; any positive count is reported as success by
        // returning the parsed Uri.
        return instance.getContentResolver().delete(contentUri, null, null) > 0 ? contentUri : null;
    }

    /**
     * Inserts a media store row under the file's own name and copies the bytes into it. Returns
     * the new content Uri, or null when the file is missing or the copy fails.
     */
    private static Uri saveToGallery(String path, boolean photo, String relativePath, String legacyDirectory) {
        File file = new File(path);
        // A missing path or a directory returns null before any media store row is created.
        if (!file.isFile()) return null;
        // The type comes from the file extension, for example clip.mp4 gives video/mp4; an unknown
        // extension falls back on the photo flag.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        if (mimeType == null) mimeType = photo ? "image/jpeg" : "video/mp4";

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // From Android 10 the media store places the file by relative path. Earlier versions
        // record an absolute path made by appending the file name to legacyDirectory, so that
        // directory must end with a separator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        } else {
            values.put(MediaStore.MediaColumns.DATA, legacyDirectory + file.getName());
        }
        ContentResolver resolver = instance.getContentResolver();
        Uri collection = photo ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uri = resolver.insert(collection, values);
        // A null Uri means no row was created, so nothing is copied.
        if (uri == null) return null;
        // On Android 10 and later the bytes go into the row's own stream; earlier, the file is
        // written directly to the path recorded in DATA.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                     ? resolver.openOutputStream(uri) : new FileOutputStream(legacyDirectory + file.getName())) {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8192-byte blocks until read reports end of file with -1.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the row inserted above, so a failed copy leaves no empty gallery entry
            // behind.
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
