/*
 * Lets the user switch GPS tracking on or off and pick a reporting interval, keeping both in
 * default SharedPreferences. onCreate restores the button look and the checked interval from those
 * preferences. Radio changes write a new interval. A button click flips the tracking flag,
 * reschedules LiveTrackingService's alarm and then reports the new on/off state to a SOAP web
 * service from a background task. The Statusmsg field carries that state from onClick to the task,
 * and the task's progress dialog and reply are kept in fields shared with its callbacks.
 */
package com.TorleNex.realtime.GpsLocTracker.GpsUser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.GpsLocTracker.GpsEmpStatusReciver.LiveTrackingService;
import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsTrackerActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set to "1" or "0" in onClick just before the task starts, then sent by doInBackground as the
     * status property.
     */
    private String Statusmsg;
    private Context mContext;
    private Button trackingButton;
    private TextView txtUserName;
    private RadioGroup intervalRadioGroup;
    RadioButton i120, i60, i30, i45;

    private final String NAMESPACE1 = "http://tempuri.org/";

    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";

    private final String USER_LOGIN_METHOD_NAME1 = "UpdateActiveGps";

    /**
     * results1 holds the reply text of the latest status call and is handed to onPostExecute as
     * doInBackground's return value.
     */
    private String results1, imeinumber = "";
    private SoapPrimitive response1;
    private ProgressDialog pDialog;

    public String URL1 = "";

    private   int intervalInMinutes = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gps_tracker);
        mContext = GpsTrackerActivity.this;
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        intervalRadioGroup = (RadioGroup) this.findViewById(R.id.intervalRadioGroup);
        intervalRadioGroup.setOnCheckedChangeListener(this);
        trackingButton = (Button) findViewById(R.id.trackingButton);
        trackingButton.setOnClickListener(this);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean currentlyTracking = settings.getBoolean("currentlyTracking", false);
        // Button colour and label follow the stored flag, so they match the real state whenever
        // the activity is recreated.
        setTrackingButtonState(currentlyTracking);

        int userInterval = settings.getInt(Constants.intervalInMinutes, 15);


        // Maps the stored interval to its radio button, whose ids are offset from the minutes: 30
        // checks i45 and 15 checks i30. Any other stored value leaves no button checked. The
        // listener is already attached, so each setChecked here also runs onCheckedChanged.
        switch (userInterval) {
            case 30:
                i45 = (RadioButton) findViewById(R.id.i45);
                i45.setChecked(true);
                break;
            case 45:
                i60 = (RadioButton) findViewById(R.id.i60);
                i60.setChecked(true);
                break;
            case 60:
                i120 = (RadioButton) findViewById(R.id.i120);
                i120.setChecked(true);
                break;
            case 15:
                i30 = (RadioButton) findViewById(R.id.i30);
                i30.setChecked(true);
                break;

            default:
                break;
        }

        String name = CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, "");
        txtUserName.setText(name);

        // Runs on the first launch only: it marks the app as loaded and saves imeinumber under
        // "appID". Later launches skip it.
        boolean firstTime = settings.getBoolean("firstTimeLoadindApp", false);
        if (!firstTime) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstTimeLoadindApp", true);
            editor.putString("appID", imeinumber.toString());
            editor.apply();
        }

    }

    /**
     * Green with black text means tracking is on, red with white text means off, and the label
     * comes from string resources.
     */
    private void setTrackingButtonState(boolean currentlyTracking) {
        if (currentlyTracking) {
            trackingButton.setBackgroundResource(R.drawable.green_tracking_button);
            trackingButton.setTextColor(Color.BLACK);
            trackingButton.setText(R.string.tracking_is_on);
        } else {
            trackingButton.setBackgroundResource(R.drawable.red_tracking_button);
            trackingButton.setTextColor(Color.WHITE);
            trackingButton.setText(R.string.tracking_is_off);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        boolean currentlyTracking = settings.getBoolean("currentlyTracking", false);
        // Changing the interval does not reschedule the alarm here, because only onClick calls
        // LiveTrackingService.setAlarm, so a running tracker gets a warning instead.
        if (currentlyTracking) {
            Toasty.warning(getApplicationContext(), R.string.user_needs_to_restart_tracking, Toast.LENGTH_SHORT).show();
        }
        // Reads the checked id from the group field rather than the callback argument and uses the
        // same id mapping as onCreate, so R.id.i60 stores 45.
        switch (intervalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.i30:
                // 15 minute updates
                settings.edit().putInt("intervalInMinutes", 15).apply();
                break;
            case R.id.i45:
                // 30 minute updates
                settings.edit().putInt("intervalInMinutes", 30).apply();
                break;
            case R.id.i60:
                // 45 minute updates
                settings.edit().putInt("intervalInMinutes", 45).apply();
                break;
            case R.id.i120:
                // 60 minute updates
                settings.edit().putInt("intervalInMinutes", 60).apply();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // This flag is the state before the click, and everything below inverts it.
        boolean currentlyTracking = settings.getBoolean("currentlyTracking", false);
        SharedPreferences.Editor editor = settings.edit();
        if (currentlyTracking) {
            Statusmsg = "0";
            editor.putBoolean("currentlyTracking", false);
            editor.apply();
            setTrackingButtonState(false);
        } else {
            Statusmsg = "1";
            editor.putBoolean("currentlyTracking", true);
            // firstTimeGettingPosition is set here only when tracking is switched on.
            editor.putBoolean("firstTimeGettingPosition", true);
            editor.apply();
            setTrackingButtonState(true);
        }
        // Uses the pre-click flag: switching off passes 0, and switching on passes the stored
        // interval, so turning on with 30 stored calls setAlarm(this, 30).
        LiveTrackingService.setAlarm(this, currentlyTracking ? 0 : settings.getInt(Constants.intervalInMinutes, 15));
        // The server is told only after the preferences and alarm have changed, so a failed call
        // leaves the new local state in place and just shows a toast.
        new UpdateTackerStatusAysnTask().execute("");
    }

    private class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {
        /**
         * Shadows the activity's URL1 and is built from the stored server address whenever a task
         * is created, which happens on every click.
         */
        String URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateActiveGps";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it, which
            // keeps further clicks off the button meanwhile.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            // clear the previous call's result so a failure here is reported
            results1 = null;
            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                // Builds an UpdateActiveGps request with four string properties, and empcode is
                // sent the same username value.
                SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);

                PropertyInfo pi = new PropertyInfo();

                pi.setName("loginname");
                pi.setValue(loginname);
                pi.setType(String.class);
                request.addProperty(pi);

                pi = new PropertyInfo();
                pi.setName("username");
                pi.setValue(username);
                pi.setType(String.class);
                request.addProperty(pi);

                pi = new PropertyInfo();
                pi.setName("empcode");
                pi.setValue(username);
                pi.setType(String.class);
                request.addProperty(pi);

                pi = new PropertyInfo();
                pi.setName("status");
                pi.setValue(Statusmsg);
                pi.setType(String.class);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                // dotNet makes ksoap2 format the envelope the way ASP.NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION1, envelope);
                // A reply that is not a SoapPrimitive throws here and, like a network failure, is
                // caught below, which leaves results1 null.
                response1 = (SoapPrimitive) envelope.getResponse();
                results1 = response1.toString();

            } catch (Exception e) {

                e.printStackTrace();
            }
            return results1;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            // Only the text "Update Done", in any letter case, counts as success. Any other reply
            // shows an info toast, and a null reply shows a warning.
            if (results != null) {
                if (results.equalsIgnoreCase("Update Done")) {
                    System.out.println("RESULTS update..... " + results);
                } else {
                    Toasty.info(getApplicationContext(), "Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
                }
            } else {
                Toasty.warning(getApplicationContext(), "Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
            }
            // Refreshes the button from the stored flag after the call, whatever the server
            // answered.
            final SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(GpsTrackerActivity.this);
            boolean currentlyTracking = settings.getBoolean("currentlyTracking", false);
            setTrackingButtonState(currentlyTracking);
        }
    }
}
