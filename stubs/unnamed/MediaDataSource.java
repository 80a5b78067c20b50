// Stand-in for the media player engine: a source of media bytes (files are read by standin.Mp4Reader).
package unnamed;

public interface MediaDataSource {

    interface Factory {
    }
}
