/*
 * Stores one long under the key "time" in a private SharedPreferences file named UserDetail.
 * Callers read it with getTime and replace it with setTime. Its constructor is package-private, so
 * only classes in this package can create one.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class TimePreferences {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static String TIME_KEY = "time";

    TimePreferences(Context context) {
        this.preferences=context.getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
    }

    @SuppressLint("CommitPrefEdits")
    private void openEditor() {
        this.editor=this.preferences.edit();
    }

    /**
     * Returns 0 when no time has been stored yet.
     */
    public long getTime() {
        return this.preferences.getLong(TIME_KEY, 0);
    }

    /**
     * The write is committed synchronously, so a getTime call right after this sees the new value.
     */
    public void setTime(long time) {
        openEditor();
        this.editor.putLong(TIME_KEY, time).commit();
    }



}
