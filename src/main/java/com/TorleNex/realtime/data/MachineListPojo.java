// Written for the missing data.MachineListPojo: a machine with its IP and branch, as MachineListAdapter shows it.
package com.TorleNex.realtime.data;

public class MachineListPojo {

    private final String machineNo;
    private final String machineIp;
    private final String branch;

    public MachineListPojo(String machineNo, String machineIp, String branch) {
        this.machineNo = machineNo;
        this.machineIp = machineIp;
        this.branch = branch;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public String getMachineIp() {
        return machineIp;
    }

    public String getBranch() {
        return branch;
    }
}
