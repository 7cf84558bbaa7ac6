/*
 * Binds a list of archive items to rows with an icon, title, date, like, play and download buttons
 * and an arc progress bar, and drives downloads from those rows. A download click checks the
 * network, offers a quality dialog built from the item's semicolon-separated URLs, enqueues the
 * chosen one with the download manager, stores the returned id on the item and starts a one-second
 * polling chain. Each tick reads progress from beardDownloads, which only onQueryResult refills
 * after an asynchronous query, so every read sees the previous query's result. The content
 * observer also triggers queries. A finished download marks the item playable, stores its new path
 * in the database and copies the file. Tapping a row instead streams the chosen quality in the
 * player.
 */
package com.daldetro.barfaknewyearnight;

import ButtonAnimation.ButtonView;

import ProgressBar.ColorArcProgressBar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.novoda.downloadmanager.DownloadManagerBuilder;
import com.novoda.downloadmanager.lib.DownloadManager;
import com.novoda.downloadmanager.lib.Query;
import com.novoda.downloadmanager.lib.Request;
import com.novoda.downloadmanager.lib.logger.LLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ArchiveViewHolder>
        implements QueryForDownloadsAsyncTask.Callback {

    /**
     * Items shown by the adapter, indexed by adapter position. The click handlers and polling
     * ticks read it again by their captured position at run time, and a batch id of 0 on an item
     * means nothing has been enqueued for it yet.
     */
    private List<ArchiveItem> contactList;
    /**
     * Layout resource inflated for every row in onCreateViewHolder.
     */
    private int mSectionResourceId;
    private Activity activity;
    /**
     * Static, so one listener is shared by every instance: calling setOnItemClickListener on any
     * adapter replaces it for all of them.
     */
    private static OnItemClickListener listener;
    private Typeface typeFaceTextView;
    /**
     * Built once in the constructor from the activity, and used for enqueue, pause, resume and
     * queries.
     */
    private DownloadManager downloadManager;
    /**
     * Batch ids whose polling goes on: each of their ticks schedules the next one.
     */
    final Set<Long> pollingBatchIds = new HashSet<Long>();

    /**
     * Bound to the main looper, so updateSelf's onChange runs on the main thread and starts its
     * queries from there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Snapshot of download states from the last finished query. onQueryResult refills this same
     * list object instead of replacing the reference.
     */
    List<BeardDownload> beardDownloads = new ArrayList<BeardDownload>();

    /**
     * Linear scan returning the first index whose batch id equals id, or -1. For batch ids [7,
     * 12], id 12 gives 1 and id 5 gives -1.
     */
    private static int indexOf(List<BeardDownload> beardDownloads, long id) {
        for (int i = 0; i < beardDownloads.size(); i++) {
            if (beardDownloads.get(i).getBatchId() == id) {
                return i;

            }
        }
        return -1;
    }

    /**
     * Looks the id up in the list last delivered by onQueryResult. Returns null while that list
     * does not hold it, as before the first query after enqueue has come back.
     */
    private BeardDownload selectBeardDownload(long id) {
        int index = indexOf(beardDownloads, id);
        return index == -1 ? null : beardDownloads.get(index);
    }

    /**
     * Any change under the observed downloads URI, including descendants, starts a fresh query.
     * The selfChange flag is ignored.
     */
    private final ContentObserver updateSelf = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            queryForDownloads();
        }
    };

    /**
     * Callback type stored in the static listener and passed to each holder's bind together with
     * the item and the activity.
     */
    public interface OnItemClickListener {
        void onItemClick(ArchiveItem item, Activity activity);
    }

    /**
     * Loads the row font once, builds the download manager and issues a first query, so the
     * snapshot can already be filled before the user clicks a row. The activity must be non-null,
     * because its assets and context are used here.
     */
    public ArchiveAdapter(List<ArchiveItem> contactList, int _mSectionResourceId, Activity activity) {
        this.contactList = contactList;
        this.mSectionResourceId = _mSectionResourceId;
        Log.d("recycle", "consrator");
        this.activity = activity;

        typeFaceTextView = Typeface.createFromAsset(activity.getAssets(), "fonts/irsans.ttf");

        downloadManager = DownloadManagerBuilder.from(activity).build();

        setupQueryingExample();
    }

    /**
     * Starts one query so that beardDownloads is filled early.
     */
    private void setupQueryingExample() {
        queryForDownloads();
    }

    /**
     * Each call starts a new async task ordered by liveness. Its result only reaches
     * beardDownloads through onQueryResult later, so a caller that reads the snapshot right after
     * calling this still sees the old one.
     */
    private void queryForDownloads() {
        Query orderedQuery = new Query().orderByLiveness();
        QueryForDownloadsAsyncTask.newInstance(downloadManager, this).execute(orderedQuery);
    }

    /**
     * Builds a request for the item at position. Its title is "title - part", its description is
     * the date and its target is "title - part.mp4" in the public Movies directory, with resume
     * always attempted. The returned id becomes the item's batch id, which later serves as the
     * pause/resume target and as the polling key.
     */
    private void enqueueSingleDownload(int position, String url) {
        Uri uri = Uri.parse(url);
        Request request = new Request(uri)
                .setTitle(contactList.get(position).get_title_item() + " - " + contactList.get(position).get_part_item())
                .setDescription(contactList.get(position).get_date_item())
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, contactList.get(position).get_title_item() +
                        " - " + contactList.get(position).get_part_item() + ".mp4")
                .setNotificationVisibility(2)
                .alwaysAttemptResume();

        long requestId = downloadManager.enqueue(request);
        System.out.println(requestId);
        LLog.d("Download enqueued with request ID: " + requestId);
        // Must happen before the caller adds the batch id to pollingBatchIds, because until now
        // the item still holds 0.
        contactList.get(position).setBatchId(requestId);
    }

    /**
     * Replaces the snapshot's contents in place, so selectBeardDownload sees the newest query from
     * here on.
     */
    @Override
    public void onQueryResult(List<BeardDownload> beardDownloads) {
        this.beardDownloads.clear();
        this.beardDownloads.addAll(beardDownloads);
    }

    /**
     * Writes the static field, so the new listener applies to every adapter instance.
     */
    public void setOnItemClickListener(ArchiveAdapter.OnItemClickListener listener) {
        ArchiveAdapter.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer is registered, with descendants included, once per list. It is
        // unregistered on detach, which the lists' fragments cause when their views go.
        activity.getContentResolver().registerContentObserver(
                downloadManager.getDownloadsWithoutProgressUri(), true, updateSelf);
    }

    /**
     * Pairs with the registration in onAttachedToRecyclerView, so no query is started for a list
     * that is no longer attached.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        activity.getContentResolver().unregisterContentObserver(updateSelf);
    }

    /**
     * Passes false for attachToRoot because the RecyclerView attaches the row itself.
     */
    @Override
    public ArchiveAdapter.ArchiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mSectionResourceId, parent, false);
        Log.d("recycle", "onCreate");

        return new ArchiveViewHolder(itemView);
    }

    /**
     * Fills the row from the item and restores its button states from the item's flags. It then
     * installs the like, play and download handlers, which all capture position and read
     * contactList at click time.
     */
    @Override
    public void onBindViewHolder(final ArchiveAdapter.ArchiveViewHolder holder, final int position) {
        final ArchiveItem ci = contactList.get(position);
        holder.bind(ci, activity, listener);
        // Marks the row's views as showing ci, so that a polling tick draws only on its own row.
        holder._progress_bar_item.setTag(ci);
        // The item's channel character is turned into a number and reduced by one to index
        // ArchiveFragment.Titles, whose entry is parsed as a drawable id. For example, channel '3'
        // gives numeric value 3 and index 2.
        holder._icon_item.setImageResource(Integer.parseInt(ArchiveFragment.Titles[Character.getNumericValue(ci.get_channel()) - 1].toString()));
        holder._title_item.setTypeface(typeFaceTextView);
        holder._date_item.setTypeface(typeFaceTextView);
        holder._title_item.setText(ci.get_title_item() + " - " + ci.get_part_item());
        holder._date_item.setText(ci.get_date_item());
        holder._like_item.setImageButtonViewResource(ci.is_like());

        // Restores the play/download/progress state from the item's play and download flags.
        setPlayButtonViewVisibility(holder._play_item, holder._download_item, holder._progress_bar_item, ci);


        // Flips the view state and the item's like flag together, plays the button animation, then
        // saves the item through UpdateDataBase with mode 0 and an empty ScheduleItem.
        holder._like_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder._like_item.setCheckView(!contactList.get(position).is_like());
                contactList.get(position).set_like(!contactList.get(position).is_like());
                holder._like_item.onClick(v);
                 /*save the like value to the database*/
                UpdateDataBase updateDataBase = new UpdateDataBase(activity,0,contactList.get(position),new ScheduleItem());
                updateDataBase.execute();
            }
        });

        // Opens the player with the item's url_directory. After a finished download, that is the
        // path set in updateProgress.
        holder._play_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder._play_item.setCheckView(true);
                holder._play_item.onClick(v);

                Intent myIntent = new Intent(activity, VideoPlayerActivity.class);
                myIntent.putExtra("TitleVideo", contactList.get(position).get_title_item() +
                        " - " +contactList.get(position).get_part_item());
                myIntent.putExtra("UrlVideo", contactList.get(position).get_url_directory());
                Log.d("urlvideo",contactList.get(position).get_url_directory());
                activity.startActivity(myIntent);
            }
        });

        // Without a network only a snackbar is shown. Otherwise the download flag and icon are
        // toggled and the bar is shown or hidden first, and the code then branches on whether a
        // batch exists for the item.
        holder._download_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkNetwork(activity)){
                holder._download_item.setCheckView(!contactList.get(position).is_download());
                contactList.get(position).set_download(!contactList.get(position).is_download());
                holder._download_item.onClick(v);
                setProgressBarVisibility(holder._progress_bar_item, contactList.get(position).is_download());

                // A batch id of 0 means nothing has been enqueued for this item, so a quality must
                // be chosen. Any other id is paused or resumed instead.
                if (contactList.get(position).getBatchId() == 0) {

                    /*download tv*/
                    String[] quality = contactList.get(position).get_url_download().split(";");
                    ArrayList<String> url = new ArrayList<>();
                    ArrayList<String> title = new ArrayList<>();
                    for (int i = 0; i < quality.length; i++) {
                        if (!quality[i].equals(" ")) {
                            url.add(quality[i]);
                            if (i == 0) {
                                title.add("1080p");
                            } else if (i == 1) {
                                title.add("720p");
                            } else if (i == 2) {
                                title.add("480p");
                            } else if (i == 3) {
                                title.add("مناسب گوشی");
                            }
                        }
                        Log.d("CheckUrl", quality[i]);
                    }
                    // The dialog takes a CharSequence array, so the labels are copied over in
                    // order.
                    CharSequence[] charSequences = new CharSequence[title.size()];
                    for (int i = 0; i < title.size(); i++) {
                        charSequences[i] = title.get(i);
                    }

                    new MaterialDialog.Builder(activity)
                            .title(R.string.titleQuality)
                            .items(charSequences)
                            .titleGravity(GravityEnum.END)
                            .itemsGravity(GravityEnum.END)
                            .typeface(typeFaceTextView, typeFaceTextView)
                            .titleColor(activity.getResources().getColor(R.color.icons))
                            .backgroundColor(activity.getResources().getColor(R.color.ColorPrimary))
                            .contentColor(activity.getResources().getColor(R.color.icons))
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Dismissing the dialog flips the download flag and icon back
                                    // and updates the bar, undoing the toggle made before the
                                    // dialog opened.
                                    holder._download_item.setCheckView(!contactList.get(position).is_download());
                                    contactList.get(position).set_download(!contactList.get(position).is_download());
                                    holder._download_item.onClick(holder._download_item);
                                    setProgressBarVisibility(holder._progress_bar_item, contactList.get(position).is_download());
                                }
                            })

                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // Flips the flag back and updates the bar. It then enqueues
                                    // the URL at which, whose index matches the label list, and
                                    // starts polling for the new batch.
                                    holder._download_item.setCheckView(!contactList.get(position).is_download());
                                    contactList.get(position).set_download(!contactList.get(position).is_download());
                                    holder._download_item.onClick(holder._download_item);
                                    setProgressBarVisibility(holder._progress_bar_item, contactList.get(position).is_download());
                                    String _url = url.get(which);
                                    enqueueSingleDownload(position, _url);
                                    // Asks for a fresh snapshot right away, so it may already hold
                                    // the new batch when the first tick runs a second later.
                                    queryForDownloads();
                                    // Resets the bar's shown progress to zero before the first
                                    // tick.
                                    holder._progress_bar_item.setCurrentValues(0,100,1000000000);
                                    // Reads the batch id that enqueueSingleDownload has just
                                    // stored, which is why this follows the enqueue.
                                    pollingBatchIds.add(contactList.get(position).getBatchId());
                                    updateProgress(holder._play_item, holder._download_item, holder._progress_bar_item,position);

                                }
                            })

                            .show();


                } else {
                    BeardDownload selectTemporaryDownloadInfo = selectBeardDownload(contactList.get(position).getBatchId());
                    // A paused batch is resumed and polling restarts. Otherwise it is paused and
                    // its id leaves the polled set, so its pending tick does not reschedule. A
                    // batch that no query has returned yet was just enqueued, so it is paused.
                    if (selectTemporaryDownloadInfo != null && selectTemporaryDownloadInfo.isPaused()) {
                        Log.d("TestDl", "Paused: " + selectTemporaryDownloadInfo.getBatchId());
                        downloadManager.resumeBatch(selectTemporaryDownloadInfo.getBatchId());
                        pollingBatchIds.add(selectTemporaryDownloadInfo.getBatchId());
                        updateProgress(holder._play_item, holder._download_item, holder._progress_bar_item,position);
                    } else {
                        Log.d("TestDl", "resume: " + contactList.get(position).getBatchId());
                        downloadManager.pauseBatch(contactList.get(position).getBatchId());
                        pollingBatchIds.remove(contactList.get(position).getBatchId());
                        holder._progress_bar_item.stopProgress();

                    }

                    // Refreshes the snapshot, so the next toggle sees the paused or resumed state.
                    // The result arrives asynchronously.
                    queryForDownloads();
                }
                }else
                {
                    // Shown when neither Wi-Fi nor mobile data passes the checks in checkNetwork.
                    SnackbarManager.show(Snackbar.with(activity)
                            .textTypeface(typeFaceTextView)
                            .margin(200, 0, 200, 85)
                            .color(activity.getResources().getColor(R.color.ColorPrimaryDark))
                            .type(SnackbarType.MULTI_LINE)
                            .text("لطفا ابتدا به اینترنت وصل بشوید."));
                }
            }
        });

        Log.d("recycle", "onBind: " + String.valueOf(position));

    }

    /**
     * Polls progress once a second. Each tick re-enters this method, which only schedules the next
     * tick while the item's batch id is in pollingBatchIds. The finished branch does not re-enter,
     * so polling ends there.
     */
    void updateProgress(final ButtonView _play_button_view, final ButtonView _download_button, final ColorArcProgressBar _progress_bar, final int position) {

        // Checked on every re-entry, so removing the id on pause stops polling after at most one
        // more tick.
        if (pollingBatchIds.contains(contactList.get(position).getBatchId())) {
            // One tick: it refreshes the snapshot, reads the batch from the previous snapshot,
            // then either finishes the row or redraws the bar and re-enters updateProgress.
            final Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The result of this query is only seen from the next tick on, because
                        // onQueryResult fills the list asynchronously.
                        queryForDownloads();
                        BeardDownload selectTemporaryDownloadInfo = selectBeardDownload(contactList.get(position).getBatchId());
                        if (selectTemporaryDownloadInfo == null) {
                            // No query has returned the new batch yet: the next tick asks again.
                            updateProgress(_play_button_view, _download_button, _progress_bar, position);
                            return;
                        }
                        // The views may have been recycled for another item since this chain began.
                        boolean shown = _progress_bar.getTag() == contactList.get(position);
                        long _cur_size_l = selectTemporaryDownloadInfo.getCurrentSize();
                        long _total_size_l = selectTemporaryDownloadInfo.getTotalSize();
                        // Equal current and total sizes, once the total is known, count as
                        // finished. The bar is drawn as a full 360-degree arc and the row switches
                        // to the play state.
                        if (_total_size_l > 0 && _cur_size_l == _total_size_l) {
                            // If the holder still shows this item, the row switches to the play
                            // state directly. Otherwise notifyItemChanged makes the adapter rebind
                            // that position, and the rebind runs on a later layout pass, after
                            // set_play(true) below.
                            if (shown) {
                                _progress_bar.setCurrentValues(360, 100, 100);
                                _download_button.setVisibility(View.INVISIBLE);
                                setProgressBarVisibility(_progress_bar, false);
                                _play_button_view.setVisibility(View.VISIBLE);
                            } else {
                                notifyItemChanged(position);
                            }
                            contactList.get(position).set_play(true);

                            /*move the downloaded file to the app dir*/
                            //from
                            String _current_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/";
                            String _name = contactList.get(position).get_title_item() +
                                    " - " + contactList.get(position).get_part_item() + ".mp4";
                            //set current path to adapter
                            contactList.get(position).set_url_directory(Environment.getExternalStorageDirectory() + "/daldetro.TvNewYear/"+_name);
                            /*save the updated item to the database*/
                            UpdateDataBase updateDataBase = new UpdateDataBase(activity,0,contactList.get(position),new ScheduleItem());
                            updateDataBase.execute();

                            // Runs the file copy as its own task, with the source directory, the
                            // file name and the flag true.
                            new CopyPasteFiles(_current_path, _name, true).execute();
                            SnackbarManager.show(Snackbar.with(activity)
                                    .textTypeface(typeFaceTextView)
                                    .margin(200, 0, 200, 85)
                                    .color(activity.getResources().getColor(R.color.ColorPrimaryDark))
                                    .text("فایل با موفقیت دریافت شد."));

                        } else {
                            float _total_size = _total_size_l;
                            float _cur_size = _cur_size_l;
                            try {
                                Log.d("updateprog", String.valueOf(_total_size) + " - " + String.valueOf(_cur_size));
                                // sec_rest is 10000 times (total/current - 1) and the angle is the
                                // completed percentage times 3.6. For total 200 and current 50,
                                // that gives 30000 and 90 degrees. With current 0, float division
                                // yields infinity instead of throwing, and the cast to int clamps
                                // that to Integer.MAX_VALUE.
                                float sec_rest = (10000 * (_total_size / _cur_size - 1));
                                float _cur_angle = (float) (((100 * _cur_size) / (_total_size)) * 3.6);
                                Log.d("updateprog", "value: " + String.valueOf(_cur_angle) + " - " + String.valueOf(sec_rest) + " - " + String.valueOf(_cur_size) + " - " + String.valueOf(_total_size));
                                // A recycled bar showing another item is left alone, but polling
                                // continues for this position.
                                if (shown) {
                                    _progress_bar.setCurrentValues(_cur_angle, 100, (int) sec_rest);
                                }
                                updateProgress(_play_button_view, _download_button, _progress_bar, position);
                            } catch (ArithmeticException e) {
                                Log.d("updateprog", "catch-ArithmeticException ");
                                updateProgress(_play_button_view, _download_button, _progress_bar, position);
                            } catch (IllegalArgumentException e) {
                                Log.d("updateprog", "catch-IllegalArgumentException ");
                                updateProgress(_play_button_view, _download_button, _progress_bar, position);
                            }

                        }

                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                        Log.d("updateprog", "catch-ArrayIndexOutOfBoundsException" );
                    }
                }
            };
            // Uses the current thread's looper. The first call comes from a click handler and each
            // re-entry from inside the runnable, so ticks stay on the main thread.
            new Handler().postDelayed(mRunnable, 1000);
        }

    }

    @Override
    public int getItemCount() {
        Log.d("recycle", "getItemcount: " + String.valueOf(contactList.size()));
        return contactList.size();
    }

    /**
     * Returns the item at an adapter position straight from the backing list.
     */
    public ArchiveItem getItems(int position) {
        return contactList.get(position);
    }


    /**
     * Caches a row's views once, so binding does not look them up again. The adapter reaches the
     * fields directly.
     */
    public static class ArchiveViewHolder extends RecyclerView.ViewHolder {

        protected View view;
        protected ImageView _icon_item;
        protected TextView _title_item, _date_item;
        protected ButtonView _download_item, _like_item;
        protected ButtonView _play_item;
        protected ColorArcProgressBar _progress_bar_item;


        /**
         * Tries Wi-Fi first and checks mobile data only when Wi-Fi fails. It returns true if
         * either succeeds.
         */
        public boolean checkNetwork(Activity activity) {
            Boolean _chksvr = new WIFIInternetConnectionDetector(activity).checkWifiInternetConn();

            if (!_chksvr) {
                MobileInternetConnectionDetector mobileInternetConnectionDetector =
                        new MobileInternetConnectionDetector(activity);
                _chksvr = mobileInternetConnectionDetector.checkMobileInternetConn();
            }

            return _chksvr;
        }


        public ArchiveViewHolder(View itemv) {
            super(itemv);
            view = itemv;
            _icon_item = (ImageView) itemv.findViewById(R.id.iconItemImageView);
            _title_item = (TextView) itemv.findViewById(R.id.titleItemTextView);
            _date_item = (TextView) itemv.findViewById(R.id.dateItemTextView);
            _download_item = (ButtonView) itemv.findViewById(R.id.downloadItemImageBtn);
            _like_item = (ButtonView) itemv.findViewById(R.id.likeItemImageBtn);
            _progress_bar_item = (ColorArcProgressBar) itemv.findViewById(R.id.bar1);
            _play_item = (ButtonView) itemv.findViewById(R.id.playItemImageBtn);
        }

        /**
         * Sets the row tap handler. With a network, it offers the same quality list as the
         * download button and opens the player with the chosen remote URL, without downloading.
         * The font is loaded on every bind call.
         */
        public void bind(final ArchiveItem item, final Activity activity, final OnItemClickListener listener) {

            final Typeface typeFaceTextView = Typeface.createFromAsset(activity.getAssets(), "fonts/irsans.ttf");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                        public void onClick(View v) {
                            if (checkNetwork(activity)) {
                                Log.d("adap", item.get_title_item());
                                Log.d("recycle",
                                        "title" + item.get_title_item() + item.get_part_item());
                                Log.d("testdata", "url: " + item.get_url_download());

                                // Same slot parsing as the download handler: skipped single-space
                                // entries keep the labels aligned, so which indexes url correctly.
                                String[] quality = item.get_url_download().split(";");
                                ArrayList<String> url = new ArrayList<>();
                                ArrayList<String> title = new ArrayList<>();
                                for (int i = 0; i < quality.length; i++) {
                                    if (!quality[i].equals(" ")) {
                                        url.add(quality[i]);
                                        if (i == 0) {
                                            title.add("1080p");
                                        } else if (i == 1) {
                                            title.add("720p");
                                        } else if (i == 2) {
                                            title.add("480p");
                                        } else if (i == 3) {
                                            title.add("مناسب گوشی");
                                        }
                                    }
                                }

                                CharSequence[] charSequences = new CharSequence[title.size()];
                                for (int i = 0; i < title.size(); i++) {
                                    charSequences[i] = title.get(i);
                                }

                                new MaterialDialog.Builder(activity)
                                        .title(R.string.titleQuality)
                                        .items(charSequences)
                                        .typeface(typeFaceTextView, typeFaceTextView)
                                        .titleGravity(GravityEnum.END)
                                        .itemsGravity(GravityEnum.END)
                                        .titleColor(activity.getResources().getColor(R.color.icons))
                                        .backgroundColor(activity.getResources().getColor(R.color.ColorPrimary))
                                        .contentColor(activity.getResources().getColor(R.color.icons))
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                String _url = url.get(which);

                                /*play video.*/
                                                Intent myIntent = new Intent(activity, VideoPlayerActivity.class);
                                                myIntent.putExtra("TitleVideo", item.get_title_item() + " - " + item.get_part_item());
                                                myIntent.putExtra("UrlVideo", _url);
                                                activity.startActivity(myIntent);
                                            }
                                        })

                                        .show();


                            } else {
                                SnackbarManager.show(
                                        Snackbar.with(activity)
                                                .margin(200, 0, 200, 85)
                                                .textTypeface(typeFaceTextView)
                                                .color(activity.getResources().getColor(R.color.ColorPrimaryDark))
                                                .type(SnackbarType.MULTI_LINE)
                                                .text("لطفا ابتدا به اینترنت وصل بشوید.")//text displayed on the Snackbar
                                );
                            }
                        }
                    }

            );

        }
    }

    /**
     * GONE removes the bar from layout, while callers hide the download button with INVISIBLE,
     * which keeps its space.
     */
    private void setProgressBarVisibility(ColorArcProgressBar _progress_bar_item, boolean flag) {
        if (flag) {
            _progress_bar_item.setVisibility(View.VISIBLE);

        } else {
            _progress_bar_item.setVisibility(View.GONE);
        }
    }

    /**
     * A played item shows only the play button. Any other item shows the download button with its
     * icon set from the download flag, and the bar is visible only while that flag is set.
     */
    private void setPlayButtonViewVisibility(ButtonView _play_button_view, ButtonView _download_button,
                                     ColorArcProgressBar _progress_bar, ArchiveItem ci) {
        if (ci.is_play()){
            _download_button.setVisibility(View.INVISIBLE);
            setProgressBarVisibility(_progress_bar,false);
            _play_button_view.setVisibility(View.VISIBLE);
        }else {
            _play_button_view.setVisibility(View.GONE);
            _download_button.setVisibility(View.VISIBLE);
            _download_button.setImageButtonViewResource(ci.is_download());
            setProgressBarVisibility( _progress_bar, ci.is_download());
            if (ci.getBatchId() != 0 ) {
            }
        }
    }

}
