// Written for the missing SalaryReportActivity: picks the month as MonthlyReportActivity does and lists the month's
// salary sheet per employee (MonthlySalary).
package com.TorleNex.realtime.dashboard.admin;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.SalaryListAdapter;
import com.TorleNex.realtime.data.SalaryReportPojo;
import com.TorleNex.realtime.utils.AsmxCall;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Reuses the parent's date handling through the two hooks and, on request, lists the rows that the
 * MonthlySalary call returns for the saved date.
 */
public class SalaryReportActivity extends MonthlyReportActivity {

    private static final String METHOD_NAME = "MonthlySalary";
    private ListView lvReport;

    @Override
    int layout() {
        return R.layout.activity_salary_report;
    }

    @Override
    void getViewID() {
        // super must run first so that etDate is found and given its click listener.
        super.getViewID();
        lvReport = (ListView) findViewById(R.id.lv_report);
    }

    public void showSalaryReport(View view) {
        if (CommonMethod.isOnline(mContext)) {
            // The date is saved before the query because showSalaries reads it back from the
            // preference, not from etDate.
            CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
            showSalaries();
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    private void showSalaries() {
        new AsmxCall.Task(mContext) {
            @Override
            protected void done(Object result) {
                // When the call fails, the error toast is shown and the previous list stays.
                if (result == null) {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<SalaryReportPojo> list = new ArrayList<>();
                // The six columns are read by position in this order, which matches the setters
                // below.
                String[][] rows = AsmxCall.rows(result, "sharad", "EmpCode", "EmployeeName", "In1", "Out1", "Status", "HoursWorks");
                for (int i = 0; rows != null && i < rows.length; i++) {
                    SalaryReportPojo row = new SalaryReportPojo();
                    row.setEmpCode(rows[i][0]);
                    row.setEmployeeName(rows[i][1]);
                    row.setIn1(rows[i][2]);
                    row.setOut1(rows[i][3]);
                    row.setStatus(rows[i][4]);
                    row.setHoursWorks(rows[i][5]);
                    list.add(row);
                }
                // An empty result still replaces the adapter, which clears any earlier month's
                // rows.
                if (list.isEmpty()) {
                    Toasty.info(mContext, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                }
                lvReport.setAdapter(new SalaryListAdapter(mContext, R.layout.list_row_salary, list));
            }
        }.execute(METHOD_NAME, "Date1", CommonMethod.getPrefsData(mContext, "date_Daily", ""));
    }
}
