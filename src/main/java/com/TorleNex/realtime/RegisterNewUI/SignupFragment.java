/*
 * Drives a sign-up screen: it checks the entered email (and, in the default mode, the phone)
 * against a SOAP service, asks the service to send an OTP, verifies the OTP and only then unlocks
 * the account fields for the final SignUp call. A tap on the send-OTP text starts a chain of
 * AsyncTasks: newcheckEmail or checkEmail, then checkMobile in the second case, then sendOTPAsync.
 * Each task starts the next from onPostExecute, so the calls run strictly in order. Typing six or
 * more OTP characters runs verifyOtpAsync, whose "1" reply calls enableEditText. The sign-up
 * button then runs DailyAttendenceAsync, which on success clears the form and swaps in
 * LoginTabsFragments. The tasks share one pDialog field and the reply fields results, typeresults
 * and mobiletyperesults.
 */
package com.TorleNex.realtime.RegisterNewUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RegisterNewUI.SignupTabs.LoginTabsFragments;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.SmsReceiver;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import es.dmoral.toasty.Toasty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as its own click listener, so one switch on the view id handles the sign-up button, the
 * send-OTP text and the login link.
 */
public class SignupFragment extends Fragment implements View.OnClickListener{
    View view;
    /**
     * Endpoint for the SignUp call; DailyAttendenceAsync reads it, and onCreateView assigns it
     * before any button can be pressed.
     */
    public String URL = "";
    private EditText etCompanyName,etCompanyAddress,etEmail,etPhone,etLoginNameSignup,etUserNameSignup,etPasswordSignup,et_verify_otp;
    private TextInputLayout text_input_partner_id;
    private Context mContext;
    private TextView txtSendOtp,tv_otp_Send_Successfully,verifyOtpText;
    /**
     * results is written by verifyOtpAsync, sendOTPAsync and DailyAttendenceAsync alike, so each
     * of them returns whatever the latest of these stored.
     */
    private String strEmailAddress,results;
    private String regEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * One progress dialog is shared by all tasks. A task that shows it replaces the reference, and
     * a later task in the same chain dismisses whatever the field holds at that moment.
     */
    private ProgressDialog pDialog;
    /**
     * Each remote operation is described by a pair: a SOAP action string passed to call(), and an
     * endpoint URL whose op query names the same ASMX operation.
     */
    private static final String TAG = "SignupFragment",SOAP_ACTION_OEM_MOBILE = "http://tempuri.org/VarifyPhone", SOAP_ACTION_OEM_MAIL="http://tempuri.org/VarifyEmail",OEM_METHOD_NAME_EMAIL="VarifyEmail",OEM_CHECK_VALIDATION_EMAIL ="http://api.example:93/android.asmx?op=VarifyEmail", OEM_CHECK_VALIDATION_MOBILE = "http://api.example:93/android.asmx?op=VarifyPhone",OEM_METHOD_NAME_MOBILE ="VarifyPhone",SOAP_ACTION_SEND_OTP= "http://tempuri.org/GetOtp", SENT_OTP_METHOD_NAME ="GetOtp";

    /**
     * Holds the complex SignUp reply; DailyAttendenceAsync.onPostExecute reads it rather than its
     * own string argument, and a failed call resets it to null.
     */
    private SoapObject response1;
    private String NAMESPACE = "http://tempuri.org/";
    private String SOAP_ACTION1 = "http://tempuri.org/SignUp";
    private String USER_LOGIN_METHOD_NAME1 = "SignUp";
    TextView tv_login_now,tvOtpVerifyStatus;
    private RelativeLayout tv_checkemail;
    /**
     * Keeps the most recent sign-up task; each button press creates a new instance, because an
     * AsyncTask can run only once.
     */
    DailyAttendenceAsync mDailyAttendenceAsync;
    boolean showPartnerId = true;
    /**
     * Hold the raw replies of the email and phone checks; they start as empty strings and keep
     * their last value when a later call throws.
     */
    String typeresults="",mobiletyperesults="",finaltextemail="";
    String SENT_OTP_URL ="http://api.example:93/android.asmx?op=GetOtp";
    private String verifyOtpUrl="http://api.example:93/android.asmx?op=VerifyOtp";
    /**
     * Mode switch for onClick: "0" checks only the email before sending an OTP, while any other
     * value, including the initial "1", also requires a phone number and verifies it remotely.
     */
    String statustype="1";

