/*
 * Retrofit interface for fetching ad ids from an ads endpoint, with the app passed as a query
 * parameter.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdService {

    @GET("ads_api_master.php?")
    Call<Object> getAdId(@Query("app") String app);

}
