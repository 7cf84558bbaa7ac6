/*
 * Binds a list of string maps, one per message, to RecyclerView rows inflated from a layout id
 * given by the caller. onBindViewHolder reads the image URL, title and main text from each map
 * with ServerDataBase keys. It loads the image with Picasso, applies the app font and passes the
 * map to the holder's bind, which sets the row's click action. A click goes to the listener set
 * with setOnItemClickListener when there is one; otherwise it opens ShowAdvertisingActivity with
 * the map's id.
 */
package com.daldetro.barfaknewyearnight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import server.ServerDataBase;

/**
 * Adapts a list of {@link java.util.HashMap} messages
 * to a RecyclerView using MessageAdapter.MessageViewHolder.
 */
public  class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Backing list read by position. The adapter keeps the caller's list object, so later changes
     * to it appear only after the adapter is notified.
     */
    private List<HashMap<String, String>> contactList;
    // item layout resource id
    private int mSectionResourceId;
    /**
     * Static, so one listener is shared by all instances; setting it on any adapter changes the
     * clicks in every list.
     */
    private static OnItemClickListener listener;
    private Activity activity;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }


    public MessageAdapter(List<HashMap<String, String>> contactList, int _mSectionResourceId, Activity activity) {
        this.contactList = contactList;
        this.mSectionResourceId = _mSectionResourceId;
        this.activity = activity;
        Log.d("recycle", "consrator");
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.

                from(parent.getContext()).

                inflate(mSectionResourceId, parent, false);
        Log.d("recycle", "onCreate");

        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        HashMap<String, String> ci = contactList.get(position);

        holder.bind(ci, activity, listener);

        Log.d("picaso", ci.get(ServerDataBase.URLIMAGE));
        try {
            // Picasso rejects some paths with IllegalArgumentException. It is caught so binding
            // continues, and the icon is cleared so a recycled view does not keep its previous image.
            RequestCreator picasso_pic = Picasso.with(activity).load(ci.get(ServerDataBase.URLIMAGE));
            // Loads asynchronously into the icon; on a recycled row the new request takes over the
            // view.
            picasso_pic.into(holder._icon_item);
        }catch(IllegalArgumentException ex){
            // invalid image url: no image
            Picasso.with(activity).cancelRequest(holder._icon_item);
            holder._icon_item.setImageDrawable(null);
        }

        // The same asset font is applied to all three text views of the row on each bind.
        Typeface typeFaceTextView = Typeface.createFromAsset(activity.getAssets(), MainActivity.FONTS_APP);
        // set custom font
        holder._title_item.setTypeface(typeFaceTextView);
        holder._main_text_item.setTypeface(typeFaceTextView);
        holder._date_item.setTypeface(typeFaceTextView);


        //Set text to each TextView of the item
        holder._title_item.setText(ci.get(ServerDataBase.TITLE));
        holder._main_text_item.setText(ci.get(ServerDataBase.MAINTEXT));
        // The date view is cleared on each bind, so a recycled row never keeps a date from its
        // previous item.
        holder._date_item.setText("");
        Log.d("recycle", "onBind: "+String.valueOf(position));

    }

    @Override
    public int getItemCount() {
        Log.d("recycle", "getItemcount: "+String.valueOf(contactList.size()));
        return contactList.size();

    }

    /**
     * Holds the row's views, looked up once per inflated layout, and the row root that receives
     * clicks.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {


        protected CircleImageView _icon_item;
        protected  TextView _title_item ;
        protected TextView _main_text_item;
        protected TextView _date_item;


        protected View view;

        public MessageViewHolder(View itemv) {
            super(itemv);
            _icon_item = (CircleImageView)itemv.findViewById(R.id.iconMsgCircleView);
            _title_item = (TextView)itemv.findViewById(R.id.titleMsgTextView);
            _main_text_item = (TextView)itemv.findViewById(R.id.mainTextMsgTextView);
            _date_item = (TextView)itemv.findViewById(R.id.dateMsgTextView);

            view = itemv;
        }

        /**
         * Called on each bind, so the click listener is replaced with one that captures the
         * current item; a recycled row therefore never opens its previous item.
         */
        public void bind(final HashMap<String, String> item, final Activity activity, final OnItemClickListener listener){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener set on the adapter takes the click in place of the default
                    if (listener != null) {
                        listener.onItemClick(item, activity);
                        return;
                    }
                    //Open ShowAdvertisingActivity

                    Intent showAdvertising = new Intent(activity, ShowAdvertisingActivity.class);
                    // after select send id to ShowAdvertising Activity
                    showAdvertising.putExtra(ShowAdvertisingActivity.ID_DATA, Integer.parseInt(item.get(ServerDataBase.ID)));
                    activity.startActivity(showAdvertising);
                }
            });
        }


    }

    /**
     * Takes the place of the default open-details action for row clicks; it receives the clicked
     * row's map and the adapter's activity.
     */
    public interface OnItemClickListener {
        void onItemClick(HashMap<String,String> item, Activity activity);
    }

}
