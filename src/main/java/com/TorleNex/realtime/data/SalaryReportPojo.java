// Written for the missing data.SalaryReportPojo: one employee's row of the monthly salary sheet.
package com.TorleNex.realtime.data;

/** A ReportPojo whose In1 is the present days, Out1 the absent days and Status the leave, off and holiday days. */
public class SalaryReportPojo extends ReportPojo {

    private String leave;

    /** Leave days alone; no leave records exist on the server, so this stays unset and the row leaves it out. */
    public String getLeave() {
        return leave;
    }
}
