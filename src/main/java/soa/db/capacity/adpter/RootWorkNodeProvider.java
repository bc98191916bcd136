/*
 * Binds a team node of the workforce tree, showing the department name, a member count and a 收起/展开
 * label that matches its expanded state. A tap hands the row position to the node adapter to
 * toggle it.
 */
package soa.db.capacity.adpter;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import soa.db.capacity.R;
import soa.db.capacity.modes.DistributeDetailsBean;

/**
 * A team of the project's workforce: its name and head count; a tap opens or closes its members.
 */
public class RootWorkNodeProvider extends BaseNodeProvider {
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
        DistributeDetailsBean.DataBean.ProjectListVosBean entity = (DistributeDetailsBean.DataBean.ProjectListVosBean) data;
        helper.setText(R.id.tv_group_title, entity.getDepartmentName());
        // The count is the size of the loaded member list, not a server total: a null list shows
        // 0人, and three members show 3人.
        helper.setText(R.id.tv_group_count, (entity.getUserList() == null ? 0 : entity.getUserList().size()) + "人");
        helper.setText(R.id.tv_group_arrow, entity.isExpanded() ? "收起" : "展开");
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        getAdapter().expandOrCollapse(position);
    }
}
