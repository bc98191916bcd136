/*
 * Carries every column of one attendance row in boxed fields, so an unset value stays null rather
 * than 0. Only the project, work type, process, part and department setters are here; the other
 * fields are filled and read by name, so renaming one changes what the field-name copy fills.
 */
package soa.db.capacity.modes;

import java.util.Objects;

/**
 * One edited attendance row, submitted in attenceinfo/attenceupdatebutton as part of a JSON array
 * (attenceBegintime/attenceEndtime renamed to beginDate/endDate there). Copied by field name from
 * IsCheckDataBean. Two models are equal when they are the same row (id), so the edit set keeps one
 * entry per row.
 */
public class ChangeAttenceModel {

    private Integer id;
    private String strDate;
    private String projCode;
    private Integer userId;
    private Integer workTypeId;
    private Integer processId;
    private Integer partsId;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance is never equal to a
        // ChangeAttenceModel, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only id counts. Two models with id 7 are equal even if their times differ, so a HashSet
        // keeps whichever was added first. Two models with null ids are also equal.
        return Objects.equals(id, ((ChangeAttenceModel) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals because it is built from id alone; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    public void setProjCode(String projCode) {
        this.projCode = projCode;
    }

    /**
     * Each id setter has a matching name setter (workTypeId with workTypeName, and so on). They
     * are separate calls, so changing a choice means setting both to keep them in step.
     */
    public void setWorkTypeId(Integer workTypeId) {
        this.workTypeId = workTypeId;
    }

    public void setProcessId(Integer processId) {
        this.processId = processId;
    }

    public void setPartsId(Integer partsId) {
        this.partsId = partsId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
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
}
