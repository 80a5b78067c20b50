package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The screen after the splash. Once storage permission is granted it lists the folders that hold
 * videos; a tap opens that folder's videos and the button opens the status saver.
 */
public class Control_Folder_AppCompact extends AppCompatActivity implements FolderAdapter.ItemClickListener {
    RecyclerView recyclerView;
    private FolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_folder_appcompact);
        recyclerView = findViewById(R.id.folder_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EditText searchEditText = findViewById(R.id.et_search);

        // PermissionHelper requests with code 2; onRequestPermissionsResult lists the folders
        // once the user grants it.
        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (permissionHelper.hasStoragePermission()) {
            list_folders();
        } else {
            permissionHelper.requestStoragePermission();
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // No adapter exists until the folders are listed.
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        findViewById(R.id.btn_status_saver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Control_Folder_AppCompact.this, Place_Home_AppCompact.class));
            }
        });
    }

    /**
     * Groups the media store's videos by parent folder, in the order the folders are first seen.
     */
    public void list_folders() {
        LinkedHashMap<String, VideoFolder> folders = new LinkedHashMap<>();
        for (VideoItem item : TrackLoader._getTrackList(this)) {
            VideoFolder folder = folders.get(item.getParent_path());
            if (folder == null) {
                folder = new VideoFolder(item.getVideo_parentFolder(), item.getParent_path());
                folders.put(item.getParent_path(), folder);
            }
            folder.File_capacitor.add(item);
        }
        adapter = new FolderAdapter(this, new ArrayList<>(folders.values()), this);
        adapter.set_ItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            list_folders();
        }
    }

    /**
     * The position indexes FolderAdapter.Filter_item_player_list, which follows the search filter.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, Spacify_Video_List_AppCompact.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
