/*
 * Shows an alarm dialog for a schedule entry and repeats a whistle sound every 2 seconds until the
 * dialog is answered. On first creation the entry's title, part and channel come from
 * deleteAlarmScheduleData(true); on recreation they come from the saved state. Choosing to watch
 * opens LiveTvActivity on the entry's channel. Declining, or dismissing the dialog without a
 * button, ends the whole process. The isPlaying flag is shared by the dialog callbacks and the
 * replay loop, and clearing it ends the loop.
 */
package com.daldetro.barfaknewyearnight;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class AlarmActivity extends AppCompatActivity {

    /**
     * Set true once the dialog is shown. Each button clears it first, which stops replay and tells
     * the dismiss listener that the dismissal was already handled.
     */
    private boolean isPlaying;
    /**
     * These are static so the values survive activity recreation within the same process; a
     * recreation after the process was ended reads them back from the saved state.
     */
    static String title;
    static String part;
    static char channel;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed(), CLEAR_TOP closes activities above an existing MainActivity
        // and SINGLE_TOP reuses that instance instead of creating a new one.
        Intent backIntent = new Intent(AlarmActivity.this, MainActivity.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags dismiss the keyguard and switch the screen on, so the alarm can appear while
        // the device is locked or asleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/irsans.ttf");

        // The schedule is read only on first creation, so recreation takes the saved values
        // instead of querying the database again.
        if (savedInstanceState == null) {
            DataBase dataBase = new DataBase(getApplicationContext());
            ScheduleItem scheduleItem = dataBase.deleteAlarmScheduleData(true);
            title = scheduleItem.get_title_item();
            part = scheduleItem.get_part_item();
            channel = scheduleItem.get_channel();
        } else {
            title = savedInstanceState.getString("title");
            part = savedInstanceState.getString("part");
            channel = savedInstanceState.getChar("ch");
        }

        // The title and content are aligned to END and the buttons to START. The content puts the
        // part name into a fixed sentence.
        new MaterialDialog.Builder(this)
                .title(title)
                .typeface(typeface, typeface)
                .content("هم اکنون پخش " + part + " از تی وی نوروز")
                .titleColor(getResources().getColor(R.color.icons))
                .contentColor(getResources().getColor(R.color.icons))
                .contentGravity(GravityEnum.END)
                .titleGravity(GravityEnum.END)
                .buttonsGravity(GravityEnum.START)
                .positiveText(R.string.agreeDialogAlarm)
                .negativeText(R.string.disagreeDialogAlarm)
                .backgroundColor(getResources().getColor(R.color.ColorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        isPlaying = false;
                        Intent myIntent = new Intent(getApplicationContext(), LiveTvActivity.class);
                        // The channel char becomes its digit value, e.g. '3' gives 3, and is
                        // passed as the indexDataBase extra.
                        myIntent.putExtra("indexDataBase", Character.getNumericValue(AlarmActivity.channel));
                        startActivity(myIntent);
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        isPlaying = false;
                        finish();
                        // Exiting the process also drops any replay callback that is still
                        // pending, so the whistle cannot continue.
                        System.exit(0);
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // After a button's callback isPlaying is already false: "watch" must
                        // leave the process running for the live TV screen.
                        if (isPlaying) {
                            isPlaying = false;
                            finish();
                            System.exit(0);
                        }
                    }
                })
                .show();

        // The flag must be true before replay() is called, or replay() would return at once and no
        // whistle would play.
        isPlaying = true;
        replay();
        new SetTimeAlarm(AlarmActivity.this);
    }

    // Plays the whistle sound and schedules itself again every 2 seconds while isPlaying is set
    private void replay() {
        // Each call plays once and posts the next call 2000 ms later, so each whistle gets its own
        // player and a long one may overlap the next. A callback that was already posted still
        // runs, but stops here once isPlaying is false.
        if (isPlaying) {
            final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.whistle);
            // Each whistle has its own player, released once it has played.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    replay();
                }
            };
            // The Handler binds to the calling thread's looper; onCreate runs on the main thread,
            // so every replay() call runs there too.
            Handler handler = new Handler();
            handler.postDelayed(r, 2000);
            mediaPlayer.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // These keys must match the ones read in onCreate: title, part and ch.
        super.onSaveInstanceState(bundle);
        bundle.putString("title", title);
        bundle.putString("part", part);
        bundle.putChar("ch", channel);
    }
}
