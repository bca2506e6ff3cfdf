/*
 * Shows a login form for a server address typed by the user, sends the entered credentials to that
 * server's SOAP Login operation, and opens the admin or employee dashboard based on the reply.
 * onCreateView wires the views and pre-fills the domain field from a saved preference. onClick
 * either swaps in another registration fragment or, for the sign-in button, saves the typed
 * address, validates the fields and starts a Loadlogindata task. That task builds and sends the
 * request on a worker thread, reading the server address back from preferences, and then reads the
 * reply's items by position in onPostExecute. It stores session values and starts the next
 * activity, so the address must be saved in onClick before the task runs.
 */
package com.TorleNex.realtime.registration;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RegisterNewUI.ForgetPasswordFragment;
import com.TorleNex.realtime.RegisterNewUI.SignupFragment;
import com.TorleNex.realtime.RegisterNewUI.SignupTabs.LoginTabsFragments;
import com.TorleNex.realtime.dashboard.admin.AdminBoardActivity;
import com.TorleNex.realtime.dashboard.user.UserBoardActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as the click listener for every clickable view it inflates, so onClick tells the clicks
 * apart only by view id.
 */
public class OtherFragment extends Fragment implements View.OnClickListener {

    View view;
    private Context mContext;
    private EditText etPassword, etUserName, etDomain;
    /**
     * Fixed value sent as the loginname property of every request and saved as the login name
     * after a successful login; no input field on this screen supplies it.
     */
    private final String LoginNameText = "5550100100";
    /**
     * The SOAP action below is this namespace followed by the method name, so the three constants
     * must change together.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/Login";
    private final String USER_LOGIN_METHOD_NAME = "Login";
    public String URL1 = "";
    private String flag = "Other";
    /**
     * username and password are captured on the UI thread in onClick and read later by
     * doInBackground on the worker thread; loginUser is set once in onCreateView.
     */
    private String username, loginUser;
    private String data;
    private String password;
    /**
     * Shared by the task's callbacks: created in onPreExecute and dismissed either in
     * onPostExecute or in the catch blocks of doInBackground.
     */
    private ProgressDialog pDialog;
    private String TAG = "LoginActivity.java";
    LinearLayout ll_new_user;
    TextView other;
    String userIp;
    LinearLayout otheruser;
    private AppCompatCheckBox checkbox;
    TextInputLayout text_input_user_name, text_input_password;
    Loadlogindata mLoadlogindata;
    String str;
    TextInputLayout text_input_domain;

    TextView tv_forget_password;
    SharedPreferences pref;
    String currentVersion;

    public static OtherFragment newInstance() {
        return new OtherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.otherlayout, container, false);
        mContext = getActivity().getApplicationContext();
        // Private preference file that onPostExecute writes the key "logintype" into once a reply
        // carries a user type.
        pref = getActivity().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

        tv_forget_password = view.findViewById(R.id.tv_forget_password);
        ll_new_user = view.findViewById(R.id.ll_new_user);
        otheruser = view.findViewById(R.id.otheruser);
        tv_forget_password.setOnClickListener(this);
        ll_new_user.setOnClickListener(this);
        otheruser.setOnClickListener(this);
        Log.i(getClass().getName(), "mcontext is"+mContext.toString());
        mContext = getActivity();
        checkbox = view.findViewById(R.id.show_pasword);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the password and checked shows it as plain text; etPassword is
                // assigned further down, but the listener only runs when the user toggles the box
                // after this method returns.
                if(!isChecked) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        etDomain = view.findViewById(R.id.et_Domain);
        etUserName = view.findViewById(R.id.et_user_name);
        etPassword = view.findViewById(R.id.et_password);
        text_input_domain = view.findViewById(R.id.text_input_domain);
        text_input_user_name = view.findViewById(R.id.text_input_user_name);
        other = view.findViewById(R.id.other);
        view.findViewById(R.id.signin).setOnClickListener(this);
        str = "1";
        other.setOnClickListener(this);

