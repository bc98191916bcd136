/*
 * Holds one page of a department's staff: data wraps an isLastPage flag and the rows, each one
 * person's id, name, role name and id, phone, department id and permission status. Rows are
 * Serializable; the wrappers are not.
 */
package soa.db.capacity.modes;

import java.io.Serializable;
import java.util.List;

/**
 * sysuser/addresslist: one page of a department's staff.
 */
public class WorkerListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Opposite sense to ProListBean's hasNextPage: true here means stop paging, so loops over
         * both kinds must negate one of them.
         */
        private boolean isLastPage;
        private List<ListBean> list;

        /**
         * The getter name doubles the "is" prefix, so code looking for isLastPage() or
         * getIsLastPage() will not find it.
         */
        public boolean isIsLastPage() {
            return isLastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private int id;
            private String truename;
            private String roleName;
            private String phone;
            /**
             * roleId is the numeric role next to the roleName text; nothing here checks that the
             * two match.
             */
            private int roleId;
            private int departmentId;
            private int permissionStatus;//0 本部门

            public int getId() {
                return id;
            }

            public String getTruename() {
                return truename;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getPhone() {
                return phone;
            }

            public int getRoleId() {
                return roleId;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public int getPermissionStatus() {
                return permissionStatus;
            }
        }
    }
}
