package soa.db.capacity.adpter;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import soa.db.capacity.R;
import soa.db.capacity.modes.WorkTimeListBean;

/**
 * A day of the personal attendance list: the date and that day's day-shift and overtime totals.
 * Day nodes are plain nodes, so their entries always show below them.
 */
public class RootNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_group;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        WorkTimeListBean.DataBean.AttenceWorktimeInfoListBean entity = (WorkTimeListBean.DataBean.AttenceWorktimeInfoListBean) data;
        helper.setText(R.id.tv_group_title, entity.getStrDate());
        helper.setText(R.id.tv_group_count, String.format("白班 %.2f工  加班 %.2f工", entity.getWorkHours(), entity.getWorkOvertimeHours()));
        helper.setGone(R.id.tv_group_arrow, true);
    }
}
