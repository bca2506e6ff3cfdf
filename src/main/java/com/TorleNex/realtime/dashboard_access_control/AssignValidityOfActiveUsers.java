/*
 * Runs a screen where an operator sets a cardholder's validity dates and up to four week time-zone
 * slots on a chosen access device, and can block or unblock that holder. On start it fetches the
 * device list from a SOAP service at the IP stored in preferences and keeps names, IPs and types
 * in three parallel lists. Picking a device sets which time-zone slots are editable and clears the
 * connection flag. A connect call must report success before the upload and block calls are
 * allowed. Each network call is its own AsyncTask that shows a blocking progress dialog and
 * reports the result in a toast.
 */
package com.TorleNex.realtime.dashboard_access_control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Serves as the click handler for the date fields, slot fields and machine field, and as the
 * date-set listener for both date pickers; the shared callback uses the field check to tell which
 * date is being edited.
 */
public class AssignValidityOfActiveUsers extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    TextView startDate, endDate, assignUserName;
    Button blockBtn, uploadBtn, connectTaskBtn;
    TextView spinner,spinner1,spinner2,spinner3;
    Bundle bundle;
    /**
     * check is true while the start-date picker is open and false for the end date; stausChecker
     * is true only after a connect call answered with the connected reply, and it gates upload and
     * block.
     */
    boolean check,stausChecker;
    /**
     * Choices offered by each time-zone slot picker; the chosen text is later parsed as an integer
     * for the upload.
     */
    String[] array = { "1","2","3","4","5","6","7","8"};
    /**
     * flag holds the holder's current active state from the extras (0 or 1 is what the block task
     * expects), and sendMachineType holds the trimmed type string of the selected device.
     */
    String flag,empIDD,sendMachineType;
    String  userId;
    ImageView assignStatus;
    TextView assignCardNo,selectMcNo,machList;
    /**
     * Filled only after the machine list loads: index 0 holds machine names, 1 holds IPs and 2
     * holds device types, all in the same order, so one position refers to one machine in every
     * list.
     */
    List<List<String>> parentList;
    /**
     * Kept so onDestroy can cancel the list request and close its dialog if the screen goes away
     * while the request is running.
     */
    TimeZoneMachineList timeZoneMachineList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// hide status bar
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //  Remove title bar
        setContentView(R.layout.assign_validity);
        ImageView cardSpinerImageView = (ImageView) findViewById(R.id.cardSpinnerImg);
        cardSpinerImageView.setVisibility(View.INVISIBLE);
        assignCardNo=(TextView)findViewById(R.id.assignCardNo);
        selectMcNo=(TextView)findViewById(R.id.selectMcNo);
         machList=(TextView)findViewById(R.id.machList);
        assignStatus=(ImageView)findViewById(R.id.assignStatus);
        // The machine list is requested as soon as the screen is created; when offline, only a
        // warning is shown and parentList stays null, so the machine picker later reports an empty
        // list.
        if(CommonMethod.isOnline(this))
            timeZoneMachineList = (TimeZoneMachineList) new TimeZoneMachineList().execute();
        else
            Toasty.warning(AssignValidityOfActiveUsers.this,getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        connectTaskBtn = (Button) findViewById(R.id.connectTaskBtn);
        blockBtn = (Button) findViewById(R.id.blockBtn);
        uploadBtn = (Button) findViewById(R.id.uploadBtn);
        startDate = (TextView) findViewById(R.id.startDateText);
        endDate = (TextView) findViewById(R.id.endDateText);
        assignUserName =(TextView)findViewById(R.id.assignUserName);
        assignCardNo.setOnClickListener(this);
        // show date picker
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        machList.setOnClickListener(this);
        spinner=(TextView)findViewById(R.id.weekZoneId);
        spinner1=(TextView)findViewById(R.id.weekZoneId1);
        spinner2=(TextView)findViewById(R.id.weekZoneId2);
        spinner3=(TextView)findViewById(R.id.weekZoneId3);
        spinner.setOnClickListener(this);
        spinner1.setOnClickListener(this);
        spinner2.setOnClickListener(this);
        spinner3.setOnClickListener(this);

        // The holder's current values come from the launching intent; with no extras, every field
        // keeps its layout default.
        bundle = getIntent().getExtras();

        if (bundle != null) {
            assignUserName.setText(bundle.getString("name"));
            assignCardNo.setText(bundle.getString("cardno"));
            startDate.setText(bundle.getString("valstart"));
            endDate.setText(bundle.getString("valend"));
            // A slot is overwritten only when its extra is non-null and non-empty, so a missing
            // zone keeps the layout's default text, which the upload still parses as a number.
            if (bundle.getString("weekzone")!=null&&!bundle.getString("weekzone").equals("")) {
                spinner.setText(bundle.getString("weekzone"));

            }
            // userId is later parsed as the integer EmployeeID for the upload, and flag decides
            // which status the block task sends.
            userId = bundle.getString("userid");
            flag = bundle.getString("activeFlag");
            empIDD = bundle.getString("empID");
            if (bundle.getString("weekzone1")!=null&&!bundle.getString("weekzone1").equals("")) {
                spinner1.setText(bundle.getString("weekzone1"));

            }
            if (bundle.getString("weekzone2")!=null&&!bundle.getString("weekzone2").equals("")) {
                spinner2.setText(bundle.getString("weekzone2"));

            }
            if (bundle.getString("weekzone3")!=null&&!bundle.getString("weekzone3").equals("")) {
                spinner3.setText(bundle.getString("weekzone3"));

            }

        }
        blockBtn.setText("BLOCK");
    }

    /**
     * Uploads validity and time zones only when online and after a successful connect; when
     * offline it does nothing at all, not even a toast.
     */
    public void saveToServer(View v) {
            if (CommonMethod.isOnline(this)) {
                if (stausChecker) {
                    new TimezoneUploadInDevice().execute();
                } else {
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
                    stausChecker=false;
                }
            }
    }
    /**
     * A machine label of "0" counts as no machine chosen; otherwise the connect call is sent for
     * the IP currently held in selectMcNo.
     */
    public void connectMachine(View v) {
        if (CommonMethod.isOnline(this)) {
           if (machList.getText().toString().equals("0")) {
               Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.select_machine_first), Toast.LENGTH_SHORT).show();
           }
            else {
               new MachineConnectTask().execute();
            }

        }

    }

    /**
     * Follows the same gate as saveToServer: it needs a device connection, and the block or
     * unblock choice itself is made inside the task from flag.
     */
    public void blockToUser(View v)  {
            if (CommonMethod.isOnline(this)) {
                if (stausChecker) {
                    new BlockUnblockTask().execute();
                } else {
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
                    stausChecker=false;
                }

            }

    }

    public void toBackUserValidity(View v) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onClick(View v) {

        // Each slot case builds the same list dialog and differs only in which TextView receives
        // the chosen value.
        switch (v.getId()) {
            case R.id.startDateText:
                // Marks the start date as the target before the dialog opens, because onDateSet is
                // shared by both pickers and reads this flag.
                check = true;
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                // Both pickers open on today's date, not on the date already shown in the field.
                DatePickerDialog mDatePicker = new DatePickerDialog(AssignValidityOfActiveUsers.this, R.style.TimePickerTheme, AssignValidityOfActiveUsers.this, mYear, mMonth,
                        mDay);
                mDatePicker.show();
                break;
            case R.id.endDateText:
                check = false;
                Calendar calendar = Calendar.getInstance();
                int eYear = calendar.get(Calendar.YEAR);
                int eMonth = calendar.get(Calendar.MONTH);
                int eDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog ePicker = new DatePickerDialog(AssignValidityOfActiveUsers.this, R.style.TimePickerTheme, AssignValidityOfActiveUsers.this, eYear, eMonth,
                        eDay);
                ePicker.show();
                break;
            case R.id.weekZoneId:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Timezone");
                if (array!=null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the row index in array, so row 0 writes "1" and row 7
                            // writes "8".
                            spinner.setText(array[which]);
                        }
                    });
                    AlertDialog alert = builder.create();
                    ListView listView = alert.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alert.show();
                }
                else {
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.weekZoneId1:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Select Timezone");
                if (array!=null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);
                    builder1.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            spinner1.setText(array[which]);

                        }
                    });
                    AlertDialog alert1 = builder1.create();
                    ListView listView = alert1.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alert1.show();
                }
                else {
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.weekZoneId2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Select Timezone");
                if (array!=null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);
                    builder2.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            spinner2.setText(array[which]);

                        }
                    });
                    AlertDialog alert2 = builder2.create();
                    ListView listView = alert2.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alert2.show();
                }
                else {
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.weekZoneId3:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle("Select Timezone");
                if (array!=null) {

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);
                    builder3.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            spinner3.setText(array[which]);

                        }
                    });
                    AlertDialog alert3 = builder3.create();
                    ListView listView = alert3.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alert3.show();
                }
                else {
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }

                break;
            // Lists machine names from parentList index 0; the selection then copies the matching
            // IP and type from indexes 1 and 2 at the same position.
            case R.id.machList:
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
                alertbuilder.setTitle("Select Machine");
                // parentList is null until the machine list has loaded with at least one record,
                // and in that case only a toast is shown.
                if (parentList!=null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, parentList.get(0));
                    alertbuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            machList.setText(parentList.get(0).get(which));
                            selectMcNo.setText(parentList.get(1).get(which));
                             // Stored trimmed so the type comparisons below and the DeviceType
                             // sent on upload use the same value.
                             sendMachineType=parentList.get(2).get(which).trim();
                            // Changing the device drops any earlier connection, so upload and
                            // block stay refused until connectMachine succeeds for the new device.
                            stausChecker=false;
                            // The device type decides how many time-zone slots can be edited: this
                            // type enables all four slots.
                            if (parentList.get(2).get(which).trim().equals("S04 Controler")) {
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                spinner1.setEnabled(true);
                                spinner1.setClickable(true);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                spinner2.setEnabled(true);
                                spinner2.setClickable(true);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                spinner3.setEnabled(true);
                                spinner3.setClickable(true);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                            } else if (parentList.get(2).get(which).trim().equals("S02 Controler")) {
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                spinner1.setEnabled(true);
                                spinner1.setClickable(true);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                spinner2.setEnabled(false);
                                spinner2.setText("0");
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                spinner3.setEnabled(false);
                                spinner3.setText("0");
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                            } else if (parentList.get(2).get(which).trim().equals("Fingerprint Attendance")) {
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                spinner1.setEnabled(false);
                                spinner1.setClickable(false);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                spinner2.setEnabled(false);
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                spinner3.setEnabled(false);
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                            } else {
                                spinner.setEnabled(false);
                                spinner.setClickable(false);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                spinner1.setEnabled(false);
                                spinner1.setClickable(false);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                spinner2.setEnabled(false);
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                spinner3.setEnabled(false);
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                            }

                        }
                    });
                    AlertDialog alert = alertbuilder.create();
                    ListView listView = alert.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alert.show();
                }
                else {
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (check) {
            final Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            // The field gets the dd/MM/yyyy text, and the upload task later sends that text
            // unchanged as the validity date.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            startDate.setText(sdf.format(c.getTime()));

        } else {
            final Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            endDate.setText(sdf.format(c.getTime()));
            Log.i(getClass().getName(),"VALIDITY END"+endDate.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the machine-list task is tracked, so this is the only request cancelled here; the
        // other tasks still deliver their results to this activity.
        if (timeZoneMachineList != null) {
            timeZoneMachineList.cancel(true);
            timeZoneMachineList.pDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the screen also navigates to its declared parent
        // activity.
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Asks the server whether the selected device is reachable; the reply sets stausChecker and
     * turns the upload and block buttons on or off.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The service host is read from preferences each time, so a changed server IP takes
            // effect on the next request.
            String baseUrl = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "");
            url = "http://" + baseUrl + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled by the user; it goes away only when onPostExecute
            // runs.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");
                String SOAP_ACTION = "http://tempuri.org/TimeZone_Connect";
                String METHOD_NAME = "TimeZone_Connect";
                String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo loginNamePI = new PropertyInfo();
                loginNamePI.setName("loginname");
                loginNamePI.setValue(loginName);
                loginNamePI.setType(String.class);
                request.addProperty(loginNamePI);

                PropertyInfo userNamePI = new PropertyInfo();
                userNamePI.setName("username");
                userNamePI.setValue(userName);
                userNamePI.setType(String.class);
                request.addProperty(userNamePI);

                PropertyInfo deviceIpPI = new PropertyInfo();
                deviceIpPI.setName("DeveiceIp");
                deviceIpPI.setValue(selectMcNo.getText().toString().trim());
                deviceIpPI.setType(String.class);
                request.addProperty(deviceIpPI);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 serialize the request in the form an ASP.NET web
                // service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                // A blocking HTTP call, which is why it runs in doInBackground and not on the UI
                // thread.
                androidHttpTransport.call(SOAP_ACTION, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            pDialog.cancel();
            // Only the exact text of the first response property counts; a null result or any
            // other reply changes neither the flag nor the buttons.
            if (s != null && s.getProperty(0) != null) {
                // Only this reply sets stausChecker to true, which is the one way upload and block
                // become possible.
                if (s.getProperty(0).toString().equals("Connected")) {
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.save_validity));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.save_validity));
                    blockBtn.setClickable(true);
                    uploadBtn.setClickable(true);
                    Toasty.success(AssignValidityOfActiveUsers.this,getString(R.string.connected), Toast.LENGTH_SHORT).show();
                    stausChecker=true;

                } else if (s.getProperty(0).toString().equals("DisConnected")) {
                    stausChecker=false;
                    Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.select_device_is_disconnected), Toast.LENGTH_SHORT).show();
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                    blockBtn.setClickable(false);
                    uploadBtn.setClickable(false);
                }
            }

        }


    }

    /**
     * Writes the holder's validity and week time-zone slots to the selected device through the
     * server.
     */
    private class TimezoneUploadInDevice extends AsyncTask<String, String, SoapObject> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String baseUrl = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "");
            url = "http://" + baseUrl + "/android.asmx?op=TimeZone_UploadInDevice";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");
                String SOAP_ACTION = "http://tempuri.org/TimeZone_UploadInDevice";
                String METHOD_NAME = "TimeZone_UploadInDevice";
                String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo loginNamePI = new PropertyInfo();
                loginNamePI.setName("loginname");
                loginNamePI.setValue(loginName);
                Log.i(getClass().getName(),"LOGIN NAMNE" + loginName);
                loginNamePI.setType(String.class);
                request.addProperty(loginNamePI);

                PropertyInfo userNamePI = new PropertyInfo();
                userNamePI.setName("username");
                userNamePI.setValue(userName);
                Log.i(getClass().getName(),"USERNAME " + userName);
                userNamePI.setType(String.class);
                request.addProperty(userNamePI);

                PropertyInfo deviceIpPI = new PropertyInfo();
                deviceIpPI.setName("DeviceIp");
                deviceIpPI.setValue(selectMcNo.getText().toString().trim());
                Log.i(getClass().getName(), "DEVICE IP" + deviceIpPI);
                deviceIpPI.setType(String.class);
                request.addProperty(deviceIpPI);

                PropertyInfo userIdPI = new PropertyInfo();
                userIdPI.setName("EmployeeID");
                // EmployeeID comes from the userid extra, not from empIDD; a non-numeric value
                // throws and is handled by the catch below as a failed call.
                userIdPI.setValue(Integer.parseInt(userId));
                Log.i(getClass().getName(), "EMP ID" + empIDD);
                userIdPI.setType(Integer.class);
                request.addProperty(userIdPI);

                PropertyInfo tmzoneIdPI = new PropertyInfo();
                tmzoneIdPI.setName("WeekTimeZoneId");
                // Each slot's text is parsed as an integer, such as "3" to 3 or "0" for a disabled
                // slot; non-numeric text throws and ends up in the catch below.
                tmzoneIdPI.setValue(Integer.parseInt(spinner.getText().toString().trim()));
                tmzoneIdPI.setType(Integer.class);
                Log.i(getClass().getName(), "WEEK TIME ZONE 1" + Integer.parseInt(spinner.getText().toString().trim()));
                request.addProperty(tmzoneIdPI);

                PropertyInfo tmzoneId2PI = new PropertyInfo();
                tmzoneId2PI.setName("WeekTimeZoneId2");
                tmzoneId2PI.setValue(Integer.parseInt(spinner1.getText().toString().trim()));
                tmzoneId2PI.setType(Integer.class);
                request.addProperty(tmzoneId2PI);

                PropertyInfo tmzoneId3PI = new PropertyInfo();
                tmzoneId3PI.setName("WeekTimeZoneId3");
                tmzoneId3PI.setValue(Integer.parseInt(spinner2.getText().toString().trim()));
                tmzoneId3PI.setType(Integer.class);
                request.addProperty(tmzoneId3PI);

                PropertyInfo tmzoneId4PI = new PropertyInfo();
                tmzoneId4PI.setName("WeekTimeZoneId4");
                tmzoneId4PI.setValue(Integer.parseInt(spinner3.getText().toString().trim()));
                tmzoneId4PI.setType(Integer.class);
                request.addProperty(tmzoneId4PI);

                // Validity dates are sent as the exact text of the date fields, in dd/MM/yyyy
                // after using the picker, or as supplied in the extras otherwise.
                PropertyInfo valStartPI = new PropertyInfo();
                valStartPI.setName("ValidityStart");
                valStartPI.setValue(startDate.getText().toString());
                valStartPI.setType(String.class);
                request.addProperty(valStartPI);

                PropertyInfo valEndPI = new PropertyInfo();
                valEndPI.setName("ValidityEnd");
                valEndPI.setValue(endDate.getText().toString());
                Log.i(getClass().getName(),"VALIDITY END"+endDate.getText().toString());
                valEndPI.setType(String.class);
                request.addProperty(valEndPI);

                // The device type picked from the list, or taken from the first machine if none
                // was picked.
                PropertyInfo deviceTypePI = new PropertyInfo();
                deviceTypePI.setName("DeviceType");
                deviceTypePI.setValue(sendMachineType);
                Log.i(getClass().getName(), "DEVICE TYPE"+sendMachineType);
                deviceTypePI.setType(String.class);
                request.addProperty(deviceTypePI);


                Log.i("apiresultprintresponse", String.valueOf(request));
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                // On failure the catch below logs the error and null is returned, which
                // onPostExecute reports as an error toast.
                androidHttpTransport.call(SOAP_ACTION, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            Log.i("apiresultrtrtrtr", String.valueOf(s));
            if (s!=null) {
                if (s.getProperty(0).toString().equals("Upload in Device Done")) {
                    Toasty.success(AssignValidityOfActiveUsers.this,getString(R.string.upload_in_device_done), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toasty.error(AssignValidityOfActiveUsers.this,getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toasty.error(AssignValidityOfActiveUsers.this,getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
            }
            // The dialog is cancelled after the toast on every path, so it never stays open once
            // the task finishes.
            pDialog.cancel();
        }


    }
    /**
     * Flips the holder's active state on the selected device, using the device IP as DeviceSrno
     * and the card number as userid.
     */
    private class BlockUnblockTask extends AsyncTask<String, String, SoapObject> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String baseUrl = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "");
            url = "http://" + baseUrl + "/android.asmx?op=TimeZone_UserBlock";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {

                String loginName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");
                String SOAP_ACTION = "http://tempuri.org/TimeZone_UserBlock";
                String METHOD_NAME = "TimeZone_UserBlock";
                String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo loginNamePI = new PropertyInfo();
                loginNamePI.setName("loginname");
                loginNamePI.setValue(loginName);
                Log.i(getClass().getName(),"LOGIN NAMNE" + loginName);
                loginNamePI.setType(String.class);
                request.addProperty(loginNamePI);

                PropertyInfo userNamePI = new PropertyInfo();
                userNamePI.setName("username");
                userNamePI.setValue(userName);
                Log.i(getClass().getName(),"USER NAMNE" + userName);
                userNamePI.setType(String.class);
                request.addProperty(userNamePI);

                // The value comes from selectMcNo, the same device IP field used by the connect
                // and upload calls.
                PropertyInfo deviceSrnoPI = new PropertyInfo();
                deviceSrnoPI.setName("DeviceSrno");
                deviceSrnoPI.setValue(selectMcNo.getText().toString().trim());
                Log.i(getClass().getName(), "DEVICE SO NO" + loginName);
                deviceSrnoPI.setType(String.class);
                request.addProperty(deviceSrnoPI);

                PropertyInfo useridPI = new PropertyInfo();
                useridPI.setName("userid");
                // The card number text is parsed as an integer, so a card number with letters
                // throws and is treated as a failed call.
                useridPI.setValue(Integer.parseInt(assignCardNo.getText().toString().trim()));
                Log.i(getClass().getName(), "USER ID" + userId);
                useridPI.setType(Integer.class);
                request.addProperty(useridPI);

                PropertyInfo statusidPI = new PropertyInfo();
                statusidPI.setName("Status");
                // Sends the reverse of the current state: flag 0 sends Status 1 and flag 1 sends
                // Status 0.
                int reverseActive = Integer.parseInt(flag);
                if (reverseActive == 0) {
                    statusidPI.setValue(1);
                    System.out.print("ifcomeherehhh" + reverseActive);
                } else if (reverseActive == 1) {
                    System.out.print("ifcomeherehhh" + reverseActive);
                    statusidPI.setValue(0);
                }
                statusidPI.setType(Integer.class);
                request.addProperty(statusidPI);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                Log.i("apiresult", loginNamePI +" , "+ userName +" , "+ selectMcNo.getText().toString().trim() +" , "+ assignCardNo.getText().toString().trim());
                // The log line above runs only after the call returns, so it appears only for
                // calls that completed.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            Log.i("apiresultblockunblock", String.valueOf(s));

            if (s!=null) {
                if (s.getProperty(0).toString().equals("ProcessComplete")) {
                    Toasty.success(AssignValidityOfActiveUsers.this,getString(R.string.process_complete), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toasty.error(AssignValidityOfActiveUsers.this,getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toasty.error(AssignValidityOfActiveUsers.this,getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
            }
            pDialog.cancel();
        }


    }
    /**
     * Loads the device list once at screen start; the result is an XML string that is parsed into
     * the three parallel lists in parentList.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String baseUrl = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "");
            url = "http://" + baseUrl + "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");
                String SOAP_ACTION = "http://tempuri.org/TimeZoneMachine_Get";
                String METHOD_NAME = "TimeZoneMachine_Get";
                String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo loginNamePI = new PropertyInfo();
                loginNamePI.setName("loginname");
                loginNamePI.setValue(loginName);
                Log.i(getClass().getName(),"LOGIN NAMNE" + loginName);
                loginNamePI.setType(String.class);
                request.addProperty(loginNamePI);

                PropertyInfo userNamePI = new PropertyInfo();
                userNamePI.setName("username");
                userNamePI.setValue(userName);
                Log.i(getClass().getName(),"USER NAMNE" + loginName);
                userNamePI.setType(String.class);
                request.addProperty(userNamePI);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // This service returns its list as one string value, so the response is read as a
                // SoapPrimitive and not as a SoapObject.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                return response.toString();
            } catch (Exception e) {

            }
            // A null return is reported in onPostExecute as the general error toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("apiresult",String.valueOf(s));
            pDialog.dismiss();
            if (s!= null) {
                try {
                    // for xml parsing
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        // DOCTYPE declarations are refused when the parser supports it; a parser
                        // without this feature throws here, and the catch lets parsing continue
                        // without it.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // parser does not support this feature
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));

                    Document doc = db.parse(is);
                    // Each element with this tag is one machine record holding the name and IP
                    // child elements read below.
                    NodeList nodes = doc.getElementsByTagName("sharad");

                    // An empty list shows a no-data toast and leaves parentList null, so the
                    // machine picker keeps reporting an empty list.
                    if (nodes.getLength() == 0) {
                        Toasty.info(AssignValidityOfActiveUsers.this,getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        // A new parentList replaces any earlier one, so the three lists are always
                        // built together from the same reply.
                        parentList= new ArrayList<>();
                        List<String>machListNames = new ArrayList<String>();
                        List<String>machListIp =new ArrayList<String>();
                        List<String>machNumbersType=new ArrayList<String>();
                        // A record missing a child element adds "" for that field, because
                        // getCharacterDataFromElement returns "" for null.
                        for (int i = 0; i < nodes.getLength(); i++) {

                            Element element = (Element) nodes.item(i);

                            NodeList name;
                            Element line;
                            name = element.getElementsByTagName("Machineno");
                            line = (Element) name.item(0);
                            machListNames.add(getCharacterDataFromElement(line));

                            name = element.getElementsByTagName("MachineIp");
                            line = (Element) name.item(0);
                            String concatenatedMachIP = getCharacterDataFromElement(line);
                            // The IP field may also carry the device type after a slash: "a/b"
                            // gives IP "a" and type "b", while "a" or "a/" gives IP "a" and the
                            // "Select Device" placeholder, which disables every slot.
                            if(concatenatedMachIP.contains("/")){
                                String machineIPTokens[] =concatenatedMachIP.split("/");
                                if(machineIPTokens.length>1){
                                    machListIp.add(machineIPTokens[0]);
                                    machNumbersType.add(machineIPTokens[1]);
                                } else if(machineIPTokens.length==1){
                                    machListIp.add(machineIPTokens[0]);
                                    machNumbersType.add("Select Device");
                                }
                            } else {
                                machListIp.add(concatenatedMachIP);
                                machNumbersType.add("Select Device");
                            }
                        }
                        // The order added here sets the indexes read by the machine picker: 0
                        // names, 1 IPs, 2 types.
                        parentList.add(machListNames);
                        parentList.add(machListIp);
                        parentList.add(machNumbersType);
                        // The first machine is preselected, so connect can run without opening the
                        // picker; the slot enable states are not changed for it.
                        machList.setText(machListNames.get(0));
                        selectMcNo.setText(machListIp.get(0));
                        sendMachineType=machNumbersType.get(0).trim();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Shown when the request failed or returned nothing, since doInBackground returns
                // null in both cases.
                Toasty.error(AssignValidityOfActiveUsers.this,getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * Returns the value of the first text child of the element, skipping other child nodes such as
     * comments or CDATA sections; it returns "" when the element is null, has no children or has
     * no text child.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    return node.getNodeValue();
                }
            }
        }
        return "";
    }
}
