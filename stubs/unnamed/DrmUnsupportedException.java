// Stand-in for the media player engine: DRM is not available (reason 1: unsupported scheme).
package unnamed;

public final class DrmUnsupportedException extends Exception {

    public final int reason;

    public DrmUnsupportedException(int reason) {
        this.reason = reason;
    }
}
