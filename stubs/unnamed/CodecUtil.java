// Stand-in for the media player engine: the decoder query error (nothing is decoded, so never raised).
package unnamed;

public final class CodecUtil {

    public static final class DecoderQueryException extends Exception {
    }
}
