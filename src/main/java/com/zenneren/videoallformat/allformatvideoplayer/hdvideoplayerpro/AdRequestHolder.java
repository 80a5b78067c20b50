/*
 * Lazily builds a single default AdMob AdRequest and hands the same instance to every caller. Both
 * the holder and the request are created on first use and then kept in fields.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.util.Log;

public class AdRequestHolder {
    public  com.google.android.gms.ads.AdRequest  mobile_ad_request;

    /**
     * Builds the request only on the first call and logs when it does; later calls return the
     * stored object.
     */
    public  com.google.android.gms.ads.AdRequest  my_request(){
        if (mobile_ad_request == null){
            Log.e("mybad","load");
            mobile_ad_request= new com.google.android.gms.ads.AdRequest.Builder().build();
        }
        return mobile_ad_request;
    }

    public static AdRequestHolder my_Instant;

    /**
     * Creates the shared holder on first call; callers reach the request through
     * getI().my_request().
     */
    public static AdRequestHolder getI(){
        if (my_Instant == null)
        {
            my_Instant = new AdRequestHolder();
        }
        return my_Instant;
    }


}
