// Stand-in for the media player engine: asks a licence server for DRM keys (no DRM here, so never asked).
package unnamed;

public final class HttpDrmCallback {

    public HttpDrmCallback(String licenseUrl, HttpMediaDataSource.Factory dataSourceFactory) {
    }

    public void setKeyRequestProperty(String name, String value) {
    }
}
