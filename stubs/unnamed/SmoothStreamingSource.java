// Stand-in for the media player engine: a SmoothStreaming stream (nothing is fetched).
package unnamed;

import android.net.Uri;
import android.os.Handler;

public final class SmoothStreamingSource extends PlayableSource {

    public SmoothStreamingSource(Uri uri, MediaDataSource.Factory manifestDataSourceFactory,
            SmoothStreamingChunks.Factory chunkSourceFactory, Handler handler, SourceEventListener listener) {
    }
}
