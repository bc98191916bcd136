/*
 * Holds a project's attendance report: the project's total day-shift and overtime hours, plus one
 * entry per worker with name, role and that worker's own two totals. No field has an initialiser,
 * so missing values read as 0.0 or null.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * attenceinfo/findattencebyprojcode: a project's hours, in total and per worker.
 */
public class ProReportListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Project-wide totals; they are parsed separately and not computed from the per-worker
         * list, so the two are not checked to agree.
         */
        private double workTimeAll;
        private double workOverTimeAll;
        private List<AttenceWorktimeInfoListBean> attenceWorktimeInfoList;

        public double getWorkTimeAll() {
            return workTimeAll;
        }

        public double getWorkOverTimeAll() {
            return workOverTimeAll;
        }

        public List<AttenceWorktimeInfoListBean> getAttenceWorktimeInfoList() {
            return attenceWorktimeInfoList;
        }

        /**
         * One worker's row in the project report, carrying no id, unlike the per-worker row in
         * WorkTimeAllBean.
         */
        public static class AttenceWorktimeInfoListBean {

            private String truename;
            private String rolename;
            private double workHoursAll;
            private double workOverHoursAll;

            public String getTruename() {
                return truename;
            }

            public String getRolename() {
                return rolename;
            }

            public double getWorkHoursAll() {
                return workHoursAll;
            }

            public double getWorkOverHoursAll() {
                return workOverHoursAll;
            }
        }
    }
}
