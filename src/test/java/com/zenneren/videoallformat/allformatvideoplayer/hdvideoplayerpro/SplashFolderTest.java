/*
 * Covers the splash and the folder list. The splash tests run the launcher activity online against
 * the stub config, with a config missing one key, and offline, checking that each path opens the
 * folder screen and what lands in the "PREF_PROFILE" preferences. The folder tests place three
 * clips in two folders and check grouping, search, taps, the status-saver button and the
 * permission flow. rows lays out the list and returns sorted "title time" strings, so the asserts
 * do not depend on adapter order. search and awaitNext poll, because the filter and the config
 * answer finish on other threads.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import static com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro.TestSupport.*;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs on Robolectric's default qualifiers; rows sizes the list itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashFolderTest {

    // preference key, config key
    private static final String[] KEYS = {"banner", "Admob_Ads_Banner_ID", "interstitial", "Admob_Ads_Interstitial_ID",
            "native_ads_admb", "Admob_Ads_Native_ID", "Ad_start_app_id", "StartApp_AdsID",
            "facebk_banner", "Facebook_Ads_Banner_ID", "facebk_banner1", "Facebook_Ads_Banner_ID1",
            "facebk_ad_interstitial", "Facebook_Ads_Interstitial_ID", "facebk_ad_interstitial1",
            "Facebook_Ads_Interstitial_ID1", "facebk_ad_interstitial2", "Facebook_Ads_Interstitial_ID2",
            "facebk_native", "Facebook_Ads_Native_ID", "moblie_ad_app", "Admob_Ads_Appli_ID",
            "unity_game_ids", "Unity_Game_ID", "active_app", "is_Active", "new_package_app", "new_app_pkg",
            "update_msg", "update_app_msg"};

    @Test
    public void splashOnlineStoresConfigAndOpensFolders() throws Exception {
        // adServer comes from TestSupport and serves the config file before the splash requests
        // it.
        adServer();
        Activity splash = splash();
        assertFolders(awaitNext(), splash);
        JSONObject data = config();
        SharedPreferences prefs = prefs();
        // 30 entries in KEYS make 15 pairs, so exactly one preference per config key is stored.
        assertEquals(15, prefs.getAll().size());
        // KEYS[i] is the preference name and KEYS[i + 1] the config field whose value it must
        // hold.
        for (int i = 0; i < KEYS.length; i += 2) {
            assertEquals(KEYS[i], data.getString(KEYS[i + 1]), prefs.getString(KEYS[i], null));
        }
    }

    @Test
    public void splashWithIncompleteConfigStoresNothing() throws Exception {
        adServer();
        // Wraps the stub's data object again, drops update_app_msg, and writes the result to
        // adConfig after adServer() and before the splash makes its request.
        JSONObject json = new JSONObject().put("data", config());
        json.getJSONObject("data").remove("update_app_msg");
        Files.write(adConfig.toPath(), json.toString().getBytes("UTF-8"));
        Activity splash = splash();
        assertFolders(awaitNext(), splash);
        // The folder screen still opens, but with one key missing no preference is written at all.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void splashOfflineOpensFoldersAfterDelay() throws Exception {
        // No active network, so the splash takes the offline path.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long created = SystemClock.uptimeMillis(); // onCreate posts the 888 ms; setup moves the clock on
        Activity splash = Robolectric.buildActivity(Loding_Screen_AppCompact.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Idles to 887 ms after onCreate: one ms short of the delay, so nothing has started yet.
        ShadowLooper.idleMainLooper(created + 887 - SystemClock.uptimeMillis(), MILLISECONDS);
        assertNull(next());
        // The final millisecond reaches 888 ms and the folder screen starts.
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertFolders(next(), splash);
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void folderListGroupsAndSearches() throws Exception {
        // a and b are in Movies and c is in DCIM/Camera, giving "Camera 1 video" and "Movies 2
        // video".
        Control_Folder_AppCompact folders = folders(true);
        RecyclerView rv = folders.findViewById(R.id.folder_rv);
        assertEquals(asList("Camera 1 video", "Movies 2 video"), rows(rv));
        // name or path, any case; "" restores
        search(folders, "movies", "Movies 2 video");
        search(folders, "DCIM", "Camera 1 video");
        search(folders, "xyz");
        search(folders, "", "Camera 1 video", "Movies 2 video");
        // Until publishResults, the filter thread's work leaves the shown folders alone.
        performFiltering(((FolderAdapter) rv.getAdapter()).getFilter(), "movies");
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void folderTapOpensItsVideos() throws Exception {
        Control_Folder_AppCompact folders = folders(true);
        RecyclerView rv = folders.findViewById(R.id.folder_rv);
        rows(rv);
        // rows sorts but children keep adapter order, so m is whichever child holds Movies.
        int m = text(rv.getChildAt(0), R.id.video_title_tv).equals("Movies") ? 0 : 1;
        assertVideos(tap(rv, m), m, "Movies", "a 0:03", "b 0:03");
        // the position indexes the filtered list
        search(folders, "camera", "Camera 1 video");
        // Under the "camera" filter the only row is position 0, and the video screen opened with 0
        // shows Camera and its one clip.
        assertVideos(tap(rv, 0), 0, "Camera", "c 0:03");
        folders.findViewById(R.id.btn_status_saver).performClick();
        // The status-saver button opens Place_Home_AppCompact.
        assertEquals(Place_Home_AppCompact.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void folderListAsksPermissionThenLists() throws Exception {
        Control_Folder_AppCompact folders = folders(false);
        RecyclerView rv = folders.findViewById(R.id.folder_rv);
        PermissionsRequest request = shadowOf(folders).getLastRequestedPermission();
        // The request uses code 2 and includes WRITE_EXTERNAL_STORAGE; no adapter exists until a
        // grant arrives.
        assertEquals(2, request.requestCode);
        assertTrue(asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(rv.getAdapter());
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result leaves the list without an adapter.
        folders.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(rv.getAdapter());
        // The grant is set on the application as well as reported in the result, before the screen
        // lists.
        shadowOf(app()).grantPermissions(perms);
        folders.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(asList("Camera 1 video", "Movies 2 video"), rows(rv));
    }

    /**
     * Builds the splash, then moves the clock past its 888 ms delay.
     */
    private static Activity splash() {
        Activity splash = Robolectric.buildActivity(Loding_Screen_AppCompact.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(888, MILLISECONDS);
        return splash;
    }

    /** Waits (up to 10 s) for the Retrofit callback to start the next screen. */
    private static Intent awaitNext() throws InterruptedException {
        // Checks once before waiting; then up to 100 × 100 ms polls, running posted work each
        // time, and returns null if nothing started.
        Intent intent = next();
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(100);
            idle();
            intent = next();
        }
        return intent;
    }

    private static void assertFolders(Intent intent, Activity splash) {
        assertEquals(Control_Folder_AppCompact.class.getName(), intent.getComponent().getClassName());
        // The splash must have finished itself, not only started the folder screen.
        assertTrue(splash.isFinishing());
    }

    private static JSONObject config() throws Exception {
        // Reads the "data" object of the stub file the server serves.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ad_config.json")), "UTF-8"))
                .getJSONObject("data");
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("PREF_PROFILE", Context.MODE_PRIVATE);
    }

    /**
     * granted is passed on to storage, so false leaves the permission to be requested.
     */
    private static Control_Folder_AppCompact folders(boolean granted) throws Exception {
        File dir = storage(granted);
        clip(dir, "Movies/a.mp4");
        clip(dir, "Movies/b.mp4");
        clip(dir, "DCIM/Camera/c.mp4");
        return open(Control_Folder_AppCompact.class, new Intent(app(), Control_Folder_AppCompact.class));
    }

    /** Types the query, then waits for the filter thread's answer. */
    private static void search(Activity screen, String query, String... expected) throws Exception {
        ((EditText) screen.findViewById(R.id.et_search)).setText(query);
        RecyclerView rv = screen.findViewById(R.id.folder_rv);
        // Polls up to 100 × 20 ms (2 s) until the rows match, then asserts with the query as the
        // message.
        for (int i = 0; i < 100 && !rows(rv).equals(asList(expected)); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(query, asList(expected), rows(rv));
    }

    private static Intent tap(RecyclerView rv, int i) {
        // i is a child index in layout order, not an adapter position.
        rv.getChildAt(i).findViewById(R.id.cv_cardView).performClick();
        return next();
    }

    private static void assertVideos(Intent intent, int position, String title, String... videos) {
        assertEquals(Spacify_Video_List_AppCompact.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        Activity list = open(Spacify_Video_List_AppCompact.class, intent);
        assertEquals(title, text(list.getWindow().getDecorView(), R.id.title));
        assertEquals(asList(videos), rows(list.findViewById(R.id.list_rv)));
    }

    /** Sorted "title second-text" of every row. */
    private static List<String> rows(RecyclerView rv) {
        // A 720x1280 layout binds every row of these short lists, so each holder lookup finds its
        // view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.video_title_tv) + " " + text(row, R.id.tv_videotime));
        }
        // Sorted so the asserts compare contents, not the order the adapter shows them in.
        Collections.sort(rows);
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
