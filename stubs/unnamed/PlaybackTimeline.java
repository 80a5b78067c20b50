// Stand-in for the media player engine: the playlist's windows, each with its duration and tracks.
package unnamed;

import java.util.ArrayList;

import standin.Mp4Reader;

public final class PlaybackTimeline {

    static final long TIME_UNSET = Mp4Reader.UNKNOWN;

    private final ArrayList<Long> durationsMs = new ArrayList<>();
    final ArrayList<TrackGroups> trackGroups = new ArrayList<>();

    void add(long durationMs, TrackGroups groups) {
        durationsMs.add(durationMs);
        trackGroups.add(groups);
    }

    public int getWindowCount() {
        return durationsMs.size();
    }

    /** In ms; -9223372036854775807L (unset) when unknown. */
    public long getWindowDurationMs(int window) {
        return durationsMs.get(window);
    }
}
