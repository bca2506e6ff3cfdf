/*
 * Lets an admin record a manual punch for an employee through two SOAP calls to the server whose
 * host is stored in preferences. onCreate fills the date field with today's date, and getViewID
 * starts EmployeeListTask, which calls GetEmployeeName and fills the employee spinner from the
 * reply. The date field opens a managed DatePickerDialog, and the two time fields open
 * TimePickerDialogs that write "hour:minute" text. Insert runs isValidate and a network check,
 * then DailyAttendenceAsync sends MarkManualAttendance with the stored login and user names, the
 * chosen employee, the date and both times, and clears the fields when a response comes back.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AdminPunchAttendenceActivity extends Activity implements View.OnClickListener {

    private Button btnInsert;
    private EditText etDate, etintime, etouttime;

    /**
     * Reset to the current time each time a time field is tapped, and used only as the starting
     * value of that picker.
     */
    private int mHour, mMinute;
    private ProgressDialog pDialog;

    private Spinner spemp;
    /**
     * Written by DailyAttendenceAsync.doInBackground: the response text on success, or null after
     * any exception.
     */
    private String results;

    private Context mContext;

    /**
     * year, month and day seed the DatePickerDialog and are rewritten by datePickerListener; month
     * is zero-based as Calendar gives it, so it is displayed plus one.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Holds the GetEmployeeName reply; it stays null when the call throws one of the two caught
     * exceptions, and onPostExecute treats null as a failure.
     */
    private SoapObject response1;
    /**
     * Namespace, SOAP action and method name for the employee-list call; the action is the
     * namespace followed by the method name.
     */
    private final String NAMESPACE12 = "http://tempuri.org/";
    private final String SOAP_ACTION12 = "http://tempuri.org/GetEmployeeName";
    private final String USER_LOGIN_METHOD_NAME12 = "GetEmployeeName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after the content is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menual_punch);

        // mContext is assigned before getViewID because the EmployeeListTask started there reads
        // preferences through it.
        mContext = this;
        getViewID();
        // The date is shown as day/month/year with a trailing space, so March (Calendar.MONTH 2)
        // appears as "3"; the space is removed by trim() in isValidate and in the upload.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        etDate.setClickable(false);
        etDate.setText(new StringBuilder().append(day)
                .append("/").append(month+1).append("/").append(year)
                .append(" "));
    }

    /**
     * Takes a View so it can act as a click handler, and simply closes this screen.
     */
    public void toBackDashboard(View v) {
        finish();
    }

    /**
     * Binds the widgets, wires their click handlers and starts the employee download; etDate is
     * looked up before the date listener uses it.
     */
    private void getViewID() {
        btnInsert = (Button) findViewById(R.id.btn_insert);
        etintime = (EditText) findViewById(R.id.et_intime);
        etouttime = (EditText) findViewById(R.id.etoutime);
        spemp = (Spinner) findViewById(R.id.spinneremployee);
        etintime.setOnClickListener(this);
        etouttime.setOnClickListener(this);
        btnInsert.setOnClickListener(this);
        etDate = (EditText) findViewById(R.id.et_chouse_calender);

        // The spinner stays empty until this call returns, and isValidate refuses an insert while
        // it has no items.
        new EmployeeListTask().execute();
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With managed dialogs, onCreateDialog runs only on the first showDialog call and
                // the dialog is reused afterwards, so the picker keeps its own last date.
                showDialog(DATE_DIALOG_ID);
            }
        });

    }

    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Any int works here, as long as showDialog and onCreateDialog use the same value.
     */
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }

    /**
     * Stores the picked date and redraws the field; for example, selectedMonth 11 is shown as
     * "12".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etDate.setText(new StringBuilder().append(day).append("/").append(
                    month + 1).append("/").append(year).append(" "));
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insert:
                // Uploads only after validation passes and a connection exists; otherwise a toast
                // explains why nothing was sent.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext))
                        new DailyAttendenceAsync().execute("");
                    else
                        Toasty.info(mContext,"No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.et_intime:
                // The last argument false gives a 12-hour clock face, but onTimeSet still receives
                // hourOfDay from 0 to 23.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(AdminPunchAttendenceActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // No zero padding is applied, so 9:05 PM is written as "21:5".
                                etintime.setText(hourOfDay + ":" + minute);
                            }
                        }, mHour, mMinute, false);
                tpd.show();
                break;
            case R.id.etoutime:
                final Calendar c1 = Calendar.getInstance();
                mHour = c1.get(Calendar.HOUR_OF_DAY);
                mMinute = c1.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd1 = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Same format as the in-time field: unpadded 24-hour
                                // "hour:minute".
                                etouttime.setText(hourOfDay + ":" + minute);
                            }
                        }, mHour, mMinute, false);
                tpd1.show();
                break;
        }
    }

    /**
     * Checks that the spinner has items (not which one is selected), that the date is non-blank,
     * and that at least one time is filled; for example, in "9:30" with out blank passes.
     */
    private boolean isValidate() {
        if (spemp.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Employee Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etDate.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(),"Please Enter Date !", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etintime.getText().toString().trim().length() == 0 && etouttime.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(),"Please Enter InTime & Out Time !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The string parameter is ignored; the task reads every value from the widgets and
     * preferences.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss it while the call runs; onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(AdminPunchAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String str = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
                String SOAP_ACTION = "http://tempuri.org/MarkManualAttendance";
                String URL1 = str + "/android.asmx?op=MarkManualAttendance";
                String NAMESPACE = "http://tempuri.org/";
                String Methodname = "MarkManualAttendance";
                String loginName, userName, Empname, punchdate, intime,Outtime;
                loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // If no employee is selected, getSelectedItem() returns null and toString()
                // throws; the catch below turns that into a null result.
                Empname = spemp.getSelectedItem().toString().trim();
                punchdate = etDate.getText().toString().trim();
                intime = etintime.getText().toString().trim();
                Outtime = etouttime.getText().toString().trim();

                // Six string parameters are added, and their names must match the server's
                // MarkManualAttendance arguments.
                SoapObject request = new SoapObject(NAMESPACE, Methodname);

                PropertyInfo proploginname = new PropertyInfo();
                proploginname.setName("loginname");
                proploginname.setValue(loginName);
                proploginname.setType(String.class);
                request.addProperty(proploginname);

                PropertyInfo propusername = new PropertyInfo();
                propusername.setName("username");
                propusername.setValue(userName);
                propusername.setType(String.class);
                request.addProperty(propusername);

                PropertyInfo propempname = new PropertyInfo();
                propempname.setName("Empname");
                propempname.setValue(Empname);
                propempname.setType(String.class);
                request.addProperty(propempname);

                PropertyInfo proppunchdate = new PropertyInfo();
                proppunchdate.setName("punchdate");
                proppunchdate.setValue(punchdate);
                proppunchdate.setType(String.class);
                request.addProperty(proppunchdate);

                PropertyInfo propintime = new PropertyInfo();
                propintime.setName("intime");
                propintime.setValue(intime);
                propintime.setType(String.class);
                request.addProperty(propintime);

                PropertyInfo propoutTime = new PropertyInfo();
                propoutTime.setName("OutTime");
                propoutTime.setValue(Outtime);
                propoutTime.setType(String.class);
                request.addProperty(propoutTime);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 serialize the parameters in the form ASP.NET web services
                // expect.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.debug = true;
                // Blocking HTTP call carrying the SOAPAction header; it runs here because
                // doInBackground is off the UI thread.
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // If the reply body is not a SoapObject, this cast throws and the catch yields
                // null, just like a network failure.
                final SoapObject response = (SoapObject) envelope.getResponse();
                results = response.toString();


            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }
            return results;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // On failure the fields are kept so the user can retry. On success they are cleared,
            // including the date, which must then be picked again before isValidate passes.
            if (s == null) {
                Toasty.error(AdminPunchAttendenceActivity.this, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toasty.success(getApplicationContext(), "Inserted Punch",Toast.LENGTH_SHORT).show();
            System.out.println("RESULTS..... " + results);
            etDate.setText("");
            etintime.setText("");
            etouttime.setText("");
        }
    }

    private class EmployeeListTask extends AsyncTask<Void, Void, SoapObject> {

        /**
         * Separate from pDialog, so the list load and an insert each manage their own dialog.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AdminPunchAttendenceActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // Both names default to "" when missing from preferences and are sent as-is.
            String loginName, userName;
            loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

            SoapObject request = new SoapObject(NAMESPACE12, USER_LOGIN_METHOD_NAME12);
            PropertyInfo proploginname = new PropertyInfo();
            proploginname.setName("loginname");
            proploginname.setValue(loginName);
            proploginname.setType(String.class);
            request.addProperty(proploginname);
            PropertyInfo propusername = new PropertyInfo();
            propusername.setName("username");
            propusername.setValue(userName);
            propusername.setType(String.class);
            request.addProperty(propusername);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Same host preference as the insert call, with the GetEmployeeName operation
            // appended.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetEmployeeName");
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION12, envelope);
                response1 = (SoapObject) envelope.getResponse();
                System.out.println("string" + response1.toString());
            } catch (IOException e) {

            } catch (XmlPullParserException e) {

            }
            // Returns the field, so a caught failure returns whatever response1 held before, which
            // is null on the first run.
            return response1;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            if (result != null) {
                System.out.println("string" + result.getProperty(0).toString());
                // Property 0 carries a count, capped by the number of properties actually present;
                // for example, a count of 5 with only 3 names after it gives min(5, 3) = 3, so the
                // loop never reads past the end.
                int count = Math.min(Integer.parseInt(result.getProperty(0).toString()), result.getPropertyCount() - 1);

                List<String> strings = new ArrayList<>();

                // the first property holds the count, the names follow it
                for (int i = 0; i < count; i++) {
                    String strValue = result.getProperty(i + 1).toString();
                    strings.add(strValue);
                }

                // The spinner shows the names as plain text, and the selected string is what
                // DailyAttendenceAsync sends as Empname.
                ArrayAdapter dataAdapter = new ArrayAdapter(AdminPunchAttendenceActivity.this, android.R.layout.simple_spinner_item, strings);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spemp.setAdapter(dataAdapter);
            } else {
                // The spinner stays without items, so isValidate keeps blocking inserts.
                Toasty.error(AdminPunchAttendenceActivity.this, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
