/*
 * Keeps one app-wide, non-cancelable progress dialog in a static field. Showing a new dialog first
 * dismisses any previous one, and dismissing clears the field only when the dialog is showing.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {

    private static ProgressDialog dialog;

    public static void Progreess_show(Context context, String title, String message) {
        if (dialog != null)
            dialog.dismiss();
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();

    }

    public static void Progreess_dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }

}
