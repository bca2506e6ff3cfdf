/*
 * Lets the user recover login details by choosing Corporate ID or Email ID in a radio group,
 * typing that value and pressing the button. The click handler checks that a type is chosen and
 * its field is filled, then starts a ForgetPassowrd task. The task sends loginname, emailid and
 * mode in a SOAP 1.1 request to URL1 on a background thread, and then shows the returned text as a
 * toast. The listeners and the task share state through fragment fields: radioButtonType, the two
 * data strings, modeIs and results.
 */
package com.TorleNex.realtime.RegisterNewUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ForgetPasswordFragment extends Fragment
{

    View view;
    private RadioGroup radioGroup;
    EditText edtCorporateID,edtEmailID;
    Button btnForgetPassword;
    /**
     * Holds the text of the checked radio button. The literal string "null" means nothing has been
     * chosen yet, and the click handler checks for it before starting a request.
     */
    String radioButtonType="null";
    Context mContext;
    private  String NAMESPACE1 = "http://tempuri.org/";
    public String URL1 = "";
    private String SOAP_ACTION = "http://tempuri.org/forgetpassword";
    private String USER_LOGIN_METHOD_NAME1 = "forgetpassword";

    ProgressDialog pDialog;
    private String results;
    /**
     * Values sent as loginname and emailid. Each starts as a single space, and doInBackground
     * overwrites only the one for the selected mode, so the other keeps whatever it held before.
     */
    String edtCorprateData=" ",edtEmailIdData=" ";
    /**
     * Mode code sent to the service: 1 for Corporate ID, 0 for Email ID, set in doInBackground.
     */
    int modeIs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout for this fragment

        view=inflater.inflate(R.layout.fragment_forget_password, container, false);
        mContext=getActivity();
        radioGroup=(RadioGroup)view.findViewById(R.id.radioGroup);
        // The task's HttpTransportSE reads URL1, so it must be set here before any request can
        // start.
        URL1 = "http://service.example:93/android.asmx?op=forgetpassword";
        edtCorporateID=(EditText)view.findViewById(R.id.edtCorporateID);
        edtEmailID=(EditText)view.findViewById(R.id.edtEmailID);
        btnForgetPassword=(Button)view.findViewById(R.id.btnForgetPassword);
        // The check is cleared before the listener is attached, so this does not fire
        // onCheckedChanged, and radioButtonType keeps "null" until the user picks an option.
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Switching type removes old validation errors and empties the other type's field,
                // so only the selected input carries text.
                edtEmailID.setError(null);
                edtCorporateID.setError(null);

                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                radioButtonType = radioButton.getText().toString();
                Log.i(getClass().getName(),"RADIO BUTTON IS "+radioButtonType);

                if(radioButtonType.equalsIgnoreCase("Corporate ID"))
                {
                    edtEmailID.setText("");
                }
                else if(radioButtonType.equalsIgnoreCase("Email ID"))
                {
                    edtCorporateID.setText("");
                }

            }
        });

        btnForgetPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // With no type chosen, only a hint toast is shown and no request is sent.
                if(radioButtonType.equalsIgnoreCase("null"))
                {
                    Toasty.info(mContext,"Please first select forget type ",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.i(getClass().getName(),"VALUDSF "+edtCorporateID.getText());
                    if(radioButtonType.equalsIgnoreCase("Corporate ID"))
                    {
                        if(edtCorporateID.getText().toString().equals(""))
                        {
                            edtCorporateID.setError("Please enter Corporate ID");
                            edtCorporateID.findFocus();
                        }
                        else
                        {
                            // Each valid click starts a new task instance; the string argument is
                            // not read by doInBackground.
                            new ForgetPassowrd().execute("");
                        }
                    }
                    else if(radioButtonType.equalsIgnoreCase("Email ID"))
                    {
                        if(edtEmailID.getText().toString().equals(""))
                        {
                            edtEmailID.setError("Please enter Email ID");
                            edtEmailID.findFocus();
                        }
                        else
                        {
                            new ForgetPassowrd().execute("");
                        }
                    }
                }
            }
        });




        return view;
    }



    // AsysTask Class for Post Data In Webservice.

    class ForgetPassowrd extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is not cancelable, so it blocks the screen until onPostExecute dismisses
            // it, whatever the outcome.
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }


        @Override
        protected String doInBackground(String... args) {

            try{

                // The mode decides which stored value is refreshed from its field and which code
                // is sent, e.g. Email ID sets edtEmailIdData and modeIs = 0.
                if(radioButtonType.equalsIgnoreCase("Corporate ID"))
                {
                    edtCorprateData=edtCorporateID.getText().toString();
                    modeIs=1;
                }
                else if(radioButtonType.equalsIgnoreCase("Email ID"))
                {
                    edtEmailIdData=edtEmailID.getText().toString();
                    modeIs=0;
                }


                SoapObject Request1 = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);

                PropertyInfo unp1 = new PropertyInfo();
                unp1.setName("loginname");
                unp1.setValue(edtCorprateData);
                unp1.setType(String.class);
                Request1.addProperty(unp1);

                PropertyInfo unp5 = new PropertyInfo();
                unp5.setName("emailid");
                unp5.setValue(edtEmailIdData);
                unp5.setType(String.class);
                Request1.addProperty(unp5);

                // The int modeIs is declared with String type, so it goes into the request as
                // text, e.g. "1".
                PropertyInfo ac5 = new PropertyInfo();
                ac5.setName("mode");
                ac5.setValue(modeIs);
                ac5.setType(String.class);
                Request1.addProperty(ac5);

                SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 shape the envelope the way an ASP.NET .asmx service
                // expects.
                envelope1.dotNet = true;
                envelope1.setOutputSoapObject(Request1);


                Log.i(getClass().getName(),"LOGIN NAME "+edtCorprateData);
                Log.i(getClass().getName(),"EMAIL ID "+edtEmailIdData);
                Log.i(getClass().getName(),"MODE IS "+modeIs);


                HttpTransportSE androidHttpTransport1 = new HttpTransportSE(URL1);
                androidHttpTransport1.debug = true;
                androidHttpTransport1.call(SOAP_ACTION, envelope1);
                // The cast expects a simple value. A complex response, a SOAP fault or a network
                // error all land in the catch block, which sets results to null.
                SoapPrimitive s = (SoapPrimitive) envelope1.getResponse();
                results = s.toString();

            }
            catch(Exception e)
            {
                e.printStackTrace();
                results = null;
                Log.i(getClass().getName(),"EXCEPTION IS "+e.toString());
            }
            return results;
        }




        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is inspected, so it closes even if
            // handling the result throws.
            pDialog.dismiss();

            try
            {
                // A null result throws at trim(), and the catch then shows the generic error
                // toast. Only the email-sent message gets a success toast; every other text,
                // matched or not, is shown as an error.
                if(result.trim().equalsIgnoreCase("This Corporate Id not Found In Our Database"))
                {
                    Toasty.error(getActivity().getApplicationContext(), "" + result, Toast.LENGTH_LONG).show();
                }
                else if(result.trim().equalsIgnoreCase("Your Login Details send your email Please check your email"))
                {
                    Toasty.success(getActivity().getApplicationContext(), "" + result, Toast.LENGTH_LONG).show();
                }
                else if(result.equalsIgnoreCase("This Email Address Found In Our Database"))
                {
                    Toasty.error(getActivity().getApplicationContext(), "" + result, Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toasty.error(getActivity().getApplicationContext(), "" + result, Toast.LENGTH_LONG).show();
                }

                System.out.println("RESULTS..... " + result);

            }
            catch(Exception e)
            {
                e.printStackTrace();
                Toasty.error(getActivity().getApplicationContext(), "Error Occur While Sign Up. ", Toast.LENGTH_LONG).show();
            }
        }
    }


}
