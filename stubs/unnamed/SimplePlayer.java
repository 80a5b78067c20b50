// Stand-in for the media player engine: the player. It decodes and renders nothing; it keeps the playlist,
// the current window and position, and play-when-ready, and tells its listeners after prepare and seekTo.
package unnamed;

import java.util.ArrayList;

/**
 * Every listener call here runs synchronously on the caller's thread. Prepare reaches ready (3) at
 * once, unlike the engine's player, which loads the source in the background and reports buffering
 * (2) first.
 */
public final class SimplePlayer {

    private final PlayerTrackSelector trackSelector;
    private final ArrayList<PlayerEvents.Listener> listeners = new ArrayList<>();
    private AudioEventListener audioListener;
    private VideoEventListener videoListener;
    private PlaybackTimeline timeline = new PlaybackTimeline();
    private int windowIndex;
    private long positionMs;
    private boolean playWhenReady;
    private int playbackState = 1;

    SimplePlayer(PlayerTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(PlayerEvents.Listener listener) {
        listeners.add(listener);
    }

    public void setAudioListener(AudioEventListener listener) {
        audioListener = listener;
    }

    public void setVideoListener(VideoEventListener listener) {
        videoListener = listener;
    }

    /** Nothing is decoded, so no metadata ever arrives. */
    public void setMetadataOutput(MetadataHandler.Output output) {
    }

    public void prepare(PlayableSource source, boolean resetPosition, boolean resetState) {
        timeline = new PlaybackTimeline();
        source.addWindows(timeline);
        seekTo(resetPosition ? 0 : windowIndex, resetPosition ? 0 : positionMs);
    }

    /** -9223372036854775807L (unset) means the window's start. */
    public void seekTo(int windowIndex, long positionMs) {
        // Unlike the engine's player, each seek here sends the timeline, the tracks and the
        // selected formats again and never calls onPositionDiscontinuity.
        TrackGroups trackGroups = timeline.trackGroups.get(windowIndex);
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == PlaybackTimeline.TIME_UNSET ? 0 : positionMs;
        playbackState = 3;
        TrackSelections selections = trackSelector.selectTracks(trackGroups);
        for (PlayerEvents.Listener listener : listeners) {
            listener.onTimelineChanged(timeline, null);
        }
        for (PlayerEvents.Listener listener : listeners) {
            listener.onTracksChanged(trackGroups, selections);
        }
        for (int r = 0; r < selections.length; r++) {
            TrackFormat format = selections.get(r);
            if (format != null && format.type == 1 && audioListener != null) {
                audioListener.onAudioInputFormatChanged(format);
            } else if (format != null && format.type == 2 && videoListener != null) {
                videoListener.onVideoInputFormatChanged(format);
            }
        }
        notifyState();
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    private void notifyState() {
        for (PlayerEvents.Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** 1 idle (before prepare), 3 ready. */
    public int getPlaybackState() {
        return playbackState;
    }

    public PlaybackTimeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    /** In ms; -9223372036854775807L (unset) when unknown. */
    public long getDuration() {
        return windowIndex < timeline.getWindowCount() ? timeline.getWindowDurationMs(windowIndex)
                : PlaybackTimeline.TIME_UNSET;
    }

    public boolean isCurrentWindowSeekable() {
        return getDuration() != PlaybackTimeline.TIME_UNSET;
    }

    public int getRendererType(int renderer) {
        return RendererFactory.TYPES[renderer];
    }

    /** A released player tells nobody anything more. */
    public void release() {
        listeners.clear();
        playbackState = 1;
    }
}
