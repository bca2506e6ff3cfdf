// Written for the missing GpsAdmin.UserListMap: each employee's last tracked position (GpsLastLocation) as a list; no map is drawn.
package com.TorleNex.realtime.GpsLocTracker.GpsAdmin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.GPSListAdapter;
import com.TorleNex.realtime.data.GPSReportPojo;
import com.TorleNex.realtime.utils.AsmxCall;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Fetches each employee's last known position once, when the screen is created, and shows the rows
 * in lv_report; the only way to refresh is to reopen the screen.
 */
public class UserListMap extends Activity {

    /**
     * Name of the web method called; it is sent with no further arguments.
     */
    private static final String METHOD_NAME = "GpsLastLocation";
    private Context mContext;
    private ListView lvUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which the Android framework
        // enforces with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_list_map);
        mContext = this;
        lvUsers = (ListView) findViewById(R.id.lv_report);
        showLastLocations();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private void showLastLocations() {
        new AsmxCall.Task(mContext) {
            @Override
            protected void done(Object result) {
                // A null result means the call failed: the error toast is shown and the list is
                // left as it was.
                if (result == null) {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<GPSReportPojo> list = new ArrayList<>();
                // The code reads the columns by position in the order named here: index 0 is the
                // card number, 1 the name, 2 the time and 3 the location.
                String[][] rows = AsmxCall.rows(result, "sharad", "Cardno", "empname", "Time", "Location");
                for (int i = 0; rows != null && i < rows.length; i++) {
                    GPSReportPojo row = new GPSReportPojo();
                    row.setEmpCode(rows[i][0]);
                    row.setEmployeeName(rows[i][1]);
                    // The time is stored as In1 and the location as Out1, so code reading these
                    // rows must take them from those two fields.
                    row.setIn1(rows[i][2]);
                    row.setOut1(rows[i][3]);
                    list.add(row);
                }
                // An empty result still replaces the adapter below, so the list is cleared and the
                // toast is shown.
                if (list.isEmpty()) {
                    Toasty.info(mContext, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                }
                lvUsers.setAdapter(new GPSListAdapter(mContext, R.layout.list_row_userlocation, list));
            }
        }.execute(METHOD_NAME);
    }
}
