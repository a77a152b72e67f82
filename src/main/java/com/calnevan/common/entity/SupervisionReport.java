/*
 * Carries one inspection report: who created it and when, the task and item it covers, the
 * responsible employee and organisation, descriptions, the notice about it, status and handling
 * values, and a list of SuperviseDetails. Every value except the list is a String stored exactly
 * as given, with no parsing or checks. Id and name pairs such as empId and empName, or orgId and
 * orgName, are set separately, so they stay consistent only if callers set both.
 */
package com.calnevan.common.entity;

import java.io.Serializable;
import java.util.List;

public class SupervisionReport implements Serializable {
    /**
     * Keeping this UID fixed lets reports written by Java serialization be read back after fields
     * are added, and changing it makes older streams unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;//主键
    /**
     * Kept as plain text, so no date format is checked or parsed here.
     */
    private String createTime;//创建时间
    private String createEmp;//创建人ID
    private String dataCode;
    private String serverFlag;
    private String version;//版本
    private String typeId;//类型ID暂时为空
    private String typeName;//类型名称
    private String taskRecId;//检查任务记录ID
    private String taskSubject;//检查任务标题
    private String superviseItem;//得到巡检项目
    private String superviseItemName;
    /**
     * Set apart from empId and empName, and no setter fills one from another.
     */
    private String empRecId;//所有人记录ID（记录责任人记录ID）
    private String empId;// 责任人ID
    private String empName;//责任人
    private String orgId;//所属机构
    /**
     * Holds the same kind of value as orgId in its comment but is set on its own, so a report can
     * carry a name that does not match its id.
     */
    private String orgName;//所属机构
    private String superviseDesc;//检查描述
    private String remark;//备注
    /**
     * This field and every field down to pointName start as the empty string rather than null, so
     * their getters return "" on a new report. The same notice facts are held by Tickling, but
     * neither class copies values to the other.
     */
    private String ticklingDesc = "";//通知描述
    private String ticklingEmpName = "";
    private String ticklingEmpId = "";
    private String ticklingTime = "";
    private String superviseStatus = "";
    private String superviseStatusId = "";
    private String disciplineName = "";
    private String disciplineRecId = "";
    private String handleStatus = "";
    private String handleStatusId = "";
    private String handleType = "";//处理方式
    private String patrolPostName = "";//岗位
    private String pointName = "";//巡检点

    public String getSuperviseStatus() {

        return superviseStatus;
    }

    /**
     * Stores the status text only, and superviseStatusId is left unchanged.
     */
    public void setSuperviseStatus(String superviseStatus) {

        this.superviseStatus = superviseStatus;
    }

    public String getSuperviseStatusId() {
        return superviseStatusId;
    }

    public void setSuperviseStatusId(String superviseStatusId) {
        this.superviseStatusId = superviseStatusId;
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public void setDisciplineName(String disciplineName) {
        this.disciplineName = disciplineName;
    }

    public String getDisciplineRecId() {
        return disciplineRecId;
    }

    public void setDisciplineRecId(String disciplineRecId) {
        this.disciplineRecId = disciplineRecId;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getHandleStatusId() {
        return handleStatusId;
    }

    /**
     * Changes the id only, and handleStatus keeps its old text.
     */
    public void setHandleStatusId(String handleStatusId) {
        this.handleStatusId = handleStatusId;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    /**
     * Unlike the String fields, this list starts null and stays null until setSuperviseDetails is
     * called, so callers must check it before iterating. Serializing a report with a non-null list
     * needs serializable elements.
     */
    private List<SuperviseDetails> superviseDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateEmp() {
        return createEmp;
    }

    public void setCreateEmp(String createEmp) {
        this.createEmp = createEmp;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getServerFlag() {
        return serverFlag;
    }

    public void setServerFlag(String serverFlag) {
        this.serverFlag = serverFlag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTaskRecId() {
        return taskRecId;
    }

    public void setTaskRecId(String taskRecId) {
        this.taskRecId = taskRecId;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public String getSuperviseItem() {
        return superviseItem;
    }

    public void setSuperviseItem(String superviseItem) {
        this.superviseItem = superviseItem;
    }

    public String getEmpRecId() {
        return empRecId;
    }

    public void setEmpRecId(String empRecId) {
        this.empRecId = empRecId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSuperviseDesc() {
        return superviseDesc;
    }

    public void setSuperviseDesc(String superviseDesc) {
        this.superviseDesc = superviseDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list itself, so changes made through it show up on this report.
     */
    public List<SuperviseDetails> getSuperviseDetails() {
        return superviseDetails;
    }

    public void setSuperviseDetails(List<SuperviseDetails> superviseDetails) {
        this.superviseDetails = superviseDetails;
    }

    public String getSuperviseItemName() {
        return superviseItemName;
    }

    public void setSuperviseItemName(String superviseItemName) {
        this.superviseItemName = superviseItemName;
    }

    public String getTicklingDesc() {
        return ticklingDesc;
    }

    public void setTicklingDesc(String ticklingDesc) {
        this.ticklingDesc = ticklingDesc;
    }

    public String getTicklingEmpName() {
        return ticklingEmpName;
    }

    public void setTicklingEmpName(String ticklingEmpName) {
        this.ticklingEmpName = ticklingEmpName;
    }

    public String getTicklingEmpId() {
        return ticklingEmpId;
    }

    public void setTicklingEmpId(String ticklingEmpId) {
        this.ticklingEmpId = ticklingEmpId;
    }

    public String getTicklingTime() {
        return ticklingTime;
    }

    public void setTicklingTime(String ticklingTime) {
        this.ticklingTime = ticklingTime;
    }

    public String getPatrolPostName() {
        return patrolPostName;
    }

    public void setPatrolPostName(String patrolPostName) {
        this.patrolPostName = patrolPostName;
    }

    public String getPointName() {
        return pointName;
    }

    /**
     * Passing null replaces the empty-string default, after which getPointName returns null.
     */
    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
