/*
 * Shows video folders in a searchable RecyclerView, one row per folder with its name and video
 * count. The full list stays in items, while rows come from the static Filter_item_player_list,
 * which each filter result replaces. Other screens read that same static list by the row position
 * passed to the click listener, so the position matches the list the user saw when the row was
 * bound. A click briefly recolors the row's texts.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> implements Filterable {

    /**
     * Static and shared across screens: it starts as the same object as items and is swapped on
     * each filter publish, so it holds whatever the most recent adapter last showed.
     */
    public static ArrayList<VideoFolder> Filter_item_player_list;
    int selectedPosition = -1;
    private ArrayList<VideoFolder> items;
    private Context context;
    private ItemClickListener itemClickListener;
    private TimeFormatter timeFormatter = new TimeFormatter();

    /**
     * Both lists start as the caller's list object, so an empty query later restores that same
     * object rather than a copy.
     */
    public FolderAdapter(Context context, ArrayList<VideoFolder> items, final Control_Folder_AppCompact playerActivity) {
        this.context = context;
        this.items = items;
        Filter_item_player_list = items;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                ArrayList<VideoFolder> result;
                if (charString.isEmpty()) {
                    result = items;
                } else {
                    ArrayList<VideoFolder> filteredList = new ArrayList<>();
                    for (VideoFolder v : items) {
                        if (v.getname().toLowerCase().contains(charString) ||
                                v.getPath().toLowerCase().contains(charString)) {
                            filteredList.add(v);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // performFiltering runs on a background thread, so the shown list is left alone
                // here. publishResults assigns it on the UI thread before notifying.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the static list changes what other screens read by position, not only
                // this adapter's rows.
                Filter_item_player_list = (ArrayList<VideoFolder>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void set_ItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        selectedPosition = position;
        VideoFolder item = Filter_item_player_list.get(position);
        holder.Title_tv.setText(item.getname());
        // The count comes from the folder's File_capacitor list, so a folder holding 3 videos
        // shows "3 video".
        holder.textview_time.setText(item.File_capacitor.size() + " video");
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing and the row is not recolored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                    holder.Title_tv.setTextColor(Color.parseColor("#4285F4"));
                    holder.textview_time.setTextColor(Color.parseColor("#4285F4"));
                    // After 1000 ms both texts switch to the second color. The Handler is created
                    // here on the main thread, so the reset runs there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.Title_tv.setTextColor(Color.parseColor("#000000"));
                            holder.textview_time.setTextColor(Color.parseColor("#000000"));
                        }
                    }, 1000);
                }
            }
        });
        Log.e("selection", "" + Filter_item_player_list.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not items, so that list must be non-null whenever the adapter
        // is attached.
        return Filter_item_player_list.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout cardView;
        public TextView Title_tv, textview_time;
        ViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_cardView);
            Title_tv = itemView.findViewById(R.id.video_title_tv);
            textview_time = itemView.findViewById(R.id.tv_videotime);
        }
    }
}
