// Stand-in for Android's media store (the system's MediaProvider, authority "media"), a host
// service Robolectric lacks, written from what the app asks of it: the images and video tables
// of the external volume, their files, and MediaStore.createDeleteRequest.
package mediastore;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tables {@code images} and {@code video} (rows _id, _data, _display_name, relative_path,
 * mime_type, _size, date_modified in seconds) behind content://media/&lt;volume&gt;/images/media[/id]
 * and .../video/media[/id]. insert places the file at
 * Environment.getExternalStorageDirectory()/relative_path/_display_name (an existing name gets
 * " (1)", " (2)", ...); _size and date_modified follow the file at each query and update; other
 * columns given to insert or update (IS_PENDING, ...) are ignored, and asked for in a projection
 * they read as NULL.
 * <p>
 * Register it as Android would: {@code Robolectric.buildContentProvider(MediaStoreProvider.class)
 * .create("media")}.
 * <p>
 * Delete requests: call("create_delete_request") (MediaStore.createDeleteRequest) returns a
 * PendingIntent for an activity Intent with action {@link #ACTION_CONFIRM_DELETE} whose
 * {@link #EXTRA_URIS} lists the Uris: the system's confirm screen. Sending it deletes nothing. A
 * test acting as the user who confirms takes that Intent (e.g. {@code shadowOf(app)
 * .getNextStartedActivity()} once the app has sent the PendingIntent) and calls
 * {@link #confirmDelete(Context, Intent)}, then gives the app RESULT_OK; declining is doing nothing
 * and giving RESULT_CANCELED.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String AUTHORITY = "media";
    public static final String ACTION_CONFIRM_DELETE = "mediastore.action.CONFIRM_DELETE";
    public static final String EXTRA_URIS = "mediastore.extra.URIS";

    private static final String CREATE_DELETE_REQUEST = "create_delete_request";
    private static final String EXTRA_CLIP_DATA = "clip_data";
    private static final String EXTRA_RESULT = "result";

    private static final String ID = MediaStore.MediaColumns._ID;
    private static final String DATA = MediaStore.MediaColumns.DATA;
    private static final String DISPLAY_NAME = MediaStore.MediaColumns.DISPLAY_NAME;
    private static final String RELATIVE_PATH = MediaStore.MediaColumns.RELATIVE_PATH;
    private static final String MIME_TYPE = MediaStore.MediaColumns.MIME_TYPE;
    private static final String SIZE = MediaStore.MediaColumns.SIZE;
    private static final String DATE_MODIFIED = MediaStore.MediaColumns.DATE_MODIFIED;
    private static final List<String> COLUMNS = Arrays.asList(ID, DATA, DISPLAY_NAME, RELATIVE_PATH, MIME_TYPE, SIZE,
            DATE_MODIFIED);

    /** Table name, default folder, default mime type, directory type; index = match code / 2. */
    private static final String[][] TABLES = {
            {"images", Environment.DIRECTORY_PICTURES + "/", "image/jpeg", "vnd.android.cursor.dir/image"},
            {"video", Environment.DIRECTORY_MOVIES + "/", "video/mp4", "vnd.android.cursor.dir/video"},
    };

    private static final AtomicInteger REQUEST_CODES = new AtomicInteger();

    /** Codes: 0 images, 1 one image, 2 video, 3 one video. */
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper database;

    /**
     * Does what the user's "Allow" on the confirm screen does: deletes every Uri the request's
     * Intent carries. Returns the number of rows deleted.
     */
    public static int confirmDelete(Context context, Intent confirmIntent) {
        ArrayList<Uri> uris = confirmIntent.getParcelableArrayListExtra(EXTRA_URIS);
        int deleted = 0;
        if (uris != null) {
            for (Uri uri : uris) {
                deleted += context.getContentResolver().delete(uri, null, null);
            }
        }
        return deleted;
    }

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "*/images/media", 0);
        matcher.addURI(AUTHORITY, "*/images/media/#", 1);
        matcher.addURI(AUTHORITY, "*/video/media", 2);
        matcher.addURI(AUTHORITY, "*/video/media/#", 3);
        database = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String[] table : TABLES) {
                    db.execSQL("CREATE TABLE " + table[0] + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + DATA + " TEXT, " + DISPLAY_NAME + " TEXT, " + RELATIVE_PATH + " TEXT, "
                            + MIME_TYPE + " TEXT, " + SIZE + " INTEGER, " + DATE_MODIFIED + " INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Closes the database (for tests; Android never stops a provider). */
    @Override
    public void shutdown() {
        database.close();
    }

    @Override
    public String getType(Uri uri) {
        int code = matcher.match(uri);
        if (code < 0) return null;
        if (code % 2 == 0) return TABLES[code / 2][3];
        try (Cursor cursor = rows(code, uri, new String[]{MIME_TYPE}, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Values used: _display_name, relative_path (default Pictures/ or Movies/), mime_type; or
     * _data alone for an absolute path. Creates the (empty) file.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = matcher.match(uri);
        if (code < 0 || code % 2 == 1) throw new IllegalArgumentException("Unknown URI " + uri);
        String[] table = TABLES[code / 2];
        ContentValues given = values == null ? new ContentValues() : values;
        File root = Environment.getExternalStorageDirectory();
        File file;
        String name = given.getAsString(DISPLAY_NAME);
        if (name == null && given.getAsString(DATA) != null) {
            file = new File(given.getAsString(DATA));
        } else {
            if (TextUtils.isEmpty(name)) throw new IllegalArgumentException("No " + DISPLAY_NAME + " for " + uri);
            String relative = given.getAsString(RELATIVE_PATH);
            file = uniqueFile(new File(new File(root, relative == null ? table[1] : relative), name));
            if (!isInside(root, file)) throw new IllegalArgumentException("Outside external storage: " + file);
        }
        File parent = file.getParentFile();
        try {
            // Checked again after mkdirs: another insert may have just created the folder.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) throw new IOException("mkdirs " + parent);
            if (!file.exists() && !file.createNewFile()) throw new IOException("create " + file);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create " + file, e);
        }
        // Only the file columns are kept, so a row counts as ready at once, unlike Android from
        // version 10 on, where IS_PENDING = 1 hides a new item from other apps until it is
        // cleared.
        String mime = given.getAsString(MIME_TYPE);
        ContentValues row = new ContentValues();
        row.put(DATA, file.getAbsolutePath());
        row.put(DISPLAY_NAME, file.getName());
        row.put(RELATIVE_PATH, relativePath(root, file));
        row.put(MIME_TYPE, mime != null ? mime : guessMime(file.getName(), table[2]));
        row.put(SIZE, file.length());
        row.put(DATE_MODIFIED, file.lastModified() / 1000);
        long id = database.getWritableDatabase().insert(table[0], null, row);
        if (id < 0) throw new IllegalStateException("Cannot insert " + file);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        notifyChange(inserted);
        return inserted;
    }

    /** The caller's selection runs on the whole table, or on the one row of an item Uri. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = matcher.match(uri);
        if (code < 0) return null;
        // Size and date are re-read from the file at every query here, unlike Android's media
        // store, which updates them only when it scans the file.
        refreshFileColumns(TABLES[code / 2][0]);
        String[] where = where(code, uri, selection, selectionArgs);
        Cursor cursor = database.getReadableDatabase().query(TABLES[code / 2][0], columns(projection),
                where[0], whereArgs(where), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Only mime_type can be changed; _size and date_modified are taken from the file. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = matcher.match(uri);
        if (code < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        String table = TABLES[code / 2][0];
        refreshFileColumns(table);
        String[] where = where(code, uri, selection, selectionArgs);
        int count;
        // Only mime_type is written here, and a display_name or relative_path given to update is
        // dropped, unlike Android's media store, which renames or moves the item's file for those
        // columns.
        if (values != null && values.getAsString(MIME_TYPE) != null) {
            ContentValues row = new ContentValues();
            row.put(MIME_TYPE, values.getAsString(MIME_TYPE));
            count = database.getWritableDatabase().update(table, row, where[0], whereArgs(where));
        } else {
            try (Cursor cursor = rows(code, uri, new String[]{ID}, selection, selectionArgs)) {
                count = cursor.getCount();
            }
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    /** Deletes the matching rows and their files; returns the number of rows deleted. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any row matching the Uri is deleted here, whichever app inserted it, unlike Android from
        // version 10 on, where deleting another app's item throws a security exception and needs a
        // delete request first.
        int code = matcher.match(uri);
        if (code < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        String table = TABLES[code / 2][0];
        SQLiteDatabase db = database.getWritableDatabase();
        int count = 0;
        try (Cursor cursor = rows(code, uri, new String[]{ID, DATA}, selection, selectionArgs)) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists() && !file.delete()) continue;
                }
                count += db.delete(table, ID + "=?", new String[]{cursor.getString(0)});
            }
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    /** Opens the row's file; a writing mode creates it (and its folder) if missing. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int code = matcher.match(uri);
        if (code < 0 || code % 2 == 0) throw new FileNotFoundException("Not a media item: " + uri);
        String path;
        try (Cursor cursor = rows(code, uri, new String[]{DATA}, null, null)) {
            path = cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        if (path == null) throw new FileNotFoundException("No media item " + uri);
        File file = new File(path);
        int flags = ParcelFileDescriptor.parseMode(mode);
        if ((flags & (ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_READ_WRITE)) != 0) {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            flags |= ParcelFileDescriptor.MODE_CREATE;
        }
        return ParcelFileDescriptor.open(file, flags);
    }

    /**
     * "create_delete_request": extras hold a ClipData of item Uris under "clip_data"; the reply
     * holds under "result" the PendingIntent of the confirm screen (see the class comment).
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!CREATE_DELETE_REQUEST.equals(method)) return super.call(method, arg, extras);
        ClipData clip = extras == null ? null : extras.getParcelable(EXTRA_CLIP_DATA);
        if (clip == null) throw new IllegalArgumentException("No " + EXTRA_CLIP_DATA);
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            Uri uri = clip.getItemAt(i).getUri();
            int code = uri == null ? -1 : matcher.match(uri);
            if (code < 0 || code % 2 == 0) throw new IllegalArgumentException("Not a media item: " + uri);
            uris.add(uri);
        }
        Intent confirm = new Intent(ACTION_CONFIRM_DELETE);
        confirm.putParcelableArrayListExtra(EXTRA_URIS, uris);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), REQUEST_CODES.incrementAndGet(),
                confirm, PendingIntent.FLAG_IMMUTABLE);
        Bundle result = new Bundle();
        result.putParcelable(EXTRA_RESULT, pendingIntent);
        return result;
    }

    private Cursor rows(int code, Uri uri, String[] columns, String selection, String[] selectionArgs) {
        String[] where = where(code, uri, selection, selectionArgs);
        return database.getReadableDatabase().query(TABLES[code / 2][0], columns, where[0], whereArgs(where),
                null, null, null);
    }

    /** [clause, args...]: an item Uri adds "_id=?" to the caller's selection. */
    private static String[] where(int code, Uri uri, String selection, String[] selectionArgs) {
        List<String> parts = new ArrayList<>();
        String clause = TextUtils.isEmpty(selection) ? null : selection;
        if (code % 2 == 1) {
            parts.add(String.valueOf(ContentUris.parseId(uri)));
            clause = ID + "=?" + (clause == null ? "" : " AND (" + clause + ")");
        }
        if (selectionArgs != null) parts.addAll(Arrays.asList(selectionArgs));
        parts.add(0, clause);
        return parts.toArray(new String[0]);
    }

    private static String[] whereArgs(String[] where) {
        return where.length == 1 ? null : Arrays.copyOfRange(where, 1, where.length);
    }

    /** Known columns as asked; other plain column names read as NULL. */
    private static String[] columns(String[] projection) {
        if (projection == null) return null;
        String[] out = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            String column = projection[i];
            if (COLUMNS.contains(column)) {
                out[i] = column;
            } else if (column != null && column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                out[i] = "NULL AS " + column;
            } else {
                throw new IllegalArgumentException("Invalid column " + column);
            }
        }
        return out;
    }

    /** Brings _size and date_modified of the table's rows in line with their files. */
    private void refreshFileColumns(String table) {
        SQLiteDatabase db = database.getWritableDatabase();
        try (Cursor cursor = db.query(table, new String[]{ID, DATA, SIZE, DATE_MODIFIED}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(1));
                if (!file.exists()) continue;
                long size = file.length();
                long modified = file.lastModified() / 1000;
                if (cursor.getLong(2) != size || cursor.getLong(3) != modified) {
                    ContentValues row = new ContentValues();
                    row.put(SIZE, size);
                    row.put(DATE_MODIFIED, modified);
                    db.update(table, row, ID + "=?", new String[]{cursor.getString(0)});
                }
            }
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static File uniqueFile(File file) {
        if (!file.exists()) return file;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + " (" + i + ")" + extension);
            if (!candidate.exists()) return candidate;
        }
    }

    private static boolean isInside(File root, File file) {
        try {
            return file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /** "DCIM/JoyTrip/" for root/DCIM/JoyTrip/x.png; null outside external storage. */
    private static String relativePath(File root, File file) {
        String rootPath = root.getAbsolutePath() + File.separator;
        String parent = file.getParentFile().getAbsolutePath() + File.separator;
        return parent.startsWith(rootPath) ? parent.substring(rootPath.length()) : null;
    }

    private static String guessMime(String name, String fallback) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".mp4")) return "video/mp4";
        return fallback;
    }
}
