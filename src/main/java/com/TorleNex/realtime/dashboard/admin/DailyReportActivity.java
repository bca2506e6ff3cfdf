/*
 * Lets the user pick a report date and opens one of the daily report screens for it. onCreate
 * fills the date field with today's date as dd/MM/yyyy. The date picker listener rewrites that
 * field, along with the year, month and day fields, whenever a date is chosen. Each report button
 * reads the field, trims it, stores it under the "date_Daily" preference, and starts the next
 * activity with a "value" extra from "0" to "3". Employee_DetailsActivity and
 * GpsAttendenceActivity send that same preference as their Date1 parameter.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;

public class DailyReportActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "DailyReportActivity";
    private Context mContext;
    private Button btnPrasent, btnAbsent, btnAttendence,btnTempreture;
    private EditText etDate;
    /**
     * Currently selected date, with month in Calendar's zero-based numbering; these values seed
     * the picker dialog when it is first created.
     */
    private int year, month, day;
    static final int DATE_DIALOG_ID = 999;
    String loginType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_report);
        mContext = this;
        // Views must be bound here, before etDate and btnTempreture are used further down in
        // onCreate.
        getViewID();
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        //show the current date
        String month1 = month + 1 + "";
        String day1 = day + "";
        // Zero-pads to two digits: Calendar.MONTH is zero-based, so a month value of 2 becomes
        // "03", and a day of 5 becomes "05".
        if (month + 1 < 10) {
            month1 = 0 + "" + (month + 1);
        }
        if (day < 10) {
            day1 = 0 + "" + day;
        }
        // The dash-separated form is only logged; the field shows slashes plus a trailing space,
        // which onClick trims off before using the text.
        String selectedDate = day1 + "-" + month1 + "-" + year;
        Log.d("tag", selectedDate + "");
        etDate.setText(day1 + "/" + month1 + "/" + year + " ");

        // An exception from the preference reads or visibility calls is only printed, and the date
        // field has already been filled by then.
        try {

            // Both reads default to an empty string, so with no stored address the contains check
            // below is false and the else branch runs.
            loginType = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE,"");
            Log.e(TAG, "onCreate:+logintype "+loginType );
            Log.e(TAG, "onCreate: iptype "+CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP,"") );
            domainType = CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP,"");

            // Whether the temperature button is shown depends on whether the stored server address
            // contains this host.
            if (domainType.contains("reports-host.example:93")) {

                btnTempreture.setVisibility(View.GONE);
                Log.e(TAG, "onCreate: reports-host" );
            } else {
                btnTempreture.setVisibility(View.VISIBLE);
                Log.e(TAG, "onCreate: VISIBLE" );

                if (loginType.equalsIgnoreCase("admin")){
                    btnTempreture.setVisibility(View.GONE);
                }else {
                    btnTempreture.setVisibility(View.GONE);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Holds the stored server address; it is assigned in onCreate before its only use.
     */
    String domainType = "";

    public void toBackDashboard(View view) {
       finish();
    }

    private void getViewID() {
        btnPrasent = (Button) findViewById(R.id.btn_prasent_report);
        btnAbsent = (Button) findViewById(R.id.btn_absent_report);
        etDate = (EditText) findViewById(R.id.et_date_report);
        btnAttendence = (Button) findViewById(R.id.btn_attendence_report);
       btnTempreture = (Button) findViewById(R.id.btn_temprature);

        btnPrasent.setOnClickListener(this);
        btnAbsent.setOnClickListener(this);
        btnAttendence.setOnClickListener(this);
       btnTempreture.setOnClickListener(this);

        // Tapping the date field opens the managed date dialog; Activity calls onCreateDialog only
        // the first time for this id and reuses that dialog afterwards, so the dialog's own state
        // keeps the last chosen date.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // open the date picker at the selected date
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }

        // Ids other than DATE_DIALOG_ID get no dialog.
        return null;

    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when a date is set in the dialog, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The fields are updated first so the chosen date is kept; the local month and day
            // strings below shadow those fields, while year on the following lines is the field
            // just set to selectedYear.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            String month = (selectedMonth + 1 + "");
            String day = selectedDay + "";
            if (selectedMonth + 1 < 10) {
                month = 0 + "" + (selectedMonth + 1 + "");
            }
            if (selectedDay < 10) {
                day = 0 + "" + selectedDay;
            }
            String selectedDate = day + "-" + month + "-" + year;
            Log.d("tag", selectedDate + "");
            etDate.setText(day + "/" + month + "/" + year + " ");
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every branch writes the trimmed field text to "date_Daily" before starting a screen.
        // Only the absent and attendance reports check the network first, and only the present and
        // temperature reports also pass the date as a "date" extra.
        switch (view.getId()) {
            case R.id.btn_prasent_report:
                Intent intent = new Intent(this, DailyAttendenceActivity.class);
                intent.putExtra("date", etDate.getText().toString().trim());
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                intent.putExtra("value", "0");
                startActivity(intent);
                break;
            case R.id.btn_absent_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent1 = new Intent(this, DailyAttendenceActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                    intent1.putExtra("value", "1");
                    startActivity(intent1);
                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_attendence_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent3 = new Intent(this, DailyAttendenceActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                    intent3.putExtra("value", "2");
                    startActivity(intent3);
                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_temprature:
                    // Opens a different activity from the other three buttons, still writing the
                    // date preference before it starts.
                    Intent intent4 = new Intent(this, TemperatureReportActivity.class);
                    intent4.putExtra("date", etDate.getText().toString().trim());
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                    intent4.putExtra("value", "3");
                    startActivity(intent4);
                break;

        }
    }
}
