// Stand-in for the media player engine: a media source, one or more windows of the playlist.
package unnamed;

public abstract class PlayableSource {

    /** A stream is not fetched here: one window without tracks, of unknown duration. */
    void addWindows(PlaybackTimeline timeline) {
        timeline.add(PlaybackTimeline.TIME_UNSET, new TrackGroups());
    }
}
