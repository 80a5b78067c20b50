// Stand-in for the media player engine: a file source. Its tracks (one group each) and duration are read
// from the file (MP4/3GP; other containers: no tracks, unknown duration). A file that can't be read is
// reported to the listener on the handler's thread.
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

import standin.Mp4Reader;

public final class ExtractorSource extends PlayableSource {

    private final Uri uri;
    private final Handler handler;
    private final SourceEventListener listener;

    public ExtractorSource(Uri uri, MediaDataSource.Factory dataSourceFactory, ExtractorSet extractors,
                           Handler handler, SourceEventListener listener) {
        this.uri = uri;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    void addWindows(PlaybackTimeline timeline) {
        try {
            Mp4Reader file = new Mp4Reader(new File(uri.getPath()));
            TrackGroup[] groups = new TrackGroup[file.tracks.size()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = new TrackGroup(file.tracks.get(i));
            }
            timeline.add(file.durationMs, new TrackGroups(groups));
        } catch (IOException e) {
            handler.post(() -> listener.onLoadError(e));
            super.addWindows(timeline);
        }
    }
}
