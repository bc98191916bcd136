/*
 * Holds a status code, a message and a single DataBean record rather than a list. The record
 * repeats the id, time, hour, name and status fields of AttenceUpdateModel.DataBean but has no
 * latitude, longitude, address, beginUuid, endUuid or remark field. Every field is boxed or a
 * String and starts as null, and each is read or replaced through a public getter and setter with
 * no checks or conversion, so no value is derived here.
 */
package soa.db.capacity.modes;

/**
 * Declares no constructor, so a public no-argument one is supplied; with no equals or hashCode of
 * its own, two instances holding the same values are still unequal under equals.
 */
public class ClockDetailsModel {
    /**
     * Integer, so it is null when never set; unboxing it into an int in that state throws
     * NullPointerException.
     */
    private Integer code;
    private String message;
    /**
     * A single record, null until setData is called; the getter hands back the same object, so
     * changes made to it show up in this model.
     */
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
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

    /**
     * Static nested type, so it can be created without an enclosing ClockDetailsModel; it is a
     * distinct class from AttenceUpdateModel.DataBean, so an instance of one cannot be assigned to
     * a variable of the other even where their shared fields match.
     */
    public static class DataBean {

        private Integer id;
        private String strDate;
        private String projCode;
        private Integer userId;
        private Integer workTypeId;
        private Integer processId;
        private Integer partsId;
        /**
         * Four nullable Long time values; no unit is fixed here and no begin-before-end check is
         * made, so a caller computing end minus begin must first confirm both are non-null.
         */
        private Long attenceBegintime;
        private Long attenceEndtime;
        private Long approveBegintime;
        private Long approveEndtime;
        private Integer attenceDuration;
        /**
         * Integer with no restriction on its value: it may be null, zero or any other integer.
         */
        private Integer cardStatus;
        private Integer attanceHours;
        private Integer departmentId;
        private Integer approveStatus;
        private Integer leaderId;
        private Integer leaderTopId;
        private Integer roleId;
        private String truename;
        private String departmentName;
        private String timeall;
        private String projName;
        private Integer runStatus;
        /**
         * Double, unlike the Integer attanceHours above, so a fractional value such as 7.5 is kept
         * as set; null is also allowed.
         */
        private Double workHours;
        private Double workOvertimeHours;
        private String workTypeName;
        private String processName;
        private String partsName;
        /**
         * Text rather than a flag; this record type has no remark field to carry an explanation
         * alongside it.
         */
        private String locationStatus;//定位异常

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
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

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public Integer getWorkTypeId() {
            return workTypeId;
        }

        public void setWorkTypeId(Integer workTypeId) {
            this.workTypeId = workTypeId;
        }

        public Integer getProcessId() {
            return processId;
        }

        public void setProcessId(Integer processId) {
            this.processId = processId;
        }

        public Integer getPartsId() {
            return partsId;
        }

        public void setPartsId(Integer partsId) {
            this.partsId = partsId;
        }

        /**
         * Returns the boxed Long; writing long t = getAttenceBegintime() throws
         * NullPointerException when the field was never set.
         */
        public Long getAttenceBegintime() {
            return attenceBegintime;
        }

        public void setAttenceBegintime(Long attenceBegintime) {
            this.attenceBegintime = attenceBegintime;
        }

        public Long getAttenceEndtime() {
            return attenceEndtime;
        }

        public void setAttenceEndtime(Long attenceEndtime) {
            this.attenceEndtime = attenceEndtime;
        }

        public Long getApproveBegintime() {
            return approveBegintime;
        }

        public void setApproveBegintime(Long approveBegintime) {
            this.approveBegintime = approveBegintime;
        }

        public Long getApproveEndtime() {
            return approveEndtime;
        }

        public void setApproveEndtime(Long approveEndtime) {
            this.approveEndtime = approveEndtime;
        }

        public Integer getAttenceDuration() {
            return attenceDuration;
        }

        public void setAttenceDuration(Integer attenceDuration) {
            this.attenceDuration = attenceDuration;
        }

        public Integer getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(Integer cardStatus) {
            this.cardStatus = cardStatus;
        }

        public Integer getAttanceHours() {
            return attanceHours;
        }

        public void setAttanceHours(Integer attanceHours) {
            this.attanceHours = attanceHours;
        }

        public Integer getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(Integer departmentId) {
            this.departmentId = departmentId;
        }

        public Integer getApproveStatus() {
            return approveStatus;
        }

        public void setApproveStatus(Integer approveStatus) {
            this.approveStatus = approveStatus;
        }

        public Integer getLeaderId() {
            return leaderId;
        }

        public void setLeaderId(Integer leaderId) {
            this.leaderId = leaderId;
        }

        public Integer getLeaderTopId() {
            return leaderTopId;
        }

        public void setLeaderTopId(Integer leaderTopId) {
            this.leaderTopId = leaderTopId;
        }

        public Integer getRoleId() {
            return roleId;
        }

        public void setRoleId(Integer roleId) {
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

        public String getTimeall() {
            return timeall;
        }

        public void setTimeall(String timeall) {
            this.timeall = timeall;
        }

        public String getProjName() {
            return projName;
        }

        public void setProjName(String projName) {
            this.projName = projName;
        }

        public Integer getRunStatus() {
            return runStatus;
        }

        public void setRunStatus(Integer runStatus) {
            this.runStatus = runStatus;
        }

        public Double getWorkHours() {
            return workHours;
        }

        public void setWorkHours(Double workHours) {
            this.workHours = workHours;
        }

        public Double getWorkOvertimeHours() {
            return workOvertimeHours;
        }

        public void setWorkOvertimeHours(Double workOvertimeHours) {
            this.workOvertimeHours = workOvertimeHours;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }

        public void setWorkTypeName(String workTypeName) {
            this.workTypeName = workTypeName;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public String getPartsName() {
            return partsName;
        }

        public void setPartsName(String partsName) {
            this.partsName = partsName;
        }

        public String getLocationStatus() {
            return locationStatus;
        }

        public void setLocationStatus(String locationStatus) {
            this.locationStatus = locationStatus;
        }
    }
}
