/*
 * Holds a project's list of stage orders, each with an id, a stage type and a status. With getters
 * only, these values cannot be changed through this class.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * acceptance/acceptanceprojdetail: the started stages (orders) of one project.
 */
public class AcceptanceDetailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int type;//验收阶段 1-6
        private int status;//1未开始，6已完成，其余未完成

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
