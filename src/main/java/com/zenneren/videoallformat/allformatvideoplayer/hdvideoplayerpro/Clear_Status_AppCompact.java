/*
 * Lists the image, GIF and MP4 files found under a hidden status folder on external storage and
 * shows them in a grid, with Facebook ads loaded alongside. onCreate starts an interstitial that
 * shows itself as soon as it loads, and a native ad that is drawn into a container once loaded. It
 * then scans the folder. Me_start_status resets the shared files list, fills it through the
 * recursive list_file_folder, and then either hands the list to VideoThumbnailAdapter or shows a
 * text message when nothing was found. onDestroy releases both ads.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Clear_Status_AppCompact extends Activity {
    NativeAd nativeAd;
    /**
     * Holds the absolute paths collected by list_file_folder; Me_start_status replaces it with a
     * new list before each scan.
     */
    ArrayList<String> files;
    GridView gridView;
    TextView messageView;
    private InterstitialAd interstitialAd;

    //this is inter fb ad
    public void Inter_Facebok_ad() {
        // The placement id comes from AdPreferences under this key rather than being fixed in
        // code.
        String interstitialId = AdPreferences.getString_ads(this, "facebk_ad_interstitial1", "");
        this.interstitialAd = new InterstitialAd(this, interstitialId);
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {


                // The ad is shown the moment it finishes loading, with no user action. onError
                // does nothing, so a failed load just means no ad appears.
                Clear_Status_AppCompact.this.interstitialAd.show();


            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
    }

    //this is native ad
    private void loadNativeAd() {
        String nativeAdId = AdPreferences.getString_ads(this, "facebk_native", "");
        this.nativeAd = new NativeAd(this, nativeAdId);
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Acts only when the callback's ad is the instance held in the nativeAd field, so
                // callbacks for any other ad object are ignored.
                if (Clear_Status_AppCompact.this.nativeAd != null && Clear_Status_AppCompact.this.nativeAd == ad) {
                    Clear_Status_AppCompact.this.renderNativeAd(Clear_Status_AppCompact.this.nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    private void renderNativeAd(NativeAd nativeAd) {
        // Clears any earlier interaction registration before this ad is bound to freshly inflated
        // views.
        nativeAd.unregisterView();
        LinearLayout adContainer = findViewById(R.id.layout_native_ad_container);
        // The view is inflated with attachToRoot false so that the container's layout params
        // apply, then added to the container explicitly on the next line.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_native_ad, adContainer, false);
        adContainer.addView(adView);
        ((LinearLayout) findViewById(R.id.layout_ad_choices)).addView(new AdChoicesView(this, nativeAd, true), 0);
        ImageView iconView = adView.findViewById(R.id.iv_native_ad_icon);
        TextView titleView = adView.findViewById(R.id.tv_native_ad_title);
        MediaView mediaView = adView.findViewById(R.id.mv_native_ad_media);
        TextView socialView = adView.findViewById(R.id.tv_native_ad_social);
        TextView bodyView = adView.findViewById(R.id.tv_native_ad_body);
        TextView sponsorView = adView.findViewById(R.id.tv_sponsor);
        Button callToActionButton = adView.findViewById(R.id.btn_ad_call_to_action);
        titleView.setText(nativeAd.getAdvertiserName());
        bodyView.setText(nativeAd.getAdBodyText());
        socialView.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToActionButton.setText(nativeAd.getAdCallToAction());
        sponsorView.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToActionButton);
        // Only the title and the button respond to clicks; the media and icon views are passed so
        // the SDK can fill them.
        nativeAd.registerViewForInteraction(adView, mediaView, iconView, clickableViews);

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clear_status_appcompact);
        // Both ad loads are asynchronous, so the folder scan below runs without waiting for them.
        Inter_Facebok_ad();
        loadNativeAd();
        this.files = new ArrayList<>();
        this.gridView = findViewById(R.id.gv_view);
        this.messageView = findViewById(R.id.tv_msg);
        File file = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
        // True only when the path neither exists nor is a directory. mkdir creates just the final
        // folder, and both branches then scan the same folder, so a newly made folder leads to the
        // empty message.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdir();
            Me_start_status(file);
        } else {
            Me_start_status(file);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy frees the resources the ad SDK holds for each ad.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }

    @SuppressLint({"SetTextI18n"})
    public void Me_start_status(File file) {
        // A fresh list prevents a repeated call from adding the same paths a second time.
        this.files = new ArrayList<>();
        list_file_folder(file);
        // For example, a folder that holds only a ".nomedia" file yields size 0, so the grid is
        // hidden and the message is shown instead.
        if (this.files.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText("There is no any recent stories");
            return;
        }
        this.gridView.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.GONE);
        // The screen tag "RecentScreen" is passed through to the adapter unchanged.
        this.gridView.setAdapter(new VideoThumbnailAdapter(this, this.files, "RecentScreen"));
    }

    public void list_file_folder(File file) {
        File[] children = file.listFiles();
        // listFiles() returns null when the folder is missing or unreadable
        if (children == null) {
            return;
        }
        // Walks the tree depth-first and recurses into every subfolder, so files at any depth are
        // collected.
        for (File child : children) {
            if (child.isDirectory()) {
                list_file_folder(child);
            } else if (child.getAbsolutePath().contains(".mp4") || child.getAbsolutePath().contains(".gif") || child.getAbsolutePath().contains(".jpg") || child.getAbsolutePath().contains(".jpeg") || child.getAbsolutePath().contains(".png")) {
                this.files.add(child.getAbsolutePath());
            }
        }
    }
}
