/*
 * Shows a list of ScheduleItem rows in a RecyclerView, filling each row's channel icon, title and
 * alarm toggle. onCreateViewHolder inflates the row layout and builds a ScheduleViewHolder, which
 * looks up the four row views once. onBindViewHolder then fills those views from contactList at
 * the given position. Tapping the alarm toggle flips the item's alarm flag and writes it through
 * UpdateDataBase tasks, both to every schedule row with the same title and to the series row. It
 * then hands a status message to SetTimeAlarm. Row taps go to a listener held in a static field,
 * so it is shared by every adapter instance.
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

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ScheduleViewHolder>
{
    private List<ScheduleItem> contactList;
    /**
     * Layout resource inflated for every row; it must contain the four view ids that
     * ScheduleViewHolder looks up.
     */
    private int mSectionResourceId;
    private static SettingAdapter.OnItemClickListener listener;
    private Activity activity;
    /**
     * Passed to SetTimeAlarm together with the message after each alarm toggle.
     */
    private RecyclerView recyclerView;

    public void setOnItemClickListener(SettingAdapter.OnItemClickListener listener)
    {
        this.listener=listener;
    }

    public SettingAdapter(List<ScheduleItem> contactList,int _mSectionResourceId,Activity activity,RecyclerView recyclerView)
    {
        this.contactList=contactList;
        this.mSectionResourceId=_mSectionResourceId;
        this.activity=activity;
        this.recyclerView=recyclerView;
        Log.d("recycle", "consrator");
    }

    @Override
    public SettingAdapter.ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(mSectionResourceId, parent, false);
        Log.d("recycle", "onCreate");
        return new ScheduleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ScheduleViewHolder holder, final int position)
    {
        ScheduleItem item=contactList.get(position);
        // The icon resource id comes from ArchiveFragment.Titles: the channel digit minus one is
        // the index, and that entry's text is parsed as an int. For example, channel '3' reads
        // Titles[2], so the channel must be a digit from 1 up to Titles.length.
        holder._icon_item.setImageResource(Integer.parseInt(ArchiveFragment.Titles[Character.getNumericValue(item.get_channel())-1].toString()));
        // The font is loaded from the assets again on every bind.
        Typeface typeFaceTextView = Typeface.createFromAsset(activity.getAssets(), "fonts/irsans.ttf");
        holder._title_item.setTypeface(typeFaceTextView);
        holder._date_item.setTypeface(typeFaceTextView);
        holder._title_item.setText(item.get_title_item());
        // The date line is always left empty in this list.
        holder._date_item.setText("");
        // The toggle's image is set from the stored flag, so a recycled row shows this item's
        // state rather than the previous item's.
        holder._alarm_item.setImageButtonViewResource(item.is_alarm());
        holder._alarm_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The button's checked view and the list item are both flipped before the button's
                // own click handling runs, so that handling sees the new state.
                holder._alarm_item.setCheckView(!contactList.get(position).is_alarm());
                contactList.get(position).set_alarm(!contactList.get(position).is_alarm());
                holder._alarm_item.onClick(view);
                DataBase dataBase=new DataBase(activity);
                // Each schedule row with this title gets the new flag through its own op 1 task,
                // and op 2 then saves the series item itself. These tasks run asynchronously, so
                // their writes may still be pending when SetTimeAlarm is built.
                List<ScheduleItem> scheduleItems= dataBase.getAllScheduleDataByTitle(contactList.get(position).get_title_item());
                for(int i=0;i<scheduleItems.size();i++){
                    scheduleItems.get(i).set_alarm(contactList.get(position).is_alarm());
                    new UpdateDataBase(activity, 1,new ArchiveItem(), scheduleItems.get(i)).execute();
                }
                new UpdateDataBase(activity, 2,new ArchiveItem(), contactList.get(position)).execute();
                // The message names the series and uses the enabling wording when the flag is now
                // on, the disabling wording otherwise.
                String msg="";
                if(contactList.get(position).is_alarm())
                    msg="مجموعه "+contactList.get(position).get_title_item()+" "+"برای هشدار تنظیم شد.";
                else
                    msg="هشدار مجموعه "+contactList.get(position).get_title_item()+" "+"غیر فعال شد.";
                new SetTimeAlarm(activity,recyclerView,msg);
            }
        });
        Log.d("recycle", "onBind: " + String.valueOf(position));
    }

    @Override
    public int getItemCount()
    {
        Log.d("recycle", "getItemcount: "+String.valueOf(contactList.size()));
        return contactList.size();
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder
    {
        protected ImageView _icon_item;
        protected TextView _title_item;
        protected TextView _date_item;
        protected ButtonView _alarm_item;

        public ScheduleViewHolder(final View itemView)
        {
            super(itemView);

            _icon_item=(ImageView) itemView.findViewById(R.id.iconItemImageView);
            _title_item=(TextView) itemView.findViewById(R.id.titleItemTextView);
            _date_item=(TextView) itemView.findViewById(R.id.timeItemTextView);
            _alarm_item=(ButtonView) itemView.findViewById(R.id.alarmItemImageBtn);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getLayoutPosition is read at click time, so the index matches the row's
                        // current place in the layout.
                        listener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });

            Log.d("recycle", "ContactViewHolder: " + itemView.toString());
        }
    }

    /**
     * Callback for a tap on a whole row; it receives the row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
