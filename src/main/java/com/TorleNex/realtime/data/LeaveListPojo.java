// Written for the missing data.LeaveListPojo: one row of Gps_Punchlist in ApprovedGPSPunch.
package com.TorleNex.realtime.data;

/**
 * Mutable bean with seven String fields, each null until its setter runs; dates and the status are
 * stored as the text the caller passes, with no parsing or checks.
 */
public class LeaveListPojo {

    private String rwID;
    private String empName;
    private String empCode;
    private String fromDate;
    private String toDate;
    private String applicationDate;
    private String approvealStatus;

    public String getRwID() {
        return rwID;
    }

    public void setRwID(String rwID) {
        this.rwID = rwID;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getApprovealStatus() {
        return approvealStatus;
    }

    public void setApprovealStatus(String approvealStatus) {
        this.approvealStatus = approvealStatus;
    }
}
