/*
 * Loads one of three daily attendance reports (present, absent or full attendance) from a SOAP web
 * service, shows the rows in a searchable list, and can export them as an Excel sheet to share.
 * The "value" intent extra read in getId sets the header text, endpoint URL, SOAP action and
 * method name. onPostCreate then starts DailyAttendenceAsync, which calls the service on a worker
 * thread and, in onPostExecute, parses the returned XML into ReportPojo rows kept in mArrayList.
 * afterTextChanged filters that shared list into the RecyclerView, and the export button writes
 * the same list to an .xls file once Dexter reports that storage permissions are granted.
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
import android.support.annotation.Nullable;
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
import com.TorleNex.realtime.adapter.ListRecycleAdapter;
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
 * Activity for one report screen; it is its own TextWatcher, so the search box reports edits
 * straight to the three callbacks at the end of the class.
 */
public class DailyAttendenceActivity extends Activity implements TextWatcher {

    private TextView tvHeader;
    private Context mContext;
    /**
     * Full set of rows parsed from the service response; created once in getId and only appended
     * to, it feeds the list, the unfiltered view restored on an empty search, and the spreadsheet
     * export.
     */
    private ArrayList<ReportPojo> mArrayList;
    private RecyclerView lvReport;
    /**
     * Holds the "alex" elements of the last parsed response; each one becomes one ReportPojo.
     */
    NodeList nodes;
    /**
     * Kept as a field so onDestroy can dismiss it even if the activity closes while the request is
     * still running.
     */
    private ProgressDialog pDialog;
    /**
     * Stays empty until getId builds it from the stored server address; it is left empty if the
     * "value" extra is none of the three known codes.
     */
    public String URL="" ;
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * Set in getId together with URL and always naming the same service operation, so the three
     * must be changed as a group.
     */
    private String SOAP_ACTION;
    private String USER_LOGIN_METHOD_NAME;
    ImageView export_report;
    TextView pa,whrs,inout,namedata,tv_EmpName;

