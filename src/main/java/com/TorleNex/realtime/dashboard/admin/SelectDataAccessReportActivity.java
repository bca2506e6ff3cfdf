// Written for the missing SelectDataAccessReportActivity: the access events the door controllers recorded on a date (TimeZone_AccessReport).
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.AsmxCall;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick a date and one door controller, or all of them, and lists the matching access
 * events as text lines. The machine choices come from TimeZoneMachine_Get when the screen opens
 * while online.
 */
public class SelectDataAccessReportActivity extends Activity implements DatePickerDialog.OnDateSetListener {

    TextView reportDate, reportMachine;
    ListView reportList;
    /** Machine number and address of each choice; the first, "All machines", has no address. */
    String[][] machines = {{"", ""}};
    /**
     * Empty until a machine is chosen; choosing the first entry, All machines, also sets it to
     * empty.
     */
    String machineIp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.access_report);
        reportDate = findViewById(R.id.tv_report_date);
        reportMachine = findViewById(R.id.tv_report_machine);
        reportList = findViewById(R.id.lv_access_report);
        // The report date starts at today, in dd/MM/yyyy form.
        reportDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        // When offline, or when the rows come back null, machines keeps its single placeholder
        // entry with an empty name and address.
        if (CommonMethod.isOnline(this)) {
            new AsmxCall.Task(this) {
                @Override
                protected void done(Object result) {
                    String[][] rows = AsmxCall.rows(result, "sharad", "Machineno", "MachineIp");
                    if (rows != null) {
                        // One extra slot holds the All machines entry at index 0, so machine i
                        // from the service lands at index i + 1.
                        machines = new String[rows.length + 1][];
                        machines[0] = new String[]{getString(R.string.all_machines), ""};
                        for (int i = 0; i < rows.length; i++) {
                            // Only the text before the first slash of the machine address is kept,
                            // so host/extra becomes host; text with no slash is kept whole.
                            machines[i + 1] = new String[]{rows[i][0], rows[i][1].split("/")[0]};
                        }
                    }
                }
            }.execute("TimeZoneMachine_Get");
        }
    }

    public void pickDate(View view) {
        Calendar c = Calendar.getInstance();
        // The picker always opens on today, not on the date already chosen.
        new DatePickerDialog(this, R.style.TimePickerTheme, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // DatePickerDialog and Calendar both use zero-based months, so the month passes through
        // unchanged.
        c.set(year, month, dayOfMonth);
        reportDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(c.getTime()));
    }

    public void pickMachine(View view) {
        String[] names = new String[machines.length];
        for (int i = 0; i < machines.length; i++) {
            // The dialog lists the first field of each entry, so the chosen index maps straight
            // back into machines.
            names[i] = machines[i][0];
        }
        new AlertDialog.Builder(this).setTitle("Select Machine").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportMachine.setText(machines[which][0]);
                // Choosing All machines sets machineIp back to empty.
                machineIp = machines[which][1];
            }
        }).show();
    }

    public void showReport(View view) {
        new AsmxCall.Task(this) {
            @Override
            protected void done(Object result) {
                String[][] rows = AsmxCall.rows(result, "sharad", "EventTime", "Machineno", "CardNo", "EmpName", "Event");
                if (rows == null) {
                    // No rows means the call failed: the error toast is shown and the list keeps
                    // its previous lines.
                    Toasty.error(SelectDataAccessReportActivity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty result shows a notice but still sets an empty adapter, which clears the
                // old lines.
                if (rows.length == 0) {
                    Toasty.info(SelectDataAccessReportActivity.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                }
                String[] lines = new String[rows.length];
                for (int i = 0; i < rows.length; i++) {
                    // Each line joins the time, the machine label and number, the card number, the
                    // employee name and the event, separated by two spaces.
                    lines[i] = rows[i][0] + "  " + getString(R.string.machine) + " " + rows[i][1] + "  " + rows[i][2]
                            + "  " + rows[i][3] + "  " + rows[i][4];
                }
                reportList.setAdapter(new ArrayAdapter<>(SelectDataAccessReportActivity.this, android.R.layout.simple_list_item_1, lines));
            }
        }.execute("TimeZone_AccessReport", "Date1", reportDate.getText().toString(), "DeveiceIp", machineIp);
    }

    public void toBackAdminControl(View view) {
        // Goes to the parent activity declared for this one in the manifest and finishes this one.
        NavUtils.navigateUpFromSameTask(this);
    }
}
