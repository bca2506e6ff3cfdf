/*
 * Shows a list of employees fetched from a SOAP web service, filters it as the user types in a
 * search box, and exports it to an Excel sheet that is shared through a chooser. onResume clears
 * the shared employeeListPojoNews list and starts EmployeesListActivityAsync, which posts the
 * stored login name and user name to the server saved in preferences. Its onPostExecute parses the
 * returned XML into EmployeeListPojoNew objects, appends them to that list and binds the list to
 * the RecyclerView. afterTextChanged builds filtered copies of the same list for the adapter,
 * while the export button writes the full list to an .xls file once storage permissions are
 * granted. Because the list is filled only when the task finishes, a search or export started
 * before then sees an empty list.
 */
package com.TorleNex.realtime.dashboard.admin.AddEmp;

import android.Manifest;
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
import android.support.v4.app.NavUtils;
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
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.EmployeeListAdapterNew;
import com.TorleNex.realtime.data.EmployeeListPojoNew;
import com.TorleNex.realtime.masters.EmployeeMasterActivity;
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EmployeesListActivity extends Activity implements TextWatcher {

    /**
     * Receives a new adapter after each load and on each search change; its layout manager is set
     * only in onPostExecute after a successful load.
     */
    RecyclerView empListRecyclerview;
    /**
     * Full, unfiltered employee list shared by the loader, the search filter and the export.
     * onResume clears it, and onPostExecute fills it. Search results go into separate lists, so
     * this one always holds every loaded row.
     */
    List<EmployeeListPojoNew> employeeListPojoNews;
    /**
     * Set to this activity in onCreate and passed to every EmployeeListAdapterNew.
     */
    Context context;
    /**
     * Export button whose visibility afterTextChanged switches according to the search text and
     * the size of the list.
     */
    ImageView export_report;

    // returns the first text child of the element, or "" if there is none
    public static String getCharacterDataFromElement(Element e) {
        // A null element or one without children falls through to the empty string.
        if (e != null && e.hasChildNodes()) {
            // Walks the children in document order and returns the first plain text node. For
            // <a><b/>x</a> the element b is skipped and "x" is returned. CDATA sections have their
            // own node type and are skipped too.
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception raised while setting up the window or the views is caught by the outer
        // catch at the end of onCreate and ignored.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requestWindowFeature has to come before setContentView, because Android rejects
            // window features once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_employees_list);
            context = this;
            EditText editText = findViewById(R.id.searchBox);
            // The activity is its own TextWatcher, so every edit of the search box ends in
            // afterTextChanged below.
            editText.addTextChangedListener(this);

            export_report = findViewById(R.id.export_report);
            empListRecyclerview = findViewById(R.id.emp_list_recyclerview);

            // Starts out empty. Loading is not done here because onResume, which always follows
            // onCreate, clears the list and fetches it again.
            employeeListPojoNews = new ArrayList<>();

            export_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Marlowim");
                    try {

                        // Dexter asks for both storage permissions and calls the listener after
                        // the user answers, or straight away if they were already granted. The
                        // file is written only when both are granted.
                        Dexter.withActivity(EmployeesListActivity.this)
                                .withPermissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        // check if all permissions are granted
                                        if (report.areAllPermissionsGranted()) {
                                            System.out.println("Marlowi");
                                            System.out.println("Marlowi2");
                                            // The workbook goes to the root of external storage;
                                            // mkdirs runs only if that path is not already a
                                            // directory.
                                            File flp = Environment.getExternalStorageDirectory();

                                            File myDir = new File(flp.getAbsolutePath());
                                            System.out.println("Marlowi3");
                                            if (!myDir.isDirectory()) {
                                                myDir.mkdirs();
                                                System.out.println("Marlowi4");
                                            }
                                            try {

                                                System.out.println("Marlowi5");

                                                // The file name is fixed, so each export overwrites
                                                // the previous one.
                                                File file = new File(myDir, "Employee List.xls");
                                                System.out.println("Marlowi6");
                                                WorkbookSettings ws = new WorkbookSettings();
                                                System.out.println("Marlowi7");
                                                ws.setLocale(new Locale("en", "EN"));
                                                System.out.println("Marlowi7");
                                                System.out.println("Marlowi8");
                                                // createWorkbook only sets up the workbook in memory
                                                // for this file; the sheet content reaches the file
                                                // in workbook.write() below.
                                                WritableWorkbook workbook = Workbook.createWorkbook(file, ws);
                                                System.out.println("Marlowi9");
                                                WritableSheet sheet = workbook.createSheet("EMPLOYEES REPORT", 0);
                                                // The format of cell (0,0) on the new, empty sheet
                                                // serves as the base; without one a default
                                                // WritableCellFormat is used. Two formats come from
                                                // it: a centred header style with a thick black
                                                // bottom border, and a centred style for data cells.
                                                Cell cell = sheet.getCell(0, 0);
                                                CellFormat cf = new WritableCellFormat();
                                                if (cell.getCellFormat() != null) {
                                                    cf = cell.getCellFormat();
                                                }
                                                WritableCellFormat cellFormat = new WritableCellFormat(cf);
                                                cellFormat.setBorder(Border.BOTTOM, BorderLineStyle.THICK, Colour.BLACK);
                                                cellFormat.setAlignment(Alignment.CENTRE);
                                                WritableCellFormat cellFormat1 = new WritableCellFormat(cf);
                                                cellFormat1.setAlignment(Alignment.CENTRE);
                                                // Writes the seven header cells across row 0. A
                                                // WriteException here is printed, and the data rows
                                                // are still attempted.
                                                try {

                                                    sheet.addCell(new Label(0, 0, " EMPLOYEE CODE ", cellFormat));
                                                    sheet.addCell(new Label(1, 0, " EMPLOYEE CARD NO. ", cellFormat));
                                                    sheet.addCell(new Label(2, 0, " EMPLOYEE NAME ", cellFormat));
                                                    sheet.addCell(new Label(3, 0, " COMPANY NAME ", cellFormat));
                                                    sheet.addCell(new Label(4, 0, " BRANCH NAME ", cellFormat));
                                                    sheet.addCell(new Label(5, 0, " DEPARTMENT ", cellFormat));
                                                    sheet.addCell(new Label(6, 0, " DESIGNATION ", cellFormat));

                                                } catch (WriteException e) {
                                                    e.printStackTrace();
                                                    System.out.println("Marlowi10");
                                                }
                                                System.out.println(employeeListPojoNews.size()+" ppp");
                                                // Employee i goes to row i + 1, below the header,
                                                // with columns in header order. Three employees fill
                                                // rows 1 to 3. A WriteException from these cells is
                                                // not caught here; it reaches the outer catch, which
                                                // skips writing and sharing.
                                                for (int i = 0; i < employeeListPojoNews.size(); i++) {
                                                    sheet.addCell(new Label(0, i + 1, employeeListPojoNews.get(i).getEmpCode(), cellFormat1));
                                                    sheet.addCell(new Label(1, i + 1, employeeListPojoNews.get(i).getEmpCardNo(), cellFormat1));
                                                    sheet.addCell(new Label(2, i + 1, employeeListPojoNews.get(i).getEmpName(), cellFormat1));
                                                    sheet.addCell(new Label(3, i + 1, employeeListPojoNews.get(i).getCompanyName(), cellFormat1));
                                                    sheet.addCell(new Label(4, i + 1, employeeListPojoNews.get(i).getBranch(), cellFormat1));
                                                    sheet.addCell(new Label(5, i + 1, employeeListPojoNews.get(i).getDept_Name(), cellFormat1));
                                                    sheet.addCell(new Label(6, i + 1, employeeListPojoNews.get(i).getDesignationName(), cellFormat1));
                                                }
                                                //For Setting the Column Width
                                                sheet.setColumnView(0, 20);
                                                sheet.setColumnView(1, 25);
                                                sheet.setColumnView(2, 30);
                                                sheet.setColumnView(3, 40);
                                                sheet.setColumnView(4, 27);
                                                sheet.setColumnView(5, 27);
                                                sheet.setColumnView(6, 27);

                                                try {
                                                    // write() has to come before close(), since the
                                                    // sheet content is stored in the file only by write.
                                                    workbook.write();
                                                } catch (IOException e) {
                                                    System.out.println("Marlowi11");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    workbook.close();
                                                } catch (IOException e) {
                                                    System.out.println("Marlowi12");
                                                    e.printStackTrace();
                                                } catch (WriteException e) {
                                                    System.out.println("Marlowi13");
                                                    e.printStackTrace();
                                                }

                                                System.out.println(employeeListPojoNews.size()+" ppp3");
                                                Uri path;
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    path = FileProvider.getUriForFile(EmployeesListActivity.this, getPackageName() + ".provider", file);
                                                } else {
                                                    path = Uri.fromFile(file);
                                                }

                                                System.out.println("Marlowi14");
                                                // ACTION_SEND with the Excel MIME type; the chooser
                                                // lets the user pick the receiving app.
                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.setType("application/vnd.ms-excel");
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                                                EmployeesListActivity.this.startActivity(Intent.createChooser(shareIntent, "Share"));
                                                System.out.println("Marlowi15");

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

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                        // Continues the request straight to the system dialog
                                        // without showing a custom rationale first.
                                        token.continuePermissionRequest();
                                    }
                                }).check();

                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Marlowims" +e.toString());
                    }

                }


            });

        } catch (Exception e) {

        }
    }

    /**
     * Click handler that returns to the parent activity declared for this one.
     */
    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * super finishes this activity, and navigateUpFromSameTask then also starts the declared
     * parent, clearing any activities above it in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Required by TextWatcher but has nothing to do here; filtering happens only in
     * afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Also required by TextWatcher and left empty for the same reason.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Three cases by text length. Two or more characters filter the list, an empty box restores
     * the full list, and a single character leaves the current adapter as it is.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ArrayList<EmployeeListPojoNew> tempList = new ArrayList<>();
        if (s.toString().length() >= 2) {
            // An employee matches when the query appears, ignoring case and outer spaces, in the
            // name, card number or code. The else-if chain adds each employee at most once.
            // Matches are inserted at index 0, so the filtered list comes out in reverse load
            // order: if A, B and C all match "ra", they show as C, B, A.
            for (int i = 0; i < employeeListPojoNews.size(); i++) {
                String query = s.toString().toLowerCase().trim();
                if (employeeListPojoNews.get(i).getEmpName().toLowerCase().trim().contains(query)) {
                    tempList.add(0, employeeListPojoNews.get(i));
                } else if (employeeListPojoNews.get(i).getEmpCardNo().toLowerCase().trim().contains(query)) {
                    tempList.add(0, employeeListPojoNews.get(i));
                } else if (employeeListPojoNews.get(i).getEmpCode().toLowerCase().trim().contains(query)) {
                    tempList.add(0, employeeListPojoNews.get(i));
                } else if (query.equals("")) {
                    tempList.add(employeeListPojoNews.get(i));
                }
            }
            // While a search of two or more characters is active, the export button is hidden
            // whether or not anything matched.
            if (tempList.size() == 0) {
                export_report.setVisibility(View.GONE);
            } else {
                export_report.setVisibility(View.GONE);
            }
            // Each qualifying keystroke binds a new adapter to a fresh list, so
            // employeeListPojoNews itself is never reordered or shrunk by a search.
            empListRecyclerview.setAdapter(new EmployeeListAdapterNew(context, tempList));

        } else if (s.toString().length() == 0) {
            if (employeeListPojoNews.size() == 0) {
                export_report.setVisibility(View.GONE);
            } else {
                export_report.setVisibility(View.VISIBLE);
            }
            empListRecyclerview.setAdapter(new EmployeeListAdapterNew(context, employeeListPojoNews));

        }
    }

    /**
     * Clearing first keeps rows from being duplicated on each return to this screen, for example
     * after adding an employee. When CommonMethod.isOnline returns false, an error toast is shown
     * and nothing is loaded.
     */
    @Override
    protected void onResume() {

        super.onResume();
        employeeListPojoNews.clear();
        if (CommonMethod.isOnline(this)) {
            // A new task object is created on each resume because an AsyncTask instance can be
            // executed only once.
            new EmployeesListActivityAsync().execute();
        } else {
            Toasty.error(this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Opens the add-employee screen; on return, onResume reloads the list, so a new entry appears.
     */
    public void addEmployee(View view) {
        startActivity(new Intent(this, EmployeeMasterActivity.class));
    }

    /**
     * Only finishes this activity, without starting the parent as onBackPressed does.
     */
    public void goToMasterPage(View view) {
        finish();
    }

    /**
     * Shown when a permission was permanently denied. The positive button closes the dialog and
     * opens the app's settings page, and cancel just closes it.
     */
    private void showSettingsDialog() {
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
        // The package Uri identifies this app, so the settings screen opens directly on its
        // details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Shares the given file as an Excel attachment through a chooser, using a plain file Uri and
     * granting read access to the receiving app.
     */
    private void shareScreenshot(File imageFile) {
        Uri uri = Uri.fromFile(imageFile);
        Log.d("mTAG", "shareScreenshot: " + uri);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("application/vnd.ms-excel");
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * onPreExecute runs on the UI thread to build the URL and show a blocking dialog.
     * doInBackground makes the SOAP call off the UI thread, and onPostExecute parses the reply
     * back on the UI thread. A null result from doInBackground signals failure.
     */
    private class EmployeesListActivityAsync extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and cancelled at the start of onPostExecute.
         */
        ProgressDialog pDialog;
        /**
         * Set in onPreExecute and read in doInBackground, so it is always built before the call.
         */
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String userIP = CommonMethod.getPrefsData(EmployeesListActivity.this, Constants.PREF_USER_IP, "");
            // The host comes from the saved user IP preference, and the op query names the web
            // method being called.
            url = "http://" + userIP + "/android.asmx?op=EmployeeListwithdetails";

            pDialog = new ProgressDialog(EmployeesListActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it; it stays up until onPostExecute
            // cancels it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Both values are read from saved preferences and sent as the loginname and
                // username parameters of the request.
                String loginName = CommonMethod.getPrefsData(EmployeesListActivity.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(EmployeesListActivity.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/EmployeeListwithdetails";
                String METHOD_NAME = "EmployeeListwithdetails";
                String NAMESPACE = "http://tempuri.org/";

                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(loginName);
                pi1.setType(String.class);
                Request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(username);
                pi2.setType(String.class);
                Request.addProperty(pi2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Turns on ksoap2's .NET-compatible encoding, which the asmx service behind this
                // URL needs.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                // Keeps the raw request and response dumps on the transport object.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // getResponse returns the method result, and its string form is the XML parsed in
                // onPostExecute. Any exception, including network errors or SOAP faults, yields
                // null instead.
                return envelope.getResponse().toString();

            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("apiresultwithflag", s + "");
            // The dialog is dismissed before parsing, so it closes on success and on failure
            // alike.
            pDialog.cancel();
            if (s != null) {
                try {
                    // Parses the reply as a DOM document in which each corwin element is one
                    // employee record.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));
                    Document doc = db.parse(is);
                    NodeList nodeList = doc.getElementsByTagName("corwin");
                    // When no records come back, a no-data toast is shown and no adapter is set.
                    if (nodeList.getLength() == 0) {
                        Toasty.info(EmployeesListActivity.this, EmployeesListActivity.this.getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int temp = 0; temp < nodeList.getLength(); temp++) {
                            // Each field is the first descendant of the record with that tag name,
                            // read through CommonMethod.getCharacterDataFromElement.
                            Element childElement = (Element) nodeList.item(temp);

                            NodeList empid = childElement.getElementsByTagName("empid");
                            Element empidElement = (Element) empid.item(0);
                            String empid_Code = CommonMethod.getCharacterDataFromElement(empidElement);

                            NodeList empName = childElement.getElementsByTagName("EmpName");
                            Element empNameElement = (Element) empName.item(0);
                            String empName_ = CommonMethod.getCharacterDataFromElement(empNameElement);

                            NodeList CardNo = childElement.getElementsByTagName("CardNo");
                            Element CardNoElement = (Element) CardNo.item(0);
                            String CardNoElement_ = CommonMethod.getCharacterDataFromElement(CardNoElement);

                            NodeList EmpCode = childElement.getElementsByTagName("EmpCode");
                            Element EmpCodeElement = (Element) EmpCode.item(0);
                            String EmpCode_ = CommonMethod.getCharacterDataFromElement(EmpCodeElement);


                            NodeList ActiveGeo = childElement.getElementsByTagName("ActiveGeo");
                            Element ActiveGeoElement = (Element) ActiveGeo.item(0);
                            String ActiveGeo_ = CommonMethod.getCharacterDataFromElement(ActiveGeoElement);

                            NodeList CompanyName = childElement.getElementsByTagName("CompanyName");
                            Element CompanyNameElement = (Element) CompanyName.item(0);
                            String CompanyName_ = CommonMethod.getCharacterDataFromElement(CompanyNameElement);

                            NodeList Branch_Name = childElement.getElementsByTagName("Branch_Name");
                            Element Branch_NameElement = (Element) Branch_Name.item(0);
                            String Branch_Name_ = CommonMethod.getCharacterDataFromElement(Branch_NameElement);

                            NodeList Branchid = childElement.getElementsByTagName("Branchid");
                            Element BranchidElement = (Element) Branchid.item(0);
                            String Branchid_ = CommonMethod.getCharacterDataFromElement(BranchidElement);

                            NodeList DeptId = childElement.getElementsByTagName("DeptId");
                            Element DeptIdElement = (Element) DeptId.item(0);
                            String Dept_Id = CommonMethod.getCharacterDataFromElement(DeptIdElement);

                            NodeList Dept_Name = childElement.getElementsByTagName("Dept_Name");
                            Element Dept_NameElement = (Element) Dept_Name.item(0);
                            String Dep_Name = CommonMethod.getCharacterDataFromElement(Dept_NameElement);

                            NodeList shiftid = childElement.getElementsByTagName("shiftid");
                            Element shiftidElement = (Element) shiftid.item(0);
                            String shift_Id = CommonMethod.getCharacterDataFromElement(shiftidElement);

                            NodeList shiftcode = childElement.getElementsByTagName("shiftcode");
                            Element shiftcodeElement = (Element) shiftcode.item(0);
                            String shift_Code = CommonMethod.getCharacterDataFromElement(shiftcodeElement);

                            NodeList Desig_Name = childElement.getElementsByTagName("Desig_Name");
                            Element Desig_NameElement = (Element) Desig_Name.item(0);
                            String Desig_Name_ = CommonMethod.getCharacterDataFromElement(Desig_NameElement);

                            NodeList OtimepolicelId = childElement.getElementsByTagName("otimepoliceid");
                            Element OtimepolicelIdElement = (Element) OtimepolicelId.item(0);
                            String otimepoliceid = CommonMethod.getCharacterDataFromElement(OtimepolicelIdElement);

                            NodeList allownotification = childElement.getElementsByTagName("allownotification");
                            Element allownotificationElement = (Element) allownotification.item(0);
                            String allownotification_ = CommonMethod.getCharacterDataFromElement(allownotificationElement);

                            NodeList Otimepolicename = childElement.getElementsByTagName("OfficeTimePolicyName");
                            Element Otimepolicename_ = (Element) Otimepolicename.item(0);
                            String OtimepolicenameString = CommonMethod.getCharacterDataFromElement(Otimepolicename_);

                            // Every parsed field is stored on the object, including the geo, shift
                            // and office-time-policy values that the export and the search do not
                            // use.
                            EmployeeListPojoNew pojo = new EmployeeListPojoNew();
                            pojo.setEmpId(empid_Code);
                            pojo.setEmpName(empName_);
                            pojo.setEmpCardNo(CardNoElement_);
                            pojo.setEmpCode(EmpCode_);
                            pojo.setactivegeo(ActiveGeo_);
                            pojo.setCompanyName(CompanyName_);
                            pojo.setBranch(Branch_Name_);
                            pojo.setBranchId(Branchid_);
                            pojo.setDepartId(Dept_Id);
                            pojo.setDept_Name(Dep_Name);
                            pojo.setShiftId(shift_Id);
                            pojo.setShiftCode(shift_Code);
                            pojo.setDesignationName(Desig_Name_);
                            pojo.setOfficeTimePolicyId(otimepoliceid);
                            pojo.setAllownotificationElemnent(allownotification_);
                            pojo.setOfficeTimePolicyame(OtimepolicenameString);

                            // Appends to the shared list, so later searches and exports see these
                            // records.
                            employeeListPojoNews.add(pojo);

                        }
                        // Runs once after all records are added. The layout manager is set only
                        // here, so the RecyclerView has none until a load succeeds.
                        empListRecyclerview.setAdapter(new EmployeeListAdapterNew(context, employeeListPojoNews));
                        empListRecyclerview.setLayoutManager(new LinearLayoutManager(EmployeesListActivity.this));
                    }
                } catch (Exception e) {
                    // On a parse error, records added before the failure stay in the list but are
                    // not bound to an adapter; only the generic error toast is shown.
                    e.printStackTrace();
                    Toasty.error(EmployeesListActivity.this, EmployeesListActivity.this.getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when doInBackground returned null because the SOAP call failed.
                Toasty.error(EmployeesListActivity.this, EmployeesListActivity.this.getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
