package soa.db.capacity.adpter;

import java.util.List;

import soa.db.capacity.modes.ClockinModel;

/**
 * Work types of the clock-in screen; the first one counts as chosen until another is set.
 */
public class ProcessAdapter extends SelectAdapter<ClockinModel.DataBean.WorktypeListAllBean> {

    public ProcessAdapter(List<ClockinModel.DataBean.WorktypeListAllBean> data) {
        super(data, 0);
    }

    @Override
    protected String getName(ClockinModel.DataBean.WorktypeListAllBean item) {
        return item.getName();
    }
}
