// Stand-in for the media player engine: a Dash stream (nothing is fetched).
package unnamed;

import android.net.Uri;
import android.os.Handler;

public final class DashSource extends PlayableSource {

    public DashSource(Uri uri, MediaDataSource.Factory manifestDataSourceFactory,
            DashChunks.Factory chunkSourceFactory, Handler handler, SourceEventListener listener) {
    }
}
