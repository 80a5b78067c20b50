// Stand-in for the media player engine: makes HTTP data sources (nothing is fetched here).
package unnamed;

public final class HttpMediaDataSourceFactory implements HttpMediaDataSource.Factory {

    public HttpMediaDataSourceFactory(String userAgent, TransferMeter meter) {
    }
}
