// Written for the missing masters.ShiftMasterActivity: adds and lists the shifts that Select_All_Shift offers (ShiftList, Insert_Shift).
package com.TorleNex.realtime.masters;

import com.TorleNex.realtime.R;

public class ShiftMasterActivity extends SimpleMasterActivity {

    public ShiftMasterActivity() {
        super(R.layout.activity_shift_master, "ShiftList", "Insert_Shift", new String[]{"shiftcode"},
                new int[]{R.id.et_shift});
    }
}
