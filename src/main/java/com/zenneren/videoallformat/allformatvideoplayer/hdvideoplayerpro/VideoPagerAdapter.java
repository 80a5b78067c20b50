/*
 * Pager adapter that builds one page per path, showing an image file in an ImageView and anything
 * else in a VideoView with playback controls. Pages are inflated on demand and added to the
 * container. The page view itself serves as the pager's key object, which destroyItem removes
 * again.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import java.net.URLConnection;
import java.util.ArrayList;

public class VideoPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> paths;
    /**
     * Starts as the constructor's position and is overwritten by each page instantiateItem builds.
     * It therefore holds the last built page, which the pager may build ahead of the one on
     * screen.
     */
    private int position;

    public VideoPagerAdapter(final Context context, final ArrayList<String> paths, final int position) {
        this.context = context;
        this.paths = paths;
        this.position = position;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.play_video_display, container, false);

        ImageView imageView = itemView.findViewById(R.id.iv_image_pager);
        VideoView videoView = itemView.findViewById(R.id.iv_video);
        this.position = position;
        // Paths whose extension names an image type, in any case, are decoded as a bitmap; all
        // others, such as "clip.MP4" or "clip.mkv", are played as video.
        String type = URLConnection.guessContentTypeFromName(paths.get(position).toLowerCase());
        if (type != null && type.startsWith("image/")) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // decodeFile returns null when the file cannot be decoded, which leaves the ImageView
            // empty.
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
            imageView.setImageBitmap(bitmap);
        } else {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // The video is given controls and moved to 100 ms, but it is not started here.
            videoView.setVideoPath(paths.get(position));
            videoView.setMediaController(new MediaController(context));
            videoView.seekTo(100);
            videoView.requestFocus();
        }
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The cast requires the root of the inflated page layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object ;
    }

}
