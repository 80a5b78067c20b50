/*
 * Holds one lazily created AdHelper whose interstitial field is shared by every caller.
 * loadintertialads builds a new ad and starts its request, replacing any earlier one;
 * displayInterstitial later shows that ad if it has finished loading, or goes straight on.
 * isInternetOn and alert are helpers for checking connectivity and telling the user it is missing.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one shared interstitial: loaded by the splash screen, shown by the screens that ask for it.
 */
public class AdHelper {

    /**
     * Created on the first getInstance call and then reused, so the ad loaded through one caller
     * is the one shown through another.
     */
    private static AdHelper my_Instant;

    private InterstitialAd interstitialAd;

    public static AdHelper getInstance() {
        if (my_Instant == null) {
            my_Instant = new AdHelper();
        }
        return my_Instant;
    }

    public static boolean isInternetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null here, which counts as offline.
        return info != null && info.isConnected();
    }

    public void loadintertialads(Context context) {
        interstitialAd = new InterstitialAd(context);
        // The ad unit ID comes from the "interstitial" preference, with an empty default when
        // nothing has been stored.
        interstitialAd.setAdUnitId(AdPreferences.getString_ads(context, "interstitial", ""));
        interstitialAd.loadAd(AdRequestHolder.getI().my_request());
    }

    /**
     * Shows the interstitial if one is loaded and calls back when it closes; otherwise calls back
     * at once.
     */
    public void displayInterstitial(Activity activity, final AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is set again on each display, so when the ad closes only the latest
            // caller's callback runs.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    callback.callbackCall();
                }
            });
            interstitialAd.show();
        } else {
            callback.callbackCall();
        }
    }

    public void alert(Context context) {
        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    public interface AdCallback {
        void callbackCall();
    }
}
