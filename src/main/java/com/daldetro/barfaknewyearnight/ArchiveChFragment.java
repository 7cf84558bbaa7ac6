/*
 * Shows one channel's archive list in a vertical RecyclerView, loads the first page from DataBase
 * and appends further pages as the list is scrolled to its end. onCreateView builds the list and
 * loadMoreData extends it. onPause and onResume keep the scroll position in the static
 * ArchiveFragment.bundle, so it survives the view being rebuilt. SampleItems is the same list the
 * adapter holds, so appending to it and notifying the adapter is all a page load needs.
 */
package com.daldetro.barfaknewyearnight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ArchiveChFragment extends Fragment {

    List<ArchiveItem> SampleItems;
    ArchiveAdapter archiveAdapter;
    DataBase dataBase;
    /**
     * Zero-based channel index; queries add one, so the no-argument constructor (channel 0) reads
     * channel 1.
     */
    private int channel;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int _currentPostion;
    private static final String LIST_STATE_KEY = "my_state_archive_frag";
    /**
     * Index of the item whose reg date bounds the next query; it starts at 9 and moves by 10 with
     * each page loaded.
     */
    private int ival = 9;

    @SuppressLint("ValidFragment")
    public ArchiveChFragment(int position) {

        channel = position;
    }

    public ArchiveChFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Asks for external-storage write access without waiting for the answer; the list is built
        // either way.
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        }

        dataBase = new DataBase(getActivity().getApplicationContext());
        SampleItems = dataBase.getAllArchiveData(channel + 1);

        archiveAdapter = new ArchiveAdapter(SampleItems, R.layout.item_archive, getActivity());
        recyclerView.setAdapter(archiveAdapter);

        //recycler view scroll to selected position
        Runnable r = new Runnable() {
            public void run() {
                recyclerView.smoothScrollToPosition(_currentPostion);
            }
        };
        // The runnable reads _currentPostion when it fires, half a second later, so it uses the
        // value onResume restored if onResume has run by then.
        new Handler().postDelayed(r, 500);

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);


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
        // Example: a first page of 10 items passes 10 > 9, so the query asks for items after item
        // 9's reg date and ival becomes 19. A first page of 9 or fewer items loads nothing more.
        // The adapter is notified in both cases.
        if (SampleItems.size() > ival) {
            List<ArchiveItem> SampleItems2;
            SampleItems2 = dataBase.getAllArchiveData(channel + 1, SampleItems.get(ival).get_reg_date());
            SampleItems.addAll(SampleItems2);
            ival = ival + 10;
        }
        archiveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save RecyclerView state
        _currentPostion = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition());
        Log.d(LIST_STATE_KEY, "onPause-" + String.valueOf(channel) + ": " + String.valueOf(_currentPostion));

        // The key carries the channel, so each channel tab keeps its own position in the shared
        // static bundle. findFirstVisibleItemPosition gives -1 for an empty list, which is clamped
        // to 0 above.
        ArchiveFragment.bundle.putInt(LIST_STATE_KEY + String.valueOf(channel), _currentPostion);
    }

    @Override
    public void onResume() {
        super.onResume();

        _currentPostion = ArchiveFragment.bundle.getInt(LIST_STATE_KEY + String.valueOf(channel), 0);
        Log.d(LIST_STATE_KEY, "onResume-" + String.valueOf(channel) + ": " + String.valueOf(_currentPostion));
        recyclerView.smoothScrollToPosition(_currentPostion);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter unregisters its downloads observer.
        recyclerView.setAdapter(null);
    }
}