    String  file_name_path="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android requires, so these
        // two calls must stay above it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);
        mContext = this;
        // getId must run here because onPostCreate starts the request and relies on URL,
        // SOAP_ACTION and the method name that getId sets.
        getId();
    }

    /**
     * Closes this screen and returns to whichever activity started it.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // pDialog is still null if the task never started, for example when there was no network.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The request starts here, after onCreate and getId have finished, so the endpoint fields
        // are ready; when offline only a warning is shown and the list stays empty.
        if (CommonMethod.isOnline(mContext)) {
            new DailyAttendenceAsync().execute("");
        } else {
            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views, attaches the search listener and export click handler, and picks the report
     * type. The launching intent must carry extras, since getExtras() returns null when there are
     * none and the getString call would then fail.
     */
    private void getId() {

        ((EditText)findViewById(R.id.searchBox)).addTextChangedListener(this);
        mArrayList = new ArrayList<>();
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        namedata= (TextView) findViewById(R.id.namedata);
        tv_EmpName= (TextView) findViewById(R.id.tv_EmpName);
        inout= (TextView) findViewById(R.id.inout);
        pa= (TextView) findViewById(R.id.pa);
        whrs= (TextView) findViewById(R.id.whrs);
        export_report  = (ImageView) findViewById(R.id.export_report);

        lvReport.setLayoutManager(new LinearLayoutManager(this));
        tvHeader = (TextView) findViewById(R.id.tv_nav);
        // The code is trimmed and compared ignoring case: "0" selects the present report, "1" the
        // absent report and "2" the full attendance report.
        String str = getIntent().getExtras().getString("value");
        String finalStrValue = str.trim();
        if (finalStrValue.equalsIgnoreCase("0")) {
            tvHeader.setText(getResources().getString(R.string.prasent_report));
            // The host comes from the PREF_USER_IP preference; the op query, SOAP_ACTION and
            // method name all name the same operation.
            URL =  "http://"+ CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP, "")+"/android.asmx?op=DailyPresent";
            SOAP_ACTION = "http://tempuri.org/DailyPresent";
            USER_LOGIN_METHOD_NAME = "DailyPresent";
        } else if (finalStrValue.equalsIgnoreCase("1")) {
            tvHeader.setText(getResources().getString(R.string.absent_report));
            URL =  "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DailyAbsent";
            SOAP_ACTION = "http://tempuri.org/DailyAbsent";
            USER_LOGIN_METHOD_NAME = "DailyAbsent";
        } else if (finalStrValue.equalsIgnoreCase("2")) {
            tvHeader.setText(getResources().getString(R.string.attendence_report));
            URL =  "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DailyAttendance";
            SOAP_ACTION = "http://tempuri.org/DailyAttendance";
            USER_LOGIN_METHOD_NAME = "DailyAttendance";
        }

        export_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("Robinim");

                try {
                    // Dexter asks for both storage permissions; the listener runs once the user
                    // answers, or at once if both are already granted.
                    Dexter.withActivity(DailyAttendenceActivity.this)
                            .withPermissions( android.Manifest.permission.READ_EXTERNAL_STORAGE,  android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {

                                    if (report.areAllPermissionsGranted()) {
                                        System.out.println("Robin");
                                        String file_name="";

                                        // The file name follows the same report code as the
                                        // header, so each export of a given report type writes to
                                        // the same path in the external storage root.
                                        if (finalStrValue.equalsIgnoreCase("0")) {
                                            file_name="Daily Present Report.xls";
                                        } else if (finalStrValue.equalsIgnoreCase("1")) {
                                            file_name="Daily Absent Report.xls";
                                        } else if (finalStrValue.equalsIgnoreCase("2")) {
                                            file_name="Daily Attendance Report.xls";
                                        }

                                        System.out.println("Robin2");
                                        File sd = Environment.getExternalStorageDirectory();
                                        File directory = new File(sd.getAbsolutePath());
                                        System.out.println("Robin3");

                                        // mkdirs only runs when the storage root is not already a
                                        // directory.
                                        if (!directory.isDirectory()) {
                                            directory.mkdirs();
                                            System.out.println("Robin4"); }

                                        try {
                                            System.out.println("Robin5");
                                            File file = new File(directory, file_name);
                                            System.out.println("Robin6");
                                            WorkbookSettings wbSettings = new WorkbookSettings();
                                            System.out.println("Robin7");
                                            wbSettings.setLocale(new Locale("en", "EN"));
                                            System.out.println("Robin7");
                                            WritableWorkbook workbook;
                                            System.out.println("Robin8");
                                            workbook = Workbook.createWorkbook(file, wbSettings);
                                            System.out.println("Robin9");
                                            WritableSheet sheet = workbook.createSheet("REPORT", 0);
                                            // If this cell of the new sheet has no format, cf
                                            // stays a new default format; headercf and cf1 are
                                            // separate copies of cf, so styling the header leaves
                                            // the data format unchanged.
                                            Cell cellA1 = sheet.getCell(0, 0);

                                            CellFormat cf = new WritableCellFormat();
                                            if (cellA1.getCellFormat() != null)
                                                cf = cellA1.getCellFormat();

                                            WritableCellFormat headercf = new WritableCellFormat(cf);
                                            // Header cells get a thick black bottom border and
                                            // centring, while data cells are only centred.
                                            headercf.setBorder(Border.BOTTOM, BorderLineStyle.THICK, Colour.BLACK);
                                            headercf.setAlignment(Alignment.CENTRE);

                                            WritableCellFormat cf1 = new WritableCellFormat(cf);
                                            cf1.setAlignment(Alignment.CENTRE);

                                            try {
                                                // The six header labels must stay in the same column
                                                // order as the data loop below: name, EmpCode shown
                                                // as card number, in, out, status, hours worked.
                                                sheet.addCell(new Label(0, 0, " NAME ", headercf));
                                                sheet.addCell(new Label(1, 0, " CARD NO. ", headercf));
                                                sheet.addCell(new Label(2, 0, " IN ", headercf));
                                                sheet.addCell(new Label(3, 0, " OUT ", headercf));
                                                sheet.addCell(new Label(4, 0, " P / A ", headercf));
                                                sheet.addCell(new Label(5, 0, " WORKING HOURS ", headercf));

                                            } catch (WriteException e) {
                                                e.printStackTrace();
                                                System.out.println("Robin10");
                                            }

                                            System.out.println(mArrayList.size() + " ppp");

                                            // data rows start below the header row
                                            for (int i = 0; i < mArrayList.size(); i++) {
                                                // Example: mArrayList.get(2) has i = 2 and fills
                                                // sheet row 3, with its EmpCode in column 1 under
                                                // CARD NO. The full list is exported even while a
                                                // search filter is showing fewer rows.
                                                int j = i + 1;
                                                sheet.addCell(new Label(0, j, mArrayList.get(i).getEmployeeName(), cf1));
                                                sheet.addCell(new Label(1, j, mArrayList.get(i).getEmpCode(), cf1));
                                                sheet.addCell(new Label(2, j, mArrayList.get(i).getIn1(), cf1));
                                                sheet.addCell(new Label(3, j, mArrayList.get(i).getOut1(), cf1));
                                                sheet.addCell(new Label(4, j, mArrayList.get(i).getStatus(), cf1));
                                                sheet.addCell(new Label(5, j, mArrayList.get(i).getHoursWorks(), cf1));
                                            }

                                            // In jxl, column widths are given in characters, so
                                            // the name column fits about 30 characters.
                                            sheet.setColumnView(0, 30);
                                            sheet.setColumnView(1, 20);
                                            sheet.setColumnView(2, 15);
                                            sheet.setColumnView(3, 15);
                                            sheet.setColumnView(4, 15);
                                            sheet.setColumnView(5, 25);

                                            try {
                                                // write must come before close, because close
                                                // finishes the file. If write fails, the error is
                                                // only printed and the file is still closed and
                                                // shared.
                                                workbook.write();
                                            } catch (IOException e) {
                                                System.out.println("Robin11");
                                                e.printStackTrace();
                                            }
                                            try {
                                                workbook.close();
                                            } catch (IOException e) {
                                                System.out.println("Robin12");
                                                e.printStackTrace();
                                            } catch (WriteException e) {
                                                System.out.println("Robin13");
                                                e.printStackTrace();
                                            }

                                            System.out.println(mArrayList.size() + " ppp3");
                                            Uri path;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                path = FileProvider.getUriForFile(DailyAttendenceActivity.this, DailyAttendenceActivity.this.getPackageName() + ".provider", file);

                                            } else {
                                                path = Uri.fromFile(file);
                                            }
                                            System.out.println("Robin14");
                                            // ACTION_SEND with the Excel MIME type and the file in
                                            // EXTRA_STREAM; the chooser lets the user pick the
                                            // receiving app.
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            shareIntent.setType("application/vnd.ms-excel");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, path);

                                            startActivity(Intent.createChooser(shareIntent, "Share"));
                                            System.out.println("Robin15");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("ERROR", e.getMessage());
                                        }

                                    }

                                    // check for permanent denial of any permission
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        // show alert dialog navigating to Settings
                                        showSettingsDialog();
                                    }
                                }

                                // The system prompt is shown again with no custom explanation in
                                // between.
                                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                } catch (Exception e1) {
                    e1.printStackTrace();

                    System.out.println("Robinims" + e1.toString());
                }


            }
        });


    }




    /**
     * Shows only an "Export" toast; the spreadsheet export is done by the export_report click
     * listener set in getId.
     */
    public void exportReportInPdf(View view) {

        Toasty.success(mContext, "Export", Toast.LENGTH_LONG).show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * the result passed between them is the raw XML string, or null on any failure.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(DailyAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Three string parameters are sent, all read from preferences: login name, user name,
            // and the report date stored under "date_Daily".
            String userLoginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            String user_name = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("loginname");
            propertyInfo.setValue(userLoginName);
            propertyInfo.setType(String.class);
            request.addProperty(propertyInfo);
            propertyInfo = new PropertyInfo();
            propertyInfo.setName("username");
            propertyInfo.setValue(user_name);
            propertyInfo.setType(String.class);
            request.addProperty(propertyInfo);

            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("Date1");
            propertyInfo1.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

            // A SOAP 1.1 envelope; dotNet = true makes ksoap2 build the request in the form an
            // ASP.NET .asmx service expects.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // Network errors, SOAP faults and a ClassCastException (when the response is not a
            // single primitive) all lead to null, which onPostExecute turns into an error toast.
            try {
                //invoking web service
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // get the response
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                Log.i("aaaaaaaaaa", String.valueOf(result));
                return result.toString();
            } catch (Exception e) {
                //if some exception occured, returning null
                return null;
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed first so it closes whether parsing succeeds, fails, or finds
            // no rows.
            pDialog.dismiss();
            if (s != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Entity references in the server's XML are not expanded while parsing.
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));
                    Document doc = db.parse(is);
                    // Each "alex" element is one employee row, with the child elements EmpCode,
                    // EmployeeName, In1, Out1, Status and HoursWorks read below.
                    nodes = doc.getElementsByTagName("alex");
                    System.out.println(nodes+"  nodess");
                    // With zero rows the export button is hidden and the list adapter is left
                    // unset.
                    if (nodes.getLength() == 0) {
                        export_report.setVisibility(View.GONE);
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {

                        export_report.setVisibility(View.VISIBLE);

                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);
                            ReportPojo reportPojo = new ReportPojo();
                            // Prefixing "" turns a null result into the text "null", so the
                            // search's toLowerCase calls never get null for the name or code.
                            reportPojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpCode").item(0)));
                            reportPojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmployeeName").item(0)));
                            reportPojo.setIn1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("In1").item(0)));
                            reportPojo.setOut1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Out1").item(0)));
                            reportPojo.setStatus("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Status").item(0)));
                            reportPojo.setHoursWorks("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("HoursWorks").item(0)));
                            mArrayList.add(reportPojo);
                        }

                        // The adapter is given mArrayList itself, the same list afterTextChanged
                        // brings back when the search box is cleared.
                        lvReport.setAdapter(new ListRecycleAdapter(mContext, R.layout.list_row_reportt, mArrayList));
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toasty.error(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Logging only; filtering happens in afterTextChanged once the edit is complete.
        Log.i("beforeTextChanged", "Text-> " + s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("onTextChanged", "Text-> " + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Builds a new filtered list on each edit, so mArrayList itself never changes during a
        // search.
        ArrayList<ReportPojo> tempArray = new ArrayList<>();
        // Only queries of two or more characters filter the list. A one-character query leaves the
        // current list as it is, and an empty box restores the full list. Example: "ab" matches
        // any row whose name or code contains "ab", ignoring case.
        if (s.toString().length() >= 2){
            for (int i = 0; i < mArrayList.size(); i++) {
                String charText = s.toString().toLowerCase().trim();
                if (mArrayList.get(i).getEmployeeName().toLowerCase().trim().contains(charText)
                        || mArrayList.get(i).getEmpCode().toLowerCase().trim().contains(charText)) {
                    // Each match is inserted at index 0, so matches appear in reverse order; if
                    // rows 1 and 4 of mArrayList match, row 4 is listed first.
                    tempArray.add(0, mArrayList.get(i));
                } else if (charText.equals("")) {
                    tempArray.add(mArrayList.get(i));
                }
            }
            if (tempArray.size() == 0) {
                export_report.setVisibility(View.GONE);
            } else {
                export_report.setVisibility(View.GONE);
            }
            lvReport.setAdapter(new ListRecycleAdapter(mContext, R.layout.list_row_reportt, tempArray));
        }else if (s.toString().length() == 0){
            // When the search is cleared, the export button is shown only if there are rows, and
            // the full list is shown again.
            if (mArrayList.size() == 0) {
                export_report.setVisibility(View.GONE);
            } else {
                export_report.setVisibility(View.VISIBLE);
            }
            lvReport.setAdapter(new ListRecycleAdapter(mContext, R.layout.list_row_reportt, mArrayList));
        }

    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown after a permanent denial, when the system will not ask again, so the user can
        // grant storage access from the app's settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings; the package URI is built from
        // getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

}
