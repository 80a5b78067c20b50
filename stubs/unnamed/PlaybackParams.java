// Stand-in for the media player engine: playback speed and pitch (never changed here).
package unnamed;

public final class PlaybackParams {
}
