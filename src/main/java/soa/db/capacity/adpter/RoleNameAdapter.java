package soa.db.capacity.adpter;

import java.util.List;

import soa.db.capacity.modes.ClockinModel;

/**
 * Teams (departments) of the chosen work type; the first one counts as chosen until another is set.
 */
public class RoleNameAdapter extends SelectAdapter<ClockinModel.DataBean.WorktypeListAllBean.DepartmentListBean> {

    public RoleNameAdapter(List<ClockinModel.DataBean.WorktypeListAllBean.DepartmentListBean> data) {
        super(data, 0);
    }

    @Override
    protected String getName(ClockinModel.DataBean.WorktypeListAllBean.DepartmentListBean item) {
        return item.getName();
    }
}
