/*
 * Manages designation records against a SOAP web service. When the screen is created it fetches
 * the designation list if the device is online, and the save button posts a new designation name.
 * DesignationListAsync sends the stored login and user names to the DesignationList operation,
 * parses the returned XML string with DOM, and binds each row's Desig_Name to the ListView through
 * DesignationListAdapter. DailyAttendenceAsync sends the same two names plus the trimmed field
 * text to Insert_Designation, shows the server's reply, clears the field and then starts a fresh
 * DesignationListAsync so the list shows the insert. Both tasks share the pDialog and results
 * fields, and the server host is read from the PREF_USER_IP preference at each call.
 */
package com.TorleNex.realtime.masters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.DesignationListAdapter;
import com.TorleNex.realtime.data.DesignationPojo;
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

public class DesignationMasterActivity extends Activity implements View.OnClickListener {

    // ++++++++++++++ Variables Declaration ++++++++++++++++++++++++
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * The action is the namespace followed by the operation name, which is the form ASMX services
     * expect in the SOAPAction header.
     */
    private String SOAP_ACTION = "http://tempuri.org/DesignationList";
    private String USER_LOGIN_METHOD_NAME = "DesignationList";
    /**
     * Holds the last string produced by either background task; each task writes it on its worker
     * thread and returns it to onPostExecute.
     */
    private String results;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whichever dialog is current.
     */
    private ProgressDialog pDialog;
    private Button btnSave;
    private EditText etDesignation;
    private Context mContext;
    private DesignationListAsync mDesignationListAsync;
    private ArrayList<DesignationPojo> mArrayList;
    private ListView lvDesignation;

