/*
 * Drives a two-step SOAP sign-in screen. The user first enters a mobile number and taps proceed.
 * checkMobile posts that number to a fixed mobile-login endpoint and, on a status of "1", swaps
 * the view to the corporate ID, user name and password form with the returned corporate ID filled
 * in. Tapping sign in then picks a server host from the flag field, stores it in preferences,
 * validates the form and runs Loadlogindata. That task posts the credentials to the stored host
 * and, by the returned user type, saves session preferences and opens the admin or user dashboard.
 * The three AsyncTasks share the pDialog field, and they read credential fields and views that
 * onClick sets on the UI thread.
 */
package com.TorleNex.realtime.RegisterNewUI.SignupTabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.TorleNex.realtime.utils.ForceUpdateAsync;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fragment that is its own click listener for the login, proceed, sign-in and forgot-password
 * views; onClick dispatches on the clicked view's id.
 */
public class LoginMobileNumber extends Fragment implements View.OnClickListener {
    public String mobiletyperesults = "";
    public String URL1 = "";
    SharedPreferences pref;
    private Context mContext;
    private String TAG = "LoginActivity.java";
    View view;
    private EditText etLoginName;
    private EditText etUserName, etPassword, etDomain;
    private String loginUser;
    private String username;
    private String password, data;
    private static final String OEM_CHECK_VALIDATION_MOBILE = "http://primary.example:93/android.asmx?op=Login_fromMobile";
    private static final String OEM_METHOD_NAME_MOBILE = "Login_fromMobile";
    private static final String SOAP_ACTION_OEM_MOBILE = "http://tempuri.org/Login_fromMobile";
    /**
     * Selects which server host onClick stores before a login. onCreateView sets it to "online",
     * and onClick also tests "freeonline", the regional value and "other". The initial single
     * space matches none of these, so no host would be written.
     */
    private String flag = " ";
    /**
     * Fixed value sent as the keys field by both mobile-number requests and also as Otp by
     * MobileAuthAsync; the "other" branch in onClick writes the same digits into the corporate ID
     * field.
     */
    private final String LoginNameText = "5550100000";
    /**
     * Result of the latest checkMobile call, written on the background thread and returned to
     * onPostExecute; it is null after any failure.
     */
    private SoapObject response1;
    SoapSerializationEnvelope envelopenew;
    /**
     * Shared by all three AsyncTasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog pDialog;
    String[] Option = new String[]{"DefaultServer", "Other",};
    String[] Option2 = new String[]{"RegionalServer", "Other",};
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String SOAP_ACTION = "http://tempuri.org/Login";
    private static final String USER_LOGIN_METHOD_NAME = "Login";
    RelativeLayout relativemobilenumber;
    EditText edtPhone;
    Button btnLogin;
    String currentVersion;
    private AppCompatCheckBox checkbox;
    TextView tv_forget_password;
    String userIp;

    TextView other;
    RelativeLayout corprateid;
    TextInputLayout text_input_corprate_id, text_input_domain, text_input_user_name, text_input_password;
    LinearLayout layoutsignin;
    Button signin;
    Spinner spin;
    /**
     * Latest credential-login task; a new instance is created for every tap because an AsyncTask
     * instance can be executed only once.
     */
    Loadlogindata loadlogindata;
    Button btn_proceed;
    /**
     * Chooses the starting layout in onCreateView; it is assigned "1" just before the check, so
     * the mobile-number-first layout is the one applied.
     */
    String optionCode;

    public static LoginMobileNumber newInstance() {
        return new LoginMobileNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_signup_mobile_number, container, false);
        // The application context is kept only for the log line below; mContext is then replaced
        // by the hosting activity, which the toasts and Intents use from then on.
        mContext = getActivity().getApplicationContext();
        // Private preferences file that Loadlogindata updates with logintype "online" once a reply
        // carries a user type.
        pref = getActivity().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

        tv_forget_password = view.findViewById(R.id.tv_forget_password);

        edtPhone = (EditText) view.findViewById(R.id.et_mobile_number);
        relativemobilenumber = view.findViewById(R.id.relativemobilenumber);

        tv_forget_password.setOnClickListener(this);
        Log.i(getClass().getName(), "mcontext is" + mContext.toString());
        mContext = getActivity();

        checkbox = view.findViewById(R.id.show_pasword);

