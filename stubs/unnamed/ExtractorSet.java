// Stand-in for the media player engine: the container readers; here only MP4/3GP (standin.Mp4Reader).
package unnamed;

public final class ExtractorSet {
}
