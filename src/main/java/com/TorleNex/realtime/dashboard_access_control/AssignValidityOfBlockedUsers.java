/*
 * Lets a user change a blocked user's validity dates and up to four week time-zone numbers, then
 * send them to an access-control machine through SOAP calls to a server whose host is read from
 * stored preferences. onCreate fills the fields from the intent extras and, when online, starts
 * TimeZoneMachineList, which parses the machine list into parentList and preselects the first
 * machine. The user picks a machine, which enables or disables the four time-zone fields by device
 * type, and then runs MachineConnectTask. Only a "Connected" reply sets stausChecker, which
 * saveToServer and blockToUser check before they start TimezoneUploadInDevice or BlockUnblockTask.
 * Picking another machine clears stausChecker, so every newly picked machine must be connected
 * again.
 */
package com.TorleNex.realtime.dashboard_access_control;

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
 * Serves as its own click listener for the date, machine and time-zone fields, and as the date-set
 * listener for both date pickers, so the check field tells onDateSet which date text to fill.
 */
public class AssignValidityOfBlockedUsers extends Activity implements View.OnClickListener,DatePickerDialog.OnDateSetListener {
/**
 * machList shows the machine number the user picked; selectMcNo holds the IP part of that machine,
 * which is sent as DeviceIp, DeveiceIp or DeviceSrno depending on the call.
 */
TextView assignCardNo,selectMcNo,machList;
    ImageView  assignStatus;
Button connectTaskBtn,blockBtn,uploadBtn;
    TextView  startDate,endDate,assignUserName;
    /**
     * True while the start-date picker is open and false while the end-date picker is open;
     * onDateSet reads it to choose the target field.
     */
    boolean check;
    Bundle bundle;
    /**
     * Three parallel lists, read by the same index: 0 holds machine numbers, 1 holds IP parts and
     * 2 holds device types. It stays null until TimeZoneMachineList parses at least one machine.
     */
    List<List<String>> parentList;
    TimeZoneMachineList timeZoneMachineList;
    /**
     * Set to true only by a "Connected" reply from MachineConnectTask; cleared by a "DisConnected"
     * reply or by picking a machine.
     */
    boolean stausChecker;
    /**
     * Choices offered by each of the four time-zone pickers; the chosen text is later parsed with
     * Integer.parseInt for the upload.
     */
    String[]  array = {"1","2","3","4","5","6","7","8"};
    TextView spinner,spinner1,spinner2,spinner3;
    /**
     * userId is parsed to an int for EmployeeID, flag is parsed to choose the block Status, and
     * sendMachineType is the trimmed type part of the chosen machine, sent as DeviceType.
     */
    String userId,flag,sendMachineType,empIDD;