        // Checked shows the password as plain text through HideReturnsTransformationMethod, and
        // unchecked restores masking. etPassword is assigned further down this method, but the
        // listener only fires after the user taps the box.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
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

        btnLogin = (Button) view.findViewById(R.id.btn_login);
        signin = view.findViewById(R.id.signin);
        layoutsignin = view.findViewById(R.id.layoutsignin);
        btn_proceed = view.findViewById(R.id.btn_proceed);

        corprateid = view.findViewById(R.id.corprateid);
        btnLogin.setOnClickListener(this);
        signin.setOnClickListener(this);
        btn_proceed.setOnClickListener(this);
        spin = (Spinner) view.findViewById(R.id.spinner1);
        DomainAdapter adapter = new DomainAdapter(getActivity(),
                Option);
        DomainAdapter adapter2 = new DomainAdapter(getActivity(),
                Option2);

        // Hides the domain field, the sign-in button, the corporateid container and the sign-in
        // section, and shows proceed, so the user starts with the mobile number. Flag "online"
        // later makes sign-in store the fixed primary host.
        optionCode = "1";
        if (optionCode.equals("1")) {

            etDomain.setVisibility(View.GONE);
            text_input_domain.setVisibility(View.GONE);
            etLoginName.setVisibility(View.VISIBLE);
            text_input_corprate_id.setVisibility(View.VISIBLE);
            signin.setVisibility(View.GONE);
            btn_proceed.setVisibility(View.VISIBLE);
            corprateid.setVisibility(View.GONE);
            layoutsignin.setVisibility(View.GONE);
            etLoginName.setText("");
            flag = "online";
        }

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        CommonMethod.getPrefsData(getActivity(), Constants.OTHER_OPTION, "0");

