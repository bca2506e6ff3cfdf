/*
 * Shows the employee report for the date stored under "date_Daily" and lets the user filter it by
 * name. onCreate binds the list and search box and builds the SOAP endpoint from the stored server
 * address; onPostCreate then runs DailyAttendenceAsync if the device is online. The task calls
 * AllEmployee with the stored login name, user name and date. It parses each datarow element of
 * the returned XML into a ReportPojo in mArrayList and shows that list. afterTextChanged builds
 * filtered copies of mArrayList, so filtering only has rows to work on once the task has finished.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.EmployeeRecycleAdapter;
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

public class Employee_DetailsActivity extends Activity implements TextWatcher {
    private Context mContext;
    private RecyclerView lvReport;
    /**
     * Full result list; filtering builds separate lists and never removes from this one, so
     * clearing the search box restores every row.
     */
    private ArrayList<ReportPojo> mArrayList;
    EditText searchBox;
    NodeList nodes;
    /**
     * Written by doInBackground and returned from it; it starts null and keeps its previous value
     * when the call throws, so a failed first call returns null.
     */
    private String results = null;
    private String SOAP_ACTION, USER_LOGIN_METHOD_NAME;
    private ProgressDialog pDialog;
    public String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_employeedetails);
        mContext = this;
        getId();

    }

    @Override
    protected void onDestroy() {
        // The dialog exists only once the task has started, so the check covers the offline case;
        // dismissing here avoids leaking its window when the activity is destroyed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void exportReportInPdf(View view) {
        Toast.makeText(mContext, "Export", Toast.LENGTH_SHORT).show();

    }

    public void toBackDashboard(View view) {
      finish();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so getId has already built URL and set the method name and SOAP
        // action the task needs.
        if (CommonMethod.isOnline(mContext)) {
            DailyAttendenceAsync async = new DailyAttendenceAsync();
            async.execute("");
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    private void getId() {
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        lvReport.setLayoutManager(new LinearLayoutManager(mContext));
        mArrayList = new ArrayList<>();
        searchBox = (EditText)findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(this);

        // Built once from the stored server address; a later change to that preference does not
        // affect this screen.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=AllEmployee";
        SOAP_ACTION = "http://tempuri.org/AllEmployee";
        USER_LOGIN_METHOD_NAME = "AllEmployee";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        Log.i("beforeTextChanged", "Text-> " + s.toString());

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("onTextChanged", "Text-> " + s.toString());

    }

    /**
     * Two or more characters filter the list, an empty box reattaches the full list, and a single
     * character leaves whatever list is currently shown.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ArrayList<ReportPojo> filterList = new ArrayList<ReportPojo>();
        if(s.toString().length()>=2){
            for(int i =0;i<mArrayList.size();i++){
                String name = mArrayList.get(i).getEmployeeName().trim().toLowerCase();
                String text = s.toString().toLowerCase().trim();
                // Matching is case-insensitive containment; the length check also keeps the
                // substring call below in range.
                if(name.contains(text) && name.length()>=text.length()){

                    // names starting with the search text go to the top
                    if(text.equals(name.substring(0,text.length()))) {
                        filterList.add(0, mArrayList.get(i));
                    }else {
                        filterList.add( mArrayList.get(i));
                    }
                }
            }
            // A new adapter is attached on every qualifying keystroke rather than updating the
            // existing one.
            EmployeeRecycleAdapter   mlAdapter = new EmployeeRecycleAdapter(mContext, R.layout.list_employeedetails, filterList);
            lvReport.setAdapter(mlAdapter);
        }else if(s.toString().length()==0){
            EmployeeRecycleAdapter  mlAdapter = new EmployeeRecycleAdapter(mContext, R.layout.list_employeedetails, mArrayList);
            lvReport.setAdapter(mlAdapter);
        }
}


    class DailyAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /****** Progress Dialog *******/
            pDialog = new ProgressDialog(Employee_DetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            // The method name comes from getId. The call carries three string parameters, the last
            // being the date the previous screen stored under "date_Daily".
            SoapObject request = new SoapObject("http://tempuri.org/", USER_LOGIN_METHOD_NAME); //Set All Parameters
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

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("Date1");
            pi3.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
            pi3.setType(String.class);
            request.addProperty(pi3);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Enables ksoap2's .NET-compatible encoding, matching the .asmx endpoint in URL.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            try {
                transport.call(SOAP_ACTION, envelope);
                // The response is expected to be a single primitive holding XML text; any other
                // type throws a ClassCastException, which the catch below swallows like a network
                // error.
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                results = sa.toString();

            } catch (Exception exception) {
                exception.printStackTrace();
            }


            return results;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the result is checked, so it closes on success and failure alike.
            pDialog.dismiss();
            System.out.println("RESULTS..... " + s);
            // A null result means the call failed; a reply that parses but has no datarow elements
            // reaches the no-data toast instead.
            if (s != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        // reject DOCTYPE declarations to block external entities
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // parser does not support this feature
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));
                    Document doc = db.parse(is);

                    nodes = doc.getElementsByTagName("datarow");

                    if (nodes.getLength() == 0) {

                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);
                            ReportPojo reportPojo = new ReportPojo();
                            // Each field is read from the first child with that tag; prefixing ""
                            // turns whatever getCharacterDataFromElement returns into a String,
                            // and a null return becomes the text "null".
                            reportPojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpCode").item(0)));
                            reportPojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmployeeName").item(0)));
                            reportPojo.setIn1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("In1").item(0)));
                            reportPojo.setOut1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Out1").item(0)));
                            reportPojo.setStatus("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Status").item(0)));
                            reportPojo.setHoursWorks("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("HoursWorks").item(0)));
                            // Rows are appended; the task runs once per activity, so the list
                            // starts empty here.
                            mArrayList.add(reportPojo);
                        }
                    }
                    // The adapter is attached even when no rows were found, giving an empty list.
                    EmployeeRecycleAdapter    mlAdapter = new EmployeeRecycleAdapter(mContext, R.layout.list_employeedetails, mArrayList);
                    lvReport.setAdapter(mlAdapter);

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
}
