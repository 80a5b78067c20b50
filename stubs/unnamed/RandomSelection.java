// Stand-in for the media player engine: names the random selection kind of an override.
package unnamed;

public final class RandomSelection {

    public static final class Factory implements TrackSelection.Factory {
    }
}
