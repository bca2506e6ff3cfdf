/*
 * Lets an admin pick a report date and opens one of the report screens for that date. onCreate
 * fills the date field with today's date, and tapping the field opens a date picker built in
 * onCreateDialog, whose listener rewrites year, month, day and the field. Each of the three
 * buttons saves the trimmed field text under the preference key "date_Daily", which
 * TemperatureReportActivity later reads, and starts its target screen with a "value" extra of "0",
 * "1" or "2". The second and third buttons do this only when CommonMethod.isOnline reports a
 * connection; otherwise they show a toast and stay on this screen.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;

public class TemperatureReport extends Activity implements View.OnClickListener {
    private Button btnAttendence, btnPrasent, btnAbsent;
    private EditText etDate;
    private Context mContext;
    /**
     * Holds the date shown in the field and used to seed the picker; month is Calendar's
     * zero-based month, so 0 means January.
     */
    private int year, month, day;
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, because
        // requestWindowFeature must be called before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_temprature_report);
        mContext = this;
        getViewID();
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // The month gets +1 for display, so day 5 with month index 2 shows "5/3/" followed by the
        // year and a trailing space; the buttons trim that space before using the text.
        etDate.setText(day + "/" + (month + 1) + "/" + year + " ");
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        btnPrasent = (Button) findViewById(R.id.btn_prasent_report);
        btnAbsent = (Button) findViewById(R.id.btn_absent_report);
        etDate = (EditText) findViewById(R.id.et_date_report);
        btnAttendence = (Button) findViewById(R.id.btn_attendence_report);
        btnPrasent.setOnClickListener(this);
        btnAbsent.setOnClickListener(this);
        btnAttendence.setOnClickListener(this);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is managed by id: Activity calls onCreateDialog only the first time
                // and reuses that dialog on later taps, so its starting date comes from the fields
                // as they were at the first open.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    /**
     * Created with the activity object, before onCreate runs; it only touches etDate when a date
     * is picked, and by then getViewID has set it.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // called when a date is picked in the dialog
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etDate.setText(day + "/" + (month + 1) + "/" + year + " ");

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        // Any id other than DATE_DIALOG_ID yields no dialog.
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_prasent_report:
                Intent inPresent = new Intent(this, DailyAttendenceActivity.class);
                // Only this button also passes the date as an intent extra; the other two rely on
                // the stored preference alone.
                inPresent.putExtra("date", etDate.getText().toString().trim());
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                inPresent.putExtra("value", "0");
                startActivity(inPresent);
                break;
            case R.id.btn_absent_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent  inAbsent = new Intent(this, DailyAttendenceActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                    inAbsent.putExtra("value", "1");
                    startActivity(inAbsent);

                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.btn_attendence_report:
                if (CommonMethod.isOnline(mContext)) {

                    Intent intent1 = new Intent(this, TemperatureReportActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                    intent1.putExtra("value", "2");
                    startActivity(intent1);

                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

                }

                break;
        }

    }
}
