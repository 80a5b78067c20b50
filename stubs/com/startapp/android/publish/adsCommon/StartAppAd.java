// Stand-in for the StartApp SDK: showing an ad does nothing (no fill).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
