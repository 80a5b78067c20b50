/*
 * Robolectric tests cover the folder video list, opened by tapping a folder row on
 * Control_Folder_AppCompact in a temporary storage filled with 3-second clips. Rows are read back
 * as one "title duration;" string. Because loading and filtering finish on background threads,
 * assertRows polls with TestSupport.until before its final assert. Popup actions go through
 * menu(), which calls the latest popup's item listener directly, and details() reads the detail
 * dialog the same way. Later tests call the adapter's filter, TimeFormatter and TrackLoader
 * directly, and RecordingMediaStore records every cursor the media query hands out so closure can
 * be checked.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Set only by openMovies; tests that build their own storage leave it null and use their own
     * folder.
     */
    private File movies;

    /** Storage with DCIM/Cam, Movies/Beach and Movies/Trip; opens Movies by a tap on its folder row. */
    private Activity openMovies() throws IOException {
        File dir = TestSupport.storage(true);
        TestSupport.clip(dir, "DCIM/Cam.mp4");
        TestSupport.clip(dir, "Movies/Trip.mp4");
        TestSupport.clip(dir, "Movies/Beach.mp4");
        movies = new File(dir, "Movies");
        // Folder rows are DCIM and Movies, and the test takes row 1 to be Movies.
        Activity folders = TestSupport.open(Control_Folder_AppCompact.class, new Intent());
        ((RecyclerView) folders.findViewById(R.id.folder_rv)).getChildAt(1).findViewById(R.id.cv_cardView).performClick();
        // The tap only queued an intent; the list screen is built from that intent.
        return TestSupport.open(Spacify_Video_List_AppCompact.class, TestSupport.next());
    }

    private static View row(Activity a, int i) {
        // Returns the i-th attached child, which matches adapter position only while every row is
        // on screen, as with these short lists.
        return ((RecyclerView) a.findViewById(R.id.list_rv)).getChildAt(i);
    }

    /** Title and duration of each shown row. */
    private static String rows(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ((RecyclerView) a.findViewById(R.id.list_rv)).getChildCount(); i++) {
            // Each row adds "title duration;", for example "Beach 0:03;" for a 3-second clip or
            // "Zoo ;" when the duration text is empty.
            s.append(((TextView) row(a, i).findViewById(R.id.video_title_tv)).getText()).append(' ')
                    .append(((TextView) row(a, i).findViewById(R.id.tv_videotime)).getText()).append(';');
        }
        return s.toString();
    }

    private static void assertRows(Activity a, String want) throws InterruptedException {
        // Polls for up to about 5 seconds (500 × 10 ms), then asserts again so a timeout fails
        // with an expected-versus-actual diff.
        TestSupport.until(() -> rows(a).equals(want));
        assertEquals(want, rows(a));
    }

    private static void menu(Activity a, int row, int item) {
        row(a, row).findViewById(R.id.more_iv).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener with the chosen item instead of clicking menu views, then idles so
        // dialogs and starts are recorded.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        TestSupport.idle();
    }

    private static String[] files(File dir) {
        // File.list gives no order, so names are sorted for a stable comparison.
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void listsFolderSearchesAndOpensPlayer() throws Exception {
        Activity a = openMovies();
        assertEquals("Movies", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Rows come out as Beach then Trip even though Trip was copied first.
        assertRows(a, "Beach 0:03;Trip 0:03;");

        a.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_serach).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_toolbar).getVisibility());
        EditText search = a.findViewById(R.id.et_search);
        // Typing filters the list with no submit step, and iv_close clears the text and restores
        // every row.
        search.setText("Trip");
        assertRows(a, "Trip 0:03;");
        a.findViewById(R.id.iv_close).performClick();
        assertEquals("", search.getText().toString());
        assertRows(a, "Beach 0:03;Trip 0:03;");
        a.findViewById(R.id.iv_back1).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_serach).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_toolbar).getVisibility());

        row(a, 1).findViewById(R.id.cv_cardView).performClick();
        Intent play = TestSupport.next();
        assertEquals(Show_Video_Player_AppCompact.class.getName(), play.getComponent().getClassName());
        // The player receives the action "video_folder" and the tapped row's position.
        assertEquals("video_folder", play.getAction());
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void refreshReloadsFolderAfterDelay() throws Exception {
        Activity a = openMovies();
        assertRows(a, "Beach 0:03;Trip 0:03;");
        // Zoo goes into Movies and Dog into DCIM; only Zoo may appear, since the list shows one
        // folder.
        TestSupport.clip(movies.getParentFile(), "Movies/Zoo.mp4");
        TestSupport.clip(movies.getParentFile(), "DCIM/Dog.mp4");
        a.findViewById(R.id.iv_refresh).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Refreshing...", shadowOf(dialog).getMessage().toString());
        // The reload is delayed: after 2400 ms the rows are unchanged, and after 2500 ms in total
        // Zoo appears and the dialog is gone.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertEquals("Beach 0:03;Trip 0:03;", rows(a));

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertRows(a, "Beach 0:03;Trip 0:03;Zoo 0:03;");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        Activity a = openMovies();
        menu(a, 0, R.id.im_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("[Beach.mp4, Trip.mp4]", Arrays.toString(files(movies)));
        assertRows(a, "Beach 0:03;Trip 0:03;");

        menu(a, 0, R.id.im_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the file from disk and removes the row.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(ask.isShowing());
        assertEquals("[Trip.mp4]", Arrays.toString(files(movies)));
        assertRows(a, "Trip 0:03;");

        // Deleted while a search shows it: it stays gone when the search is cleared.
        TestSupport.clip(movies.getParentFile(), "Movies/Zoo.mp4");
        a.findViewById(R.id.iv_refresh).performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertRows(a, "Trip 0:03;Zoo 0:03;");
        ((EditText) a.findViewById(R.id.et_search)).setText("zoo");
        assertRows(a, "Zoo 0:03;");
        menu(a, 0, R.id.im_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        a.findViewById(R.id.iv_close).performClick();
        // A delete made while filtered must also leave the full list, or Zoo would return once the
        // search is cleared.
        assertRows(a, "Trip 0:03;");
    }

    @Test
    public void renameKeepsExistingNames() throws Exception {
        Activity a = openMovies();
        menu(a, 1, R.id.im_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_edit);
        // The rename box is filled with the title without its extension.
        assertEquals("Trip", name.getText().toString());
        // Renaming to a name that already exists changes nothing on disk.
        name.setText("Beach");
        dialog.findViewById(R.id.btn_ok).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals("[Beach.mp4, Trip.mp4]", Arrays.toString(files(movies)));

        menu(a, 1, R.id.im_rename);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit)).setText("Road");
        dialog.findViewById(R.id.btn_ok).performClick();
        TestSupport.idle();
        // A free name renames the file and keeps its .mp4 extension.
        assertEquals("[Beach.mp4, Road.mp4]", Arrays.toString(files(movies)));
    }

    @Test
    public void videoWithoutDurationKeepsItsMenuAndExtension() throws Exception {
        File dir = TestSupport.storage(true);
        TestSupport.clip(dir, "Movies/Beach.mp4");
        // Ten zero bytes give no readable duration, so the row and details show an empty duration
        // while the size is still "10 B".
        Files.write(new File(dir, "Movies/Zoo.mkv").toPath(), new byte[10]);
        Activity a = TestSupport.open(Control_Folder_AppCompact.class, new Intent());
        ((RecyclerView) a.findViewById(R.id.folder_rv)).getChildAt(0).findViewById(R.id.cv_cardView).performClick();
        a = TestSupport.open(Spacify_Video_List_AppCompact.class, TestSupport.next());
        assertRows(a, "Beach 0:03;Zoo ;");
        assertEquals("Zoo;;10 B;", details(a, 1));
        menu(a, 1, R.id.im_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit)).setText("Lake");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Renaming keeps the original .mkv extension rather than assuming .mp4.
        assertEquals("[Beach.mp4, Lake.mkv]", Arrays.toString(files(new File(dir, "Movies"))));
    }

    /** The media store stand-in, keeping each cursor it hands out. */
    public static class RecordingMediaStore extends MediaStoreProvider {
        /**
         * Static and shared across tests, so it is cleared before each use.
         */
        static final ArrayList<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void trackListClosesItsCursors() throws Exception {
        TestSupport.clip(TestSupport.storage(true), "Movies/Beach.mp4");
        // Registered after storage so this recorder, not the default provider, answers the "media"
        // authority.
        Robolectric.setupContentProvider(RecordingMediaStore.class, "media");
        RecordingMediaStore.cursors.clear();
        assertEquals(1, TrackLoader._getTrackList(TestSupport.app()).size());
        // Loading one track issues two queries, and each cursor must be closed afterwards.
        assertEquals(2, RecordingMediaStore.cursors.size());
        for (Cursor cursor : RecordingMediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    private static void pad(File f, long size) throws IOException {
        // setLength pads the file with zero bytes to an exact size so the size text is
        // predictable.
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size); // after the moov box: the duration still reads
        }
    }

    private static String details(Activity a, int row) {
        menu(a, row, R.id.im_detail);
        // Reads the name, duration and size as "a;b;c;", then dismisses with ok and checks the
        // dialog closed.
        Dialog d = ShadowDialog.getLatestDialog();
        String s = "";
        for (int id : new int[]{R.id.name_tv, R.id.duration_tv, R.id.size_tv}) {
            s += ((TextView) d.findViewById(id)).getText() + ";";
        }
        d.findViewById(R.id.ok_tv).performClick();
        assertFalse(d.isShowing());
        return s;
    }

    @Test
    public void detailsShowDurationAndSize() throws Exception {
        File dir = TestSupport.storage(true);
        // 1536 × 1024 = 1,572,864 bytes shows as "1.5 MB", and 20 × 1024 + 512 = 20,992 bytes
        // shows as "20.5 KB".
        pad(TestSupport.clip(dir, "Movies/Beach.mp4"), 1536 * 1024);
        pad(TestSupport.clip(dir, "Movies/Trip.mp4"), 20 * 1024 + 512);
        Activity a = TestSupport.open(Control_Folder_AppCompact.class, new Intent());
        ((RecyclerView) a.findViewById(R.id.folder_rv)).getChildAt(0).findViewById(R.id.cv_cardView).performClick();
        a = TestSupport.open(Spacify_Video_List_AppCompact.class, TestSupport.next());
        // The details dialog formats duration as HH:MM:SS ("00:00:03"), unlike the row's "0:03".
        assertEquals("Beach;00:00:03;1.5 MB;", details(a, 0));
        assertEquals("Trip;00:00:03;20.5 KB;", details(a, 1));
    }

    @Test
    public void shareSendsContentUri() throws Exception {
        Activity a = openMovies();
        menu(a, 1, R.id.share_im);
        Intent chooser = TestSupport.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share uses a content Uri under the app's ".provider" authority, not a file Uri, with
        // a path ending in the folder and file name.
        assertEquals("content", uri.getScheme());
        assertEquals(a.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Movies/Trip.mp4"));
    }

    private static String filter(VideoListAdapter adapter, String query) throws InterruptedException {
        boolean[] done = {false};
        // Filtering completes asynchronously, so the test waits on the completion callback before
        // reading the adapter's static filtered list.
        adapter.getFilter().filter(query, count -> done[0] = true);
        TestSupport.until(() -> done[0]);
        String s = "";
        for (VideoItem v : VideoListAdapter.video_file_Filter_distributor) {
            s += v.getTitle() + ";";
        }
        return s;
    }

    private static VideoItem item(String title, String path) {
        // Only title and path are set, since filtering reads nothing else.
        VideoItem v = new VideoItem();
        v.setTitle(title);
        v.setPath(path);
        return v;
    }

    @Test
    public void timerFormatAndFilterRules() throws Exception {
        TimeFormatter t = new TimeFormatter();
        // Below an hour the format is m:ss with unpadded minutes (65000 ms gives "1:05", and 59999
        // ms truncates to "0:59"); from an hour it is h:mm:ss (3725000 ms = 1 h 2 min 5 s gives
        // "1:02:05").
        long[] ms = {59999, 65000, 3599999, 3600000, 3725000, 36000000};
        String[] want = {"0:59", "1:05", "59:59", "1:00:00", "1:02:05", "10:00:00"};
        for (int i = 0; i < ms.length; i++) {
            assertEquals(want[i], t.milisecound_to_timer_utils(ms[i]));
        }

        ArrayList<VideoItem> list = new ArrayList<>(Arrays.asList(
                item("Trip", "/s/Movies/Trip.mp4"), item("cam clip", "/s/DCIM/cam clip.mp4")));
        VideoListAdapter adapter = new VideoListAdapter(TestSupport.app(), list);
        // performFiltering runs on the filter thread on a device (the host runs it inline): the
        // shown list must stay as it is until publishResults.
        TestSupport.performFiltering(adapter.getFilter(), "trip");
        // Running only the background half must leave the shown count at 2; the list may change
        // only in publishResults.
        assertEquals(2, adapter.getItemCount());
        assertEquals("Trip;", filter(adapter, "tRIP"));
        // "dcim" matches nothing in either title, only the path, so the filter checks paths as
        // well as titles.
        assertEquals("cam clip;", filter(adapter, "dcim"));
        assertEquals("cam clip;", filter(adapter, "CAM C"));
        assertEquals("", filter(adapter, "zoo"));
        // An empty query returns every item in its original order.
        assertEquals("Trip;cam clip;", filter(adapter, ""));
        assertEquals(2, adapter.getItemCount());
    }
}
