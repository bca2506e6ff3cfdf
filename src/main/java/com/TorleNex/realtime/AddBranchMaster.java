/*
 * Provides a form for entering a branch with a name, an address, an area and up to five
 * latitude/longitude pairs, each with a checkbox flag, and sends it to a SOAP web service as
 * either a new branch or an update. When the screen starts, it reads a mode string from the
 * "ah_firebase" shared preferences. In update mode it restores the saved values into the views,
 * and it then fills the company spinner from the Select_All_Company call. The location icons write
 * the current GPS position into one pair. The save and update buttons validate the form, normalise
 * unset coordinates to "0.0", require a network connection and an area of at least 50, and then
 * start a background task. That task reads the views, posts to the server address stored in
 * preferences and shows the server's reply. The five flag strings, the shared result string and
 * the shared progress dialog are fields that the listeners and tasks read and write in turn.
 */
package com.TorleNex.realtime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.data.CompanyPojo;
import com.TorleNex.realtime.gps.GPSTracker;
import com.TorleNex.realtime.masters.BranchMasterActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity owns every view the tasks read. The inner AsyncTask classes read those views and
 * fields directly instead of taking parameters, so the values sent are whatever the views hold
 * when doInBackground runs.
 */
public class AddBranchMaster extends Activity {

    /**
     * The namespace and SOAP action here are used by the company-list call. The insert and update
     * calls write their own namespace and action strings inline.
     */
    private final String NAMESPACE1 = "http://tempuri.org/";
    private final String SOAP_ACTION1 = "http://tempuri.org/Select_All_Company";
    private final String USER_LOGIN_METHOD_NAME1 = "Select_All_Company";
    /**
     * The insert and update tasks share this field. Each task sets it inside doInBackground, to
     * the first response property on success or to null on any exception, and then returns it, so
     * onPostExecute receives the same value.
     */
    private String results;
    /**
     * Each task's onPreExecute stores a new dialog here, and each onPostExecute dismisses whatever
     * dialog the field holds at that moment.
     */
    private ProgressDialog pDialog;
    /**
     * These are five coordinate pairs, numbered 1 to 5. Pair 1 uses the unnumbered latitude and
     * longitude fields. Every value is kept as text and sent as text; the code never parses these
     * fields as numbers.
     */
    EditText etbname, etbadd, latitude, longitude, latitude2, longitude2, latitude3, longitude3, latitude4, longitude4, latitude5, longitude5;
    /**
     * Holds the area as text. The click handlers parse it with Integer.parseInt and require a
     * value of 50 or more before any request is sent.
     */
    EditText area;

    /**
     * This spinner stays empty until SelectAllBranch succeeds. isValidate treats an empty spinner
     * as "no company selected", which blocks both save and update.
     */
    private Spinner spcname;
    /**
     * Each coordinate pair has two refresh icons, one beside the latitude and one beside the
     * longitude. Both icons of a pair run the same code and fill both fields of that pair.
     */
    ImageView latefresh, lngfresh, latefresh2, lngfresh2, latefresh3, lngfresh3, latefresh5, lngfresh5, latefresh4, lngfresh4;
    LocationManager locationManager;
    private Context mContext;
    NodeList nodes;

    Geocoder geocoder;
    CheckBox check1, check2, check3, check4, check5;
    /**
     * These are the flag values actually sent as chk1 to chk5, and they hold "0" or "1". They can
     * differ from the checkbox views, because the save and update handlers clear a flag without
     * unticking its box.
     */
    String check1string = "0", check2string = "0", check3string = "0", check4string = "0", check5string = "0";
    /**
     * Created once in getViewID. Each successful refresh click replaces it with a new tracker
     * before reading coordinates, so later clicks test the most recently created instance.
     */
    GPSTracker gps;
    /**
     * The mode chosen in getViewID, or an edit click in the list adapter, shows one of these two
     * buttons and hides the other.
     */
    Button update, btnSave;
    private ListView lvCompany;

