/*
 * Screen that lists the videos of one folder, chosen by the "position" extra, which indexes the
 * static FolderAdapter.Filter_item_player_list. The folder's video list is shared by reference
 * through the static Video_file_list_distributor and shown by a VideoListAdapter. Creation, swipe
 * refresh and leaving search each rebuild that adapter from the folder's current list, which also
 * drops any search filter. The refresh button rescans the media store in a background task and
 * stores the result back into the folder. Tapping a video opens the player.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Spacify_Video_List_AppCompact extends BaseActivity implements VideoListAdapter.OnItemClickListener {

    /**
     * Static so the player screen can read it. It is the folder's own File_capacitor object, and a
     * reload points both at the new list.
     */
    public static ArrayList<VideoItem> Video_file_list_distributor;
    RecyclerView recyclerView;
    RelativeLayout searchLayout, toolbarLayout;
    /**
     * position is the folder index from the intent, defaulting to 0; selectedPosition is the last
     * tapped video index.
     */
    int position, selectedPosition;
    ImageView backButton, backButton1, refreshButton, searchButton, closeButton, searchItButton;
    TextView titleView;
    EditText searchEditText;
    /**
     * Each rebuild replaces this with a new instance, so the click listener must be set again
     * every time.
     */
    private VideoListAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created by the refresh button and dismissed by LoadVideosTask; onDestroy cancels it if it is
     * still showing.
     */
    ProgressDialog progressDialog;
    @Override
    protected int getLayoutResId() {
        return R.layout.spacify_video_list_appcompact;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The base class has already set the layout and bound views, so the lookups below find
        // them.
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.list_rv);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_image);
        backButton1 = findViewById(R.id.iv_back1);
        refreshButton = findViewById(R.id.iv_refresh);
        searchButton = findViewById(R.id.iv_search);
        closeButton = findViewById(R.id.iv_close);
        searchItButton = findViewById(R.id.iv_search_it);
        searchEditText = findViewById(R.id.et_search);
        searchLayout = findViewById(R.id.rl_serach);
        toolbarLayout = findViewById(R.id.rl_toolbar);

        swipeRefreshLayout = findViewById(R.id.str_swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        if (AdHelper.isInternetOn(this)) {
            loadBannerAd();
        }
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // When no folder list exists yet, no adapter is set, and search and refresh have nothing
        // to act on.
        if (FolderAdapter.Filter_item_player_list != null) {
            Video_file_list_distributor = FolderAdapter.Filter_item_player_list.get(position).File_capacitor;
            adapter = new VideoListAdapter(this, Video_file_list_distributor);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.Item_set_Click_Listener(this);
            titleView.setText(FolderAdapter.Filter_item_player_list.get(position).getname());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Clearing the text also fires the watcher below, which passes an empty query to the
        // adapter's filter.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        backButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
            }
        });

        // Each change filters the current adapter, which is null when no folder list existed at
        // creation.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(Spacify_Video_List_AppCompact.this);
                progressDialog.setMessage("Refreshing...");
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.show();
                // The scan starts 2500 ms after the dialog appears. Any exception thrown while
                // starting the task is shown as a toast with its text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new LoadVideosTask().execute();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2500);
            }
        });

        // Swipe refresh does not rescan. It rebuilds the list from the folder's current
        // File_capacitor, which a finished reload has already replaced.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (position >= 0 && FolderAdapter.Filter_item_player_list != null) {
                    Video_file_list_distributor = FolderAdapter.Filter_item_player_list.get(position).File_capacitor;
                    adapter = new VideoListAdapter(Spacify_Video_List_AppCompact.this, Video_file_list_distributor);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    adapter.Item_set_Click_Listener(Spacify_Video_List_AppCompact.this);
                    titleView.setText(FolderAdapter.Filter_item_player_list.get(position).getname());
                }
                // Stops the spinner in every case, even when nothing was rebuilt.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    // Reloads the shown folder's videos in the background, shows them, then closes the refresh
    // dialog.
    @SuppressLint("StaticFieldLeak")
    private class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<VideoItem> doInBackground(Void... params) {
            // Rereads the media store and keeps the videos whose parent is the shown folder.
            String folderPath = FolderAdapter.Filter_item_player_list.get(position).getPath();
            ArrayList<VideoItem> items = new ArrayList<>();
            for (VideoItem item : TrackLoader._getTrackList(Spacify_Video_List_AppCompact.this)) {
                // This is an exact string match, so videos in subfolders of the shown folder are
                // left out, and an item with a null parent path never matches.
                if (folderPath.equals(item.getParent_path())) {
                    items.add(item);
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoItem> items) {
            // The folder keeps the new list too, so a later swipe refresh shows the same videos.
            Video_file_list_distributor = FolderAdapter.Filter_item_player_list.get(position).File_capacitor = items;
            // A fresh adapter drops any active search filter; the layout manager set earlier is
            // kept.
            adapter = new VideoListAdapter(Spacify_Video_List_AppCompact.this, Video_file_list_distributor);
            recyclerView.setAdapter(adapter);
            adapter.Item_set_Click_Listener(Spacify_Video_List_AppCompact.this);
            dismissDialog(items);
        }

        /**
         * Called only from onPostExecute. It expects progressDialog to hold the dialog the refresh
         * button created, and it closes that dialog only after the new list is on screen.
         */
        protected void dismissDialog(ArrayList<VideoItem> items) {
            super.onPostExecute(items);
            progressDialog.dismiss();
        }

    }
    /**
     * Cancels a still-showing refresh dialog so it is not left attached to a finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * The player receives the tapped index with action "video_folder"; the list this screen showed
     * stays available in Video_file_list_distributor.
     */
    @Override
    public void onItemClick(int i) {
        selectedPosition = i;
        Intent in = new Intent(this, Show_Video_Player_AppCompact.class);
        in.setAction("video_folder");
        in.putExtra("position", selectedPosition);
        startActivity(in);
    }

    /**
     * With search open, Back closes search and rebuilds the full folder list instead of leaving.
     * Otherwise it reports RESULT_OK to the caller and closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            if (position >= 0 && FolderAdapter.Filter_item_player_list != null) {
                Video_file_list_distributor = FolderAdapter.Filter_item_player_list.get(position).File_capacitor;
                adapter = new VideoListAdapter(this, Video_file_list_distributor);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.Item_set_Click_Listener(this);
                titleView.setText(FolderAdapter.Filter_item_player_list.get(position).getname());
            }
            swipeRefreshLayout.setRefreshing(false);
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The ad unit id is stored under "banner" and is empty if unset. The container is hidden when
     * loading fails, with the error code logged, and shown once an ad loads.
     */
    private void loadBannerAd() {
        String bannerAdId = AdPreferences.getString_ads(this, "banner", "");
        AdRequest adRequest = AdRequestHolder.getI().my_request();
        final RelativeLayout adContainer = findViewById(R.id.rl_adView);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerAdId);
        mAdView.loadAd(adRequest);
        adContainer.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adContainer.setVisibility(View.GONE);
                Log.e("error", "" + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }
}
