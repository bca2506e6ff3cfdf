// Written for the missing data.OfficeTimePojo: one row of OfficeTimePolicyNameList.
package com.TorleNex.realtime.data;

/**
 * Holds one office-time policy as plain strings: its name, late hour, early hour and present
 * duration. Each getter returns what its setter last stored, or null before any set, and nothing
 * here parses or checks the values.
 */
public class OfficeTimePojo {

    private String officeTimePolicyName;
    private String lateHour;
    private String earlyHour;
    /**
     * Present duration stays text, so any arithmetic on it is left to the callers.
     */
    private String presentDuration;

    public String getOfficeTimePolicyName() {
        return officeTimePolicyName;
    }

    public void setOfficeTimePolicyName(String officeTimePolicyName) {
        this.officeTimePolicyName = officeTimePolicyName;
    }

    public String getLateHour() {
        return lateHour;
    }

    public void setLateHour(String lateHour) {
        this.lateHour = lateHour;
    }

    public String getEarlyHour() {
        return earlyHour;
    }

    public void setEarlyHour(String earlyHour) {
        this.earlyHour = earlyHour;
    }

    public String getPresentDuration() {
        return presentDuration;
    }

    public void setPresentDuration(String presentDuration) {
        this.presentDuration = presentDuration;
    }
}
