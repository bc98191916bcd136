/*
 * Supplies one PlaceholderFragment per department entry in the list and titles each page with that
 * entry's name. Every getItem call copies the current query values from WorkTimeAllActivity's
 * fields, so a page created later gets whatever values the activity holds at that moment.
 */
package soa.db.capacity.activity.ui.daily;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import soa.db.capacity.activity.WorkTimeAllActivity;
import soa.db.capacity.modes.WorkTimeDepartmentBean;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

  private final WorkTimeAllActivity mContext;
  private final List<WorkTimeDepartmentBean.DataBean> data;
  private int month;
  private int worktype;
  private int departmentid;
  private int isyesterday;
  private String projcode;
  private String code;
  private String probegin;
  private String proend;

  public SectionsPagerAdapter(WorkTimeAllActivity context, FragmentManager fm,
      List<WorkTimeDepartmentBean.DataBean> list) {
    super(fm);
    this.mContext = context;
    // The list is kept as given, not copied; positions index straight into it.
    data = list;
  }

  @Override
  public Fragment getItem(int position) {
    // getItem is called to instantiate the fragment for the given page.
    month = mContext.month;
    // FragmentStatePagerAdapter can call getItem again for a page whose fragment it dropped, and
    // the new fragment gets the activity's values as they are then.
    worktype = mContext.worktype;
    departmentid = mContext.departmentid;
    isyesterday = mContext.isyesterday;
    projcode = mContext.projcode;
    code = mContext.code;
    probegin = mContext.probegin;
    proend = mContext.proend;
    Log.e("getItem: ", data.get(position).getId() + "," + month + "," + worktype);
    // The position becomes the section number and the entry's id becomes the department id.
    return PlaceholderFragment
        .newInstance(position, data.get(position).getId(), month, worktype, isyesterday, projcode,
            code, probegin, proend);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return data.get(position).getName();
  }

  @Override
  public int getCount() {
    return data.size();
  }
}
