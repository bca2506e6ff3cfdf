/*
 * Collects seven company and account fields, rejects any that are blank, and checks the email
 * against a pattern. When the device is online, it runs DailyAttendenceAsync to post a SOAP 1.1
 * SignUp request to URL1. The background step and the post-execute step share the response1 and
 * results fields: response1 is set to null on any failure, and otherwise holds the server reply.
 * That reply drives the user feedback. The form is cleared and the screen closed only when the
 * server's message is "Account Create Successfully", compared without case.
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
import android.widget.EditText;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SignupActivity extends Activity implements View.OnClickListener {

    private EditText etCompanyName, etCompanyAddress, etEmail, etPhone, etLoginNameSignup,  etUserNameSignup, etPasswordSignup;
    private Context mContext;

    public String URL1 = "";
    private String regEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Namespace and method name together form the request element; SOAP_ACTION1 is the same pair
     * joined, sent as the SOAPAction of the call.
     */
    private String NAMESPACE1 = "http://tempuri.org/";
    private String SOAP_ACTION1 = "http://tempuri.org/SignUp";
    private String USER_LOGIN_METHOD_NAME1 = "SignUp";
    private ProgressDialog pDialog;
    /**
     * A null value tells onPostExecute the call failed; any non-null value is read for its first
     * property.
     */
    private SoapObject response1;
    /**
     * Returned from doInBackground, but onPostExecute decides from response1, not from this
     * string.
     */
    private String results;

    private String strEmailAddress;
    private DailyAttendenceAsync mDailyAttendenceAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signup);

        mContext = this;

        getViewID();

        URL1 = "http://service.example:93/android.asmx?op=SignUp";

    }

    /**
     * Only the signup button is wired to this activity's click handler, so it is the only id the
     * switch in onClick needs to handle.
     */
    private void getViewID() {

        etCompanyName = findViewById(R.id.et_company_name);
        etCompanyAddress = findViewById(R.id.et_company_address);
        etEmail = findViewById(R.id.et_email);
        etPhone = findViewById(R.id.et_phone);
        etUserNameSignup = findViewById(R.id.et_user_name_signup);
        etPasswordSignup = findViewById(R.id.et_password_signup);
        etLoginNameSignup = findViewById(R.id.et_login_name_signup);

        findViewById(R.id.btn_signup).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        Matcher matcher;

        switch (v.getId()) {

            case R.id.btn_signup:

                // Runs the blank checks first; the pattern test below runs only once every field
                // has text.
                if(isValidate()) {

                    strEmailAddress = etEmail.getText().toString().trim();
                    Pattern pattern = Pattern.compile(regEx);
                    matcher = pattern.matcher(strEmailAddress);

                    if (strEmailAddress.length() == 0) {
                        etEmail.setError("Can't Be Blank");

                    }else if (matcher.matches()) {

                        // When offline, the click ends here with no message and no request.
                        if (CommonMethod.isOnline(mContext)) {                            // do network operation here

                            mDailyAttendenceAsync = new DailyAttendenceAsync();
                            // The "" argument is ignored by doInBackground, which reads the fields
                            // directly.
                            mDailyAttendenceAsync.execute("");

                        }

                    } else {
                        Toasty.error(v.getContext(), "" + strEmailAddress + " is Invalid. Please Enter Valid Email-Id", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

        }

    }
    /**
     * Checks the fields in form order and stops at the first one that is empty after trimming,
     * showing a toast for it. Whitespace-only input counts as empty. Returns true only when all
     * seven fields have text.
     */
    private boolean isValidate() {

        if (etCompanyName.getText().toString().trim().length() == 0) {

            Toasty.info(mContext, "Please Enter Company Name!", Toast.LENGTH_LONG).show();
            return false;

        }else if (etCompanyAddress.getText().toString().trim().length() == 0) {

            Toasty.info(mContext, "Please Enter Company Address!", Toast.LENGTH_LONG).show();
            return false;

        }
       else if (etEmail.getText().toString().trim().length() == 0) {

            Toasty.info(mContext, "Please Enter Email !", Toast.LENGTH_LONG).show();
            return false;

        } else if (etPhone.getText().toString().trim().length() == 0) {

            Toasty.info(mContext, "Please Enter Phone !", Toast.LENGTH_LONG).show();
            return false;

        }else if (etLoginNameSignup.getText().toString().trim().length() == 0) {

            Toasty.info(mContext, "Please Enter Login Name !", Toast.LENGTH_LONG).show();
            return false;

        }
        else if (etUserNameSignup.getText().toString().trim().length() == 0) {

            Toasty.info(mContext, "Please Enter User Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        else if (etPasswordSignup.getText().toString().trim().length() == 0) {

            Toasty.info(mContext, "Please Enter Password !", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * An inner class, so it reads this activity's EditTexts and writes its response1 and results
     * fields.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the request runs; only
            // onPostExecute closes it.
            pDialog = new ProgressDialog(SignupActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Trimmed the same way isValidate checked them, so none of these is empty.
                String CompnayName = etCompanyName.getText().toString().trim();
                String address = etCompanyAddress.getText().toString().trim();
                String Email = etEmail.getText().toString().trim();
                String Phone = etPhone.getText().toString().trim();
                String loginname = etLoginNameSignup.getText().toString().trim();
                String username = etUserNameSignup.getText().toString().trim();
                String password = etPasswordSignup.getText().toString().trim();

                // Every field except the password is logged.
                Log.e("CompnayName", CompnayName);
                Log.e("address", address);
                Log.e("Email", Email);
                Log.e("Phone", Phone);
                Log.e("loginname", loginname);
                Log.e("username", username);


                Log.e("URL IS", URL1);
                // Properties are added as named strings; each name must match the service's
                // parameter name exactly, including the spelling "CompnayName".
                SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);
                PropertyInfo addpropertyObject;

                addpropertyObject = new PropertyInfo();
                addpropertyObject.setName("CompnayName");
                addpropertyObject.setValue(CompnayName);
                addpropertyObject.setType(String.class);
                request.addProperty(addpropertyObject);


                addpropertyObject = new PropertyInfo();
                addpropertyObject.setName("address");
                addpropertyObject.setValue(address);
                addpropertyObject.setType(String.class);
                request.addProperty(addpropertyObject);


                addpropertyObject = new PropertyInfo();
                addpropertyObject.setName("Email");
                addpropertyObject.setValue(Email);
                addpropertyObject.setType(String.class);
                request.addProperty(addpropertyObject);

                addpropertyObject = new PropertyInfo();
                addpropertyObject.setName("Phone");
                addpropertyObject.setValue(Phone);
                addpropertyObject.setType(String.class);
                request.addProperty(addpropertyObject);

                addpropertyObject = new PropertyInfo();
                addpropertyObject.setName("loginname");
                addpropertyObject.setValue(loginname);
                addpropertyObject.setType(String.class);
                request.addProperty(addpropertyObject);

                addpropertyObject = new PropertyInfo();
                addpropertyObject.setName("username");
                addpropertyObject.setValue(username);
                addpropertyObject.setType(String.class);
                request.addProperty(addpropertyObject);

                addpropertyObject = new PropertyInfo();
                addpropertyObject.setName("password");
                addpropertyObject.setValue(password);
                addpropertyObject.setType(String.class);
                request.addProperty(addpropertyObject);

                //envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Formats the envelope the way ASP.NET ASMX services expect, so the server can
                // bind the named parameters.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                // Keeps the raw request and response dumps on the transport for inspection.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION1, envelope);
                // If the body holds something other than a SoapObject, the cast throws and is
                // handled as a failure below.
                response1 = (SoapObject) envelope.getResponse();
                results = response1.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // Any network, parsing or cast error ends here. Clearing response1 makes
                // onPostExecute show the generic error. results keeps whatever it held before.
                response1 = null;
                Log.i(getClass().getName(), "EXCEPTION IS " + e.toString());
            }

            return results;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (response1 != null && !response1.toString().equalsIgnoreCase("")) {

                // The server's message text is read from the first property of the reply.
                String dataInfo = response1.getProperty(0).toString();
                Log.i(getClass().getName(), "DATA PROCESS" + dataInfo);

                // The message is shown as a success toast whatever it says, including the
                // duplicate case.
                Toasty.success(SignupActivity.this, "" + dataInfo.trim(), Toast.LENGTH_SHORT).show();
                // On a duplicate, the form is left filled so the user can change the email or user
                // id.
                if (dataInfo.equalsIgnoreCase("This Email or UserId Already Exist")) {

                } else if (dataInfo.equalsIgnoreCase("Account Create Successfully")) {

                    etCompanyName.setText("");
                    etCompanyAddress.setText("");
                    etEmail.setText("");
                    etPhone.setText("");
                    etLoginNameSignup.setText("");
                    etUserNameSignup.setText("");
                    etPasswordSignup.setText("");

                    // Fields are cleared before closing, so nothing stays in the views.
                    finish();

                }

            } else {
                // Reached when the call failed or the reply was empty.
                Toasty.error(SignupActivity.this, "" + getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }

        }
    }

}
