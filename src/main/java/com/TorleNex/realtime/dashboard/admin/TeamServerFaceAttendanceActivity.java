/*
 * Lets an admin mark attendance for a team member by face photo. On creation the activity starts
 * two background tasks: GetAddressTask reverse-geocodes the device position into currentAddress,
 * and EmployeesListActivityAsync fetches the employee list over SOAP and shows it in a
 * RecyclerView. The search box, through the TextWatcher callbacks, filters that list. Picking a
 * row, or pressing search with text entered, opens the camera. The returned thumbnail is
 * Base64-encoded and sent by MarkAttendanceAsync with the employee code, coordinates, address and
 * punch time, and the server's reply picks a success or error dialog.
 */
package com.TorleNex.realtime.dashboard.admin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.EmployeeListForTeamAttendanceAdapter;
import com.TorleNex.realtime.data.EmployeeListPojoNew;
import com.TorleNex.realtime.gps.GPSTracker;
import com.TorleNex.realtime.interfaces.EmployeeSelectionListener;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TeamServerFaceAttendanceActivity extends Activity implements TextWatcher, EmployeeSelectionListener {
    /**
     * Request code that onActivityResult checks to pick out the camera result from other results,
     * such as request 101 started by openSettings.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * The tag is 23 characters long, the longest tag that older Android releases accept for Log
     * calls.
     */
    private static final String TAG = "TeamServerFaceAttendanc";
    /**
     * Set to this activity in onCreate and used for toasts, adapters and Glide, including from the
     * inner task classes.
     */
    Context context;
    RecyclerView empListRecyclerview;
    EditText searchBox;
    /**
     * Base64 JPEG of the last captured photo. onActivityResult sets it, MarkAttendanceAsync sends
     * it as the Photo property, and showSuccessfulAlertDialog decodes it again for display.
     */
    private String selectedUserImage;
    private TextView tvCurrentLocation;
    /**
     * Written only by callBackDataFromAsyncTask, so it stays null until GetAddressTask finishes,
     * and for good if that task is never started.
     */
    private String currentAddress;
    private GPSTracker gpsTracker;
    /**
     * Read once in onCreate from GPSTracker. If no location is available they keep their default
     * of 0.0, and that value is what MarkAttendanceAsync sends.
     */
    double latitude;
    double longitude;
    private Button btnSearch;
    /**
     * The full employee list filled by EmployeesListActivityAsync. afterTextChanged builds a
     * separate filtered list and never changes this one.
     */
    List<EmployeeListPojoNew> employeeListPojoNews;
    /**
     * Overwritten by every edit of the search box and by onEmployeeSelect. Whatever it holds at
     * upload time is sent as both the username and the pwd property.
     */
    String selectedEmployeeCode;
    /**
     * SOAP_ACTION below joins this namespace with the method name to form the SOAPAction value
     * that ksoap2 sends with the request.
     */
    private static final String NAMESPACE = "http://tempuri.org/";

    private static final String MARK_ATTENDANCE_METHOD_NAME = "MarkGpsAttendancewithPhoto_FacematchNewwithaddress";
    private static final String SOAP_ACTION = "http://tempuri.org/" + MARK_ATTENDANCE_METHOD_NAME;

    /**
     * Walks the element's direct children and returns the value of the first plain text node. It
     * returns "" when the element is null, has no children, or has only non-text children. A child
     * that is a CDATA section has a different node type, so an element holding only CDATA also
     * yields "". The list parsing below calls CommonMethod.getCharacterDataFromElement, not this
     * method.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null)
            if (e.hasChildNodes()) {
                Node child = e.getFirstChild();
                while (child != null) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
        return "";
    }

    /**
     * Runs on the UI thread from GetAddressTask.onPostExecute. The value stored here is later sent
     * as the Address property and shown in both result dialogs.
     */
    public void callBackDataFromAsyncTask(String address) {
        currentAddress = address;
        tvCurrentLocation.setText("Current Address : " + currentAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A window feature has to be requested before setContentView, otherwise the platform
            // throws. That ordering is why this line comes before the layout is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_team_server_face_attendance);
            context = TeamServerFaceAttendanceActivity.this;

            tvCurrentLocation = findViewById(R.id.tvCurrentLocation);
            btnSearch = findViewById(R.id.buttonSearch);
            searchBox = findViewById(R.id.searchBox);
            // The watcher is attached before the list has loaded, so text typed early is filtered
            // against an empty list.
            searchBox.addTextChangedListener(this);
            empListRecyclerview = findViewById(R.id.emp_list_recyclerview);
            employeeListPojoNews = new ArrayList<>();

            gpsTracker = new GPSTracker(TeamServerFaceAttendanceActivity.this);
            // The address lookup runs only when a location is available. Otherwise the settings
            // alert is shown and currentAddress stays null.
            if (gpsTracker.canGetLocation()) {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                // The coordinates travel as strings because the task's parameter type is String,
                // and doInBackground parses them back into doubles.
                new GetAddressTask(TeamServerFaceAttendanceActivity.this).
                        execute(String.valueOf(latitude), String.valueOf(longitude));
            } else {
                gpsTracker.showSettingsAlert();
            }
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an empty box is rejected. Any other text opens the camera even if it
                    // matches no loaded employee.
                    if (searchBox.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select valid employee code.", Toast.LENGTH_SHORT).show();
                    } else {
                        dispatchTakePictureIntent();
                    }
                }
            });

            // Clearing the list first matters because the loader's onPostExecute appends to it
            // rather than replacing it.
            employeeListPojoNews.clear();
            // When offline, an error toast is shown and the list stays empty, so search and row
            // selection have nothing to work on.
            if (CommonMethod.isOnline(TeamServerFaceAttendanceActivity.this)) {
                EmployeesListActivityAsync emp = new EmployeesListActivityAsync();
                emp.execute();
            } else {
                Toasty.error(TeamServerFaceAttendanceActivity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    public void toBackAdminControl(View v) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Copies the whole box text on every change. Typing after a row has been picked therefore
        // replaces the picked code with the typed text.
        selectedEmployeeCode = this.searchBox.getText().toString();
        Log.e(TAG, "afterTextChanged: " + selectedEmployeeCode);
    }

    /**
     * Filtering needs at least two characters. The trimmed, lower-cased query is checked for
     * substring matches against the name, card number and code of each employee. Each match is
     * inserted at index 0, so results appear in reverse list order: if A, B and C all match "ra",
     * the list shows C, B, A. A one-character query leaves the current adapter unchanged, and an
     * empty box shows the full list again. Each filtering pass builds a new adapter.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        List<EmployeeListPojoNew> filteredList = new ArrayList<>();
        if (editable.toString().length() >= 2) {
            for (int i = 0; i < employeeListPojoNews.size(); i++) {
                if (employeeListPojoNews.get(i).getEmpName().toLowerCase().trim().contains(
                        editable.toString().toLowerCase().trim()) || employeeListPojoNews.get(i).getEmpCardNo().toLowerCase().trim().contains(
                        editable.toString().toLowerCase().trim()) || employeeListPojoNews.get(i).getEmpCode().toLowerCase().trim().contains(
                        editable.toString().toLowerCase().trim())) {
                    // Inserting at the front on each match is what reverses the order of the
                    // results.
                    filteredList.add(0, employeeListPojoNews.get(i));
                } else if (editable.toString().toLowerCase().trim().equals("")) {
                    filteredList.add(employeeListPojoNews.get(i));
                }
            }
            // The activity is passed in as the EmployeeSelectionListener, so a tap on a row
            // arrives at onEmployeeSelect.
            empListRecyclerview.setAdapter(new EmployeeListForTeamAttendanceAdapter(context, filteredList,this));
        } else if (editable.toString().length() == 0) {
            empListRecyclerview.setAdapter(new EmployeeListForTeamAttendanceAdapter(context, employeeListPojoNews,this));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onEmployeeSelect(String s) {
        selectedEmployeeCode = s;
        searchBox.setText(s);
        Log.e(TAG, "onEmployeeSelect: " + selectedEmployeeCode);
        dispatchTakePictureIntent();
    }

    /**
     * Reverse-geocodes one latitude and longitude pair off the UI thread and hands the text back
     * through callBackDataFromAsyncTask. Its own latitude and longitude fields hide the activity's
     * fields of the same name.
     */
    public class GetAddressTask extends AsyncTask<String, Void, String> {
        private static final String TAG = "GetAddressTask";
        private String address;
        private TeamServerFaceAttendanceActivity activity;
        double latitude;
        double longitude;
        String addressFromJson;
        /**
         * One HTTP client is created with each task instance and used only by the web fallback
         * lookup.
         */
        private final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(GetAddressTask.class.getName());
        private boolean running = false;

        public GetAddressTask(TeamServerFaceAttendanceActivity activity) {
            this.activity = activity;
        }

        /**
         * The platform Geocoder is tried first and asked for a single result, whose first address
         * line becomes the result. If it returns no addresses, the address field keeps its initial
         * null and null is returned. Only an IOException leads to the web fallback.
         */
        protected String doInBackground(final String... latlng) {
            Geocoder gcd = new Geocoder(activity, Locale.getDefault());
            latitude = Double.parseDouble(latlng[0]);
            longitude = Double.parseDouble(latlng[1]);
            Log.i(getClass().getName(),
                    "LATITUDE LONGITUDE " + latitude + longitude);
            try {
                System.out.println("fffffff");
                List<Address> addresses = gcd.getFromLocation(
                        Double.parseDouble(latlng[0]),
                        Double.parseDouble(latlng[1]), 1);
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                }

                return address;
            } catch (IOException e1) {
                // The fallback's return value is not used here. Its result reaches this method
                // only through the addressFromJson field, which stays null unless the service
                // answers with status OK.
                fetchCityNameUsingGoogleMap();
                System.out.println("fffffff2222");
                return addressFromJson;
            }
        }

        /**
         * Calls the public JSON geocoding web service for the task's coordinates and asks for the
         * text in French. The formatted_address of the first result is read before the status is
         * checked, so an empty results array throws, the catch swallows it, and addressFromJson
         * stays null. BasicResponseHandler also throws on an HTTP error status, which ends up in
         * the same catch.
         */
        private String fetchCityNameUsingGoogleMap() {

            try {
                double lat = latitude;
                double lng = longitude;
                String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                        + lat
                        + ","
                        + lng
                        + "&sensor=false&language=fr&key=YOUR_API_KEY";

                Log.i(getClass().getName(), "url to get address " + url);
                HttpGet get = new HttpGet(url);
                String response = ANDROID_HTTP_CLIENT.execute(get, new BasicResponseHandler());

                JSONObject json = new JSONObject(response);

                String formattedAddress = (((JSONArray) json.get("results")).getJSONObject(0))
                        .getString("formatted_address");

                Log.i(getClass().getName(), "address ASDF" + formattedAddress.toString());

                String statuscode = json.getString("status");

                if ("OK".equalsIgnoreCase(statuscode)) {
                    Log.d("status", json.getString("status"));

                    Address postal = new Address(Locale.getDefault());
                    StringBuilder strReturnedAddress = new StringBuilder();

                    JSONArray results = (JSONArray) json.get("results");

                    // The component scan covers results from index 1 up to length minus 3. With 6
                    // results, add takes the values 1, 2 and 3, and with 3 or fewer results the
                    // loop does not run at all.
                    for (int add = 1; add < results.length() - 2; add++) {
                        JSONArray addresscomponent = ((JSONObject) results
                                .get(add)).getJSONArray("address_components");

                        // Only the first entry of each component's types array is compared, so a
                        // component whose matching type is listed second is skipped.
                        for (int i = 0; i < addresscomponent.length(); i++) {
                            if (((JSONArray) ((JSONObject) addresscomponent
                                    .get(i)).get("types")).getString(0)
                                    .compareTo("neighborhood") == 0)
                                postal.setSubThoroughfare(((JSONObject) addresscomponent
                                        .get(i)).getString("long_name"));
                            if (((JSONArray) ((JSONObject) addresscomponent
                                    .get(i)).get("types")).getString(0)
                                    .compareTo("locality") == 0)
                                postal.setLocality(((JSONObject) addresscomponent
                                        .get(0)).getString("long_name"));
                            if (((JSONArray) ((JSONObject) addresscomponent
                                    .get(i)).get("types")).getString(0)
                                    .compareTo("administrative_area_level_2") == 0)
                                postal.setSubAdminArea(((JSONObject) addresscomponent
                                        .get(i)).getString("long_name"));
                            if (((JSONArray) ((JSONObject) addresscomponent
                                    .get(i)).get("types")).getString(0)
                                    .compareTo("administrative_area_level_1") == 0)
                                postal.setAdminArea(((JSONObject) addresscomponent
                                        .get(i)).getString("long_name"));
                            if (((JSONArray) ((JSONObject) addresscomponent
                                    .get(i)).get("types")).getString(0)
                                    .compareTo("postal_code") == 0)
                                postal.setPostalCode(((JSONObject) addresscomponent
                                        .get(i)).getString("long_name"));
                            if (((JSONArray) ((JSONObject) addresscomponent
                                    .get(i)).get("types")).getString(0)
                                    .compareTo("sublocality") == 0)
                                postal.setSubLocality(((JSONObject) addresscomponent
                                        .get(i)).getString("long_name"));

                            if (((JSONArray) ((JSONObject) addresscomponent
                                    .get(i)).get("types")).getString(0)
                                    .compareTo("country") == 0)
                                postal.setCountryName(((JSONObject) addresscomponent
                                        .get(i)).getString("long_name"));

                        }
                    }

                    // The stored text carries a prefix. A formatted address "12 Rue X" becomes
                    // "Address: 12 Rue X", and the label then reads "Current Address : Address: 12
                    // Rue X".
                    strReturnedAddress
                            .append("Address: " + formattedAddress);

                    Log.i(getClass().getName(), "address from json is "
                            + strReturnedAddress.toString());
                    addressFromJson = strReturnedAddress.toString();
                }

            } catch (Exception e) {

            }

            // The method returns null on every path. doInBackground reads addressFromJson instead.
            return null;

        }

        /**
         * A non-empty address is cached in preferences under ATTENDANCE_ADDRESS and shown.
         * Otherwise the last cached address is shown, or "" if none was ever stored, so a failed
         * lookup falls back to the address from an earlier run.
         */
        protected void onPostExecute(final String address) {
            Log.e(TAG, "onPostExecute: Address" + address);

            if (address != null && address.length() > 0) {
                CommonMethod.setPrefsData(activity, Constants.ATTENDANCE_ADDRESS, address);
                activity.callBackDataFromAsyncTask(address);
            } else {
                activity.callBackDataFromAsyncTask(CommonMethod.getPrefsData(activity, Constants.ATTENDANCE_ADDRESS, ""));
            }

        }
    }

    public void goToDashboard(View view) {
        finish();
    }

    /**
     * Offers to open the app's system settings page. The positive button cancels the dialog first
     * and then calls openSettings.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamServerFaceAttendanceActivity.this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Opens this package's details page in system settings under request code 101.
     * onActivityResult acts only on REQUEST_IMAGE_CAPTURE, so returning from settings triggers
     * nothing.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);

    }

    /**
     * Sends the file's URI through the system chooser with read permission granted, declaring a
     * spreadsheet MIME type.
     */
    private void shareScreenshot(File imageFile) {
        Uri uri = Uri.fromFile(imageFile);
        Log.d("mTAG", "shareScreenshot: " + uri);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("application/vnd.ms-excel");
        startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }

    /**
     * Without EXTRA_OUTPUT, the camera app returns only a small thumbnail bitmap in the "data"
     * extra. The CAMERA_FACING extra asks camera apps that honour it to open the front camera.
     * ActivityNotFoundException means no app can handle the capture intent.
     */
    private void dispatchTakePictureIntent() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // display error state to the user
            Toast.makeText(context, "Something went wrong",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or any other request code, is ignored without any message.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            // extras.get("data") is the thumbnail bitmap, and it is encoded before any checks run.
            selectedUserImage = encodeTobase64(imageBitmap);
            Log.e(TAG, "onActivityResult: " + selectedUserImage);
            // The toast appears only when both the image and the employee code are empty. If
            // either one has content, the upload task starts.
            if (selectedUserImage.equalsIgnoreCase("") && selectedEmployeeCode.equalsIgnoreCase("")) {
                Toast.makeText(context, "Something went wrong with data.", Toast.LENGTH_SHORT).show();
            } else {
                MarkAttendanceAsync attendanceAsync = new MarkAttendanceAsync();
                attendanceAsync.execute();
            }
        }
    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts a line break
     * every 76 output characters. showSuccessfulAlertDialog decodes the result with the same flag.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private class MarkAttendanceAsync extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        String url, loginName;
        private String results;
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String host = CommonMethod.getPrefsData(TeamServerFaceAttendanceActivity.this, Constants.PREF_USER_IP, "");
            url = "http://" + host + "/android.asmx?op="+MARK_ATTENDANCE_METHOD_NAME;
            loginName = CommonMethod.getPrefsData(TeamServerFaceAttendanceActivity.this, Constants.PREF_LOGIN_NAME, "");
            pDialog = new ProgressDialog(TeamServerFaceAttendanceActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SoapObject Request = new SoapObject(NAMESPACE,
                        MARK_ATTENDANCE_METHOD_NAME);
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
                long punchingTime = System.currentTimeMillis();
                String punchingDateTime = dateFormat.format(punchingTime);

                PropertyInfo pi = new PropertyInfo(); //Create property
                pi.setName("loginname");
                pi.setValue(loginName);
                pi.setType(String.class);
                Request.addProperty(pi); //Adding the values
                Log.d("loginnname", pi.toString());

                PropertyInfo pi1 = new PropertyInfo(); //Create property
                pi1.setName("username");
                // The selected employee code is the value for both username and pwd.
                pi1.setValue(selectedEmployeeCode);
                pi1.setType(String.class);
                Request.addProperty(pi1); //Adding the values
                Log.d("username", pi1.toString());

                PropertyInfo pi2 = new PropertyInfo(); //Create property
                pi2.setName("pwd");
                pi2.setValue(selectedEmployeeCode);
                pi2.setType(String.class);
                Request.addProperty(pi2); //Adding the values
                Log.d("srno", pi2.toString());

                PropertyInfo pi3 = new PropertyInfo(); //Create property
                pi3.setName("lan");
                // Coordinates are sent as their default decimal text, for example "0.0" when no
                // fix was obtained in onCreate.
                pi3.setValue(latitude + "");
                pi3.setType(String.class);
                Request.addProperty(pi3); //Adding the values
                Log.d("gateno", pi3.toString());

                PropertyInfo pi4 = new PropertyInfo(); //Create property
                pi4.setName("log");
                pi4.setValue(longitude + "");
                pi4.setType(String.class);
                Request.addProperty(pi4); //Adding the values

                PropertyInfo pi5 = new PropertyInfo(); //Create property
                pi5.setName("Photo");
                pi5.setValue(selectedUserImage + "");
                pi5.setType(String.class);
                Request.addProperty(pi5); //Adding the values

                PropertyInfo pi6 = new PropertyInfo(); //Create property
                pi6.setName("datetimes");
                pi6.setValue(punchingDateTime + "");
                pi6.setType(String.class);
                Request.addProperty(pi6); //Adding the values

                PropertyInfo pi7 = new PropertyInfo(); //Create property
                pi7.setName("Address");
                // This is null if GetAddressTask has not finished or never ran.
                pi7.setValue(currentAddress);
                pi7.setType(String.class);
                Request.addProperty(pi7); //Adding the values

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                //Create envelope
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                //Set output SOAP object
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                //Create HTTP call object
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                //Invoke webservice
                SoapObject response = (SoapObject) envelope.getResponse();
                soapObject = response;
                results = response.toString();
                envelope.setOutputSoapObject(Request);
                Log.e(TAG, "doInBackground: request  " + Request);
                Log.e(TAG, "doInBackground: results " + results);
            } catch (Exception e) {
                e.printStackTrace();
                pDialog.dismiss();
                Log.e(TAG, "doInBackground: e" + e);
            }
            // Returns null after any failure, which onPostExecute turns into the generic error
            // toast.
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pDialog.dismiss();
                if (s != null) {
                    try {
                        Log.e(TAG, "onPostExecute: " + s);
                        if (!s.toString().equalsIgnoreCase("")) {
                            String newdata1 = soapObject.getProperty(0).toString();
                            if (newdata1.equalsIgnoreCase("Face Match")) {
                                showSuccessfulAlertDialog(currentAddress,selectedUserImage,selectedEmployeeCode);
                            }
                            else if(newdata1.equalsIgnoreCase("Face Not  Match")){
                                showErrorAlertDialog();
                            }
                        }
                        else {
                            Toast.makeText(TeamServerFaceAttendanceActivity.this, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Toasty.error(TeamServerFaceAttendanceActivity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception g) {
                g.printStackTrace();
            }
        }
    }

    /**
     * Shows the confirmed location, the employee code and the uploaded photo, which is decoded
     * from the same Base64 string that was sent. Glide loads the bytes with a circle crop and no
     * disk cache, and falls back to the default profile drawable on error. Its local
     * tvCurrentLocation hides the activity field of the same name.
     */
    private void showSuccessfulAlertDialog(String currentLocation,String encodedString,
                                           String empCode) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_team_attendance);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvCurrentLocation = dialog.findViewById(R.id.tvCurrentLocation);
        TextView txtEmpCode = dialog.findViewById(R.id.txtEmpCode);
        CircleImageView circleImageView = dialog.findViewById(R.id.imageView1);
        Button btnOkay = dialog.findViewById(R.id.btnOkay);
        tvCurrentLocation.setText("Location : "+currentLocation);
        txtEmpCode.setText("Emp Code : "+empCode);
        byte[] imageByteArray = Base64.decode(encodedString, Base64.DEFAULT);

        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(imageByteArray)
                .apply(new RequestOptions().error(R.drawable.ic_default_profile)).into(circleImageView);
        dialog.show();

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike the success dialog, this reads currentAddress and selectedEmployeeCode directly from
     * the fields, so it shows their values at the moment it opens.
     */
    private void showErrorAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_error_dialog_team_attendance);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvCurrentLocation = dialog.findViewById(R.id.tvCurrentLocation);
        TextView txtEmpCode = dialog.findViewById(R.id.txtEmpCode);
        Button btnOkay = dialog.findViewById(R.id.btnOkay);
        tvCurrentLocation.setText("Location : "+currentAddress);
        txtEmpCode.setText("Emp Code : "+selectedEmployeeCode);

        dialog.show();

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the employee list for the logged-in user from the service operation
     * EmployeeListwithdetails and parses the XML reply into the activity's list.
     */
    private class EmployeesListActivityAsync extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String host = CommonMethod.getPrefsData(TeamServerFaceAttendanceActivity.this, Constants.PREF_USER_IP, "");
            url = "http://" + host + "/android.asmx?op=EmployeeListwithdetails";
            pDialog = new ProgressDialog(TeamServerFaceAttendanceActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Both names come from preferences and default to "". On any exception the task
            // returns null instead of a response.
            try {
                String loginname = CommonMethod.getPrefsData(TeamServerFaceAttendanceActivity.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(TeamServerFaceAttendanceActivity.this, Constants.PREF_USER_NAME, "");
                SoapObject Request = new SoapObject(NAMESPACE,
                        "EmployeeListwithdetails");
                PropertyInfo pi = new PropertyInfo(); //Create property
                pi.setName("loginname");
                pi.setValue(loginname);
                pi.setType(String.class);
                Request.addProperty(pi); //Adding the values

                PropertyInfo pi1 = new PropertyInfo(); //Create property
                pi1.setName("username");
                pi1.setValue(username);
                pi1.setType(String.class);
                Request.addProperty(pi1); //Adding the values

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                String SOAP_ACTION = NAMESPACE + "EmployeeListwithdetails";
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The response is turned into a string, and onPostExecute then parses that string
                // as an XML document.
                return envelope.getResponse().toString();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("apiresultwithflag", String.valueOf(s));
            // The progress dialog closes before parsing, so a parse failure leaves no dialog open
            // and shows only a stack trace.
            pDialog.cancel();
            if (s != null) {

                try {


                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // external entities in the server response are never resolved
                    db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));

                    Document doc = db.parse(is);
                    // Each element named "sharad" is one employee. No such elements leads to the
                    // no-data toast and an empty list.
                    NodeList nodes = doc.getElementsByTagName("sharad");

                    if (nodes.getLength() == 0) {

                        Toasty.info(TeamServerFaceAttendanceActivity.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();

                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {

                            Element element = (Element) nodes.item(i);

                            EmployeeListPojoNew elpn = new EmployeeListPojoNew();
                            // A missing child tag makes item(0) return null, and that null is what
                            // gets passed to CommonMethod.getCharacterDataFromElement.
                            elpn.setEmpId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("empid").item(0)));
                            elpn.setEmpName(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EmpName").item(0)));
                            elpn.setEmpCardNo(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("CardNo").item(0)));
                            elpn.setEmpCode(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EmpCode").item(0)));
                            elpn.setactivegeo(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("ActiveGeo").item(0)));
                            elpn.setCompanyName(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("CompanyName").item(0)));
                            elpn.setBranch(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Branch_Name").item(0)));
                            elpn.setBranchId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Branchid").item(0)));
                            elpn.setDepartId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("DeptId").item(0)));
                            elpn.setDept_Name(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Dept_Name").item(0)));
                            elpn.setShiftId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("shiftid").item(0)));
                            elpn.setShiftCode(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("shiftcode").item(0)));
                            elpn.setDesignationName(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Desig_Name").item(0)));
                            elpn.setOfficeTimePolicyId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("otimepoliceid").item(0)));
                            elpn.setAllownotificationElemnent(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("allownotification").item(0)));
                            elpn.setOfficeTimePolicyame(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("OfficeTimePolicyName").item(0)));
                            // Employees are appended to the shared list that onCreate cleared, and
                            // afterTextChanged later filters this same list.
                            employeeListPojoNews.add(elpn);
                        }
                        // The adapter and the LinearLayoutManager are set only when at least one
                        // employee was parsed. The RecyclerView needs a layout manager before any
                        // rows can appear.
                        empListRecyclerview.setAdapter(new EmployeeListForTeamAttendanceAdapter(context, employeeListPojoNews,TeamServerFaceAttendanceActivity.this));
                        empListRecyclerview.setLayoutManager(new LinearLayoutManager(TeamServerFaceAttendanceActivity.this));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null response, meaning the SOAP call failed, ends in the generic error toast,
                // and the list stays empty.
                Toasty.error(TeamServerFaceAttendanceActivity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
