/*
 * Reads and writes ad-related string settings in one private SharedPreferences file named
 * PREF_PROFILE. The constants are key names for callers to pass as the key argument. The static
 * helpers stack on each other: getEditor opens an editor from getPreferences_ads, and the string
 * setter and getter go through those two. Nothing is cached, so every call looks up the
 * preferences file again.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {

    /**
     * Name of the SharedPreferences file that holds every value written through this class.
     */
    public static final String ads_perf_name = "PREF_PROFILE";
    /**
     * Key names, used as written, for entries in the PREF_PROFILE file; this class attaches no
     * meaning to them beyond the string.
     */
    public static final String active_app = "active_app";
    public static final String new_package_app = "new_package_app";
    public static final String moblie_ad_app = "moblie_ad_app";

    public static final String NATIVE_ADS = "native_ads_admb";
    public static final String UNITY_GAME_ID = "unity_game_ids";
    public static final String Ad_start_app_id = "Ad_start_app_id";

    public static final String update_msg = "update_msg";
    public static final String facebk_native = "facebk_native";
    public static final String facebk_ad_interstitial2 = "facebk_ad_interstitial2" ;
    public static final String facebk_ad_interstitial1 = "facebk_ad_interstitial1" ;
    public static final String facebk_ad_interstitial = "facebk_ad_interstitial" ;
    public static final String interstitial = "interstitial";
    public static final String facebk_banner = "facebk_banner" ;
    public static final String facebk_banner1 = "facebk_banner1" ;
    public static final String banner = "banner";

    /**
     * Writes one string with commit(), so the write finishes before this returns; the boolean
     * result of commit is dropped.
     */
    public static void setString_ads(Context context, String key, String value)
    {
        AdPreferences.getEditor(context).putString(key, value).commit();
    }

    /**
     * Returns defaultValue when the key has never been written to PREF_PROFILE.
     */
    public static String getString_ads(Context context, String key, String defaultValue)
    {
        return AdPreferences.getPreferences_ads(context).getString(key, defaultValue);
    }


    public static SharedPreferences getPreferences_ads(Context context)
    {
        return context.getSharedPreferences(ads_perf_name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context)
    {
        return getPreferences_ads(context).edit();
    }
    public static final  int ads_math = 0;

}
