// Written for the missing masters.DepartMasterActivity: adds and lists the departments that Select_All_Department offers (DepartmentList, Insert_Department).
package com.TorleNex.realtime.masters;

import com.TorleNex.realtime.R;

public class DepartMasterActivity extends SimpleMasterActivity {

    public DepartMasterActivity() {
        super(R.layout.activity_depart_master, "DepartmentList", "Insert_Department", new String[]{"Dept_Name"},
                new int[]{R.id.et_department});
    }
}
