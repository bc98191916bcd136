/*
 * Holds the work items of one acceptance order, each with an id, a pass/fail status and a check
 * flag for the left-hand selection list.
 */
package soa.db.capacity.modes;

import java.io.Serializable;
import java.util.List;

/**
 * acceptance/acceptanceorderleft: the work items of one acceptance order.
 */
public class AcceptanceWorkItemLeftBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so items can be passed on whole, and check travels with them.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int status;//4 合格, 5 不合格
        private boolean check;//左侧列表选中，不来自接口

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
