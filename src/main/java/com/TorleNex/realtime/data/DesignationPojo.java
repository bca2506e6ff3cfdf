// Written for the missing data.DesignationPojo: one row of DesignationList.
package com.TorleNex.realtime.data;

public class DesignationPojo {

    private String desName;

    public String getDesName() {
        return desName;
    }

    public void setDesName(String desName) {
        this.desName = desName;
    }
}
