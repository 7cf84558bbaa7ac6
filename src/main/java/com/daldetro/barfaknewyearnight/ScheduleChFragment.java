/*
 * Shows one channel's schedule as a vertical list loaded from the database and appends further
 * pages as the user scrolls to the end. It also keeps each channel's scroll position across
 * pauses. onPause stores the first visible row in the static bundle owned by ScheduleFragment,
 * under a key that includes the channel. onResume reads that value back and scrolls there, so the
 * position survives while the fragment is recreated.
 */
package com.daldetro.barfaknewyearnight;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ScheduleChFragment extends Fragment {
    private static final String LIST_STATE_KEY = "my_state_schedule_frag";
    private RecyclerView recyclerView;
    private int _currentPostion;
    private LinearLayoutManager linearLayoutManager;
    DataBase dataBase;
    ScheduleAdapter scheduleAdapter;
    List<ScheduleItem> SampleItems;
    /**
     * Index of the last row of the loaded pages; it starts at 9 for a first page of ten rows and
     * moves up by ten per appended page.
     */
    private int ival = 9;
    private int channel;

    /**
     * Used when the framework recreates the fragment; an instance built this way has channel 0.
     */
    public ScheduleChFragment() {
    }

    @SuppressLint("ValidFragment")
    public ScheduleChFragment(int position) {
        // Zero-based tab position; database queries use channel + 1.
        this.channel = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        dataBase = new DataBase(getActivity().getApplicationContext());
        SampleItems = dataBase.getAllScheduleData(this.channel + 1);
        scheduleAdapter = new ScheduleAdapter(SampleItems, R.layout.item_schedule, getActivity(), recyclerView);
        recyclerView.setAdapter(scheduleAdapter);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(_currentPostion);
            }
        };
        // The runnable reads _currentPostion when it fires half a second later, so it uses any
        // value onResume has restored in the meantime.
        new Handler().postDelayed(runnable, 500);


        scheduleAdapter.setOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                Log.d("recycle", "Clicked");
            }
        });


        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                loadMoreData();
            }
        });

        return v;
    }

    private void loadMoreData() {
        System.out.println("num: " + SampleItems.size());

        // Loads more only when a row exists at index ival. With ten rows loaded, size 10 > 9, so
        // the query is keyed on row 9's alarm date and ival becomes 19. A first page shorter than
        // ten rows never triggers another query.
        if (SampleItems.size() > ival) {
            SampleItems.addAll(dataBase.getAllScheduleData(this.channel + 1, SampleItems.get(ival).get_date_alarm_item()
            ));
            ival += 10;
        }
        // Called even when nothing was appended.
        scheduleAdapter.notifyDataSetChanged();

    }
    @Override
    public void onPause() {
        super.onPause();
        // findFirstVisibleItemPosition returns -1 when no row is visible; the clamp keeps the
        // stored position at 0 or above.
        this._currentPostion = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition());
        Log.d(LIST_STATE_KEY, "onPause-"+String.valueOf(channel)+": " + String.valueOf(this._currentPostion));

        ScheduleFragment.bundle.putInt(LIST_STATE_KEY+String.valueOf(channel), this._currentPostion);
    }

    @Override
    public void onResume() {
        super.onResume();
        this._currentPostion = ScheduleFragment.bundle.getInt(LIST_STATE_KEY+String.valueOf(channel), 0);
        Log.d(LIST_STATE_KEY, "onResume-"+String.valueOf(channel)+": " + String.valueOf(this._currentPostion));
        recyclerView.smoothScrollToPosition(_currentPostion);
    }
}
