/*
 * Draws the child rows of a cost tree list. Each node of item type 1 is cast to the cost-detail
 * bean and shown in costlist_child_item as its remark, a colon, its amount and the yuan sign 元.
 */
package soa.db.capacity.adpter;

import android.util.Log;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import soa.db.capacity.R;
import soa.db.capacity.modes.InstallCostListBean;

public class SecondCostNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.costlist_child_item;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        // Any node that reaches this provider must be that cost-detail bean, or the cast throws
        // ClassCastException.
        InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean.CostInfoStrDateBean entity = (InstallCostListBean.DataBean.ProjInfoListBean.CostAmountVoListBean.CostInfoStrDateBean) data;
        Log.e("convert: ",entity.getRemark());
        helper.setText(R.id.tv_costlist_child_type, entity.getRemark()+":"+entity.getAmount()+"元");
    }

}
