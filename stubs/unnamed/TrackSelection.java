// Stand-in for the media player engine: the kinds of track selection an override names.
package unnamed;

public interface TrackSelection {

    interface Factory {
    }
}
