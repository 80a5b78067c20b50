// Stand-in for the media player engine: names the adaptive selection kind of an override.
package unnamed;

public final class AdaptiveSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthEstimator bandwidthMeter) {
        }
    }
}
