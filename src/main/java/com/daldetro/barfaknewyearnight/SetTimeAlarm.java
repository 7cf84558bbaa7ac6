/*
 * Keeps one system alarm pointed at the program the database returns as the alarm item. Each
 * constructor schedules findAlarmTime, which half a second later asks the database for that item.
 * If the item's alarm flag is set, its parsed date goes to setAlarmAlert; otherwise a far-future
 * date is used. The three-argument form also shows the given message as a snackbar once the alarm
 * is set.
 */
package com.daldetro.barfaknewyearnight;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.GregorianCalendar;

public class SetTimeAlarm {
    private Activity activity;
    private RecyclerView mRecyclerView;
    private String message;
    private Typeface typeFaceTextView;

    /**
     * Set only by the three-argument constructor; it decides whether setAlarmAlert shows the
     * snackbar.
     */
    boolean snack = false;

    public SetTimeAlarm(Activity activity) {
        this.activity = activity;
        findAlarmTime();
    }

    SetTimeAlarm(Activity activity, RecyclerView recyclerView, String message) {
        this.activity = activity;
        this.mRecyclerView = recyclerView;
        this.message = message;

        snack = true;
        this.typeFaceTextView = Typeface.createFromAsset(this.activity.getAssets(), "fonts/irsans.ttf");
        findAlarmTime();

    }

    private void findAlarmTime() {
        Runnable mRunnable;
        Handler mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                DataBase dataBase = new DataBase(activity.getApplicationContext());
                ScheduleItem Item = dataBase.getAlarmScheduleData(true);

                // Both branches replace the one pending alarm, so the else branch overrides any
                // earlier alarm with a time that is not reached in practice.
                if (Item.is_alarm()) {
                    // Expects the date, one space, then the time: index 0 of each split is year
                    // and hour, index 1 is month and minute, and index 2 is day. A missing part
                    // throws ArrayIndexOutOfBoundsException inside this handler callback.
                    String[] date_time = Item.get_date_alarm_item().split(" ");
                    String[] date = date_time[0].split("-");
                    String[] time = date_time[1].split(":");
                    setAlarmAlert(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]), Integer.valueOf(time[0]),
                            Integer.valueOf(time[1]));
                    Log.d("Alarm", "true= " + date[0] + date[1] + date[2] + time[0] + time[1]);
                    System.out.println(Integer.valueOf(date[0]));

                } else {
                    // No alarm pending: push the alarm far into the future
                    setAlarmAlert(9999, 12, 29, 22, 22);
                    Log.d("Alarm", "false= false");

                }

            }
        };
        mHandler.postDelayed(mRunnable, 500);

    }

    void setAlarmAlert(int year, int month, int day, int hour, int minute) {

        Intent i = new Intent("com.daldetro.barfaknewyearnight.AlarmActivity");
        // The same request code 0, the same action and FLAG_UPDATE_CURRENT give an equal
        // PendingIntent on every call, so AlarmManager.set replaces the previous alarm instead of
        // adding another one.
        PendingIntent operation = PendingIntent.getActivity(activity.getBaseContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getBaseContext().getSystemService(Context.ALARM_SERVICE);

        Log.d("date", "year= " + String.valueOf(year) + "mouth= " + String.valueOf(month) + "day= " + String.valueOf(day)
                + "hour= " + String.valueOf(hour) + "minute= " + String.valueOf(minute));

        // GregorianCalendar months are zero-based, so a stored month of 12 becomes 11, December;
        // the time is read in the device's default time zone.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, day, hour, minute);

        long alarm_time = calendar.getTimeInMillis();


        // RTC_WAKEUP fires at that wall-clock time, waking the device to start the activity.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarm_time, operation);

        if (snack) {
            SnackbarManager.show(
                    Snackbar.with(activity)
                            .text(message)
                            .textTypeface(typeFaceTextView)
                            .margin(155, 0, 155, 85)
                            .color(activity.getResources().getColor(R.color.ColorPrimaryDark))
                            .duration(1500)
                            .attachToRecyclerView(mRecyclerView));
            Log.d("Alarm", "snack");
        }
    }

}
