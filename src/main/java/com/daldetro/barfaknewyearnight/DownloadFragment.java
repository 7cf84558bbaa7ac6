/*
 * Lists the items DataBase reports as downloaded and pages in more of them as the user scrolls to
 * the end, in the same way as the archive channel list. The scroll position is written on pause to
 * the static DownloadAndLikeFragment.bundle under one fixed key and read back on resume. So it
 * outlives the view, but every instance of this fragment shares it.
 */
package com.daldetro.barfaknewyearnight;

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

public class DownloadFragment extends Fragment {

    List<ArchiveItem> SampleItems;
    DownloadAdapter downloadAdapter;
    DataBase dataBase;
    RecyclerView recyclerView;
    private static final String LIST_STATE_KEY = "my_state_download_frag";
    private int _currentPostion;
    LinearLayoutManager linearLayoutManager;
    /**
     * Index of the item whose reg date bounds the next query; it starts at 9 and grows by 10 with
     * each page loaded.
     */
    private int ival = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        dataBase = new DataBase(getActivity().getApplicationContext());
        SampleItems = dataBase.getDownloadArchiveData(true);

        downloadAdapter = new DownloadAdapter(SampleItems, R.layout.item_download, getActivity());
        recyclerView.setAdapter(downloadAdapter);

        //recycler view scroll to selected position
        Runnable r = new Runnable() {
            public void run() {
                recyclerView.smoothScrollToPosition(_currentPostion);
            }
        };
        // The runnable reads _currentPostion when it fires, 500 ms later, so it scrolls to the
        // position onResume restored if onResume has run by then.
        new Handler().postDelayed(r, 500);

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
        // Example: with 25 items loaded and ival at 19, the query starts after item 19's reg date
        // and ival becomes 29. Once the list stops growing past ival, no more queries are made,
        // but the adapter is still notified.
        if (SampleItems.size() > ival) {
            List<ArchiveItem> SampleItems2;
            SampleItems2 = dataBase.getDownloadArchiveData(true, SampleItems.get(ival).get_reg_date());
             SampleItems.addAll(SampleItems2);
            ival = ival + 10;
        }
        downloadAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Save RecyclerView state
        _currentPostion = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition());
        Log.d(LIST_STATE_KEY, "onPause: " + String.valueOf(_currentPostion));

        DownloadAndLikeFragment.bundle.putInt(LIST_STATE_KEY, _currentPostion);
    }

    @Override
    public void onResume() {
        super.onResume();

        _currentPostion = DownloadAndLikeFragment.bundle.getInt(LIST_STATE_KEY, 0);
        Log.d(LIST_STATE_KEY, "onResume: " + String.valueOf(_currentPostion));
        recyclerView.smoothScrollToPosition(_currentPostion);
    }
}
