// Stand-in for the media player engine: makes data sources for files and, through the HTTP factory, URLs.
package unnamed;

import android.content.Context;

public final class MediaDataSourceFactory implements MediaDataSource.Factory {

    public MediaDataSourceFactory(Context context, TransferMeter meter,
                                  HttpMediaDataSource.Factory httpFactory) {
    }
}
