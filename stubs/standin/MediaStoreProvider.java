// Stand-in for Android's media store (the device's "media" provider, not the app's): answers a query on the
// external video URI with the video files under external storage (folders named ".*" skipped), their
// duration read with Mp4Reader. Columns are matched case-insensitively; other URIs give no rows.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "3gp", "3g2", "mkv",
            "avi", "webm", "mov", "flv", "wmv", "ts", "mpg", "mpeg");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The selection, selectionArgs and sortOrder arguments are ignored in this stub, unlike
     * Android's media store, which filters and orders rows by them; here rows come in the order
     * collect walks the folders, depth first by sorted name.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"_id", "_display_name", "_data",
                "title", "mini_thumb_magic", "duration", "_size"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            ArrayList<File> videos = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), videos);
            for (int i = 0; i < videos.size(); i++) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = value(columns[c], i + 1, videos.get(i));
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    private static void collect(File folder, ArrayList<File> videos) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory() && !name.startsWith(".")) {
                collect(file, videos);
            } else if (file.isFile() && dot > 0
                    && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                videos.add(file);
            }
        }
    }

    private static Object value(String column, int id, File file) {
        String name = file.getName();
        switch (column.toLowerCase(Locale.ROOT)) {
            // Here "_id" is the file's 1-based place in this query's list, so it can shift between
            // queries as files come and go, whereas Android's media store keeps a stored id per
            // item.
            case "_id":
                return id;
            case "_display_name":
                return name;
            case "_data":
                return file.getAbsolutePath();
            case "title":
                return name.substring(0, name.lastIndexOf('.'));
            case "duration":
                try {
                    long durationMs = new Mp4Reader(file).durationMs;
                    return durationMs == Mp4Reader.UNKNOWN ? null : durationMs;
                } catch (IOException e) {
                    return null;
                }
            case "_size":
                return file.length();
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing in this stub and give null or 0, unlike Android's
     * media store, which writes its table.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
