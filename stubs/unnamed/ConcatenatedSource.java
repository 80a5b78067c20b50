// Stand-in for the media player engine: several sources played one after another, one window each.
package unnamed;

public final class ConcatenatedSource extends PlayableSource {

    private final PlayableSource[] sources;

    public ConcatenatedSource(PlayableSource... sources) {
        this.sources = sources;
    }

    @Override
    void addWindows(PlaybackTimeline timeline) {
        for (PlayableSource source : sources) {
            source.addWindows(timeline);
        }
    }
}
