/*
 * Provides a report menu whose buttons open the daily, monthly, salary, GPS and approved-GPS-punch
 * screens, each only after CommonMethod.isOnline passes and otherwise with a warning toast.
 * getViewID reads the stored user type and shows the GPS report and approved-punch buttons only
 * for "admin" in any letter case. The GPS tracker button has its own listener and opens
 * UserListMap with FLAG_ACTIVITY_CLEAR_TOP, while all other buttons route through the shared
 * onClick switch on view id.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.TorleNex.realtime.ApprovedGPSPunch;
import com.TorleNex.realtime.GpsLocTracker.GpsAdmin.UserListMap;
import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

public class AdminReportActivity extends Activity implements View.OnClickListener {

	/**
	 * Handled by its own anonymous listener rather than by the shared onClick switch.
	 */
	private Button BtnGpsTracker1;
	private Button btnDaily, btnMonthly, btnGPS;
	private Button btnsalary,approved_gps_punch;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report);

		mContext = this;
		getViewID();
	}

	public void toBackDashboard(View v) {
        finish();
	}

	private void getViewID() {

		BtnGpsTracker1 = (Button) findViewById(R.id.btn_gps_tracker1);
		btnDaily = (Button) findViewById(R.id.btn_daily);
		btnMonthly = (Button) findViewById(R.id.btn_monthly);
		btnGPS = (Button) findViewById(R.id.btn_gps_report);
		approved_gps_punch = (Button) findViewById(R.id.approved_gps_punch);

		// A missing preference gives "", which is not "admin", so both admin-only buttons are
		// hidden by default; "Admin" or "ADMIN" would match.
		String userType = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE, "");
		if (userType.equalsIgnoreCase("admin")) {
			btnGPS.setVisibility(View.VISIBLE);
			approved_gps_punch.setVisibility(View.VISIBLE);
		} else {
			btnGPS.setVisibility(View.GONE);
			approved_gps_punch.setVisibility(View.GONE);
		}

		btnsalary = (Button) findViewById(R.id.btn_salary_report);
		// Listeners are attached even to hidden buttons, but a view with visibility GONE receives
		// no clicks.
		btnDaily.setOnClickListener(this);
		btnMonthly.setOnClickListener(this);
		btnGPS.setOnClickListener(this);
		btnsalary.setOnClickListener(this);
		approved_gps_punch.setOnClickListener(this);

		BtnGpsTracker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonMethod.isOnline(mContext)){
					final Intent map = new Intent(AdminReportActivity.this, UserListMap.class);
					// If UserListMap is already in the task, the activities above it are closed
					// instead of stacking another screen on top.
					map.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(map);
				}else {
					Toasty.info(mContext,"No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_daily:
				if (CommonMethod.isOnline(mContext)) {
					startActivity(new Intent(this, DailyReportActivity.class));
				} else {
					Toasty.warning(mContext,"No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btn_monthly:
				if (CommonMethod.isOnline(mContext)) {
					startActivity(new Intent(this, MonthlyReportActivity.class));
				} else {
					Toasty.warning(mContext,"No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btn_salary_report:
				if (CommonMethod.isOnline(mContext)) {
					startActivity(new Intent(this, SalaryReportActivity.class));
				} else {
					Toasty.warning(mContext,"No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.btn_gps_report:
				if (CommonMethod.isOnline(mContext)) {
					startActivity(new Intent(this, GpsReportActivity.class));
				} else {
					Toasty.warning(mContext,"No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.approved_gps_punch:
				if (CommonMethod.isOnline(mContext)) {
					startActivity(new Intent(this, ApprovedGPSPunch.class));
				} else {
					Toasty.warning(mContext,"No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_temprature:
				if (CommonMethod.isOnline(mContext)) {
					startActivity(new Intent(this, TemperatureReport.class));
				} else {
					Toasty.warning(mContext,"No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}
}
