// Stand-in for the media player engine: the Dash chunk loader (nothing is fetched).
package unnamed;

public final class DashChunks {

    public static final class Factory {

        public Factory(MediaDataSource.Factory dataSourceFactory) {
        }
    }
}
