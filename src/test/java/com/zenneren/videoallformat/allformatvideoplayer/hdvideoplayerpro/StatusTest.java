/*
 * Robolectric tests drive the status-saver screens from the folder screen's status button through
 * the status home, its intro, the recent and saved grids, and the full-screen viewer. Each test
 * builds a fresh temporary external storage with files under WhatsApp/Media/.Statuses or
 * StatusSaver, then clicks views and idles the main looper. It then checks the queued
 * started-activity intents, view visibility, copied file bytes, media-scanner paths and toasts.
 * The tests share static state across steps: the started-activity queue, which helpers drain or
 * pop in order, and the static ad counter on Loding_Screen_AppCompact, which two tests set before
 * tapping download.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import static com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    /**
     * Package id expected in the rate link and the share text, so it must match the id the app
     * builds those links from.
     */
    private static final String PKG = "com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro";

    // Storage (granted) with .Statuses holding a.mp4 and b.jpg.
    private static File statuses() throws Exception {
        // The folder sits three levels below the storage root, which is why later tests climb back
        // with getParentFile three times to reach StatusSaver.
        File dir = new File(storage(true), "WhatsApp/Media/.Statuses");
        clip(dir, "a.mp4");
        jpg(new File(dir, "b.jpg"));
        return dir;
    }

    private static void jpg(File f) throws Exception {
        // A 4-pixel image is enough wherever only the file's presence or bytes matter.
        jpg(f, 4);
    }

    private static void jpg(File f, int size) throws Exception {
        // Parent folders are created first so nested paths such as sub/c.png can be written
        // directly.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The bytes are always JPEG at quality 90, whatever extension the file name carries,
            // so c.png also holds JPEG data.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void click(Activity a, int id) {
        // Idling after the click lets posted work and activity starts run before the caller reads
        // the queue or asserts.
        a.findViewById(id).performClick();
        idle();
    }

    private static void assertStarts(Class<?> cls) {
        // Pops exactly one intent from the queue; a null intent fails with the class's simple name
        // as the message.
        Intent i = next();
        assertNotNull(cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    private static Place_Home_AppCompact home() {
        // Reaches the home screen by the user's route so that the intent home is opened with is
        // the one the folder screen built.
        Control_Folder_AppCompact folders = open(Control_Folder_AppCompact.class, new Intent(app(), Control_Folder_AppCompact.class));
        click(folders, R.id.btn_status_saver);
        Intent i = next();
        // Only the folder screen's own start is consumed here; anything home starts on open, such
        // as the intro, stays queued for the caller.
        assertEquals(Place_Home_AppCompact.class.getName(), i.getComponent().getClassName());
        return open(Place_Home_AppCompact.class, i);
    }

    private static void offline() {
        // A null active network makes connectivity checks report offline; test one relies on this
        // for the saved button's toast.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // Viewer as Place_Home opens it: tap on the strip's first circle.
    private static Round_Status_AppCompact viewerFromHome() {
        Place_Home_AppCompact home = home();
        // Drains every queued start, including the intro, so the next intent read after the tap is
        // the viewer's.
        while (next() != null) { }
        RecyclerView rv = home.findViewById(R.id.horizontal_rv);
        // The strip must already be laid out by the idle in open, otherwise the view holder for
        // position 0 would be null.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.circle_iv_status).performClick();
        Intent i = next();
        // The viewer learns where it was opened from and which item to show through these two
        // extras.
        assertEquals("MainScreen", i.getStringExtra("current_status"));
        assertEquals(0, i.getIntExtra("POSITION", -1));
        return open(Round_Status_AppCompact.class, i);
    }

    private static void page(Activity a, String path) {
        ViewPager vp = a.findViewById(R.id.vp_pager);
        // Indexes into the same ALLSTATUSURL list the viewer was opened with, so tests select
        // pages by path and never assume the list's order; an absent path gives index -1.
        ArrayList<String> paths = a.getIntent().getStringArrayListExtra("ALLSTATUSURL");
        vp.setCurrentItem(paths.indexOf(path));
        idle();
    }

    @Test
    public void statusHomeOpensIntroListsStatusesAndLinks() throws Exception {
        // The text file added next is not media, so the strip count of 2 covers only a.mp4 and
        // b.jpg.
        File dir = statuses();
        new File(dir, "c.txt").createNewFile();
        Place_Home_AppCompact home = home();
        // With no introduction flag stored yet, home starts the intro first, tagged "SPLASH".
        Intent intro = next();
        assertEquals(Guidence_Screen_AppCompact.class.getName(), intro.getComponent().getClassName());
        assertEquals("SPLASH", intro.getStringExtra("INTRO"));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.horizontal_rv)).getAdapter().getItemCount());

        click(home, R.id.recent_open);
        assertStarts(Clear_Status_AppCompact.class);
        click(home, R.id.saved_open_layout);
        assertStarts(Save_Video_Status_AppCompact.class);
        // While online, opening saved statuses shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(home, R.id.iv_how_touse);
        Intent how = next();
        assertEquals(Guidence_Screen_AppCompact.class.getName(), how.getComponent().getClassName());
        assertEquals("MAIN", how.getStringExtra("INTRO"));
        click(home, R.id.iv_rateapp);
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + PKG, rate.getDataString());
        click(home, R.id.share_im);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + PKG));
        click(home, R.id.iv_remove_ads);
        Intent privacy = next();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppConstants.privacy_policy_video_player, privacy.getDataString());

        // Offline, the saved button still opens its screen but toasts the missing connection
        // first.
        offline();
        click(home, R.id.saved_open_layout);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertStarts(Save_Video_Status_AppCompact.class);
    }

    @Test
    public void statusHomeWithoutPermissionAsksThenLists() throws Exception {
        // Without granted permissions, home asks with request code 2 and sets no adapter until the
        // result arrives; the test then grants the permission and delivers the result itself,
        // after which the single clip is listed.
        File dir = storage(false);
        clip(dir, "WhatsApp/Media/.Statuses/a.mp4");
        Place_Home_AppCompact home = open(Place_Home_AppCompact.class, new Intent(app(), Place_Home_AppCompact.class));
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        RecyclerView rv = home.findViewById(R.id.horizontal_rv);
        assertNull(rv.getAdapter());
        // The user grants it in the system prompt.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void introPagesThenFinishStoresFlagOnlyFromSplash() throws Exception {
        // The intro has three pages (0, 1, 2); rl_next advances one page per tap and rl_finish is
        // visible on the last.
        storage(true);
        Guidence_Screen_AppCompact intro = open(Guidence_Screen_AppCompact.class,
                new Intent(app(), Guidence_Screen_AppCompact.class).putExtra("INTRO", "SPLASH"));
        ViewPager vp = intro.findViewById(R.id.vp_tutorial);
        for (int page = 0; page < 2; page++) {
            assertEquals(page, vp.getCurrentItem());
            click(intro, R.id.rl_next);
        }
        assertEquals(2, vp.getCurrentItem());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.rl_finish).getVisibility());
        click(intro, R.id.rl_finish);
        assertTrue(intro.isFinishing());
        Intent home = next();
        assertEquals(Place_Home_AppCompact.class.getName(), home.getComponent().getClassName());
        // Only a run started from "SPLASH" stores "NotFirtsTime" and starts home; with the flag
        // set, reopening home queues nothing.
        assertEquals("NotFirtsTime", app().getSharedPreferences(Place_Home_AppCompact.MY_PREFS_INTRODUCTION, 0)
                .getString(Place_Home_AppCompact.introduce_my_key, null));
        // Once stored, home no longer opens the intro.
        open(Place_Home_AppCompact.class, home);
        assertNull(next());

        // Clearing the flag makes the later contains check prove that a "MAIN" run stores nothing
        // and only finishes.
        app().getSharedPreferences(Place_Home_AppCompact.MY_PREFS_INTRODUCTION, 0).edit().clear().commit();
        Guidence_Screen_AppCompact help = open(Guidence_Screen_AppCompact.class,
                new Intent(app(), Guidence_Screen_AppCompact.class).putExtra("INTRO", "MAIN"));
        click(help, R.id.rl_next);
        click(help, R.id.rl_next);
        click(help, R.id.rl_finish);
        assertTrue(help.isFinishing());
        assertNull(next());
        assertFalse(app().getSharedPreferences(Place_Home_AppCompact.MY_PREFS_INTRODUCTION, 0)
                .contains(Place_Home_AppCompact.introduce_my_key));
    }

    @Test
    public void recentStatusesGridListsMediaRecursivelyAndOpensViewer() throws Exception {
        File dir = statuses();
        // The nested 2000-pixel image checks both recursive listing and downscaling; the text file
        // must be skipped, giving 3 cells.
        jpg(new File(dir, "sub/c.png"), 2000);
        new File(dir, "d.txt").createNewFile();
        Clear_Status_AppCompact recent = open(Clear_Status_AppCompact.class, new Intent(app(), Clear_Status_AppCompact.class));
        GridView grid = recent.findViewById(R.id.gv_view);
        assertEquals(3, grid.getAdapter().getCount());
        // A camera-size photo is scaled down to its cell, not decoded whole.
        ImageView cell = grid.getChildAt(recent.files.indexOf(new File(dir, "sub/c.png").getPath())).findViewById(R.id.iv_view1);
        // The image loads on a background thread, so the test polls until the drawable appears.
        until(() -> cell.getDrawable() != null);
        assertTrue(cell.getDrawable().getIntrinsicWidth() < 2000);
        grid.getChildAt(1).performClick();
        Intent i = next();
        assertEquals(Round_Status_AppCompact.class.getName(), i.getComponent().getClassName());
        // Paths are compared as sets so the order of the ALLSTATUSURL list does not matter.
        assertEquals(new HashSet<>(Arrays.asList(new File(dir, "a.mp4").getPath(), new File(dir, "b.jpg").getPath(),
                new File(dir, "sub/c.png").getPath())), new HashSet<>(i.getStringArrayListExtra("ALLSTATUSURL")));
        assertEquals(1, i.getIntExtra("POSITION", -1));
        assertEquals("RecentScreen", i.getStringExtra("current_status"));

        // A new temp storage replaces the old one, so a newly opened recent screen finds nothing
        // and shows the empty message.
        storage(true);
        Clear_Status_AppCompact empty = open(Clear_Status_AppCompact.class, new Intent(app(), Clear_Status_AppCompact.class));
        TextView msg = empty.findViewById(R.id.tv_msg);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("There is no any recent stories", msg.getText().toString());
    }

    @Test
    public void savedStatusesListSaverFolderAndViewerHidesDownload() throws Exception {
        File root = storage(true);
        Save_Video_Status_AppCompact none = open(Save_Video_Status_AppCompact.class, new Intent(app(), Save_Video_Status_AppCompact.class));
        // An empty StatusSaver folder yields this message before any file exists.
        assertEquals("There is no any saved stories", ((TextView) none.findViewById(R.id.tv_msg)).getText().toString());

        File saved = new File(root, "StatusSaver/b.jpg");
        jpg(saved);
        Save_Video_Status_AppCompact list = open(Save_Video_Status_AppCompact.class, new Intent(app(), Save_Video_Status_AppCompact.class));
        GridView grid = list.findViewById(R.id.gv_view);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        Intent i = next();
        assertEquals(Arrays.asList(saved.getPath()), i.getStringArrayListExtra("ALLSTATUSURL"));
        assertEquals("SavedScreen", i.getStringExtra("current_status"));
        Round_Status_AppCompact viewer = open(Round_Status_AppCompact.class, i);
        // Opened from "SavedScreen", the viewer hides download (INVISIBLE, not GONE) because the
        // file is already saved.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.download_im).getVisibility());

        // A video whose extension is upper case plays as video.
        saved.delete();
        clip(root, "StatusSaver/c.MP4");
        list = open(Save_Video_Status_AppCompact.class, new Intent(app(), Save_Video_Status_AppCompact.class));
        ((GridView) list.findViewById(R.id.gv_view)).getChildAt(0).performClick();
        viewer = open(Round_Status_AppCompact.class, next());
        View page = ((ViewPager) viewer.findViewById(R.id.vp_pager)).getChildAt(0);
        // An upper-case extension must still be recognised as video, which shows the video icon on
        // the page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_video).getVisibility());
    }

    @Test
    public void viewerDownloadsSharesAndOpensMessenger() throws Exception {
        File dir = statuses();
        // Three parents up from .Statuses is the storage root, where StatusSaver lives.
        File root = dir.getParentFile().getParentFile().getParentFile();
        File a = new File(dir, "a.mp4"), b = new File(dir, "b.jpg");
        File oldCopy = new File(root, "StatusSaver/a.mp4");
        clip(root, "StatusSaver/a.mp4");
        // The existing copy gets 100 extra bytes so that matching bytes after download prove it
        // was overwritten, not skipped.
        Files.write(oldCopy.toPath(), new byte[100], java.nio.file.StandardOpenOption.APPEND);
        // In the counter test's cycle, 3 is the value that wraps back to 1 on the next tap.
        Loding_Screen_AppCompact.chack_ad_status_variable = 3;
        Round_Status_AppCompact viewer = viewerFromHome();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.download_im).getVisibility());

        page(viewer, a.getPath());
        click(viewer, R.id.download_im);
        // Download copies the current page's file into StatusSaver and passes the absolute copy
        // path to the media scanner.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(oldCopy.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(oldCopy.getAbsolutePath()));
        // Sharing a video page passes the source path to the media scanner and queues no activity
        // start.
        click(viewer, R.id.share_im);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getPath()));
        assertNull(next());

        page(viewer, b.getPath());
        // Online the banner goes below the bar; the page still gets the height and shows the image.
        ViewPager vp = viewer.findViewById(R.id.vp_pager);
        assertTrue(vp.getHeight() > 0);
        ImageView image = null;
        // The pager keeps neighbouring pages as children, so the visible image view is the one
        // checked; if more than one is visible, the last one wins.
        for (int c = 0; c < vp.getChildCount(); c++) {
            ImageView iv = vp.getChildAt(c).findViewById(R.id.iv_image_pager);
            if (iv.getVisibility() == View.VISIBLE) {
                image = iv;
            }
        }
        // The image must fill the pager height even though an online banner sits below the bar.
        assertEquals(vp.getHeight(), image.getHeight());
        assertNotNull(image.getDrawable());
        click(viewer, R.id.download_im);
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(root, "StatusSaver/b.jpg").toPath()));
        click(viewer, R.id.share_im);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(viewer, R.id.goto_im);
        // With no com.whatsapp package installed, the goto button starts nothing.
        assertNull(next());
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.whatsapp";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.whatsapp";
        // The package plus a MAIN/LAUNCHER activity lets the launch-intent lookup find
        // com.whatsapp.Main, which goto then starts.
        pm.installPackage(pi);
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        click(viewer, R.id.goto_im);
        assertEquals(main, next().getComponent());
    }

    @Test
    public void downloadAdCounterCyclesAndCopiesOnEveryTap() throws Exception {
        File root = statuses().getParentFile().getParentFile().getParentFile();
        File copy = new File(root, "StatusSaver/a.mp4");
        Round_Status_AppCompact viewer = viewerFromHome();
        page(viewer, new File(root, "WhatsApp/Media/.Statuses/a.mp4").getPath());
        // Starting at 1, taps move the counter 1→2→3→1→2, wrapping after 3.
        Loding_Screen_AppCompact.chack_ad_status_variable = 1;
        for (int expected : new int[] {2, 3, 1, 2}) {
            // The copy is deleted before each tap, so its reappearance proves every tap copies
            // whatever the counter value, each with the same toast.
            copy.delete();
            click(viewer, R.id.download_im);
            assertEquals(expected, Loding_Screen_AppCompact.chack_ad_status_variable);
            assertTrue(copy.exists());
            assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        }
    }
}