        // Pre-fills the domain with PREF_NEW_USER_IP, which a successful login overwrites with the
        // typed domain, so the last domain that logged in reappears; the second identical
        // assignment leaves the same text.
        etDomain.setText(CommonMethod.getPrefsData(mContext,Constants.PREF_NEW_USER_IP,""));
        etDomain.setVisibility(View.VISIBLE);
        text_input_domain.setVisibility(View.VISIBLE);
        etDomain.setText(CommonMethod.getPrefsData(mContext,Constants.PREF_NEW_USER_IP,""));
        etDomain.setVisibility(View.VISIBLE);
        // Every request from this fragment sends the fixed LoginNameText as loginname.
        loginUser = LoginNameText;
        flag = "other";
        return view;
    }

    /**
     * Swaps the registration_fragment container for the given fragment with a slide animation and
     * adds the change to the back stack, so Back returns to this form.
     */
    public void replaceFragment(Fragment fragment)
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.registration_fragment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_new_user:
                replaceFragment(new SignupFragment());
                break;

            case R.id.otheruser:
                replaceFragment(new LoginTabsFragments());
                break;

            case R.id.tv_forget_password:
                replaceFragment(new ForgetPasswordFragment());
                break;

            // Replaces this form with a fresh instance of itself, which pushes one more back stack
            // entry each time.
            case R.id.other:
                replaceFragment(new OtherFragment());
                break;

            case R.id.signin:

                username = etUserName.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // Clears the saved user type and account status before each attempt, so a failed
                // login does not leave values from an earlier session.
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");

                userIp = etDomain.getText().toString().trim();

                Log.e(TAG, "IN OTHER"+ userIp);
                Log.i("gggggggggggggg", userIp);
                // These writes happen before validation, so they are saved even when a field is
                // empty; doInBackground builds its URL from PREF_USER_IP, so this write must come
                // before the task starts.
                CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "1");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);

                if (isValidate()) {
                    // Offline means no request and only a warning toast; a new task is created for
                    // every attempt because an AsyncTask can be executed only once.
                    if (CommonMethod.isOnline(mContext)) {
                        mLoadlogindata = new Loadlogindata();
                        mLoadlogindata.execute("");
                    } else {
                        Toasty.warning(getActivity().getApplicationContext(), "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Checks the trimmed user name first and then the password, and reports only the first empty
     * one; for example, both empty shows just the user name message. The domain field is not part
     * of this check.
     */
    private Boolean isValidate() {
        if (etUserName.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter User Name !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPassword.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Password !", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread, doInBackground performs the SOAP
     * call, and onPostExecute turns the reply into stored preferences and navigation. corporateidd
     * starts empty and is filled only when the reply has a fifth item.
     */
    private class Loadlogindata extends AsyncTask<String, String, SoapObject> {
        String strStatus, strSt, StrManulPunch,strType;
        String corporateidd ="";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the request is pending; only the
            // task's own callbacks close it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                // Builds a Login element in the tempuri namespace with three string properties
                // added in this order: loginname, username and pwd.
                SoapObject Request = new SoapObject(NAMESPACE,
                        USER_LOGIN_METHOD_NAME);

                System.out.println(loginUser+"  "+username+"  ");

                PropertyInfo companyName = new PropertyInfo();
                companyName.setName("loginname");
                companyName.setValue(loginUser);
                companyName.setType(String.class);
                Request.addProperty(companyName);

                PropertyInfo empId = new PropertyInfo();
                empId.setName("username");
                empId.setValue(username);
                empId.setType(String.class);
                Request.addProperty(empId);

                PropertyInfo pwd = new PropertyInfo();
                pwd.setName("pwd");
                pwd.setValue(password);
                pwd.setType(String.class);
                Request.addProperty(pwd);

                // Uses a SOAP 1.1 envelope with ksoap2's .NET mode, the encoding ksoap2 offers for
                // ASMX web services.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "");
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                Log.e(TAG, "cdcsssssshttp://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                // With debug on, ksoap2 keeps the raw request and response dumps on the transport
                // object.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                Log.i("AccountSftatus : ", loginUser + " , " + username + " , http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");

                // The cast throws ClassCastException, which is a RuntimeException, when the
                // reply's first result is not a complex object; the first catch then turns that
                // into a null result.
                return (SoapObject) envelope.getResponse();


            } catch (RuntimeException e) {
                // Both catch blocks close the dialog and return null, so onPostExecute shows the
                // invalid-credentials message for network and parse failures as well.
                pDialog.dismiss();
                Log.e(TAG, "EXECPTION  " + e.toString());
                return null;
            } catch (Exception e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
                pDialog.dismiss();
                return null;
            }
        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                pDialog.dismiss();
                Log.i(getClass().getName(), "RESPONSENew " + result);

                // A reply whose first item is null shows this toast but still falls into the else
                // branch below, so the later items are still processed.
                if (result != null && result.getProperty(0)==null)
                {
                    Toasty.error(mContext, "Please check your login credentials.", Toast.LENGTH_SHORT).show();
                }
                // A null result can only come from the catch blocks in doInBackground.
                if (result == null) {
                    Toasty.error(getActivity(), "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.getProperty(0) != null) {
                        strStatus = result.getProperty(0).toString();
                        Log.e(TAG, "STRING STATUS " + strStatus);
                        // The expiry text is matched without regard to case and only shows a
                        // toast; processing continues, so a user type in item 1 still logs the
                        // user in.
                        if (strStatus.equalsIgnoreCase("Your Account Is Expire Please Renew")) {
                            Toast.makeText(mContext, "Your Account Is Expire Please Renew", Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (result.getProperty(2) != null)
                    {
                        strSt = result.getProperty(2).toString();
                        Log.e(TAG, "STRING ST " + strSt);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, strSt.trim());

                    }
                    if (result.getProperty(3) != null)
                    {
                        StrManulPunch = result.getProperty(3).toString();
                        Log.e(TAG, "STRING MANUL PUNCH " + StrManulPunch);
                    }

                    // getProperty with an index past the end of the reply throws, so a reply with
                    // only four items jumps to the catch block, which repeats this handling
                    // without item 4.
                    if (result.getProperty(4) != null)
                    {
                        corporateidd = result.getProperty(4).toString();
                        Log.e(TAG, "New Corporate id " + corporateidd);
                    }

                    Log.e(TAG, "RESULLTT " + result.getProperty(1));
                    // Item 1 decides the outcome: "admin", "Emp" or "no", all compared without
                    // regard to case. Any other value only leaves the stored display name, and the
                    // user stays on this form.
                    if (result.getProperty(1) != null)
                    {
                        // The login type is written before the user type is checked, so a "no"
                        // reply also records it.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("logintype", "other");
                        editor.apply();

                        strType = result.getProperty(1).toString();

                        if (strType.equalsIgnoreCase("admin"))
                        {
                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(mContext, AdminBoardActivity.class);
                            // CLEAR_TOP together with finishing the host activity means Back from
                            // the dashboard does not return to this login form.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Only the admin path stores the corporate id and the PREF_USER_MANUAL
                            // value; the Emp path below stores neither.
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_URLCorporateid, corporateidd);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, LoginNameText);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, StrManulPunch);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                            // PREF_USER_IP receives the trimmed address while PREF_NEW_USER_IP
                            // receives the field text untrimmed; onCreateView pre-fills the domain
                            // from the latter.
                            CommonMethod.setPrefsData(mContext, Constants.PREF_NEW_USER_IP, etDomain.getText().toString());

                            startActivity(intent);
                            getActivity().finish();

                        }
                        else if (strType.equalsIgnoreCase("Emp"))
                        {
                            // The employee path stores login name, type, credentials and both
                            // address preferences, but no corporate id or manual value.
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, LoginNameText);
                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(mContext, UserBoardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                            Log.i(getClass().getName(), "PREF_USER_TYPE" + strType);
                            Log.i(getClass().getName(), "PREF_USER_NAME" + etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_NEW_USER_IP, etDomain.getText().toString());
                            Log.i(getClass().getName(), "PREF_PASSWORD");
                            startActivity(intent);
                            getActivity().finish();
                        }
                        else if (strType.equalsIgnoreCase("no")) {

                            // The server's "no" type maps to the same message shown when no reply
                            // arrived at all.
                            Toasty.error(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            } catch (Exception e) {
                // Retry the response handling without the corporate id, when the reply has the four items before it
                // and the fragment is still shown
                if (result == null || result.getPropertyCount() < 4 || !isAdded()) {
                    // For example, a reply with three items, a null result or a detached fragment
                    // ends here with a generic error toast and no further handling.
                    Toasty.error(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissing again is harmless because a dialog that is no longer showing ignores
                // dismiss.
                pDialog.dismiss();
                if (result.getProperty(0) != null) {
                    strStatus = result.getProperty(0).toString();
                    Log.e(TAG, "STRING STATUS " + strStatus);
                    if (strStatus.equalsIgnoreCase("Your Account Is Expire Please Renew")) {
                        Toast.makeText(mContext, "Your Account Is Expire Please Renew", Toast.LENGTH_SHORT).show();
                    }
                }
                if (result.getProperty(2) != null) {
                    strSt = result.getProperty(2).toString();
                    Log.e(TAG, "STRING ST " + strSt);
                    CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, strSt.trim());
                }
                if (result.getProperty(3) != null) {
                    StrManulPunch = result.getProperty(3).toString();
                    Log.e(TAG, "STRING MANUL PUNCH " + StrManulPunch);
                }

                Log.e(TAG, "RESULLTT " + result.getProperty(1));
                if (result.getProperty(1) != null) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("logintype", "other");
                    editor.apply();
                    strType = result.getProperty(1).toString();

                    if (strType.equalsIgnoreCase("admin"))
                    {
                        Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, AdminBoardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // With no fifth item in the reply, the admin path stores "0" as the
                        // corporate id instead of the empty default.
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_URLCorporateid, "0");
                        CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, LoginNameText);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                        CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, StrManulPunch);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_NEW_USER_IP, etDomain.getText().toString());

                        startActivity(intent);
                        getActivity().finish();
                    }

                    else if (strType.equalsIgnoreCase("Emp"))
                    {
                        // Same employee handling as the main path, repeated so a four-item reply
                        // can still reach the user dashboard.
                        CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, LoginNameText);
                        Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, UserBoardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                        CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                        Log.i(getClass().getName(), "PREF_USER_TYPE" + strType);
                        Log.i(getClass().getName(), "PREF_USER_NAME" + etUserName.getText().toString().trim());
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                        CommonMethod.setPrefsData(mContext, Constants.PREF_NEW_USER_IP, etDomain.getText().toString());
                        Log.i(getClass().getName(), "PREF_PASSWORD");
                        startActivity(intent);
                        getActivity().finish();
                    }
                    else if (strType.equalsIgnoreCase("no"))

                    {

                        // Same rejection message as the main path for a "no" user type.
                        Toasty.error(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();

                    }

                }
                // Logs the exception that triggered this fallback after the retry has run.
                Log.i(getClass().getName(), "easdfhdlfkajsd "+ e.toString());
            }

        }
    }
}
