// Stand-in for the media player engine: the codec renderer's decoder setup error (nothing is decoded, so
// never raised).
package unnamed;

public final class CodecRenderer {

    public static final class DecoderInitException extends Exception {

        public String mimeType;
        public boolean secureDecoderRequired;
        public String decoderName;
    }
}
