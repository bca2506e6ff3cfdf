// Written for the missing masters.AddMachineActivity: adds and lists the machines that TimeZoneMachine_Get offers (MachineList, Insert_Machine).
package com.TorleNex.realtime.masters;

import android.widget.ListAdapter;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.MachineAdapter;
import com.TorleNex.realtime.data.AddMachinePojo;

import java.util.ArrayList;

public class AddMachineActivity extends SimpleMasterActivity {

    public AddMachineActivity() {
        super(R.layout.activity_add_machine, "MachineList", "Insert_Machine", new String[]{"Machineno", "MachineIp", "DeviceType"},
                new int[]{R.id.et_machine_no, R.id.et_machine_ip, R.id.sp_device_type});
    }

    /** Number, IP (the device's serial for the door screens) and device type, through MachineAdapter. */
    @Override
    ListAdapter adapter(String[][] rows) {
        ArrayList<AddMachinePojo> machines = new ArrayList<>();
        for (String[] v : rows) {
            machines.add(new AddMachinePojo(v[0], v[1], v[2]));
        }
        return new MachineAdapter(this, R.layout.machinelist, machines);
    }
}
