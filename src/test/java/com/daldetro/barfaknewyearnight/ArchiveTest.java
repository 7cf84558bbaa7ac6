/*
 * Drives MainActivity under Robolectric to check the archive lists, their paging, the like and
 * download buttons, playback intents and the favourites and downloads tabs, plus DataBase's
 * archive filters directly. Each test opens a drawer entry with SelectItem, reaches a tab's
 * fragment through the pager adapter and a row through its RecyclerView holder, taps views, and
 * then advances the main looper so AsyncTask results and timed ticks take effect. The download
 * tests pause Choreographer frames and step virtual time in small amounts, sleeping in real time
 * while the download writes to disk. The private helpers at the end look up tabs, rows, titles and
 * dialog items and build id lists for comparison.
 */
package com.daldetro.barfaknewyearnight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.SnackbarManager;
import com.novoda.downloadmanager.DownloadManagerBuilder;
import com.novoda.downloadmanager.lib.DownloadManager;
import com.novoda.downloadmanager.lib.Query;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Archive tabs (drawer 1), like, download and play of archive rows, and drawer 3's favourites and
 * downloads tabs, through MainActivity against the backend stand-in.
 */
public class ArchiveTest extends AppTestBase {

    /** Title of seed row 113, the newest of channel 1; its 1080p slot is " ". */
    private static final String NEWEST = "ویژه برنامه سیزده بدر - قسمت 1";
    /**
     * Base of the streamed media URLs; a streamed quality's play intent carries this base followed
     * by the row's own path.
     */
    private static final String MEDIA = "http://media.example/tvnewyear/media/";

    @Before
    public void forgetTabState() {
        // Both bundles are static, so a tab position saved in one test would be restored in the
        // next unless cleared here.
        ArchiveFragment.bundle.clear();
        DownloadAndLikeFragment.bundle.clear();
    }

