/*
 * Shows a monthly attendance report fetched from a SOAP web service, lets the user filter it by
 * text and share it as an Excel sheet. When the screen is created it is wired up and, if the
 * device is online, a background task sends the login name, user name and a stored date. It then
 * parses the returned XML into ReportPojo rows held in mArrayList. That one list feeds the
 * RecyclerView adapter, the search filter in afterTextChanged and the spreadsheet writer behind
 * the export icon, so filtering and export only see data after onPostExecute has filled it. Export
 * first asks for storage permissions and, if any is permanently denied, offers a route to the
 * app's settings page.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.MonthlyRecycleAdapter;
import com.TorleNex.realtime.data.ReportPojo;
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
 * Implements TextWatcher so that the search box registered in getId reports its edits straight to
 * this activity.
 */
public class monthlyttendenceActivity extends Activity implements TextWatcher {
    /**
     * Export icon, shown or hidden by the fetch result and by the search filter.
     */
    ImageView export_report;
    private Context mContext;
    private String SOAP_ACTION, USER_LOGIN_METHOD_NAME;
    private ProgressDialog pDialog;
    private String NAMESPACE = "http://tempuri.org/";
    public String URL;
    private RecyclerView lvReport;
    /**
     * Full, unfiltered result list, filled on the main thread in onPostExecute and read by the
     * filter and the export; filtering builds new lists and never removes rows from this one.
     */
    private ArrayList<ReportPojo> mArrayList;
    /**
     * Kept so that onDestroy can cancel the fetch and close its dialog.
     */
    private monthlyttendenceAsync mmonthlyAttendenceAsync;
    private TextView tvHeader;
    /**
     * Elements named sharad from the parsed response; each one becomes one report row.
     */
    NodeList nodes;
    private MonthlyRecycleAdapter mlAdapter;
    /**
     * Raw response text; it stays null when the SOAP call fails, and doInBackground returns it so
     * onPostExecute can show the error toast.
     */
    private String results;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and the no-title feature are set before setContentView, since
        // window features must be requested before content is added or the framework throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_monthlyattendance);
        mContext = this;
        // getId has to run before the task starts, because onPostExecute writes into mArrayList,
        // lvReport and export_report, and doInBackground uses URL and SOAP_ACTION, all set up
        // there.
        getId();
        // When offline nothing is fetched, so the list stays empty and the search has nothing to
        // match.
        if (CommonMethod.isOnline(mContext)) {
            mmonthlyAttendenceAsync = new monthlyttendenceAsync();
            mmonthlyAttendenceAsync.execute("");
        }

    }

    @Override
    protected void onDestroy() {
        // execute runs onPreExecute synchronously on the main thread, so a non-null task means
        // pDialog already exists. Dismissing it here keeps the dialog from outliving the activity
        // window, and cancel(true) may interrupt a SOAP call still in progress.
        if (mmonthlyAttendenceAsync != null) {
            mmonthlyAttendenceAsync.cancel(true);
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void exportReportInPdf(View v) {
        // Only shows a success toast reading Export; the spreadsheet itself is produced by the
        // export_report listener set up in getId.
        Toasty.success(mContext, "Export", Toast.LENGTH_SHORT).show();
    }
    public void toBackDashboard(View v) {
        // Closes this screen, returning to whichever activity launched it.
        finish();
    }
    /**
     * Looks up the views, creates the result list, builds the SOAP endpoint and registers the
     * export listener; called once from onCreate before the fetch starts.
     */
    private void getId() {

        EditText searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(this);

        // Created empty here so the filter and the export can read it even when no fetch has run.
        mArrayList=new ArrayList<ReportPojo>();
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        export_report=(ImageView)findViewById(R.id.export_report);
        lvReport.setLayoutManager(new LinearLayoutManager(this));
        tvHeader = (TextView) findViewById(R.id.tv_nav);
        tvHeader.setText(getResources().getString(R.string.attendence_report));
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
                + "/android.asmx?op=MonthlyAttendance";
        // The action is the namespace plus the operation name, matching the tempuri namespace and
        // method name used when the request object is built.
        SOAP_ACTION = "http://tempuri.org/MonthlyAttendance";
        USER_LOGIN_METHOD_NAME = "MonthlyAttendance";

        //------on click report create xls ex.-----------------------

        export_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dexter asks for both storage permissions together and hands the listener one
                    // report covering both; the workbook is written only when both are granted.
                    Dexter.withActivity(monthlyttendenceActivity.this)
                            .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // check if all permissions are granted
                                    if (report.areAllPermissionsGranted()) {

                                        try {
                                            // The file goes into the root of external storage
                                            // under a fixed name, so each export replaces the
                                            // previous file.
                                            File root = Environment.getExternalStorageDirectory();
                                            File dir_ = new File(root.getAbsolutePath());
                                            if (!dir_.isDirectory()) {
                                                dir_.mkdirs();
                                            }
                                            try {
                                                File file = new File(dir_, "Monthly Attendance Report.xls");
                                                WorkbookSettings ws = new WorkbookSettings();
                                                ws.setLocale(new Locale("en", "EN"));
                                                WritableWorkbook workbook = Workbook.createWorkbook(file, ws);
                                                WritableSheet sheet = workbook.createSheet("REPORT", 0);

                                                // The base format is taken from cell (0,0) when it
                                                // has one, otherwise a new default format is used;
                                                // wcf and wcf2 are separate copies of it, so
                                                // changing one leaves the other alone.
                                                Cell cell = sheet.getCell(0, 0);
                                                CellFormat cf = new WritableCellFormat();
                                                if (cell.getCellFormat() != null) {
                                                    cf = cell.getCellFormat();
                                                }
                                                WritableCellFormat wcf = new WritableCellFormat(cf);
                                                // Header cells get a thick black bottom border and
                                                // centring; body cells in wcf2 are only centred.
                                                wcf.setBorder(Border.BOTTOM, BorderLineStyle.THICK, Colour.BLACK);
                                                wcf.setAlignment(Alignment.CENTRE);

                                                WritableCellFormat wcf2 = new WritableCellFormat(cf);
                                                wcf2.setAlignment(Alignment.CENTRE);

                                                try {
                                                    // The header occupies row 0, columns 0 to 5, in the
                                                    // same order as the data columns written in the loop
                                                    // below.
                                                    sheet.addCell(new Label(0, 0, " NAME ", wcf));
                                                    sheet.addCell(new Label(1, 0, " EMPLOYEE CODE ", wcf));
                                                    sheet.addCell(new Label(2, 0, " TOTAL PRESENT ", wcf));
                                                    sheet.addCell(new Label(3, 0, " TOTAL ABSENT ", wcf));
                                                    sheet.addCell(new Label(4, 0, " TOTAL LEAVE-WO-HOLIDAY ", wcf));
                                                    sheet.addCell(new Label(5, 0, " WORKING HOURS ", wcf));
                                                } catch (WriteException e) {
                                                    e.printStackTrace();
                                                }
                                                System.out.println(mArrayList.size() + " ppp");

                                                // Rows come from the full mArrayList, not from the
                                                // filtered list on screen, so the export ignores the
                                                // search box.
                                                for (int i = 0; i < mArrayList.size(); i++) {

                                                    // Data starts one row below the header: list index 0
                                                    // goes to sheet row 1 and index 4 to row 5.
                                                    int i2 = i + 1;
                                                    sheet.addCell(new Label(
                                                            0, i2, mArrayList.get(i).getEmployeeName(),
                                                            wcf2));
                                                    sheet.addCell(new Label(
                                                            1, i2, mArrayList.get(i).getEmpCode(),
                                                            wcf2));
                                                    // Column 2 (TOTAL PRESENT) takes In1, column 3
                                                    // (TOTAL ABSENT) takes Out1, column 4 (TOTAL
                                                    // LEAVE-WO-HOLIDAY) takes Status and column 5 takes
                                                    // HoursWorks.
                                                    sheet.addCell(new Label(
                                                            2, i2, mArrayList.get(i).getIn1(),
                                                            wcf2));
                                                    sheet.addCell(new Label(
                                                            3, i2, mArrayList.get(i).getOut1(),
                                                            wcf2));
                                                    sheet.addCell(new Label(
                                                            4, i2, mArrayList.get(i).getStatus(),
                                                            wcf2));
                                                    sheet.addCell(new Label(
                                                            5, i2, mArrayList.get(i).getHoursWorks(),
                                                            wcf2));

                                                }
                                                // Column widths are in character units; the name
                                                // column is widest at 30, and column 4 is 27 so its
                                                // longer header fits.
                                                sheet.setColumnView(0, 30);
                                                sheet.setColumnView(1, 20);
                                                sheet.setColumnView(2, 20);
                                                sheet.setColumnView(3, 20);
                                                sheet.setColumnView(4, 27);
                                                sheet.setColumnView(5, 20);

                                                try {
                                                    // write must come before close, which finishes the
                                                    // file; the share intent below is still built if
                                                    // either step fails, because each failure is only
                                                    // printed.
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
                                                Uri u1 = null;
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    u1 = FileProvider.getUriForFile(
                                                            monthlyttendenceActivity.this,
                                                            getPackageName() + ".provider", file);
                                                } else {
                                                    u1 = Uri.fromFile(file);
                                                }
                                                Intent sendIntent = new Intent();
                                                sendIntent.setAction(Intent.ACTION_SEND);
                                                // The MIME type for legacy .xls files, so the
                                                // chooser offers apps that accept Excel documents.
                                                sendIntent.setType("application/vnd.ms-excel");
                                                sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
                                                startActivity(Intent.createChooser(sendIntent, "Share"));

                                            } catch (Exception e) {
                                                // Any failure while building or sharing the file
                                                // ends here, and the user sees no message.
                                                e.printStackTrace();
                                                Log.e("ERROR", e.getMessage());
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // check for permanent denial of any permission
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        // show alert dialog navigating to Settings
                                        showSettingsDialog();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continues the request without showing a rationale, so the
                                    // system prompt appears again directly.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                } catch (Exception ex) {
                }
            }
        });
    }
    /**
     * Not used; filtering happens in afterTextChanged once each edit has been applied.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
    /**
     * Filters by employee name or code, ignoring case, once the text has at least two characters,
     * and restores the full list when the box is empty. A single character changes nothing: typing
     * r then ra filters only at ra, and deleting back to r keeps the ra results until the box is
     * cleared.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        Log.i("afterTextChanged", "Text -> " + editable.toString());
        // A new list is built on every edit, so mArrayList itself is never changed by filtering.
        ArrayList<ReportPojo> mFilterList = new ArrayList<ReportPojo>();
        if (editable.toString().length() >= 2) {
            for (int i = 0; i < mArrayList.size(); i++) {

                // With the search text ra, a name such as Ravi or a code such as RA12 both match,
                // because each side is lowered before contains is checked.
                String lw = editable.toString().toLowerCase();
                if ((mArrayList.get(i).getEmployeeName().toLowerCase().contains(lw))||(mArrayList.get(i).getEmpCode().toLowerCase().contains(lw))) {
                    // Matches are inserted at index 0, so their order is reversed: rows A, B and C
                    // that all match show as C, B, A.
                    mFilterList.add(0, mArrayList.get(i));
                } else if (lw.equals("")) {
                    mFilterList.add(mArrayList.get(i));
                }

            }
            // Both branches hide the export icon, so it stays hidden while a filter of two or more
            // characters is active.
            if (mFilterList.size() == 0) {
                export_report.setVisibility(View.GONE);
            } else {
                export_report.setVisibility(View.GONE);
            }
            // A new adapter is built and set on each qualifying edit rather than updating the old
            // one.
            mlAdapter = new MonthlyRecycleAdapter(mContext, R.layout.activity_monthlygrid, mFilterList);
            lvReport.setAdapter(mlAdapter);
        } else if (editable.toString().length() == 0) {
            // Clearing the box shows the export icon again only when there are rows to export.
            if (mArrayList.size() == 0) {
                export_report.setVisibility(View.GONE);
            } else {
                export_report.setVisibility(View.VISIBLE);
            }
            mlAdapter = new MonthlyRecycleAdapter(mContext, R.layout.activity_monthlygrid, mArrayList);
            lvReport.setAdapter(mlAdapter);
        }

    }
    /**
     * Fetches the report off the main thread; onPreExecute and onPostExecute run on the main
     * thread and so may touch views, while doInBackground only builds and sends the request.
     */
    class monthlyttendenceAsync extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute or onDestroy dismisses
            // it.
            pDialog = new ProgressDialog(monthlyttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        /**
         * Calls the MonthlyAttendance web service and returns its raw response
         */
        @Override
        protected String doInBackground(String... args) {

            try {
                // Both credentials are read from stored preferences on the background thread.
                final String ln = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                final String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                // The request element is the MonthlyAttendance operation in the tempuri namespace.
                // Each PropertyInfo becomes a child element with its given name, so loginname,
                // username and Date1 must match the service's parameter names.
                SoapObject Request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo loginNamePrefs = new PropertyInfo();
                loginNamePrefs.setName("loginname");
                loginNamePrefs.setValue(ln);
                loginNamePrefs.setType(String.class);
                Request.addProperty(loginNamePrefs);

                PropertyInfo usernamePrefs = new PropertyInfo();
                usernamePrefs.setName("username");
                usernamePrefs.setValue(userName);
                usernamePrefs.setType(String.class);
                Request.addProperty(usernamePrefs);

                PropertyInfo dateloginPrefs = new PropertyInfo();
                dateloginPrefs.setName("Date1");
                // The report date is read from the preference stored under date_Daily.
                String dateLogin = CommonMethod.getPrefsData(mContext, "date_Daily", "");
                System.out.println(dateLogin + "  dateee");
                dateloginPrefs.setValue(dateLogin);
                dateloginPrefs.setType(String.class);
                Request.addProperty(dateloginPrefs);
                System.out.println(ln + "  " + userName + "  dataas");
                // A SOAP 1.1 envelope; dotNet set to true makes ksoap2 encode the parameters in
                // the form that ASP.NET .asmx services expect.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                System.out.println("My TAG" + Request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                try {
                    // The response is cast to SoapPrimitive because the service returns its rows
                    // as one XML string, which is parsed later on the main thread; any failure
                    // leaves results unchanged.
                    httpTransport.call(SOAP_ACTION, soapEnvelope);
                    SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                    results = response.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(getClass().getName(), "EXCEPTION IS FIRST  " + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(getClass().getName(), "EXCEPTION IS secound " + e.toString());
            }
            // Returns the field, which is null when the call or the request setup threw.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed first so that it closes on both the success path and the
            // error path.
            pDialog.dismiss();
            System.out.println("RESULTS..... "+result);
            if (result != null)
            {
                try {
                    // The response text is parsed with DOM. DOCTYPE declarations are refused where
                    // the parser supports that feature; where it throws
                    // ParserConfigurationException the feature is skipped and parsing continues,
                    // with entity expansion still turned off.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // refuse DOCTYPE declarations where the parser supports it
                    try {
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = builder.parse(is);

                    // Zero sharad elements means an empty report, so export is hidden and an info
                    // toast is shown.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Integer.toString(nodes.getLength());
                            export_report.setVisibility(View.GONE);
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        export_report.setVisibility(View.VISIBLE);
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element line = (Element) nodes.item(i);
                            ReportPojo mReportPojo = new ReportPojo();

                            // Each field reads the first child with the given tag; prefixing ""
                            // makes the value a String, so a null from the helper would be stored
                            // as the text null.
                            Element empCodeElement = (Element) line.getElementsByTagName("EmpCode").item(0);
                            System.out.println("Name: " + CommonMethod.getCharacterDataFromElement(empCodeElement));
                            mReportPojo.setEmpCode(""+CommonMethod.getCharacterDataFromElement(empCodeElement));

                            Element empNameElement = (Element) line.getElementsByTagName("EmployeeName").item(0);
                            System.out.println("Employee Code: " + CommonMethod.getCharacterDataFromElement(empNameElement));
                            mReportPojo.setEmployeeName(""+CommonMethod.getCharacterDataFromElement(empNameElement));

                            Element mpElement = (Element) line.getElementsByTagName("In1").item(0);
                            System.out.println("Total Present: " + CommonMethod.getCharacterDataFromElement(mpElement));
                            mReportPojo.setIn1(""+CommonMethod.getCharacterDataFromElement(mpElement));

                            Element maElement = (Element) line.getElementsByTagName("Out1").item(0);
                            System.out.println("Total Absent : " + CommonMethod.getCharacterDataFromElement(maElement));
                            mReportPojo.setOut1(""+CommonMethod.getCharacterDataFromElement(maElement));

                            Element mwElement = (Element) line.getElementsByTagName("Status").item(0);
                            System.out.println("Total WO: " + CommonMethod.getCharacterDataFromElement(mwElement));
                            mReportPojo.setStatus(""+CommonMethod.getCharacterDataFromElement(mwElement));

                            Element mleElement = (Element) line.getElementsByTagName("HoursWorks").item(0);
                            System.out.println("Total Leave: " + CommonMethod.getCharacterDataFromElement(mleElement));
                            mReportPojo.setHoursWorks(""+CommonMethod.getCharacterDataFromElement(mleElement));
                            // Rows are appended in document order to the same list that the filter
                            // and the export read.
                            mArrayList.add(mReportPojo);
                        }
                    }
                    // The adapter is rebuilt even when no rows were found, so the list then shows
                    // empty.
                    mlAdapter =new MonthlyRecycleAdapter(mContext, R.layout.activity_monthlygrid,mArrayList);
                    lvReport.setAdapter(mlAdapter);

                } catch (ParserConfigurationException e) {
                    // Parse errors are only printed; the dialog is already closed, and the list
                    // keeps its earlier state with no message shown.
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means the SOAP call or the request setup threw in doInBackground.
                Toasty.error(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
            }
            //-----------parser close-----------------------
        }
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Reached only when a storage permission is permanently denied, since the system prompt no
        // longer appears in that case.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        // The positive button closes the dialog and opens this app's settings page; the negative
        // button only closes it.
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI built from this app's package name makes the settings screen open on this
        // app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Launched with request code 101; the user comes back to this screen after leaving
        // settings.
        startActivityForResult(intent, 101);
    }
}
