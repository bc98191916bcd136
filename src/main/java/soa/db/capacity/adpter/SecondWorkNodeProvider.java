/*
 * Binds the worker rows under each project in a distribution-detail tree list. Each user node
 * shows its real name and role name in wklist_child_item, and both texts are coloured by role id.
 */
package soa.db.capacity.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import soa.db.capacity.R;
import soa.db.capacity.modes.DistributeDetailsBean;

public class SecondWorkNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wklist_child_item;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        DistributeDetailsBean.DataBean.ProjectListVosBean.UserListBean entity = (DistributeDetailsBean.DataBean.ProjectListVosBean.UserListBean) data;
        helper.setText(R.id.tv_wk_name, entity.getTrueName());
        helper.setText(R.id.tv_wk_role, entity.getRoleName());
        // role 2 is highlighted in blue
        if (entity.getRoleId()==2){
            helper.setTextColor(R.id.tv_wk_name, Color.parseColor("#2671fe"));
            helper.setTextColor(R.id.tv_wk_role, Color.parseColor("#2671fe"));
        }else{
            helper.setTextColor(R.id.tv_wk_name, Color.parseColor("#000000"));
            helper.setTextColor(R.id.tv_wk_role, Color.parseColor("#000000"));
        }
    }

}
