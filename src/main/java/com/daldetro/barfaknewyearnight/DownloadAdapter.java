/*
 * Binds downloaded archive items to RecyclerView rows. Each row shows a thumbnail taken from the
 * item's local video file, a "title - part" label and the date, and opens VideoPlayerActivity when
 * tapped. The list passed in is held by reference, so callers change it and call
 * notifyDataSetChanged to refresh the rows.
 */
package com.daldetro.barfaknewyearnight;

import ProgressBar.ColorArcProgressBar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    private final Activity activity;
    /**
     * Static, so one listener is shared by all DownloadAdapter instances, and setting it on any
     * adapter replaces it for every other.
     */
    private static OnItemClickListener listener;
    private List<ArchiveItem> contactList;
    /**
     * Layout resource inflated for every row; its views must carry the ids DownloadViewHolder
     * looks up.
     */
    private int mSectionResourceId;


    public interface OnItemClickListener {
        void onItemClick(ArchiveItem item, Activity activity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        DownloadAdapter.listener = listener;
    }

    public DownloadAdapter(List<ArchiveItem> contactList, int _mSectionResourceId, Activity act) {
        this.contactList = contactList;
        this.mSectionResourceId = _mSectionResourceId;
        this.activity = act;

        Log.d("recycle", "consrator");
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mSectionResourceId, parent, false);
        Log.d("recycle", "onCreate");
        return new DownloadViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {

        final ArchiveItem ci = contactList.get(position);
        holder.bind(ci, activity, listener);

        // createVideoThumbnail decodes a frame from the file at the item's directory path. It
        // returns null when that fails, which leaves the image empty.
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(ci.get_url_directory(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        holder._icon_item.setImageBitmap(bmThumbnail);

        Typeface typeFaceTextView = Typeface.createFromAsset(activity.getAssets(), "fonts/irsans.ttf");
        holder._title_item.setTypeface(typeFaceTextView);
        holder._date_item.setTypeface(typeFaceTextView);

        // Example: title "Night" and part "3" show as "Night - 3"; the click handler builds the
        // same string for the player title.
        holder._title_item.setText(ci.get_title_item() + " - " + ci.get_part_item());
        holder._date_item.setText(ci.get_date_item());

        Log.d("recycle", "onBind: " + String.valueOf(position));

    }

    @Override
    public int getItemCount() {
        Log.d("recycle", "getItemcount: " + String.valueOf(contactList.size()));
        return contactList.size();
    }

    private void setProgressBarVisibility(ColorArcProgressBar _progress_bar_item, boolean isVisible) {
        // GONE also removes the bar from the layout, unlike INVISIBLE.
        _progress_bar_item.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    public static class DownloadViewHolder
            extends RecyclerView.ViewHolder {
        protected View view;
        protected ImageView _icon_item;
        protected TextView _title_item;
        protected TextView _date_item;

        public DownloadViewHolder(View itemv) {
            super(itemv);
            view = itemv;
            _icon_item = (ImageView) itemv.findViewById(R.id.thumbnailImageView);
            _title_item = (TextView) itemv.findViewById(R.id.titleVideoTextView);
            _date_item = (TextView) itemv.findViewById(R.id.dateVideoTextBox);

            Log.d("recycle", "ContactViewHolder: " + itemv.toString());
        }

        /**
         * Replaces any earlier click handler on the recycled row view, so a tap opens the item
         * last bound. The player gets the label as "TitleVideo" and the local path as "UrlVideo".
         */
        public void bind(final ArchiveItem item, final Activity activity, final DownloadAdapter.OnItemClickListener listener) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(activity, VideoPlayerActivity.class);
                    myIntent.putExtra("TitleVideo", item.get_title_item() + " - " + item.get_part_item()); //Optional parameters
                    myIntent.putExtra("UrlVideo", item.get_url_directory());
                    Log.d("urlvideo", item.get_url_directory());
                    activity.startActivity(myIntent);
                }
            });

        }
    }
}