    /**
     * Row elements from the most recent list response, kept on the activity after parsing.
     */
    NodeList nodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designation_master);
        mContext = this;

        // Binds the views and also starts the first list fetch, so it must run after
        // setContentView has inflated the layout.
        getViewID();

    }

    /**
     * Public with a single View parameter, which is the shape Android needs for a handler named in
     * a layout's onClick attribute.
     */
    public void toBackDashboard(View view) {

        finish();

    }

    private void getViewID() {
        btnSave = (Button) findViewById(R.id.btn_save_designation_master);
        etDesignation = (EditText) findViewById(R.id.et_designation);

        btnSave.setOnClickListener(this);

        lvDesignation = (ListView) findViewById(R.id.des_list);

        // With no connection no request is made, so the list stays empty and no message is shown.
        if (CommonMethod.isOnline(mContext)) {
            mDesignationListAsync = new DesignationListAsync();
            mDesignationListAsync.execute("");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Validation runs first so an empty name never reaches the server; a valid click while
        // offline does nothing.
        if (isValidate()) {
            if (CommonMethod.isOnline(mContext)) {

                new DailyAttendenceAsync().execute("");
            }


        }
    }

    private boolean isValidate() {
        // Trimming first means whitespace-only input such as three spaces counts as empty.
        if (etDesignation.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Designation Name !", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Fetches all designations; the dialog blocks the screen from onPreExecute until onPostExecute
     * dismisses it.
     */
    class DesignationListAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DesignationMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the back key cannot close the dialog while the request is
            // running.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {


                // Both names come from shared preferences with an empty default, so a missing
                // preference is sent as an empty value rather than left out.
                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                /*

                 * calls the WebMethod */
                SoapObject request = new SoapObject(NAMESPACE,

                        USER_LOGIN_METHOD_NAME);


                PropertyInfo mPropertyInfo = new PropertyInfo();
                mPropertyInfo.setName("loginname");
                mPropertyInfo.setValue(loginName);
                mPropertyInfo.setType(String.class);
                request.addProperty(mPropertyInfo);

                PropertyInfo mPropertyInfo1 = new PropertyInfo();
                mPropertyInfo1.setName("username");
                mPropertyInfo1.setValue(userName);
                mPropertyInfo1.setType(String.class);
                request.addProperty(mPropertyInfo1);


                SoapSerializationEnvelope mEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                // Makes ksoap2 serialize parameters in the form a .NET ASMX service binds to its
                // method arguments.
                mEnvelope.dotNet = true;

                mEnvelope.setOutputSoapObject(request);

                String url = "http://" +
                        CommonMethod.getPrefsData(
                                DesignationMasterActivity.this,
                                Constants.PREF_USER_IP, "")
                        + "/android.asmx?op=DesignationList";

                HttpTransportSE mHttpTransport = new HttpTransportSE(url);

                mHttpTransport.call(SOAP_ACTION, mEnvelope);

                // This operation returns its XML as one string primitive, which is parsed later on
                // the UI thread.
                SoapPrimitive response = (SoapPrimitive) mEnvelope.getResponse();

                results = response.toString();

                Log.i("Designationdesignation", results);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing so the dialog closes even when the parse throws.
            pDialog.dismiss();
            if (s != null) {
                try {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(s));


                    // A new list for each response means a refresh replaces the rows instead of
                    // appending to them.
                    mArrayList = new ArrayList<>();

                    Document doc = documentBuilder.parse(inputSource);

                    nodes = doc.getElementsByTagName("sharad");

                    // When there are no rows, only a message is shown and the adapter already on
                    // the ListView is left as it was.
                    if (nodes.getLength() == 0) {

                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();

                    } else {

                        for (int i = 0; i < nodes.getLength(); i++) {

                            Element e = (Element) nodes.item(i);

                            DesignationPojo mDesignationPojo = new DesignationPojo();


                            // Each row takes the text of its first Desig_Name child; concatenating
                            // with an empty string turns the returned value into a String.
                            mDesignationPojo.setDesName("" +
                                    CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Desig_Name").item(0)));


                            mArrayList.add(mDesignationPojo);


                        }

                        // A new adapter is set on every load, replacing the previous one.
                        DesignationListAdapter mDesignationListAdapter = new DesignationListAdapter(mContext, R.layout.designationlist, mArrayList);
                        lvDesignation.setAdapter(mDesignationListAdapter);
                    }


                } catch (ParserConfigurationException | SAXException | IOException e) {
                    // Parse failures are only logged, leaving the list unchanged and showing no
                    // message.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Inserts the typed designation, then reloads the list once the server answers.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DesignationMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String[] param) {

            try {

                String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");

                String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

                // The field is read and trimmed here, so the value sent is whatever it holds when
                // the task runs.
                String designationName = etDesignation.getText().toString().trim();

                //Create request
                SoapObject request = new SoapObject(NAMESPACE, "Insert_Designation");
                //Property which holds input parameters

                PropertyInfo mPropertyInfo = new PropertyInfo();
                mPropertyInfo.setName("loginname");
                mPropertyInfo.setValue(loginName);
                mPropertyInfo.setType(String.class);
                request.addProperty(mPropertyInfo);

                PropertyInfo mPropertyInfo1 = new PropertyInfo();
                mPropertyInfo1.setName("username");
                mPropertyInfo1.setValue(userName);
                mPropertyInfo1.setType(String.class);
                request.addProperty(mPropertyInfo1);

                PropertyInfo desgin = new PropertyInfo();
                desgin.setName("Designation");
                desgin.setValue(designationName);
                desgin.setType(String.class);
                request.addProperty(desgin);

                //Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                //Web method call
                String url = "http://" +
                        CommonMethod.getPrefsData(
                                mContext,
                                Constants.PREF_USER_IP, "")
                        + "/android.asmx?op=Insert_Designation";

                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                // The action is built in the same namespace-plus-operation form as SOAP_ACTION.
                httpTransport.call(NAMESPACE + "Insert_Designation", envelope);

                // Unlike the list call, this response is a SoapObject, and its first property
                // carries the server's reply text.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.getProperty(0).toString().trim();

            } catch (Exception e) {

                // Null marks failure so onPostExecute shows the error toast instead of a reply.
                results = null;
                e.printStackTrace();

            }
            return results;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result == null) {
                Toasty.error(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shows results, which this task has just set to the same value as result.
            Toasty.success(getApplicationContext(),
                    results, Toast.LENGTH_LONG).show();
            System.out.println("RESULTS..... " + result);


            // Clearing the field before the reload leaves the form ready for the next entry.
            etDesignation.setText("");

            // Reloads so the newly inserted designation appears in the list.
            new DesignationListAsync().execute("");
        }
    }
}
