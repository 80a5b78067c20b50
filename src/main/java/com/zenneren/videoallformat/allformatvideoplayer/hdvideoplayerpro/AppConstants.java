/*
 * Holds the app's fixed link strings and lazily builds one shared Retrofit client for the
 * ad-configuration server. The client uses a lenient Gson converter and an OkHttp client that logs
 * full request and response bodies.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConstants {

    private static Retrofit retrofit = null;

    /**
     * Lenient mode lets the converter accept JSON that strict parsing rejects, such as unquoted
     * names or single-quoted strings.
     */
    private static Gson gson = new GsonBuilder().setLenient().create();

    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    public static String privacy_policy_video_player = "https://sites.google.com/view/sample-studio/home";

    public static String other_app  = "https://play.google.com/store/apps/developer?id=Sample+Studio";

    // Ad-configuration server; read once, when getClient first builds the client.
    public static String ad_config_url = "http://api-server.example/";

    /**
     * Returns the same Retrofit instance on every call once it is built. The first call fixes its
     * base URL, its converter and the OkHttp client built from the shared builder.
     */
    public static Retrofit getClient() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ad_config_url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(clientBuilder.build())
                    .build();
        }
        return retrofit;
    }

}