    /**
     * Inflates the layout and looks up all views before any listener can fire, then starts the
     * Play services SMS retriever so an incoming OTP message can be caught by SmsReceiver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_signup, container, false);
        // The hosting activity serves as the context for toasts, the network check and the
        // progress dialogs.
        mContext = getActivity();

        getViewID();
        // Routes the send-OTP tap into this fragment's own onClick. getViewID has already set
        // txtSendOtp, so this line must come after that call.
        txtSendOtp.setOnClickListener(this::onClick);
        URL = "http://api.example:93/android.asmx?op=SignUp";
        // Shows the plain white check icon at the end of the OTP field; a successful verification
        // later swaps it for another check drawable.
        et_verify_otp.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_check_white_24dp,0);

        // startSmsRetriever returns a Task. Success and failure are reported through the listeners
        // added below rather than as a return value.
        Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                IntentFilter filter = new IntentFilter();
                filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                // Registers the receiver only after the retriever has started, so it listens just
                // for the SMS_RETRIEVED_ACTION broadcast.
                getActivity().registerReceiver(new SmsReceiver(), filter);
            }
        });

        // A failure is ignored, so the OTP must then be typed by hand; nothing else on the screen
        // depends on the retriever.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failed to start retriever, inspect Exception for more details
            }
        });
        return view;
    }

    /**
     * Binds every view field and attaches the listeners for the login link, the sign-up button,
     * the OTP field, the verify text and the phone field. The account fields are then locked until
     * an OTP is verified.
     */
    private void getViewID() {
        etCompanyName=view.findViewById(R.id.et_company_name);
        etCompanyAddress=view.findViewById(R.id.et_company_address);
        etEmail=view.findViewById(R.id.et_email);
        etPhone=view.findViewById(R.id.et_phone);
        etUserNameSignup=view.findViewById(R.id.et_user_name_signup);
        etPasswordSignup=view.findViewById(R.id.et_password_signup);
        etLoginNameSignup=view.findViewById(R.id.et_login_name_signup);
        tv_login_now = view.findViewById(R.id.tv_login_now);
        et_verify_otp=view.findViewById(R.id.et_verify_otp);
        tv_otp_Send_Successfully = view.findViewById(R.id.tv_otp_Send_Successfully);
        text_input_partner_id = view.findViewById(R.id.text_input_partner_id);
        tvOtpVerifyStatus=view.findViewById(R.id.tv_otp_status);
        txtSendOtp=view.findViewById(R.id.tv_send_otp);
        verifyOtpText=view.findViewById(R.id.tv_verify_otp_text);
        tv_login_now.setOnClickListener(this);
        view.findViewById(R.id.btn_signup).setOnClickListener(this);
        // Locks company name, corporate ID, user name and password at start. In normal use,
        // newvalidate can therefore only pass after verifyOtpAsync has unlocked them.
        disableEditText();
        et_verify_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verification fires once the field holds more than five characters. Typing
                // "123456" sends a request on the sixth keystroke, and each further edit at that
                // length sends another one.
                if (s.length()>5){
                    new verifyOtpAsync().execute();
                } else {
                    // Any edit that drops the length to five or fewer re-locks the account fields,
                    // so they stay usable only while a full-length code is present.
                    disableEditText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same length rule as the watcher: six or more characters start verification,
                // anything shorter only shows a toast.
                if (et_verify_otp.getText().toString().length()>5){
                    new verifyOtpAsync().execute();
                }else {
                    Toast.makeText(mContext, "Please enter valid OTP.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone hides the "OTP sent" notice, so the notice only appears
                // after an OTP request for the number currently typed.
                tv_otp_Send_Successfully.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_signup:

                // Trims the email before matching, so leading or trailing spaces do not make a
                // valid address fail the pattern.
                strEmailAddress=  etEmail.getText().toString().trim();
                Pattern patternemail = Pattern.compile(regEx); //checking email
                Matcher mmatchemail = patternemail.matcher(strEmailAddress);
                if (statustype.equalsIgnoreCase("0"))
                {
                    if (strEmailAddress.length() == 0) {
                        etEmail.setError("Please Enter Valid Email Id.");
                        etEmail.requestFocus();
                        etEmail.setFocusable(true);
                    }
                    else if (mmatchemail.matches()) {
                        // newvalidate checks corporate ID, user name and password; only when all
                        // three are non-empty does the network check and the SignUp task run.
                        if (newvalidate()){
                            if (CommonMethod.isOnline(mContext)) {
                                mDailyAttendenceAsync = new DailyAttendenceAsync();
                                mDailyAttendenceAsync.execute("");
                            }
                            else {
                                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else {
                    if (strEmailAddress.length() == 0) {
                        etEmail.setError("Please Enter Valid Email Id.");
                        etEmail.requestFocus();
                        etEmail.setFocusable(true);
                    }
                    else if (mmatchemail.matches()) {
                        // In the default mode a missing phone blocks sign-up even though the email
                        // is valid, because the phone is part of the SignUp request.
                        if (etPhone.getText().toString().trim().length()==0){
                            etPhone.setError("Please Enter Valid Mobile Number");
                            etPhone.requestFocus();
                            etPhone.setFocusable(true);
                        }else {
                            if (newvalidate()){
                                if (CommonMethod.isOnline(mContext)) {
                                    mDailyAttendenceAsync = new DailyAttendenceAsync();
                                    mDailyAttendenceAsync.execute("");
                                }
                                else {
                                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    }
                    else {
                        // Shows the rejected address back to the user inside the error toast.
                        Toasty.error(v.getContext(), strEmailAddress + " is Invalid. Please Enter Valid Email-Id", Toast.LENGTH_SHORT).show();
                    }
                }
            break;
            // Starts the OTP chain with the same email and phone checks as sign-up, but without
            // requiring the account fields.
            case R.id.tv_send_otp:
                strEmailAddress=  etEmail.getText().toString().trim();
                Pattern pattern = Pattern.compile(regEx);
                Matcher mmatch = pattern.matcher(strEmailAddress);
                if (statustype.equalsIgnoreCase("0"))
                {

                    if (strEmailAddress.length() == 0) {
                        etEmail.setError("Please Enter Valid Email Id.");
                        etEmail.requestFocus();
                        etEmail.setFocusable(true);
                    }
                    else if (mmatch.matches()) {
                        if (CommonMethod.isOnline(mContext)){
                            // Email-only chain: newcheckEmail verifies the address and, on a "1"
                            // reply, starts sendOTPAsync directly.
                            new newcheckEmail().execute();
                        }else {
                            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }

                    }
                    else {
                        Toasty.error(v.getContext(), strEmailAddress + " is Invalid. Please Enter Valid Email-Id", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (strEmailAddress.length() == 0) {
                        etEmail.setError("Please Enter Valid Email Id.");
                        etEmail.requestFocus();
                        etEmail.setFocusable(true);
                    }
                    else if (mmatch.matches()) {
                        if (etPhone.getText().toString().trim().length()==0){
                            etPhone.setError("Please Enter Valid Mobile Number");
                            etPhone.requestFocus();
                            etPhone.setFocusable(true);
                        }else {
                            if (CommonMethod.isOnline(mContext)){
                                // Full chain: checkEmail, then checkMobile, then sendOTPAsync,
                                // each started from the previous task's onPostExecute.
                                new checkEmail().execute();
                            }else {
                                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    else {
                        Toasty.error(v.getContext(), strEmailAddress + " is Invalid. Please Enter Valid Email-Id", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case R.id.tv_login_now:
                // Goes to the login tabs through the same animated, back-stacked replacement used
                // after a successful sign-up.
                replaceFragment(new LoginTabsFragments());
                break;
            default:
        }
    }


    //VALIDATE FIELD IF EMPTY THEN SHOW ERROR MESSAGE
    private boolean validateOtpField(){
        // Checks email, then phone, for non-empty trimmed text; the first empty one shows a toast
        // and returns false.
        if (etEmail.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Email !", Toast.LENGTH_LONG).show();
            return false;
        }else if (etPhone.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Phone !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    //REPLACE FRAGMENT
    public void replaceFragment(Fragment someFragment) {
        // Swaps the given fragment into the registration_fragment container with slide animations.
        // addToBackStack lets the back key return to this sign-up screen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.registration_fragment,someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //VALIDATION
    private boolean newvalidate() {
        // Requires corporate ID, user name and password, in that order, to be non-empty after
        // trimming. The first blank field produces a toast and a false result.
        if (etLoginNameSignup.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Corporate ID !", Toast.LENGTH_LONG).show();
            return false;
        }else if (etUserNameSignup.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter User Name !", Toast.LENGTH_LONG).show();
            return false;
        }else if (etPasswordSignup.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Password !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Full-form check in the order company name, email, phone, corporate ID, user name, password;
     * it stops at the first empty field.
     */
    private boolean isValidate() {
        if (etCompanyName.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Company Name!", Toast.LENGTH_LONG).show();
            return false;
        } else if (etEmail.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Email !", Toast.LENGTH_LONG).show();
            return false;
        }else if (etPhone.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Phone !", Toast.LENGTH_LONG).show();
            return false;
        }else if (etLoginNameSignup.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Corporate ID !", Toast.LENGTH_LONG).show();
            return false;
        }else if (etUserNameSignup.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter User Name !", Toast.LENGTH_LONG).show();
            return false;
        }else if (etPasswordSignup.getText().toString().trim().length()==0) {
            Toasty.info(mContext, "Please Enter Password !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the email, phone, a fixed keys value and the typed OTP to VerifyOtp. A "1" reply
     * unlocks the account fields; any other reply is shown as a toast.
     */
    class verifyOtpAsync extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss the dialog while verification is in
            // flight.
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Verify OTP ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try{
                // Field text is read as the task runs, so the request carries whatever is in the
                // fields at that moment, not at the keystroke that started it.
                String otpvalue = et_verify_otp.getText().toString();
                String emial = etEmail.getText().toString();
                String phone = etPhone.getText().toString();
                SoapObject request = new SoapObject(NAMESPACE, "VerifyOtp");
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("txtemail");
                propertyInfo.setValue(emial);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfophone = new PropertyInfo();
                propertyInfophone.setName("txtphone");
                propertyInfophone.setValue(phone);
                propertyInfophone.setType(String.class);
                request.addProperty(propertyInfophone);

                // Besides the user's data, the request carries a constant under the "keys" name,
                // which sendOTPAsync sends as well.
                PropertyInfo propertyInfokeys = new PropertyInfo();
                propertyInfokeys.setName("keys");
                propertyInfokeys.setValue("YOUR_API_KEY");
                propertyInfokeys.setType(String.class);
                request.addProperty(propertyInfokeys);

                PropertyInfo propertyInfootp = new PropertyInfo();
                propertyInfootp.setName("Otp");
                propertyInfootp.setValue(otpvalue);
                propertyInfootp.setType(String.class);
                request.addProperty(propertyInfootp);


                Log.e(TAG, "doInBackground: REQUEST ========== "+request );
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode makes ksoap2 serialize the request in the form an ASMX service
                // expects; the envelope uses SOAP 1.1.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(verifyOtpUrl);
                // Debug mode makes the transport keep the raw request and response text for
                // inspection.
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/VerifyOtp",envelope);
                // The operation returns a single primitive value, so the cast to SoapPrimitive
                // would fail on a complex reply and land in the catch block.
                SoapPrimitive response1 = (SoapPrimitive) envelope.getResponse();
                results = response1.toString();
            } catch(Exception exception){
                // On any failure, including network errors and an unexpected reply type, the
                // dialog is closed and results becomes null so onPostExecute takes the quiet path.
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }
                results = null;
                Log.e(TAG, "doInBackground: "+exception.toString() );
            }


            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog opened in onPreExecute before acting on the reply.
            if (pDialog.isShowing() || pDialog!=null)
                pDialog.dismiss();

            if (result !=null){
                Log.e(TAG, "onPostExecute: of verify otp  "+result );
                // Trimmed, case-insensitive comparison, so a reply of " 1 " also counts as
                // success.
                if (result.trim().equalsIgnoreCase("1")){
                    tv_otp_Send_Successfully.setVisibility(View.GONE);
                    et_verify_otp.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_check_24,0);
                    enableEditText();
                    Toast.makeText(mContext, "OTP Verify successfully.", Toast.LENGTH_SHORT).show();
                }else {
                    // Any other reply text is shown to the user as the reason verification failed.
                    Toast.makeText(mContext, ""+result, Toast.LENGTH_SHORT).show();
                }
            }else {
                // A null result means the call threw; no message is shown.
                pDialog.dismiss();
            }
        }
    }

    /**
     * Greys out and disables four fields: company name, corporate ID, user name and password.
     * Email, phone and address stay editable because the OTP steps need them.
     */
    private void disableEditText(){
        etCompanyName.setClickable(false);
        etCompanyName.setEnabled(false);
        // Both the underline tint and the drawable tint are greyed, so the field looks inactive as
        // well as being disabled.
        etCompanyName.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));
        etCompanyName.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));

        etLoginNameSignup.setClickable(false);
        etLoginNameSignup.setEnabled(false);
        etLoginNameSignup.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));
        etLoginNameSignup.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));

        etUserNameSignup.setClickable(false);
        etUserNameSignup.setEnabled(false);
        etUserNameSignup.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));
        etUserNameSignup.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));

        etPasswordSignup.setClickable(false);
        etPasswordSignup.setEnabled(false);
        etPasswordSignup.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));
        etPasswordSignup.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.lightgray)));

    }

    /**
     * Exact inverse of disableEditText for the same four fields, restoring the text_color tint.
     */
    private void enableEditText(){
        etCompanyName.setClickable(true);
        etCompanyName.setEnabled(true);
        etCompanyName.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));
        etCompanyName.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));

        etLoginNameSignup.setClickable(true);
        etLoginNameSignup.setEnabled(true);
        etLoginNameSignup.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));
        etLoginNameSignup.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));

        etUserNameSignup.setClickable(true);
        etUserNameSignup.setEnabled(true);
        etUserNameSignup.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));
        etUserNameSignup.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));

        etPasswordSignup.setClickable(true);
        etPasswordSignup.setEnabled(true);
        etPasswordSignup.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));
        etPasswordSignup.setCompoundDrawableTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_color)));
    }

    /**
     * Email check used when statustype is "0": it calls VarifyEmail with isOEM "0" and, on a "1"
     * reply, goes straight to sendOTPAsync.
     */
    class newcheckEmail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String email = etEmail.getText().toString();
                SoapObject request = new SoapObject(NAMESPACE, "VarifyEmail");


                PropertyInfo propertyInfoEmail = new PropertyInfo();
                propertyInfoEmail.setName("Email");
                propertyInfoEmail.setValue(email);
                propertyInfoEmail.setType(String.class);
                request.addProperty(propertyInfoEmail);

                // isOEM is sent as "0" but declared with an Integer type, so it is serialized as
                // an integer property.
                PropertyInfo propertyInfoisOEM = new PropertyInfo();
                propertyInfoisOEM.setName("isOEM");
                propertyInfoisOEM.setValue("0");
                propertyInfoisOEM.setType(Integer.class);
                request.addProperty(propertyInfoisOEM);
                Log.e(TAG, "doInBackground: REQUEST ========== "+request );
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(OEM_CHECK_VALIDATION_EMAIL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_OEM_MAIL, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                // On success the reply replaces typeresults; on failure the field keeps its
                // earlier value, which starts as an empty string.
                typeresults = response.toString();

            } catch (Exception e) {
                // Dismisses here so a failed call does not leave the blocking dialog on screen.
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
                Log.e(TAG, "newdatadoInBackground: " + e.toString());
            }
            // Returns the shared field, so after a failure onPostExecute receives the earlier
            // reply (initially "") rather than null.
            return typeresults;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {

                // Exactly "1", ignoring case, means the address passed; any other text is the
                // service's reason and is shown as the field error.
                if (s.equalsIgnoreCase("1")) {
                    Log.e("doneemail","email");

                    // The dialog is deliberately left open; sendOTPAsync dismisses it when the OTP
                    // request finishes.
                    new sendOTPAsync().execute();
                } else {
                    Log.e("notdoneemail","email");
                    etEmail.setError(s);
                    etEmail.requestFocus();
                    etEmail.setFocusable(true);
                    // Closes the dialog here because no follow-up task will run.
                    pDialog.dismiss();
                }
            }else {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Email check used in the default mode. Its request matches newcheckEmail's, but on success it
     * hands off to checkMobile instead of requesting the OTP.
     */
    class checkEmail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String email = etEmail.getText().toString();
                SoapObject request = new SoapObject(NAMESPACE, "VarifyEmail");


                PropertyInfo propertyInfoEmail = new PropertyInfo();
                propertyInfoEmail.setName("Email");
                propertyInfoEmail.setValue(email);
                propertyInfoEmail.setType(String.class);
                request.addProperty(propertyInfoEmail);

                PropertyInfo propertyInfoisOEM = new PropertyInfo();
                propertyInfoisOEM.setName("isOEM");
                propertyInfoisOEM.setValue("0");
                propertyInfoisOEM.setType(Integer.class);
                request.addProperty(propertyInfoisOEM);
                Log.e(TAG, "doInBackground: REQUEST ========== "+request );
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(OEM_CHECK_VALIDATION_EMAIL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_OEM_MAIL, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                typeresults = response.toString();

            } catch (Exception e) {
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
                Log.e(TAG, "newdatadoInBackground: " + e.toString());
            }
            return typeresults;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {

                if (s.equalsIgnoreCase("1")) {
                    Log.e("doneemail","email");

                    // Leaves pDialog showing; checkMobile and then sendOTPAsync run under the same
                    // dialog.
                    new checkMobile().execute();
                } else {
                    Log.e("notdoneemail","email");
                    etEmail.setError(s);
                    etEmail.requestFocus();
                    etEmail.setFocusable(true);
                    pDialog.dismiss();
                }
            }else {
                pDialog.dismiss();
            }


        }
    }

    /**
     * Phone check in the default chain. It shows no dialog of its own and uses the one checkEmail
     * opened, so it must only be started from checkEmail.
     */
    class checkMobile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Sends the email along with the phone, so the service checks the number in the
                // context of that address.
                String email = etEmail.getText().toString();
                String mobile = etPhone.getText().toString();
                System.out.println(mobile+"  phoneee");
                SoapObject request = new SoapObject(NAMESPACE, "VarifyPhone");


                PropertyInfo propertyInfoEmail = new PropertyInfo();
                propertyInfoEmail.setName("Email");
                propertyInfoEmail.setValue(email);
                propertyInfoEmail.setType(String.class);
                request.addProperty(propertyInfoEmail);

                PropertyInfo propertyInfophone = new PropertyInfo();
                propertyInfophone.setName("Phone");
                propertyInfophone.setValue(mobile);
                propertyInfophone.setType(String.class);
                request.addProperty(propertyInfophone);

                PropertyInfo propertyInfoisOEM = new PropertyInfo();
                propertyInfoisOEM.setName("isOEM");
                propertyInfoisOEM.setValue("0");
                propertyInfoisOEM.setType(Integer.class);
                request.addProperty(propertyInfoisOEM);
                Log.e(TAG, "doInBackground: REQUEST ========== "+request );
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(OEM_CHECK_VALIDATION_MOBILE);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_OEM_MOBILE, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                // As with typeresults, a failed call leaves mobiletyperesults unchanged, so
                // onPostExecute receives the earlier or initial value.
                mobiletyperesults = response.toString();

            } catch (Exception e) {
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
                Log.e(TAG, "doInBackground: " + e.toString());
            }
            return mobiletyperesults;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                if (s.equalsIgnoreCase("1")) {
                    Log.e("donephone","phone");
                    // A "1" reply moves on to the OTP request; the dialog stays up until
                    // sendOTPAsync finishes.
                    new sendOTPAsync().execute();
                } else {
                    Log.e("notdonephone","phone1");
                    etPhone.setError(s);
                    etPhone.requestFocus();
                    etPhone.setFocusable(true);
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Last step of both chains: it asks GetOtp to send a code for the entered email and phone, and
     * then closes the shared dialog left open by the previous step.
     */
    class sendOTPAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String email = etEmail.getText().toString();
                String mobile = etPhone.getText().toString();
                SoapObject request = new SoapObject(NAMESPACE, SENT_OTP_METHOD_NAME);


                PropertyInfo propertyInfoEmail = new PropertyInfo();
                propertyInfoEmail.setName("txtemail");
                propertyInfoEmail.setValue(email);
                propertyInfoEmail.setType(String.class);
                request.addProperty(propertyInfoEmail);

                PropertyInfo propertyInfomobile = new PropertyInfo();
                propertyInfomobile.setName("txtphone");
                propertyInfomobile.setValue(mobile);
                propertyInfomobile.setType(String.class);
                request.addProperty(propertyInfomobile);

                // Carries the same constant keys value that verifyOtpAsync later sends with the
                // code.
                PropertyInfo propertyInfokeys = new PropertyInfo();
                propertyInfokeys.setName("keys");
                propertyInfokeys.setValue("YOUR_API_KEY");
                propertyInfokeys.setType(String.class);
                request.addProperty(propertyInfokeys);
                Log.e(TAG, "doInBackground: REQUEST ========== "+request );
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(SENT_OTP_URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_SEND_OTP, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                results = response.toString();

            } catch (Exception e) {
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
                results = null;
                Log.e(TAG, "doInBackground: " + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the dialog inherited from the email or phone check, ending the chain's single
            // waiting period.
            if(pDialog.isShowing() ||pDialog!= null){
                pDialog.dismiss();
            }
            Log.e(TAG, "onPostExecute: "+s );
            if (s != null) {
                Log.e(s,"otpdataaa");
                // Any non-null reply is taken as a sent OTP. The notice stays visible until the
                // phone field is edited.
                tv_otp_Send_Successfully.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sends the full sign-up form to SignUp. The reply is a complex object whose first property is
     * a message and second a status; status "1" clears the form and returns to login.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            try {


                // All values are trimmed before sending, matching the trimmed checks done in
                // onClick and newvalidate.
                String CompnayName = etCompanyName.getText().toString().trim();
                String address = etCompanyAddress.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String loginname = etLoginNameSignup.getText().toString().trim();
                String username = etUserNameSignup.getText().toString().trim();
                String password = etPasswordSignup.getText().toString().trim();


                Log.e("CompnayName", CompnayName);
                Log.e("address", address);
                Log.e("Email", email);
                Log.e("Phone", phone);
                Log.e("loginname", loginname);
                Log.e("username", username);
                Log.e("URL IS", URL);
                // The method name is SignUp, paired with SOAP_ACTION1 and the URL assigned in
                // onCreateView.
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME1);




                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("CompnayName");
                propertyInfo1.setValue(CompnayName);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("address");
                propertyInfo2.setValue(address);
                propertyInfo2.setType(String.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("Email");
                propertyInfo3.setValue(email);
                propertyInfo3.setType(String.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("Phone");
                propertyInfo4.setValue(phone);
                propertyInfo4.setType(String.class);
                request.addProperty(propertyInfo4);

                PropertyInfo propertyInfo5 = new PropertyInfo();
                propertyInfo5.setName("loginname");
                propertyInfo5.setValue(loginname);
                propertyInfo5.setType(String.class);
                request.addProperty(propertyInfo5);


                PropertyInfo propertyInfo6 = new PropertyInfo();
                propertyInfo6.setName("username");
                propertyInfo6.setValue(username);
                propertyInfo6.setType(String.class);
                request.addProperty(propertyInfo6);

                PropertyInfo propertyInfo7 = new PropertyInfo();
                propertyInfo7.setName("password");
                propertyInfo7.setValue(password);
                propertyInfo7.setType(String.class);
                request.addProperty(propertyInfo7);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Uses the URL field, so the endpoint can be changed without touching this task.
                HttpTransportSE androidHttpTranport = new HttpTransportSE(URL);
                androidHttpTranport.debug = true;
                androidHttpTranport.call(SOAP_ACTION1, envelope);


                // SignUp returns a structured object, unlike the other calls, hence the cast to
                // SoapObject instead of SoapPrimitive.
                response1 = (SoapObject) envelope.getResponse();
                results = response1.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // Nulling response1 makes onPostExecute skip all reply handling, so a failed call
                // only closes the dialog.
                response1 = null;
                Log.i(getClass().getName(), "EXCEPTION IS " + e.toString());
            }
            return results;

        }

        @Override
        protected void onPostExecute(String b) {
            super.onPostExecute(b);
            pDialog.dismiss();
            // Success handling depends on response1, not the returned string, because results may
            // still hold a reply from an earlier OTP task.
            if (response1 != null && !response1.toString().equalsIgnoreCase("")) {

                // Properties are read by position: index 0 is the message text and index 1 the
                // status code.
                String message = response1.getProperty(0).toString();
                String status = response1.getProperty(1).toString();
                Log.i(getClass().getName(), "DATA PROCESS" + message);


                // Status "1" means the account was created; every other status shows the message
                // instead.
                if (status.equalsIgnoreCase("1")) {

                    etCompanyName.setText("");
                    etCompanyAddress.setText("");
                    etEmail.setText("");
                    etPhone.setText("");
                    etLoginNameSignup.setText("");
                    etUserNameSignup.setText("");
                    etPasswordSignup.setText("");

                    // After the fields are cleared, the login tabs replace this screen, and the
                    // back stack still holds the now-empty sign-up form.
                    replaceFragment(new LoginTabsFragments());


                } else {
                    // The service's message is trimmed and shown as is, so the user sees why
                    // sign-up was refused.
                    Toast.makeText(getActivity(), message.trim(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
