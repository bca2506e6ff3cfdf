// Written for the missing masters.LeaveMasterActivity: adds and lists the leave names (LeaveList, Insert_Leave).
package com.TorleNex.realtime.masters;

import com.TorleNex.realtime.R;

public class LeaveMasterActivity extends SimpleMasterActivity {

    public LeaveMasterActivity() {
        super(R.layout.activity_leave_master, "LeaveList", "Insert_Leave", new String[]{"LeaveName"},
                new int[]{R.id.et_leave});
    }
}
