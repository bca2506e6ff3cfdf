/*
 * Fetches the daily temperature report for the date saved under "date_Daily" from a SOAP web
 * service on the host IP saved in preferences, and shows it in a list that can be filtered by
 * employee name. onCreate calls getId to wire the views and build the URL, action and method name;
 * onPostCreate then starts DailyAttendenceAsync if the device is online. The task shows a modal
 * progress dialog, sends loginname, username and Date1 off the UI thread, then parses the returned
 * string as XML on the UI thread. Each "sharad" element becomes a TemperaturePojo appended to
 * mArrayListTempreture, which both the initial adapter and the search filter read. onDestroy
 * dismisses the progress dialog if one was created.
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
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.TempretureAdapter;
import com.TorleNex.realtime.data.TemperaturePojo;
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

public class TemperatureReportActivity extends Activity implements TextWatcher {
    private static final String TAG = "TemperatureReportActivi";
    private ProgressDialog pDialog;
    private Context mContext;
    private RecyclerView lvReportTempreture;
    private TextView tvHeader;
    private ArrayList<TemperaturePojo> mArrayListTempreture;
    /**
     * Assigned in getId and read by doInBackground, so getId must run before the task starts.
     */
    public String URL = "";
    private String SOAP_ACTION, USER_LOGIN_METHOD_NAME;
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * Keeps the row elements from the most recent parse.
     */
    NodeList nodes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_temprature_report2);
        mContext = this;
        getId();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog so its window is not left attached after the activity goes
        // away, for example while the request is still running.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart, so the views and URL from getId are ready
        // before the task starts.
        if (CommonMethod.isOnline(mContext)) {
            new DailyAttendenceAsync().execute("");
        } else {
            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }


    }

    private void getId() {
        EditText inputSearch = (EditText) findViewById(R.id.searchBox);
        inputSearch.addTextChangedListener(this);
        mArrayListTempreture = new ArrayList<>();
        lvReportTempreture = (RecyclerView) findViewById(R.id.lv_report_tempreture);
        lvReportTempreture.setLayoutManager(new LinearLayoutManager(this));
        tvHeader = (TextView) findViewById(R.id.tv_nav);
        tvHeader.setText("Temperature Report " + CommonMethod.getPrefsData(mContext, "date_Daily", ""));
        // The host part is whatever IP string was saved in preferences; if none was saved, the
        // host is empty.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Daily_Temp_Report";
        SOAP_ACTION = "http://tempuri.org/Daily_Temp_Report";
        USER_LOGIN_METHOD_NAME = "Daily_Temp_Report";
    }

    public void exportReportInPdf(View view) {
        Toasty.success(mContext, "Export", Toast.LENGTH_LONG).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only logs; the list is filtered in afterTextChanged.
        Log.i("beforeTextChanged", "Text-> " + s.toString());


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        Log.i("onTextChanged", "Text-> " + s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any exception during filtering is printed, and the list keeps its current adapter.
        try {
            ArrayList<TemperaturePojo> tempArrayList = new ArrayList<>();
            // Filtering starts at two characters. A single character leaves the list as it is, and
            // clearing the box restores the full list.
            if (s.toString().length() >= 2) {
                // filter by employee name, names starting with the search text first
                for (int i = 0; i < mArrayListTempreture.size(); i++) {
                    String textName = mArrayListTempreture.get(i).getEmployeeName().toLowerCase().trim();
                    String searchValue = s.toString().toLowerCase().trim();
                    // Names containing the search text match. Those that also start with it are
                    // inserted at index 0, so prefix matches come first in reverse order, and the
                    // rest follow in original order. Searching "ab" over "abc", "xab", "abd" gives
                    // [abc], then [abc, xab], then [abd, abc, xab].
                    if (textName.contains(searchValue) && textName.length() >= searchValue.length()) {
                        String lowerCasesubString = textName.substring(0,
                                searchValue.length()).trim();
                        if (searchValue.equals(lowerCasesubString)) {
                            tempArrayList.add(0, mArrayListTempreture.get(i));
                        } else {
                            tempArrayList.add(mArrayListTempreture.get(i));
                        }
                    }
                }

                // A new adapter is built over a fresh list, so mArrayListTempreture itself is
                // never changed by filtering.
                lvReportTempreture.setAdapter(new TempretureAdapter(mContext, R.layout.layout_tempreture, tempArrayList));

            } else if (s.toString().length() == 0) {
                Log.e(TAG, "afterTextChanged: " + mArrayListTempreture);
                lvReportTempreture.setAdapter(new TempretureAdapter(mContext, R.layout.layout_tempreture, mArrayListTempreture));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private float convertCelciusToFahrenheit(float celciusValue) {

        // Standard Celsius-to-Fahrenheit formula; for example, 37 gives 37 × 9 / 5 + 32 = 98.6 (to
        // float precision).
        return (celciusValue * 9) / 5 + 32;
    }

    /**
     * An inner class, so it reads and writes the activity's pDialog, mContext, URL, SOAP_ACTION
     * and list fields directly.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the UI thread before the background work begins.
            pDialog = new ProgressDialog(TemperatureReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            // Set progressbar message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user can't dismiss the dialog while the request is running;
            // it closes only in onPostExecute or onDestroy.
            pDialog.setCancelable(false);

            // Show ProgressBar
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... s) {
            String userName = "";
            String loginName = "";
            String result = null;
            // Login name and user name come from preferences stored elsewhere; missing values are
            // sent as empty strings.
            loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            SoapObject requestBody = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
            //Use this to add parameters
            PropertyInfo info = new PropertyInfo();
            info.setName("loginname");
            info.setValue(loginName);
            info.setType(String.class);
            requestBody.addProperty(info);

            PropertyInfo info1 = new PropertyInfo();
            info1.setName("username");
            info1.setValue(userName);
            info1.setType(String.class);
            requestBody.addProperty(info1);

            PropertyInfo info2 = new PropertyInfo();
            info2.setName("Date1");
            info2.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
            info2.setType(String.class);
            requestBody.addProperty(info2);

            //Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 format the request the way .NET ASMX services expect.
            envelope.dotNet = true;    //needed for webservice

            envelope.setOutputSoapObject(requestBody);

            HttpTransportSE ht = new HttpTransportSE(URL);


            Log.e(TAG, "doInBackground: " + requestBody);
            try {
                // Any failure here, including a network error or a response that is not a
                // SoapPrimitive, is logged and leaves result null, which onPostExecute reports
                // with an error toast.
                ht.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Log.i("aaaaaaaaaa", String.valueOf(response));
                result = response.toString();

            } catch (Exception e) {
                Log.e(TAG, "doInBackground: " + e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            pDialog.dismiss();
            if (s != null) {
                try {

                    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = null;

                    builder = builderFactory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    // The response string is itself an XML document, so it is parsed a second time
                    // with a DOM parser.
                    inputSource.setCharacterStream(new StringReader(s));
                    Document doc = builder.parse(inputSource);

                    // Each "sharad" element is one report row; if there are none, the user gets a
                    // "no data" toast and no adapter is set.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Toasty.info(TemperatureReportActivity.this.getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();

                    } else {
                        for (int a = 0; a < nodes.getLength(); a++) {
                            Element element = (Element) nodes.item(a);

                            TemperaturePojo temperaturePojo = new TemperaturePojo();
                            // Each field is read from the first child element with that tag inside
                            // the row.
                            temperaturePojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Emp_x0020_Code").item(0)));
                            temperaturePojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Emp_x0020_Name").item(0)));
                            temperaturePojo.setDepartment("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Department").item(0)));
                            temperaturePojo.setPunchDate("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Punch_Date").item(0)));
                            temperaturePojo.setPunchTime("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Punch_Time").item(0)));
                            // Every "C" character is stripped before the number is parsed, so
                            // "37.5C" becomes "37.5".
                            String tempretureC = (CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Temp_In_Celsius").item(0))).replace("C", "");
                            Log.e(TAG, "onPostExecute:dfghjkl" + tempretureC);
                            convertCelciusToFahrenheit(Float.parseFloat(tempretureC));

                            temperaturePojo.setTemp_in_celsius(convertCelciusToFahrenheit(Float.parseFloat(tempretureC)) + " F");
                            temperaturePojo.setTemp_in_fahrenheit("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Temp_In_Fahrenheit").item(0)));
                            temperaturePojo.setTran_machine_row_punch_id("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Tran_MachineRawPunchid").item(0)));
                            temperaturePojo.setImageData("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("ImageData").item(0)));


                            // Rows are appended to the same list that the search filter reads.
                            mArrayListTempreture.add(temperaturePojo);
                        }
                        lvReportTempreture.setAdapter(new TempretureAdapter(mContext, R.layout.layout_tempreture, mArrayListTempreture));

                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached whenever doInBackground returned null, meaning the call or the response
                // cast failed.
                Toasty.error(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
