/*
 * Shows the employee list returned by a web service and narrows it as the user types in a search
 * box. Each onResume empties the shared list and, when online, starts an AsyncTask that posts a
 * SOAP request built from stored preferences, parses the XML reply into EmployeeListPojoNew
 * objects on the UI thread and shows them through a new adapter. afterTextChanged reads that same
 * list and builds a filtered copy for a fresh adapter, so the full list stays intact. The public
 * methods taking a View open the employee form, close the screen or go up to the parent activity.
 */
package com.TorleNex.realtime.dashboard.admin.AddEmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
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

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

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

// Lists employees fetched from the web service, with a name search
public class DatabaseEMPLOYEELIST extends Activity implements TextWatcher {
    RecyclerView empListRecyclerview;
    /**
     * Holds every employee loaded by the last fetch; onResume empties it, onPostExecute fills it,
     * and the search filter only reads it.
     */
    List<EmployeeListPojoNew> employeeListPojoNews;
    /**
     * Set to the activity in onCreate and passed to each adapter the class creates.
     */
    Context context;
    ImageView export_report;

    /**
     * Returns the value of the first direct text child of the element, or "" when the element is
     * null or has no text child; for an element holding a child element followed by "x", the child
     * element is skipped and "x" is returned.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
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
        try {
            // requestWindowFeature must run before setContentView, because the framework rejects
            // window features once content has been set.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.facematch);
            context = this;

            EditText editText = (EditText) findViewById(R.id.searchBox);
            // The activity is its own TextWatcher, so every edit in the search box ends in
            // afterTextChanged.
            editText.addTextChangedListener(this);
            empListRecyclerview = (RecyclerView) findViewById(R.id.emp_list_recyclerview);
            employeeListPojoNews = new ArrayList<>();

        } catch (Exception e) {

        }
    }

    /**
     * Goes up to the parent activity declared for this one rather than simply popping the back
     * stack.
     */
    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling and then also navigates up to the declared parent
        // activity.
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Filtered results go into a new list so the loaded list keeps every employee for later
        // searches.
        List<EmployeeListPojoNew> list = new ArrayList<>();
        // Filtering starts at two characters; a one-character query changes nothing, so the list
        // shown stays as it was. The length check uses the untrimmed text while the match uses the
        // trimmed one, so two spaces trim to "", which every name contains.
        if (editable.toString().length() >= 2) {
            for (int i = 0; i < employeeListPojoNews.size(); i++) {
                String fname = employeeListPojoNews.get(i).getEmpName().toLowerCase().trim();
                String ename = editable.toString().toLowerCase().trim();
                // A contained query can never be longer than the name, so the substring in the
                // prefix check cannot run out of range.
                if ( fname.contains( ename ) ) {
                    // names starting with the search text go to the top
                    if ( ename.equals(fname.substring(0, ename.length())) ) {

                        // Each prefix match is inserted at index 0, so prefix matches come out in
                        // reverse of their load order; with query "an", "anil" then "anita" ends
                        // up as anita, anil, followed by non-prefix matches such as "ravindan" in
                        // load order.
                        list.add(0, employeeListPojoNews.get(i));
                    } else {
                        list.add(employeeListPojoNews.get(i));
                    }

                }
            }
            // Both branches hide the icon, so during a search it is hidden whether or not anything
            // matched.
            if (export_report != null) {
                if (list.size() == 0) {
                    export_report.setVisibility( View.GONE );
                } else {
                    export_report.setVisibility( View.GONE );
                }
            }
            empListRecyclerview.setAdapter(new EmployeeListAdapterNew(context, list));
        } else if (editable.toString().length() == 0) {
            if (export_report != null) {
                if (employeeListPojoNews.size() == 0) {
                    export_report.setVisibility( View.GONE );
                } else {
                    export_report.setVisibility( View.VISIBLE );
                }
            }
            empListRecyclerview.setAdapter(new EmployeeListAdapterNew(context, employeeListPojoNews));

        }
    }


    /**
     * Fetches the employee list over SOAP in the background and turns the XML reply into list rows
     * on the UI thread.
     */
    private class EmployeesListActivityAsync extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host comes from the stored server IP preference; the request goes to the
            // EmployeeListwithdetails operation of android.asmx over plain HTTP.
            url = "http://" + CommonMethod.getPrefsData(DatabaseEMPLOYEELIST.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=EmployeeListwithdetails";
            pDialog = new ProgressDialog(DatabaseEMPLOYEELIST.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be dismissed, so the screen stays blocked until onPostExecute
            // cancels it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Both login values are read from preferences with "" as the fallback and are sent
                // as the request's string properties.
                String loginname = CommonMethod.getPrefsData(DatabaseEMPLOYEELIST.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(DatabaseEMPLOYEELIST.this, Constants.PREF_USER_NAME, "");
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "EmployeeListwithdetails";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo pinLoginName = new PropertyInfo();
                pinLoginName.setName("loginname");
                pinLoginName.setValue(loginname);
                pinLoginName.setType(String.class);
                request.addProperty(pinLoginName);

                PropertyInfo pinUserName = new PropertyInfo();
                pinUserName.setName("username");
                pinUserName.setValue(username);
                pinUserName.setType(String.class);
                request.addProperty(pinUserName);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet switches ksoap2 to the encoding a .NET service expects, and the SOAP
                // action below is namespace plus method name.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                // The response object's string form is the XML text parsed later; any failure is
                // logged and turned into a null result.
                return envelope.getResponse().toString();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("apiresultwithflag", String.valueOf(result));
            // The dialog is closed before parsing, so it goes away on success, empty and error
            // paths alike.
            pDialog.cancel();
            if (result != null) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Entity references are kept as reference nodes instead of being replaced by
                    // their text.
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();

                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));

                    Document doc = builder.parse(is);
                    // Each "emprow" element becomes one employee; zero rows only shows the no-data
                    // toast and leaves the list empty.
                    NodeList nodeList = doc.getElementsByTagName("emprow");
                    if (nodeList.getLength() == 0) {
                        Toasty.info(DatabaseEMPLOYEELIST.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {

                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);

                            Element fstElmnt = (Element) node;
                            EmployeeListPojoNew newEmployeeListPojofile = new EmployeeListPojoNew();

                            // Each field takes the first element with that tag inside the row; a
                            // missing tag gives a null element, which is passed on to
                            // CommonMethod.getCharacterDataFromElement.
                            Element empid = (Element) fstElmnt.getElementsByTagName("empid").item(0);
                            newEmployeeListPojofile.setEmpId(CommonMethod.getCharacterDataFromElement(empid));

                            Element EmpName = (Element) fstElmnt.getElementsByTagName("EmpName").item(0);
                            newEmployeeListPojofile.setEmpName(CommonMethod.getCharacterDataFromElement(EmpName));

                            Element CardNo = (Element) fstElmnt.getElementsByTagName("CardNo").item(0);
                            newEmployeeListPojofile.setEmpCardNo(CommonMethod.getCharacterDataFromElement(CardNo));

                            Element EmpCode = (Element) fstElmnt.getElementsByTagName("EmpCode").item(0);
                            newEmployeeListPojofile.setEmpCode(CommonMethod.getCharacterDataFromElement(EmpCode));

                            Element ActiveGeo = (Element) fstElmnt.getElementsByTagName("ActiveGeo").item(0);
                            newEmployeeListPojofile.setactivegeo(CommonMethod.getCharacterDataFromElement(ActiveGeo));

                            Element CompanyName = (Element) fstElmnt.getElementsByTagName("CompanyName").item(0);
                            newEmployeeListPojofile.setCompanyName(CommonMethod.getCharacterDataFromElement(CompanyName));

                            Element Branch_Name = (Element) fstElmnt.getElementsByTagName("Branch_Name").item(0);
                            newEmployeeListPojofile.setBranch(CommonMethod.getCharacterDataFromElement(Branch_Name));

                            // The tag is spelled "Branchid" in the reply, unlike the "BranchId"
                            // variable.
                            Element BranchId = (Element) fstElmnt.getElementsByTagName("Branchid").item(0);
                            newEmployeeListPojofile.setBranchId(CommonMethod.getCharacterDataFromElement(BranchId));

                            Element DeptId = (Element) fstElmnt.getElementsByTagName("DeptId").item(0);
                            newEmployeeListPojofile.setDepartId(CommonMethod.getCharacterDataFromElement(DeptId));

                            Element Dept_Name = (Element) fstElmnt.getElementsByTagName("Dept_Name").item(0);
                            newEmployeeListPojofile.setDept_Name(CommonMethod.getCharacterDataFromElement(Dept_Name));

                            Element shiftid = (Element) fstElmnt.getElementsByTagName("shiftid").item(0);
                            newEmployeeListPojofile.setShiftId(CommonMethod.getCharacterDataFromElement(shiftid));

                            Element shiftcode = (Element) fstElmnt.getElementsByTagName("shiftcode").item(0);
                            newEmployeeListPojofile.setShiftCode(CommonMethod.getCharacterDataFromElement(shiftcode));

                            Element Desig_Name = (Element) fstElmnt.getElementsByTagName("Desig_Name").item(0);
                            newEmployeeListPojofile.setDesignationName(CommonMethod.getCharacterDataFromElement(Desig_Name));

                            Element otimepoliceid = (Element) fstElmnt.getElementsByTagName("otimepoliceid").item(0);
                            newEmployeeListPojofile.setOfficeTimePolicyId(CommonMethod.getCharacterDataFromElement(otimepoliceid));

                            Element allownotification = (Element) fstElmnt.getElementsByTagName("allownotification").item(0);
                            newEmployeeListPojofile.setAllownotificationElemnent(CommonMethod.getCharacterDataFromElement(allownotification));

                            Element OfficeTimePolicyName = (Element) fstElmnt.getElementsByTagName("OfficeTimePolicyName").item(0);
                            newEmployeeListPojofile.setOfficeTimePolicyame(CommonMethod.getCharacterDataFromElement(OfficeTimePolicyName));

                            // Rows are appended to the shared list, which onResume cleared before
                            // this task started, so a reload does not duplicate rows.
                            employeeListPojoNews.add(newEmployeeListPojofile);
                        }
                        // The layout manager is set only here, after a successful load with at
                        // least one row.
                        empListRecyclerview.setAdapter(new EmployeeListAdapterNew(context, employeeListPojoNews));
                        empListRecyclerview.setLayoutManager(new LinearLayoutManager(DatabaseEMPLOYEELIST.this));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure and a null result from doInBackground both show the same
                    // error toast.
                    Toasty.error(DatabaseEMPLOYEELIST.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toasty.error(DatabaseEMPLOYEELIST.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume makes returning from the add-employee screen reload a fresh
        // list instead of appending to the old one.
        employeeListPojoNews.clear();
        // When offline no request is sent and the list stays empty.
        if (CommonMethod.isOnline(this)) {
            new EmployeesListActivityAsync().execute();
        } else {
            Toasty.error(this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    public void addEmployee(View view) {
        // Opens the employee form; when it returns, onResume fetches the list again.
        Intent intent = new Intent(DatabaseEMPLOYEELIST.this, EmployeeMasterActivity.class);
        startActivity(intent);
    }

    public void goToMasterPage(View view) {

        // Finishing returns to whatever activity is beneath this one on the back stack.
        finish();

    }

    /**
     * Offers a button that closes the dialog and opens this app's system settings page; Cancel
     * only closes the dialog.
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
        // The "package" URI with this app's package name makes the settings screen open on this
        // app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The result arrives with request code 101.
        startActivityForResult(intent, 101);

    }

    private void shareScreenshot(File mFile) {
        // A plain file URI is shared, and the read-grant flag lets the receiving app open it.
        Uri uri = Uri.fromFile(mFile);
        Log.d("mTAG", "shareScreenshot: " + uri);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type marks the attachment as an Excel sheet, so the chooser lists apps that
        // accept that type.
        intent.setType("application/vnd.ms-excel");
        startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
