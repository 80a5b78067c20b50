/*
 * Plain mutable record for one video as read from the media store. It holds path, id, title, size
 * and duration as strings, an optional thumbnail bitmap, and the parent folder's name and full
 * path.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.graphics.Bitmap;

public class VideoItem {

    private String path;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    private String size;
    private String title;
    private String duration;
    private String id;

    private Bitmap icon;

    private String parentFolder;

    /**
     * The full parent directory path; the folder reload compares it with a folder's path to pick
     * that folder's videos.
     */
    private String parentPath;

    /**
     * Never returns null: a missing duration reads as an empty string.
     */
    public String getDuration() {
        return (duration == null ? "" : duration);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideo_parentFolder() {
        return parentFolder;
    }

    public void setVideo_parentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    public String getParent_path() {
        return parentPath;
    }

    public void setParent_path(String parent_path) {
        this.parentPath = parent_path;
    }
}
