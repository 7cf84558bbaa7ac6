/*
 * Robolectric tests of MainActivity's startup and its keys, run against the shared backend from
 * AppTestBase. They check the first screen, the drawer rows and the signup, the tables filled from
 * the server and the repeating server-check alarm. They also check that signup repeats only when
 * the stored appVersion differs, how the action button and the menu and back keys move the drawer,
 * the two-press exit, and the online-status posts and database backup around destroy. settle
 * advances the main looper while drawing the window, because the drawer only moves while frames
 * are drawn.
 */
package com.daldetro.barfaknewyearnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ActionView.action.BackAction;
import ActionView.action.DrawerAction;
import server.CheckServerBroadcastReceiver;

/** The start, back and menu keys, online status, backup and the drawer button. */
public class StartTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Signup data, appVersion and feedback all live in the "MainActivity" preferences file.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /** The drawer slides only while frames are drawn. */
    private static void settle(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out with a nonzero size, since createBitmap rejects
        // a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 steps of 20 ms each draw a frame and give 1.2 s of looper time, enough for an open or
        // close to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(bitmap));
        }
    }

    @Test
    public void firstStartShowsHomeSignsUpFillsTablesAndSetsServerCheck() {
        HashMap<String, String> expired = new HashMap<>();
        expired.put(DataBase.Schedule_ID, "9001");
        expired.put(DataBase.Schedule_CHANNEL, "1");
        expired.put(DataBase.Schedule_DATEPLAYTIME, "2020-01-01 10:00:00");
        new DataBase(context).addScheduleData(expired);

        MainActivity activity = startMain();

        assertEquals(context.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.action).isShown());
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        String[] labels = context.getResources().getStringArray(R.array.itemsMenu);
        assertEquals(10, drawer.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.text1)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.icon_drawer_imgView)).getDrawable());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);

        // The newest signup post must carry Build.SERIAL as device, and the registration id and
        // appVersion 1 must be stored.
        Map<String, String> signUp = backend.posts("signup.php").get(backend.posts("signup.php").size() - 1);
        assertFalse(prefs().getString(MainActivity.PROPERTY_REG_ID, "").isEmpty());
        assertEquals(signUp.get("device"), android.os.Build.SERIAL);
        assertEquals(1, prefs().getInt("appVersion", 0));

        // Seed data gives 10 archive rows for channel 1, 3 series, info for channel 6 and 10
        // schedule rows for channel 1.
        DataBase dataBase = new DataBase(context);
        assertEquals(10, dataBase.getAllArchiveData(1).size());
        assertEquals(3, dataBase.getAllSeriesName().size());
        assertFalse(dataBase.getInfoData(6).isEmpty());
        List<ScheduleItem> schedule = dataBase.getAllScheduleData(1);
        assertEquals(10, schedule.size());
        assertEquals("2031-03-21 18:00:00", schedule.get(0).get_date_alarm_item());

        // The next scheduled alarm must repeat every 60 000 ms and target
        // CheckServerBroadcastReceiver.
        ShadowAlarmManager.ScheduledAlarm check = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(60000, check.getIntervalMs());
        assertEquals(CheckServerBroadcastReceiver.class.getName(),
                shadowOf(check.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void signsUpAgainOnlyWhenTheStoredVersionDiffers() {
        startMain();
        int signUps = backend.posts("signup.php").size();
        startMain();
        assertEquals(signUps, backend.posts("signup.php").size());

        prefs().edit().putInt("appVersion", 0).commit();
        startMain();
        assertEquals(signUps + 1, backend.posts("signup.php").size());
        assertEquals(1, prefs().getInt("appVersion", 0));
    }

    @Test
    public void drawerButtonMenuAndBackKeys() {
        MainActivity activity = startMain();
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.drawer_list);

        // Opening the drawer must switch the action view to BackAction and the title to
        // drawer_open, and closing it must switch back to DrawerAction.
        activity.findViewById(R.id.action).performClick();
        settle(activity);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        assertTrue(MainActivity.actionView.getAction() instanceof BackAction);
        assertEquals(context.getString(R.string.drawer_open), ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());

        activity.findViewById(R.id.action).performClick();
        settle(activity);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
        assertTrue(MainActivity.actionView.getAction() instanceof DrawerAction);

        View window = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) { // a second press, with the drawer open, leaves it open
            // Down and up must both be consumed, and the menu key only opens the drawer.
            assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
            assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
            settle(activity);
            assertTrue(drawerLayout.isDrawerOpen(drawer));
        }

        // With the drawer open, back only closes it and the activity keeps running.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
        assertFalse(activity.isFinishing());

        // A first press asks for a second one; after 2 s a press asks again instead of exiting.
        activity.onBackPressed();
        idle();
        assertEquals("لطفا دوباره کلیک کنید تا خارج شوید", SnackbarManager.getCurrentSnackbar().getText().toString());
        // 2100 ms passes the 2 s window. The old snackbar is dismissed so the one checked next
        // must come from the later press, which asks again instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        SnackbarManager.dismiss();
        idle();
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("لطفا دوباره کلیک کنید تا خارج شوید", SnackbarManager.getCurrentSnackbar().getText().toString());
    }

    @Test
    public void postsOnlineStatusAndBacksUpTheDatabaseOnDestroy() {
        // External storage is mounted so the backup can be written on destroy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        String userId = prefs().getString(MainActivity.PROPERTY_REG_ID, "");
        List<Map<String, String>> status = backend.posts("status.php");
        // Startup must post status "1" with the stored user id, and destroy must post "0".
        assertEquals("1", status.get(status.size() - 1).get("status"));
        assertEquals(userId, status.get(status.size() - 1).get("userid"));

        controller.pause().stop().destroy();
        idle();
        status = backend.posts("status.php");
        assertEquals("0", status.get(status.size() - 1).get("status"));
        // The backup must exist in daldetro.TvNewYear under external storage and be exactly as
        // long as the TV_Content database file.
        File backup = new File(Environment.getExternalStorageDirectory(), "daldetro.TvNewYear/TV_Content");
        assertTrue(backup.exists());
        assertEquals(context.getDatabasePath("TV_Content").length(), backup.length());
    }
}
