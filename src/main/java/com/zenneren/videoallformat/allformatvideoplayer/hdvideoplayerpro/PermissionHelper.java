/*
 * Checks and requests write access to external storage for one activity. When the system says a
 * rationale should be shown, it only shows a long toast and does not ask again. Otherwise it asks,
 * and the answer arrives in the activity's permission-result callback with request code 2.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class PermissionHelper {

    private Activity activity;


    PermissionHelper(Activity activity) {
        this.activity = activity;

    }

    /**
     * True only while the permission is currently granted.
     */
    boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    void requestStoragePermission() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        if (showRationale) {


            Toast.makeText(activity, "External Storage permission needed. Please " +
                    "allow in App Settings for additional" +
                    " functionality.", Toast.LENGTH_LONG).show();

        } else {

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 2);
        }

    }


}
