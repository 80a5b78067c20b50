/*
 * Full-screen pager over the statuses passed in the starting intent, which begins at the tapped
 * index and tracks the visible page in currentPosition. Download copies the current file into the
 * StatusSaver folder, asks the media scanner to index it and reports the result. Each download
 * click also moves through ad variants using a counter shared through Loding_Screen_AppCompact.
 * Share sends videos through a MediaStore URI obtained from a scan and images through a file URI,
 * and a third button launches WhatsApp. A Facebook banner is added only when online, and both ad
 * objects are released in onDestroy.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Round_Status_AppCompact extends AppCompatActivity {
    /**
     * Both lists are replaced by the intent extras in onCreate, and the paths are indexed by
     * currentPosition.
     */
    ArrayList<String> statusPaths, statusNames;
    /**
     * Starts at the intent's POSITION and follows every page change, so download and share act on
     * the page on screen.
     */
    int currentPosition;
    String statusType;
    /**
     * Owned by this activity: it is replaced on each inter_facebook call and destroyed in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Loads an interstitial using the id stored under "facebk_ad_interstitial2" (empty if never
     * fetched) and shows it as soon as it loads. Each call destroys and replaces the previous ad
     * object.
     */
    public void inter_facebook() {
        final String facebk_ad_interstitial = AdPreferences.getString_ads(Round_Status_AppCompact.this, "facebk_ad_interstitial2", "");
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(Round_Status_AppCompact.this, facebk_ad_interstitial);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous, so the ad appears later from onAdLoaded, after the download
        // below has already started.
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.round_status_appcompact);


        // When offline, adView stays null, which the null check in onDestroy relies on.
        if (AdHelper.isInternetOn(Round_Status_AppCompact.this)) {
            String facebk_ad_banner = AdPreferences.getString_ads(Round_Status_AppCompact.this, "facebk_banner1", "");
            RelativeLayout adContainer = findViewById(R.id.rl_ad_View);
            adView = new AdView(Round_Status_AppCompact.this, facebk_ad_banner, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();
        }


        statusPaths = new ArrayList<>();
        statusNames = new ArrayList<>();

        // The activity must be started with extras: a null bundle throws here, and a missing
        // current_status throws at the equals check below.
        statusPaths = getIntent().getExtras().getStringArrayList("ALLSTATUSURL");
        statusNames = getIntent().getExtras().getStringArrayList("All_imagename");

        statusType = getIntent().getExtras().getString("current_status");
        // getInt returns 0 when POSITION is absent.
        currentPosition = getIntent().getExtras().getInt("POSITION");



        ImageView btn_go_whatsapp = findViewById(R.id.goto_im);
        ImageView btn_share = findViewById(R.id.share_im);
        ImageView btn_download = findViewById(R.id.download_im);
        final ViewPager viewPager = findViewById(R.id.vp_pager);
        viewPager.setAdapter(new VideoPagerAdapter(Round_Status_AppCompact.this, statusPaths, currentPosition));
        // Set after the adapter. currentPosition was already taken from the intent because the
        // initial item may not trigger onPageSelected.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                currentPosition = position;
            }
        });

        // Statuses opened from the saved list hide download, and any other value, such as
        // "MainScreen", shows it. INVISIBLE keeps the button's space so the other buttons do not
        // shift.
        if (statusType.equals("SavedScreen")) {

            btn_download.setVisibility(View.INVISIBLE);
        } else {

            btn_download.setVisibility(View.VISIBLE);
        }


        btn_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Counter cycle per click: at 1 it loads the Facebook interstitial and moves to 2.
                // At 2 it shows the AdHelper interstitial, or the offline alert, and moves to 3.
                // At 3 it shows nothing and resets to 1. The value is static, so the cycle carries
                // across screens and instances.
                if (Loding_Screen_AppCompact.chack_ad_status_variable == 1) {

                    inter_facebook();
                    Loding_Screen_AppCompact.chack_ad_status_variable = 2;
                } else {

                    if (Loding_Screen_AppCompact.chack_ad_status_variable == 2) {
                        AdHelper.getInstance();
                        if (!AdHelper.isInternetOn(Round_Status_AppCompact.this)) {
                            AdHelper.getInstance().alert(Round_Status_AppCompact.this);

                        } else {

                            // The callback is empty because the copy below runs right after this
                            // call and does not wait for the ad.
                            AdHelper.getInstance().displayInterstitial(Round_Status_AppCompact.this, new AdHelper.AdCallback() {
                                public void callbackCall() {


                                }
                            });
                        }
                        Loding_Screen_AppCompact.chack_ad_status_variable = 3;

                    } else {

                        if (Loding_Screen_AppCompact.chack_ad_status_variable == 3) {

                            Loding_Screen_AppCompact.chack_ad_status_variable = 1;
                        }
                    }


                }


                Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();


                File sourceLocation = new File(statusPaths.get(currentPosition));
                String fileName = sourceLocation.getName();
                // The target keeps the source file name under the storage root's /StatusSaver
                // folder, so downloading the same status twice overwrites the earlier copy.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + Place_Home_AppCompact.Whtapp_status_saver_URI + "/" + fileName;
                File targetLocation = new File(filePath);


                try {
                    // "Downloaded" appears only after the media scan finishes; the scanner calls back
                    // on a binder thread, so the toast is shown on the UI thread. An IOException is
                    // logged and told to the user.
                    copyFile(sourceLocation, targetLocation);
                    // Indexing the copy makes it visible through MediaStore to gallery apps.
                    MediaScannerConnection.scanFile(Round_Status_AppCompact.this, new String[]{targetLocation.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Round_Status_AppCompact.this, "Downloaded", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                            });


                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                }


            }
        });


        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Toast.makeText(getApplicationContext(), "Sharing...", Toast.LENGTH_SHORT).show();

                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                // Uses the same substring test as the home screen: any path containing ".mp4" is
                // shared as video.
                if (statusPaths.get(currentPosition).contains(".mp4")) {

                    // Scanning the existing file yields a content URI from MediaStore to share. If
                    // the scan fails, the uri is null and the share carries no stream.
                    MediaScannerConnection.scanFile(Round_Status_AppCompact.this, new String[]{statusPaths.get(currentPosition)}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("video/*");

                                    share.putExtra(Intent.EXTRA_STREAM, uri);//pass uri here
                                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    Round_Status_AppCompact.this.startActivity(Intent.createChooser(share, "send"));

                                }

                            });

                } else {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // Image shares carry a plain file URI built from the path.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(statusPaths.get(currentPosition))));
                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "send"));

                }
            }


        });


        btn_go_whatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Toast.makeText(getApplicationContext(), "Show New Status", Toast.LENGTH_SHORT).show();


                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                // WhatsApp may not be installed
                if (launchIntent != null) {
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(launchIntent);
                }


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both ad objects; either may be null when the screen was offline or no download
        // was tapped.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Copies sourceFile to destFile, creating the parent folders and the file first when they are
     * missing. The results of mkdirs and createNewFile are ignored; if either fails, opening the
     * output stream throws an IOException that the download handler reports as a failure. Both
     * channels are closed in finally, even when the transfer throws.
     */
    public static void copyFile(File sourceFile, File destFile)


            throws IOException {


        if (!destFile.getParentFile().exists())


        {


            destFile.getParentFile().mkdirs();


        }


        if (!destFile.exists())


        {


            destFile.createNewFile();


        }


        FileChannel source = null;


        FileChannel destination = null;


        try {


            source = new FileInputStream(sourceFile).getChannel();


            destination = new FileOutputStream(destFile).getChannel();


            // One transfer runs from position 0 for the source's full size. FileOutputStream has
            // already truncated any existing destination, so the result replaces its old contents.
            destination.transferFrom(source, 0, source.size());


        } finally {


            if (source != null) {


                source.close();


            }


            if (destination != null) {


                destination.close();


            }


        }


    }

}
