package soa.db.capacity.adpter;

import java.util.List;

import soa.db.capacity.modes.ClockinModel;

/**
 * Processes of the chosen work type; none is chosen until the user taps one.
 */
public class ProcessListAdapter extends SelectAdapter<ClockinModel.DataBean.WorktypeListAllBean.CfgProcessListBean> {

    public ProcessListAdapter(List<ClockinModel.DataBean.WorktypeListAllBean.CfgProcessListBean> data) {
        super(data, -1);
    }

    @Override
    protected String getName(ClockinModel.DataBean.WorktypeListAllBean.CfgProcessListBean item) {
        return item.getName();
    }
}
