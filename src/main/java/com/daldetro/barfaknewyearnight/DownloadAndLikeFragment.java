package com.daldetro.barfaknewyearnight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two tabs (favourites and downloads) in a ViewPager. The selected tab is kept in a static Bundle.
 */
public class DownloadAndLikeFragment extends Fragment {

    /**
     * Tab icons as mipmap resource ids turned into strings. There must be as many as Numboftabs.
     */
    public static CharSequence Titles[] = {String.valueOf(R.mipmap.ic_favorite_off), String.valueOf(R.mipmap.ic_download)};
    private String KEY_ITEM = "key_item_download_and_like_fragment";

    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    ViewPager pager;
    int Numboftabs = 2;
    private int _currentItem;
    /**
     * Static, so it survives view recreation. DownloadFragment also stores its scroll position
     * here.
     */
    static Bundle bundle = new Bundle();
    private int _num_fragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires a "position" argument. getArguments() is null without one.
        _num_fragment = getArguments().getInt("position");
        Log.d("numfrag", String.valueOf(_num_fragment));


        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tab, container, false);

        adapter = new ViewPagerAdapter(getChildFragmentManager(), Titles, Numboftabs, _num_fragment);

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
        // Saved on view teardown and read back in onActivityCreated.
        bundle.putInt(KEY_ITEM, _currentItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        _currentItem = bundle.getInt(KEY_ITEM, 0);
        Log.d(KEY_ITEM, "onActivityCreated: " + String.valueOf(_currentItem));

        // onCreateView has already run, so pager and adapter exist here.
        pager.setCurrentItem(_currentItem);
        // If you communicate with the adapter, I suggest you call notifyDataSetChanged()
        adapter.notifyDataSetChanged();
    }
}
