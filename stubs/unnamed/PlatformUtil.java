// Stand-in for the media player engine: platform facts and the content type of a file name.
package unnamed;

import android.os.Build;

import java.util.Locale;

public final class PlatformUtil {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** 0 DASH (.mpd), 1 SmoothStreaming (.ism), 2 HLS (.m3u8), 3 any other file. */
    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        return name.endsWith(".mpd") ? 0 : name.endsWith(".ism") ? 1 : name.endsWith(".m3u8") ? 2 : 3;
    }
}
