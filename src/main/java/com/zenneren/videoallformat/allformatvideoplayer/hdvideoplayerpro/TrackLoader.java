/*
 * Scans the media store for videos and turns each row into a VideoItem. Each item holds the
 * video's title, file path, parent directory path and name, id, duration and size. Callers such as
 * the folder reload filter the returned list by parent path. Two helpers derive the parent path
 * and the parent folder name from a file path.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class TrackLoader {

    /**
     * Queries the external volume first, then the internal one, appending both to one list, and
     * closes each cursor. Any exception stops the scan and returns what was gathered so far,
     * possibly an empty list but never null.
     */
    public static ArrayList<VideoItem> _getTrackList(Context context) {

        ArrayList<VideoItem> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // The same columns serve both volumes; duration is looked up by the literal column
            // name "Duration".
            String[] columns = new String[]{
                    MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.MINI_THUMB_MAGIC, "Duration",
                    MediaStore.Video.Media.SIZE};

            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String orderBy = null;
            cursor = contentResolver.query(uri, columns, null, null, orderBy + " ASC");
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    VideoItem item = new VideoItem();

                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                    if (cursor.getString(column_index) != null) {
                        item.setTitle(cursor.getString(column_index));
                    }
                    item.setPath(cursor.getString(cursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.DATA)));

                    // Both path helpers throw on a null path or on one without a separator. That
                    // ends the whole scan through the catch below, keeping the items added so far.
                    item.setParent_path(getParentDirPath(item.getPath()));
                    item.setVideo_parentFolder(getParentDir(item.getPath()));


                    item.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                    item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("Duration")));
                    item.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    list.add(item);
                    cursor.moveToNext();
                }
                cursor.close();
            }


            // Internal-volume rows are appended after all external ones. Reassigning cursor lets
            // the catch close this cursor if reading it fails.
            contentResolver = context.getContentResolver();
            uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            cursor = contentResolver.query(uri, columns, null, null, null + " ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    VideoItem item = new VideoItem();
                    item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    item.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    item.setParent_path(getParentDirPath(item.getPath()));
                    item.setVideo_parentFolder(getParentDir(item.getPath()));
                    item.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                    item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("Duration")));
                    item.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    list.add(item);

                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The cursor being read when the scan failed; closing one twice is harmless.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Returns everything before the last separator, ignoring one trailing separator. For example,
     * "/storage/Movies/a.mp4" gives "/storage/Movies" and "/a/b/" gives "/a". With no separator,
     * lastIndexOf returns -1 and substring throws.
     */
    public static String getParentDirPath(String path) {
        int strLength = path.lastIndexOf(File.separatorChar,
                path.endsWith(File.separator) ?
                        path.length() - 2 : path.length() - 1);
        return path.substring(0, strLength);
    }

    /**
     * Returns only the parent directory's name, so "/storage/Movies/a.mp4" gives "Movies". A path
     * with no parent makes getParentFile return null, and this call then throws.
     */
    public static String getParentDir(String path) {
        return new File(path).getParentFile().getName();

    }

}
