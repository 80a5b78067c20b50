// Stand-in for the media player engine: the SmoothStreaming chunk loader (nothing is fetched).
package unnamed;

public final class SmoothStreamingChunks {

    public static final class Factory {

        public Factory(MediaDataSource.Factory dataSourceFactory) {
        }
    }
}
