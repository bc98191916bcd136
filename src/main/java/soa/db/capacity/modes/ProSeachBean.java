/*
 * Holds the result of looking up a project by code: the project's code and name, and the list of
 * its departments as id and name pairs.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * etdepartment/departmentattencelist: the project found by code and its departments.
 */
public class ProSeachBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null if the response carries no projInfo, so callers reading its code or name must check
         * it first.
         */
        private ProjInfoBean projInfo;
        private List<DepartmentListBean> departmentList;

        public ProjInfoBean getProjInfo() {
            return projInfo;
        }

        public List<DepartmentListBean> getDepartmentList() {
            return departmentList;
        }

        public static class ProjInfoBean {

            private String projCode;
            private String projName;

            public String getProjCode() {
                return projCode;
            }

            public String getProjName() {
                return projName;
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
}
