// Stand-in for the media player engine: the renderers, by type (2 video, 1 audio, 3 text). They draw and
// sound nothing.
package unnamed;

import android.content.Context;

public final class RendererFactory {

    static final int[] TYPES = {2, 1, 3};

    public RendererFactory(Context context, DrmSessionHandler<?> drmSessionManager,
                           int extensionRendererMode) {
    }
}
