/*
 * Fetches and lists GPS attendance records for the employee name value and date saved in
 * preferences. onCreate binds the RecyclerView, builds the GpsReport SOAP endpoint from the stored
 * server address, and starts GpsAttendenceAsync when the device is online. The task sends the
 * stored login name, user name, "employee_list" value and "date_Daily" date, and returns the
 * response text or null on any failure. onPostExecute turns each datarow element into a
 * GPSReportPojo shown through GpsRecycleAdapter. onDestroy cancels the task, so AsyncTask calls
 * onCancelled instead of onPostExecute once the screen is closing.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.GpsRecycleAdapter;
import com.TorleNex.realtime.data.GPSReportPojo;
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

public class GpsAttendenceActivity extends Activity {

    private Context mContext;
    private RecyclerView lvReport;
    private ArrayList<GPSReportPojo> mArrayList;

    NodeList nodes;
    private String SOAP_ACTION, USER_LOGIN_METHOD_NAME;
    private ProgressDialog pDialog;
    private GpsRecycleAdapter mlAdapter;
    public String URL;
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * Kept so onDestroy can cancel the request; it stays null when the device was offline at
     * creation.
     */
    private GpsAttendenceAsync mDailyAttendenceAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listgps_report);
        mContext = this;
        // getId must run before the task starts, since it sets URL and the method name used in
        // doInBackground.
        getId();
        if (CommonMethod.isOnline(mContext)) {
            mDailyAttendenceAsync = new GpsAttendenceAsync();
            mDailyAttendenceAsync.execute("");
        } else {
            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDailyAttendenceAsync != null) {
            // A non-null task means execute ran, and execute calls onPreExecute on this thread
            // first, so pDialog is already set here.
            mDailyAttendenceAsync.cancel(true);
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void exportReportInPdf(View view) {
        Toasty.success(mContext, "Export", Toast.LENGTH_SHORT).show();
    }

    public void toBackDashboard(View view) {
    finish();
    }

    /**
     * Replaces the calling thread's StrictMode thread policy with one that permits every
     * operation.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void getId() {
        mArrayList = new ArrayList<>();
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        lvReport.setLayoutManager(new LinearLayoutManager(this));

        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GpsReport";
        SOAP_ACTION = "http://tempuri.org/GpsReport";
        USER_LOGIN_METHOD_NAME = "GpsReport";
    }

    private class GpsAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /****** Progress Dialog *******/
            pDialog = new ProgressDialog(GpsAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME); //Set All Parameters
            // Called from doInBackground, so the relaxed policy applies to the worker thread
            // running the request.
            enableStrictMode();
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

            // Parameter order: the two identity strings, then the employee name value and the date
            // saved by earlier screens.
            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("Employeename");
            pi3.setValue(CommonMethod.getPrefsData(mContext, "employee_list", ""));
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("Date1");
            pi4.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
            pi4.setType(String.class);
            request.addProperty(pi4);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            try {
                transport.call(SOAP_ACTION, envelope);
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                // Returning directly means any exception, including a response that is not a
                // SoapPrimitive, yields null and the error toast in onPostExecute.
                return sa.toString();

            } catch (Exception exception) {
                return null;
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the result is checked, so the dialog closes whether the call
            // succeeded or not.
            pDialog.dismiss();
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
                        Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);
                            GPSReportPojo reportPojo = new GPSReportPojo();
                            // The XML tags map onto the shared setters: Cardno to EmpCode, empname
                            // to EmployeeName, Time to In1 and Location to Out1.
                            reportPojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Cardno").item(0)));
                            reportPojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("empname").item(0)));
                            reportPojo.setIn1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Time").item(0)));
                            reportPojo.setOut1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Location").item(0)));
                            // Rows are appended; the task runs once per activity, so the list
                            // starts empty.
                            mArrayList.add(reportPojo);
                        }
                    }
                    // Attached even when no rows were found, so the list shows empty.
                    mlAdapter = new GpsRecycleAdapter(mContext, R.layout.list_row_gpsreport, mArrayList);
                    lvReport.setAdapter(mlAdapter);

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
