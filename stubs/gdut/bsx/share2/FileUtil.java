// Stand-in for gdut.bsx.share2.FileUtil (the Share2 library), written from the app's callers:
// getFileUri finds the media-store content Uri of a file on the phone.
package gdut.bsx.share2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    /**
     * Looks the file's absolute path up in the media store's video table for a "video/..." type
     * and in its images table otherwise (selection _data=?). Returns null when the file has no
     * row there.
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (context == null || file == null) {
            return null;
        }
        Uri table = shareContentType != null && shareContentType.startsWith("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
