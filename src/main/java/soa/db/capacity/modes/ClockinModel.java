/*
 * Holds the choice tree for clocking in: a list of work types, each with its own processes and
 * teams, plus cfgAll, one flat list of parts that is not nested under any work type or process. So
 * the process and team lists change with the chosen work type, while the parts list stays the
 * same.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * attenceinfo/worktypelist: work types with their processes and teams, and all parts.
 */
public class ClockinModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<WorktypeListAllBean> worktypeListAll;
        private List<CfgAllBean> cfgAll;

        public List<WorktypeListAllBean> getWorktypeListAll() {
            return worktypeListAll;
        }

        public List<CfgAllBean> getCfgAll() {
            return cfgAll;
        }

        public static class WorktypeListAllBean {

            /**
             * These ids are primitives, so a missing id reads as 0.
             */
            private int id;
            private String name;
            /**
             * Either nested list may be null when the response lacks it, since this class supplies
             * no empty default.
             */
            private List<CfgProcessListBean> cfgProcessList;
            private List<DepartmentListBean> departmentList;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<CfgProcessListBean> getCfgProcessList() {
                return cfgProcessList;
            }

            public List<DepartmentListBean> getDepartmentList() {
                return departmentList;
            }

            public static class CfgProcessListBean {

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }

            public static class DepartmentListBean {

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * Parts hang off the top level beside worktypeListAll, so every work type shares this one
         * list.
         */
        public static class CfgAllBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
