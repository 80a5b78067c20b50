/*
 * Splash screen that waits 888 ms and then, when online, fetches an ad configuration over
 * Retrofit, copies its fields into AdPreferences, starts an interstitial load through AdHelper and
 * opens Control_Folder_AppCompact. Each callback branch ends the same way, whether the response is
 * parsed, rejected or fails: start Control_Folder_AppCompact and finish, so the splash does not
 * stay up on a network error. When offline it skips both the request and the interstitial load.
 * The public static counters live here so other screens can share them for the process lifetime,
 * and Round_Status_AppCompact reads and advances chack_ad_status_variable.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Loding_Screen_AppCompact extends AppCompatActivity {
    /**
     * Ad rotation step for the download button in Round_Status_AppCompact. At 1 it shows a
     * Facebook interstitial, at 2 an AdHelper interstitial, and at 3 no ad, after which the value
     * returns to 1. It starts at 1 whenever the process starts.
     */
    public static int chack_ad_status_variable = 1;
    public static int video_ad_check_variable = 1;


    /**
     * Enqueues the request asynchronously, so this method returns at once; navigation happens
     * later in onResponse or onFailure, not here.
     */
    public void Ads_Api_manage() {

        AppConstants.getClient().create(AdService.class).getAdId("YOUR_AD_CONFIG_APP_ID").enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = response.code();
                if (response.isSuccessful()) {
                    try {
                        // Only status 200 is parsed. Another successful code such as 204 falls to
                        // the else branch and navigates with whatever preferences were stored
                        // earlier.
                        if (code == 200) {
                            Gson gson = new Gson();
                            // The body arrives as a generic Object, so Gson writes it back to JSON
                            // text for org.json to read.
                            String resp = gson.toJson(response.body());
                            JSONObject jo = new JSONObject(resp);
                            String data = jo.getString("data");
                            JSONObject tokcken = new JSONObject(data);
                            // All fifteen fields are read before anything is written. If one key
                            // is missing, JSONException is thrown and every stored value from an
                            // earlier run is left as it was.
                            String admob_ads_banner_id = tokcken.getString("Admob_Ads_Banner_ID");
                            String admob_ads_interstitial_id = tokcken.getString("Admob_Ads_Interstitial_ID");
                            String admob_ads_native_id = tokcken.getString("Admob_Ads_Native_ID");
                            String startapp_ads_id = tokcken.getString("StartApp_AdsID");
                            String facebook_ads_banner = tokcken.getString("Facebook_Ads_Banner_ID");
                            String facebook_ads_banner1 = tokcken.getString("Facebook_Ads_Banner_ID1");
                            String facebook_ads_interstitial = tokcken.getString("Facebook_Ads_Interstitial_ID");
                            String facebook_ads_interstitial1 = tokcken.getString("Facebook_Ads_Interstitial_ID1");
                            String facebook_ads_interstitial2 = tokcken.getString("Facebook_Ads_Interstitial_ID2");
                            String facebook_ads_native = tokcken.getString("Facebook_Ads_Native_ID");
                            String admob_ads_appli_id = tokcken.getString("Admob_Ads_Appli_ID");
                            String unity_game_id = tokcken.getString("Unity_Game_ID");
                            String is_active = tokcken.getString("is_Active");
                            String new_app_pkg = tokcken.getString("new_app_pkg");
                            String update_app_msg = tokcken.getString("update_app_msg");
                            // The preference keys differ from the JSON field names; other screens
                            // read these keys, for example Round_Status_AppCompact reads
                            // facebk_banner1 and facebk_ad_interstitial2.
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "banner", admob_ads_banner_id);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "interstitial", admob_ads_interstitial_id);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "native_ads_admb", admob_ads_native_id);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "Ad_start_app_id", startapp_ads_id);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "facebk_banner", facebook_ads_banner);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "facebk_banner1", facebook_ads_banner1);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "facebk_ad_interstitial", facebook_ads_interstitial);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "facebk_ad_interstitial1", facebook_ads_interstitial1);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "facebk_ad_interstitial2", facebook_ads_interstitial2);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "facebk_native", facebook_ads_native);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "moblie_ad_app", admob_ads_appli_id);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "unity_game_ids", unity_game_id);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "active_app", is_active);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "new_package_app", new_app_pkg);
                            AdPreferences.setString_ads(Loding_Screen_AppCompact.this, "update_msg", update_app_msg);
                            AdHelper.getInstance().loadintertialads(Loding_Screen_AppCompact.this);
                            Intent myIntent = new Intent(Loding_Screen_AppCompact.this, Control_Folder_AppCompact.class);
                            startActivity(myIntent);
                            // finish removes the splash from the back stack, so Back from the next
                            // screen does not return here.
                            finish();

                        } else {

                            AdHelper.getInstance().loadintertialads(Loding_Screen_AppCompact.this);
                            Intent myIntent = new Intent(Loding_Screen_AppCompact.this, Control_Folder_AppCompact.class);
                            startActivity(myIntent);
                            finish();
                        }


                    } catch (JSONException e) {


                        // A parse failure is logged and otherwise handled like a fetch without
                        // data: the interstitial load and navigation still run.
                        e.printStackTrace();
                        AdHelper.getInstance().loadintertialads(Loding_Screen_AppCompact.this);
                        Intent myIntent = new Intent(Loding_Screen_AppCompact.this, Control_Folder_AppCompact.class);
                        startActivity(myIntent);
                        finish();

                    }
                } else {

                    AdHelper.getInstance().loadintertialads(Loding_Screen_AppCompact.this);
                    Intent myIntent = new Intent(Loding_Screen_AppCompact.this, Control_Folder_AppCompact.class);
                    startActivity(myIntent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                AdHelper.getInstance().loadintertialads(Loding_Screen_AppCompact.this);
                Intent myIntent = new Intent(Loding_Screen_AppCompact.this, Control_Folder_AppCompact.class);
                startActivity(myIntent);
                finish();
            }

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loding_screen_appcompact);


        // The no-argument Handler uses the main looper because onCreate runs on the main thread,
        // so the delayed check and navigation run there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // When offline, the app goes straight to the next screen without loading an
                // interstitial, unlike every online branch.
                if (AdHelper.isInternetOn(Loding_Screen_AppCompact.this)) {

                    Ads_Api_manage();

                } else {
                    Intent myIntent = new Intent(Loding_Screen_AppCompact.this, Control_Folder_AppCompact.class);
                    startActivity(myIntent);
                    finish();
                }

            }
        }, 888);

    }


}
