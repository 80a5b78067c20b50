// Stand-in for the media player engine: the player's listener.
package unnamed;

public interface PlayerEvents {

    interface Listener {

        void onLoadingChanged(boolean isLoading);

        /** playbackState: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onPlaybackParametersChanged(PlaybackParams params);

        void onTimelineChanged(PlaybackTimeline timeline, Object manifest);

        void onPositionDiscontinuity();

        void onPlayerError(PlayerException e);

        void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections);
    }
}
