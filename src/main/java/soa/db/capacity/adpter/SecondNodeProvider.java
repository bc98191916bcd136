/*
 * Binds the child rows of a work-time tree list in wtlist_child_item. Each attendance entry shows
 * its project code, its begin and end times formatted by TimeUtils.hourTimes and joined with a
 * hyphen, its work hours and its overtime hours.
 */
package soa.db.capacity.adpter;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import soa.db.capacity.R;
import soa.db.capacity.modes.WorkTimeListBean;
import soa.db.capacity.utils.TimeUtils;

public class SecondNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wtlist_child_item;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        WorkTimeListBean.DataBean.AttenceWorktimeInfoListBean.AttenceInfoListBean entity = (WorkTimeListBean.DataBean.AttenceWorktimeInfoListBean.AttenceInfoListBean) data;

        helper.setText(R.id.tv_wtlist_child_procode, entity.getProjCode());
        helper.setText(R.id.tv_wtlist_child_date, TimeUtils.hourTimes(entity.getAttenceBegintime())+"-"+TimeUtils.hourTimes(entity.getAttenceEndtime()));

        // A zero value shows as "--" rather than 0; any other value goes through Java's default
        // number-to-text conversion, so 7.5 shows as 7.5.
        if (entity.getWorkHours()==0.0) {
            helper.setText(R.id.tv_wtlist_child_worktime,"--");
        }else{
            helper.setText(R.id.tv_wtlist_child_worktime, entity.getWorkHours()+"");
        }
        // Overtime follows the same zero-to-dash rule.
        if (entity.getWorkOvertimeHours()==0.0){
            helper.setText(R.id.tv_wtlist_child_workovertime,"--");
        }else {
            helper.setText(R.id.tv_wtlist_child_workovertime, entity.getWorkOvertimeHours()+"");
        }
    }
}
