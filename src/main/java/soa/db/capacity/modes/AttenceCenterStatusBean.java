/*
 * Holds a worker card's selection state and its attendance records. check marks the whole card,
 * while each AttenceInfoListBean has its own check for a single record. The two flags are plain
 * fields, so setting one never changes the other, and any link between card and record selection
 * must be kept by the caller.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * Selection state of one worker card in the attendance audit list, copied from
 * AttendanceCenterBean.DataBean by field name (ObjectConversion). check is set by the app only.
 */
public class AttenceCenterStatusBean {

    private boolean check;
    private List<AttenceInfoListBean> attenceInfoList;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<AttenceInfoListBean> getAttenceInfoList() {
        return attenceInfoList;
    }

    /**
     * Also the element type of AttendanceCenterBean.DataBean.attenceInfoList, so both classes
     * describe a record with this one type.
     */
    public static class AttenceInfoListBean {

        private boolean check;
        private int id;
        /**
         * attenceBegintime/attenceEndtime and approveBegintime/approveEndtime are two separate
         * begin/end pairs, both long, and each record carries both at once.
         */
        private long attenceBegintime;
        private long attenceEndtime;
        private long approveBegintime;
        private long approveEndtime;
        private int cardStatus;//1 正常, 2 改卡, 3 补卡
        private String beginUuid;//"0" = 非wifi打卡
        private String endUuid;
        private String longitude;//开始照片地址
        private String latitude;//结束照片地址
        /**
         * Kept as a string and not computed here from the begin and end times.
         */
        private String timeall;
        private String workTypeName;
        /**
         * The work type, department, process and part appear only as names; the record holds no
         * ids for them.
         */
        private String departmentName;
        private String processName;
        private String partsName;
        private String projCode;
        private String projName;
        private String remark;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getId() {
            return id;
        }

        public long getAttenceBegintime() {
            return attenceBegintime;
        }

        public long getAttenceEndtime() {
            return attenceEndtime;
        }

        public long getApproveBegintime() {
            return approveBegintime;
        }

        public long getApproveEndtime() {
            return approveEndtime;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public String getBeginUuid() {
            return beginUuid;
        }

        public String getEndUuid() {
            return endUuid;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getTimeall() {
            return timeall;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getProcessName() {
            return processName;
        }

        public String getPartsName() {
            return partsName;
        }

        public String getProjCode() {
            return projCode;
        }

        public String getProjName() {
            return projName;
        }

        public String getRemark() {
            return remark;
        }
    }
}
