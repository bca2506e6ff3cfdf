// Written for the missing data.AccessControlActiveUsers: one door-controller user row of the active and blocked lists.
package com.TorleNex.realtime.data;

/**
 * Immutable row: each field is final and set once by the constructor, and there are no setters.
 */
public class AccessControlActiveUsers {

    private final String empName;
    private final String empid;
    private final String cardNo;
    private final String empCode;
    private final String validitystart;
    private final String validityend;
    private final String weekTimeZone;
    private final String weekTimeZone1;
    private final String weektimeZone2;
    private final String weektimeZone3;
    private final String activeFlag;

    /**
     * All eleven parameters are Strings, so passing them out of order still compiles without any
     * warning; empCode sits between cardNo and validitystart, and the four week-zone values come
     * just before activeFlag.
     */
    public AccessControlActiveUsers(String empName, String empid, String cardNo, String empCode, String validitystart,
                                    String validityend, String weekTimeZone, String weekTimeZone1, String weektimeZone2,
                                    String weektimeZone3, String activeFlag) {
        this.empName = empName;
        this.empid = empid;
        this.cardNo = cardNo;
        this.empCode = empCode;
        this.validitystart = validitystart;
        this.validityend = validityend;
        this.weekTimeZone = weekTimeZone;
        this.weekTimeZone1 = weekTimeZone1;
        this.weektimeZone2 = weektimeZone2;
        this.weektimeZone3 = weektimeZone3;
        this.activeFlag = activeFlag;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpid() {
        return empid;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getValiditystart() {
        return validitystart;
    }

    public String getValidityend() {
        return validityend;
    }

    public String getWeekTimeZone() {
        return weekTimeZone;
    }

    public String getWeekTimeZone1() {
        return weekTimeZone1;
    }

    public String getWeektimeZone2() {
        return weektimeZone2;
    }

    public String getWeektimeZone3() {
        return weektimeZone3;
    }

    public String getActiveFlag() {
        return activeFlag;
    }
}
