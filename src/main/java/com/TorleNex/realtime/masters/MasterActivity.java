/*
 * Shows a grid of master-data tiles and opens the matching screen when one is tapped. onCreate
 * sets up a full-screen window with no title bar, inflates the layout, looks up the ten tile views
 * and registers this activity as the click listener for each of them. onClick then maps the tapped
 * view's id to a target activity, so getViewID must run before setOnClickListener.
 */
package com.TorleNex.realtime.masters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.GridViewAdapter;
import com.TorleNex.realtime.dashboard.admin.AddEmp.EmployeesListActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

public class MasterActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private static final String TAG = "MasterActivity";
    GridViewAdapter mGridViewAdapter;
    LinearLayout llcompany,llAddMachine,llbranchMaster,lldepartmentMaster,lldesignation,llOfficeTimePolicy,llshiftMaster,llEmployeeMaster,llHolidayMaster,llLeaveMaster;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView; Android requires requestWindowFeature
        // to be called before content is set, or it throws.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity__master_new);
        mContext = this;
        // Fields are filled here and used in the next call, so swapping these two lines would make
        // setOnClickListener dereference null views.
        getViewID();
        setOnClickListener();
    }

    /**
     * One shared listener, this activity, handles every tile; onClick tells them apart by view id.
     */
    private void setOnClickListener() {
        llcompany.setOnClickListener(this);
        llbranchMaster.setOnClickListener(this);
        lldepartmentMaster.setOnClickListener(this);
        lldesignation.setOnClickListener(this);
        llOfficeTimePolicy.setOnClickListener(this);
        llshiftMaster.setOnClickListener(this);
        llEmployeeMaster.setOnClickListener(this);
        llHolidayMaster.setOnClickListener(this);
        llLeaveMaster.setOnClickListener(this);
        llAddMachine.setOnClickListener(this);
    }

    /**
     * finish() closes this screen and returns to the activity beneath it in the back stack.
     */
    public void toBackDashboard(View view) {
        finish();
    }
    private void getViewID() {
        llcompany = (LinearLayout) findViewById(R.id.fl_company_master);
        llbranchMaster = (LinearLayout) findViewById(R.id.fl_branch_master);
        lldepartmentMaster = (LinearLayout) findViewById(R.id.fl_department_master);
        lldesignation = (LinearLayout) findViewById(R.id.fl_designation);
        llOfficeTimePolicy = (LinearLayout) findViewById(R.id.fl_office_time_policy);
        llshiftMaster = (LinearLayout) findViewById(R.id.fl_shift_master);
        llEmployeeMaster = (LinearLayout) findViewById(R.id.fl_employee_master);
        llHolidayMaster = (LinearLayout) findViewById(R.id.fl_holiday_master);
        llLeaveMaster = (LinearLayout) findViewById(R.id.fl_leave_master);
        llAddMachine= (LinearLayout) findViewById(R.id.fl_add_machine);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onClick(View view) {
        // Each case opens one master screen; an id with no case, such as a view not registered
        // above, does nothing.
        switch (view.getId()){
            case R.id.fl_company_master:
                startActivity(new Intent(this, CompanyMasterActivity.class));
                break;
            case R.id.fl_add_machine:
                startActivity(new Intent(this, AddMachineActivity.class));
                break;
            case R.id.fl_branch_master:
                startActivity(new Intent(this, BranchMasterActivity.class));
                break;
            case R.id.fl_department_master:
                startActivity(new Intent(this, DepartMasterActivity.class));
                break;
            case R.id.fl_designation:
                startActivity(new Intent(this, DesignationMasterActivity.class));
                break;
            case R.id.fl_office_time_policy:
                startActivity(new Intent(this, OfficeMasterActivity.class));
                break;
            case R.id.fl_shift_master:
                startActivity(new Intent(this, ShiftMasterActivity.class));
                break;
            case R.id.fl_employee_master:
                // Logs the server address saved in preferences, with an empty-string default,
                // before opening the employee list.
                Log.e(TAG, "onClick: "+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,""));
                startActivity(new Intent(this, EmployeesListActivity.class));
                break;
            case R.id.fl_holiday_master:
                startActivity(new Intent(this, HolidayMasterActivity.class));
                break;
            case R.id.fl_leave_master:
                startActivity(new Intent(this, LeaveMasterActivity.class));
                break;
        }
    }
}
