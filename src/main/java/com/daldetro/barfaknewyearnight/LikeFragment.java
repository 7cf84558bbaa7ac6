/*
 * Lists the archive items that getAllArchiveData(true) returns in a vertical RecyclerView and
 * loads more of them as the user scrolls toward the end. The scroll position is kept in the static
 * bundle of DownloadAndLikeFragment. onPause stores the first visible row, and onResume reads it
 * back and scrolls there. onCreateView also posts a scroll to that position after 500 ms.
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

public class LikeFragment extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ArchiveAdapter archiveAdapter;
    DataBase dataBase;
    List<ArchiveItem> SampleItems;
    private static final String LIST_STATE_KEY = "my_state_like_fragment";
    /**
     * Scroll target, set from the shared bundle in onResume before the delayed scroll runs.
     */
    private int _currentPostion;
    /**
     * Index of the item whose reg date is the cursor for the next page. It starts at the tenth
     * item and moves forward 10 per load.
     */
    private int ival = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        dataBase = new DataBase(getActivity().getApplicationContext());

        SampleItems = dataBase.getAllArchiveData(true);

        //details adapter
        archiveAdapter = new ArchiveAdapter(SampleItems, R.layout.item_archive, getActivity());

        recyclerView.setAdapter(archiveAdapter);

        // Posted on the main thread's handler, so it runs after onResume has restored
        // _currentPostion.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(_currentPostion);
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(runnable, 500L);

        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                loadMoreData();
            }
        });
        return view;
    }

    /**
     * Appends the next page to SampleItems, then notifies the adapter.
     */
    private void loadMoreData() {
        System.out.println("num: " + SampleItems.size());
        // With exactly 10 items, item 9's date is used and ival becomes 19. A first page of 9
        // items or fewer never loads more, but the adapter is still notified.
        if (SampleItems.size() > ival) {
            SampleItems.addAll(dataBase.getAllArchiveData(true, SampleItems.get(ival).get_reg_date()));
            ival += 10;
        }
        archiveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // findFirstVisibleItemPosition returns -1 when no row is visible, so the value is clamped
        // to 0.
        _currentPostion = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition());
        Log.d(LIST_STATE_KEY, "onPause: " + String.valueOf(_currentPostion));
        // A static bundle, so the position outlives this fragment instance.
        DownloadAndLikeFragment.bundle.putInt(LIST_STATE_KEY, _currentPostion);
    }

    @Override
    public void onResume() {
        super.onResume();
        _currentPostion = DownloadAndLikeFragment.bundle.getInt(LIST_STATE_KEY, 0);
        Log.d(LIST_STATE_KEY, "onResume: " + String.valueOf(_currentPostion));
        recyclerView.smoothScrollToPosition(_currentPostion);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter unregisters its downloads observer.
        recyclerView.setAdapter(null);
    }

}
