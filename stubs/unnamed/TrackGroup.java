// Stand-in for the media player engine: a group of tracks (here always one track).
package unnamed;

public final class TrackGroup {

    public final int length;
    private final TrackFormat[] formats;

    public TrackGroup(TrackFormat... formats) {
        this.formats = formats;
        length = formats.length;
    }

    public TrackFormat getFormat(int index) {
        return formats[index];
    }
}
