/*
 * Binds a list of ScheduleItem rows to a RecyclerView, showing a channel icon, the title with its
 * part, the date and an alarm toggle for each row. Tapping the toggle flips the item's alarm flag
 * in memory and hands the item to UpdateDataBase to persist. It then builds a SetTimeAlarm, which
 * reschedules the system alarm and shows a snackbar describing the new state. Row taps go to one
 * listener held in a static field, which every adapter instance shares.
 */
package com.daldetro.barfaknewyearnight;

import ButtonAnimation.ButtonView;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    private List<ScheduleItem> contactList;
    private int mSectionResourceId;
    private Activity activity;
    /**
     * Static, so the last setOnItemClickListener call on any adapter decides which listener the
     * rows of all instances report to.
     */
    private static OnItemClickListener listener;
    private RecyclerView recyclerView;

    public void setOnItemClickListener(OnItemClickListener listener) {
        ScheduleAdapter.listener = listener;
    }


    public ScheduleAdapter(List<ScheduleItem> contactList, int _mSectionResourceId, Activity activity, RecyclerView recyclerView) {
        this.contactList = contactList;
        this.mSectionResourceId = _mSectionResourceId;
        this.activity = activity;
        this.recyclerView = recyclerView;
        Log.d("recycle", "consrator");
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the resource id given to the constructor.
        View itemView = LayoutInflater.    from(parent.getContext()).
                inflate(this.mSectionResourceId, parent, false);

        Log.d("recycle", "onCreate");
        return new ScheduleViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ScheduleViewHolder holder, final int position) {
        ScheduleItem ci = contactList.get(position);
        // The channel char must be a digit from '1' upward. For example, '3' has numeric value 3
        // and selects index 2 of ArchiveFragment.Titles, whose entry is parsed as an int resource
        // id for the icon. A non-digit gives -1 and so index -2, which throws.
        holder._icon_item.setImageResource(Integer.parseInt(ArchiveFragment.Titles[Character.getNumericValue(ci.get_channel()) - 1].toString()));
        // The font is read from assets again on every bind.
        Typeface typeFaceTextView = Typeface.createFromAsset(activity.getAssets(), "fonts/irsans.ttf");
        holder._title_item.setTypeface(typeFaceTextView);
        holder._date_item.setTypeface(typeFaceTextView);
        holder._title_item.setText(ci.get_title_item() + " - " + ci.get_part_item());
        holder._date_item.setText(ci.get_date_item());


        holder._alarm_item.setImageButtonViewResource(ci.is_alarm());
        holder._alarm_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s;
                // The view and the model are both set from the same current value before either
                // changes, so they end up in the same flipped state.
                holder._alarm_item.setCheckView(!contactList.get(position).is_alarm());
                contactList.get(position).set_alarm(!contactList.get(position).is_alarm());
                holder._alarm_item.onClick(v);
                // Persists the changed schedule item, with an empty ArchiveItem passed in the
                // other item slot.
                new UpdateDataBase(activity, 1, new ArchiveItem(), contactList.get(position)).execute();

                // Checked after the flip, so the message describes the new state: the enabled text
                // when the alarm is now on, the disabled text when it is now off.
                if (contactList.get(position).is_alarm())
                    s = holder._title_item.getText().toString() + " برای هشدار تنظیم شد.";
                else
                    s = "هشدار " + holder._title_item.getText().toString() + " غیر فعال شد.";

                // Created only for its side effects: its constructor rescans the database for the
                // alarm to schedule and shows the message as a snackbar on the list.
                new SetTimeAlarm(activity, recyclerView, s);
            }
        });
        Log.d("recycle", "onBind: " + String.valueOf(position));
    }


    @Override
    public int getItemCount() {
        Log.d("recycle", "getItemcount: " + String.valueOf(this.contactList.size()));
        return this.contactList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }


    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        protected ImageView _icon_item;
        protected TextView _title_item;
        protected TextView _date_item;
        protected ButtonView _alarm_item;


        public ScheduleViewHolder(final View itemv) {
            super(itemv);
            _icon_item = (ImageView) itemv.findViewById(R.id.iconItemImageView);
            _title_item = (TextView) itemv.findViewById(R.id.titleItemTextView);
            _date_item = (TextView) itemv.findViewById(R.id.timeItemTextView);
            _alarm_item = (ButtonView) itemv.findViewById(R.id.alarmItemImageBtn);

            itemv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition gives the row's laid-out position at click time, not
                        // the position it had when the holder was built.
                        listener.onItemClick(itemv, getLayoutPosition());
                    }
                }
            });
            Log.d("recycle", "ContactViewHolder: " + itemv.toString());

        }
    }

}
