/*
 * Lists the regular files in the status folder under external storage and hands their absolute
 * paths to a thumbnail grid, or shows a text message when there are none.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows in a grid the statuses that Round_Status_AppCompact downloaded into /StatusSaver.
 */
public class Save_Video_Status_AppCompact extends Activity {

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clear_status_appcompact);
        GridView gridView = findViewById(R.id.gv_view);
        TextView messageView = findViewById(R.id.tv_msg);
        ArrayList<String> files = new ArrayList<>();
        // listFiles() returns null while the folder is missing, before the first download.
        File[] children = new File(Environment.getExternalStorageDirectory() + Place_Home_AppCompact.Whtapp_status_saver_URI).listFiles();
        // When the folder is missing, the list stays empty and the message branch below runs.
        if (children != null) {
            for (File file : children) {
                // Subfolders are skipped, so only files reach the adapter.
                if (file.isFile()) {
                    files.add(file.getAbsolutePath());
                }
            }
        }
        // With no files the grid is hidden and the method returns before any adapter is set.
        if (files.size() == 0) {
            gridView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("There is no any saved stories");
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        // The "SavedScreen" string is passed to the adapter as given.
        gridView.setAdapter(new VideoThumbnailAdapter(this, files, "SavedScreen"));
    }
}
