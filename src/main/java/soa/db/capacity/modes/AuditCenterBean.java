/*
 * Holds the permission transfers awaiting approval. Each is a department name plus a
 * permissionData record with an id, two true names and the apply time.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * temppermissiontransfer/permissiontransferlist: permission transfers awaiting approval.
 */
public class AuditCenterBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String departmentName;
        /**
         * A single nested record, not a list, so each entry carries exactly one transfer.
         */
        private PermissionDataBean permissionData;

        public String getDepartmentName() {
            return departmentName;
        }

        public PermissionDataBean getPermissionData() {
            return permissionData;
        }

        public static class PermissionDataBean {

            private int id;
            private String truename;
            private String transferTruename;
            /**
             * Kept as a plain long; this class does no formatting of it.
             */
            private long applyTime;

            public int getId() {
                return id;
            }

            public String getTruename() {
                return truename;
            }

            public String getTransferTruename() {
                return transferTruename;
            }

            public long getApplyTime() {
                return applyTime;
            }
        }
    }
}
