/*
 * Robolectric tests that drive MainActivity and the screens it opens, checking what they show,
 * which activities they start and what they post or store. Each test starts its own BackendServer
 * in ownBackend and points the http.proxyPort system property at it, and sharedBackend points the
 * property back at the shared backend from AppTestBase afterwards. The asserts read own.posts and
 * own.mediaRanges, so each request a test checks must be made between those two methods. The
 * helpers underneath force a RecyclerView to lay out its children, put FeedbackFragment on screen,
 * read the star images and the current snackbar, and pick the newest post.
 */
package com.daldetro.barfaknewyearnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.nispok.snackbar.SnackbarManager;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;
import server.CheckServerBroadcastReceiver;
import server.ServerDataBase;

/**
 * Live TV, store comment, invite, about, messages and feedback, and the feedback and database-update
 * rules they rest on. Each test gets its own backend stand-in on the seed data, so rows it adds reach
 * no other test.
 */
public class ScreensTest extends AppTestBase {
    /**
     * Replaced in every test, so rows added with addRow and the posts recorded here belong to one
     * test only.
     */
    private BackendServer own;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void ownBackend() throws Exception {
        // Port 0 is passed, so the port is read back with port() and never assumed.
        own = BackendServer.start(0);
        System.setProperty("http.proxyPort", String.valueOf(own.port()));
    }

    @After
    public void sharedBackend() {
        // The property is reset before own stops, so the next test starts out pointing at the
        // shared server.
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        own.stop();
    }

