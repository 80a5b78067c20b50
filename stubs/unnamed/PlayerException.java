// Stand-in for the media player engine: a playback error (type 0 source, 1 renderer). This stand-in
// decodes nothing and raises none.
package unnamed;

public final class PlayerException extends Exception {

    public int type;

    public Exception getRendererException() {
        return (Exception) getCause();
    }

    public Exception getSourceException() {
        return (Exception) getCause();
    }
}
