/*
 * Fetches a GPS attendance report for one date and an employee filter from a SOAP web service,
 * shows the rows in a list, filters them by name as the user types, and exports them to a shared
 * .xls spreadsheet. The employee spinner is filled from the saved user type, and the date field
 * through a date picker. A background task sends the filter and date, parses the XML reply into
 * mArrayList and binds it to the RecyclerView. The search box and the export button both read
 * mArrayList, and emplist carries the chosen filter between the button click, the request and the
 * sheet name. getId must have run before search or export, since it creates mArrayList and the
 * RecyclerView's layout manager.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.GpsRecycleAdapter;
import com.TorleNex.realtime.data.GPSReportPojo;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jxl.Cell;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Serves as its own click listener for the report button. Every other listener is an anonymous
 * class, a lambda or a method named for use as a view's click handler.
 */
public class GpsReportActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the full report from the last successful fetch. Search filtering builds separate lists
     * and never changes this one, so clearing the query can restore it and the export always
     * writes every row.
     */
    private ArrayList<GPSReportPojo> mArrayList;
    private Context mContext;
    private RecyclerView lvReport;
    private ImageView btgps;
    private EditText etdate;
    /**
     * Kept so that onDestroy can cancel a fetch that is still running.
     */
    private GpsAttendenceAsync mDailyAttendenceAsync;
    /**
     * Created in onPreExecute, which runs synchronously inside execute(). So it is non-null
     * whenever mDailyAttendenceAsync is, and onDestroy relies on that.
     */
    private ProgressDialog pDialog;
    private GpsRecycleAdapter mlAdapter;
    private Spinner spemp;
    ImageView export_report;
    EditText search;
    /**
     * The elements parsed by the last fetch. It is reassigned on each successful parse.
     */
    NodeList nodes;

    private String NAMESPACEE="http://tempuri.org/";
    /**
     * Built in getId from the server address saved in preferences. It is rebuilt on every fetch,
     * so a changed address takes effect on the next request.
     */
    public  String URL;
    /**
     * The current employee filter: either the "All Employee" sentinel or the full spinner text. It
     * starts as the sentinel, so the first fetch asks for everyone.
     */
    String emplist="All Employee";
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/GetEmployeeName";
    /**
     * Set in getId together with GPS_REPORT_METHOD_NAME. Both must be assigned before
     * GpsAttendenceAsync builds its request.
     */
    private  String GPS_REPORT_SOAP_ACTION;
    private final String USER_LOGIN_METHOD_NAME = "GetEmployeeName";
    private  String GPS_REPORT_METHOD_NAME;
    /**
     * Request id passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Zero-based, as Calendar and DatePicker report it. Every place that displays it adds 1.
     */
    private int month;
    private int day;
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags go on the window before any content is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gps_report_activityy);
        mContext = GpsReportActivity.this;
        spemp = (Spinner) findViewById(R.id.spinneremp);
        export_report = (ImageView) findViewById(R.id.export_report);

        etdate = (EditText) findViewById(R.id.gpsdate);
        btgps = (ImageView) findViewById(R.id.btn_gpsReport);
        btgps.setOnClickListener(GpsReportActivity.this);

        btgps = (ImageView) findViewById(R.id.btn_gpsReport);
        search = (EditText) findViewById(R.id.search);
        btgps.setOnClickListener(GpsReportActivity.this);
        // getViewID fills the spinner and wires the date field first. getId then creates the list
        // and RecyclerView and starts the first fetch, with emplist still at its default.
        getViewID();
        getId();


        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Shows the date as d/M/yyyy with a trailing space. The request and the saved preference
        // trim that space off, but the export's date column keeps it.
        etdate.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
        export_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Asks for storage read and write permission each time export is tapped. The
                    // workbook is written only when the report says all of them were granted.
                    Dexter.withActivity( GpsReportActivity.this )
                            .withPermissions( Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE )
                            .withListener( new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {

                                        // The workbook goes straight into the root of external
                                        // storage. mkdirs only runs if that path is not already a
                                        // directory.
                                        File dir = Environment.getExternalStorageDirectory();
                                        File myDir = new File(dir.getAbsolutePath());
                                        if (!myDir.isDirectory()) {
                                            myDir.mkdirs();
                                        }

                                /* Create Excel Sheet Name And Create File */

                                        try {
                                            String Department="";
                                            // Picks the sheet name. For the sentinel it stays "All
                                            // Employee". For a spinner entry of the form
                                            // "CODE:Label" it takes the text after the first
                                            // colon, so the sheet becomes "Label's REPORT ". A
                                            // value without a colon throws
                                            // ArrayIndexOutOfBoundsException, which the
                                            // surrounding catch logs.
                                            if(emplist.equalsIgnoreCase("All Employee")){
                                                Department= emplist;
                                            }
                                            else {
                                                Department= emplist.split(":")[1]+"'s";
                                            }
                                            // The file name is fixed, so each export overwrites
                                            // the previous spreadsheet.
                                            File file = new File(myDir, "Gps Report" + ".xls");
                                            WorkbookSettings wbSettings = new WorkbookSettings();
                                            wbSettings.setLocale(new Locale("en", "EN"));
                                            WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);

                                            WritableSheet sheet =
                                                    workbook.createSheet(Department + " REPORT ", 0);

                                /* Set Column Style */

                                            Cell cell = sheet.getCell(0, 0);
                                            // On a fresh sheet, cell (0,0) is empty. Its format is
                                            // used as the base only when jxl reports one, and a
                                            // default WritableCellFormat is used otherwise.
                                            CellFormat cf = new WritableCellFormat();
                                            if (cell.getCellFormat() != null)
                                                cf = cell.getCellFormat();

                                            WritableCellFormat cellFormate = new WritableCellFormat(cf);
                                            // The header style: centred text with a thick black
                                            // bottom border.
                                            cellFormate.setBorder(Border.BOTTOM, BorderLineStyle.THICK, Colour.BLACK);
                                            cellFormate.setAlignment(Alignment.CENTRE);

                                            WritableCellFormat cellFormatee = new WritableCellFormat(cf);
                                            // The body style: centred text with no border.
                                            cellFormatee.setAlignment(Alignment.CENTRE);


                                /* Create Header */
                                            try {
                                                // The header occupies row 0. A WriteException here
                                                // is only printed, and the data rows are still
                                                // written below.
                                                sheet.addCell(new Label(0, 0, " DATE ", cellFormate));
                                                sheet.addCell(new Label(1, 0, " NAME ", cellFormate));
                                                sheet.addCell(new Label(2, 0, " EMPLOYEE CODE ", cellFormate));
                                                sheet.addCell(new Label(3, 0, " TIME ", cellFormate));
                                                sheet.addCell(new Label(4, 0, " LOCATION ", cellFormate));
                                            } catch (WriteException e) {
                                                e.printStackTrace();
                                            }

                                            System.out.println(mArrayList.size() + " ppp");
                                            // Data starts at row 1, so list index i lands on sheet
                                            // row i + 1. Every row repeats the date field's
                                            // current text rather than a date stored per record.
                                            for (int i = 0; i < mArrayList.size(); i++) {
                                                sheet.addCell(new Label(0, i + 1, etdate.getText().toString(), cellFormatee));
                                                sheet.addCell(new Label(1, i + 1, mArrayList.get(i).getEmployeeName(), cellFormatee));
                                                sheet.addCell(new Label(2, i + 1, mArrayList.get(i).getEmpCode(), cellFormatee));
                                                sheet.addCell(new Label(3, i + 1, mArrayList.get(i).gettime(), cellFormatee));
                                                sheet.addCell(new Label(4, i + 1, mArrayList.get(i).getlocation(), cellFormatee));
                                            }

                                /* Set Column Length */

                                            sheet.setColumnView(0, 20);
                                            // Column widths are in jxl character units, ordered
                                            // date, name, code, time, location. The location
                                            // column is widest at 60.
                                            sheet.setColumnView(1, 30);
                                            sheet.setColumnView(2, 25);
                                            sheet.setColumnView(3, 15);
                                            sheet.setColumnView(4, 60);


                                /* Write File And Close It */

                                            try {
                                                // The workbook must be written before it is closed.
                                                // A failed write is only printed, so the share sheet
                                                // can still open on an incomplete file.
                                                workbook.write();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                    }

                                            try {
                                                workbook.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (WriteException e) {
                                                e.printStackTrace();
                                            }
                                            System.out.println(mArrayList.size() + " ppp3");
                                            Uri path;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                path = FileProvider.getUriForFile(GpsReportActivity.this, getPackageName()+".provider", file);
                                            } else {
                                                path = Uri.fromFile(file);
                                            }

                                            Intent intent = new Intent();
                                            // Offers the spreadsheet to any app that accepts the
                                            // MIME type application/vnd.ms-excel, through the
                                            // system chooser.
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.setType("application/vnd.ms-excel");
                                            intent.putExtra(Intent.EXTRA_STREAM, path);
                                            startActivity(Intent.createChooser(intent, "Share"));

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Log.e("ERROR",e.getMessage());
                                        }
                                    }
                                    // Checked independently of the grant branch. When the system
                                    // will no longer prompt, the user is sent to a dialog that
                                    // leads to the app's settings.
                                    if (report.isAnyPermissionPermanentlyDenied ()) {
                                        showSettingsDialog();
                                    }

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continues the request without showing an explanation, so the
                                    // system permission prompt appears again.
                                    token.continuePermissionRequest();
                                }
                            } ).check();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {


                // A fresh result list on every edit, so each change rebuilds the filtered view
                // from mArrayList.
                ArrayList<GPSReportPojo> getlist = new ArrayList<>();
                // Filtering starts only at two characters. A single character leaves the list as
                // it is, and an empty query restores the full list in the else branch.
                if (search.getText().toString().length()>=2) {

                    for (int i=0; i<mArrayList.size(); i++)
                        if ((mArrayList.get(i).getEmployeeName().toLowerCase().trim().contains(s.toString().toLowerCase().trim()))) { // Not case sensitive 

                            // names starting with the query go to the top
                            if (mArrayList.get(i).getEmployeeName().toLowerCase().trim().length() >= s.toString().toLowerCase().trim().length()) {
                                // Prefix matches are inserted at index 0, so among themselves they
                                // come out in reverse list order. For the query "ab" and names
                                // "qab", "abc", "abd", the loop builds [abd, abc, qab]. "qab" only
                                // contains the query, so it is appended.
                                if (s.toString().toLowerCase().trim().equals(mArrayList.get(i).getEmployeeName().toLowerCase().trim().substring(0, s.toString().toLowerCase().trim().length()).trim())) {
                                    getlist.add(0, mArrayList.get(i));

                                } else {
                                    getlist.add(mArrayList.get(i));
                                }

                            }
                        } else {
                            System.out.println(mArrayList.get(i).getEmployeeName().toLowerCase().trim() + " " + s.toString().toLowerCase().trim() + "  Princi1");
                        }
                    // While a filter of two or more characters is active, the export button stays
                    // hidden whatever the match count.
                    if (getlist.size() == 0) {
                        export_report.setVisibility(View.GONE);
                    } else {
                        export_report.setVisibility(View.GONE);
                    }

                    System.out.println("  Princi2");
                    {
                        // A new adapter is bound to the filtered list, which leaves mArrayList
                        // untouched.
                        mlAdapter = new GpsRecycleAdapter(mContext, R.layout.list_row_gpsreportt, getlist);
                        lvReport.setAdapter(mlAdapter);
                    }

                } else {
                    // Only a fully cleared query brings back the complete list. Export is shown
                    // again only when that list has rows.
                    if (s.toString().length() == 0) {
                        System.out.println("  Princi3");
                        if (mArrayList.size() == 0) {

                            export_report.setVisibility(View.GONE);

                        } else {
                            export_report.setVisibility(View.VISIBLE);

                        }
                        mlAdapter = new GpsRecycleAdapter(mContext, R.layout.list_row_gpsreportt, mArrayList);
                        lvReport.setAdapter(mlAdapter);

                    }
                }


            }

        });
    }

    /**
     * Only shows a short success toast. The spreadsheet export lives in the export_report listener
     * set up in onCreate.
     */
    public void exportReportInPdf(View view){
        Toasty.success(mContext, "Export", Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes this screen, which returns to whatever activity is below it on the back stack.
     */
    public void toBackDashboard(View view){
        GpsReportActivity.this.finish();
    }

    /**
     * Replaces the calling thread's StrictMode policy with one that permits everything. It applies
     * only to the thread that calls it.
     */
    public  void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    /**
     * Re-run on every report button click. Each run replaces mArrayList with a new empty list and
     * sets a new layout manager before starting another fetch, so an adapter built earlier keeps
     * the old list.
     */
    private void getId() {

        mArrayList = new ArrayList<GPSReportPojo>();
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        lvReport.setLayoutManager(new LinearLayoutManager(this));

        // The server address comes from preferences and defaults to an empty string, which leaves
        // the host empty.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GpsReport";
        GPS_REPORT_SOAP_ACTION = NAMESPACE + "GpsReport";
        GPS_REPORT_METHOD_NAME = "GpsReport";

        // Without a connection no task starts, so mDailyAttendenceAsync keeps any earlier task and
        // the list keeps its current rows.
        if (CommonMethod.isOnline(mContext)) {
            mDailyAttendenceAsync = new GpsAttendenceAsync();
            mDailyAttendenceAsync.execute("");
        } else {

            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * cancel(true) interrupts the background thread. The progress dialog is dismissed so that it
     * does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (mDailyAttendenceAsync != null) {
            mDailyAttendenceAsync.cancel(true);
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sets up the employee spinner according to the saved user type, and opens the date picker
     * when the date field is tapped.
     */
    private void getViewID() {

        // A user of type "Emp" (case-insensitive) gets a single spinner entry of the form
        // "username:displayname". That colon-separated form is what the export's sheet naming
        // splits.
        if(CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_TYPE,"").equalsIgnoreCase("Emp")){

            List<String> spinnersyncData = new ArrayList<String>();
            spinnersyncData.add(CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "") + ":" + CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_DIsplayname, ""));
            ArrayAdapter<String> syncDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnersyncData);
            syncDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spemp.setAdapter(syncDataAdapter);
        }
        else {

            // Any other user type has the spinner filled asynchronously by EmployeeTask. Until
            // that finishes the spinner is empty, and the report button does nothing.
            new EmployeeTask().execute();
        }
        etdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Activity's managed dialogs. The platform creates the dialog once
                // through onCreateDialog and reuses it on later calls.
                showDialog(DATE_DIALOG_ID);

            }
        });
    }
    /**
     * Builds the picker from the year, month and day fields, so it opens on today's date or on the
     * last date picked. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener, year, month,day);
        }
        return null;
    }
    /**
     * Stores the picked date back into the fields, keeping the zero-based month, and rewrites the
     * date field in the same d/M/yyyy format as onCreate.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // show the selected date in the date field
            etdate.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
        }
    };

    /**
     * super.onBackPressed already finishes this activity by default. The explicit finish makes
     * sure the screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GpsReportActivity.this.finish();
    }

    /**
     * Handles only the report button. Any other view registered to this listener is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gpsReport:
                // Does nothing if the spinner has no selection, for example while EmployeeTask is
                // still loading or after it failed.
                if (spemp.getSelectedItem() != null){

                    // Saves the chosen employee and trimmed date in preferences under
                    // "employee_list" and "date_Daily" before the new fetch starts.
                    CommonMethod.setPrefsData(getApplicationContext(), "employee_list", spemp.getSelectedItem().toString().trim());
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etdate.getText().toString().trim());

                    emplist=spemp.getSelectedItem().toString();

                    System.out.println("emplistts "+emplist);

                    // getId rebuilds the list and starts a new fetch with the emplist just set.
                    getId();
                }
                break;
        }
    }

    /**
     * Sends the GpsReport SOAP request off the main thread, then parses the XML reply and binds it
     * on the main thread.
     */
    private class GpsAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, which keeps the user on hold until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(GpsReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Returns the response text, or null on any failure; onPostExecute treats null as an
         * error.
         */
        @Override
        protected String doInBackground(String... uri) {
            // Both credentials come from preferences and default to an empty string if they are
            // missing.
            String userLoginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            String userSuperVisorName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

            SoapObject request = new SoapObject(NAMESPACEE, GPS_REPORT_METHOD_NAME);
            // Relaxes StrictMode for this background thread only.
            enableStrictMode();
            System.out.println(emplist+"  emplistt1");

            // Works out the filter to send. After a click emplist holds the spinner text and is
            // re-read from the spinner. It collapses back to "All Employee" when that entry is
            // selected. The default sentinel is sent unchanged.
            if(!emplist.equalsIgnoreCase("All Employee")) {
                if (spemp.getSelectedItem().toString().trim().equalsIgnoreCase("All Employee") ||spemp.getSelectedItem().toString().trim().equalsIgnoreCase(null)) {
                    emplist= "All Employee";
                } else {
                    emplist= spemp.getSelectedItem().toString().trim();
                }
            }
            else {
                emplist= "All Employee";
            }
            System.out.println(emplist+"  emplistt");
            // The trim removes the trailing space that the date field always carries.
            String date = etdate.getText().toString().trim();
            PropertyInfo pi0 = new PropertyInfo();
            System.out.println(userLoginName+"  "+userSuperVisorName+"  "+date+"  "+emplist+"  listdata");
            // The server matches properties by name: loginname, username, Employeename and Date1,
            // all sent as strings.
            pi0.setName("loginname");
            pi0.setValue(userLoginName);
            pi0.setType(String.class);
            request.addProperty(pi0);

            PropertyInfo pi9 = new PropertyInfo();
            pi9.setName("username");
            pi9.setValue(userSuperVisorName);
            pi9.setType(String.class);
            request.addProperty(pi9);

            PropertyInfo pi111 = new PropertyInfo();
            pi111.setName("Employeename");
            pi111.setValue(emplist);
            pi111.setType(String.class);
            request.addProperty(pi111);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("Date1");
            pi1.setValue(date);
            pi1.setType(String.class);
            request.addProperty(pi1);




            // SOAP 1.1 with dotNet set, so the envelope is encoded the way ASMX services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {

                //this is the call for ASMX webservices
                androidHttpTransport.call(GPS_REPORT_SOAP_ACTION, envelope);

                // The service replies with a single primitive whose text is an XML document, which
                // is parsed in onPostExecute.
                SoapPrimitive response1 = (SoapPrimitive) envelope.getResponse();
                return response1.toString();

            } catch (Exception exception) {
                // Any transport, fault or cast error collapses to null, so the cause is not
                // logged.
                return null;

            }
        }

        /**
         * Runs on the main thread. It always dismisses the progress dialog first, whether the
         * request worked or not.
         */
        @Override
        protected void onPostExecute(String Servicedata) {
            super.onPostExecute(Servicedata);
            pDialog.dismiss();

            if (Servicedata != null) {
                    try {
                        // The parser is configured before use. If the DOCTYPE feature is
                        // unsupported, the fallback only stops entity-reference expansion.
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        try {
                            // refuse DOCTYPE declarations so no external entities are resolved
                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            dbf.setExpandEntityReferences(false);
                        }
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(Servicedata));
                        Document doc = db.parse(is);

                        // The old rows are cleared only after the reply has parsed. A parse
                        // failure therefore leaves the previous rows, and the current adapter
                        // stays bound.
                        mArrayList.clear();

                        // Each "sharad" element is one report row.
                        nodes = doc.getElementsByTagName("sharad");
                        // With no rows, search and export are hidden and a toast is shown. The
                        // empty list is still bound below, so the previous results are cleared
                        // from the screen.
                        if (nodes.getLength() == 0) {

                            search.setVisibility(View.GONE);
                            export_report.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_SHORT).show();

                        } else {
                            export_report.setVisibility(View.VISIBLE);
                            search.setVisibility(View.VISIBLE);
                            // The rows are added in document order, which is the order search and
                            // export see.
                            for (int i = 0; i < nodes.getLength(); i++) {

                                Element fstElmnt = (Element) nodes.item(i);
                                GPSReportPojo modal = new GPSReportPojo();

                                // Each child's text is read with the first matching tag, and the
                                // "" + prefix turns a null result into the string "null". Time is
                                // stored through setIn1 and Location through setOut1.
                                modal.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) fstElmnt.getElementsByTagName("Cardno").item(0)));
                                modal.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) fstElmnt.getElementsByTagName("empname").item(0)));
                                modal.setIn1("" + CommonMethod.getCharacterDataFromElement((Element) fstElmnt.getElementsByTagName("Time").item(0)));
                                modal.setOut1("" + CommonMethod.getCharacterDataFromElement((Element) fstElmnt.getElementsByTagName("Location").item(0)));
                                mArrayList.add(modal);
                            }
                        }
                        // Rebinding after both branches makes the list reflect the latest parse,
                        // even when it is empty.
                        mlAdapter = new GpsRecycleAdapter(mContext, R.layout.list_row_gpsreportt, mArrayList);
                        lvReport.setAdapter(mlAdapter);

                    } catch (ParserConfigurationException e1) {
                        e1.printStackTrace();
                    } catch (SAXException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

            } else {
                // A null reply leaves the list and the visibility of search and export as they
                // were.
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the employee names for the spinner. The service reply lists a count first and then
     * the names.
     */
    private class EmployeeTask extends AsyncTask<Void, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(Void... voids) {


            try {
                // Uses the same stored credentials as the report request.
                String userLoginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String userSuperVisorName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo pi0 = new PropertyInfo();
                pi0.setName("loginname");
                pi0.setValue(userLoginName);
                pi0.setType( String.class);
                request.addProperty(pi0);

                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("username");
                pi9.setValue(userSuperVisorName);
                pi9.setType( String.class);
                request.addProperty(pi9);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                //SoapEnvelope.VER11 = SOAP 1.1  used for asmx service
                envelope.setOutputSoapObject(request);
                // Targets the GetEmployeeName operation on the same server that serves the report.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetEmployeeName");
                // With debug on, HttpTransportSE keeps request and response dumps. Nothing here
                // reads them.
                androidHttpTransport.debug = true;

                //this is the call for ASMX webservices
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The reply is cast to a SoapObject. A primitive reply fails the cast and, like
                // any other error, ends up as null.
                return (SoapObject) envelope.getResponse();

            } catch (Exception exception) {
                return null;

            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.i(getClass().getName(), "RESULT ddddddddddddd" + result.getProperty(0).toString());
                Log.i(getClass().getName(), "sadasdRESULT " + result.getProperty(1).toString());

                // Property 0 must be a decimal integer giving the number of names, or
                // Integer.parseInt throws.
                int size = Integer.parseInt(result.getProperty(0).toString());


                // "All Employee" is always the first entry, so the sentinel can be picked above
                // the fetched names.
                List<String> spinnersyncData = new ArrayList<String>();
                spinnersyncData.add("All Employee");
                // The loop counter advances only inside the println below. Without that increment
                // the loop never ends.
                for (int i = 0; i < size; ) {

                    // i++ moves the index past the value just printed, so the add below takes the
                    // next property. With a count of 2, the first pass adds property 1 and the
                    // second adds property 2, and then i equals 2 and the loop stops.
                    System.out.println(result.getProperty(i++).toString() + "  " + result.getProperty(i).toString() + "  stringdataa");

                    spinnersyncData.add(result.getProperty(i).toString());

                }


                // Replacing the adapter resets the spinner's selection to "All Employee".
                ArrayAdapter<String> syncDataAdapter = new ArrayAdapter<String>(GpsReportActivity.this, android.R.layout.simple_spinner_item, spinnersyncData);
                syncDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spemp.setAdapter(syncDataAdapter);

            } else {

                // On failure the spinner stays empty, so the report button does nothing until the
                // activity is opened again.
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }


    }
    /**
     * Shown when storage permission is permanently denied. The positive button leads to the app's
     * system settings, and cancel just closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( getString( R.string.dialog_permission_title ) );
        builder.setMessage( getString( R.string.dialog_permission_message ) );
        // The dialog is cancelled before navigating, so it is not left open when the user returns.
        builder.setPositiveButton( getString( R.string.go_to_settings ), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        } );
        builder.setNegativeButton( getString( android.R.string.cancel ), (dialog, which) -> dialog.cancel() );
        builder.show();

    }
    // navigating user to app settings
    private void openSettings() {
        // Opens this app's own details page in system settings, addressed through a "package" URI
        // built from the package name.
        Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        Uri uri = Uri.fromParts( "package", getPackageName(), null );
        intent.setData( uri );
        // Launched with request code 101.
        startActivityForResult( intent, 101 );
    }
}
