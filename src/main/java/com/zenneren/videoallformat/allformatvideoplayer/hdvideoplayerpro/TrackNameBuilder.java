package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import java.util.Locale;

import unnamed.TrackFormat;

public class TrackNameBuilder {

    /**
     * Joins what the format knows, leaving out unknown (-1 or null) values. For example, a video
     * track gives "1280x720, 2.50 Mbps" and an audio track "eng, 2ch, 44100Hz, 0.13 Mbps".
     */
    public static String build_tack_name(TrackFormat format) {
        StringBuilder trackName = new StringBuilder();
        if (format.width != -1 && format.height != -1) {
            append(trackName, format.width + "x" + format.height);
        }
        if (format.language != null) {
            append(trackName, format.language);
        }
        if (format.channelCount != -1) {
            append(trackName, format.channelCount + "ch");
        }
        if (format.sampleRate != -1) {
            append(trackName, format.sampleRate + "Hz");
        }
        if (format.bitrate != -1) {
            append(trackName, String.format(Locale.US, "%.2f Mbps", format.bitrate / 1000000f));
        }
        return trackName.length() == 0 ? "unknown" : trackName.toString();
    }

    private static void append(StringBuilder trackName, String part) {
        if (trackName.length() > 0) {
            trackName.append(", ");
        }
        trackName.append(part);
    }
}
