/*
 * Lists the images and videos that the media store indexes under the app's DCIM folder, named by
 * Storage.VENDOR, or under its sibling folder with the "_SD" suffix, and turns each row into a
 * LocalFileBean. Each public method follows the same steps: it picks a selection by SDK level,
 * queries one media table through the ContentResolver, finds four columns, then copies each usable
 * row into a new bean. getAllFiles runs the image pass and then the video pass over the main
 * folder and joins them into one list. Failures are printed and swallowed, so every method still
 * returns a list, which may be empty or partial.
 */
package com.obrerix.joytrip.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.obrerix.joytrip.bean.LocalFileBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Has only static methods and keeps no state; each call runs fresh queries, so the result reflects
 * the media store at call time.
 */
public class FileList {


    /**
     * Returns the image rows from DCIM/VENDOR with fileType 0, in the order the cursor yields
     * them, since no sort order is passed to the query.
     */
    public static ArrayList<LocalFileBean> getAllImageFiles(Context context) {
        ArrayList<LocalFileBean> list = new ArrayList<>();
        LocalFileBean item;
        ContentResolver cr = context.getContentResolver();
        String folderPath;
        Cursor cursor = null;
        try {
            // From Android 10 (Q) the filter matches the RELATIVE_PATH column; the argument has no
            // wildcard, so LIKE compares it to the whole string and only files directly in
            // "DCIM/JoyTrip/" match, not files in its subfolders.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folderPath = "DCIM/" +  Storage.VENDOR + "/";
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.RELATIVE_PATH + " like ?", new String[]{folderPath}, null);
            }
            else {
                // Before Q the filter is a prefix match on the absolute DATA path: the trailing
                // separator plus '%' matches ".../DCIM/JoyTrip/a.jpg" and files in deeper folders,
                // but not ".../DCIM/JoyTrip_SD/b.jpg".
                folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + Storage.VENDOR + File.separator;
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?", new String[]{folderPath + '%'}, null);
            }

                // If query returned a null cursor, this line throws and the catch leaves the list
                // empty; getColumnIndexOrThrow likewise ends the method with an empty list if a
                // column is absent.
                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                final int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                // Each accepted row becomes one bean, appended in cursor order.
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(pathColumn);
                    // Rows whose path has no dot anywhere or no separator are skipped; the name is
                    // everything after the last separator, so
                    // "/storage/emulated/0/DCIM/JoyTrip/a.jpg" gives "a.jpg". A null path throws
                    // here, which stops the loop and returns the rows added so far.
                    if (path.lastIndexOf(".") == -1 || path.lastIndexOf(File.separator) == -1) continue;
                    String name = path.substring(path.lastIndexOf(File.separator) + 1);

                    final long id = cursor.getLong(idColumn);
                    // The content URI is the table URI with the row id appended, e.g. id 42 gives
                    // ".../images/media/42", so the item refers to its media-store row and not
                    // only to the file path.
                    String contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();

                    long size = cursor.getLong(sizeColumn);

                    long time = cursor.getLong(dateModifiedColumn);

                    // The _ID column is read again, this time as an int, for thumbnailID.
                    int thumbnailId = cursor.getInt(idColumn);

