package soa.db.capacity.activity.ui.transfer;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import soa.db.capacity.modes.DepartListModel;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    /**
     * One tab per department, in the same order as this list.
     */
    private List<DepartListModel.DataBean> mDepartlist;

    public SectionsPagerAdapter(Context context, FragmentManager fm ,List<DepartListModel.DataBean> mDepartlist) {
        super(fm);
        mContext = context;
        this.mDepartlist=mDepartlist;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return PlaceholderFragment.newInstance(position + 1,mDepartlist.get(position).getId(),mDepartlist.get(position).getName());
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Each tab's title is its department's name.
        return mDepartlist.get(position).getName();
    }

    @Override
    public int getCount() {
       return mDepartlist.size();
    }
}