        return view;
    }

    /**
     * Swaps in the given fragment, with slide animations, in the registration container through
     * this fragment's own FragmentManager; addToBackStack lets Back return to this screen.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.registration_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same replacement as replaceFragment, but through the activity's support FragmentManager and
     * without animations; used for the forgot-password link.
     */
    public void replaceFragmentt(Fragment fragment) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.registration_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reads the installed package's versionName, then hands it with the activity to
     * ForceUpdateAsync and starts that task.
     */
    public void forceUpdate() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, getActivity()).execute();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:
                // The trimmed credentials are copied into fields here because Loadlogindata's
                // doInBackground reads loginUser, username and password, not the views.
                loginUser = etLoginName.getText().toString().trim();
                username = etUserName.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // User type and account status are cleared before each attempt; only an admin or
                // Emp reply in Loadlogindata writes the type again.
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                // Maps flag to a host and stores it as PREF_USER_IP. Loadlogindata and
                // MobileAuthAsync read that value back to build their endpoint, so this step must
                // run before either task starts. OTHER_OPTION is "0" for the fixed hosts and "1"
                // only for the custom-domain case.
                if (flag.contentEquals("online")) {

                    userIp = "primary.example:93";
                    Log.e(TAG, "IN ONLINE" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                } else if (flag.contentEquals("freeonline")) {

                    userIp = "secondary.example";
                    Log.e(TAG, "IN FREE ONLINE" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                    // Only this branch also shows the chosen host, lower-cased, in a toast.
                    Toasty.info(getActivity().getApplicationContext(), userIp.toLowerCase(), Toast.LENGTH_LONG).show();

                } else if (flag.equals("realtimedubai")) {

                    userIp = "regional.example";
                    Log.e(TAG, "IN REGIONAL SERVER" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                } else if (flag.equalsIgnoreCase("other")) {
                    // For the custom-domain case, the corporate ID is overwritten with the same
                    // digits as LoginNameText, and the host is taken from the domain field as
                    // typed, trimmed.
                    etLoginName.setText("5550100000");
                    userIp = etDomain.getText().toString().trim();
                    Log.e(TAG, "IN OTHER" + userIp);
                    Log.i("gggggggggggggg", userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "1");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                }

                // The button label decides the path. A label of "Login", in any case, sends the
                // mobile-number request only when the phone field holds exactly 10 characters;
                // with 9 characters nothing happens and no message is shown. Any other label goes
                // to the validated credential login.
                if (btnLogin.getText().toString().trim().equalsIgnoreCase("Login")) {

                    if (edtPhone.getText().length() == 10) {

                        new MobileAuthAsync().execute();
                    }

                } else {
                    if (isValidate()) {
                        // isValidate runs first, so an offline device with an empty field gets the
                        // field message rather than the network warning.
                        if (CommonMethod.isOnline(mContext)) {
                            loadlogindata = new Loadlogindata();
                            loadlogindata.execute("");
                        } else {
                            Toasty.warning(getActivity().getApplicationContext(), "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

                        }
                    }
                }
                break;

            case R.id.btn_proceed:

                // Mobile-number lookup; it uses the fixed endpoint constant rather than
                // PREF_USER_IP, so it works before any host has been stored.
                new checkMobile().execute();

                break;

            case R.id.signin:
                // Same credential capture and host selection as the btn_login branch, but without
                // the label check: the sign-in button shown after a successful lookup goes
                // straight to validation and the credential login.
                loginUser = etLoginName.getText().toString().trim();
                username = etUserName.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                if (flag.contentEquals("online")) {

                    userIp = "primary.example:93";
                    Log.e(TAG, "IN ONLINE" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                } else if (flag.contentEquals("freeonline")) {

                    userIp = "secondary.example";
                    Log.e(TAG, "IN FREE ONLINE" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                    Toasty.info(getActivity().getApplicationContext(), userIp.toLowerCase(), Toast.LENGTH_LONG).show();

                } else if (flag.equals("realtimedubai")) {

                    userIp = "regional.example";
                    Log.e(TAG, "IN REGIONAL SERVER" + userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                } else if (flag.equalsIgnoreCase("other")) {
                    etLoginName.setText("5550100000");
                    userIp = etDomain.getText().toString().trim();
                    Log.e(TAG, "IN OTHER" + userIp);
                    Log.i("gggggggggggggg", userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "1");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                }

                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        loadlogindata = new Loadlogindata();
                        loadlogindata.execute("");
                    } else {
                        Toasty.warning(getActivity().getApplicationContext(), "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

                    }
                }
                break;
            case R.id.tv_signup:

                replaceFragment(new SignupFragment());
                break;
            case R.id.tv_forget_password:
                replaceFragmentt(new ForgetPasswordFragment());
                break;
        }
    }

    /**
     * Checks the three fields in order and stops at the first one that is empty after trimming,
     * showing its message. For example, a filled corporate ID with a blank user name shows the
     * user name message and returns false without looking at the password. Whitespace-only input
     * counts as empty.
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
        } else {
            return true;
        }
    }

    //CallUser Login WebServices
    private class Loadlogindata extends AsyncTask<String, String, SoapObject> {
        /**
         * Posts the Login SOAP call with loginname, username and pwd to the host stored in
         * PREF_USER_IP, then routes to a dashboard by the reply. These fields cache reply
         * properties between the checks in onPostExecute.
         */
        String strgeofacing, StrManulPunch, strStatus, strSt, strType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it covers the screen until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... param) {
            try {
                // Parameter names must match the server's Login operation; the values are the
                // trimmed strings captured in onClick.
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

                PropertyInfo loginnamepi = new PropertyInfo();
                loginnamepi.setName("loginname");
                loginnamepi.setValue(loginUser);
                loginnamepi.setType(String.class);
                request.addProperty(loginnamepi);

                PropertyInfo usernamepi = new PropertyInfo();
                usernamepi.setName("username");
                usernamepi.setValue(username);
                usernamepi.setType(String.class);
                request.addProperty(usernamepi);

                PropertyInfo passpi = new PropertyInfo();
                passpi.setName("pwd");
                passpi.setValue(password);
                passpi.setType(String.class);
                request.addProperty(passpi);


                // SOAP 1.1 envelope with dotNet set, which makes ksoap2 serialise parameters in
                // the form ASP.NET asmx services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "");

                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                Log.e(TAG, "cdcsssssshttp://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION, envelope);
                Log.i("AccountSftatus : ", loginUser + " , " + username + " , " + "http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                // Any transport or parse failure is logged and becomes a null result, which
                // onPostExecute reports as invalid credentials.
                return (SoapObject) envelope.getResponse();

            } catch (RuntimeException e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
            } catch (Exception e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                pDialog.dismiss();
                Log.i(getClass().getName(), "RESPONSE " + soapObject);
                // A reply whose first property is null gets the credentials message, but
                // processing continues into the checks below.
                if (soapObject != null && soapObject.getProperty(0) == null) {
                    Toasty.error(mContext, "Please check your login credentials.", Toast.LENGTH_SHORT).show();
                }
                if (soapObject != null) {
                    if (soapObject.getProperty(0) != null) {
                        // Property 0 is a status text. Only the expired-account string is acted
                        // on, with a plain toast, and the flow still goes on to read the user
                        // type.
                        strStatus = soapObject.getProperty(0).toString();
                        Log.e(TAG, "STRING STATUS " + strStatus);
                        if (strStatus.equalsIgnoreCase("Your Account Is Expire Please Renew")) {
                            Toast.makeText(mContext, "Your Account Is Expire Please Renew", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Property 2 is stored trimmed as the display name; property 3 is kept for the
                    // admin branch, which saves it as PREF_USER_MANUAL.
                    if (soapObject.getProperty(2) != null) {
                        strSt = soapObject.getProperty(2).toString();
                        Log.e(TAG, "STRING ST " + strSt);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, strSt.trim());
                    }
                    if (soapObject.getProperty(3) != null) {
                        StrManulPunch = soapObject.getProperty(3).toString();
                        Log.e(TAG, "STRING MANUL PUNCH " + StrManulPunch);
                    }
                    Log.e(TAG, "RESULLTT " + soapObject.getProperty(1));
                    // Property 1 is the user type. logintype is written for any non-null type,
                    // including "no", before the type is examined.
                    if (soapObject.getProperty(1) != null) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("logintype", "online");
                        editor.apply();

                        strType = soapObject.getProperty(1).toString();
                        // The admin branch saves the type, the trimmed corporate ID, user name and
                        // password, the manual-punch value and the untrimmed corporate ID before
                        // starting the dashboard, so they are in place when it opens. finish()
                        // then closes this login activity.
                        if (strType.equalsIgnoreCase("admin")) {
                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, AdminBoardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, StrManulPunch);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_Corporateid, etLoginName.getText().toString());


                            startActivity(intent);
                            getActivity().finish();
                        } else if (strType.equalsIgnoreCase("Emp")) {
                            // Employees also need property 5, stored as PREF_Userallowgeofacing.
                            // It is read first in this branch, so if that read throws, the catch
                            // at the end logs it and no dashboard opens.
                            strgeofacing = soapObject.getProperty(5).toString();
                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, UserBoardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_Corporateid, etLoginName.getText().toString());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_Userallowgeofacing, strgeofacing);

                            Log.i(getClass().getName(), "PREF_USER_TYPE" + strType);
                            Log.i(getClass().getName(), "PREF_LOGIN_NAME" + etLoginName.getText().toString().trim());
                            Log.i(getClass().getName(), "PREF_USER_NAME" + etUserName.getText().toString().trim());

                            startActivity(intent);
                            getActivity().finish();
                        } else if (strType.equalsIgnoreCase("no")) {
                            Toasty.error(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toasty.error(getActivity(), "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.i(getClass().getName(), "easdfhdlfkajsd " + e.toString());
            }
        }
    }

    //Mobile number api hit this
    private class MobileAuthAsync extends AsyncTask<String, String, SoapObject> {
        /**
         * Sends the phone number, with LoginNameText as both Otp and keys, to the Login_fromMobile
         * operation on the stored host. Its onPostExecute only dismisses the dialog and logs the
         * reply.
         */
        String strgeofacing, StrManulPunch, strStatus, strSt, strType;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... param) {
            try {
                SoapObject request = new SoapObject(NAMESPACE, "Login_fromMobile");

                PropertyInfo edtPhonePI = new PropertyInfo();
                edtPhonePI.setName("txtphone");
                // The phone text is sent as typed, without trimming; onClick starts this task only
                // when that text is exactly 10 characters long.
                edtPhonePI.setValue(edtPhone.getText().toString());

                edtPhonePI.setType(String.class);
                request.addProperty(edtPhonePI);

                PropertyInfo OtpPI = new PropertyInfo();
                OtpPI.setName("Otp");
                OtpPI.setValue(LoginNameText);
                OtpPI.setType(String.class);
                request.addProperty(OtpPI);

                PropertyInfo keyPI = new PropertyInfo();
                keyPI.setName("keys");
                keyPI.setValue(LoginNameText);
                keyPI.setType(String.class);
                request.addProperty(keyPI);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "");
                Log.e(TAG, "doInBackground: " + request);

                // Unlike checkMobile, this endpoint is built from PREF_USER_IP, which onClick
                // stores just before starting the task.
                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login_fromMobile");
                Log.e(TAG, "cdcsssssshttp://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login_fromMobile");
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_OEM_MOBILE, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (RuntimeException e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
            } catch (Exception e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                pDialog.dismiss();
                Log.i(getClass().getName(), "RESPONSE " + soapObject);
            } catch (Exception e) {
                Log.i(getClass().getName(), "easdfhdlfkajsd " + e.toString());
            }
        }
    }

    // Asks the server whether this mobile number belongs to a registered user
    class checkMobile extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Replaces the shared pDialog with a light-themed dialog that cannot be cancelled while
         * the lookup runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Processing ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            try {

                // The request carries an empty Otp, the phone text and LoginNameText as keys; the
                // reply is kept in the response1 and envelopenew fields.
                String mobilenumber = edtPhone.getText().toString();
                SoapObject soapObject = new SoapObject(NAMESPACE, OEM_METHOD_NAME_MOBILE);
                PropertyInfo info = new PropertyInfo();
                info.setName("Otp");
                info.setValue("");
                info.setType(String.class);
                soapObject.addProperty(info);

                PropertyInfo info1 = new PropertyInfo();
                info1.setName("txtphone");
                info1.setValue(mobilenumber);
                info1.setType(String.class);
                soapObject.addProperty(info1);

                PropertyInfo info3 = new PropertyInfo();
                info3.setName("keys");
                info3.setValue(LoginNameText);
                info3.setType(String.class);
                soapObject.addProperty(info3);


                Log.e(TAG, "doInBackground: REQUEST ========== " + soapObject);
                envelopenew = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelopenew.dotNet = true;
                envelopenew.setOutputSoapObject(soapObject);
                // Fixed endpoint constant rather than a stored host, because no host has been
                // chosen at this stage.
                HttpTransportSE httpTransportSE = new HttpTransportSE(OEM_CHECK_VALIDATION_MOBILE);
                httpTransportSE.debug = true;
                httpTransportSE.call(SOAP_ACTION_OEM_MOBILE, envelopenew);
                response1 = (SoapObject) envelopenew.getResponse();
            } catch (Exception e) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // On failure the result is null, which onPostExecute treats as no reply: the view
                // is left unchanged and no message is shown.
                response1 = null;
                Log.e(TAG, "doInBackground: " + e.toString());
            }
            return response1;
        }

        @Override
        protected void onPostExecute(SoapObject response1) {
            super.onPostExecute(response1);
            if (pDialog.isShowing() || pDialog != null) {
                pDialog.dismiss();
            }
            System.out.println(response1 + "  " + "response1s");

            // Reply properties are read by position: 0 is the status, 1 the corporate ID and 2 a
            // message.
            if (response1 != null) {
                String status = response1.getProperty(0).toString();
                String corporateid = response1.getProperty(1).toString();
                String message = response1.getProperty(2).toString();
                System.out.println(status + "  " + corporateid + "  " + message + "responseefinal");
                // Status "1" hides the mobile entry and shows the sign-in section and corporateid
                // container. It also fills the corporate ID field from the reply, so the user only
                // types a user name and password.
                if (status.equalsIgnoreCase("1")) {

                    signin.setVisibility(View.VISIBLE);
                    btn_proceed.setVisibility(View.GONE);
                    corprateid.setVisibility(View.VISIBLE);
                    etLoginName.setText(corporateid);
                    relativemobilenumber.setVisibility(View.GONE);
                    layoutsignin.setVisibility(View.VISIBLE);


                } else {

                    // Any other status, for example "0", restores the mobile-number layout, clears
                    // the corporate ID and shows the server's message text.
                    signin.setVisibility(View.GONE);
                    btn_proceed.setVisibility(View.VISIBLE);
                    corprateid.setVisibility(View.GONE);
                    etLoginName.setText("");
                    relativemobilenumber.setVisibility(View.VISIBLE);
                    layoutsignin.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                }


            }
        }
    }


}
