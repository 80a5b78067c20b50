/*
 * Shows a list of videos in a RecyclerView, lets the user narrow it by a text query, and offers
 * share, delete, rename and details actions from a popup menu on each row. The constructor points
 * both the full list and the static displayed list at the caller's list. The filter reads the full
 * list and replaces the displayed list. Binding, item count and every menu action read the
 * displayed list by position. Row taps reach the outside only through a listener registered with
 * Item_set_Click_Listener; until one is set, tapping a card does nothing.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.Glide;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements Filterable {

    /**
     * The unfiltered list. Filtering always searches it, and delete_item removes from it as well
     * as from the displayed list.
     */
    private ArrayList<VideoItem> videoListAll;
    /**
     * Static and shared by every adapter instance. The constructor points it at the same list
     * object as videoListAll, the caller's list.
     */
    public static ArrayList<VideoItem> video_file_Filter_distributor;
    private TimeFormatter timeFormatter = new TimeFormatter();
    /**
     * Set on every bind, so it holds the position most recently bound, not the row the user acted
     * on; only the rename log at the end of the OK handler reads it.
     */
    private int position;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Filled when the rename dialog opens, to prefill the edit box; the OK handler works out the
     * name again from the path instead of reading this field.
     */
    private String currentFileName;

    /**
     * No copy is made: both fields refer to the caller's list, so removals made here show up in
     * that list too. Because the displayed list is static, creating another adapter replaces what
     * every existing adapter displays.
     */
    public VideoListAdapter(Context context, ArrayList<VideoItem> videoList) {
        this.context = context;
        videoListAll = videoList;
        video_file_Filter_distributor =videoList;

    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; the framework runs performFiltering on a worker
        // thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching ignores case because both the query and each field are lowercased; for
                // example "CLIP" matches the path "/sdcard/clip.mkv". A null constraint throws
                // here, since toString is called on it.
                String charString = constraint.toString().toLowerCase();
                ArrayList<VideoItem> result;

                // An empty query restores the full list itself, not a copy. This runs on a
                // background thread, so the shown list changes only in publishResults.
                if (charString.isEmpty()) {
                    result =videoListAll;
                } else {
                    ArrayList<VideoItem> filteredList = new ArrayList<>();
                    for (VideoItem row : videoListAll) {

                        // match on title or path
                        if (row.getTitle().toLowerCase().contains(charString) || row.getPath().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }

                    result =filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores an ArrayList<VideoItem> in
                // values.
                video_file_Filter_distributor = (ArrayList<VideoItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns row taps back into no-ops.
     */
    public void Item_set_Click_Listener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void delete_item(int position) {
        // Throws IndexOutOfBoundsException for a position outside the displayed list. The delete
        // handler catches it. The item also leaves the full list, so clearing a filter does not
        // bring it back.
        videoListAll.remove(video_file_Filter_distributor.remove(position));
    }

    /**
     * Non-static inner class, so it can read the adapter's click listener; the view lookups run
     * once per holder and are reused across binds.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView durationView;
        private ImageView thumbnailView;
        private ImageView moreButton;
        private CardView cardView;

        VideoViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.video_title_tv);
            durationView = view.findViewById(R.id.tv_videotime);
            thumbnailView = view.findViewById(R.id.iv_video_img);
            moreButton = view.findViewById(R.id.more_iv);
            cardView = view.findViewById(R.id.cv_cardView);
            // Only the card forwards taps to onClick; the more button gets its own listener in
            // onBindViewHolder.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is
                // pending, and that value is passed on unchanged.
                itemClickListener.onItemClick(getAdapterPosition());
                titleView.setTextColor(Color.parseColor("#4285F4"));
                durationView.setTextColor(Color.parseColor("#4285F4"));
                // restore the default colors after a short highlight
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setTextColor(Color.parseColor("#000000"));
                        durationView.setTextColor(Color.parseColor("#ffffff"));
                    }
                }, 1000);
            }
        }
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_video, parent, false);
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            this.position = position;
            // Reads the displayed list, so with an active filter a position counts only matching
            // videos.
            VideoItem videoItem = video_file_Filter_distributor.get(position);
            holder.titleView.setText(videoItem.getTitle());
            // A duration that is missing or not a number shows blank; the thumbnail and the menu
            // listener are still set for that row.
            try {
                holder.durationView.setText(timeFormatter.milisecound_to_timer_utils(Long.parseLong(videoItem.getDuration())));
            } catch (NumberFormatException e) {
                holder.durationView.setText("");
            }
            Glide.with(context)
                    .load(videoItem.getPath())
                    .into(holder.thumbnailView);
            // The listener captures this bind's position; the notifyDataSetChanged calls after
            // delete and rename rebind every row, which refreshes the captured index.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //creating a popup menu
                    showPopupMenu(view, position);
                }
            });
        } catch (Exception e) {
            // Any failure while binding is only printed, which leaves the row with whatever the
            // holder showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the RecyclerView shows only the rows that passed the
        // filter.
        return video_file_Filter_distributor.size();
    }

    /**
     * position indexes the displayed list, and each action reads the item at that index when the
     * menu item is chosen, not when the menu is built.
     */
    private void showPopupMenu(View view, int position){
        //creating a popup menu
        PopupMenu popup;
        popup = new PopupMenu(context, view);
        // force the popup to show icons via reflection
        try {
            // Looks for the private field mPopup by name and calls setForceShowIcon(true) on it;
            // if the field or method is absent, the exception is caught and the menu still shows,
            // just without forced icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_video_list, popup.getMenu());
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Share sends a content URI instead of a file path; the authority packageName
                    // + ".provider" has to match a FileProvider declared in the app manifest, or
                    // getUriForFile throws.
                    case R.id.share_im:
                        String path = video_file_Filter_distributor.get(position).getPath();
                        File file = new File(path);
                        Intent intent = new Intent(Intent.ACTION_SEND);

                        // putting uri of video to be shared
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                        // adding text to share
                        intent.putExtra(Intent.EXTRA_TEXT, video_file_Filter_distributor.get(position).getTitle());

                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("video/*");

                        // let the receiving app read the shared uri
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(intent, "Share images..."));
                        return true;

                    case R.id.im_delete:
                        // Nothing is deleted until the user confirms with YES.
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                        dialog.setIcon(R.mipmap.ic_launcher);
                        dialog.setMessage("Are you sure you want to im_delete?");
                        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                                try {
                                    String deletePath = video_file_Filter_distributor.get(position).getPath();
                                    File fdelete = new File(deletePath);
                                    // A path whose file is already gone skips the delete call but
                                    // still falls through to the scan and row removal; a failed
                                    // delete returns early and keeps the row.
                                    if (fdelete.exists()) {

                                        if (fdelete.delete()) {
                                            Toast.makeText(context, "file Deleted :" + deletePath, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "file not Deleted :" + deletePath, Toast.LENGTH_SHORT).show();
                                            return;

                                        }
                                    }

                                    // Tells the media scanner to recheck the path so the media
                                    // store drops the entry; no MIME type and no completion
                                    // callback are given.
                                    MediaScannerConnection.scanFile(context,
                                            new String[]{deletePath}, null, null);

                                    // Removes the row from the displayed and the full list.
                                    delete_item(position);
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        });
                        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();

                            }
                        });
                        dialog.show();
                        return true;


                    // Rename shows a custom dialog prefilled with the file name minus its
                    // extension; the actual rename happens only when OK is tapped.
                    case R.id.im_rename:
                        try {
                            final Dialog renameDialog = new Dialog(context);
                            renameDialog.setContentView(R.layout.rename_dialog_view);
                            renameDialog.setCanceledOnTouchOutside(true);
                            renameDialog.show();
                            final EditText edt = renameDialog.findViewById(R.id.et_edit);
                            final Button cancel = renameDialog.findViewById(R.id.btn_cancel);
                            final Button ok = renameDialog.findViewById(R.id.btn_ok);
                            // Keeps everything from the last "/" onward, then drops the slash. For
                            // example, "/sdcard/Movies/clip.mkv" gives "/clip.mkv" and then
                            // "clip.mkv". A name with no "." is shown whole.
                            currentFileName = video_file_Filter_distributor.get(position).getPath().substring(video_file_Filter_distributor.get(position).getPath().lastIndexOf("/"), video_file_Filter_distributor.get(position).getPath().length());
                            currentFileName = currentFileName.substring(1);
                            edt.setText(currentFileName.lastIndexOf(".") < 0 ? currentFileName : currentFileName.substring(0, currentFileName.lastIndexOf(".")));


                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // Works out the name again from the item's current path, the
                                    // same way the dialog prefill did.
                                    String fileName = video_file_Filter_distributor.get(position).getPath().substring(video_file_Filter_distributor.get(position).getPath().lastIndexOf("/"), video_file_Filter_distributor.get(position).getPath().length()).substring(1);
                                    Log.i("Current file name", fileName);

                                    File original = new File(video_file_Filter_distributor.get(position).getPath());

                                    // Rebuilding from parent plus name gives the same file as
                                    // original; both files sit in the same directory, so the
                                    // rename only changes the name.
                                    File from = new File(original.getParent(), fileName);

                                    // The new name keeps the old extension. For example, "clip.mkv"
                                    // renamed to "trip" becomes "trip.mkv".
                                    File to = new File(original.getParent(), edt.getText().toString() + (fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."))));

                                    // If the target already exists, nothing is renamed and the
                                    // exception below, thrown and caught at once, is shown.
                                    if(!to.exists()){
                                        // renameTo returns false without throwing when the rename
                                        // fails, so the failure shows only as the toast.
                                        if (from.renameTo(to)){
                                            Toast.makeText(context, "File im_rename Successfully!", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(context, "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        try {
                                            throw new IOException("File Already Exist");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                                        }

                                    }
                                    Log.i("Directory is", original.getParent());
                                    // Logs the path at the last bound position, which may not be
                                    // the row being renamed.
                                    Log.i("Default path is", video_file_Filter_distributor.get(VideoListAdapter.this.position).getPath());
                                    Log.i("From path is", from.toString());
                                    Log.i("To path is", to.toString());
                                    renameDialog.dismiss();

                                    //For reloading the device storage
                                    TrackLoader._getTrackList(context);
                                    notifyDataSetChanged();
                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    renameDialog.dismiss();
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // break leads to return false, while share, delete and details return
                        // true.
                        break;
                    case R.id.im_detail:
                        // A size or duration that is missing or not a number shows blank.
                        String f_size = "", f_duration = "";
                        try {
                            f_size = formatFileSize(Long.parseLong(video_file_Filter_distributor.get(position).getSize()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            f_duration = formatDuration(Long.parseLong(video_file_Filter_distributor.get(position).getDuration()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        final TextView nametv, locationtv, durationtv, sizetv, oktv;
                        // A new details dialog is built each time; the OK text dismisses it.
                        final Dialog mDialog = new Dialog(context);
                        mDialog.setContentView(R.layout.video_details_appcompact);

                        oktv = mDialog.findViewById(R.id.ok_tv);
                        nametv = mDialog.findViewById(R.id.name_tv);
                        locationtv = mDialog.findViewById(R.id.location_tv);
                        durationtv = mDialog.findViewById(R.id.duration_tv);
                        sizetv = mDialog.findViewById(R.id.size_tv);

                        nametv.setText(video_file_Filter_distributor.get(position).getTitle());
                        locationtv.setText(video_file_Filter_distributor.get(position).getPath());
                        durationtv.setText(f_duration);
                        sizetv.setText(f_size);
                        oktv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });

                        mDialog.show();

                        return true;

                    // Any other menu id is reported as not handled.
                    default:
                        break;
                }
                return false;
            }
        });
        //displaying the popup
        popup.show();

    }

    /**
     * Picks the largest 1024-based unit not above the size and keeps at most one decimal. For
     * example, 1536 gives digitGroups 1 and 1536 / 1024 = 1.5, so "1.5 KB"; 500 gives "500 B";
     * zero or negative gives "0".
     */
    private static String formatFileSize(long size) {


        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // log base 1024 of size, truncated: below 1024 this is 0, from 1024 up to 1048575 it is 1,
        // and so on.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

    }

    /**
     * Formats milliseconds as hh:mm:ss, each field two digits. For example, 3725000 ms is 1 hour,
     * 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, giving "01:02:05".
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(long millis) {

        // Hours are taken modulo 24, so 25 hours shows as 01.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis) % 24;

        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60;

        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);

    }


}