    /**
     * Walks the element's children in order and returns the first one whose type is TEXT_NODE, so
     * <Machineno>12</Machineno> gives "12". A null element, or one with no text child, gives ""
     * instead, which keeps the parsed lists the same length when a tag is absent. CDATA sections
     * have their own node type and are passed over.
     */
    public static String getCharacterDataFromElement(Element e) {
        // This function is to extract the value of the first text node of an element from the xml response
        if (e != null && e.hasChildNodes()) {
            // Child elements and comments come before the text are skipped, not descended into.
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        // The empty result stands in for both a missing element and an element without text.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen and no-title are both set before setContentView; Android rejects
        // requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assign_validity);
        ImageView cardSpinnerImg=(ImageView)findViewById(R.id.cardSpinnerImg);
        // The card picker icon stays hidden, because the card number on this screen comes from the
        // extras.
        cardSpinnerImg.setVisibility(View.INVISIBLE);

        assignCardNo=(TextView) findViewById(R.id.assignCardNo);
        selectMcNo=(TextView) findViewById(R.id.selectMcNo);
        machList=(TextView)findViewById(R.id.machList);
        assignStatus=(ImageView) findViewById(R.id.assignStatus);
        // The list is fetched only when online. When offline, parentList stays null and tapping
        // the machine field shows the empty-list toast. The task's onPostExecute runs later on the
        // main thread, after onCreate has returned, so the views it writes to are already found by
        // then.
        if(CommonMethod.isOnline(this)) {
            // The reference is kept so onDestroy can cancel this task and dismiss its dialog;
            // execute() runs onPreExecute at once, so pDialog is set by the time this assignment
            // is made.
            timeZoneMachineList = (TimeZoneMachineList) new TimeZoneMachineList().execute();
        }
          connectTaskBtn=(Button) findViewById(R.id.connectTaskBtn);
          blockBtn=(Button) findViewById(R.id.blockBtn);
          uploadBtn=(Button) findViewById(R.id.uploadBtn);
        startDate=(TextView) findViewById(R.id.startDateText);
        endDate=(TextView) findViewById(R.id.endDateText);
        assignUserName=(TextView) findViewById(R.id.assignUserName);

        assignCardNo.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        machList.setOnClickListener(this);
        spinner=(TextView)findViewById(R.id.weekZoneId);
        spinner.setOnClickListener(this);
        spinner1=(TextView)findViewById(R.id.weekZoneId1);
        spinner1.setOnClickListener(this);
        spinner2=(TextView)findViewById(R.id.weekZoneId2);
        spinner2.setOnClickListener(this);
        spinner3=(TextView)findViewById(R.id.weekZoneId3);
        spinner3.setOnClickListener(this);

        // Extras may be absent. In that case the fields keep their layout text, and userId and
        // flag stay null, so a later upload or block call fails while parsing and shows the error
        // toast.
        bundle=getIntent().getExtras();
        // The label is always UNBLOCK here; the Status value that is actually sent depends on
        // flag.
        blockBtn.setText("UNBLOCK");
        // receive data passed with the intent
        if(bundle!=null)
        {
            // These four values are copied even when null or empty; only the week-zone values
            // below are guarded.
            assignUserName.setText(bundle.getString("name"));
            assignCardNo.setText(bundle.getString("cardno"));
            startDate.setText(bundle.getString("valstart"));
            endDate.setText(bundle.getString("valend"));
            // A week zone is copied only when it is non-null and non-empty, so a blank extra
            // leaves the field's layout text in place. The same rule applies to zones 1 to 3
            // below.
            if(bundle.getString("weekzone")!=null && !bundle.getString("weekzone").equals(""))
            spinner.setText(bundle.getString("weekzone"));
            // Kept as a string here and turned into an int only when the upload request is built.
            userId=bundle.getString("userid");
            // Read by BlockUnblockTask: a value of 0 sends Status 1, and any other number sends
            // Status 0.
            flag=bundle.getString("activeFlag");
            empIDD=bundle.getString("empID");

            Log.i("useridis","theuserid:"+userId);
            if(bundle.getString("weekzone1")!=null && !bundle.getString("weekzone1").equals(""))

            spinner1.setText(bundle.getString("weekzone1"));

            if(bundle.getString("weekzone2")!=null && !bundle.getString("weekzone2").equals(""))

                spinner2.setText(bundle.getString("weekzone2"));
            if(bundle.getString("weekzone3")!=null && !bundle.getString("weekzone3").equals(""))

                spinner3.setText(bundle.getString("weekzone3"));
        }

    }

    /**
     * Starts the time-zone upload only when online and when the chosen machine has replied
     * "Connected". When offline it does nothing and shows no message.
     */
    public void saveToServer(View view)
    {
        // The online check happens before the connection check, so the not-connected toast appears
        // only when the device has network.
        if(CommonMethod.isOnline(this)) {
            //stausChecker tells whether the machine has been connected
            if(stausChecker) {
                new TimezoneUploadInDevice().execute();
            }
            else {
                Toasty.info(this, getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
                stausChecker=false;
            }
        }
    }

    /**
     * Asks the server to connect to the machine in selectMcNo. A machine field reading "0" counts
     * as no selection and blocks the call.
     */
    public void connectMachine(View view)
    {
        // connect button is used for connect the machine
        if (CommonMethod.isOnline(this)) {
            // The comparison is on the exact text "0"; any other text, even an empty one, lets the
            // connect task run.
            if(machList.getText().toString().equals("0")){
                Toasty.info(this, getString(R.string.select_machine_first), Toast.LENGTH_SHORT).show();
            }
            else {
                new MachineConnectTask().execute();
            }
        } else {
            Toasty.warning(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Sends the block or unblock request. Like saveToServer, it requires a network and a prior
     * "Connected" reply, but unlike saveToServer it also warns when offline.
     */
    public void blockToUser(View view)
    {
        if(CommonMethod.isOnline(this)) {
            if(stausChecker) {
                new BlockUnblockTask().execute();
            }
            else {
                Toasty.info(this, getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
                stausChecker=false;
            }
        }
        else
        {
            Toasty.warning(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public void toBackUserValidity(View view)
    {
        // navigate up to the parent activity
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Sends each tapped field to its picker by view id. The two date cases share onDateSet, and
     * the four time-zone cases differ only in the TextView they write to.
     */
    @Override
    public void onClick(View v) {

        switch(v.getId())
        {
            case R.id.startDateText :
                // Marks the start field as the target before the dialog opens; the picker starts
                // at today's date, not at the date shown in the field.
                check=true;
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this,R.style.TimePickerTheme, this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.endDateText :
                // Clearing check makes onDateSet write to the end field.
                check=false;
                Calendar calendar1 = Calendar.getInstance();
                new DatePickerDialog(this,R.style.TimePickerTheme, this,
                        calendar1.get(Calendar.YEAR),
                        calendar1.get(Calendar.MONTH),
                        calendar1.get(Calendar.DAY_OF_MONTH)).show();
                break;
            // Lists the loaded machines. Picking one updates the machine fields, drops any earlier
            // connection and sets which time-zone fields can be edited.
            case R.id.machList :
                AlertDialog.Builder materialDesignAlertDialogBuilder = new AlertDialog.Builder(this);
                materialDesignAlertDialogBuilder.setTitle("Select Machine");

                // parentList is null until the machine list has loaded with at least one entry.
                if (parentList != null) {

                    // Only the machine numbers are shown; the tapped row index arg1 is then used
                    // to read the IP part and type at the same position in the other two lists.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, parentList.get(0));
                    materialDesignAlertDialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            machList.setText(parentList.get(0).get(arg1));
                            selectMcNo.setText(parentList.get(1).get(arg1));
                            // Trimmed here so the type comparisons below, and the DeviceType value
                            // sent in the upload, ignore surrounding spaces.
                            sendMachineType=parentList.get(2).get(arg1).trim();
                            // Any new choice clears the connection flag, so upload and block stay
                            // refused until MachineConnectTask reports "Connected" for this
                            // machine.
                            stausChecker=false;

                            // "S04 Controler" enables all four time-zone fields.
                            if (parentList.get(2).get(arg1).trim().equals("S04 Controler")) {
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));
                                spinner1.setEnabled(true);
                                spinner1.setClickable(true);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));
                                spinner2.setEnabled(true);
                                spinner2.setClickable(true);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));
                                spinner3.setEnabled(true);
                                spinner3.setClickable(true);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));
                            }
                            else if (parentList.get(2).get(arg1).trim().equals("S02 Controler")) {
                                // "S02 Controler" keeps the first two fields editable and locks
                                // the last two.
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));
                                spinner1.setEnabled(true);
                                spinner1.setClickable(true);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));

                                spinner2.setEnabled(false);
                                // Locked fields are set to "0" so that Integer.parseInt in the
                                // upload still gets a number for WeekTimeZoneId3 and
                                // WeekTimeZoneId4.
                                spinner2.setText("0");
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));

