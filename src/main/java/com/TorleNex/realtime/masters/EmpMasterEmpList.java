/*
 * Loads the employee list from the EmployeeList SOAP operation each time the screen starts and
 * turns it into EmployeePojo objects. EmployeeListAsynkTask shows a blocking progress dialog,
 * sends the stored login and user names from a background thread, and returns the response string,
 * or null on any failure. onPostExecute parses that string with DOM, shows a message when no rows
 * are found, and otherwise collects each row's EmpName, CardNo and EmpCode into mArrayList. The
 * dialog and the list are activity fields, so each new task replaces both.
 */
package com.TorleNex.realtime.masters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.EmployeePojo;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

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

public class EmpMasterEmpList extends AppCompatActivity {
    /**
     * Set in onCreate, which runs before onStart, so it is ready when the task needs it for the
     * dialog and the preferences.
     */
    Context context;
    List<EmployeePojo> mArrayList;

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_master_list);
         context=this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the list is fetched again on
        // every return, not only on first creation.
        new EmployeeListAsynkTask().execute();
    }

    private class EmployeeListAsynkTask extends AsyncTask<String,String,String>{
        /**
         * Assigned in onPreExecute, which runs before doInBackground, so it is set before the
         * transport uses it.
         */
        String URL;

        /**
         * A field of each task instance, so it starts null on every run.
         */
        NodeList nodes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

             URL ="http://attendance-server.example/android.asmx?op=EmployeeList";
            // Built from the activity context so the dialog can attach to the activity's window.
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // Both names default to empty when absent from preferences, so an empty value is
                // sent rather than the call being skipped.
                String loginName = CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(context, Constants.PREF_USER_NAME, "");


                SoapObject soapRequest = new SoapObject("http://tempuri.org/", "EmployeeList");

                PropertyInfo mPropertyInfo = new PropertyInfo();
                mPropertyInfo.setName("loginname");
                mPropertyInfo.setValue(loginName);
                mPropertyInfo.setType(String.class);
                soapRequest.addProperty(mPropertyInfo);

                PropertyInfo mPropertyInfo1 = new PropertyInfo();
                mPropertyInfo1.setName("username");
                mPropertyInfo1.setValue(userName);
                mPropertyInfo1.setType(String.class);
                soapRequest.addProperty(mPropertyInfo1);



                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 serialize parameters in the form a .NET ASMX service binds to its
                // method arguments.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(soapRequest);
                System.out.println("My TAG" + soapRequest);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call("http://tempuri.org/EmployeeList", soapEnvelope);
                // get the response
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                // Returning inside the try means the null at the end is reached only after an
                // exception.
                return response.toString();
            } catch (Exception e) {

                // The exception is only logged; the task then returns null.
                Log.i("EmpMasterEmpList", String.valueOf(e));
            }



            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("EmpMasterEmpList",String.valueOf(s));
            // Dismissed before parsing so the dialog closes whatever the parse does.
            pDialog.dismiss();
            if (s != null) {
                try {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(s));


                    // A new list for each response, so a refetch replaces the earlier rows.
                    mArrayList = new ArrayList<>();

                    Document doc = documentBuilder.parse(inputSource);

                    nodes = doc.getElementsByTagName("sharad");

                } catch (ParserConfigurationException | SAXException | IOException e) {
                    e.printStackTrace();
                }
                // nodes stays null when the response could not be parsed
                if (nodes == null || nodes.getLength() == 0) {

                    // A parse failure and a response with zero rows both end in this same message.
                    Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();

                } else {

                    for (int i = 0; i < nodes.getLength(); i++) {

                        Element e = (Element) nodes.item(i);

                        EmployeePojo mEmployeePojo = new EmployeePojo();


                        // Each field takes the text of the first matching child element;
                        // concatenating with an empty string turns the returned value into a
                        // String.
                        mEmployeePojo.setEmpName("" +
                                CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpName").item(0)));


                        mEmployeePojo.setCardNo("" +
                                CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CardNo").item(0)));

                        mEmployeePojo.setEmpCode("" +
                                CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpCode").item(0)));

                        // Rows are kept in the same order as they appear in the response.
                        mArrayList.add(mEmployeePojo);


                    }
                }

            }
            else {
                // A null response means the call failed; it is only printed, and no message is
                // shown.
                System.out.println("Server Response is null");
            }


        }


    }
}
