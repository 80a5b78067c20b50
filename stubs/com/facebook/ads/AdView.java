// Stand-in for the Facebook Audience Network SDK: a banner view that never gets an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No fill, and no listener to tell: the view stays empty.
    public void loadAd() {
    }
}
