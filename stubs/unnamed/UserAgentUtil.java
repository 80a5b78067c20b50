// Stand-in for the media player engine: the user agent sent with HTTP requests.
package unnamed;

import android.content.Context;
import android.os.Build;

public final class UserAgentUtil {

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
