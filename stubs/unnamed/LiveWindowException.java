// Stand-in for the media player engine: playback fell behind a live stream's window (never raised here).
package unnamed;

import java.io.IOException;

public final class LiveWindowException extends IOException {
}
