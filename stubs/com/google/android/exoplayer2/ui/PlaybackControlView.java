// Stand-in for the media player engine's UI: the playback controller's visibility listener.
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }
}
