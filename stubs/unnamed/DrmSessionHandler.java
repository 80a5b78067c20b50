// Stand-in for the media player engine: a DRM session manager. Never built here: PlatformMediaDrm has no
// DRM to offer.
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public final class DrmSessionHandler<T> {

    public DrmSessionHandler(UUID uuid, PlatformMediaDrm mediaDrm, HttpDrmCallback callback,
                             HashMap<String, String> optionalKeyRequestParameters, Handler handler,
                             EventListener listener) {
    }

    public interface EventListener {
    }
}
