/*
 * Collects a corporate ID, user name and password, picks a server host from a mode string, and
 * sends a SOAP Login call off the main thread. onCreateView wires the views and sets the mode to
 * "online". When the login button is clicked, onClick copies the trimmed inputs into shared fields
 * and stores the host and option flag in preferences. It then validates the inputs, checks
 * connectivity and starts Loadlogindata. The task reads the host back from preferences to build
 * the endpoint, and reads the response properties by position. Based on them it opens the admin or
 * employee dashboard, after saving the credentials and server flags to preferences.
 */
package com.TorleNex.realtime.RegisterNewUI.SignupTabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RegisterNewUI.ForgetPasswordFragment;
import com.TorleNex.realtime.RegisterNewUI.SignupFragment;
import com.TorleNex.realtime.dashboard.admin.AdminBoardActivity;
import com.TorleNex.realtime.dashboard.user.UserBoardActivity;
import com.TorleNex.realtime.registration.DomainAdapter;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginCorporateID extends Fragment implements View.OnClickListener {
    View view;
    String currentVersion, optionCode;
    SharedPreferences pref;
    Spinner spin;
    TextInputLayout text_input_corprate_id, text_input_domain, text_input_user_name, text_input_password;
    private EditText etLoginName, etDomain, etUserName, etPassword;
    private Context mContext;
    /**
     * Set in onClick on the UI thread just before the task starts, then read by
     * Loadlogindata.doInBackground, so they must be filled before execute is called.
     */
    private String loginUser, username, password, data;
    private ProgressDialog pDialog;
    /**
     * Fixed corporate ID written into the login-name field in the "other" mode, so the corporate
     * ID check in isValidate passes even though that field plays no role there.
     */
    private final String LoginNameText = "5550100000";
    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * The SOAP action header for the Login operation; the method name below is also appended as
     * the op query parameter of the endpoint URL.
     */
    private final String SOAP_ACTION = "http://tempuri.org/Login";
    private final String USER_LOGIN_METHOD_NAME = "Login";
    private AppCompatCheckBox checkbox;
    Loadlogindata mLoadlogindata;
    public String URL1 = "";

    /**
     * Labels given to the two DomainAdapter instances built in onCreateView.
     */
    String Option[] = new String[]{"PrimaryServer", "Other"};
    String Option2[] = new String[]{"RegionalServer", "Other"};
    /**
     * Selects which host onClick stores: "online", "freeonline", "realtimedubai" or "other".
     * onCreateView sets it to "online" before any click.
     */
    private String flag = " ";
    private String TAG = "LoginActivity.java";
    String userIp;
    TextView other, tv_forget_password;

    public static LoginCorporateID newInstance() {
        LoginCorporateID fragment = new LoginCorporateID();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_signup_corprate_i_d, container, false);
        // The application context is used only for the log line below; it is then replaced with
        // the activity, which the toasts and preference calls use.
        mContext = getActivity().getApplicationContext();
        tv_forget_password = view.findViewById(R.id.tv_forget_password);
        // The "ah_firebase" preferences file; onPostExecute writes "logintype" into it after a
        // response with a user type.
        pref = getActivity().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

        tv_forget_password.setOnClickListener(this);
        Log.i(getClass().getName(), "mcontext is" + mContext.toString());
        mContext = getActivity();
        checkbox = (AppCompatCheckBox) view.findViewById(R.id.show_pasword);
        // Unchecked masks the password and checked shows plain text. The listener uses etPassword,
        // which is assigned further down; that works because the listener can only fire after
        // onCreateView has returned.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    // hide password
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        etLoginName = (EditText) view.findViewById(R.id.et_login_name);
        etDomain = (EditText) view.findViewById(R.id.et_Domain);
        etUserName = (EditText) view.findViewById(R.id.et_user_name);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        text_input_corprate_id = view.findViewById(R.id.text_input_corprate_id);
        text_input_domain = view.findViewById(R.id.text_input_domain);
        text_input_user_name = view.findViewById(R.id.text_input_user_name);
        other = view.findViewById(R.id.other);
        view.findViewById(R.id.btn_login).setOnClickListener(this);

        spin = (Spinner) view.findViewById(R.id.spinner1);
        DomainAdapter adapter = new DomainAdapter(getActivity(), Option);
        DomainAdapter adapter2 = new DomainAdapter(getActivity(), Option2);
        optionCode = "1";

        other.setOnClickListener(this);


        // Default mode: the custom-domain field is hidden, the corporate ID field is shown, and
        // flag is set so that login uses the built-in primary host.
        etDomain.setVisibility(View.GONE);
        text_input_domain.setVisibility(View.GONE);
        etLoginName.setVisibility(View.VISIBLE);
        text_input_corprate_id.setVisibility(View.VISIBLE);
        flag = "online";

        // Prefills the corporate ID saved by the last successful admin or employee login, or
        // leaves the field empty.
        etLoginName.setText(CommonMethod.getPrefsData(mContext, Constants.PREF_USER_Corporateid, ""));
        CommonMethod.getPrefsData(getActivity(), Constants.OTHER_OPTION, "0");

        return view;
    }

    /**
     * Swaps the registration_fragment container with a slide animation and adds to the back stack,
     * using the manager that holds this fragment.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.registration_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }
    /**
     * Same replacement, but through the activity's support manager and with no animation.
     */
    public void replaceFragmentt(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.registration_fragment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signup:
                replaceFragment(new SignupFragment());
                break;
            case R.id.btn_login:
                // These three fields are the values the background task sends; they are captured
                // here, before validation.
                loginUser = etLoginName.getText().toString().trim();
                username = etUserName.getText().toString().trim();
                password = etPassword.getText().toString().trim();

                // Clears the stored user type and account status before each attempt, so values
                // from an earlier login don't survive a failed one.
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");

                // Each mode stores its host in PREF_USER_IP, which doInBackground reads to build
                // the URL. OTHER_OPTION is set to "0" for a built-in host and "1" for a host typed
                // by the user.
                if (flag.contentEquals("online")) {
                    userIp = "service-primary.example:93";

                    Log.e(TAG, "IN ONLINE" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");

                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                } else if (flag.contentEquals("freeonline")) {
                    userIp  = "service-free.example";
                    Log.e(TAG, "IN FREE ONLINE" + userIp);
                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");

                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                    Toasty.info(getActivity().getApplicationContext(),
                            userIp.toLowerCase(), Toast.LENGTH_LONG).show();
                }

                else if (flag.equals("realtimedubai")) {
                    userIp = "service-regional.example";
                    Log.e(TAG, "IN REGIONAL" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");

                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                } else if (flag.equalsIgnoreCase("other")) {
                    // In the "other" mode the corporate ID is overwritten with the fixed value,
                    // and the host comes from the domain field exactly as typed.
                    etLoginName.setText(LoginNameText);

                    userIp = etDomain.getText().toString().trim();
                    Log.e(TAG, "IN OTHER" + userIp);
                    Log.i("gggggggggggggg",  userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "1");

                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                }


                // The task starts only if all three fields are non-empty and the device is online;
                // otherwise the user gets a toast and no request is sent.
                if (isValidate()) {


                    if (CommonMethod.isOnline(mContext)) {

                        mLoadlogindata = new Loadlogindata();
                        mLoadlogindata.execute("");
                    } else {
                        Toasty.warning(getActivity().getApplicationContext(),
                                "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_forget_password:
                replaceFragmentt(new ForgetPasswordFragment());
                break;
            default:
                break;

        }
    }

    /**
     * Checks the corporate ID, then the user name, then the password, after trimming, and stops at
     * the first empty one with a toast naming it. For example, a user name of "   " fails, and the
     * password is then not checked.
     */
    private Boolean isValidate() {
        if (etLoginName.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Corporate ID !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etUserName.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter User Name !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPassword.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Password !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog, doInBackground returns the SOAP
     * response or null, and onPostExecute dismisses the dialog and acts on the result. The string
     * fields hold response properties by position.
     */
    private class Loadlogindata extends AsyncTask<String, String, SoapObject> {
        String strSt, StrManulPunch, strType, strStatus, strgeofacing;

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected SoapObject doInBackground(String... args) {

            try {
                // The request carries three string properties in this order: loginname, username
                // and pwd.
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginUser);
                pi.setType(String.class);
                request.addProperty(pi);

                pi = new PropertyInfo();
                pi.setName("username");
                pi.setValue(username);
                pi.setType(String.class);
                request.addProperty(pi);

                pi = new PropertyInfo();
                pi.setName("pwd");
                pi.setValue(password);
                pi.setType(String.class);
                request.addProperty(pi);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 serialize the envelope the way .NET web services
                // expect.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);

                String Url_realtime = CommonMethod.getPrefsData(getActivity().getBaseContext(),
                        Constants.PREF_USER_IP, "");
                HttpTransportSE transport = new HttpTransportSE(
                        "http://" + Url_realtime + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
                Log.e(TAG, "cdcsssssshttp://" + Url_realtime + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
                transport.debug = true;
                transport.call(SOAP_ACTION, soapEnvelope);

                Log.i("AccountSftatus : ", loginUser + " , " + username + " , " + "http://" + Url_realtime + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
                // The response is cast to SoapObject; if the cast or the call fails, the exception
                // is caught below and null is returned.
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                return response;

            } catch (RuntimeException fault) {
                Log.e(TAG, "EXECPTION  " + fault.toString());
                return null;
            } catch (Exception fault) {
                Log.e(TAG, "EXECPTION  " + fault.toString());
                return null;
            }
        }

        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            try {
                // The dialog is dismissed first so it closes whichever branch follows.
                pDialog.dismiss();

                System.out.println("Responsee" + response);
                Log.i(getClass().getName(), "RESPONSE " + response);
                // A response whose first property is null gets a credentials toast, but processing
                // continues, so a later branch may show another message.
                if(response != null && response.getProperty(0) == null)
                {
                    Toasty.error(mContext, "Please check your login credentials.", Toast.LENGTH_SHORT).show();
                }

                if (response != null) {
                    // Property 0 is a status text; only the expiry message is acted on, with a
                    // plain toast, and login still continues with the remaining properties.
                    if (response.getProperty(0) != null) {
                        strStatus = response.getProperty(0).toString();
                        Log.e(TAG, "STRING STATUS " + strStatus);
                        if (strStatus.equalsIgnoreCase("Your Account Is Expire Please Renew")) {
                            Toast.makeText(mContext, "Your Account Is Expire Please Renew", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Property 2 is saved, trimmed, as the display name; property 3 is kept for
                    // the admin branch as the manual-punch flag.
                    if (response.getProperty(2) != null) {
                        strSt = response.getProperty(2).toString();
                        Log.e(TAG, "STRING ST " + strSt);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, strSt.trim());
                    }

                    if (response.getProperty(3) != null) {
                        StrManulPunch = response.getProperty(3).toString();
                        Log.e(TAG, "STRING MANUL PUNCH " + StrManulPunch);
                    }

                    Log.e(TAG, "RESULLTT " + response.getProperty(1));
                    // Property 1 is the user type. "logintype" is saved as "online" before the
                    // type is checked, so a "no" answer stores it as well.
                    if (response.getProperty(1) != null) {
                        SharedPreferences.Editor e = pref.edit();
                        e.putString("logintype", "online");
                        e.apply();
                        strType = response.getProperty(1).toString();

                        // Admin: saves the type, the login name, the user name, the password, the
                        // manual-punch flag and the corporate ID. It then opens the admin board
                        // with CLEAR_TOP and finishes the hosting activity, so Back does not
                        // return here.
                        if (strType.equalsIgnoreCase("admin")) {

                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(mContext, AdminBoardActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, StrManulPunch);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_Corporateid, etLoginName.getText().toString());

                            startActivity(intent1);
                            getActivity().finish();
                        } else if (strType.equalsIgnoreCase("Emp")) {
                            strgeofacing = response.getProperty(5).toString();
                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(mContext, UserBoardActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_Corporateid, etLoginName.getText().toString());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_Userallowgeofacing, strgeofacing);

                            startActivity(intent1);
                            getActivity().finish();
                        } else if (strType.equalsIgnoreCase("no")) {
                            Toasty.error(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null response comes from any failure in doInBackground, and it is shown
                    // the same way as rejected credentials.
                    Toasty.error(getActivity(), "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ee) {
                Log.i(getClass().getName(), "easdfhdlfkajsd " + ee.toString());
            }

        }
    }


}
