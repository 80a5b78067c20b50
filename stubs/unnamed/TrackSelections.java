// Stand-in for the media player engine: the format each renderer plays (null: none).
package unnamed;

public final class TrackSelections {

    public final int length;
    private final TrackFormat[] formats;

    TrackSelections(TrackFormat[] formats) {
        this.formats = formats;
        length = formats.length;
    }

    public TrackFormat get(int renderer) {
        return formats[renderer];
    }
}
