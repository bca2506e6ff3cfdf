// Written for the missing data.TemperaturePojo: one reading of Daily_Temp_Report.
package com.TorleNex.realtime.data;

/**
 * Holds one temperature reading with the employee's code, name and department, the punch date and
 * time, Celsius and Fahrenheit text, a machine punch id and image data, all as strings. Only the
 * first five fields and the Celsius one have getters, so the Fahrenheit, punch id and image values
 * can be set but not read back through this class.
 */
public class TemperaturePojo {

    private String empCode;
    private String employeeName;
    private String department;
    private String punchDate;
    private String punchTime;
    private String temp_in_celsius;
    private String temp_in_fahrenheit;
    private String tran_machine_row_punch_id;
    private String imageData;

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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPunchDate() {
        return punchDate;
    }

    public void setPunchDate(String punchDate) {
        this.punchDate = punchDate;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    /** The reading the screen shows (it stores the converted °F text here). */
    public String getTemp_in_celsius() {
        return temp_in_celsius;
    }

    public void setTemp_in_celsius(String temp_in_celsius) {
        this.temp_in_celsius = temp_in_celsius;
    }

    /**
     * Stored but never read back here; getTemp_in_celsius is the only temperature getter.
     */
    public void setTemp_in_fahrenheit(String temp_in_fahrenheit) {
        this.temp_in_fahrenheit = temp_in_fahrenheit;
    }

    public void setTran_machine_row_punch_id(String tran_machine_row_punch_id) {
        this.tran_machine_row_punch_id = tran_machine_row_punch_id;
    }

    /**
     * The image is kept as a string; nothing in this class decodes or checks it.
     */
    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
