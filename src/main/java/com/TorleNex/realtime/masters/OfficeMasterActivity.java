/*
 * Creates office time policies and lists existing ones through SOAP calls to a server whose
 * address is read from preferences. On start, when online, OfficePolicyListAsyncTask fetches an
 * XML string of policies, parses it into OfficeTimePojo rows and binds them to the ListView. The
 * save button runs isValidate and then DailyAttendenceAsync, which sends the seven field values
 * plus the stored login and user names. On a non-null reply it shows the reply text, clears the
 * form and starts the list task again so the new policy appears. Both tasks share the pDialog and
 * results fields, and each replaces pDialog in onPreExecute before dismissing it in onPostExecute.
 */
package com.TorleNex.realtime.masters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.OfficeTimeListAdapter;
import com.TorleNex.realtime.data.OfficeTimePojo;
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

/**
 * Only the save button has a case in onClick; clicks on the time fields match no case and do
 * nothing.
 */
public class OfficeMasterActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private ProgressDialog pDialog;
    /**
     * Written by the background step of whichever task is running and then returned to that task's
     * onPostExecute.
     */
    private String results;
    private EditText etpolicyName, etEarlyDeparture, etLateArival, etMaxHurs, etPrasentHrs, etHalfdayHrs, etShortdayHrs;
    private ArrayList<OfficeTimePojo> mArrayList;
    private ListView lvoffice;
    /**
     * Set from the parsed list response and read right after it in the same onPostExecute.
     */
    NodeList nodes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_time_policy_master);
        mContext = this;
        getViewID();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        Button btnsave = (Button) findViewById(R.id.btn_save_office_time_master);
        etpolicyName =  findViewById(R.id.et_policy_name);
        etLateArival = (EditText) findViewById(R.id.et_late_arival_office);
        etEarlyDeparture = (EditText) findViewById(R.id.et_early_departure);
        etMaxHurs = (EditText) findViewById(R.id.et_maximam);
        etPrasentHrs = (EditText) findViewById(R.id.et_prasent_hrs);
        etHalfdayHrs = (EditText) findViewById(R.id.et_half_hrs);
        etShortdayHrs = (EditText) findViewById(R.id.et_short_day_hrs);
        btnsave.setOnClickListener(this);
        etLateArival.setOnClickListener(this);
        etEarlyDeparture.setOnClickListener(this);
        etMaxHurs.setOnClickListener(this);
        etPrasentHrs.setOnClickListener(this);
        etHalfdayHrs.setOnClickListener(this);
        etShortdayHrs.setOnClickListener(this);

        lvoffice = (ListView) findViewById(R.id.office_list);

        // Without a connection the list request is skipped and only a toast is shown, so the list
        // stays empty until a successful save reloads it.
        if (CommonMethod.isOnline(mContext)) {
            new OfficePolicyListAsyncTask().execute("");
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_office_time_master:
                // Validation runs first; if it passes but the device is offline, the click ends
                // with no message.
                if (isValidate() == true) {
                    if (CommonMethod.isOnline(mContext)) {
                        new DailyAttendenceAsync().execute("");

                    }
                }
                break;
        }
    }

    /**
     * Checks fields in form order and returns at the first empty one, so only one toast appears;
     * trim makes whitespace-only input count as empty. Example: name "Day", late arrival "  "
     * gives the late-arrival toast and false. The "00:00 Format" in the messages is not checked
     * here; any non-empty text passes.
     */
    private boolean isValidate() {
        if (etpolicyName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Policy Name !", Toast.LENGTH_LONG).show();
            return false;
        }  else if (etLateArival.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Enter Late Arrival Time 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        } else if (etEarlyDeparture.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Enter Early Departure Time 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        } else if (etMaxHurs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Enter Max Working Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        } else if (etPrasentHrs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Present Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        } else if (etHalfdayHrs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Halfday Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        } else if (etShortdayHrs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Shortday Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends a new office time policy to the server and reports the server's reply.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so back cannot dismiss it while the request is in
            // flight; it closes only in onPostExecute.
            pDialog = new ProgressDialog(OfficeMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Missing preferences fall back to empty strings, which are sent as-is.
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String usertname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                String policyName = etpolicyName.getText().toString().trim();
                String lateArrival = etLateArival.getText().toString().trim();
                String earlyDept = etEarlyDeparture.getText().toString().trim();
                String maxWorkHrs = etMaxHurs.getText().toString().trim();
                String presentHrs = etPrasentHrs.getText().toString().trim();
                String halfdHrs = etHalfdayHrs.getText().toString().trim();
                String shortdayHrs = etShortdayHrs.getText().toString().trim();
                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "Insert_OfficeTimePolicy";

                // Each PropertyInfo name must match a parameter name of the server method, and the
                // order of addProperty calls is the order of the elements in the request body.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyLoginName = new PropertyInfo();
                propertyLoginName.setName("loginname");
                propertyLoginName.setValue(loginname);
                propertyLoginName.setType(String.class);
                request.addProperty(propertyLoginName);

                PropertyInfo propertyUsername = new PropertyInfo();
                propertyUsername.setName("username");
                propertyUsername.setValue(usertname);
                propertyUsername.setType(String.class);
                request.addProperty(propertyUsername);

                PropertyInfo propertypolicyName = new PropertyInfo();
                propertypolicyName.setName("PolicyName");
                propertypolicyName.setValue(policyName);
                propertypolicyName.setType(String.class);
                request.addProperty(propertypolicyName);

                PropertyInfo propertyLateArrival = new PropertyInfo();
                propertyLateArrival.setName("LateArrival");
                propertyLateArrival.setValue(lateArrival);
                propertyLateArrival.setType(String.class);
                request.addProperty(propertyLateArrival);

                PropertyInfo propertyEarlyDept = new PropertyInfo();
                propertyEarlyDept.setName("EarlyDept");
                propertyEarlyDept.setValue(earlyDept);
                propertyEarlyDept.setType(String.class);
                request.addProperty(propertyEarlyDept);

                PropertyInfo propertyMaxworkingHrs = new PropertyInfo();
                propertyMaxworkingHrs.setName("MaxworkingHrs");
                propertyMaxworkingHrs.setValue(maxWorkHrs);
                propertyMaxworkingHrs.setType(String.class);
                request.addProperty(propertyMaxworkingHrs);

                PropertyInfo propertypresentHrs = new PropertyInfo();
                propertypresentHrs.setName("PresentHRs");
                propertypresentHrs.setValue(presentHrs);
                propertypresentHrs.setType(String.class);
                request.addProperty(propertypresentHrs);

                PropertyInfo propertyhalfalyHRs = new PropertyInfo();
                propertyhalfalyHRs.setName("HalfDayhrs");
                propertyhalfalyHRs.setValue(halfdHrs);
                propertyhalfalyHRs.setType(String.class);
                request.addProperty(propertyhalfalyHRs);

                PropertyInfo propertyshortLeaveHRs = new PropertyInfo();
                propertyshortLeaveHRs.setName("ShortDayHrs");
                propertyshortLeaveHRs.setValue(shortdayHrs);
                propertyshortLeaveHRs.setType(String.class);
                request.addProperty(propertyshortLeaveHRs);

                // SOAP 1.1 with dotNet set makes ksoap2 encode parameters the way .NET ASMX
                // services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The endpoint host comes from the stored address; with no stored address the URL
                // has no host and the call throws, which the catch turns into a null result.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=Insert_OfficeTimePolicy");
                androidHttpTransport.debug=true;
                // The SOAPAction header is the namespace followed by the method name.
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);

                // The reply is read as an object whose first property holds the message text; a
                // reply of any other shape fails the cast and also ends in the catch.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.getProperty(0).toString().trim();
            } catch (Exception e) {
                results = null;
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            // On failure the form keeps its values so the user can retry without retyping.
            if (results == null) {
                Toasty.error(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The toast shows whatever text the server sent back, and only after this are the
            // fields cleared.
            Toasty.success(getApplicationContext(), OfficeMasterActivity.this.results, Toast.LENGTH_LONG).show();
            System.out.println("RESULTS..... " + results);
            etpolicyName.setText("");
            etLateArival.setText("");
            etEarlyDeparture.setText("");
            etMaxHurs.setText("");
            etPrasentHrs.setText("");
            etHalfdayHrs.setText("");
            etShortdayHrs.setText("");
            // Reloading the list here makes the saved policy visible; its onPreExecute creates a
            // new dialog now that the previous one has been dismissed.
            new OfficePolicyListAsyncTask().execute("");
        }
    }
    /**
     * Fetches the existing office time policies for the stored login and user names and fills the
     * ListView.
     */
    private class OfficePolicyListAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OfficeMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // The same two preference keys as the insert call, each with an empty-string
                // default.
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String usertname = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "OfficeTimePolicyNameList";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo propertyLoginName = new PropertyInfo();
                propertyLoginName.setName("loginname");
                propertyLoginName.setValue(loginname);
                propertyLoginName.setType(String.class);
                request.addProperty(propertyLoginName);

                PropertyInfo propertyUserName = new PropertyInfo();
                propertyUserName.setName("username");
                propertyUserName.setValue(usertname);
                propertyUserName.setType(String.class);
                request.addProperty(propertyUserName);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Prints the request object to standard output before it is sent.
                System.out.println("My TAG" + request);
                // The endpoint is built the same way as for the insert call, from the stored
                // server address.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"+ CommonMethod.getPrefsData(OfficeMasterActivity.this, Constants.PREF_USER_IP,"")+"/android.asmx?op=OfficeTimePolicyNameList");
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);

                // This method replies with a primitive value whose text is an XML document; the
                // parsing happens on the UI thread in onPostExecute.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                results = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // A null result skips parsing and shows no message at all.
            if (s != null) {
                try {
                    DocumentBuilderFactory dbFacotry = DocumentBuilderFactory.newInstance();
                    // Do not expand entity references from the server response
                    dbFacotry.setExpandEntityReferences(false);
                    DocumentBuilder dBuilder = dbFacotry.newDocumentBuilder();
                    Document doc;
                    InputSource source = new InputSource();
                    source.setCharacterStream(new StringReader(s));
                    // The list is recreated before parsing, so each load replaces the rows instead
                    // of adding to them.
                    mArrayList = new ArrayList<>();
                    doc = dBuilder.parse(source);
                    // Every element with this tag is read below as one policy row.
                    nodes = doc.getElementsByTagName("sharad");
                } catch (ParserConfigurationException | SAXException | IOException e) {
                    // A parse error is only printed; the nodes check below then decides whether
                    // rows or the no-data toast are shown.
                    e.printStackTrace();
                }
                // No matching elements, or no node list at all, shows the no-data toast instead of
                // binding an adapter.
                if (nodes != null && nodes.getLength() != 0) {
                    for (int j = 0; j < nodes.getLength(); j++) {
                        Element element = (Element) nodes.item(j);
                        OfficeTimePojo officePojo = new OfficeTimePojo();
                        // Only the first child element with each tag name is read, and four fields
                        // are kept: name, late hour, early hour and present duration. Prefixing
                        // with "" turns whatever getCharacterDataFromElement returns into a
                        // String.
                        officePojo.setOfficeTimePolicyName("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("OfficeTimePolicyName").item(0)));
                        officePojo.setLateHour("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("LateHour").item(0)));
                        officePojo.setEarlyHour("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EarlyHour").item(0)));
                        officePojo.setPresentDuration("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("PresentDuration").item(0)));
                        mArrayList.add(officePojo);
                    }
                    // A new adapter over the freshly built list is set on each load, using
                    // R.layout.office for each row.
                    OfficeTimeListAdapter officeTimeListAdapter = new OfficeTimeListAdapter(mContext, R.layout.office, mArrayList);
                    lvoffice.setAdapter(officeTimeListAdapter);
                } else {
                    Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
