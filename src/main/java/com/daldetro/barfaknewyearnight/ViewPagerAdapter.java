/*
 * Supplies the pages of a tabbed ViewPager, picking the fragment family from num_fragment. It
 * returns archive or schedule channel fragments built for each position, or a like page at
 * position 0 and a download page at every other position. Titles gives each tab's label and
 * NumbOfTabs the page count, so Titles needs at least NumbOfTabs entries.
 */
package com.daldetro.barfaknewyearnight;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs,num_fragment;

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs,int numfragment) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.num_fragment =numfragment;

    }

    @Override
    public Fragment getItem(int position)
    {
        // Any other num_fragment value returns null for every position.
        if(num_fragment==MainActivity.ARCHIVE_FRAGMENT)
            return new ArchiveChFragment(position);
        else if(num_fragment==MainActivity.SCHEDULE_FRAGMENT)
            return new ScheduleChFragment(position);
        else if(num_fragment==MainActivity.DOWNLOAD_AND_LIKE_FRAGMENT)
            if(position==0)
                return new LikeFragment();
            else
                return new DownloadFragment();
        else
            return null;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, not only the
        // changed ones.
        return POSITION_NONE;
    }
}
