/*
 * Lets a user add a new branch, or update an existing one, by sending the branch name, address,
 * GPS coordinates and area to a SOAP web service. The service host comes from stored preferences.
 * Setup reads all views, fills latitude and longitude from GPSTracker, and starts SelectAllBranch,
 * which loads company names into the spinner. Save runs DailyAttendenceAsync (Insert_Branch) and
 * Update runs UpdateAttendenceAsync (update_Branch), but only after isValidate passes and the
 * device is online. The three AsyncTasks share the pDialog field, and the two write tasks also
 * share the results field. BranchListAdapter renders CompanyPojo rows, and tapping a row's edit
 * area switches the form into update mode.
 */
package com.TorleNex.realtime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class AddNewBranch extends Activity {

    Geocoder geocoder;
    EditText area;
    /**
     * Progress dialog shared by all three AsyncTasks. Each onPreExecute stores a new dialog here,
     * and each onPostExecute dismisses whichever dialog this field holds at that moment.
     */
    private ProgressDialog pDialog;
    /**
     * Written on the worker thread by both write tasks' doInBackground and returned from it. Null
     * marks a failed call, which onPostExecute reports as an error toast.
     */
    private String results;
    Button update;
    /**
     * Replaced with a fresh GPSTracker on each successful location refresh, so later reads use the
     * newest tracker.
     */
    GPSTracker gps;
    EditText latitude;
    EditText longitude;
    LocationManager locationManager;
    Button btnSave;
    EditText etbname,etbadd;
    NodeList nodes;
    ImageView latefresh,lngfresh;
    private ListView lvCompany;
    private Spinner spcname;
    private Context mContext;
    /**
     * Namespace for every SOAP request built here: the company list, Insert_Branch and
     * update_Branch.
     */
    private final String NAMESPACE1 = "http://tempuri.org/";
    /**
     * SOAP action header used only by SelectAllBranch. The two write tasks build their own action
     * strings locally.
     */
    private final String SOAP_ACTION1 = "http://tempuri.org/Select_All_Company";
    private final String USER_LOGIN_METHOD_NAME1 = "Select_All_Company";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbranchmaster);

        try {
            // Assigned before getViewID because the click handlers and online checks inside it
            // read mContext. If setup throws, the exception is swallowed and the screen stays only
            // partly wired.
            mContext = this;

            getViewID();
        } catch (Exception e) {
        }
    }


    /**
     * Has the public void (View) shape that Android's XML onClick binding needs. It opens
     * BranchMasterActivity and finishes this screen, so Back from there does not return here.
     */
    public void toBackDashboard(View view) {
        Intent intent = new Intent(this, BranchMasterActivity.class);
        startActivity(intent);
        finish();
    }

    private void getViewID() {
        try {
            update=(Button)findViewById(R.id.update);
            etbname = (EditText) findViewById(R.id.et_bname);
            latitude=(EditText)findViewById(R.id.latitude);
            longitude=(EditText)findViewById(R.id.longitude);
            area=(EditText)findViewById(R.id.areadata);
            etbadd = (EditText) findViewById(R.id.et_badd);
            latefresh=(ImageView)findViewById(R.id.latrefresh);
            lngfresh=(ImageView)findViewById(R.id.lngrefresh);
            spcname = (Spinner) findViewById(R.id.spinnercname);
            btnSave = (Button) findViewById(R.id.btn_save_company_master);
            lvCompany = (ListView) findViewById(R.id.company_list);

            // Created before any listener is attached, because the startup location fill and both
            // refresh icons call canGetLocation on this instance.
            gps = new GPSTracker(this);
            geocoder = new Geocoder(this);
            // The coordinate fields are read-only for the user, so only GPS readings can fill
            // them. isValidate then rejects the form if GPS never produced text.
            latitude.setEnabled(false);
            longitude.setEnabled(false);
            // The Update button becomes visible only after a list row's edit area is tapped. It
            // validates, checks connectivity, then sends update_Branch in the background.
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isValidate()) {
                        if (CommonMethod.isOnline(mContext)) {
                            UpdateAttendenceAsync attendenceAsync = new UpdateAttendenceAsync();
                            attendenceAsync.execute("");
                        } else {
                            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // Save validates first, then checks connectivity. Offline, it shows a toast and sends
            // nothing.
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isValidate()) {
                        if (CommonMethod.isOnline(mContext)) {
                            DailyAttendenceAsync attendenceAsync = new DailyAttendenceAsync();
                            attendenceAsync.execute("");
                        } else {
                            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            latefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs on the current tracker, and a new tracker is then built to
                    // read a fresh fix. When location is unavailable, the tracker's settings
                    // prompt is shown and both fields keep their old text.
                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddNewBranch.this);
                        new Geocoder(AddNewBranch.this, Locale.getDefault());
                        double latlatitude = gps.getLatitude();
                        double longlongitude = gps.getLongitude();
                        latitude.setText(String.valueOf(latlatitude));
                        longitude.setText(String.valueOf(longlongitude));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });

            // Behaves exactly like the latitude icon. Either icon refreshes both coordinate fields
            // together.
            lngfresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(AddNewBranch.this);
                        new Geocoder(AddNewBranch.this, Locale.getDefault());
                        double latlatitude = gps.getLatitude();
                        double longlongitude = gps.getLongitude();
                        latitude.setText(String.valueOf(latlatitude));
                        longitude.setText(String.valueOf(longlongitude));
                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });
            // Fills the coordinates once at startup so the form can pass validation without a
            // manual refresh.
            if (gps.canGetLocation()) {
                gps = new GPSTracker(this);
                new Geocoder(this, Locale.getDefault());
                double latlatitude = gps.getLatitude();
                double longlongitude = gps.getLongitude();
                latitude.setText(String.valueOf(latlatitude));
                longitude.setText(String.valueOf(longlongitude));

            } else {
                gps.showSettingsAlert();
            }
            // Loads company names for the spinner. Offline, the spinner stays empty, so isValidate
            // fails on its first check until the screen is reopened while online.
            if (CommonMethod.isOnline(mContext)) {
                SelectAllBranch selectAllBranch = new SelectAllBranch();
                selectAllBranch.execute();
            } else {
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets a permit-all StrictMode thread policy on the calling thread only. Its one caller shown
     * is SelectAllBranch.doInBackground, which runs on a worker thread.
     */
    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, whose toast names the missing
     * field. Text is trimmed first, so a name of "   " counts as empty. The spinner check only
     * looks at item count, because a spinner with items always has a selection.
     */
    private boolean isValidate() {
        try{
            if (spcname.getCount() == 0) {
                Toasty.info(getApplicationContext(), "Please Select Company Name !", Toast.LENGTH_LONG).show();
                return false;
            } else if (etbname.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Branch Name!", Toast.LENGTH_LONG).show();
                return false;
            } else if (etbadd.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Branch Address !", Toast.LENGTH_LONG).show();
                return false;
            } else if (latitude.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Check your GPS for Latitude !", Toast.LENGTH_LONG).show();
                return false;
            } else if (longitude.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Check your GPS for Longitude !", Toast.LENGTH_LONG).show();
                return false;
            } else if (area.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Area !", Toast.LENGTH_LONG).show();
                return false;
            }
        }catch (Exception e){}
        return true;
    }

    /**
     * Sends the current form to update_Branch. It posts login name, user name, branch name,
     * address, lat, log and area, but no company name.
     */
    class UpdateAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try{
            super.onPreExecute();
                    // Runs on the UI thread before doInBackground starts. setCancelable(false)
                    // keeps the user from dismissing the dialog while the call runs.
                    pDialog = new ProgressDialog(AddNewBranch.this, ProgressDialog.THEME_HOLO_LIGHT);
                    pDialog.setMessage("Please Wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            catch (Exception e) {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Both credentials come from shared preferences, with an empty-string default when
                // nothing was stored.
                String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                String cname=spcname.getSelectedItem().toString().trim();
                String name=etbname.getText().toString().trim();
                String add=etbadd.getText().toString().trim();
                String lat=latitude.getText().toString().trim();
                String lon=longitude.getText().toString().trim();
                String areadata=area.getText().toString().trim();

                String SOAP_ACTION = "http://tempuri.org/update_Branch";
                String USER_LOGIN_METHOD_NAME = "update_Branch";
                // Properties are serialised in the order added, under the names given. Those names
                // become the SOAP element names, so they must stay exactly as spelled to match the
                // service's parameters.
                SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME);

                PropertyInfo userCode = new PropertyInfo();
                userCode.setName("loginname");
                userCode.setValue(loginName);
                userCode.setType(String.class);
                request.addProperty(userCode);

                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(userName);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);

                PropertyInfo BranchName = new PropertyInfo();
                BranchName.setName("BranchName");
                BranchName.setValue(name);
                BranchName.setType(String.class);
                request.addProperty(BranchName);

                PropertyInfo Address = new PropertyInfo();
                Address.setName("BranchAddress");
                Address.setValue(add);
                Address.setType(String.class);
                request.addProperty(Address);

                PropertyInfo Latt = new PropertyInfo();
                Latt.setName("lat");
                Latt.setValue(lat);
                Latt.setType(String.class);
                request.addProperty(Latt);

                PropertyInfo Logg = new PropertyInfo();
                Logg.setName("log");
                Logg.setValue(lon);
                Logg.setType(String.class);
                request.addProperty(Logg);

                PropertyInfo Areaa = new PropertyInfo();
                Areaa.setName("Arera");
                Areaa.setValue(areadata);
                Areaa.setType(String.class);
                request.addProperty(Areaa);

                // SOAP 1.1 envelope. dotNet = true makes ksoap2 format parameters the way ASP.NET
                // .asmx services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=update_Branch");
                // debug = true makes the transport keep the raw request and response text, which
                // helps when inspecting a call.
                androidHttpTransport.debug = true;
                // Send request
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // getResponse returns the body's result element, and the cast requires it to be a
                // complex object. Property 0 is taken as the server's reply message.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.getProperty(0).toString().trim();
            }
            catch (Exception e) {
                // Any failure in building, sending or reading the call is printed, and the
                // method returns null, which onPostExecute shows as an error.
                results = null;
                e.printStackTrace();
            }
            return results;
        }

        //to show response from server
        @Override
        protected void onPostExecute(String response) {
            try{
                super.onPostExecute(response);
                // The dialog is dismissed before the null check, so it closes on both the success
                // path and the error path.
                pDialog.dismiss();
                if (response == null) {
                    Toasty.error(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server's reply text is shown as-is in a success toast. Any non-null reply
                // counts as success here.
                Toasty.success(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                Log.i(getClass().getName(), "Response from server ... " + response);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Adapter that shows a company name and address for each CompanyPojo. Its edit area writes
     * into this activity's fields, so it can only be used as an inner class of a live
     * AddNewBranch.
     */
    public class BranchListAdapter extends BaseAdapter {

        private int layoutResourceId;
        private ArrayList<CompanyPojo> mCompanyPojo;
        private Context context;

        /**
         * Stores the list reference as passed in. The context must be an Activity, because getView
         * casts it to get a LayoutInflater.
         */
        public BranchListAdapter(Context context, int layoutResourceId, ArrayList<CompanyPojo> companyPojoArrayList) {
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.mCompanyPojo = companyPojoArrayList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View row = null;
            ViewHolder holder = null;

            // View-holder pattern: a new row is inflated and its child views looked up once, then
            // cached in the tag for reuse when the ListView recycles the row.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // attachToRoot is false because the ListView adds the returned row itself. Passing
                // parent still lets the layout's size parameters apply.
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
            holder.tvCompany = (TextView) row.findViewById(R.id.tv_company_name);
            holder.tvaddress = (TextView) row.findViewById(R.id.tv_company_address);
                holder.editdata = (ImageView) row.findViewById(R.id.editimage);
                holder.editimagelinear = (LinearLayout) row.findViewById(R.id.editimagelinear);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }
            // The listener is re-attached on every call because a recycled row may now show a
            // different position. The final position parameter is captured per call.
            holder.editimagelinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches the form to update mode: Update shows, Save hides, and name and
                    // address are locked. Area is set to "50", and the row's company name and
                    // address are copied into the branch name and address fields.
                    update.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.GONE);
                    etbadd.setEnabled(false);
                    etbname.setEnabled(false);
                    area.setText("50");
                    etbname.setText(mCompanyPojo.get(position).getCompanyName());
                    etbadd.setText(mCompanyPojo.get(position).getAddress());
                }
            });
            // A null or empty name shows as blank text, so a recycled row never keeps text from
            // its previous position.
            if (mCompanyPojo.get(position).getCompanyName() != null
                    && mCompanyPojo.get(position).getCompanyName().length() > 0) {
                holder.tvCompany.setText("" + mCompanyPojo.get(position).getCompanyName());
            } else {
                holder.tvCompany.setText("");
            }
            if (mCompanyPojo.get(position).getAddress() != null
                    && mCompanyPojo.get(position).getAddress().length() > 0) {
                holder.tvaddress.setText("" + mCompanyPojo.get(position).getAddress());
            } else {
                holder.tvaddress.setText("");
            }
            return row;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView tvCompany,tvaddress;
            ImageView editdata;
            LinearLayout editimagelinear;
        }

        @Override
        public int getCount() {
            return mCompanyPojo.size();
        }

        /**
         * Returns the position itself, boxed as an Integer, not the CompanyPojo at that position.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Fetches company names with Select_All_Company and puts them into the spinner that isValidate
     * and the insert request read.
     */
    private class SelectAllBranch extends AsyncTask<String, String, SoapObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddNewBranch.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected SoapObject doInBackground(String... params) {
            // Stays null unless the call succeeds, so onPostExecute leaves the spinner untouched
            // after a failure.
            SoapObject result = null;
            String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject soapRequest = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);

            PropertyInfo userCode = new PropertyInfo();
            userCode.setName("loginname");
            userCode.setValue(loginName);
            userCode.setType(String.class);
            soapRequest.addProperty(userCode);

            PropertyInfo userNameInfo = new PropertyInfo();
            userNameInfo.setName("username");
            userNameInfo.setValue(userName);
            userNameInfo.setType(String.class);
            soapRequest.addProperty(userNameInfo);

            // Runs before the network call on this worker thread, setting that thread's StrictMode
            // policy to permit-all.
            enableStrictMode();
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            // Same URL pattern as the write tasks, with op=Select_All_Company. The preference is
            // read through the activity instance.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(AddNewBranch.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Company");
            androidHttpTransport.debug = true;
            // Only IOException and XmlPullParserException are caught here, and both make the task
            // return null. Any other exception from the call or the cast is not caught in this
            // method.
            try {
                // Invoke web service
                androidHttpTransport.call(SOAP_ACTION1, envelope);
                // Get the response
                result = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            pDialog.dismiss();
            // String.valueOf prints "null" when the call failed, so the log line is written on
            // both paths.
            Log.i("ALLRESPONSE", String.valueOf(response));
            if (response != null && response.getProperty(0) != null) {
                // first property holds the number of company names that follow
                int count = Integer.parseInt(response.getProperty(0).toString());
                List<String> categories = new ArrayList<String>();
                for(int i = 0; i<count ; i++) {
                    categories.add(response.getProperty(i+1).toString());
                }
                // The standard Android spinner layouts are used for both the closed view and the
                // drop-down. Setting the adapter replaces any earlier list.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddNewBranch.this,
                        android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spcname.setAdapter(dataAdapter);
            }
        }
    }

    /**
     * Sends the form to Insert_Branch as a new branch. Its request matches the update request plus
     * a CompanyNAme property taken from the spinner's selected item.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try{
            super.onPreExecute();
                pDialog = new ProgressDialog(AddNewBranch.this, ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("Please Wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }catch (Exception e) {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // isValidate has already checked that the spinner has items, so getSelectedItem
                // has a value to convert here.
                String cname=spcname.getSelectedItem().toString().trim();
                String name=etbname.getText().toString().trim();
                String add=etbadd.getText().toString().trim();
                String lat=latitude.getText().toString().trim();
                String lon=longitude.getText().toString().trim();
                String areadata=area.getText().toString().trim();
                String SOAP_ACTION = "http://tempuri.org/Insert_Branch";
                String USER_LOGIN_METHOD_NAME = "Insert_Branch";
                SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME);

                PropertyInfo userCode = new PropertyInfo();
                userCode.setName("loginname");
                userCode.setValue(loginName);
                userCode.setType(String.class);
                request.addProperty(userCode);

                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(userName);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);

                // Carries the selected company name. Insert_Branch sends this property, and
                // update_Branch does not.
                PropertyInfo CompanyNA = new PropertyInfo();
                CompanyNA.setName("CompanyNAme");
                CompanyNA.setValue(cname);
                CompanyNA.setType(String.class);
                request.addProperty(CompanyNA);

                PropertyInfo BranchName = new PropertyInfo();
                BranchName.setName("BranchName");
                BranchName.setValue(name);
                BranchName.setType(String.class);
                request.addProperty(BranchName);

                PropertyInfo Address = new PropertyInfo();
                Address.setName("BranchAddress");
                Address.setValue(add);
                Address.setType(String.class);
                request.addProperty(Address);

                PropertyInfo Latt = new PropertyInfo();
                Latt.setName("lat");
                Latt.setValue(lat);
                Latt.setType(String.class);
                request.addProperty(Latt);

                PropertyInfo Logg = new PropertyInfo();
                Logg.setName("log");
                Logg.setValue(lon);
                Logg.setType(String.class);
                request.addProperty(Logg);

                PropertyInfo Areaa = new PropertyInfo();
                Areaa.setName("Arera");
                Areaa.setValue(areadata);
                Areaa.setType(String.class);
                request.addProperty(Areaa);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Endpoint built the same way as the update call, but with op=Insert_Branch.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Insert_Branch");
                androidHttpTransport.debug = true;
                // Send request
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                // As with the update call, property 0 of the response is taken as the message
                // shown to the user. A missing property throws, and the catch below turns that
                // into null.
                results = response.getProperty(0).toString().trim();
            }
            catch (Exception e) {
                results = null;
                e.printStackTrace();
            }
            return results;
        }
        @Override
        protected void onPostExecute(String response) {
            try{
            super.onPostExecute(response);
            pDialog.dismiss();
            if (response == null) {
                Toasty.error(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toasty.success(getApplicationContext(), response, Toast.LENGTH_LONG).show();
            Log.i(getClass().getName(), "Response from server ... " + response);
                // After a non-null reply, only the name and address are cleared, so the next
                // branch can be entered while keeping the company, coordinates and area.
                etbname.setText("");
                etbadd.setText("");
            }
            catch (Exception e) {
            }
        }
    }
}
