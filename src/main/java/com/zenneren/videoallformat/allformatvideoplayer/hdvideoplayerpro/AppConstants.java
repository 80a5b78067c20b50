package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import unnamed.amw;
import unnamed.amx;
import unnamed.arz;
import unnamed.aun;
import unnamed.avv;
import unnamed.avy;

/**
 * Shared links, plus a network client that is built once and then reused.
 */
public class AppConstants {

    private static avv client = null;

    private static amw httpClient = new amx().a().b();

    private static arz.a clientBuilder = new arz.a();

    public static String privacy_policy_video_player = "https://sites.google.com/view/sample-studio/home";

    public static String other_app  = "https://play.google.com/store/apps/developer?id=Sample+Studio";

    /**
     * The client is built on the first call only and returned as-is afterwards. The logging
     * interceptor is added to clientBuilder on every call, but only the builder's state at the
     * first call goes into the client.
     */
    public static avv getClient() {

        aun loggingInterceptor = new aun();
        loggingInterceptor.a(aun.a.BODY);
        clientBuilder.a(loggingInterceptor);
        if (client == null) {
            client = new avv.a()
                    .a("http://api-server.example/")
                    .a(avy.a(httpClient))
                    .a(clientBuilder.a())
                    .a();
        }
        return client;
    }

}
