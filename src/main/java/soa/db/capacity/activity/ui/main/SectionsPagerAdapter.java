/*
 * Supplies one PlaceholderFragment per department to a pager and titles each page with the
 * department's name. setDepartmentList must be called before the pager asks for a count, since
 * getCount, getItem and getPageTitle all read that list. Each page gets the activity's worktype
 * and projCode plus the id of the department at its position.
 */
package soa.db.capacity.activity.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import soa.db.capacity.activity.ProReportActivity;
import soa.db.capacity.modes.ProSeachBean;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private ProReportActivity mContext;
    private List<ProSeachBean.DataBean.DepartmentListBean> departmentList;

    public List<ProSeachBean.DataBean.DepartmentListBean> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<ProSeachBean.DataBean.DepartmentListBean> departmentList) {
        this.departmentList = departmentList;
    }

    public SectionsPagerAdapter(ProReportActivity context, FragmentManager fm ) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return PlaceholderFragment.newInstance(position + 1,mContext.worktype,departmentList.get(position).getId(),mContext.projCode);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return departmentList.get(position).getName();
    }

    @Override
    public int getCount() {
        // One page per department.
        return departmentList.size();
    }
}
