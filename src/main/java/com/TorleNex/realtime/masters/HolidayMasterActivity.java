// Written for the missing masters.HolidayMasterActivity: adds and lists holidays, a name and a date each (HolidayList, Insert_Holiday).
package com.TorleNex.realtime.masters;

import com.TorleNex.realtime.R;

public class HolidayMasterActivity extends SimpleMasterActivity {

    public HolidayMasterActivity() {
        super(R.layout.activity_holiday_master, "HolidayList", "Insert_Holiday", new String[]{"HolidayName", "HolidayDate"},
                new int[]{R.id.et_holiday, R.id.et_holiday_date});
    }
}
