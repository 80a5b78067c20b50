// Stand-in for the media player engine: names the fixed selection kind of an override.
package unnamed;

public final class FixedSelection {

    public static final class Factory implements TrackSelection.Factory {
    }
}
