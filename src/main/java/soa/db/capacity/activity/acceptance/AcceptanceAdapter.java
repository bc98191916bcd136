/*
 * Supplies ViewPager2 with one AcceptanceWorkItemFragment per list entry, giving every page the
 * same type and proCode plus its own entry and position.
 */
package soa.db.capacity.activity.acceptance;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import soa.db.capacity.modes.AcceptanceWorkItemLeftBean;

public class AcceptanceAdapter extends FragmentStateAdapter {

    private List<AcceptanceWorkItemLeftBean.DataBean> data;
    private Integer type;
    private String proCode;

    public AcceptanceAdapter(AcceptanceProWorkItemActivity activity, List<AcceptanceWorkItemLeftBean.DataBean> data, Integer type, String proCode) {
        super(activity);
        this.data = data;
        this.type = type;
        this.proCode = proCode;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Pages are built on demand by position from data.get(position), so the list must not
        // shrink while the pager is showing it.
        return AcceptanceWorkItemFragment.newInstance(data.get(position), type, proCode, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
