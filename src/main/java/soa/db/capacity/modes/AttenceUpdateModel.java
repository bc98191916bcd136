/*
 * Holds a status code, a message and a list of DataBean records, each record carrying ids, time
 * values, hour counts, names, location text and status values. The outer object and every nested
 * record are plain mutable beans: each private field has a public getter and setter that read or
 * replace it with no checks, conversion or copying. Nothing here computes or validates a value, so
 * any rule about ranges, units or required fields must be kept by the code that fills or reads
 * these objects. Every field is a boxed number, a String or a List, so each one starts as null
 * until set.
 */
package soa.db.capacity.modes;

import java.util.List;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one and an instance
 * starts empty and is filled through the setters. No equals or hashCode is declared either, so two
 * instances with the same field values compare unequal under equals.
 */
public class AttenceUpdateModel {

    /**
     * Integer rather than int, so a missing code stays null; comparing it with an int using ==
     * unboxes it and throws NullPointerException in that state.
     */
    private Integer code;
    private String message;
    /**
     * Starts as null, not as an empty list, so code that iterates it must check for null first.
     */
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * model's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing AttenceUpdateModel and can be
     * created on its own with new AttenceUpdateModel.DataBean().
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
         * Each of the four time fields is a Long that may be null on its own; this class fixes no
         * unit for them and does not compare a begin value with its end value.
         */
        private Long attenceBegintime;
        private Long attenceEndtime;
        private Long approveBegintime;
        private Long approveEndtime;
        /**
         * attenceDuration and attanceHours are Integer and hold whole numbers only, while
         * workHours and workOvertimeHours are Double; a value such as 7.5 is kept as set in
         * workHours but cannot go into attanceHours unless the caller rounds it first.
         */
        private Integer attenceDuration;
        /**
         * An Integer, not a Boolean: the setter accepts any integer or null, and nothing here
         * limits it to particular values.
         */
        private Integer cardStatus;//是否补卡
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
        private Double workHours;
        private Double workOvertimeHours;
        private String workTypeName;
        private String processName;
        private String partsName;
        /**
         * Latitude and longitude are kept as text; no parsing or range check happens here, so a
         * caller that needs numbers must convert the strings and handle null or unparsable input
         * itself.
         */
        private String latitude;
        private String longitude;
        private String address;
        /**
         * beginUuid and endUuid are separate nullable strings with no format check, and nothing in
         * this class links either one to the time fields.
         */
        private String beginUuid;
        private String endUuid;
        /**
         * A String rather than a flag, so any text is accepted; like remark below, it is null
         * until set.
         */
        private String locationStatus;//定位异常
        private String remark;//定位异常说明

        public String getBeginUuid() {
            return beginUuid;
        }

        public void setBeginUuid(String beginUuid) {
            this.beginUuid = beginUuid;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getEndUuid() {
            return endUuid;
        }

        public void setEndUuid(String endUuid) {
            this.endUuid = endUuid;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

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
         * Returns the boxed value; assigning it to a long when it is null throws
         * NullPointerException, so a caller computing end minus begin must check both times for
         * null first.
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
