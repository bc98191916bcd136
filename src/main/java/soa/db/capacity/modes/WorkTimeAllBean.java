/*
 * Holds a team's hours: overall day-shift and overtime totals, optional department totals, and one
 * row per worker with id, name, role and that worker's totals. Overall totals are primitives and
 * read 0.0 when absent, while department totals are boxed and stay null.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * attenceinfo/getprojattence and attenceinfo/findattencebydepartment: team hours, in total and per worker.
 */
public class WorkTimeAllBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double workTimeAll;
        private double workOverTimeAll;
        private Double departmentWorkTimeAll;//可为null
        /**
         * Boxed like departmentWorkTimeAll, so a response without department figures leaves both
         * null instead of 0.0.
         */
        private Double departmentWorkOverTimeAll;
        private List<AttenceWorktimeInfoListBean> attenceWorktimeInfoList;

        public double getWorkTimeAll() {
            return workTimeAll;
        }

        public double getWorkOverTimeAll() {
            return workOverTimeAll;
        }

        /**
         * Assigning this to a double unboxes it and throws NullPointerException when it is null,
         * so test for null first.
         */
        public Double getDepartmentWorkTimeAll() {
            return departmentWorkTimeAll;
        }

        public Double getDepartmentWorkOverTimeAll() {
            return departmentWorkOverTimeAll;
        }

        public List<AttenceWorktimeInfoListBean> getAttenceWorktimeInfoList() {
            return attenceWorktimeInfoList;
        }

        public static class AttenceWorktimeInfoListBean {

            /**
             * Unlike ProReportListBean's row, each worker row carries a userId, which lets a
             * caller look up that worker.
             */
            private int userId;
            private String truename;
            private String rolename;
            private double workHoursAll;
            private double workOverHoursAll;

            public int getUserId() {
                return userId;
            }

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
