/*
 * Drives the video player screen through Robolectric. playerIntent builds its intent the way a
 * user would: two clips in Movies, a tap on the folder row, then a tap on the second video. Each
 * test opens the player from that intent and checks the playlist, lifecycle resume, swipe
 * gestures, the ratio button, the DRM refusal, the back-press ad counter and the track dialog.
 * swipe and touch share the down and time fields, so a gesture's events carry one down time and
 * rising event times. layout must run before rows or player views are touched, because sizes and
 * view holders exist only after it.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import unnamed.PlayerTrackSelector;
import unnamed.SimplePlayer;
import unnamed.TrackGroups;

/**
 * At the default density, 360x640 dp is 360x640 px, the same size layout() measures the decor view
 * to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerTest {

    /**
     * down is the gesture's start time; time advances by 20 ms for each event of the current
     * swipe.
     */
    private long down, time;

    /** Storage with two clips, folder list, tap the folder, tap the second video: the intent sent. */
    private static Intent playerIntent() throws Exception {
        // Passing true has the same effect as folders(true) in SplashFolderTest: storage with
        // permission already granted.
        File dir = TestSupport.storage(true);
        TestSupport.clip(dir, "Movies/a.mp4");
        TestSupport.clip(dir, "Movies/b.mp4");
        Control_Folder_AppCompact folders = TestSupport.open(Control_Folder_AppCompact.class, new Intent());
        // Both clips sit in Movies, so row 0 is the only folder.
        tapRow(folders.findViewById(R.id.folder_rv), 0);
        Spacify_Video_List_AppCompact list = TestSupport.open(Spacify_Video_List_AppCompact.class, TestSupport.next());
        // Row 1 is the second video, so the intent must carry position 1.
        tapRow(list.findViewById(R.id.list_rv), 1);
        Intent intent = TestSupport.next();
        assertEquals("video_folder", intent.getAction());
        assertEquals(1, intent.getIntExtra("position", -1));
        return intent;
    }

    /**
     * Lays out first, because findViewHolderForAdapterPosition returns null for rows that were
     * never bound.
     */
    private static void tapRow(RecyclerView rv, int row) {
        layout(rv.getRootView());
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cv_cardView).performClick();
        TestSupport.idle();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }

    private static Show_Video_Player_AppCompact openPlayer(Intent intent) {
        Show_Video_Player_AppCompact activity = TestSupport.open(Show_Video_Player_AppCompact.class, intent);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    private static SimplePlayer player(Show_Video_Player_AppCompact a) {
        return ((SimpleExoPlayerView) a.findViewById(R.id.explore_player)).getPlayer();
    }

    private static String text(Show_Video_Player_AppCompact a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Down at (x1, y1), two moves to (x2, y2), up; through the player view's own dispatch. */
    private void swipe(View v, float x1, float y1, float x2, float y2, boolean lift) {
        // Event times run at 20, 40, 60 and 80 ms after this base, since touch adds 20 ms before
        // each event.
        down = time = SystemClock.uptimeMillis() + 1000;
        touch(v, MotionEvent.ACTION_DOWN, x1, y1);
        touch(v, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(v, MotionEvent.ACTION_MOVE, x2, y2);
        // With lift false, the caller can check the on-screen state mid-gesture and send UP
        // itself.
        if (lift) {
            touch(v, MotionEvent.ACTION_UP, x2, y2);
        }
    }

    private void touch(View v, int action, float x, float y) {
        time += 20;
        // Each event is obtained with meta state 0, dispatched, then recycled.
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void opensTappedVideoWithTrackButtons() throws Exception {
        Show_Video_Player_AppCompact a = openPlayer(playerIntent());
        SimplePlayer player = player(a);
        // Window index 1 is the tapped second clip; the timeline holds both clips of the folder.
        assertEquals(1, player.getCurrentWindowIndex());
        assertEquals(2, player.getCurrentTimeline().getWindowCount());
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, a.findViewById(R.id.Audio_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnVideo).getVisibility());
        // The track buttons are expected as audio and video visible and text gone.
        assertEquals(View.GONE, a.findViewById(R.id.Text_btn).getVisibility());
    }

    @Test
    public void leavingAndComingBackResumesWhereItWas() throws Exception {
        ActivityController<Show_Video_Player_AppCompact> c = Robolectric.buildActivity(
                Show_Video_Player_AppCompact.class, playerIntent()).setup();
        // Seeks to 1500 ms in the first clip, then runs a full pause-to-resume cycle; the asserts
        // require the same window and position afterwards.
        player(c.get()).seekTo(0, 1500);
        c.pause().stop().restart().start().resume();
        SimplePlayer player = player(c.get());
        assertEquals(0, player.getCurrentWindowIndex());
        assertEquals(1500, player.getCurrentPosition());
    }

    @Test
    public void swipesSeekSetVolumeAndBrightness() throws Exception {
        Show_Video_Player_AppCompact a = openPlayer(playerIntent());
        View pv = a.findViewById(R.id.explore_player);
        SimplePlayer player = player(a);
        // Worked example: with a 3000 ms clip at position 0, a swipe across 0.8 of the width
        // previews 0.8 × 3000 = 2400 ms, which shows as "+2s" and a target of "00:02/".
        float w = pv.getWidth(), h = pv.getHeight();
        long total = player.getDuration();
        // 3 s clip: a right swipe over 0.8 of the width seeks 0.8 of the time left
        swipe(pv, w * 0.1f, h / 2, w * 0.9f, h / 2, false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_fastForward_box).getVisibility());
        assertEquals("+2s", text(a, R.id.tv_video_fastForward));
        assertEquals("00:02/", text(a, R.id.tv_video_fastForward_target));
        // The "00:0" prefix only fits clips shorter than 10 s.
        assertEquals("00:0" + total / 1000, text(a, R.id.tv_video_fastForward_all));
        // The seek is only previewed while the finger is down; the position moves after UP.
        assertEquals(0, player.getCurrentPosition());
        touch(pv, MotionEvent.ACTION_UP, w * 0.9f, h / 2);
        TestSupport.idle();
        // After UP the position is about 2400 ms, within 5 ms.
        assertEquals((long) (total * 0.8f), player.getCurrentPosition(), 5);

        // right side, upward half the height: max 15 * 0.5 -> 7
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0, so the result depends only on the swipe.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // x = 300 of 360 is the right side; from 0.75 to 0.25 of the height is half the height
        // upward.
        swipe(pv, 300, h * 0.75f, 300, h * 0.25f, true);
        assertEquals(max / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_volume_box).getVisibility());
        // With max 15: volume 15 / 2 = 7, shown as 7 × 100 / 15 = 46 in integer arithmetic.
        assertEquals("" + (max / 2) * 100 / max, text(a, R.id.tv_video_volume));

        // left side, upward a quarter: unset brightness starts at 0.5
        swipe(pv, 60, h * 0.75f, 60, h * 0.5f, true);
        assertEquals(0.75f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("75", text(a, R.id.tv_brightness));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_brightness_box).getVisibility());
    }

    @Test
    public void ratioButtonFlipsOrientationAndResizeMode() throws Exception {
        Show_Video_Player_AppCompact a = openPlayer(playerIntent());
        SimpleExoPlayerView pv = a.findViewById(R.id.explore_player);
        View ratio = a.findViewById(R.id.Ratio_btn);
        // Each click toggles both settings: landscape with resize mode 3, then portrait with
        // resize mode 1.
        ratio.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(3, pv.getResizeMode());
        ratio.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(1, pv.getResizeMode());
    }

    @Test
    public void drmSchemeShowsUnsupportedMessage() throws Exception {
        // Any DRM scheme extra is enough here: the player toasts the unsupported_error string and
        // builds no player.
        Intent intent = playerIntent().putExtra("drm_scheme_uuid", "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
        Show_Video_Player_AppCompact a = openPlayer(intent);
        assertEquals(a.getString(R.string.unsupported_error), ShadowToast.getTextOfLatestToast());
        assertNull(player(a));
    }

    @Test
    public void backReleasesPlayerAndCyclesAdCounter() throws Exception {
        Intent intent = playerIntent();
        // Worked cycle: from 1, each back press moves the counter on as 2, 3, 4 and then back to
        // 1.
        Loding_Screen_AppCompact.video_ad_check_variable = 1;
        for (int expected : new int[] {2, 3, 4, 1}) {
            Show_Video_Player_AppCompact a = openPlayer(intent);
            SimplePlayer player = player(a);
            // The playback state goes from 3 before back to 1 after it, and the activity finishes.
            assertEquals(3, player.getPlaybackState());
            a.onBackPressed();
            TestSupport.idle();
            assertEquals(1, player.getPlaybackState());
            assertEquals(expected, Loding_Screen_AppCompact.video_ad_check_variable);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void trackDialogStoresChoiceOnlyOnOk() throws Exception {
        Show_Video_Player_AppCompact a = openPlayer(playerIntent());
        // trackSelector is private, so it is read by reflection.
        java.lang.reflect.Field f = Show_Video_Player_AppCompact.class.getDeclaredField("trackSelector");
        f.setAccessible(true);
        PlayerTrackSelector selector = (PlayerTrackSelector) f.get(a);
        View audio = a.findViewById(R.id.Audio_btn);
        // The audio button's tag holds the renderer index the dialog edits.
        int renderer = (Integer) audio.getTag();
        TrackGroups groups = selector.getMappedTrackInfo().getTrackGroups(renderer);

        // Cancel after picking the second track: nothing stored
        ArrayList<CheckedTextView> rows = openDialog(audio);
        // Rows in order: Disabled, Default, then one row per track; here row 2 is group 0 track 0
        // and row 3 is group 1 track 0.
        assertEquals(4, rows.size());
        assertEquals("Disabled", rows.get(0).getText().toString());
        assertEquals("Default", rows.get(1).getText().toString());
        assertTrue(rows.get(1).isChecked());
        rows.get(3).performClick();
        assertTrue(rows.get(3).isChecked());
        assertFalse(rows.get(1).isChecked());
        // Cancel discards the pick: no override is stored and the renderer stays enabled.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(selector.getSelectionOverride(renderer, groups));
        assertFalse(selector.getRendererDisabled(renderer));

        // second track + OK: override for group 1, track 0
        openDialog(audio).get(3).performClick();
        // OK with row 3 stores an override for group 1 that contains track 0.
        press(AlertDialog.BUTTON_POSITIVE);
        PlayerTrackSelector.SelectionOverride o = selector.getSelectionOverride(renderer, groups);
        assertEquals(1, o.groupIndex);
        assertTrue(o.containsTrack(0));
        assertFalse(selector.getRendererDisabled(renderer));

        // the dialog starts from the stored choice; Disabled + OK
        rows = openDialog(audio);
        // Reopening shows the stored choice; Disabled with OK disables the renderer and clears the
        // override.
        assertTrue(rows.get(3).isChecked());
        rows.get(0).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(selector.getRendererDisabled(renderer));
        assertNull(selector.getSelectionOverride(renderer, groups));
    }

    /**
     * Collects the dialog's CheckedTextView rows in child order, skipping any other children of
     * layout_root.
     */
    private static ArrayList<CheckedTextView> openDialog(View button) {
        button.performClick();
        TestSupport.idle();
        ViewGroup root = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_root);
        ArrayList<CheckedTextView> rows = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof CheckedTextView) {
                rows.add((CheckedTextView) root.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Presses the button, runs posted work, and requires the dialog to have closed.
     */
    private static void press(int which) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        TestSupport.idle();
        assertFalse(d.isShowing());
    }
}
