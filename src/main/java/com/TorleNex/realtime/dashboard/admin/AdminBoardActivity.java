/*
 * Admin home screen. onCreate shows the display name stored in preferences and keeps the
 * notification-count view, and each open method starts one admin screen. Those methods take a View
 * so they can serve as click handlers. None of them finishes this activity, so Back returns here.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.dashboard.admin.AddEmp.DatabaseEMPLOYEELIST;
import com.TorleNex.realtime.masters.MasterActivity;
import com.TorleNex.realtime.dashboard_access_control.AdminAccessControl;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

public class AdminBoardActivity extends Activity {

    /**
     * Static so other classes can reach the count badge; it is reassigned to the new layout's view
     * on each onCreate and is null before the first one.
     */
    public static TextView notiCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_board);
        notiCount = findViewById(R.id.noti_count);
        ((TextView) findViewById(R.id.tv_display_name)).setText(
                CommonMethod.getPrefsData(this, Constants.PREF_DIsplayname, ""));
    }

    public void openPushNotification(View v) {
        startActivity(new Intent(this, PushNotificationActivity.class));
    }

    public void openNotisfication(View v) {
        startActivity(new Intent(this, NotisficationActivity.class));
    }

    public void openMasterActivity(View v) {
        startActivity(new Intent(this, MasterActivity.class));
    }

    public void openDatabaseEMPLOYEELIST(View v) {
        startActivity(new Intent(this, DatabaseEMPLOYEELIST.class));
    }

    public void openManualPunch(View v) {
        startActivity(new Intent(this, AdminPunchAttendenceActivity.class));
    }

    public void openTeamFaceAttendance(View v) {
        startActivity(new Intent(this, TeamServerFaceAttendanceActivity.class));
    }

    public void openAdminAccessControl(View v) {
        startActivity(new Intent(this, AdminAccessControl.class));
    }

    public void openAbsentReport(View v) {
        // The extra value is the string 1, not an int, so it has to be read as a string extra.
        startActivity(new Intent(this, AbsentReportActivity.class).putExtra("value", "1"));
    }

    public void openEmployeeDetails(View v) {
        startActivity(new Intent(this, Employee_DetailsActivity.class));
    }

    public void openGpsAttendence(View v) {
        startActivity(new Intent(this, GpsAttendenceActivity.class));
    }

    public void openAdminReport(View v) {
        startActivity(new Intent(this, AdminReportActivity.class));
    }
}
