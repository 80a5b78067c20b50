// Stand-in for the media player engine: the metadata output (nothing is decoded, so it hears nothing).
package unnamed;

public final class MetadataHandler {

    public interface Output {
    }
}
