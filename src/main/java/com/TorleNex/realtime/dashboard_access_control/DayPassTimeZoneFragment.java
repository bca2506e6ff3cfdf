// Written for the missing DayPassTimeZoneFragment: the day pass zones (a date and hours), TimeZone_DayPassList/Save.
package com.TorleNex.realtime.dashboard_access_control;

import com.TorleNex.realtime.R;

public class DayPassTimeZoneFragment extends TimeZonePassFragment {

    public DayPassTimeZoneFragment() {
        super("TimeZone_DayPassList", "TimeZone_DayPassSave", "ZoneDate", R.string.zone_date);
    }
}
