// Stand-in for the media player engine: one track's format, as read from the file (-1 or null when unknown).
package unnamed;

public final class TrackFormat {

    public final String id;
    /** 2 video, 1 audio, 3 text. */
    public final int type;
    /** The sample entry type, e.g. "avc1" or "mp4a". */
    public final String codecs;
    public final int bitrate;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;
    public final String language;

    public TrackFormat(String id, int type, String codecs, int bitrate, int width, int height,
                       int channelCount, int sampleRate, String language) {
        this.id = id;
        this.type = type;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.language = language;
    }
}
