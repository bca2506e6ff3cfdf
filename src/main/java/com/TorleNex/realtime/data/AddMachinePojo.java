// Written for the missing data.AddMachinePojo: one machine of the machine master (number, IP as serial, device type).
package com.TorleNex.realtime.data;

public class AddMachinePojo {

    private final String machineNo;
    private final String serialNo;
    private final String machineType;

    public AddMachinePojo(String machineNo, String serialNo, String machineType) {
        this.machineNo = machineNo;
        this.serialNo = serialNo;
        this.machineType = machineType;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getMachineType() {
        return machineType;
    }
}
