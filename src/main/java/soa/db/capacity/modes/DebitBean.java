/*
 * Holds the person transfers awaiting approval as a single data object: one department name and a
 * list of transfer records, each with an id, a transferTruename, an original department name and
 * an apply time.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * temppersontransfer/persontransferlist: person transfers awaiting approval ({} when none).
 */
public class DebitBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * For an empty {} both departmentName and permissionData stay null, so the list must be
     * null-checked before use.
     */
    public static class DataBean {

        private String departmentName;
        private List<PermissionDataBean> permissionData;

        public String getDepartmentName() {
            return departmentName;
        }

        public List<PermissionDataBean> getPermissionData() {
            return permissionData;
        }

        public static class PermissionDataBean {

            private int id;
            private String transferTruename;
            private String departmentOriginalName;
            private long applyTime;

            public int getId() {
                return id;
            }

            public String getTransferTruename() {
                return transferTruename;
            }

            public String getDepartmentOriginalName() {
                return departmentOriginalName;
            }

            public long getApplyTime() {
                return applyTime;
            }
        }
    }
}
