// Stand-in for the media player engine: a source of media bytes over HTTP (nothing is fetched here).
package unnamed;

public interface HttpMediaDataSource {

    interface Factory extends MediaDataSource.Factory {
    }
}
