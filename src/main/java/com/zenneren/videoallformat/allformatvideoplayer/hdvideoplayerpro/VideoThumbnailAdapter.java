/*
 * Adapter that shows a thumbnail row for each media path, with a play icon on paths treated as
 * video. A video thumbnail is decoded directly from the file; any other path is handed to Glide.
 * Tapping a row opens Round_Status_AppCompact with the whole path list, the tapped position and
 * the status string given to the constructor.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoThumbnailAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by every instance; each new adapter replaces it with one from its
     * own activity.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    private ArrayList<String> mediaPaths;
    private String currentStatus;

    public VideoThumbnailAdapter(Activity activity, ArrayList<String> Imgarr, String mStatus) {
        this.context = activity;
        mediaPaths = Imgarr;
        currentStatus = mStatus;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mediaPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call; convertView is not used and the holder is never
        // stored on the row.
        ViewHolder holder = new ViewHolder();
        View rowView;
        rowView = inflater.inflate(R.layout.movie_play_item, null);
        holder.thumbnail = rowView.findViewById(R.id.iv_view1);
        holder.playIcon = rowView.findViewById(R.id.iv_play);

        holder.playIcon.setVisibility(View.GONE);

        // Any path containing ".mp4" anywhere counts as video. Everything else is loaded as an
        // image by Glide, scaled to the view off the UI thread. A failed load leaves the view empty.
        if (mediaPaths.get(position).contains(".mp4")) {
            holder.playIcon.setVisibility(View.VISIBLE);
            // Decodes the thumbnail synchronously on the calling thread. createVideoThumbnail
            // returns null when the file cannot be decoded, which leaves the image empty.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaPaths.get(position), MediaStore.Video.Thumbnails.MINI_KIND);
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            holder.playIcon.setVisibility(View.GONE);
            Glide.with(context).load(mediaPaths.get(position)).into(holder.thumbnail);
        }
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mVideoIntent = new Intent(context, Round_Status_AppCompact.class);
                // Passes the entire path list and the tapped index; position is final so the
                // listener captures this row's index.
                mVideoIntent.putExtra("ALLSTATUSURL", mediaPaths);
                mVideoIntent.putExtra("POSITION", position);
                mVideoIntent.putExtra("current_status", currentStatus);
                context.startActivity(mVideoIntent);
            }
        });

        return rowView;
    }

    /**
     * Only holds the two image views found in one row while getView fills them in.
     */
    public class ViewHolder {
        ImageView thumbnail;
        ImageView playIcon;
    }

}
