/*
 * Supplies one worker-list tab per department: the tab count and titles come from the department
 * list, and each page is a PlaceholderFragment built from its position plus one and that
 * department's id.
 */
package soa.db.capacity.activity.ui.mail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import soa.db.capacity.modes.DepartListModel;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<DepartListModel.DataBean> mDepartlist;

    public SectionsPagerAdapter( Context context, FragmentManager fm, List<DepartListModel.DataBean> departlist) {
        super(fm);
        mDepartlist=departlist;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for a position, so the
        // list must keep its order while the adapter is in use.
        return PlaceholderFragment.newInstance(position + 1,mDepartlist.get(position).getId());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDepartlist.get(position).getName();
    }

    @Override
    public int getCount() {
        return mDepartlist.size();
    }
}
