// Written for the missing WeekPassTimeZoneFragment: the week pass zones (days and hours), TimeZone_WeekPassList/Save.
package com.TorleNex.realtime.dashboard_access_control;

import com.TorleNex.realtime.R;

public class WeekPassTimeZoneFragment extends TimeZonePassFragment {

    public WeekPassTimeZoneFragment() {
        super("TimeZone_WeekPassList", "TimeZone_WeekPassSave", "Days", R.string.zone_days);
    }
}
