// Stand-in for the media player engine: hears a source's load errors.
package unnamed;

import java.io.IOException;

public interface SourceEventListener {

    void onLoadError(IOException error);
}
