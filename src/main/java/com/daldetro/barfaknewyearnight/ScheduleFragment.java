package com.daldetro.barfaknewyearnight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosts the ViewPager of channel tabs. It keeps the selected tab across view rebuilds.
 */
public class ScheduleFragment extends Fragment {


    // Declaring Our Views
    ViewPager pager;
    private int _num_fragment;
    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * Drawable ids stored as decimal strings. Their order sets the tab order, and readers parse
     * them back into ints.
     */
    public static CharSequence Titles[] = { String.valueOf(R.mipmap.ch_1),
            String.valueOf(R.mipmap.ch_2),
            String.valueOf(R.mipmap.ch_3),
            String.valueOf(R.mipmap.ch_5),
            String.valueOf(R.mipmap.ch_namayesh),
            String.valueOf(R.mipmap.ch_nasim),
            String.valueOf(R.mipmap.movie),
            String.valueOf(R.mipmap.video)
    };
    /**
     * Must equal Titles.length (8).
     */
    int Numboftabs = 8;

    private String KEY_ITEM = "key_item_schedule_fragment";
    private int _currentItem;
    /**
     * Static, so it outlives fragment instances and is shared with ScheduleChFragment for its
     * scroll positions. It lives only as long as the process.
     */
    static Bundle bundle = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment created without arguments has null getArguments(), and this line throws.
        this._num_fragment = getArguments().getInt("position");

        Log.d("numfrag", String.valueOf(this._num_fragment));

        // Inflating the layout for the fragment
        View v = inflater.inflate(R.layout.fragment_tab, container, false);

        adapter = new ViewPagerAdapter(getChildFragmentManager(), Titles, Numboftabs, this._num_fragment);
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
        // The pager is rebuilt in every onCreateView, so the selected page is saved here when the
        // view goes away.
        this._currentItem = pager.getCurrentItem();
        Log.d(KEY_ITEM, "onDestroyView: " + String.valueOf(this._currentItem));
        bundle.putInt(KEY_ITEM, this._currentItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so pager and adapter already exist here. The
        // default is the first tab.
        this._currentItem = bundle.getInt(KEY_ITEM, 0);
        Log.d(KEY_ITEM, "onActivityCreated: " + String.valueOf(this._currentItem));
        pager.setCurrentItem(this._currentItem);
        adapter.notifyDataSetChanged();

    }
}
