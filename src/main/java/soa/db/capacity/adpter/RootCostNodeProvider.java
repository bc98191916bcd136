/*
 * Draws one day row of a node list from a cost bean, showing the date, the total amount in yuan
 * and a collapse/expand label. A tap passes the row position to the node adapter, which opens or
 * closes the day's children.
 */
package soa.db.capacity.adpter;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import soa.db.capacity.R;
import soa.db.capacity.modes.InstallCostListBean;

/**
 * A day of a project's installation costs: the date and the day's total; a tap opens or closes
 * the day's cost lines.
 */
public class RootCostNodeProvider extends BaseNodeProvider {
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
        // The cast assumes every node of this view type is a CostAmountVoListBean; any other node
        // here throws ClassCastException.
        InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean entity = (InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean) data;
        helper.setText(R.id.tv_group_title, entity.getStrDate());
        // A null amount shows as 0. toPlainString writes no exponent, so an amount of 1E+3 shows
        // as 1000元.
        helper.setText(R.id.tv_group_count, (entity.getAmount() == null ? "0" : entity.getAmount().toPlainString()) + "元");
        helper.setText(R.id.tv_group_arrow, entity.isExpanded() ? "收起" : "展开");
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        getAdapter().expandOrCollapse(position);
    }
}