                                spinner3.setEnabled(false);
                                spinner3.setText("0");
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));
                            }
                            else if (parentList.get(2).get(arg1).trim().equals("S02 Controler")) {
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));
                                spinner1.setEnabled(true);
                                spinner1.setClickable(true);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));

                                spinner2.setEnabled(false);
                                spinner2.setText("0");
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));

                                spinner3.setEnabled(false);
                                spinner3.setText("0");
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));
                            }
                            else if (parentList.get(2).get(arg1).trim().equals("Fingerprint Attendance")) {
                                // "Fingerprint Attendance" leaves only the first time-zone field
                                // editable; the other three are locked but keep whatever text they
                                // already show, and that text is still sent.
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.spinner2));
                                spinner1.setEnabled(false);
                                spinner1.setClickable(false);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));

                                spinner2.setEnabled(false);
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));

                                spinner3.setEnabled(false);
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));
                            }
                            else {
                                // Any other type, including the placeholder type given to entries
                                // without a "/" in their IP, locks all four fields without
                                // changing their text.
                                spinner.setEnabled(false);
                                spinner.setClickable(false);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));
                                spinner1.setEnabled(false);
                                spinner1.setClickable(false);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));
                                spinner2.setEnabled(false);
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));
                                spinner3.setEnabled(false);
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                                        R.drawable.disable_spinner));
                            }

                        }
                    });

                    // The dialog is created before show() so its ListView can be given a one-pixel
                    // light-grey divider first.
                    AlertDialog alertD = materialDesignAlertDialogBuilder.create();
                    ListView listView = alertD.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alertD.show();
                }
                else
                    Toasty.info(this, getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
                break;
            // Offers "1" to "8" for the first time-zone field; a disabled field does not reach
            // this case because a disabled view takes no clicks.
            case R.id.weekZoneId :

                AlertDialog.Builder materialDesignAlertDialogBuilder1 = new AlertDialog.Builder(this);
                materialDesignAlertDialogBuilder1.setTitle("Select Timezone");

                if (array != null) {

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);

                    materialDesignAlertDialogBuilder1.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            // arg1 is the tapped row, so the third row writes array[2], which is
                            // "3".
                            spinner.setText(array[arg1]);

                        }
                    });

                    AlertDialog alertD = materialDesignAlertDialogBuilder1.create();
                    ListView listView = alertD.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alertD.show();
                }
                else
                    Toasty.info(this, getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();

                break;
            // Same picker as above, writing to the second time-zone field.
            case R.id.weekZoneId1 :


// setup the alert builder
            AlertDialog.Builder materialDesignAlertDialogBuilder2 = new AlertDialog.Builder(this);
                materialDesignAlertDialogBuilder2.setTitle("Select Timezone");

                if (array != null) {

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);

                    materialDesignAlertDialogBuilder2.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {

                            // The chosen value is later sent as WeekTimeZoneId2.
                            spinner1.setText(array[arg1]);

                        }
                    });

                    AlertDialog alertD = materialDesignAlertDialogBuilder2.create();
                    ListView listView = alertD.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alertD.show();
                }
                else
                    Toasty.info(this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();

                break;
            // Same picker, writing to the third time-zone field.
            case R.id.weekZoneId2 :


// setup the alert builder
            AlertDialog.Builder materialDesignAlertDialogBuilder3 = new AlertDialog.Builder(this);
                materialDesignAlertDialogBuilder3.setTitle("Select Timezone");

                if (array != null) {
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);

                    materialDesignAlertDialogBuilder3.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            // The chosen value is later sent as WeekTimeZoneId3.
                            spinner2.setText(array[arg1]);

                        }
                    });

                    AlertDialog alertD = materialDesignAlertDialogBuilder3.create();
                    ListView listView = alertD.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alertD.show();
                }
                else
                    Toasty.info(this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();

                break;
            // Same picker, writing to the fourth time-zone field.
            case R.id.weekZoneId3 :

                AlertDialog.Builder materialDesignAlertDialogBuilder4 = new AlertDialog.Builder(this);
                materialDesignAlertDialogBuilder4.setTitle("Select Timezone");

                if (array != null) {

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array);

                    materialDesignAlertDialogBuilder4.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            // The chosen value is later sent as WeekTimeZoneId4.
                            spinner3.setText(array[arg1]);

                        }
                    });

                    AlertDialog alertD = materialDesignAlertDialogBuilder4.create();
                    ListView listView = alertD.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1);
                    alertD.show();
                }
                else
                    Toasty.info(this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();

                break;
        }

    }

    /**
     * Writes the picked date into the start or end field, depending on check, as dd/MM/yyyy.
     * monthOfYear is zero-based like Calendar's, so day 5 with month index 0 shows as "05/01/"
     * followed by the four-digit year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if(check)
        {
            Calendar calendar = Calendar.getInstance();
            // Only the date is replaced; the current time of day stays in the Calendar, but the
            // pattern does not print it.
            calendar.set(year,monthOfYear,dayOfMonth);
            // The default locale decides the digits used, and that text is sent unchanged as
            // ValidityStart or ValidityEnd.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String formatedDate = dateFormat.format(calendar.getTime());
            startDate.setText(formatedDate);
        }
        else
        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year,monthOfYear,dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String formatedDate = dateFormat.format(calendar.getTime());
            endDate.setText(formatedDate);
        }
    }

    /**
     * Sends the edited validity and time-zone values for one employee to the chosen machine
     * through the TimeZone_UploadInDevice SOAP method. It reports success only when the first
     * property of the reply is "Upload in Device Done".
     */
    private class TimezoneUploadInDevice extends AsyncTask<String, String, SoapObject>
    {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The host comes from the stored PREF_USER_IP preference, and the op query names the
            // SOAP method to call.
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UploadInDevice";

            // A dialog the user cannot cancel covers the screen until onPostExecute cancels it.
            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this,android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            try {
                // Both account values default to "" when the preference is missing; the server
                // receives them as they are.
                String   loginName=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME,"");
                String username=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME,"");
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZone_UploadInDevice";
                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);

                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(username);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);

                PropertyInfo deviceIpInfo = new PropertyInfo();
                deviceIpInfo.setName("DeviceIp");
                // The IP part of the chosen machine, trimmed.
                deviceIpInfo.setValue(selectMcNo.getText().toString().trim());
                deviceIpInfo.setType(String.class);
                request.addProperty(deviceIpInfo);

                PropertyInfo employeeIdInfo = new PropertyInfo();
                employeeIdInfo.setName("EmployeeID");
                // EmployeeID comes from the "userid" extra; if that extra was null or not a
                // number, the request is never sent.
                employeeIdInfo.setValue(Integer.parseInt(userId));
                employeeIdInfo.setType(Integer.class);
                request.addProperty(employeeIdInfo);

                PropertyInfo weekTimeZoneIdInfo = new PropertyInfo();
                weekTimeZoneIdInfo.setName("WeekTimeZoneId");
                // Each time-zone field must hold digits; for an S02 device, the two locked fields
                // hold "0" and are sent as 0.
                weekTimeZoneIdInfo.setValue(Integer.parseInt(spinner.getText().toString().trim()));
                weekTimeZoneIdInfo.setType(Integer.class);
                request.addProperty(weekTimeZoneIdInfo);

                PropertyInfo weekzone = new PropertyInfo();
                weekzone.setName("WeekTimeZoneId2");
                weekzone.setValue(Integer.parseInt(spinner1.getText().toString().trim()));
                weekzone.setType(Integer.class);
                request.addProperty(weekzone);

                PropertyInfo weekzone2 = new PropertyInfo();
                weekzone2.setName("WeekTimeZoneId3");
                weekzone2.setValue(Integer.parseInt(spinner2.getText().toString().trim()));
                weekzone2.setType(Integer.class);
                request.addProperty(weekzone2);

                PropertyInfo weekzone3 = new PropertyInfo();
                weekzone3.setName("WeekTimeZoneId4");
                weekzone3.setValue(Integer.parseInt(spinner3.getText().toString().trim()));
                weekzone3.setType(Integer.class);
                request.addProperty(weekzone3);

                PropertyInfo validstart = new PropertyInfo();
                validstart.setName("ValidityStart");
                // Sent as the text on screen: dd/MM/yyyy after a pick, or the raw "valstart" extra
                // otherwise.
                validstart.setValue(startDate.getText().toString());
                validstart.setType(String.class);
                request.addProperty(validstart);

                PropertyInfo validend = new PropertyInfo();
                validend.setName("ValidityEnd");
                validend.setValue(endDate.getText().toString());
                validend.setType(String.class);
                request.addProperty(validend);

                PropertyInfo type = new PropertyInfo();
                type.setName("DeviceType");
                // This is the type part of the chosen machine; it is null when no machine list was
                // loaded.
                type.setValue(sendMachineType);
                type.setType(String.class);
                request.addProperty(type);

                Log.i("apiresultprintresponse", String.valueOf(request));
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 write the parameters in the form that .NET asmx services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport  = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                // The SOAPAction must name the same method as the request object, or the service
                // rejects the call.
                androidHttpTransport.call("http://tempuri.org/TimeZone_UploadInDevice",
                        envelope);

                // The reply is expected to be a complex object; any other reply shape fails the
                // cast and ends up as null.
                return (SoapObject) envelope.getResponse();
            }
            catch(Exception e)
            {

                Log.i("apiresult",String.valueOf(e));
            }
            return null;
        }

        /**
         * Runs on the main thread. A null result and any first property other than the success
         * text both show the same error toast.
         */
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            Log.i("apiresultrtrtrtr",String.valueOf(result));
            if(result!=null)
            {
                if(result.getProperty(0).toString().equals("Upload in Device Done"))
                {
                    Toasty.success(AssignValidityOfBlockedUsers.this, getString(R.string.upload_in_device_done), Toast.LENGTH_LONG, true).show();
                }
                else {
                    Toasty.error(AssignValidityOfBlockedUsers.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_LONG, true).show();
                }
            }
            else {
                Toasty.error(AssignValidityOfBlockedUsers.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_LONG, true).show();
            }

            // The dialog is cancelled on every path, after the toast has been queued.
            pDialog.cancel();

        }
    }

    /**
     * Blocks or unblocks the user on the chosen machine through the TimeZone_UserBlock SOAP
     * method, with the Status chosen from the flag extra. It reports success only when the reply
     * starts with "ProcessComplete".
     */
    private class BlockUnblockTask extends AsyncTask<String, String, SoapObject>
    {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Same host preference as the other tasks, with the op query naming
            // TimeZone_UserBlock.
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UserBlock";

            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this,android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            try {
                String   loginName=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME,"");
                String username=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME,"");
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZone_UserBlock";
                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);

                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(username);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);

                PropertyInfo srno = new PropertyInfo();
                srno.setName("DeviceSrno");
                // The same trimmed IP part used elsewhere as the device IP is sent here under
                // DeviceSrno.
                srno.setValue(selectMcNo.getText().toString().trim());
                srno.setType(String.class);
                request.addProperty(srno);
                PropertyInfo userid1 = new PropertyInfo();
                userid1.setName("userid");
                // The user id sent here is the card number shown on screen, not the userid extra;
                // text that is not a number stops the request.
                userid1.setValue(Integer.parseInt(assignCardNo.getText().toString()));

                userid1.setType(Integer.class);
                request.addProperty(userid1);

                PropertyInfo status = new PropertyInfo();
                status.setName("Status");
                // an active flag of 0 sends 1, any other flag sends 0
                if(Integer.parseInt(flag)==0)
                status.setValue(1);
                else
                    status.setValue(0);
                // If flag was null or not a number, parseInt above has already thrown and the
                // request is not sent.
                status.setType(Integer.class);
                request.addProperty(status);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport  = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                // SOAPAction and method name have to agree.
                androidHttpTransport.call("http://tempuri.org/TimeZone_UserBlock",
                        envelope);

                return (SoapObject) envelope.getResponse();
            }
            catch(Exception e)
            {

                Log.i("apiresult",String.valueOf(e));
            }
            return null;
        }

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            // The reply is logged before it is checked.
            Log.i("apiresultblockunblock",String.valueOf(result));
            if(result!=null) {
                // Only the exact text "ProcessComplete" counts as success.
                if (result.getProperty(0).toString().equals("ProcessComplete")) {
                    Toasty.success(AssignValidityOfBlockedUsers.this, getString(R.string.process_complete), Toast.LENGTH_LONG, true).show();
                } else
                {
                    Toasty.error(AssignValidityOfBlockedUsers.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_LONG, true).show();
                }
            } else {
                Toasty.error(AssignValidityOfBlockedUsers.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_LONG, true).show();
            }

            // The dialog closes on every path.
            pDialog.cancel();

        }
    }

    /**
     * Asks the server to connect to the chosen machine through TimeZone_Connect. Its reply sets
     * stausChecker and the look and clickability of the upload and block buttons.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject>
    {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The op query names TimeZone_Connect on the preferred host.
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Connect";

            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this,android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            // The only value that changes between calls is the trimmed IP part of the chosen
            // machine.
            try {
                String   loginName=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME,"");
                String username=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME,"");
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZone_Connect";
                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);

                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(username);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);

                PropertyInfo deviceIpInfo = new PropertyInfo();
                deviceIpInfo.setName("DeveiceIp");
                deviceIpInfo.setValue(selectMcNo.getText().toString().trim());
                deviceIpInfo.setType(String.class);
                request.addProperty(deviceIpInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport  = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZone_Connect",
                        envelope);

                // A reply that is not a complex object fails the cast, is logged, and gives null.
                return (SoapObject) envelope.getResponse();
            }
            catch(Exception e)
            {

                Log.i("apiresult",String.valueOf(e));
            }
            return null;
        }

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Unlike the other tasks, the dialog is closed before the reply is examined.
            pDialog.cancel();
             // A null reply, or a first property other than the two texts checked below, changes
             // nothing and shows no message, so an earlier connection state stays as it was.
             if(result!=null && result.getProperty(0)!=null) {
                 if (result.getProperty(0).toString().equals("Connected")) {
                     // A green status tint and active button backgrounds show that the machine is
                     // reachable.
                     assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                     uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                             R.drawable.save_validity));
                     blockBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                             R.drawable.save_validity));
                     blockBtn.setClickable(true);
                     uploadBtn.setClickable(true);
                     Toasty.success(AssignValidityOfBlockedUsers.this, getString(R.string.connected), Toast.LENGTH_LONG, true).show();
                     // This is the only place the flag becomes true, which lets saveToServer and
                     // blockToUser start their tasks.
                     stausChecker = true;
                 } else if (result.getProperty(0).toString().equals("DisConnected")) {
                     // A disconnect clears the flag and makes both buttons unclickable, so neither
                     // request can start until a new "Connected" reply arrives.
                     stausChecker = false;
                     Toasty.info(AssignValidityOfBlockedUsers.this, getString(R.string.select_device_is_disconnected), Toast.LENGTH_LONG).show();

                     assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                     uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                             R.drawable.spinner2));
                     blockBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfBlockedUsers.this,
                             R.drawable.spinner2));
                     blockBtn.setClickable(false);
                     uploadBtn.setClickable(false);
                 }
             }

        }
    }

    /**
     * Fetches the machine list as an XML string through TimeZoneMachine_Get and turns each
     * "sharad" element into one entry in parentList's three parallel lists.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String>
    {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The op query names TimeZoneMachine_Get on the preferred host.
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZoneMachine_Get";

            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this,android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Only the account values are sent. Any exception, including a reply that is not a
         * primitive, is swallowed and gives null.
         */
        protected String doInBackground(String... params) {

            try {
                String   loginName=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME,"");
                String username=CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME,"");
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZoneMachine_Get";
                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);

                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(username);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport  = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZoneMachine_Get",
                        envelope);

                // This method's reply is plain text carrying XML, so it is read as a primitive and
                // not as a complex object.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                return response.toString();
            }
            catch(Exception e)
            {


            }
            return null;
        }
        /**
         * Parses the XML on the main thread. A null result shows the generic error toast, and a
         * parse failure only prints a stack trace.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.i("apiresult",String.valueOf(result));
            // The dialog is dismissed before parsing starts, so a slow parse is not covered by it.
            pDialog.dismiss();
            if(result!=null) {
                try {
                    // The string is wrapped in an InputSource through a StringReader, so the DOM
                    // parser reads it straight from memory.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource src = new InputSource();
                    src.setCharacterStream(new StringReader(result));
                    Document doc = builder.parse(src);
                    // Each "sharad" element stands for one machine, at any depth in the document.
                    NodeList nList = doc.getElementsByTagName("sharad");

                    // With no entries, parentList keeps its earlier value, which is null on the
                    // first load.
                    if(nList.getLength()==0) {
                        Toasty.info(AssignValidityOfBlockedUsers.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    }else {
                        // Fresh lists replace any earlier ones; they are attached to parentList
                        // only after the loop, in the order the machine dialog reads them.
                        parentList = new ArrayList<List<String>>();
                        List<String> machNo = new ArrayList<>();
                        List<String> mcNo = new ArrayList<>();
                        List<String> mcType = new ArrayList<>();

                        for (int i = 0; i < nList.getLength(); i++) {
                            org.w3c.dom.Element element = (org.w3c.dom.Element) nList.item(i);

                            NodeList name = element.getElementsByTagName("Machineno");
                            // If an entry has no Machineno, item(0) is null and the helper adds
                            // "", which keeps the three lists aligned.
                            org.w3c.dom.Element line = (org.w3c.dom.Element) name.item(0);

                            machNo.add(getCharacterDataFromElement(line));

                            NodeList name1 = element.getElementsByTagName("MachineIp");
                            org.w3c.dom.Element line1 = (org.w3c.dom.Element) name1.item(0);

                            String machineIP=getCharacterDataFromElement(line1);
                            // MachineIp may carry the device type after a "/". For example, "a/b"
                            // adds "a" to mcNo and "b" to mcType, and "a/b/c" adds the same two
                            // and ignores "c".
                            if(machineIP.contains("/")) {
                                String machineCommaIP[];
                                machineCommaIP = machineIP.split("/");
                                if (machineCommaIP.length > 1) {
                                    mcNo.add(machineCommaIP[0]);
                                    mcType.add(machineCommaIP[1]);
                                } else if (machineCommaIP.length == 1) {
                                    mcNo.add(machineCommaIP[0]);
                                    mcType.add("Select Device");
                                }
                            }
                            else
                            {
                                // Without a "/", the whole value is the IP, and the placeholder
                                // type matches none of the types the machine dialog checks.
                                mcNo.add(machineIP);
                                mcType.add("Select Dev ice");
                            }
                        }
                        parentList.add(machNo);
                        parentList.add(mcNo);
                        parentList.add(mcType);
                        // The first machine is preselected. This sets sendMachineType but neither
                        // runs the dialog's field enabling nor changes stausChecker, so a connect
                        // is still needed.
                        machList.setText(machNo.get(0));
                        selectMcNo.setText(mcNo.get(0));
                        sendMachineType=mcType.get(0).trim();
                    }
                }
                catch (Exception e) {

                    // Exceptions from parsing or from the casts end here and show the user no
                    // message.
                    e.printStackTrace();
                }
            }
            else
                Toasty.error(AssignValidityOfBlockedUsers.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_LONG, true).show();

        }
    }
    /**
     * Cancels the machine-list task when it exists, so its result is not delivered to a destroyed
     * screen. cancel(true) also interrupts the background thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeZoneMachineList != null) {
            timeZoneMachineList.cancel(true);
            // A cancelled task gets onCancelled instead of onPostExecute, so its dialog would stay
            // on screen unless it is dismissed here. The other three tasks are not tracked and are
            // not cancelled.
            timeZoneMachineList.pDialog.dismiss();
        }
    }

    /**
     * super finishes this activity, and navigateUpFromSameTask then brings up the parent activity,
     * the same way the on-screen back control does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }


}
