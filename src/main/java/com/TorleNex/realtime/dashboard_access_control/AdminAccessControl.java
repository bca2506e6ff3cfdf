/*
 * Access-control admin menu that shows three user counts on its buttons and opens the related
 * screens. When online, onCreate starts UserValidityGetTask and then labels each button with a
 * count of 0. The task calls TimeZone_UserCountLists with the saved login and user names. In
 * onPostExecute it replaces the labels with the first three properties of the SOAP response. The
 * click handlers each start one activity with an Intent, except toReport, which only shows a
 * disabled notice.
 */
package com.TorleNex.realtime.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.dashboard.admin.SelectDataAccessReportActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminAccessControl extends Activity {

    /**
     * Each label ends with its count in parentheses.
     */
    Button userValidity,activeUserList,blockList;
    UserValidityGetTask userValidityGetTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.admin_access_control);


        // The task is started before the buttons are looked up, but onPostExecute is posted to the
        // main thread and cannot run until onCreate returns. The buttons are therefore assigned
        // and show "(0)" before any count arrives.
        if (CommonMethod.isOnline(this)) {

            userValidityGetTask = (UserValidityGetTask) new UserValidityGetTask().execute();

        }

        userValidity=findViewById(R.id.userValidity);
        activeUserList=findViewById(R.id.activeUserList);
        blockList=findViewById(R.id.blockList);

        userValidity.setText(getString(R.string.user_list_330)+"(0)");
        activeUserList.setText(getString(R.string.active_users_220)+"(0)");
        blockList.setText(getString(R.string.block_users_list)+"(0)");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is null if the device was offline, and then there is no dialog to close.
        if (userValidityGetTask != null) {
            userValidityGetTask.cancel(true);
            userValidityGetTask.pDialog.dismiss();
        }
    }

    public void toBackAdminDashboard(View view) {
        // finish returns to whatever started this activity, unlike the up navigation used by the
        // list screens.
        finish();
    }

    public void toUploadTimezone(View view) {
        Intent intent = new Intent( this,UploadTimezone.class);
        startActivity(intent);
    }

    public void toUserValidity(View view) {

        Intent intent = new Intent( this, UserValidity.class);
        startActivity(intent);
    }

    public void toReport(View view) {
        Toasty.info(AdminAccessControl.this,getString(R.string.currently_this_option_is_disabled),Toast.LENGTH_SHORT).show();
    }

    public void toOpenGateActivity(View view) {
        Intent intent = new Intent( this, OpenGateConnectDevice.class);
        startActivity(intent);
    }

    public void toActiveUsers(View view) {
        Intent intent = new Intent( this, ActiveUsersList.class);
        startActivity(intent);
    }

    public void toBlockUsers(View view) {
        Intent intent = new Intent( this, BlockedUsers.class);
        startActivity(intent);
    }

    public void goToAccessReport(View view) {
        startActivity(new Intent(this, SelectDataAccessReportActivity.class));
    }


    /**
     * The response is returned as a SoapObject rather than text, because the counts are read from
     * it by position.
     */
    private class UserValidityGetTask extends AsyncTask<String, String, SoapObject>
    {
        ProgressDialog pDialog;
        String url = "";
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Assigned on the main thread before doInBackground uses it. The host is empty if no
            // server address is saved.
            url =  "http://"+ CommonMethod.getPrefsData(AdminAccessControl.this, Constants.PREF_USER_IP,"")+"/android.asmx?op=TimeZone_UserCountLists";
            pDialog=new ProgressDialog(AdminAccessControl.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject apiResult=null;
            try {

                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZone_UserCountLists";


                String login_user= CommonMethod.getPrefsData(AdminAccessControl.this,Constants.PREF_LOGIN_NAME,"");
                String user_name=CommonMethod.getPrefsData(AdminAccessControl.this,Constants.PREF_USER_NAME,"");

                SoapObject in = new SoapObject(NAMESPACE, METHOD_NAME);


                PropertyInfo pi0 = new PropertyInfo();
                pi0.setName("loginname");
                pi0.setValue(login_user);
                pi0.setType(String.class);
                in.addProperty(pi0);


                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("username");
                pi1.setValue(user_name);
                pi1.setType(String.class);
                in.addProperty(pi1);



                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet matches the encoding of .NET ASMX services. The SOAP action below names
                // the same operation as the URL and METHOD_NAME.
                env.dotNet = true;
                env.setOutputSoapObject(in);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZone_UserCountLists", env);


                // The cast needs a complex response. A primitive reply throws ClassCastException,
                // which is caught, so the method returns null.
                apiResult = (SoapObject) env.getResponse();



            } catch (Exception e) {
                Log.i("urrrrrrrrrrrrrrl", String.valueOf(url));
                Log.i("apiresult", String.valueOf(e));
            }

            return apiResult;
        }

        @Override
        protected void onPostExecute(SoapObject apiResult)
        {
            super.onPostExecute(apiResult);

            if(apiResult!=null) {

                // Positions 0, 1 and 2 are read as the validity, active and blocked counts. For
                // example, properties 12, 9 and 3 give labels ending in "(12)", "(9)" and " (3)".
                // The blocked label alone has a space before the parenthesis.
                String userValidityCount = apiResult.getProperty(0).toString();
                String activeUsersCount = apiResult.getProperty(1).toString();
                String blockedUsersCount = apiResult.getProperty(2).toString();


                userValidity.setText(getString(R.string.user_list_330)+"("+userValidityCount+")");
                activeUserList.setText(getString(R.string.active_users_220)+"("+activeUsersCount+")");
                blockList.setText(getString(R.string.block_users_list)+" ("+blockedUsersCount+")");


            }
            else
            {
                // On failure the labels keep the "(0)" set in onCreate.
                Toasty.error(AdminAccessControl.this,getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
            }

            Log.i("apiresult", String.valueOf(apiResult));

            // The dialog is closed only after the labels have been updated.
            pDialog.cancel();
        }
    }
}
