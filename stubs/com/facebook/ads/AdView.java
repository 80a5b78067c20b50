// Stand-in for the Facebook Audience Network SDK: a banner view that never gets an ad, so it stays an empty
// container that takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No fill, and no listener to tell: the view stays empty.
    public void loadAd() {
    }

    // Nothing was loaded, so nothing is held.
    public void destroy() {
    }
}
