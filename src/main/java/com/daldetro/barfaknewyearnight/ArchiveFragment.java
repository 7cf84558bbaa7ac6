package com.daldetro.barfaknewyearnight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosts eight channel tabs in a ViewPager. The selected tab is kept in a static Bundle that the
 * child fragments also write to.
 */
public class ArchiveFragment extends Fragment {

    /**
     * Each entry is a mipmap resource id turned into a string. The number of entries matches
     * Numboftabs.
     */
    public static CharSequence Titles[] =
            {String.valueOf(R.mipmap.ch_1_copy), String.valueOf(R.mipmap.ch_2), String.valueOf(R.mipmap.ch_3),
                    String.valueOf(R.mipmap.ch_5), String.valueOf(R.mipmap.ch_namayesh), String.valueOf(R.mipmap.ch_nasim),
                    String.valueOf(R.mipmap.movie), String.valueOf(R.mipmap.video)};

    /**
     * Static, so it outlives this fragment's views. ArchiveChFragment also stores its scroll
     * positions here.
     */
    static Bundle bundle = new Bundle();

    private String KEY_ITEM = "key_item_archive_fragment";

    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    ViewPager pager;
    /**
     * Must equal the number of tab titles (8).
     */
    int Numboftabs = 8;
    private int _currentItem;
    private int _num_fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is null when the fragment was created without arguments, so callers must
        // always supply "position".
        _num_fragment = getArguments().getInt("position");
        Log.d("numfrag", String.valueOf(_num_fragment));

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tab, container, false);

        adapter = new ViewPagerAdapter(getChildFragmentManager(), ScheduleFragment.Titles, Numboftabs, _num_fragment);

        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);


        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout) v.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {

                return getResources().getColor(R.color.ColorPrimaryDark);
            }

        });

        // Setting the ViewPager For the SlidingTabsLayout


        tabs.setViewPager(pager);


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        _currentItem = pager.getCurrentItem();
        Log.d(KEY_ITEM, "onDestroyView: " + String.valueOf(_currentItem));
        // Saved when the view is torn down so the same tab comes back when it is rebuilt.
        bundle.putInt(KEY_ITEM, _currentItem);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        _currentItem = bundle.getInt(KEY_ITEM, 0);
        Log.d(KEY_ITEM, "onActivityCreated: " + String.valueOf(_currentItem));

        // onActivityCreated runs after onCreateView, so pager and adapter are already assigned
        // here.
        pager.setCurrentItem(_currentItem);
        // If you communicate with the adapter, I suggest you call notifyDataSetChanged()
        adapter.notifyDataSetChanged();

    }
}
