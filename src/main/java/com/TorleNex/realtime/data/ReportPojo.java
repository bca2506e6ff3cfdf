// Written for the missing data.ReportPojo: one row of the daily, monthly and employee reports.
package com.TorleNex.realtime.data;

/**
 * Carries one report row as plain strings: employee code and name, first in and out, status and
 * hours worked. Fields start null and setters store values unchanged, so callers that need times
 * or numbers parse them themselves.
 */
public class ReportPojo {

    private String empCode;
    private String employeeName;
    /**
     * The in/out pair is kept as given text; nothing here checks that out1 follows in1 or that
     * either is a time.
     */
    private String in1;
    private String out1;
    private String status;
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

    public String getIn1() {
        return in1;
    }

    public void setIn1(String in1) {
        this.in1 = in1;
    }

    public String getOut1() {
        return out1;
    }

    public void setOut1(String out1) {
        this.out1 = out1;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHoursWorks() {
        return hoursWorks;
    }

    public void setHoursWorks(String hoursWorks) {
        this.hoursWorks = hoursWorks;
    }
}
