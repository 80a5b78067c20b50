// Stand-in for the media player engine's UI: the player view. It draws nothing; it holds the player, the
// resize mode and whether the controller is used. Showing the controller only tells the visibility listener;
// the media play/pause keys set the player's play-when-ready.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import unnamed.SimplePlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private SimplePlayer player;
    private PlaybackControlView.VisibilityListener visibilityListener;
    private boolean useController = true;
    private int resizeMode;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimplePlayer player) {
        this.player = player;
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void showController() {
        if (useController && visibilityListener != null) {
            visibilityListener.onVisibilityChange(VISIBLE);
        }
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (!useController || player == null || (code != KeyEvent.KEYCODE_MEDIA_PLAY
                && code != KeyEvent.KEYCODE_MEDIA_PAUSE && code != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            player.setPlayWhenReady(code == KeyEvent.KEYCODE_MEDIA_PLAY
                    || code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady());
        }
        return true;
    }
}