                    item = new LocalFileBean();
                    item.fileName = name;
                    item.fileType = 0;
                    item.filePath = path;
                    item.contentUri = contentUri;
                    // DATE_MODIFIED counts seconds since the epoch; multiplying by 1000 gives
                    // milliseconds, e.g. 1700000000 becomes 1700000000000.
                    item.lastModifyTime = time * 1000;
                    item.thumbnailID = thumbnailId;
                    // Every new item starts unchecked.
                    item.isChecked = false;
                    item.fileSize = size;
                    list.add(item);
                }
        } catch (Exception e) {
            // A failure is only printed, so the caller cannot tell an error from an empty folder.
            e.printStackTrace();
        }finally {

            // Closing in finally releases the cursor on every path, including after an exception
            // inside the loop.
            if(cursor!=null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same steps as getAllImageFiles, but over the folder named VENDOR followed by "_SD".
     */
    public static ArrayList<LocalFileBean> getAllDownloadImageFiles(Context context) {
        ArrayList<LocalFileBean> list = new ArrayList<>();
        LocalFileBean item;
        ContentResolver cr = context.getContentResolver();
        String folderPath;
        Cursor cursor = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q the relative path "DCIM/JoyTrip_SD/" must match in full, as in the image
                // method above.
                folderPath = "DCIM/" +  Storage.VENDOR+"_SD" + "/";
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.RELATIVE_PATH + " like ?", new String[]{folderPath}, null);
            }
            else {
                // This prefix has no trailing separator, so with '%' appended it matches any path
                // that starts with ".../DCIM/JoyTrip_SD", including a sibling folder whose name
                // begins the same way.
                folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + Storage.VENDOR+"_SD";
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?", new String[]{folderPath + '%'}, null);
            }

                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                final int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(pathColumn);
                    if (path.lastIndexOf(".") == -1 || path.lastIndexOf(File.separator) == -1) continue;
                    String name = path.substring(path.lastIndexOf(File.separator) + 1);

                    final long id = cursor.getLong(idColumn);
                                        String contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();

                    long size = cursor.getLong(sizeColumn);

                    long time = cursor.getLong(dateModifiedColumn);

                    int thumbnailId = cursor.getInt(idColumn);

                    item = new LocalFileBean();
                    item.fileName = name;
                    item.fileType = 0;
                    item.filePath = path;
                    item.contentUri = contentUri;
                    item.lastModifyTime = time * 1000;
                    item.thumbnailID = thumbnailId;
                    item.isChecked = false;
                    item.fileSize = size;
                    list.add(item);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            if(cursor!=null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Video counterpart of getAllImageFiles: it uses the same folder and filters but queries the
     * video table, builds its URIs from that table and sets fileType 1.
     */
    public static ArrayList<LocalFileBean> getAllVideoFiles(Context context) {
        ArrayList<LocalFileBean> list = new ArrayList<>();
        LocalFileBean item;
        ContentResolver cr = context.getContentResolver();
        String folderPath;
        Cursor cursor = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folderPath = "DCIM/" +  Storage.VENDOR + "/";
                // The selection uses the column-name constants from Images; both tables share
                // these MediaColumns names, so the filter applies to video rows as well.
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.RELATIVE_PATH + " like ?", new String[]{folderPath}, null);
            }
            else {
                folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + Storage.VENDOR + File.separator;
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?", new String[]{folderPath + '%'}, null);
            }

                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                final int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(pathColumn);
                    if (path.lastIndexOf(".") == -1 || path.lastIndexOf(File.separator) == -1) continue;
                    String name = path.substring(path.lastIndexOf(File.separator) + 1);

                    final long id = cursor.getLong(idColumn);
                                        String contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString();

                    long size = cursor.getLong(sizeColumn);

                    long time = cursor.getLong(dateModifiedColumn);

                    int thumbnailId = cursor.getInt(idColumn);

                    item = new LocalFileBean();
                    item.fileName = name;
                    // fileType 1 marks entries from the video table, and 0 marks those from the
                    // image table.
                    item.fileType = 1;
                    item.filePath = path;
                    item.contentUri = contentUri;
                    item.lastModifyTime = time * 1000;
                    item.thumbnailID = thumbnailId;
                    item.isChecked = false;
                    item.fileSize = size;
                    list.add(item);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            if(cursor!=null){
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Video counterpart of getAllDownloadImageFiles, over the "_SD" folder with fileType 1.
     */
    public static ArrayList<LocalFileBean> getAllDownloadVideoFiles(Context context) {
        ArrayList<LocalFileBean> list = new ArrayList<>();
        LocalFileBean item;
        ContentResolver cr = context.getContentResolver();
        String folderPath;
        Cursor cursor = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folderPath = "DCIM/" +  Storage.VENDOR + "_SD/";
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.RELATIVE_PATH + " like ?", new String[]{folderPath}, null);
            }
            else {
                // As in the download image method, the prefix lacks a trailing separator, so any
                // path that starts with ".../DCIM/JoyTrip_SD" matches.
                folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + Storage.VENDOR + "_SD";
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?", new String[]{folderPath + '%'}, null);
            }

                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                final int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(pathColumn);
                    if (path.lastIndexOf(".") == -1 || path.lastIndexOf(File.separator) == -1) continue;
                    String name = path.substring(path.lastIndexOf(File.separator) + 1);

                    final long id = cursor.getLong(idColumn);
                                        String contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString();

                    long size = cursor.getLong(sizeColumn);

                    long time = cursor.getLong(dateModifiedColumn);

                    int thumbnailId = cursor.getInt(idColumn);

                    item = new LocalFileBean();
                    item.fileName = name;
                    item.fileType = 1;
                    item.filePath = path;
                    item.contentUri = contentUri;
                    item.lastModifyTime = time * 1000;
                    item.thumbnailID = thumbnailId;
                    item.isChecked = false;
                    item.fileSize = size;
                    list.add(item);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            if(cursor!=null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the main folder's images (fileType 0) followed by its videos (fileType 1), built
     * with the same filters as getAllImageFiles and getAllVideoFiles; the combined list is not
     * re-sorted.
     */
    public  static  ArrayList<LocalFileBean> getAllFiles(Context context)
    {
        ArrayList<LocalFileBean> list = new ArrayList<>();
        LocalFileBean item;
        ContentResolver cr = context.getContentResolver();
        String folderPath ;
        Cursor cursor = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folderPath = "DCIM/" +  Storage.VENDOR + "/";
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.RELATIVE_PATH + " like ?", new String[]{folderPath}, null);
            }
            else {
                folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + Storage.VENDOR + File.separator;
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?", new String[]{folderPath + '%'}, null);
            }

                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                final int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(pathColumn);
                    if (path.lastIndexOf(".") == -1 || path.lastIndexOf(File.separator) == -1) continue;
                    String name = path.substring(path.lastIndexOf(File.separator) + 1);

                    final long id = cursor.getLong(idColumn);
                                        String contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();

                    long size = cursor.getLong(sizeColumn);

                    long time = cursor.getLong(dateModifiedColumn);

                    int thumbnailId = cursor.getInt(idColumn);

                    item = new LocalFileBean();
                    item.fileName = name;
                    item.fileType = 0;
                    item.filePath = path;
                    item.contentUri = contentUri;
                    item.lastModifyTime = time * 1000;
                    item.thumbnailID = thumbnailId;
                    item.isChecked = false;
                    item.fileSize = size;
                    list.add(item);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            if(cursor!=null){
                cursor.close();
            }
        }
        // videos from the same folder
         cr = context.getContentResolver();
        // Resetting to null keeps the second finally from closing the first, already closed cursor
        // again if the video query throws before it assigns a new one.
        cursor = null;

        // The second pass has its own try, so a failed image pass still lets the videos be listed,
        // and images already added are kept if the video pass fails.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folderPath = "DCIM/" +  Storage.VENDOR + "/";
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.RELATIVE_PATH + " like ?", new String[]{folderPath}, null);
            }
            else {
                folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + Storage.VENDOR + File.separator;
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?", new String[]{folderPath + '%'}, null);
            }

                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                final int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(pathColumn);
                    if (path.lastIndexOf(".") == -1 || path.lastIndexOf(File.separator) == -1) continue;
                    String name = path.substring(path.lastIndexOf(File.separator) + 1);

                    final long id = cursor.getLong(idColumn);
                                        String contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString();

                    long size = cursor.getLong(sizeColumn);

                    long time = cursor.getLong(dateModifiedColumn);

                    int thumbnailId = cursor.getInt(idColumn);

                    item = new LocalFileBean();
                    item.fileName = name;
                    item.fileType = 1;
                    item.filePath = path;
                    item.contentUri = contentUri;
                    item.lastModifyTime = time * 1000;
                    item.thumbnailID = thumbnailId;
                    item.isChecked = false;
                    item.fileSize = size;
                    list.add(item);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            if(cursor!=null){
                cursor.close();
            }
        }

        // The list may hold only images if the video pass failed, or only the rows read before a
        // failure in either pass.
        return  list;
    }

}
