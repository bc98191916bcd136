/*
 * Holds one attendance row in editable form, mostly with boxed types so a field the source row
 * lacked stays null rather than 0. Only some fields have setters, such as the project, work type,
 * process, parts, department, attendance times and their names, and only the attendance times,
 * timeall and the flag can be read back.
 */
package soa.db.capacity.modes;

/**
 * Editable copy of an AttenceUpdateModel.DataBean row (copied by field name), plus the app-only
 * ckeck flag that marks the row as changed.
 */
public class IsCheckDataBean {

    /**
     * Fields without accessors can only be set by a field-by-field copier or reflection; plain
     * Java code cannot read or write them.
     */
    private Integer id;
    private String strDate;
    private String projCode;
    private Integer userId;
    private Integer workTypeId;
    private Integer processId;
    private Integer partsId;
    /**
     * Long rather than long, so an unset time is null; arithmetic on getAttenceBegintime or
     * getAttenceEndtime without a null check fails with a NullPointerException on unboxing.
     */
    private Long attenceBegintime;
    private Long attenceEndtime;
    private Long approveBegintime;
    private Long approveEndtime;
    private Integer attenceDuration;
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
    private Double workHours;
    private Double workOvertimeHours;
    private String workTypeName;
    private String processName;
    private String partsName;
    private String latitude;
    private String longitude;
    private String address;
    private String beginUuid;
    private String endUuid;
    private String locationStatus;
    private String remark;
    /**
     * A primitive boolean starting false, so a freshly copied row counts as unchanged until
     * setCkeck(true) is called.
     */
    private boolean ckeck;//已修改，不来自接口

    public void setProjCode(String projCode) {
        this.projCode = projCode;
    }

    public void setWorkTypeId(Integer workTypeId) {
        this.workTypeId = workTypeId;
    }

    public void setProcessId(Integer processId) {
        this.processId = processId;
    }

    public void setPartsId(Integer partsId) {
        this.partsId = partsId;
    }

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

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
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

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }

    public boolean isCkeck() {
        return ckeck;
    }

    public void setCkeck(boolean ckeck) {
        this.ckeck = ckeck;
    }
}