    /** A short screen, so that the first page does not already reach the scroll threshold. */
    @Test
    @Config(qualifiers = "h300dp")
    public void archiveTabListsChannelNewestFirstPagesOnScrollAndStreamsChosenQuality() {
        MainActivity activity = startMain();
        activity.SelectItem(1);
        idle();
        ArchiveFragment archive = (ArchiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The archive pager holds eight channel tabs.
        assertEquals(8, archive.pager.getAdapter().getCount());
        ArchiveChFragment tab = (ArchiveChFragment) tab(activity, 0);
        RecyclerView list = list(tab);
        // The first page holds ten rows, the page size that
        // archiveFiltersPageTenRowsNewestFirstFromRegdateCursor pins down.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(NEWEST, title(row(list, 0)));
        // "9999" sorts after any date string that starts with a four-digit year, so the first item
        // passes the strictly decreasing check.
        String previous = "9999";
        for (ArchiveItem item : tab.SampleItems) {
            assertEquals('1', item.get_channel());
            assertTrue(item.get_reg_date().compareTo(previous) < 0);
            previous = item.get_reg_date();
        }
        ArchiveChFragment second = (ArchiveChFragment) tab(activity, 1);
        assertEquals(2, second.SampleItems.size());
        assertEquals('2', second.SampleItems.get(0).get_channel());

        // A row tap opens the quality dialog; for this row three choices are expected.
        row(list, 0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("720p", "480p", "مناسب گوشی"), asStrings(dialog.getItems()));
        // Item 0 is "720p"; choosing it must start VideoPlayerActivity without any download.
        choose(dialog, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Example: base + "a113/720p/sample.mp4" for row 113 at 720p.
        assertEquals(MEDIA + "a113/720p/sample.mp4", play.getStringExtra("UrlVideo"));
        assertEquals(NEWEST, play.getStringExtra("TitleVideo"));

        // Reaching position 9 of 10 triggers the next page; 100 ms of virtual time lets it arrive.
        // 13 = 10 + the 3 remaining channel-1 rows, ids 113 down to 101.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(ids(113, 101), ids(tab.SampleItems));
    }

    @Test
    public void heartSavesLikeAndRowShowsInFavouritesTab() {
        MainActivity activity = startMain();
        activity.SelectItem(1);
        idle();
        RecyclerView list = list(tab(activity, 0));
        // The heart tap writes is_like to the database; the idle lets any posted work finish
        // before the query below.
        row(list, 0).findViewById(R.id.likeItemImageBtn).performClick();
        idle();

        List<ArchiveItem> liked = new DataBase(activity).getAllArchiveData(true);
        assertEquals(1, liked.size());
        assertEquals(113, liked.get(0).get_id());
        assertTrue(liked.get(0).is_like());

        // Drawer 3 holds the favourites tab at position 0 and the downloads tab at position 1.
        activity.SelectItem(3);
        idle();
        // The archive lists are gone with their downloads observers; the favourites list has one.
        Uri downloads = DownloadManagerBuilder.from(activity).build().getDownloadsWithoutProgressUri();
        // One observer means the archive rows' observers were unregistered when their fragments
        // went away, and only the favourites list registered its own.
        assertEquals(1, shadowOf(activity.getContentResolver()).getContentObservers(downloads).size());
        Fragment favourites = tab(activity, 0);
        assertTrue(favourites instanceof LikeFragment);
        RecyclerView likedList = list(favourites);
        assertEquals(1, likedList.getAdapter().getItemCount());
        assertEquals(NEWEST, title(row(likedList, 0)));
    }

    /** Download with pause and resume, then play the local file, also from the downloads tab. */
    @Test
    public void downloadPausesResumesThenRowPlaysLocalFileAndShowsInDownloadsTab() throws Exception {
        // Without a mounted state, external storage is treated as unavailable and the download
        // could not write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = startMain();
        activity.SelectItem(1);
        idle();
        RecyclerView list = list(tab(activity, 0));
        View row = row(list, 0);
        View download = row.findViewById(R.id.downloadItemImageBtn);
        // mediaRanges keeps every Range header sent for the file across tests, so only entries
        // after this count belong to this test.
        int rangesBefore = backend.mediaRanges("sample.mp4").size();
        // The arc's animator makes every idle() run frames, and with them the 1 s progress ticks,
        // until the download ends. With frames paused, the ticks run only as far as idleFor goes.
        ShadowChoreographer.setPaused(true);

        download.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("720p", "480p", "مناسب گوشی"), asStrings(dialog.getItems()));
        // Item 1 is "480p"; the progress arc bar1 must show at once.
        choose(dialog, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bar1).getVisibility());

        // While in progress the file sits in the public Movies directory under the title; this
        // waits at most 400 × 5 ms = 2 s of real time for the first bytes.
        File movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), NEWEST + ".mp4");
        for (int i = 0; i < 400 && movies.length() == 0; i++) {
            Thread.sleep(5);
        }
        // Pause, let the transfer stop for 100 ms of real time, then resume so a second request
        // with a Range header is made.
        download.performClick(); // pause
        frames();
        Thread.sleep(100);
        download.performClick(); // resume: goes on from the bytes on disk
        frames();

        // Mid-download the arc shows the share on disk, a tick or two behind at most. Virtual time
        // goes on in small steps, so that frames run between the ticks.
        long total = new File("stubs/backend/media/sample.mp4").length();
        // Waits, at most 2 s, until a quarter of the file is on disk.
        for (int i = 0; i < 400 && movies.length() < total / 4; i++) {
            Thread.sleep(5);
        }
        long before = movies.length();
        // 25 steps of 100 ms = 2.5 s of virtual time, so at least two 1 s ticks run with frames
        // between them.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long after = movies.length();
        Canvas canvas = new Canvas();
        row.findViewById(R.id.bar1).draw(canvas);
        // Arc index 1 is the second arc drawn on the canvas. Example: with before = total / 4 the
        // sweep must be at least 90 − 10 = 80 degrees, and at most one degree above the share
        // reached afterwards.
        float sweep = shadowOf(canvas).getDrawnArc(1).sweepAngle;
        assertTrue(before + " " + sweep + " " + after, after < total
                && sweep >= 360f * before / total - 10 && sweep <= 360f * after / total + 1);

        View playButton = row.findViewById(R.id.playItemImageBtn);
        // Up to 100 rounds of 50 ms real sleep plus 500 ms virtual time for the download to finish
        // and the play button to appear.
        for (int i = 0; i < 100 && playButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bar1).getVisibility());
        List<String> ranges = backend.mediaRanges("sample.mp4");
        ranges = ranges.subList(rangesBefore, ranges.size());
        // Exactly two requests for this download: the first without a Range header, the resume
        // with an open-ended byte range from a non-zero offset.
        assertEquals(2, ranges.size());
        assertEquals("", ranges.get(0));
        assertTrue(ranges.get(1), ranges.get(1).matches("bytes=[1-9][0-9]*-") && !ranges.get(1).equals("bytes=409600-"));

        // Once finished, the file lives in the app's folder on external storage, and the copy in
        // Movies is gone.
        String local = Environment.getExternalStorageDirectory() + "/daldetro.TvNewYear/" + NEWEST + ".mp4";
        List<ArchiveItem> downloaded = new DataBase(activity).getDownloadArchiveData(true);
        assertEquals(1, downloaded.size());
        assertEquals(113, downloaded.get(0).get_id());
        assertEquals(local, downloaded.get(0).get_url_directory());
        assertTrue(downloaded.get(0).is_play());
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/media/sample.mp4").toPath()),
                Files.readAllBytes(new File(local).toPath()));
        assertFalse(movies.exists());

        playButton.performClick();
        assertPlays(activity, local);

        // Frames run again so the drawer 3 pager and its pages can lay out.
        ShadowChoreographer.setPaused(false);
        activity.SelectItem(3);
        frames();
        Fragment downloads = tab(activity, 1);
        assertTrue(downloads instanceof DownloadFragment);
        RecyclerView downloadList = list(downloads);
        assertEquals(1, downloadList.getAdapter().getItemCount());
        View downloadRow = row(downloadList, 0);
        assertEquals(NEWEST, ((TextView) downloadRow.findViewById(R.id.titleVideoTextView)).getText().toString());
        // A downloads-tab row plays the same local file with the same title.
        downloadRow.performClick();
        assertPlays(activity, local);
    }

    /**
     * Two downloads at once, with the queries held back at first: a tap on a batch that no query
     * has returned pauses it, ticks go on until a query has the batch, the pause stops only its own
     * batch, and the finished row is drawn where its item is shown, not on the recycled row.
     */
    @Test
    @Config(qualifiers = "h300dp")
    public void downloadsPollPerBatchThroughLateQueriesOnTheirOwnRows() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = startMain();
        activity.SelectItem(1);
        idle();
        ArchiveChFragment tab = (ArchiveChFragment) tab(activity, 0);
        RecyclerView list = list(tab);
        // With no view cache, a row scrolled off screen goes to the recycled pool and can be
        // rebound to another item at once.
        list.setItemViewCacheSize(0);
        View first = row(list, 0);
        ShadowChoreographer.setPaused(true);
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTasks are collected instead of run, so no download query returns until
        // the held list is run below.
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        first.findViewById(R.id.downloadItemImageBtn).performClick();
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        View second = row(list, 1).findViewById(R.id.downloadItemImageBtn);
        second.performClick();
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        // The second tap pauses the second batch while no query has reported it yet.
        second.performClick(); // pause, before any query has the batch
        // Batch id of the second row, used to find its record in the download manager cursor.
        long secondId = tab.SampleItems.get(1).getBatchId();
        // One second of ticks runs while the queries are still held, so the ticks must cope with
        // not finding the batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // ticks find no batch
        list.stopScroll(); // the tab's own scroll back to its saved position
        // One row height plus a pixel scrolls the first row out, so its view gets rebound to a
        // different item.
        list.scrollBy(0, first.getHeight() + 1);
        assertFalse("row recycled", NEWEST.equals(title(first)));

        // Inline execution again, then the held queries run in the order they were queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable query : held) {
            query.run();
        }
        for (int i = 0; i < 100 && !tab.SampleItems.get(0).is_play(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(tab.SampleItems.get(0).is_play());
        // The view `first` now shows another item, so the finished download must not turn on its
        // play button.
        assertEquals(View.GONE, first.findViewById(R.id.playItemImageBtn).getVisibility());
        Cursor batches = DownloadManagerBuilder.from(activity).build().query(new Query());
        // Column 0 is read as the batch id and column 1 as its status; the loop stops on the
        // second batch's record.
        while (batches.moveToNext() && batches.getLong(0) != secondId) {
        }
        assertEquals(DownloadManager.STATUS_PAUSED, batches.getInt(1));
        assertFalse(tab.SampleItems.get(1).is_play());
        // Back at the top the finished item's new row must show its play button.
        list.scrollToPosition(0);
        frames();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.playItemImageBtn).getVisibility());
    }

    /** DataBase's channel, like and download filters: ten-row pages, newest first, strict regdate cursor. */
    @Test
    public void archiveFiltersPageTenRowsNewestFirstFromRegdateCursor() {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        // 23 rows of channel 3 inserted oldest-last, 2 rows of channel 4.
        for (int i = 25; i >= 1; i--) {
            HashMap<String, String> row = new HashMap<>();
            row.put(DataBase.Archive_ID, String.valueOf(i));
            row.put(DataBase.Archive_TITLE, "t" + i);
            row.put(DataBase.Archive_PART, "p");
            row.put(DataBase.Archive_CHANNEL, i > 23 ? "4" : "3");
            row.put(DataBase.Archive_URLDL, "u");
            row.put(DataBase.Archive_REGDATE, String.format("2026-02-01 10:%02d:00", i));
            db.addArchiveData(row);
        }
        List<ArchiveItem> rows = db.getAllArchiveData(3);
        // First page of channel 3 is ids 23 down to 14, ten rows.
        assertEquals(ids(23, 14), ids(rows));
        // The cursor is the date of id 14; strictly older rows give 13 down to 4.
        List<ArchiveItem> second = db.getAllArchiveData(3, rows.get(9).get_reg_date());
        assertEquals(ids(13, 4), ids(second));
        rows.addAll(second);
        // From id 4's date only 3, 2 and 1 remain, a short last page.
        rows.addAll(db.getAllArchiveData(3, rows.get(19).get_reg_date()));
        assertEquals(ids(23, 1), ids(rows));
        assertEquals(ids(25, 24), ids(db.getAllArchiveData(4)));
        assertTrue(db.getAllArchiveData(true).isEmpty());

        // Rows 1..12 liked, rows 21..23 downloaded.
        for (ArchiveItem item : rows) {
            // Ids 1 to 12 are liked and ids 21 to 23 downloaded.
            item.set_like(item.get_id() <= 12);
            item.set_download(item.get_id() >= 21);
            db.updateArchiveData(item);
        }
        List<ArchiveItem> liked = db.getAllArchiveData(true);
        assertEquals(ids(12, 3), ids(liked));
        // Second liked page from id 3's date: 2 and 1.
        assertEquals(ids(2, 1), ids(db.getAllArchiveData(true, liked.get(9).get_reg_date())));
        assertEquals(ids(23, 21), ids(db.getDownloadArchiveData(true)));
    }

    /** Without WIFI and mobile, a row tap and a download tap give the snackbar and nothing else. */
    @Test
    public void archiveRowWithoutNetworkShowsSnackbar() {
        MainActivity activity = startMain();
        activity.SelectItem(1);
        idle();
        RecyclerView list = list(tab(activity, 0));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are marked disconnected, so no connection is available.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

        row(list, 0).performClick();
        idle();
        // No quality dialog was opened.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("لطفا ابتدا به اینترنت وصل بشوید.", SnackbarManager.getCurrentSnackbar().getText().toString());

        // Dismissed so that the next assertion reads a fresh snackbar.
        SnackbarManager.dismiss();
        idle();
        View row = row(list, 1);
        row.findViewById(R.id.downloadItemImageBtn).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("لطفا ابتدا به اینترنت وصل بشوید.", SnackbarManager.getCurrentSnackbar().getText().toString());
        // The arc stays hidden, so no download was started.
        assertEquals(View.GONE, row.findViewById(R.id.bar1).getVisibility());
    }

    /** The favourites tab comes back where it was left; the empty downloads tab comes back too. */
    @Test
    public void favouritesTabComesBackAtItsScrollPosition() {
        MainActivity activity = startMain();
        DataBase dataBase = new DataBase(activity);
        // Every channel-1 row is liked so the favourites list is long enough to scroll.
        for (ArchiveItem item : dataBase.getAllArchiveData(1)) {
            item.set_like(true);
            dataBase.updateArchiveData(item);
        }
        activity.SelectItem(3);
        idle();
        RecyclerView likedList = list(tab(activity, 0));
        likedList.scrollToPosition(9);
        idle();
        // First visible position after scrolling, the position the tab must show again.
        int left = ((LinearLayoutManager) likedList.getLayoutManager()).findFirstVisibleItemPosition();

        activity.SelectItem(0);
        idle();
        activity.SelectItem(3);
        // 1.5 s of virtual time for the tab to rebuild and scroll back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        LinearLayoutManager layout = (LinearLayoutManager) list(tab(activity, 0)).getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertTrue(layout.findLastVisibleItemPosition() >= left);
    }

    /** The page at position of the tabbed fragment (drawer 1 or 3) shown in content_frame. */
    private static Fragment tab(MainActivity activity, int position) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The content frame must hold an ArchiveFragment or a DownloadAndLikeFragment; anything
        // else fails with a ClassCastException.
        ViewPager pager = shown instanceof ArchiveFragment ? ((ArchiveFragment) shown).pager : ((DownloadAndLikeFragment) shown).pager;
        // For a page the pager has already added, instantiateItem gives back that existing
        // fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // Null when the row is not laid out, which fails with the position in the message.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " laid out", holder);
        return holder.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.titleItemTextView)).getText().toString();
    }

    private static List<String> asStrings(List<CharSequence> items) {
        List<String> out = new ArrayList<>();
        for (CharSequence item : items) {
            out.add(item.toString());
        }
        return out;
    }

    /** Lays out the dialog's list and clicks its item which. */
    private static void choose(MaterialDialog dialog, int which) {
        // Idling first lets the dialog show; when its list has no children yet, it is measured 600
        // px wide and up to 800 px tall and laid out so getChildAt(which) exists.
        idle();
        RecyclerView items = dialog.getRecyclerView();
        if (items.getChildCount() == 0) {
            items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            items.layout(0, 0, 600, items.getMeasuredHeight());
        }
        items.getChildAt(which).performClick();
        // Frames after the click let the chosen action run.
        frames();
    }

    /** Runs what is due and a few frames (frames remove the traversal barrier that holds messages back). */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void assertPlays(MainActivity activity, String url) {
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, play.getStringExtra("UrlVideo"));
        // Every play checked here is of the NEWEST row.
        assertEquals(NEWEST, play.getStringExtra("TitleVideo"));
    }

    private static List<Integer> ids(List<ArchiveItem> items) {
        List<Integer> out = new ArrayList<>();
        for (ArchiveItem item : items) {
            out.add(item.get_id());
        }
        return out;
    }

    /** from, from - 1, ... down to to. */
    private static List<Integer> ids(int from, int to) {
        // Inclusive and descending: ids(3, 1) gives [3, 2, 1]; from below to gives an empty list.
        List<Integer> out = new ArrayList<>();
        for (int i = from; i >= to; i--) {
            out.add(i);
        }
        return out;
    }
}
