/*
 * Application subclass that installs MultiDex in attachBaseContext, before onCreate, then builds a
 * user-agent string once. That string is used by the HTTP media source factories it hands to
 * callers.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import unnamed.HttpMediaDataSource;
import unnamed.HttpMediaDataSourceFactory;
import unnamed.MediaDataSource;
import unnamed.MediaDataSourceFactory;
import unnamed.TransferMeter;
import unnamed.UserAgentUtil;

public class Play_Video_AppCompact  extends Application {

    protected String userAgent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userAgent = UserAgentUtil.getUserAgent(this, "Video Player");
    }

    /**
     * Wraps an HTTP factory that shares the same meter; it relies on onCreate having set userAgent
     * first.
     */
    public MediaDataSource.Factory buildDataSourceFactory(TransferMeter bandwidthMeter) {
        return new MediaDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpMediaDataSource.Factory buildHttpDataSourceFactory(TransferMeter bandwidthMeter) {
        return new HttpMediaDataSourceFactory(userAgent, bandwidthMeter);
    }
}
