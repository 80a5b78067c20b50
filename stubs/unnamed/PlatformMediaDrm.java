// Stand-in for the media player engine: the platform DRM. This stand-in device has none.
package unnamed;

import java.util.UUID;

public final class PlatformMediaDrm {

    private PlatformMediaDrm() {
    }

    public static PlatformMediaDrm newInstance(UUID uuid) throws DrmUnsupportedException {
        throw new DrmUnsupportedException(1);
    }
}
