// Stand-in for the Facebook Audience Network SDK: an interstitial whose load always reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    // A destroyed ad tells its listener nothing more.
    public void destroy() {
        listener = null;
    }

    // Nothing is ever loaded, so nothing shows.
    public boolean show() {
        return false;
    }
}
