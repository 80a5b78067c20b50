// Stand-in for the media player engine: the bandwidth estimate (nothing is fetched here).
package unnamed;

public final class BandwidthEstimator implements TransferMeter {
}
