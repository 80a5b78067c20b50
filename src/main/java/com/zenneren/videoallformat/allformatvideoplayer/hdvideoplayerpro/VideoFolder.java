package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import java.util.ArrayList;

/**
 * One folder of videos: its name, its path and the videos directly inside it.
 */
public class VideoFolder {

    private String name;
    private String path;
    private boolean selected;
    public ArrayList<VideoItem> File_capacitor = new ArrayList<>();

    public VideoFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getname() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }
}
