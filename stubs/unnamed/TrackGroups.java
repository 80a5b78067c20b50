// Stand-in for the media player engine: the track groups of a window or of one renderer.
package unnamed;

public final class TrackGroups {

    public final int length;
    private final TrackGroup[] groups;

    public TrackGroups(TrackGroup... groups) {
        this.groups = groups;
        length = groups.length;
    }

    public TrackGroup get(int index) {
        return groups[index];
    }
}
