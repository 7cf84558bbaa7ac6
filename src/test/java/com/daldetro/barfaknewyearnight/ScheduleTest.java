/*
 * Checks the schedule pager and its alarm buttons, the AlarmActivity that fires, series alarms,
 * UpdateDataBase's clean-up and SetTimeAlarm's date parsing. Tests either drive MainActivity
 * through its drawer or fill DataBase rows directly with addRow and then build the activity or
 * class under test. Alarms are read back from the shadow AlarmManager, filtered to the activity
 * PendingIntent carrying the alarm action, and times are compared as epoch milliseconds. Tests
 * that change the default zone or locale depend on the @After restore.
 */
package com.daldetro.barfaknewyearnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.SnackbarManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Schedule tabs, the alarm and series alarms, and the rules they rest on. */
public class ScheduleTest extends AppTestBase {
    /**
     * Action that the AlarmActivity's PendingIntent carries; alarm() and isAlarmActivity match on
     * it.
     */
    private static final String ALARM_ACTION = "com.daldetro.barfaknewyearnight.AlarmActivity";
    private final TimeZone defaultZone = TimeZone.getDefault();
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void scheduleTabsPagingAndAlarmButton() {
        MainActivity activity = startMain();
        activity.SelectItem(2);
        idle();
        ScheduleFragment schedule = (ScheduleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The strip that holds the tab views is the first child of tabs, with one child per
        // channel tab.
        ViewGroup strip = (ViewGroup) schedule.tabs.getChildAt(0);
        assertEquals(8, strip.getChildCount());

        // Channel 1 (12 seed rows): earliest first; scrolling to the end loads the rest.
        RecyclerView list = pageList(schedule, '1');
        // Scrolling to the last row loads the rest; the twelve channel-1 rows then have ids 201 to
        // 212 in order.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        List<ScheduleItem> rows = pageFragment(schedule, '1').SampleItems;
        assertEquals(12, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals('1', rows.get(i).get_channel());
            assertEquals(201 + i, rows.get(i).get_id());
        }

        // Second tab: channel 2's rows.
        strip.getChildAt(1).performClick();
        idle();
        assertEquals(1, schedule.pager.getCurrentItem());
        List<ScheduleItem> ch2 = pageFragment(schedule, '2').SampleItems;
        assertEquals(2, ch2.size());
        assertEquals(213, ch2.get(0).get_id());
        assertEquals(214, ch2.get(1).get_id());

        // Alarm button on channel 1's third row (id 203, 2031-03-21 22:00).
        strip.getChildAt(0).performClick();
        idle();
        list = pageList(schedule, '1');
        list.scrollToPosition(0);
        idle();
        // Position 2 is the third row, id 203.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        row.itemView.findViewById(R.id.alarmItemImageBtn).performClick();
        DataBase dataBase = new DataBase(activity);
        assertEquals(203, dataBase.getAlarmScheduleData(true).get_id());
        // The alarm is set after a delay; 500 ms is enough, as the last test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // GregorianCalendar months are zero-based, so 2 is March; the time is in the default zone.
        assertEquals(new GregorianCalendar(2031, 2, 21, 22, 0).getTimeInMillis(), alarmTime());
        String title = ((TextView) row.itemView.findViewById(R.id.titleItemTextView)).getText().toString();
        assertEquals(title + " برای هشدار تنظیم شد.", SnackbarManager.getCurrentSnackbar().getText().toString());

        // Tapping again clears the flag and pushes the alarm far away.
        row.itemView.findViewById(R.id.alarmItemImageBtn).performClick();
        assertFalse(dataBase.getAlarmScheduleData(true).is_alarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With nothing flagged, the alarm moves to 9999-12-29 22:22 (month 11 is December).
        assertEquals(new GregorianCalendar(9999, 11, 29, 22, 22).getTimeInMillis(), alarmTime());
        assertEquals("هشدار " + title + " غیر فعال شد.", SnackbarManager.getCurrentSnackbar().getText().toString());
    }

    @Test
    public void alarmFiresShowsDialogWhistlesAndOpensLiveTv() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DataBase dataBase = new DataBase(app);
        addRow(dataBase, 1, "برنامه زودتر", "قسمت 1", "3", "2031-03-20 10:00:00", false);
        // Ids 2 and 3 are flagged; id 2 is earlier, so it is the one that fires.
        addRow(dataBase, 2, "طنز شب عید", "قسمت 5", "3", "2031-03-25 22:00:00", true);
        addRow(dataBase, 3, "سریال بهار", "قسمت 3", "2", "2031-03-26 18:30:00", true);
        // A device's WAV reader plays 8, 16 or 24 bit plain PCM only.
        byte[] header = new byte[36];
        try (InputStream in = app.getResources().openRawResource(R.raw.whistle)) {
            new DataInputStream(in).readFully(header);
        }
        assertEquals(1, header[20]); // format tag: PCM
        assertEquals(16, header[34]); // bits per sample
        String whistle = "android.resource://" + app.getPackageName() + "/" + R.raw.whistle;
        // Registers the resource URI with a 1000 ms duration and no preparation delay, so the
        // shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(whistle), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created, to count whistles and check their states.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });

        Intent intent = new Intent(ALARM_ACTION);
        // The action must resolve through the manifest to AlarmActivity.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AlarmActivity.class.getName(), resolved.activityInfo.name);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("طنز شب عید", dialog.getTitleView().getText().toString());
        assertEquals("هم اکنون پخش قسمت 5 از تی وی نوروز", dialog.getContentView().getText().toString());
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // After 2 s a second whistle plays and the first player has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState()); // released once played

        // The fired row is gone and the next flagged one (id 3) is the alarm.
        assertEquals(3, dataBase.getAlarmScheduleData(true).get_id());
        List<ScheduleItem> ch3 = dataBase.getAllScheduleData(3);
        assertEquals(1, ch3.size());
        assertEquals(1, ch3.get(0).get_id());
        assertEquals(new GregorianCalendar(2031, 2, 26, 18, 30).getTimeInMillis(), alarmTime());

        // The dialog's dismissal after "watch" leaves the process running (System.exit would end this JVM).
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Intent started = shadowOf(alarm).getNextStartedActivity();
        assertEquals(LiveTvActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("indexDataBase", -1));
        assertTrue(alarm.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // No further whistle after the activity finishes.
        assertEquals(2, players.size());
    }

    @Test
    public void seriesAlarmFlagsSeriesAndItsScheduleRows() {
        MainActivity activity = startMain();
        // Drawer 6 shows the series list with three entries.
        activity.SelectItem(6);
        idle();
        Fragment setting = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = (RecyclerView) setting.getView().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = null;
        // The row is found by title because the test does not fix the list's order.
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if ("سریال بهار".equals(((TextView) h.itemView.findViewById(R.id.titleItemTextView)).getText().toString())) {
                row = h;
            }
        }
        assertNotNull(row);
        row.itemView.findViewById(R.id.alarmItemImageBtn).performClick();

        DataBase dataBase = new DataBase(activity);
        List<HashMap<String, String>> flagged = dataBase.getSeriesNameIsAlarm(true);
        assertEquals(1, flagged.size());
        assertEquals("سریال بهار", flagged.get(0).get(DataBase.SERIES_TITLE));
        List<ScheduleItem> rows = dataBase.getAllScheduleDataByTitle("سریال بهار");
        // Every schedule row of that series is flagged, while another title's rows stay unflagged.
        assertEquals(4, rows.size());
        for (ScheduleItem item : rows) {
            assertTrue(item.is_alarm());
        }
        assertFalse(dataBase.getAllScheduleDataByTitle("طنز شب عید").get(0).is_alarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The alarm goes to the series' earliest row, 2031-03-21 18:00.
        assertEquals(new GregorianCalendar(2031, 2, 21, 18, 0).getTimeInMillis(), alarmTime());
        assertEquals("مجموعه سریال بهار برای هشدار تنظیم شد.", SnackbarManager.getCurrentSnackbar().getText().toString());
    }

    @Test
    public void updateDataBaseDeletesPastScheduleRowsOnly() {
        Context app = RuntimeEnvironment.getApplication();
        DataBase dataBase = new DataBase(app);
        // Locale.US keeps ASCII digits in the formatted dates whatever the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // One row far in the past, one a minute ago, one an hour ahead and one years ahead; only
        // ids 3 and 4 must remain.
        addRow(dataBase, 1, "old", "1", "4", "2020-01-01 10:00:00", false);
        addRow(dataBase, 2, "minute ago", "1", "4", format.format(new Date(now - 60000)), false);
        addRow(dataBase, 3, "in an hour", "1", "4", format.format(new Date(now + 3600000)), false);
        addRow(dataBase, 4, "seed-like", "1", "4", "2031-03-21 18:00:00", false);

        // The deletion must still keep the right rows under this locale.
        Locale.setDefault(new Locale("fa")); // formats numbers in Persian digits
        new UpdateDataBase(app).execute();
        idle();

        List<ScheduleItem> left = dataBase.getAllScheduleData(4);
        assertEquals(2, left.size());
        assertEquals(3, left.get(0).get_id());
        assertEquals(4, left.get(1).get_id());
    }

    @Test
    public void setTimeAlarmParsesDatesInDefaultZoneAndPushesAwayWhenNoneFlagged() {
        // Dates are parsed in the default zone, so expected times are built in the same zone.
        TimeZone tehran = TimeZone.getTimeZone("Asia/Tehran");
        TimeZone.setDefault(tehran);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataBase dataBase = new DataBase(activity);
        // A date without leading zeros or seconds must still parse.
        addRow(dataBase, 1, "t", "p", "1", "2031-3-21 18:05", true);

        // Constructing SetTimeAlarm schedules the alarm: nothing at 499 ms, set at 500 ms.
        new SetTimeAlarm(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(alarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(zoned(tehran, 2031, 3, 21, 18, 5), alarmTime());

        // The database's own form, seconds included.
        ScheduleItem item = dataBase.getAlarmScheduleData(true);
        // The database's full form with seconds.
        item.set_date_alarm_item("2031-03-09 07:45:00");
        dataBase.updateScheduleData(item);
        new SetTimeAlarm(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(zoned(tehran, 2031, 3, 9, 7, 45), alarmTime());

        // Nothing flagged: far away, and still only one alarm of this kind.
        item.set_alarm(false);
        dataBase.updateScheduleData(item);
        new SetTimeAlarm(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(zoned(tehran, 9999, 12, 29, 22, 22), alarmTime());
        // Setting again three times must leave one alarm of this action, so each call replaces the
        // previous one.
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
            if (isAlarmActivity(a)) {
                count++;
            }
        }
        assertEquals(1, count);
    }

    private static long zoned(TimeZone zone, int year, int month, int day, int hour, int minute) {
        // clear() zeroes seconds and milliseconds; month is one-based here and shifted to the
        // calendar's zero-based form.
        GregorianCalendar calendar = new GregorianCalendar(zone);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static void addRow(DataBase dataBase, int id, String title, String part, String channel, String when, boolean flag) {
        HashMap<String, String> row = new HashMap<>();
        row.put(DataBase.Schedule_ID, String.valueOf(id));
        row.put(DataBase.Schedule_TITLE, title);
        row.put(DataBase.Schedule_PART, part);
        row.put(DataBase.Schedule_CHANNEL, channel);
        // Play time is the part after the first space, e.g. "2031-03-25 22:00:00" gives
        // "22:00:00".
        row.put(DataBase.Schedule_PLAYTIME, when.substring(when.indexOf(' ') + 1));
        row.put(DataBase.Schedule_DATEPLAYTIME, when);
        // Example: id 2 gives "2026-01-11 10:02:00".
        row.put(DataBase.Schedule_REGDATE, "2026-01-11 10:0" + id + ":00");
        dataBase.addScheduleData(row);
        if (flag) {
            // A flagged row is written again through updateScheduleData with is_alarm set, using
            // the first character of channel.
            ScheduleItem item = new ScheduleItem(id, title, part, row.get(DataBase.Schedule_PLAYTIME), when, true, channel.charAt(0));
            item.set_reg_date(row.get(DataBase.Schedule_REGDATE));
            dataBase.updateScheduleData(item);
        }
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static boolean isAlarmActivity(ShadowAlarmManager.ScheduledAlarm a) {
        // Counts only activity PendingIntents whose saved intent carries the alarm action.
        return a.operation != null && shadowOf(a.operation).isActivity()
                && ALARM_ACTION.equals(shadowOf(a.operation).getSavedIntent().getAction());
    }

    /** The alarm SetTimeAlarm set (the activity PendingIntent of the AlarmActivity action). */
    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
            if (isAlarmActivity(a)) {
                return a;
            }
        }
        return null;
    }

    private static long alarmTime() {
        ShadowAlarmManager.ScheduledAlarm a = alarm();
        assertNotNull(a);
        // Fails when no alarm is set, or when it is not an RTC_WAKEUP alarm.
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        return a.triggerAtTime;
    }

    private static ScheduleChFragment pageFragment(ScheduleFragment schedule, char channel) {
        for (Fragment f : schedule.getChildFragmentManager().getFragments()) {
            // A page is identified by the channel of its first item; pages without a view are
            // skipped, and an AssertionError is thrown when no page matches.
            if (f instanceof ScheduleChFragment && f.getView() != null
                    && ((ScheduleChFragment) f).SampleItems.get(0).get_channel() == channel) {
                return (ScheduleChFragment) f;
            }
        }
        throw new AssertionError("no page for channel " + channel);
    }

    private static RecyclerView pageList(ScheduleFragment schedule, char channel) {
        return (RecyclerView) pageFragment(schedule, channel).getView().findViewById(R.id.recyclerView);
    }
}
