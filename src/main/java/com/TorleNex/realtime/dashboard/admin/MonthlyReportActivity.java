// Written for the missing MonthlyReportActivity: picks a month as DailyReportActivity picks a day, then opens the monthly report.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.Locale;

/**
 * Holds a day, month and year picked through a managed date dialog and shows them in etDate as
 * dd/MM/yyyy. layout() and getViewID() are hooks that SalaryReportActivity overrides to reuse this
 * picker on another screen.
 */
public class MonthlyReportActivity extends Activity {

    static final int DATE_DIALOG_ID = 999;
    Context mContext;
    EditText etDate;
    /**
     * month is the zero-based Calendar month index, the same index DatePickerDialog uses.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout());
        mContext = this;
        // getViewID has to find etDate before showDate writes to it, and an override must call
        // super to keep that true.
        getViewID();
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        showDate();
    }

    int layout() {
        return R.layout.activity_monthly_report;
    }

    void getViewID() {
        etDate = (EditText) findViewById(R.id.et_date_report);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog builds the dialog through onCreateDialog only on first use and shows
                // the same instance after that.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    private void showDate() {
        // The stored month is zero-based, hence month + 1: day 5 with month index 2 shows as 05/03
        // followed by the year.
        etDate.setText(String.format(Locale.ENGLISH, "%02d/%02d/%d", day, month + 1, year));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_DIALOG_ID) {
            return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        // Any other id gets no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            showDate();
        }
    };

    public void openMonthlyReport(View view) {
        if (CommonMethod.isOnline(mContext)) {
            // The picked date is passed on through the date_Daily preference rather than the
            // intent; when offline, nothing is saved or opened.
            CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
            startActivity(new Intent(this, monthlyttendenceActivity.class));
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
