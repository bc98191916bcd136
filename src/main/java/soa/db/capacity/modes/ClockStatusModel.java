/*
 * Holds a numeric code, a message and a DataBean that groups a device number, two status strings
 * and two nested records, an AttenceInfoDataBean and a ReturnDataBean. Unlike AttenceUpdateModel
 * and ClockDetailsModel, every numeric field here is a primitive, so an object that was never
 * filled reports 0 for them instead of null, and a zero cannot be told apart from a missing value.
 * The nested objects and strings still start as null, and each is reached through a plain getter
 * and setter with no checks.
 */
package soa.db.capacity.modes;

public class ClockStatusModel {

    /**
     * int, so it reads 0 when never set; a test such as code == 0 cannot tell an explicit zero
     * from an absent value.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * int defaulting to 0, with no range enforced by the setter.
         */
        private int device;
        /**
         * Both status values are free text and null until set; nothing here limits them to a fixed
         * set of values.
         */
        private String projStatus;
        private String clockStatus;
        /**
         * attenceInfoData and returnData are independent references, so either may be null while
         * the other is set, and callers must check each before reading its fields.
         */
        private AttenceInfoDataBean attenceInfoData;
        private ReturnDataBean returnData;

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public AttenceInfoDataBean getAttenceInfoData() {
            return attenceInfoData;
        }

        public void setAttenceInfoData(AttenceInfoDataBean attenceInfoData) {
            this.attenceInfoData = attenceInfoData;
        }

        public ReturnDataBean getReturnData() {
            return returnData;
        }

        public void setReturnData(ReturnDataBean returnData) {
            this.returnData = returnData;
        }

        public String getClockStatus() {
            return clockStatus;
        }

        public void setClockStatus(String clockStatus) {
            this.clockStatus = clockStatus;
        }

        public String getProjStatus() {
            return projStatus;
        }

        public void setProjStatus(String projStatus) {
            this.projStatus = projStatus;
        }

        /**
         * Static and nested inside the static DataBean, so it is created as new
         * ClockStatusModel.DataBean.ReturnDataBean() with no enclosing instance; it carries names
         * and codes plus a single begin time.
         */
        public static class ReturnDataBean {
            private String departmentName;
            private String projCode;
            /**
             * Primitive long, so an unset begin time reads as 0 rather than null, and passing a
             * null Long to the setter unboxes it and throws NullPointerException.
             */
            private long attenceBegintime;
            private String projName;
            private String workTypeName;
            /**
             * The field and its accessors share the spelling pratsName, so the bean property is
             * pratsName; renaming the accessors changes the property name that any name-based
             * mapping looks up.
             */
            private String pratsName;
            private String processName;

            public String getDepartmentName() {
                return departmentName;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public String getProjCode() {
                return projCode;
            }

            public void setProjCode(String projCode) {
                this.projCode = projCode;
            }

            public long getAttenceBegintime() {
                return attenceBegintime;
            }

            public void setAttenceBegintime(long attenceBegintime) {
                this.attenceBegintime = attenceBegintime;
            }

            public String getProjName() {
                return projName;
            }

            public void setProjName(String projName) {
                this.projName = projName;
            }

            public String getWorkTypeName() {
                return workTypeName;
            }

            public void setWorkTypeName(String workTypeName) {
                this.workTypeName = workTypeName;
            }

            public String getPratsName() {
                return pratsName;
            }

            public void setPratsName(String pratsName) {
                this.pratsName = pratsName;
            }

            public String getProcessName() {
                return processName;
            }

            public void setProcessName(String processName) {
                this.processName = processName;
            }
        }

        /**
         * Static nested record of ids, names and two begin times; it has no end-time fields and no
         * workTypeName or processName, which in this model appear only in ReturnDataBean.
         */
        public static class AttenceInfoDataBean {

            /**
             * Every id here is a primitive int defaulting to 0, so an id of 0 may be either an
             * explicit zero or a value that was never set.
             */
            private int id;
            private String strDate;
            private String projCode;
            private int userId;
            private int workTypeId;
            private int processId;
            private int partsId;
            /**
             * Both begin times are primitive long and default to 0, so a caller treating them as
             * times must handle 0 as a possible unset value.
             */
            private long attenceBegintime;
            private long approveBegintime;
            private int attenceDuration;
            private int cardStatus;
            /**
             * int, so only whole numbers fit; a value such as 7.5 cannot be stored here.
             */
            private int attanceHours;
            private int departmentId;
            private int approveStatus;
            private int leaderId;
            private int leaderTopId;
            private int roleId;
            private String truename;
            private String departmentName;
            private String projName;
            /**
             * runStatus, approveStatus and cardStatus are plain ints with no allowed-value check,
             * each defaulting to 0.
             */
            private int runStatus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStrDate() {
                return strDate;
            }

            public void setStrDate(String strDate) {
                this.strDate = strDate;
            }

            public String getProjCode() {
                return projCode;
            }

            public void setProjCode(String projCode) {
                this.projCode = projCode;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getWorkTypeId() {
                return workTypeId;
            }

            public void setWorkTypeId(int workTypeId) {
                this.workTypeId = workTypeId;
            }

            public int getProcessId() {
                return processId;
            }

            public void setProcessId(int processId) {
                this.processId = processId;
            }

            public int getPartsId() {
                return partsId;
            }

            public void setPartsId(int partsId) {
                this.partsId = partsId;
            }

            public long getAttenceBegintime() {
                return attenceBegintime;
            }

            public void setAttenceBegintime(long attenceBegintime) {
                this.attenceBegintime = attenceBegintime;
            }

            public long getApproveBegintime() {
                return approveBegintime;
            }

            public void setApproveBegintime(long approveBegintime) {
                this.approveBegintime = approveBegintime;
            }

            public int getAttenceDuration() {
                return attenceDuration;
            }

            public void setAttenceDuration(int attenceDuration) {
                this.attenceDuration = attenceDuration;
            }

            public int getCardStatus() {
                return cardStatus;
            }

            public void setCardStatus(int cardStatus) {
                this.cardStatus = cardStatus;
            }

            public int getAttanceHours() {
                return attanceHours;
            }

            public void setAttanceHours(int attanceHours) {
                this.attanceHours = attanceHours;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public void setDepartmentId(int departmentId) {
                this.departmentId = departmentId;
            }

            public int getApproveStatus() {
                return approveStatus;
            }

            public void setApproveStatus(int approveStatus) {
                this.approveStatus = approveStatus;
            }

            public int getLeaderId() {
                return leaderId;
            }

            public void setLeaderId(int leaderId) {
                this.leaderId = leaderId;
            }

            public int getLeaderTopId() {
                return leaderTopId;
            }

            public void setLeaderTopId(int leaderTopId) {
                this.leaderTopId = leaderTopId;
            }

            public int getRoleId() {
                return roleId;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public String getTruename() {
                return truename;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public String getProjName() {
                return projName;
            }

            public void setProjName(String projName) {
                this.projName = projName;
            }

            public int getRunStatus() {
                return runStatus;
            }

            public void setRunStatus(int runStatus) {
                this.runStatus = runStatus;
            }
        }
    }
}
