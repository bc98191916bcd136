package soa.db.capacity.adpter;

import java.util.List;

import soa.db.capacity.modes.ClockinModel;

/**
 * Parts to work on. processId is the chosen process, 0 while none is chosen: until then the parts
 * are drawn grey and cannot be tapped. None is chosen until the user taps one.
 */
public class PartsAdapter extends SelectAdapter<ClockinModel.DataBean.CfgAllBean> {
    private final int processId;

    public PartsAdapter(List<ClockinModel.DataBean.CfgAllBean> data, int processId) {
        super(data, -1);
        this.processId = processId;
    }

    @Override
    protected String getName(ClockinModel.DataBean.CfgAllBean item) {
        return item.getName();
    }

    @Override
    protected boolean isEnabled() {
        return processId != 0;
    }
}
