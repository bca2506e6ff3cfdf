/*
 * Shows a daily absence report fetched from a SOAP web service and lets the user filter it by
 * employee name or code. onCreate finds the views and builds the service URL from the stored IP
 * preference. When the device is online, it then runs DailyAbsentAsync, which sends the stored
 * login name, user name and "date_Daily" value and returns the reply as a string. onPostExecute
 * parses that string as XML, turns each record into a ReportPojo in mArrayList and shows the list.
 * After that, each search edit rebuilds the adapter from a filtered copy of mArrayList. pDialog is
 * shared between the task and onDestroy, which cancels the task.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.ListAdapter;
import com.TorleNex.realtime.data.ReportPojo;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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

public class AbsentReportActivity extends Activity implements TextWatcher {
    public String URL = "";
    private ListView lvReport;
    private ArrayList<ReportPojo> mArrayList;
    private ListAdapter mlAdapter;
    /**
     * The last reply from the service. It stays null until a call succeeds, and doInBackground
     * returns it as is.
     */
    private String results;
    private ProgressDialog pDialog;
    private Context mContext;
    private String NAMESPACE = "http://tempuri.org/";
    private Spinner spEmp1;
    /**
     * Both are set only in getId, when the launching intent's "value" extra is "1". doInBackground
     * uses them as the SOAP method name and action.
     */
    private String USER_LOGIN_METHOD_NAME, SOAP_ACTION;
    private DailyAbsentAsync mDailyAbsentAsync;
    private TextView tvHeader;
    /**
     * Record elements from the last parse. onPostExecute treats null as a failed parse.
     */
    NodeList nodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, because a
        // window feature cannot be requested after content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_absent_report);
        mContext = this;
        // getId requires the launching intent to carry a String extra named "value".
        getId();
        // Builds the endpoint from the host saved under PREF_USER_IP. An empty preference gives a
        // URL with no host.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";
        // The task starts only when CommonMethod.isOnline reports a connection. Otherwise only a
        // toast shows and the list stays empty.
        if (CommonMethod.isOnline(mContext)) {
            mDailyAbsentAsync = new DailyAbsentAsync();
            mDailyAbsentAsync.execute(new String[]{""});
        } else {
            Toasty.info(mContext, "No Internet Connection, Please Connect to the Internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // A non-null task means execute ran and onPreExecute created pDialog, so the dialog exists
        // to dismiss here. The task is cancelled before the activity goes away.
        if (mDailyAbsentAsync != null) {
            mDailyAbsentAsync.cancel(true);
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void exportReportInPdf(View v) {

        // Only shows a toast. It is public and takes a View so a layout onClick attribute can call
        // it.
        Toasty.success(mContext, "Export", Toast.LENGTH_SHORT).show();
    }

    private void getId() {
        lvReport = (ListView) findViewById(R.id.lv_report);
        mArrayList = new ArrayList<>();

        EditText mEditText = (EditText) findViewById(R.id.searchBox);
        mEditText.addTextChangedListener(this);

        tvHeader = (TextView) findViewById(R.id.tv_nav);
        // Compares the "value" extra ignoring case. Only "1" sets the header, URL, SOAP action and
        // method name.
        if (getIntent().getExtras().getString("value").toString().equalsIgnoreCase("1")) {
            tvHeader.setText("Absent Report");
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";
            SOAP_ACTION = "http://tempuri.org/DailyAbsent";
            USER_LOGIN_METHOD_NAME = "DailyAbsent";

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.i("afterTextChanged", "Text -> " + editable.toString());
        ArrayList<ReportPojo> filterredList = new ArrayList<>();

        for (int i = 0; i < mArrayList.size(); i++) {
            if (mArrayList.get(i).getEmployeeName().toLowerCase().contains(editable.toString().toLowerCase()) || mArrayList.get(i).getEmpCode().toLowerCase().contains(editable.toString().toLowerCase())) {
                filterredList.add(mArrayList.get(i));
            }

        }
        // A new adapter is made for each edit, so the ListView always shows the latest filtered
        // copy.
        mlAdapter = new ListAdapter(mContext, R.layout.list_row_report, filterredList);
        lvReport.setAdapter(mlAdapter);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private class DailyAbsentAsync extends AsyncTask<String, String, String> {

        /**
         * Runs on the UI thread before the request and shows a progress dialog that cannot be
         * cancelled. onPostExecute or onDestroy dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(AbsentReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... dat) {

            try {
                // Allows all operations on the worker thread before the network call.
                enableStrictMode();
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                CommonMethod.getPrefsData(mContext, "date_Daily", "");

                // Parameters are added in the order loginname, username, Date1, all as strings.
                // Date1 takes the stored "date_Daily" value.
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginname);
                pi.setType(String.class);
                request.addProperty(pi);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(username);
                pi2.setType(String.class);
                request.addProperty(pi2);

                pi2 = new PropertyInfo();
                pi2.setName("Date1");
                pi2.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
                pi2.setType(String.class);
                request.addProperty(pi2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 serialize the request in the form that .NET web
                // services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                try {
                    // The response is cast to SoapPrimitive, so the service must return a single
                    // string value. Any failure here, including a failed cast, is printed and
                    // leaves results unchanged.
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    SoapPrimitive soapPrimitive = (SoapPrimitive) envelope.getResponse();
                    results = soapPrimitive.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns null when no call has succeeded, and onPostExecute treats null as an error.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed first, so it closes on both the success and error paths.
            pDialog.dismiss();

            System.out.println("RESULTS.." + result);
            if (result != null) {

                try {
                    // The reply string is itself an XML document. It is parsed with DOM, and each
                    // element named "sharad" is one report row.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Do not expand entity references from the server response.
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);
                    nodes = doc.getElementsByTagName("sharad");
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // nodes stays null when parsing fails on the first load, so an error toast shows
                // and the method stops before touching the list.
                if (nodes == null) {
                    Toasty.error(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty result only shows a "No Data Found" toast. The loop below then runs
                // zero times, and an empty list is still set on the view.
                if (nodes.getLength() == 0) {
                    Integer.toString(nodes.getLength());
                    Toasty.info(getApplicationContext(), "Sorry, No Data Found ! ", Toast.LENGTH_LONG).show();
                }

                // Each field is read from the first descendant element with that tag name.
                // Prefixing "" turns the helper's return value into a String for the setter.
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element fstElmnt = (Element) nodes.item(i);
                    ReportPojo reportPojo = new ReportPojo();

                    NodeList empCodeList = fstElmnt.getElementsByTagName("EmpCode");
                    Element empCodeElement = (Element) empCodeList.item(0);
                    System.out.println("Name: " + CommonMethod.getCharacterDataFromElement(empCodeElement));
                    reportPojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement(empCodeElement));

                    NodeList empNameList = fstElmnt.getElementsByTagName("EmployeeName");
                    Element empNameElement = (Element) empNameList.item(0);
                    System.out.println("Employee Code: " + CommonMethod.getCharacterDataFromElement(empNameElement));
                    reportPojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement(empNameElement));

                    NodeList in = fstElmnt.getElementsByTagName("In1");
                    Element inElement = (Element) in.item(0);
                    System.out.println("In: " + CommonMethod.getCharacterDataFromElement(inElement));
                    reportPojo.setIn1("" + CommonMethod.getCharacterDataFromElement(inElement));

                    NodeList out = fstElmnt.getElementsByTagName("Out1");
                    Element outElement = (Element) out.item(0);
                    System.out.println("Out : " + CommonMethod.getCharacterDataFromElement(outElement));
                    reportPojo.setOut1("" + CommonMethod.getCharacterDataFromElement(outElement));

                    NodeList statusList = fstElmnt.getElementsByTagName("Status");
                    Element statusElement = (Element) statusList.item(0);
                    System.out.println("Status: " + CommonMethod.getCharacterDataFromElement(statusElement));
                    reportPojo.setStatus("" + CommonMethod.getCharacterDataFromElement(statusElement));

                    NodeList hoursList = fstElmnt.getElementsByTagName("HoursWorks");
                    Element hoursElement = (Element) hoursList.item(0);
                    System.out.println("Hr Work: " + CommonMethod.getCharacterDataFromElement(hoursElement));
                    reportPojo.setHoursWorks("" + CommonMethod.getCharacterDataFromElement(hoursElement));

                    // Rows are appended to mArrayList, which is also the source that the search
                    // filter reads from.
                    mArrayList.add(reportPojo);
                }

                System.out.println("mArrayListmArrayList" + mArrayList.size());
                // The adapter is bound to mArrayList itself, so the unfiltered list shows until
                // the user types.
                mlAdapter = new ListAdapter(mContext, R.layout.list_row_report, mArrayList);
                lvReport.setAdapter(mlAdapter);
            } else {
                Toasty.error(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Installs a thread policy that permits everything on the calling thread. doInBackground calls
     * it, so the policy applies to the worker thread.
     */
    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


}
