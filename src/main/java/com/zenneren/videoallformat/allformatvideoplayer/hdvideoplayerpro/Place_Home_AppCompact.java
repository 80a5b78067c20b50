/*
 * Home screen for WhatsApp statuses, which opens the guidance screen on top on first run, while
 * the stored value is still "FirtsTime". When storage permission is granted, list_file_folder
 * walks the statuses folder recursively and appends matching media to three parallel lists.
 * StatusAdapter shows these as circles in a horizontal RecyclerView, and tapping one opens
 * Round_Status_AppCompact with the full lists and the tapped index. Without permission the screen
 * requests it, and onRequestPermissionsResult runs the same scan and adapter setup. The other
 * buttons open the privacy policy, Clear_Status_AppCompact, Save_Video_Status_AppCompact, the
 * guidance, the store page and a share sheet.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class Place_Home_AppCompact extends AppCompatActivity {


    /**
     * Replaced from preferences in onCreate; "FirtsTime" opens the guidance, and any other stored
     * value skips it.
     */
    String introStatus = "FirtsTime";
    public static final String VIDEOPLAYER_WHATSAPP_STATUS_URI = "/WhatsApp/Media/.Statuses";
    public static final String Whtapp_status_saver_URI = "/StatusSaver";
    /**
     * Used as the preferences file name, while introduce_my_key is the key inside it; this class
     * only reads the entry.
     */
    public static String MY_PREFS_INTRODUCTION = "FirtsTime";
    public static String introduce_my_key = "SharedPrefMe";
    @SuppressLint("StaticFieldLeak")
    public static TimePreferences mShare_Preference;
    /**
     * Parallel lists: index i in fileNames, filePaths and modifiedTimes describes the same file,
     * because list_file_folder appends to all three together.
     */
    ArrayList<String> fileNames;
    ArrayList<String> filePaths;
    ArrayList<Long> modifiedTimes;
    private Handler handler;
    // Reschedules itself every 10 seconds
    Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(repeatRunnable, 10000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_home_appcompact);


        SharedPreferences prefs = getSharedPreferences(MY_PREFS_INTRODUCTION, MODE_PRIVATE);
        // getString returns the "FirtsTime" default when the key is absent, so a fresh install
        // shows the guidance.
        if (prefs.getString(introduce_my_key, "FirtsTime") != null) {
            introStatus = prefs.getString(introduce_my_key, "FirtsTime");


        }


        if (introStatus.equals("FirtsTime")) {

            // The guidance screen starts on top of this one, while onCreate continues and builds
            // the home screen underneath.
            Intent intent = new Intent(this, Guidence_Screen_AppCompact.class);
            // "SPLASH" marks the automatic first-run launch; the how-to-use button passes "MAIN"
            // instead.
            intent.putExtra("INTRO", "SPLASH");
            startActivity(intent);

        }

        RecyclerView horizental_recycleview = findViewById(R.id.horizontal_rv);

        // The lists are created empty before scanning because list_file_folder only appends to
        // them.
        fileNames = new ArrayList<>();
        modifiedTimes = new ArrayList<>();
        filePaths = new ArrayList<>();
        PermissionHelper status_permition = new PermissionHelper(this);
        mShare_Preference = new TimePreferences(this);

        // Files are listed only if permission is already granted. After requestStoragePermission(),
        // onRequestPermissionsResult lists them once the user grants it.
        if (status_permition.hasStoragePermission()) {
            // The path is the external storage root followed by /WhatsApp/Media/.Statuses. If the
            // folder is missing, the lists stay empty and the row shows nothing.
            list_file_folder(new File(Environment.getExternalStorageDirectory() + VIDEOPLAYER_WHATSAPP_STATUS_URI));
            StatusAdapter adapter = new StatusAdapter();
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            horizental_recycleview.setLayoutManager(layoutManager);
            horizental_recycleview.setAdapter(adapter);


        } else {

            status_permition.requestStoragePermission();


        }


        LinearLayout btn_recent_loc_id = findViewById(R.id.recent_open);
        LinearLayout btn_saved_loc_id = findViewById(R.id.saved_open_layout);
        ImageView btn_how_to_use = findViewById(R.id.iv_how_touse);
        ImageView btn_rate_app = findViewById(R.id.iv_rateapp);
        ImageView btn_share_app = findViewById(R.id.share_im);
        ImageView iv_remove_ads = findViewById(R.id.iv_remove_ads);



        // Opens AppConstants.privacy_policy_video_player in a browser.
        iv_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.privacy_policy_video_player));
                startActivity(browserIntent);
            }
        });



        btn_recent_loc_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Intent in = new Intent(Place_Home_AppCompact.this, Clear_Status_AppCompact.class);
                startActivity(in);

            }
        });

        btn_saved_loc_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdHelper.getInstance();
                // When offline, the alert is shown and the saved screen still opens. When online,
                // the saved screen opens only from the ad callback, so it depends on AdHelper
                // calling callbackCall.
                if (!AdHelper.isInternetOn(Place_Home_AppCompact.this)) {
                    AdHelper.getInstance().alert(Place_Home_AppCompact.this);
                    Intent intent = new Intent(Place_Home_AppCompact.this, Save_Video_Status_AppCompact.class);
                    startActivity(intent);
                } else {

                    AdHelper.getInstance().displayInterstitial(Place_Home_AppCompact.this, new AdHelper.AdCallback() {
                        @Override
                        public void callbackCall() {

                            Intent intent = new Intent(Place_Home_AppCompact.this, Save_Video_Status_AppCompact.class);
                            startActivity(intent);
                        }
                    });
                }
            }

        });


        btn_how_to_use.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent in = new Intent(Place_Home_AppCompact.this, Guidence_Screen_AppCompact.class);
                in.putExtra("INTRO", "MAIN");
                startActivity(in);
            }
        });


        btn_rate_app.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                final String appPackageName = getPackageName();
                // Opens the store page for this app's own package id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });


        btn_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);

            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs only for request code 2 with the first permission granted; a denial leaves the row
        // without an adapter. The lists are still empty here because onCreate skipped the scan.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            list_file_folder(new File(Environment.getExternalStorageDirectory() + VIDEOPLAYER_WHATSAPP_STATUS_URI));
            RecyclerView horizental_recycleview = findViewById(R.id.horizontal_rv);
            horizental_recycleview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            horizental_recycleview.setAdapter(new StatusAdapter());
        }
    }


    /* ---------- Scan In Folder ---------------------------------- */
    public void list_file_folder(File dir) {

        // listFiles returns null when the path is not a readable directory, and the check below
        // treats that like an empty folder.
        File listFile[] = dir.listFiles();

        if (listFile != null && listFile.length > 0) {

            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {


                    // The scan goes depth-first into subfolders, so nested media is appended in
                    // the order listFiles returns it, which the platform does not sort.
                    list_file_folder(listFile[i]);
                } else if (listFile[i].isDirectory()) {

                    list_file_folder(listFile[i]);

                } else if (listFile[i].getAbsolutePath().contains(".mp4") || listFile[i].getAbsolutePath().contains(".gif") || listFile[i].getAbsolutePath().contains(".jpg") || listFile[i].getAbsolutePath().contains(".jpeg") || listFile[i].getAbsolutePath().contains(".png")) {
                    // A file reaches here when one of the extension strings appears anywhere in
                    // its absolute path, matched case-sensitively: "/s/clip.mp4.tmp" matches,
                    // while "/s/CLIP.MP4" does not.
                    fileNames.add(listFile[i].getName());
                    filePaths.add(listFile[i].getAbsolutePath());
                    modifiedTimes.add(listFile[i].lastModified());

                }

            }

        }

    }


    /*--------------- Model Adapter Class-----------*/

    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
        @Override
        public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.circle_view_horizental, parent, false);

            return new StatusViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final StatusViewHolder holder, @SuppressLint("RecyclerView") final int position) {




            // Any path containing ".mp4" gets a video frame; everything else is loaded by Glide,
            // scaled to the circle off the UI thread. A failed load leaves the circle blank.
            if (filePaths.get(position).contains(".mp4")) {

                // Runs on the UI thread during binding; a null thumbnail from an unreadable file
                // leaves the circle empty.
                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(filePaths.get(position),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                holder.status_icon.setImageBitmap(bmThumbnail);

            } else {
                Glide.with(Place_Home_AppCompact.this).load(filePaths.get(position)).into(holder.status_icon);
            }

            // The listener is recreated on every bind and captures the position of that bind.
            holder.status_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Place_Home_AppCompact.this, Round_Status_AppCompact.class);
                    // Passes both full lists, not just the tapped file, so the next screen can
                    // page through every status starting at POSITION; "MainScreen" keeps its
                    // download button visible.
                    intent.putExtra("ALLSTATUSURL", filePaths);
                    intent.putExtra("All_imagename", fileNames);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("current_status", "MainScreen");

                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // The item count follows filePaths, and the other two lists grow in step with it.
            return filePaths.size();
        }


        public class StatusViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView status_icon;


            StatusViewHolder(View itemView) {
                super(itemView);

                status_icon = itemView.findViewById(R.id.circle_iv_status);

            }
        }
    }


}
