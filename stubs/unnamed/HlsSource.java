// Stand-in for the media player engine: an HLS stream (nothing is fetched).
package unnamed;

import android.net.Uri;
import android.os.Handler;

public final class HlsSource extends PlayableSource {

    public HlsSource(Uri uri, MediaDataSource.Factory dataSourceFactory, Handler handler,
                     SourceEventListener listener) {
    }
}