    /**
     * Layout inflation happens outside the try block. Everything in getViewID runs inside it, and
     * any exception from getViewID is swallowed, so a failure part-way through leaves the later
     * listeners unattached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbranchmaster);
        try {
            // mContext must be set before getViewID runs, because getViewID passes it to
            // CommonMethod.isOnline and the tasks later read the server address through it.
            mContext = this;
            getViewID();
        } catch (Exception e) {

        }
    }

    /**
     * Returns to BranchMasterActivity and closes this screen. Before leaving, it resets the shared
     * mode flag so that the next opening of this screen is not taken as an edit.
     */
    public void toBackDashboard(View v) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The value "0" selects save mode in getViewID, where the save button is shown, the update
        // button is hidden and no stored values are restored.
        editor.putString("branchstatus", "0");
        editor.apply();
        startActivity(new Intent(this, BranchMasterActivity.class));
        finish();
    }


    /**
     * Runs once from onCreate and does the setup in a fixed order: it looks up the views, applies
     * the mode from preferences, attaches the checkbox, button and refresh listeners, and finally
     * starts the company-list request. Restoring values before the listeners are attached matters,
     * because the setChecked calls during restore then bypass the latitude check in the checkbox
     * listeners.
     */
    private void getViewID() {
        try {
            check1 = findViewById(R.id.firstadd);
            check2 = findViewById(R.id.seconadd);
            check3 = findViewById(R.id.thirdadd);
            check4 = findViewById(R.id.fouradd);
            check5 = findViewById(R.id.fiveadd);
            update = findViewById(R.id.update);
            etbname = findViewById(R.id.et_bname);
            latitude = findViewById(R.id.latitude);
            longitude = findViewById(R.id.longitude);

            latitude2 = findViewById(R.id.latitudetwo);
            longitude2 = findViewById(R.id.longitudetwo);
            latitude3 = findViewById(R.id.latitude3);
            longitude3 = findViewById(R.id.longitude3);

            latitude4 = findViewById(R.id.latitude4);
            longitude4 = findViewById(R.id.longitude4);
            latitude5 = findViewById(R.id.latitude5);
            longitude5 = findViewById(R.id.longitude5);
            area = findViewById(R.id.areadata);

            etbadd = findViewById(R.id.et_badd);
            latefresh = findViewById(R.id.latrefresh);
            lngfresh = findViewById(R.id.lngrefresh);
            latefresh2 = findViewById(R.id.latrefreshtwo);
            lngfresh2 = findViewById(R.id.lngrefreshtwo);
            latefresh3 = findViewById(R.id.latrefresh3);
            lngfresh3 = findViewById(R.id.lngrefresh3);

            latefresh4 = findViewById(R.id.latrefresh4);
            lngfresh4 = findViewById(R.id.lngrefresh4);
            latefresh5 = findViewById(R.id.latrefresh5);
            lngfresh5 = findViewById(R.id.lngrefresh5);


            spcname = findViewById(R.id.spinnercname);
            btnSave = findViewById(R.id.btn_save_company_master);
            lvCompany = findViewById(R.id.company_list);
            // The Geocoder created here and the ones created in the refresh handlers are never
            // queried in this class. Coordinates come from the tracker's getLatitude and
            // getLongitude.
            gps = new GPSTracker(AddBranchMaster.this);
            geocoder = new Geocoder(AddBranchMaster.this);
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
            // A missing key gives "". That value matches none of the three branches below, so both
            // buttons keep the visibility set in the layout and nothing is restored.
            String branchstatus = prefs.getString("branchstatus", "");
            // Mode "1" is edit mode. Update is shown instead of save, and the stored flags,
            // coordinates, area, name and address are copied into the views.
            if (branchstatus.equalsIgnoreCase("1")) {
                update.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                // A stored flag of "0" or "1" sets both the checkbox and its flag string. Any
                // other value, including a missing key, leaves the box as laid out and the string
                // at its initial "0".
                String c1 = prefs.getString("chk1", "");
                if (c1.equalsIgnoreCase("0")) {
                    check1.setChecked(false);
                    check1string = "0";

                } else if (c1.equalsIgnoreCase("1")) {
                    check1.setChecked(true);
                    check1string = "1";

                }
                String c2 = prefs.getString("chk2", "");
                if (c2.equalsIgnoreCase("0")) {
                    check2.setChecked(false);
                    check2string = "0";
                } else if (c2.equalsIgnoreCase("1")) {
                    check2.setChecked(true);
                    check2string = "1";
                }

                String c3 = prefs.getString("chk3", "");
                if (c3.equalsIgnoreCase("0")) {
                    check3.setChecked(false);
                    check3string = "0";
                } else if (c3.equalsIgnoreCase("1")) {
                    check3.setChecked(true);
                    check3string = "1";
                }
                String c4 = prefs.getString("chk4", "");
                if (c4.equalsIgnoreCase("0")) {
                    check4.setChecked(false);
                    check4string = "0";
                } else if (c4.equalsIgnoreCase("1")) {
                    check4.setChecked(true);
                    check4string = "1";
                }

                String c5 = prefs.getString("chk5", "");
                if (c5.equalsIgnoreCase("0")) {
                    check5.setChecked(false);
                    check5string = "0";
                } else if (c5.equalsIgnoreCase("1")) {
                    check5.setChecked(true);
                    check5string = "1";
                }

                // An empty or missing stored coordinate becomes "0.0", the same placeholder the
                // checkbox listeners and the save handlers treat as unset. For example, latitude1
                // "" shows "0.0", while latitude1 "23.01" shows "23.01" unchanged.
                if (prefs.getString("latitude1", "").equalsIgnoreCase("")) {
                    latitude.setText("0.0");
                } else {
                    latitude.setText(prefs.getString("latitude1", ""));
                }
                if (prefs.getString("longitude1", "").equalsIgnoreCase("")) {
                    longitude.setText("0.0");
                } else {
                    longitude.setText(prefs.getString("longitude1", ""));
                }

                if (prefs.getString("latitude2", "").equalsIgnoreCase("")) {
                    latitude2.setText("0.0");
                } else {
                    latitude2.setText(prefs.getString("latitude2", ""));
                }
                if (prefs.getString("longitude2", "").equalsIgnoreCase("")) {
                    longitude2.setText("0.0");
                } else {
                    longitude2.setText(prefs.getString("longitude2", ""));
                }
                if (prefs.getString("latitude3", "").equalsIgnoreCase("")) {
                    latitude3.setText("0.0");
                } else {
                    latitude3.setText(prefs.getString("latitude3", ""));
                }
                if (prefs.getString("longitude3", "").equalsIgnoreCase("")) {
                    longitude3.setText("0.0");
                } else {
                    longitude3.setText(prefs.getString("longitude3", ""));
                }
                // Pair 5 is restored before pair 4. The two pairs use separate keys and fields, so
                // this order has no effect on the result.
                if (prefs.getString("latitude5", "").equalsIgnoreCase("")) {
                    latitude5.setText("0.0");
                } else {
                    latitude5.setText(prefs.getString("latitude5", ""));
                }
                if (prefs.getString("longitude5", "").equalsIgnoreCase("")) {
                    longitude5.setText("0.0");
                } else {
                    longitude5.setText(prefs.getString("longitude5", ""));
                }
                if (prefs.getString("latitude4", "").equalsIgnoreCase("")) {
                    latitude4.setText("0.0");
                } else {
                    latitude4.setText(prefs.getString("latitude4", ""));
                }
                if (prefs.getString("longitude4", "").equalsIgnoreCase("")) {
                    longitude4.setText("0.0");
                } else {
                    longitude4.setText(prefs.getString("longitude4", ""));
                }
                // The area is copied as stored, with no "0.0" fallback. An empty value leaves the
                // field blank, and isValidate then stops the next save or update.
                area.setText(prefs.getString("areadata", ""));
                // The stored "companyname" value is written into the branch name field, not into
                // the company spinner, which is filled separately by SelectAllBranch.
                etbname.setText(prefs.getString("companyname", ""));
                etbadd.setText(prefs.getString("addressname", ""));


            } else if (branchstatus.equalsIgnoreCase("2")) {
                update.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);

            } else if (branchstatus.equalsIgnoreCase("0")) {
                update.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);

            }

            // These listeners are attached after restore, so they only react to user changes from
            // now on. For example, a restored chk1 of "1" with latitude1 missing leaves box 1
            // ticked and check1string "1" next to a latitude of "0.0". The flag is cleared only
            // when save or update normalises the pair.
            check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A box can stay checked only when its latitude field holds text other than
                    // "0.0". "0.0" is the placeholder written for a missing coordinate, so
                    // an empty field and the placeholder are both treated as unset. Only the
                    // latitude of the pair is tested here.
                    if (latitude.getText().toString().equalsIgnoreCase("") || latitude.getText().toString().equals("0.0")) {

                        Toasty.info(getApplicationContext(), "Please Fill Lat1 / Lng1 First for allowing!", Toast.LENGTH_LONG).show();
                        check1string = "0";
                        check1.setChecked(false);
                    } else {

                        // Once the latitude is set, the flag simply follows the box. The longitude
                        // is not consulted here, so a pair with a latitude but an empty longitude
                        // can be flagged "1" until the save-time normalisation clears it.
                        if (isChecked == true) {
                            check1string = "1";
                        } else {
                            check1string = "0";
                        }

                    }
                }

            });

            // Uses the same rule as box 1, tested against latitude2, and it sets check2string.
            check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (latitude2.getText().toString().equalsIgnoreCase("") || latitude2.getText().toString().equals("0.0")) {

                        Toasty.info(getApplicationContext(), "Please Fill Lat2 / Lng2 First for allowing!", Toast.LENGTH_LONG).show();
                        check2string = "0";
                        check2.setChecked(false);
                    } else {
                        if (isChecked == true) {
                            check2string = "1";
                        } else {
                            check2string = "0";
                        }
                    }
                }

            });

            // Uses the same rule as box 1, tested against latitude3, and it sets check3string.
            check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (latitude3.getText().toString().equalsIgnoreCase("") || latitude3.getText().toString().equals("0.0")) {

                        Toasty.info(getApplicationContext(), "Please Fill Lat3 / Lng3 First for allowing!", Toast.LENGTH_LONG).show();
                        check3string = "0";
                        check3.setChecked(false);
                    } else {
                        if (isChecked == true) {
                            check3string = "1";
                        } else {
                            check3string = "0";
                        }
                    }
                }

            });
            // Uses the same rule as box 1, tested against latitude4, and it sets check4string.
            check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (latitude4.getText().toString().equalsIgnoreCase("") || latitude4.getText().toString().equals("0.0")) {

                        Toasty.info(getApplicationContext(), "Please Fill Lat4 / Lng4 First for allowing !", Toast.LENGTH_LONG).show();
                        check4string = "0";
                        check4.setChecked(false);
                    } else {
                        if (isChecked == true) {
                            check4string = "1";
                        } else {
                            check4string = "0";
                        }
                    }
                }

            });
            // Uses the same rule as box 1, tested against latitude5, and it sets check5string.
            check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (latitude5.getText().toString().equalsIgnoreCase("") || latitude5.getText().toString().equals("0.0")) {

                        Toasty.info(getApplicationContext(), "Please Fill Lat5 / Lng5 First for allowing !", Toast.LENGTH_LONG).show();

                        check5string = "0";
                        check5.setChecked(false);
                    } else {
                        if (isChecked == true) {
                            check5string = "1";
                        } else {
                            check5string = "0";
                        }
                    }
                }

            });
            // The steps run in this order: validate, normalise the coordinates, check
            // connectivity, check the minimum area, then start UpdateAttendenceAsync. Normalising
            // before the task starts is required because the task reads the fields and flag
            // strings directly when it runs.
            update.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If validation fails, a toast has already been shown by isValidate, and no
                    // field or flag is changed.
                    if (isValidate()) {
                        // Empty or unset coordinates are sent as "0.0" and their location is disabled
                        if (latitude.getText().toString().trim().length() == 0 || latitude.getText().toString().trim().equals("0.0")) {
                            latitude.setText("0.0");
                            check1string = "0";
                        }
                        // The longitude test clears the same flag as the latitude test, so a
                        // missing half of a pair disables that pair. For example, latitude "12.5"
                        // with an empty longitude gives longitude "0.0" and check1string "0", even
                        // if box 1 is still ticked on screen.
                        if (longitude.getText().toString().trim().length() == 0 || longitude.getText().toString().trim().equals("0.0")) {
                            longitude.setText("0.0");
                            check1string = "0";
                        }
                        if (latitude2.getText().toString().trim().length() == 0 || latitude2.getText().toString().trim().equals("0.0")) {
                            check2string = "0";
                            latitude2.setText("0.0");
                        }
                        if (longitude2.getText().toString().trim().length() == 0 || longitude2.getText().toString().trim().equals("0.0")) {
                            longitude2.setText("0.0");
                            check2string = "0";
                        }
                        if (latitude3.getText().toString().trim().length() == 0 || latitude3.getText().toString().trim().equals("0.0")) {
                            latitude3.setText("0.0");
                            check3string = "0";
                        }
                        if (longitude3.getText().toString().trim().length() == 0 || longitude3.getText().toString().trim().equals("0.0")) {
                            longitude3.setText("0.0");
                            check3string = "0";
                        }
                        if (latitude4.getText().toString().trim().length() == 0 || latitude4.getText().toString().trim().equals("0.0")) {
                            latitude4.setText("0.0");
                            check4string = "0";
                        }
                        if (longitude4.getText().toString().trim().length() == 0 || longitude4.getText().toString().trim().equals("0.0")) {
                            longitude4.setText("0.0");
                            check4string = "0";
                        }

                        if (latitude5.getText().toString().trim().length() == 0 || latitude5.getText().toString().trim().equals("0.0")) {
                            latitude5.setText("0.0");
                            check5string = "0";
                        }
                        if (longitude5.getText().toString().trim().length() == 0 || longitude5.getText().toString().trim().equals("0.0")) {
                            longitude5.setText("0.0");
                            check5string = "0";
                        }
                        // The connectivity check comes after normalisation. Offline, the fields
                        // have therefore already been rewritten to "0.0" where they were unset,
                        // even though nothing is sent.
                        if (CommonMethod.isOnline(mContext)) {
                            // isValidate has already rejected an empty area, so the text here is
                            // non-empty. "50" passes the check below, and "49" shows the
                            // minimum-area toast without sending anything.
                            int ar = Integer.parseInt(area.getText().toString());
                            if (ar >= 50) {
                                // The empty string argument is not read by the task. All of its
                                // inputs come from the views and fields of this activity.
                                UpdateAttendenceAsync cou = new UpdateAttendenceAsync();
                                cou.execute("");
                            } else {
                                Toasty.info(getApplicationContext(), "Please Enter Mininum Area 50 !", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // This handler follows the same path as update, but it starts DailyAttendenceAsync.
            // That task calls Insert_Branch and also sends the selected company name.
            btnSave.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (isValidate()) {
                        // This is the same normalisation as in the update handler. Each pair is
                        // checked coordinate by coordinate, and either part being empty or
                        // equal to "0.0" writes "0.0" back and clears that pair's flag. This
                        // must run before the task starts, because the task reads the field texts
                        // and flag strings as they are at that moment.
                        if (latitude.getText().toString().trim().length() == 0 || latitude.getText().toString().trim().equals("0.0")) {
                            latitude.setText("0.0");
                            check1string = "0";
                        }
                        if (longitude.getText().toString().trim().length() == 0 || longitude.getText().toString().trim().equals("0.0")) {
                            longitude.setText("0.0");
                            check1string = "0";
                        }
                        if (latitude2.getText().toString().trim().length() == 0 || latitude2.getText().toString().trim().equals("0.0")) {
                            check2string = "0";
                            latitude2.setText("0.0");
                        }
                        if (longitude2.getText().toString().trim().length() == 0 || longitude2.getText().toString().trim().equals("0.0")) {
                            longitude2.setText("0.0");
                            check2string = "0";
                        }
                        if (latitude3.getText().toString().trim().length() == 0 || latitude3.getText().toString().trim().equals("0.0")) {
                            latitude3.setText("0.0");
                            check3string = "0";
                        }
                        if (longitude3.getText().toString().trim().length() == 0 || longitude3.getText().toString().trim().equals("0.0")) {
                            longitude3.setText("0.0");
                            check3string = "0";
                        }
                        if (latitude4.getText().toString().trim().length() == 0 || latitude4.getText().toString().trim().equals("0.0")) {
                            latitude4.setText("0.0");
                            check4string = "0";
                        }
                        if (longitude4.getText().toString().trim().length() == 0 || longitude4.getText().toString().trim().equals("0.0")) {
                            longitude4.setText("0.0");
                            check4string = "0";
                        }

                        if (latitude5.getText().toString().trim().length() == 0 || latitude5.getText().toString().trim().equals("0.0")) {
                            latitude5.setText("0.0");
                            check5string = "0";
                        }
                        if (longitude5.getText().toString().trim().length() == 0 || longitude5.getText().toString().trim().equals("0.0")) {
                            longitude5.setText("0.0");
                            check5string = "0";
                        }

                        // As in the update handler, the fields are normalised even when the device
                        // is offline and the request never starts.
                        if (CommonMethod.isOnline(mContext)) {
                            // The minimum area is checked here and not in isValidate, which only
                            // rejects empty text. For example, an area of "120" starts the insert.
                            int ar = Integer.parseInt(area.getText().toString());
                            if (ar >= 50) {
                                DailyAttendenceAsync cou = new DailyAttendenceAsync();
                                cou.execute("");
                            } else {
                                Toasty.info(getApplicationContext(), "Please Enter Mininum Area 50 !", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Fills pair 1 from the device location. The two values are written as Java
            // double-to-string text, for example "23.02" and "72.57", which replaces any "0.0"
            // placeholder so that box 1 can then be ticked.
            latefresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Availability is asked of the current tracker, and coordinates are then read
                    // from a freshly built one. A click therefore reports the position obtained by
                    // the new instance, not a value cached in the old one.
                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();

                        latitude.setText(String.valueOf(lat));
                        longitude.setText(String.valueOf(lng));
                    } else {
                        // If no location is available, the tracker's settings alert is shown and
                        // the pair's fields keep their current text.
                        gps.showSettingsAlert();
                    }
                }
            });

            // The longitude icon of pair 1 does the same as the latitude icon and writes both
            // fields of the pair.
            lngfresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();
                        latitude.setText(String.valueOf(lat));
                        longitude.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });


            // Fills pair 2 from the device location, in the same way as the pair 1 handlers.
            latefresh2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();
                        latitude2.setText(String.valueOf(lat));
                        longitude2.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // The longitude icon of pair 2 behaves like its latitude icon and fills both latitude2
            // and longitude2.
            lngfresh2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();
                        latitude2.setText(String.valueOf(lat));
                        longitude2.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // Fills pair 3 from the device location, in the same way as the pair 1 handlers.
            latefresh3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();

                        latitude3.setText(String.valueOf(lat));
                        longitude3.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // The longitude icon of pair 3 behaves like its latitude icon and fills both fields of
            // that pair.
            lngfresh3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();
                        latitude3.setText(String.valueOf(lat));
                        longitude3.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // Fills pair 4 from the device location, in the same way as the pair 1 handlers.
            latefresh4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();

                        latitude4.setText(String.valueOf(lat));
                        longitude4.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // The longitude icon of pair 4 behaves like its latitude icon and fills both fields of
            // that pair.
            lngfresh4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();
                        latitude4.setText(String.valueOf(lat));
                        longitude4.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // Fills pair 5 from the device location, in the same way as the pair 1 handlers.
            latefresh5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();
                        latitude5.setText(String.valueOf(lat));
                        longitude5.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // The longitude icon of pair 5 behaves like its latitude icon and fills both fields of
            // that pair.
            lngfresh5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddBranchMaster.this);
                        new Geocoder(AddBranchMaster.this, Locale.getDefault());
                        double lat = gps.getLatitude();
                        double lng = gps.getLongitude();
                        latitude5.setText(String.valueOf(lat));
                        longitude5.setText(String.valueOf(lng));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });

            // The company list is loaded last, after every listener is in place. Offline, the
            // spinner stays empty, so isValidate rejects every save and update until the screen is
            // opened again with a connection.
            if (CommonMethod.isOnline(mContext)) {
                SelectAllBranch cou = new SelectAllBranch();
                cou.execute();
            } else {
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Installs a thread policy that permits every operation for the calling thread. It is called
     * from SelectAllBranch.doInBackground, so it applies to that worker thread.
     */
    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * The default back handling already finishes the activity, and finish is then called as well.
     * Unlike toBackDashboard, this path does not reset branchstatus and does not start
     * BranchMasterActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks the company, branch name, address and area in that order and stops at the first
     * failure, showing its toast and returning false. If any check throws, the exception is caught
     * and the method falls through to return true.
     */
    private boolean isValidate() {
        try {

            // A count of 0 means SelectAllBranch has not filled the spinner, because the device
            // was offline, the call failed or the server returned no companies.
            if (spcname.getCount() == 0) {
                Toasty.info(getApplicationContext(), "Please Select Company Name !", Toast.LENGTH_LONG).show();
                return false;
            }
            if (etbname.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Branch Name!", Toast.LENGTH_LONG).show();
                return false;
            }
            if (etbadd.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Branch Address !", Toast.LENGTH_LONG).show();
                return false;
            }
            // Only emptiness is tested here. The click handlers then parse the text and enforce
            // the minimum of 50 themselves.
            if (area.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Mininum Area 50 !", Toast.LENGTH_LONG).show();
                return false;
            }


        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Sends the edited branch to the update_Branch operation. onPreExecute shows a blocking dialog
     * on the UI thread, doInBackground reads the views and performs the SOAP call, and
     * onPostExecute reports the result.
     */
    class UpdateAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();

                // The dialog is created with setCancelable(false), so the back key does not
                // dismiss it. Only onPostExecute removes it.
                pDialog = new ProgressDialog(AddBranchMaster.this, ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("Please Wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            } catch (Exception e) {

            }

        }

        /**
         * The views and flag strings are read here, on the worker thread, after the click handler
         * has already normalised them.
         */
        protected String doInBackground(String... args) {
            try {


                // The login and user names come from the app preferences through CommonMethod,
                // with "" when nothing is stored. They are the first two properties of the
                // request.
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                String compname = spcname.getSelectedItem().toString().trim();

                String branchname = etbname.getText().toString().trim();
                String branchaddress = etbadd.getText().toString().trim();

                String l1 = latitude.getText().toString().trim();
                String lng1 = longitude.getText().toString().trim();

                String la2 = latitude2.getText().toString().trim();
                String ln2 = longitude2.getText().toString().trim();


                String l3 = latitude3.getText().toString().trim();
                String lng3 = longitude3.getText().toString().trim();

                String l4 = latitude4.getText().toString().trim();
                String lng4 = longitude4.getText().toString().trim();

                String l5 = latitude5.getText().toString().trim();
                String lng5 = longitude5.getText().toString().trim();

                String areadata = area.getText().toString().trim();

                // The request sends these properties in order: loginname, username, BranchName,
                // BranchAddress, lat, log, Arera, chk1 to chk5, then lat2/log2 to lat5/log5. Every
                // value is sent as a String, and the property names are kept exactly as the
                // service expects them.
                SoapObject request = new SoapObject("http://tempuri.org/", "update_Branch");
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(loginname);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(username);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("BranchName");
                pi3.setValue(branchname);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("BranchAddress");
                pi4.setValue(branchaddress);
                pi4.setType(String.class);
                request.addProperty(pi4);


                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("lat");
                pi5.setValue(l1);
                pi5.setType(String.class);
                request.addProperty(pi5);

                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("log");
                pi6.setValue(lng1);
                pi6.setType(String.class);
                request.addProperty(pi6);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("Arera");
                pi7.setValue(areadata);
                pi7.setType(String.class);
                request.addProperty(pi7);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("chk1");
                pi13.setValue(check1string);
                pi13.setType(String.class);
                request.addProperty(pi13);

                PropertyInfo pi14 = new PropertyInfo();
                pi14.setName("chk2");
                pi14.setValue(check2string);
                pi14.setType(String.class);
                request.addProperty(pi14);

                PropertyInfo pi15 = new PropertyInfo();
                pi15.setName("chk3");
                pi15.setValue(check3string);
                pi15.setType(String.class);
                request.addProperty(pi15);

                PropertyInfo pi16 = new PropertyInfo();
                pi16.setName("chk4");
                pi16.setValue(check4string);
                pi16.setType(String.class);
                request.addProperty(pi16);

                PropertyInfo pi17 = new PropertyInfo();
                pi17.setName("chk5");
                pi17.setValue(check5string);
                pi17.setType(String.class);
                request.addProperty(pi17);

                PropertyInfo pi18 = new PropertyInfo();
                pi18.setName("lat2");
                pi18.setValue(la2);
                pi18.setType(String.class);
                request.addProperty(pi18);

                PropertyInfo pi19 = new PropertyInfo();
                pi19.setName("log2");
                pi19.setValue(ln2);
                pi19.setType(String.class);
                request.addProperty(pi19);

                PropertyInfo pi22 = new PropertyInfo();
                pi22.setName("lat3");
                pi22.setValue(l3);
                pi22.setType(String.class);
                request.addProperty(pi22);

                PropertyInfo pi23 = new PropertyInfo();
                pi23.setName("log3");
                pi23.setValue(lng3);
                pi23.setType(String.class);
                request.addProperty(pi23);

                PropertyInfo pi24 = new PropertyInfo();
                pi24.setName("lat4");
                pi24.setValue(l4);
                pi24.setType(String.class);
                request.addProperty(pi24);

                PropertyInfo pi25 = new PropertyInfo();
                pi25.setName("log4");
                pi25.setValue(lng4);
                pi25.setType(String.class);
                request.addProperty(pi25);

                PropertyInfo pi26 = new PropertyInfo();
                pi26.setName("lat5");
                pi26.setValue(l5);
                pi26.setType(String.class);
                request.addProperty(pi26);

                PropertyInfo pi27 = new PropertyInfo();
                pi27.setName("log5");
                pi27.setValue(lng5);
                pi27.setType(String.class);
                request.addProperty(pi27);


                // Builds a SOAP 1.1 envelope. Setting dotNet to true makes ksoap2 use the element
                // and namespace style that ASP.NET services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                String IpAddress = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
                String URL = "http://" + IpAddress + "/android.asmx?op=update_Branch";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/update_Branch", envelope);

                // The service reply is read as a SoapObject, and its first property, trimmed,
                // becomes the message shown to the user.
                SoapObject response = (SoapObject) envelope.getResponse();

                results = response.getProperty(0).toString().trim();


            } catch (Exception ex) {
                // Any failure, whether network, parsing or a non-SoapObject response, gives null,
                // and onPostExecute shows the generic error toast for it.
                results = null;
                ex.printStackTrace();
            }
            return results;
        }

        /**
         * Dismisses the dialog first, so an error still clears the screen. A non-null result is
         * the server's own text and is shown as a success toast. The form is left filled in after
         * an update.
         */
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                pDialog.dismiss();
                if (result == null) {
                    Toasty.error(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toasty.success(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                Log.i(getClass().getName(), "Response from server ... " + result);

            } catch (Exception e) {

            }


        }
    }

    /**
     * Renders CompanyPojo entries as rows showing a name and an address. Clicking a row's edit
     * area puts the activity into update mode with that entry's name and address.
     */
    public class BranchListAdapter extends BaseAdapter {
        private Context context;
        private int layoutResourceId;
        private ArrayList<CompanyPojo> mCompanyPojo;

        /**
         * BranchListAdapter Constructor
         */
        public BranchListAdapter(Context context, int layoutResourceId, ArrayList<CompanyPojo> mCompanyPojo) {
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.mCompanyPojo = mCompanyPojo;
        }

        /**
         * Builds or reuses a row, attaches the edit click for this position, and fills the two
         * text views from the entry at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Its child views are
            // then stored in a ViewHolder tag so that reused rows skip the findViewById lookups.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.tvCompany = row.findViewById(R.id.tv_company_name);
                holder.tvaddress = row.findViewById(R.id.tv_company_address);
                holder.editdata = row.findViewById(R.id.editimage);
                holder.editimagelinear = row.findViewById(R.id.editimagelinear);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // A new listener is set on every call and replaces the one left on a recycled row, so
            // the captured position always matches the entry shown in that row.
            holder.editimagelinear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Switches the form to update mode without changing branchstatus in
                    // preferences, so reopening the screen still uses the stored mode.
                    update.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.GONE);

                    // The area is set to "50", the smallest value the update handler accepts. The
                    // coordinates and flags are left as they are.
                    area.setText("50");
                    etbname.setText(mCompanyPojo.get(position).getCompanyName());
                    etbadd.setText(mCompanyPojo.get(position).getAddress());


                }
            });

            // A null or empty name blanks the TextView, so a recycled row shows no other branch's text.
            if (!(mCompanyPojo.get(position).getCompanyName() == null) && mCompanyPojo.get(position).getCompanyName().length() > 0) {
                holder.tvCompany.setText("" + mCompanyPojo.get(position).getCompanyName());
            } else {
                holder.tvCompany.setText("");
            }
            if (!(mCompanyPojo.get(position).getAddress() == null) && mCompanyPojo.get(position).getAddress().length() > 0) {
                holder.tvaddress.setText("" + mCompanyPojo.get(position).getAddress());
            } else {
                holder.tvaddress.setText("");
            }

            return row;
        }

        /**
         * getItem method overridden
         */
        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the CompanyPojo, so callers of getItem
            // receive an Integer.
            return position;
        }

        /**
         * getItemId method overridden
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * getCount method
         */
        @Override
        public int getCount() {
            // The row count is the list size. An empty list gives 0 rows.
            return mCompanyPojo.size();
        }

        /**
         * Caches the child views of one inflated row, and the row view stores it as its tag.
         */
        class ViewHolder {
            TextView tvCompany;
            LinearLayout editimagelinear;
            TextView tvaddress;
            ImageView editdata;
        }
    }

    /**
     * Loads the company names for the spinner. It sends the stored login and user names to
     * Select_All_Company and turns the counted reply into a spinner adapter.
     */
    private class SelectAllBranch extends AsyncTask<String, String, SoapObject> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddBranchMaster.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapObject doInBackground(String... strings) {

            // These preference values are read on the worker thread, and missing values become "".
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");


            final SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);
            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("loginname");
            pi4.setValue(loginname);
            pi4.setType(String.class);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("username");
            pi5.setValue(username);
            pi5.setType(String.class);
            request.addProperty(pi5);
            // The thread policy is relaxed on this worker thread just before the network call
            // starts.
            enableStrictMode();

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                String IpAddress = CommonMethod.getPrefsData(AddBranchMaster.this, Constants.PREF_USER_IP, "");
                String URL = "http://" + IpAddress + "/android.asmx?op=Select_All_Company";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                // Calls the service with the SOAP action held in the activity field, at the URL
                // built from the host stored under PREF_USER_IP.
                androidHttpTransport.call(SOAP_ACTION1, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                // Only I/O and XML parsing failures are mapped to null here. A reply that is not a
                // SoapObject throws ClassCastException, which this catch does not handle.
                return null;
            }


        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // Dismisses the dialog before looking at the reply, so a null result still unblocks
            // the screen.
            pDialog.dismiss();
            Log.i("ALLRESPONSE", String.valueOf(soapObject));

            // First property holds the number of company names that follow
            if (soapObject != null && !(soapObject.getProperty(0) == null)) {
                // Builds the list from the count property. For example, properties "2", "North",
                // "South" give count 2 and the list ["North", "South"], taken from properties 1
                // and 2.
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                List<String> companyList = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    companyList.add(soapObject.getProperty(i + 1).toString());
                }

                // Uses the platform's simple spinner layouts. Setting the adapter replaces any
                // earlier list, and the first entry becomes the selected company.
                ArrayAdapter<String> companyAdapter = new ArrayAdapter<String>(AddBranchMaster.this,
                        android.R.layout.simple_spinner_item, companyList);
                companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spcname.setAdapter(companyAdapter);
            }
        }
    }

    /**
     * Sends a new branch to the Insert_Branch operation. It follows the same dialog, request and
     * result steps as UpdateAttendenceAsync, and clears the name and address after a successful
     * reply.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();

                pDialog = new ProgressDialog(AddBranchMaster.this, ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("Please Wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            } catch (Exception e) {

            }

        }

        protected String doInBackground(String... args) {
            try {


                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // getSelectedItem needs a non-empty spinner, and isValidate's count check ensures
                // that before this task is started.
                String compname = spcname.getSelectedItem().toString().trim();

                String branchname = etbname.getText().toString().trim();
                String branchaddress = etbadd.getText().toString().trim();

                String l1 = latitude.getText().toString().trim();
                String lng1 = longitude.getText().toString().trim();

                String la2 = latitude2.getText().toString().trim();
                String ln2 = longitude2.getText().toString().trim();


                String l3 = latitude3.getText().toString().trim();
                String lng3 = longitude3.getText().toString().trim();

                String l4 = latitude4.getText().toString().trim();
                String lng4 = longitude4.getText().toString().trim();

                String l5 = latitude5.getText().toString().trim();
                String lng5 = longitude5.getText().toString().trim();

                String areadata = area.getText().toString().trim();

                // The properties are the same as in the update request, except that CompanyNAme,
                // taken from the spinner, is added after username and before BranchName.
                SoapObject request = new SoapObject("http://tempuri.org/", "Insert_Branch");
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(loginname);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(username);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("CompanyNAme");
                pi3.setValue(compname);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("BranchName");
                pi4.setValue(branchname);
                pi4.setType(String.class);
                request.addProperty(pi4);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("BranchAddress");
                pi5.setValue(branchaddress);
                pi5.setType(String.class);
                request.addProperty(pi5);


                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("lat");
                pi6.setValue(l1);
                pi6.setType(String.class);
                request.addProperty(pi6);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("log");
                pi7.setValue(lng1);
                pi7.setType(String.class);
                request.addProperty(pi7);

                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("Arera");
                pi8.setValue(areadata);
                pi8.setType(String.class);
                request.addProperty(pi8);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("chk1");
                pi13.setValue(check1string);
                pi13.setType(String.class);
                request.addProperty(pi13);

                PropertyInfo pi14 = new PropertyInfo();
                pi14.setName("chk2");
                pi14.setValue(check2string);
                pi14.setType(String.class);
                request.addProperty(pi14);

                PropertyInfo pi15 = new PropertyInfo();
                pi15.setName("chk3");
                pi15.setValue(check3string);
                pi15.setType(String.class);
                request.addProperty(pi15);

                PropertyInfo pi16 = new PropertyInfo();
                pi16.setName("chk4");
                pi16.setValue(check4string);
                pi16.setType(String.class);
                request.addProperty(pi16);

                PropertyInfo pi17 = new PropertyInfo();
                pi17.setName("chk5");
                pi17.setValue(check5string);
                pi17.setType(String.class);
                request.addProperty(pi17);

                PropertyInfo pi18 = new PropertyInfo();
                pi18.setName("lat2");
                pi18.setValue(la2);
                pi18.setType(String.class);
                request.addProperty(pi18);

                PropertyInfo pi19 = new PropertyInfo();
                pi19.setName("log2");
                pi19.setValue(ln2);
                pi19.setType(String.class);
                request.addProperty(pi19);

                PropertyInfo pi22 = new PropertyInfo();
                pi22.setName("lat3");
                pi22.setValue(l3);
                pi22.setType(String.class);
                request.addProperty(pi22);

                PropertyInfo pi23 = new PropertyInfo();
                pi23.setName("log3");
                pi23.setValue(lng3);
                pi23.setType(String.class);
                request.addProperty(pi23);

                PropertyInfo pi24 = new PropertyInfo();
                pi24.setName("lat4");
                pi24.setValue(l4);
                pi24.setType(String.class);
                request.addProperty(pi24);

                PropertyInfo pi25 = new PropertyInfo();
                pi25.setName("log4");
                pi25.setValue(lng4);
                pi25.setType(String.class);
                request.addProperty(pi25);

                PropertyInfo pi26 = new PropertyInfo();
                pi26.setName("lat5");
                pi26.setValue(l5);
                pi26.setType(String.class);
                request.addProperty(pi26);

                PropertyInfo pi27 = new PropertyInfo();
                pi27.setName("log5");
                pi27.setValue(lng5);
                pi27.setType(String.class);
                request.addProperty(pi27);


                // Writes the assembled request to standard output before it is sent.
                System.out.println("ttt  " + request);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The URL is built the same way as for the update call, ending in
                // "?op=Insert_Branch".
                String IpAddress = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
                String URL = "http://" + IpAddress + "/android.asmx?op=Insert_Branch";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/Insert_Branch", envelope);

                SoapObject response = (SoapObject) envelope.getResponse();

                // The trimmed first property of the reply becomes the result, and the success
                // toast shows it.
                results = response.getProperty(0).toString().trim();


            } catch (Exception ex) {
                results = null;
                ex.printStackTrace();
            }
            return results;
        }

        /**
         * A null result shows the error toast and leaves the form unchanged. On success only the
         * branch name and address are cleared, and the coordinates, area and flags keep their
         * values for the next entry.
         */
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                pDialog.dismiss();
                if (result == null) {
                    Toasty.error(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toasty.success(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                Log.i(getClass().getName(), "Response from server ... " + result);
                etbname.setText("");
                etbadd.setText("");


            } catch (Exception e) {

            }


        }
    }

}