    @Test
    public void liveTvOffersTheChannelsQualitiesAndPlaysTheChosenOne() {
        MainActivity main = startMain();
        int[] ids = {R.id.channel1, R.id.channel2, R.id.channel3, R.id.channel4, R.id.channel5, R.id.channel6};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LiveTvActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("indexDataBase", 0));
            // Keeps the intent from the fourth click, i == 3, which is channel 4 with
            // indexDataBase 4.
            started = i == 3 ? intent : started;
        }
        // channel 4 has no k100 and no k500 URL
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class, started).setup().get();
        idle();
        // The latest dialog is the quality chooser, and it has to be laid out before getChildAt
        // can return rows.
        RecyclerView items = laidOut(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView());
        // Leaving out the empty k100 and k500 URLs leaves two rows, and row 1 is the 1000 one.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("1000 کیلوبایت بر ثانیه", ((TextView) findText(items.getChildAt(1))).getText().toString());
        items.getChildAt(1).performClick();
        idle();
        VideoView video = (VideoView) live.findViewById(R.id.vitamio_videoView);
        // The path comes from the channel's k1000 URL.
        assertEquals("http://live.example/tvnewyear/live/4/k1000/sample.mp4", shadowOf(video).getVideoPath());
        // The controller is read through reflection from the player's mMediaController field.
        MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
        controller.setAnchorView(video); // as the platform's player does once the stream is prepared
        TextView fileName = (TextView) ((ViewGroup) controller.getChildAt(0)).getChildAt(0);
        // The title shown is Name[3], the zero-based entry for indexDataBase 4.
        assertEquals(live.Name[3], fileName.getText().toString());
    }

    @Test
    public void storeCommentOrToastWithoutStore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity.mDrawerList.performItemClick(null, 4, 4);
        idle();
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("bazaar://details?id=com.daldetro.barfaknewyearnight", edit.getDataString());

        // Recreated (a rotation), it shows what was shown and does not open the store again.
        MainActivity main = controller.recreate().get();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);

        // With activity checking on, a startActivity that no installed activity resolves throws
        // instead of being recorded, so SelectItem(4) takes its no-store path and shows the toast.
        shadowOf(app).checkActivities(true);
        main.SelectItem(4);
        idle();
        assertEquals("مارکتی روی دستگاه شما نصب نمی باشد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteListsPlainTextReceiversAndStartsThePickedOne() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName chat = share(pm, "org.example.chat", "text/plain");
        ComponentName mail = share(pm, "org.example.mail", "text/plain");
        share(pm, "org.example.gallery", "image/png");
        MainActivity main = startMain();
        main.SelectItem(5);
        idle();

        BottomSheetLayout sheet = (BottomSheetLayout) main.findViewById(R.id.bottomsheet);
        // The sheet view is taken as the last child of BottomSheetLayout.
        ViewGroup sheetView = (ViewGroup) sheet.getChildAt(sheet.getChildCount() - 1);
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheetView.getChildAt(1)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        Set<ComponentName> picked = new HashSet<>();
        // Each row click must send the share text to that row's component and take the sheet off
        // the screen, which shows up as a null parent.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).performClick();
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("text/plain", sent.getType());
            assertEquals(main.getString(R.string.share), sent.getStringExtra(Intent.EXTRA_TEXT));
            picked.add(sent.getComponent());
            assertNull(sheetView.getParent());
        }
        // The results are compared as a set, so the order of the rows does not matter.
        assertEquals(new HashSet<>(Arrays.asList(chat, mail)), picked);
    }

    @Test
    public void aboutShowsItsTextsInTheirFonts() {
        MainActivity main = startMain();
        main.SelectItem(7);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
        // ids and fonts are matched by index. Each TextView must have text, and the typeface's
        // family name must be the asset path, for example fonts/titr.ttf for titrTextView.
        int[] ids = {R.id.titrTextView, R.id.kariTextView, R.id.proTextView, R.id.nameTextView,
                R.id.contactTextView, R.id.webTextView3, R.id.emailTextView};
        String[] fonts = {"titr", "irsans", "irsans", "kourosh", "irsans", "oldeng", "oldeng"};
        for (int i = 0; i < ids.length; i++) {
            TextView text = (TextView) main.findViewById(ids[i]);
            assertTrue(text.getText().length() > 0);
            assertEquals("fonts/" + fonts[i] + ".ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void serverCheckStoresMessagesListedNewestFirstAndOpened() throws Exception {
        MainActivity main = startMain();
        PendingIntent check = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (alarm.interval == 60 * 1000 && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(CheckServerBroadcastReceiver.class.getName())) {
                check = alarm.operation;
            }
        }
        assertNotNull(check);
        assertTrue(shadowOf(check).isBroadcastIntent());
        // Firing the broadcast and idling runs the receiver's request, and all three messages from
        // own must land in ServerDataBase.
        check.send();
        idle();
        assertEquals(3, new ServerDataBase(app).getAllAdv().size());

        main.SelectItem(8);
        idle();
        RecyclerView list = laidOut((RecyclerView) main.findViewById(R.id.recyclerView));
        // Listed newest first, so row 0 is the newest message and row 2 the oldest.
        String[][] expected = {{"پخش زنده", "پخش زنده شبکه ها با کیفیت های مختلف"},
                {"سریال تازه", "قسمت اول سریال بهار در آرشیو قرار گرفت"},
                {"سال نو مبارک", "برنامه های ویژه نوروز را از دست ندهید"}};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.titleMsgTextView)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.mainTextMsgTextView)).getText().toString());
        }
        // The image request for msg1.png is not finished by idle(), so this waits for it with a
        // real 50 ms sleep plus 50 ms of looper time per round, for up to 100 rounds or about 5 s,
        // until own records one.
        for (int i = 0; i < 100 && own.mediaRanges("msg1.png").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(own.mediaRanges("msg1.png").isEmpty());

        // Row 1 opens ShowAdvertisingActivity, whose WebView must get that message's HTML body
        // through loadDataWithBaseURL as text/html.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ShowAdvertisingActivity adv = Robolectric.buildActivity(ShowAdvertisingActivity.class, open).setup().get();
        assertEquals("سریال تازه", ((TextView) adv.findViewById(R.id.title_tv)).getText().toString());
        WebView web = (WebView) adv.findViewById(R.id.webView);
        assertEquals("<p>قسمت اول <i>سریال بهار</i> را از بخش \"آرشیو\" دانلود کنید.</p><ul><li>1080p</li><li>720p</li></ul>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);

        // The back button must return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish the
        // message screen.
        adv.findViewById(R.id.actionback).performClick();
        Intent back = shadowOf(adv).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(adv.isFinishing());
    }

    @Test
    public void feedbackIsSentStoredAndNotSentTwice() {
        MainActivity main = startMain();
        View feedback = showFeedback(main);
        View send = main.findViewById(R.id.sendImagebutton);
        assertEquals(View.VISIBLE, send.getVisibility());

        // With no star tapped yet, the send must only show the ask-to-rate snackbar.
        send.performClick();
        idle();
        assertEquals("برای ارسال نظر ابتدا به برنامه امتیاز بدهید.", snackbarText());

        // rateImageButton2 is the third star, so the posted and stored rate is "3".
        feedback.findViewById(R.id.rateImageButton2).performClick();
        ((MaterialEditText) feedback.findViewById(R.id.nameFeedback)).setText("سارا");
        ((MaterialEditText) feedback.findViewById(R.id.messageFeedback)).setText("عالی بود");
        send.performClick();
        idle();
        List<Map<String, String>> posts = own.posts("feedback.php");
        assertEquals(1, posts.size());
        assertEquals("سارا", posts.get(0).get("name"));
        assertEquals("عالی بود", posts.get(0).get("message"));
        assertEquals("3", posts.get(0).get("rate"));
        SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        assertEquals("سارا", prefs.getString("f_name", null));
        assertEquals("عالی بود", prefs.getString("f_message", null));
        assertEquals("3", prefs.getString("f_rate", null));
        assertEquals("نظر شما ارسال شد. سپاسگزاریم", snackbarText());

        // Resending identical values must show the already-sent snackbar and leave own with one
        // post.
        send.performClick();
        idle();
        assertEquals("این نظر قبلا ثبت شده است.", snackbarText());
        assertEquals(1, own.posts("feedback.php").size());

        // a changed message alone is sent again
        ((MaterialEditText) feedback.findViewById(R.id.messageFeedback)).setText("باز هم عالی");
        send.performClick();
        idle();
        assertEquals("باز هم عالی", last(own.posts("feedback.php")).get("message"));
        assertEquals("باز هم عالی", prefs.getString("f_message", null));
    }

    @Test
    public void feedbackStarsFollowTheLastTapAndTheStoredRate() {
        MainActivity main = startMain();
        View feedback = showFeedback(main);
        feedback.findViewById(R.id.rateImageButton3).performClick();
        feedback.findViewById(R.id.rateImageButton1).performClick();
        assertStarsOn(feedback, 2);

        // The rate is written straight into the prefs, and a new FeedbackFragment must show 3
        // stars from it.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putString("f_rate", "3").commit();
        assertStarsOn(showFeedback(main), 3);
    }

    @Test
    public void rejectedFeedbackIsNotStored() {
        MainActivity main = startMain();
        View feedback = showFeedback(main);
        feedback.findViewById(R.id.rateImageButton4).performClick();
        ((MaterialEditText) feedback.findViewById(R.id.messageFeedback)).setText("بدون نام");
        main.findViewById(R.id.sendImagebutton).performClick();
        idle();
        assertEquals(1, own.posts("feedback.php").size());
        assertEquals("", own.posts("feedback.php").get(0).get("name"));
        SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        assertNull(prefs.getString("f_name", null));
        assertNull(prefs.getString("f_message", null));
        assertNull(prefs.getString("f_rate", null));
    }

    @Test
    public void updateKeepsTheLastRegdateAsksForNewerRowsAndUpdatesInfoInPlace() {
        startMain();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("2026-01-10 10:26:00", prefs.getString("lastdate0", null));
        assertEquals("2026-01-11 10:16:00", prefs.getString("lastdate1", null));
        assertEquals("2026-01-12 10:02:00", prefs.getString("lastdate2", null));
        assertEquals("2026-01-13 10:06:00", prefs.getString("lastdate3", null));
        DataBase db = new DataBase(app);
        assertEquals(6, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "info"));

        Map<String, String> info = new HashMap<>();
        info.put("channel", "4");
        info.put("k100", "http://live.example/tvnewyear/live/4/k100/new.mp4");
        info.put("k300", "");
        info.put("k500", "");
        info.put("k1000", "http://live.example/tvnewyear/live/4/k1000/sample.mp4");
        info.put("regdate", "2026-02-01 08:00:00");
        // The new channel 4 row has a later regdate than lastdate3, so it is the only one newer
        // than the stored date.
        own.addRow("info", info);
        new UpdateDataBaseFromServer(app, 3).execute("get_info_datas.php");
        idle();
        // The request posts the stored date, 2026-01-13 10:06:00. The reply then moves lastdate3
        // to the new row's regdate and changes channel 4 in place, so info keeps 6 rows and the
        // empty k300 replaces the old value.
        assertEquals("2026-01-13 10:06:00", last(own.posts("get_info_datas.php")).get("date"));
        assertEquals("2026-02-01 08:00:00", prefs.getString("lastdate3", null));
        assertEquals(6, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "info"));
        assertEquals("http://live.example/tvnewyear/live/4/k100/new.mp4", db.getInfoData(4).get(DataBase.INFO_100K));
        assertEquals("", db.getInfoData(4).get(DataBase.INFO_300K));

        // nothing newer: the empty answer keeps the date
        new UpdateDataBaseFromServer(app, 0).execute("get_archive_datas.php");
        idle();
        assertEquals("2026-01-10 10:26:00", last(own.posts("get_archive_datas.php")).get("date"));
        assertEquals("2026-01-10 10:26:00", prefs.getString("lastdate0", null));
    }

    /**
     * Registers an activity that accepts ACTION_SEND in the default category for one MIME type.
     * addDataType can throw on a malformed type, which is why the method declares Exception.
     */
    private static ComponentName share(ShadowPackageManager pm, String pkg, String type) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".ShareActivity");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** FeedbackFragment in content_frame, as a caller with a "position" argument places it. */
    private static View showFeedback(MainActivity main) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        // Position 4 is the value given to the fragment here.
        args.putInt("position", 4);
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so getView is already set when it returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        idle();
        return fragment.getView();
    }

    /**
     * Checks ten buttons as two rows of five, with index i on when i % 5 < count. For count 2 that
     * is indexes 0, 1, 5 and 6. mResource holds the resource id last set on each button.
     */
    private static void assertStarsOn(View feedback, int count) {
        int[] ids = {R.id.rateImageButton, R.id.rateImageButton1, R.id.rateImageButton2, R.id.rateImageButton3,
                R.id.rateImageButton4, R.id.rateImageButton5, R.id.rateImageButton6, R.id.rateImageButton7,
                R.id.rateImageButton8, R.id.rateImageButton9};
        for (int i = 0; i < ids.length; i++) {
            int image = ReflectionHelpers.getField(feedback.findViewById(ids[i]), "mResource");
            assertEquals("star " + i, i % 5 < count ? R.drawable.star_on : R.drawable.star_off, image);
        }
    }

    /**
     * Measures at exactly 480 by 1600 and lays out, so the RecyclerView binds and creates its
     * child views. Without this, getChildAt and getChildCount find nothing.
     */
    private static RecyclerView laidOut(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    /**
     * Depth-first search that returns the first TextView, the view itself included, or null when
     * there is none.
     */
    private static View findText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns null when no snackbar is current, and otherwise the text of the one showing.
     */
    private static String snackbarText() {
        return SnackbarManager.getCurrentSnackbar() == null ? null
                : SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    /**
     * Returns the newest recorded post and throws on an empty list.
     */
    private static Map<String, String> last(List<Map<String, String>> posts) {
        return posts.get(posts.size() - 1);
    }
}
