// Written for the missing data.GPSReportPojo: one GPS report row; the activities set the time as In1 and the location as Out1.
package com.TorleNex.realtime.data;

public class GPSReportPojo {

    private String empCode;
    private String employeeName;
    private String time;
    private String location;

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

    public String gettime() {
        return time;
    }

    public void setIn1(String time) {
        this.time = time;
    }

    public String getlocation() {
        return location;
    }

    public void setOut1(String location) {
        this.location = location;
    }
}
