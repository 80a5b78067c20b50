// Stand-in for the media player engine: measures data transfers (nothing is fetched here).
package unnamed;

public interface TransferMeter {
}
