/*
 * Lets the user recover login details by corporate ID or by email through a SOAP "forgetpassword"
 * call, then shows the server's reply text as a toast. The radio listener stores the chosen button
 * label in radioButtonType and clears the other field. The button checks that a type is chosen and
 * that its field is filled before it starts ForgetPassowrd. That task blocks the screen with a
 * dialog, sends loginname, emailid and mode, and picks a toast style by matching the reply text.
 */
package com.TorleNex.realtime.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.TorleNex.realtime.R;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgetPasswordActivity extends Activity {

    ProgressDialog pDialog;
    Button btnForgetPassword;
    Context mContext;
    private RadioGroup radioGroup;
    private String results;
    EditText edtCorporateID = null;
    EditText edtEmailID = null;
    /**
     * The literal text "null" means no recovery type has been chosen yet. The click handler tests
     * for it.
     */
    String radioButtonType = "null";
    private String NAMESPACE1 = "http://tempuri.org/";

    private String URL = "http://backend.example/android.asmx";
    /**
     * Built in onCreate from the base URL plus "?op=" and the method name, so a request can only
     * be made after onCreate has run.
     */
    public String URL1 = "";
    private String SOAP_ACTION = "http://tempuri.org/forgetpassword";
    private String USER_LOGIN_METHOD_NAME1 = "forgetpassword";
    /**
     * Starts as a single space and is overwritten only on a corporate-ID request. An email request
     * still sends the last corporate value it held.
     */
    String edtCorprateData = " ";
    /**
     * Starts as a single space and is overwritten only on an email request.
     */
    String edtEmailIdData = " ";
    /**
     * 1 means recovery by corporate ID and 0 means recovery by email. It is sent as the "mode"
     * property.
     */
    int modeIs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_password);
        this.mContext = this;
        this.radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        this.URL1 = this.URL + "?op=" + this.USER_LOGIN_METHOD_NAME1;
        this.edtCorporateID = (EditText) findViewById(R.id.edtCorporateID);
        this.edtEmailID = (EditText) findViewById(R.id.edtEmailID);
        this.btnForgetPassword = (Button) findViewById(R.id.btnForgetPassword);
        // Runs before the listener is attached, so the screen opens with no selection and
        // radioButtonType stays "null".
        this.radioGroup.clearCheck();
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                ForgetPasswordActivity.this.edtEmailID.setError(null);
                ForgetPasswordActivity.this.edtCorporateID.setError(null);
                // Matching depends on the buttons' visible labels being "Corporate ID" or "Email
                // ID", ignoring case.
                ForgetPasswordActivity.this.radioButtonType = ((RadioButton) radioGroup.findViewById(i)).getText().toString();
                Log.i(getClass().getName(), "RADIO BUTTON IS " + ForgetPasswordActivity.this.radioButtonType);
                if (ForgetPasswordActivity.this.radioButtonType.equalsIgnoreCase("Corporate ID")) {
                    ForgetPasswordActivity.this.edtEmailID.setText("");
                } else if (ForgetPasswordActivity.this.radioButtonType.equalsIgnoreCase("Email ID")) {
                    ForgetPasswordActivity.this.edtCorporateID.setText("");
                }
            }
        });
        this.btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until a type is chosen.
                if (ForgetPasswordActivity.this.radioButtonType.equalsIgnoreCase("null")) {
                    Toasty.info(ForgetPasswordActivity.this.mContext, "Please first select forget type ", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(getClass().getName(), "VALUDSF " + ForgetPasswordActivity.this.edtCorporateID.getText());
                if (ForgetPasswordActivity.this.radioButtonType.equalsIgnoreCase("Corporate ID")) {
                    // An empty field for the chosen type shows an inline error and stops the
                    // request.
                    if (ForgetPasswordActivity.this.edtCorporateID.getText().toString().equals("")) {
                        ForgetPasswordActivity.this.edtCorporateID.setError("Please enter Corporate ID");
                        ForgetPasswordActivity.this.edtCorporateID.findFocus();
                        return;
                    } else {
                        // The string argument is never read by doInBackground.
                        new ForgetPassowrd().execute("");
                        return;
                    }
                } else if (ForgetPasswordActivity.this.radioButtonType.equalsIgnoreCase("Email ID")) {
                    if (ForgetPasswordActivity.this.edtEmailID.getText().toString().equals("")) {
                        ForgetPasswordActivity.this.edtEmailID.setError("Please enter Email ID");
                        ForgetPasswordActivity.this.edtEmailID.findFocus();
                        return;
                    } else {
                        new ForgetPassowrd().execute("");
                        return;
                    }
                }
            }
        });
    }

    class ForgetPassowrd extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            ForgetPasswordActivity.this.pDialog = new ProgressDialog(ForgetPasswordActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            ForgetPasswordActivity.this.pDialog.setMessage("Please wait...");
            ForgetPasswordActivity.this.pDialog.setIndeterminate(false);
            ForgetPasswordActivity.this.pDialog.setCancelable(false);
            ForgetPasswordActivity.this.pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Only the field for the chosen type is read. This also sets the mode sent to the
                // server.
                if (ForgetPasswordActivity.this.radioButtonType.equalsIgnoreCase("Corporate ID")) {
                    ForgetPasswordActivity.this.modeIs = 1;
                    ForgetPasswordActivity.this.edtCorprateData = ForgetPasswordActivity.this.edtCorporateID.getText().toString();
                } else if (ForgetPasswordActivity.this.radioButtonType.equalsIgnoreCase("Email ID")) {
                    ForgetPasswordActivity.this.modeIs = 0;
                    ForgetPasswordActivity.this.edtEmailIdData = ForgetPasswordActivity.this.edtEmailID.getText().toString();
                }
                // All three properties are always sent, and the field not in use keeps its
                // previous or default value.
                SoapObject soapObject = new SoapObject(ForgetPasswordActivity.this.NAMESPACE1, ForgetPasswordActivity.this.USER_LOGIN_METHOD_NAME1);
                PropertyInfo unamePI = new PropertyInfo();
                unamePI.setName("loginname");
                unamePI.setValue(ForgetPasswordActivity.this.edtCorprateData);
                unamePI.setType(String.class);
                soapObject.addProperty(unamePI);
                PropertyInfo emailpass = new PropertyInfo();
                emailpass.setName("emailid");
                emailpass.setValue(ForgetPasswordActivity.this.edtEmailIdData);
                emailpass.setType(String.class);
                soapObject.addProperty(emailpass);
                PropertyInfo mode = new PropertyInfo();
                mode.setName("mode");
                mode.setValue(Integer.valueOf(ForgetPasswordActivity.this.modeIs));
                mode.setType(String.class);
                soapObject.addProperty(mode);
                SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 serialise the request in the form that .NET ASMX services expect.
                envelop.dotNet = true;
                envelop.setOutputSoapObject(soapObject);
                Log.i(getClass().getName(), "LOGIN NAME " + ForgetPasswordActivity.this.edtCorprateData);
                Log.i(getClass().getName(), "EMAIL ID " + ForgetPasswordActivity.this.edtEmailIdData);
                Log.i(getClass().getName(), "MODE IS " + ForgetPasswordActivity.this.modeIs);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ForgetPasswordActivity.this.URL1);
                androidHttpTransport.debug = true;
                // This blocking network call runs on the task's background thread. SOAP_ACTION is
                // sent as the request's action header.
                androidHttpTransport.call(ForgetPasswordActivity.this.SOAP_ACTION, envelop);
                // A reply that is not a simple value, or a SOAP fault, throws here and ends in the
                // catch block below.
                SoapPrimitive response = (SoapPrimitive) envelop.getResponse();
                ForgetPasswordActivity.this.results = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // A null result tells onPostExecute that the call failed.
                ForgetPasswordActivity.this.results = null;
                Log.i(getClass().getName(), "EXCEPTION IS " + e.toString());
            }
            return ForgetPasswordActivity.this.results;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // The dialog is closed first, so it disappears whatever the outcome.
            ForgetPasswordActivity.this.pDialog.dismiss();
            try {
                // When the call failed, results is null and this trim throws, so the catch block
                // shows the generic error toast.
                if (results.trim().equalsIgnoreCase("This Corporate Id not Found In Our Database")) {
                    Toasty.error(ForgetPasswordActivity.this.getApplicationContext(), "" + results, Toast.LENGTH_LONG).show();
                } else if (results.trim().equalsIgnoreCase("Your Login Details send your email Please check your email")) {
                    // Only this exact reply text, ignoring case and surrounding spaces, gets the
                    // success style.
                    Toasty.success(ForgetPasswordActivity.this.getApplicationContext(), "" + results, Toast.LENGTH_LONG).show();
                } else if (results.equalsIgnoreCase("This Email Address Found In Our Database")) {
                    Toasty.error(ForgetPasswordActivity.this.getApplicationContext(), "" + results, Toast.LENGTH_LONG).show();
                } else {
                    // Any reply that matches none of the known texts is still shown, in the error
                    // style.
                    Toasty.error(ForgetPasswordActivity.this.getApplicationContext(), "" + results, Toast.LENGTH_LONG).show();
                }
                System.out.println("RESULTS..... " + results);
            } catch (Exception e) {
                e.printStackTrace();
                Toasty.error(ForgetPasswordActivity.this.getApplicationContext(), "Error Occur While Sign Up. ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
