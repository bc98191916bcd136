/*
 * Holds the audit list as one entry per worker: user info, a total time string and the worker's
 * records. Of these fields, only attenceInfoList shares a name with AttenceCenterStatusBean, so a
 * field-name copy into that class takes the records and leaves sysUser and timeAll behind.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * attenceinfo/attencelist: one entry per worker with records to audit.
 */
public class AttendanceCenterBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private SysUserBean sysUser;
        private String timeAll;
        private List<AttenceCenterStatusBean.AttenceInfoListBean> attenceInfoList;//读取自 AttenceCenterStatusBean 的拷贝

        public SysUserBean getSysUser() {
            return sysUser;
        }

        public String getTimeAll() {
            return timeAll;
        }

        public static class SysUserBean {

            private String truename;
            private int permissionStatus;//0 本部门, 其他 借调
            /**
             * departmentName and departmentOriginalName are two separate names kept side by side.
             */
            private String departmentName;
            private String departmentOriginalName;

            public String getTruename() {
                return truename;
            }

            public int getPermissionStatus() {
                return permissionStatus;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getDepartmentOriginalName() {
                return departmentOriginalName;
            }
        }
    }
}
