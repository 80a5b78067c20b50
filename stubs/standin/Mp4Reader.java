// Stand-in helper for the media player engine and media store stand-ins: reads an MP4/3GP file's
// duration and tracks with isoparser (only the moov box is handed to it). Other containers: no tracks,
// unknown duration.
package standin;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MediaHeaderBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.SampleSizeBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.boxes.sampleentry.AbstractSampleEntry;
import org.mp4parser.boxes.sampleentry.AudioSampleEntry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.TrackFormat;

public final class Mp4Reader {

    public static final long UNKNOWN = -9223372036854775807L;

    /** In ms, or UNKNOWN. */
    public final long durationMs;
    public final ArrayList<TrackFormat> tracks = new ArrayList<>();

    public Mp4Reader(File file) throws IOException {
        byte[] moov = null;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] type = new byte[4];
            for (long pos = 0; moov == null && pos + 8 <= in.length(); ) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                in.readFully(type);
                String name = new String(type, "ISO-8859-1");
                if (pos == 0 && !name.equals("ftyp")) {
                    break;
                }
                size = size == 1 ? in.readLong() : size == 0 ? in.length() - pos : size;
                if (name.equals("moov")) {
                    moov = new byte[(int) size];
                    in.seek(pos);
                    in.readFully(moov);
                }
                pos += size;
            }
        }
        MovieBox movie = moov == null ? null
                : new IsoFile(Channels.newChannel(new ByteArrayInputStream(moov))).getMovieBox();
        if (movie == null) {
            durationMs = UNKNOWN;
            return;
        }
        MovieHeaderBox movieHeader = movie.getMovieHeaderBox();
        durationMs = movieHeader.getDuration() * 1000 / movieHeader.getTimescale();
        for (TrackBox track : movie.getBoxes(TrackBox.class)) {
            // The handler's index is the track type: 1 audio, 2 video, 3 and up text; others are skipped.
            int kind = Arrays.asList("", "soun", "vide", "text", "sbtl", "subt")
                    .indexOf(track.getMediaBox().getHandlerBox().getHandlerType());
            if (kind < 1) {
                continue;
            }
            TrackHeaderBox header = track.getTrackHeaderBox();
            MediaHeaderBox media = track.getMediaBox().getMediaHeaderBox();
            AbstractSampleEntry entry = track.getSampleTableBox().getSampleDescriptionBox().getSampleEntry();
            SampleSizeBox sizes = track.getSampleTableBox().getSampleSizeBox();
            long bytes = 0;
            for (int i = 0; i < sizes.getSampleCount(); i++) {
                bytes += sizes.getSampleSizeAtIndex(i);
            }
            int bitrate = media.getDuration() == 0 ? -1
                    : (int) (bytes * 8 * media.getTimescale() / media.getDuration());
            AudioSampleEntry audio = entry instanceof AudioSampleEntry ? (AudioSampleEntry) entry : null;
            tracks.add(new TrackFormat(String.valueOf(header.getTrackId()), Math.min(kind, 3), entry.getType(),
                    bitrate, kind == 2 ? (int) header.getWidth() : -1, kind == 2 ? (int) header.getHeight() : -1,
                    audio == null ? -1 : audio.getChannelCount(), audio == null ? -1 : (int) audio.getSampleRate(),
                    "und".equals(media.getLanguage()) ? null : media.getLanguage()));
        }
    }
}
