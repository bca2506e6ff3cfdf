// Written for the missing data.SalaryReportPojo: one employee's row of the monthly salary sheet.
package com.TorleNex.realtime.data;

public class SalaryReportPojo {

    private String empCode;
    private String employeeName;
    private String in1;
    private String out1;
    private String status;
    private String leave;
    private String hoursWorks;

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /** Present days. */
    public String getIn1() {
        return in1;
    }

    public void setIn1(String in1) {
        this.in1 = in1;
    }

    /** Absent days. */
    public String getOut1() {
        return out1;
    }

    public void setOut1(String out1) {
        this.out1 = out1;
    }

    /** Leave, weekly-off and holiday days. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** Leave days alone; no leave records exist on the server, so this stays unset and the row leaves it out. */
    public String getLeave() {
        return leave;
    }

    public String getHoursWorks() {
        return hoursWorks;
    }

    public void setHoursWorks(String hoursWorks) {
        this.hoursWorks = hoursWorks;
    }
}
