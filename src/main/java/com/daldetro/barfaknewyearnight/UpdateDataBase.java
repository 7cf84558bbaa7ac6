/*
 * Runs one local database write off the UI thread, chosen by op. With 0 it updates an archive
 * item, with 1 a schedule item, and with 2 a series entry. Any other value passes the current
 * timestamp to deleteExpiredScheduleDate. The one-argument constructor leaves op at -1, so such a
 * task always takes the delete branch. The delete's result is kept in deleted and logged when the
 * task finishes.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateDataBase extends AsyncTask<Void, Void , Void>
{
    private Context context;
    /**
     * -1 selects the delete branch in doInBackground.
     */
    private int op=-1;
    /**
     * Only the item matching op is read; SettingAdapter passes a fresh ArchiveItem for ops 1 and
     * 2, where this field is never used.
     */
    private ArchiveItem archiveItem;
    private ScheduleItem scheduleItem;
    private DataBase dataBase;
    boolean deleted=false;
    public UpdateDataBase(Context ctx)
    {
        this.context = ctx;
        dataBase = new DataBase(ctx);
    }
    public UpdateDataBase(Context ctx,int op,ArchiveItem archiveItem,ScheduleItem scheduleItem)
    {
        this.context = ctx;
        this.op=op;
        this.archiveItem=archiveItem;
        this.scheduleItem=scheduleItem;
        dataBase = new DataBase(ctx);
    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

    }
    @Override
    protected Void doInBackground(Void... voids)
    {
        if(op==0)
            dataBase.updateArchiveData(archiveItem);
        else if(op==1)
            dataBase.updateScheduleData(scheduleItem);
        else if(op==2)
            dataBase.updateSeriesData(scheduleItem);
        else
        {
            // Zero-padded, 24-hour timestamp in ASCII digits whatever the device's locale, e.g.
            // 2020-03-05 21:07:00, so the strings sort in time order against the stored ones.
            DateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.US);
            dateFormatter.setLenient(false);

            Date today = new Date();
            String s = dateFormatter.format(today);
            Log.d("UpdateData",s);
            // deleted holds whatever deleteExpiredScheduleDate reports for this timestamp.
            deleted=dataBase.deleteExpiredScheduleDate(s);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void c)
    {
        super.onPostExecute(c);
        // deleted only changes on the delete branch; after the other branches it logs false.
        Log.d("UpdateData", String.valueOf(deleted));

    }
}
