// Written for the missing masters.EmployeeMasterActivity: the add-employee form of the employee lists, with the fields and
// spinners EditEmployeeActivity edits, sent with Insert_Employee.
package com.TorleNex.realtime.masters;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.AsmxCall;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Loads six spinners from the server when opened and validates the typed name, code and card
 * number. It then pads the card number and sends everything as one Insert_Employee call, clearing
 * the text fields when that call succeeds.
 */
public class EmployeeMasterActivity extends Activity {

    Spinner companyName, branchName, department, designation, shiftTime, officeTime;
    EditText empName, empCode, empCardNo;
    CheckBox cb_geofacing, cb_allownotificaiton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, since
        // requestWindowFeature must run before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_employee_master);
        companyName = findViewById(R.id.enterCompanyName);
        branchName = findViewById(R.id.enterBranchName);
        department = findViewById(R.id.enterDepartment);
        designation = findViewById(R.id.enterDesignation);
        shiftTime = findViewById(R.id.enterShiftTime);
        officeTime = findViewById(R.id.enterOfficeTime);
        empName = findViewById(R.id.enterEmpName);
        empCode = findViewById(R.id.enterEmpCode);
        empCardNo = findViewById(R.id.enterCardNo);
        cb_geofacing = findViewById(R.id.cb_geofacing);
        cb_allownotificaiton = findViewById(R.id.cb_allownotificaiton);

        // One task for each spinner, and each task fills only its own spinner, so a failed list
        // leaves that spinner empty and shows a toast while the others still load.
        new SelectAllTask("Select_All_Company", companyName).execute();
        new SelectAllTask("Select_All_Branch", branchName).execute();
        new SelectAllTask("Select_All_Department", department).execute();
        new SelectAllTask("Select_All_Designation", designation).execute();
        new SelectAllTask("Select_All_Shift", shiftTime).execute();
        new SelectAllTask("Select_All_OfficeTimePolicy", officeTime).execute();
    }

    /**
     * Leaves without saving; anything typed is discarded.
     */
    public void goToBackEmpList(View view) {
        finish();
    }

    /**
     * Validation runs before the connection check, so a user who is offline still sees field
     * errors first.
     */
    public void saveEmployee(View view) {
        if (isValidate()) {
            if (CommonMethod.isOnline(this)) {
                String cardNo = empCardNo.getText().toString().trim();
                // Left-pads the card number with zeros to at least eight characters, so "123"
                // becomes "00000123"; longer numbers stay as they are.
                while (cardNo.length() < 8) {
                    cardNo = "0" + cardNo;
                }
                // The padded value is written back because insertEmployee reads Cardno from the
                // field, not from this local.
                empCardNo.setText(cardNo);
                insertEmployee();
            } else {
                Toasty.info(this, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** EditEmployeeActivity's checks, with its messages. */
    private boolean isValidate() {
        // Checks stop at the first failure, in the order name, code, card number, then an all-zero
        // card number such as "0000"; each failure shows one toast.
        if (empName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Employee Name !", Toast.LENGTH_LONG).show();
            return false;
        } else if (empCode.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Employee Code !", Toast.LENGTH_LONG).show();
            return false;
        } else if (empCardNo.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter  Employee Card No !", Toast.LENGTH_LONG).show();
            return false;
        } else if (empCardNo.getText().toString().trim().matches("0+")) {
            Toasty.info(getApplicationContext(), "Please Enter Valid Employee Card No . All Values can't be Zero!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Empty string when the spinner has no items, for example when its list has not loaded or
     * failed, so the insert still sends every parameter.
     */
    private static String selected(Spinner spinner) {
        return spinner.getSelectedItem() == null ? "" : spinner.getSelectedItem().toString().trim();
    }

    /** Fills a spinner from a Select_All_* list: [count, names...]. */
    private class SelectAllTask extends AsyncTask<String, String, SoapObject> {
        private final String method;
        private final Spinner spinner;

        SelectAllTask(String method, Spinner spinner) {
            this.method = method;
            this.spinner = spinner;
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Any failure, whether the network call or a reply that is not a SoapObject, becomes
            // null for onPostExecute.
            try {
                return (SoapObject) AsmxCall.call(EmployeeMasterActivity.this, method);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            // A null result means the call failed; the toast is shown once for each failed list,
            // so up to six can appear.
            if (soapObject == null) {
                Toast.makeText(EmployeeMasterActivity.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Property 0 is the count and properties 1 to count are the names; anything beyond
            // count is ignored, so [3, A, B, C, D] gives A, B, C.
            int size = Integer.parseInt(soapObject.getProperty(0).toString());
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                names.add(soapObject.getProperty(i + 1).toString());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(EmployeeMasterActivity.this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }
    }

    private void insertEmployee() {
        // AsmxCall.Task sends the signed-in loginname and username before these pairs and shows a
        // progress dialog until done runs.
        new AsmxCall.Task(this) {
            @Override
            protected void done(Object response) {
                if (response == null) {
                    Toasty.error(getApplicationContext(), "Some error occured!! Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The server's first property is shown as the result message; spinners and check
                // boxes keep their choices so the next employee can reuse them.
                Toasty.success(getApplicationContext(), ((SoapObject) response).getProperty(0).toString().trim(), Toast.LENGTH_LONG).show();
                empName.setText("");
                empCode.setText("");
                empCardNo.setText("");
            }
        }.execute("Insert_Employee",
                "Empcode", empCode.getText().toString().trim(),
                "Cardno", empCardNo.getText().toString().trim(),
                "Employeename", empName.getText().toString().trim(),
                "Company", selected(companyName),
                "Branch", selected(branchName),
                "Department", selected(department),
                "Designation", selected(designation),
                "Shift", selected(shiftTime),
                "OfficeTimePolicy", selected(officeTime),
                "ActiveGeo", cb_geofacing.isChecked() ? "1" : "0",
                "allownotification", cb_allownotificaiton.isChecked() ? "1" : "0");
    }
}
