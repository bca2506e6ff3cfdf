/*
 * Screen for assigning a card holder's validity dates and up to four week time-zone IDs, then
 * pushing them to an access-control machine through SOAP calls to a server whose host comes from
 * saved preferences. On creation it fills its fields from the launching Intent's extras and, when
 * online, loads the machine list into parentList for the machine picker. A machine must be
 * connected with MachineConnectTask before saveToServer or blockToUser start their tasks, because
 * both read stausChecker, which only a "Connected" reply sets. Picking a card number runs
 * FillDataFromCardNo, which refreshes the employee id, name, dates, first zone and active flag.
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
 * The activity is its own click listener for the picker fields and its own date-set listener, so a
 * single onDateSet serves both date fields and uses the check field to tell which one opened the
 * dialog.
 */
public class AssignValidity extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Connection gate for upload and block: set true only when MachineConnectTask gets a
     * "Connected" reply, and set false on a "DisConnected" reply or whenever a different machine
     * is picked in the machine dialog.
     */
    boolean stausChecker;
    /**
     * These TextViews act as pickers: spinner through spinner3 show the four week time-zone IDs,
     * machList shows the selected machine number, and selectMcNo holds that machine's IP part,
     * which every device call sends to the server.
     */
    TextView spinner, spinner1, spinner2, spinner3, assignCardNo, selectMcNo, machList, startDate, endDate, assignUserName;
    ImageView assignStatus;
    /**
     * The choices offered by each time-zone dialog. The upload parses the chosen text with
     * Integer.parseInt, so every entry here must stay numeric.
     */
    String[] array = {"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Which date field opened the date picker: true for the start date, false for the end date;
     * onDateSet reads it to pick the target field.
     */
    boolean check;
    Bundle bundle;
    /**
     * serverEmpid is filled by a card lookup and takes priority over userId (from the extras) as
     * the EmployeeID in an upload. flag is the active flag, where "0" and "1" drive the block
     * button. sendMachineType is the trimmed device type of the selected machine and is sent as
     * DeviceType.
     */
    String serverEmpid, userId, flag, sendMachineType;
    /**
     * Three parallel lists filled by TimeZoneMachineList: index 0 holds machine numbers, index 1
     * IP parts and index 2 device types, and the same position in each refers to the same machine.
     * It stays null until a reply with at least one record is parsed.
     */
    List<List<String>> parentList;
    /**
     * Kept only so onDestroy can cancel the fetch and close its progress dialog.
     */
    TimeZoneMachineList timeZoneMachineList;
    Button connectTaskBtn, blockBtn, uploadBtn;
    /**
     * Card numbers from the "cardno" extra; they are the choices in the card picker, and cardIndex
     * selects the one shown first.
     */
    String [] cardNumbers;


    /**
     * Builds the screen, starts the machine-list fetch when online, wires the pickers to onClick
     * and copies any Intent extras into the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags and the no-title feature are set before setContentView, because
        // Android rejects requestWindowFeature once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assign_validity);
        assignCardNo = findViewById(R.id.assignCardNo);
        selectMcNo = findViewById(R.id.selectMcNo);
        machList = findViewById(R.id.machList);
        assignStatus = findViewById(R.id.assignStatus);
        // Offline, no fetch runs, so parentList stays null and the machine picker only shows its
        // empty-list message.
        boolean checkConnection = CommonMethod.isOnline(AssignValidity.this);
        if (checkConnection) {
            // execute returns the task typed as the AsyncTask base class, so a cast is needed to
            // keep it as this type.
            timeZoneMachineList = (TimeZoneMachineList) new TimeZoneMachineList().execute();
        }
        connectTaskBtn = findViewById(R.id.connectTaskBtn);
        blockBtn = findViewById(R.id.blockBtn);
        uploadBtn = findViewById(R.id.uploadBtn);
        startDate = findViewById(R.id.startDateText);
        endDate = findViewById(R.id.endDateText);
        assignUserName = findViewById(R.id.assignUserName);
        assignCardNo.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        machList.setOnClickListener(this);
        spinner = findViewById(R.id.weekZoneId);
        spinner.setOnClickListener(this);
        spinner1 = findViewById(R.id.weekZoneId1);
        spinner1.setOnClickListener(this);
        spinner2 = findViewById(R.id.weekZoneId2);
        spinner2.setOnClickListener(this);
        spinner3 = findViewById(R.id.weekZoneId3);
        spinner3.setOnClickListener(this);
        // Keys read: name, cardIndex, cardno, valstart, valend, weekzone to weekzone3, activeflag
        // and userid. Missing string keys yield null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            assignUserName.setText(bundle.getString("name"));
            // getInt returns 0 for a missing key, so the first card is shown by default. cardno
            // must be present and the index must be in range, or this block throws.
            int cardIndex = bundle.getInt("cardIndex");
            cardNumbers = bundle.getStringArray("cardno");
            // Logs the array length and each card number, for debugging only.
            for (String s : cardNumbers) {
                Log.i("arrraraylist", cardNumbers.length + " , " + s);
            }
            assignCardNo.setText(cardNumbers[cardIndex]);
            startDate.setText(bundle.getString("valstart"));
            endDate.setText(bundle.getString("valend"));
            // A zone value replaces the field's layout text only when it is present and non-empty,
            // so a blank extra keeps the default.
            if (bundle.getString("weekzone") != null) {
                if (!bundle.getString("weekzone").equals("")) {
                    spinner.setText(bundle.getString("weekzone"));
                }
            }
            // "0" labels the button UNBLOCK and "1" labels it BLOCK; any other value, or null,
            // leaves the layout text. BlockUnblockTask later sends the opposite of this flag.
            flag = bundle.getString("activeflag");
            if(flag!=null) {
                if (flag.equals("0")) {
                    blockBtn.setText("UNBLOCK");
                } else if(flag!=null) {
                    if (flag.equals("1")) {
                        blockBtn.setText("BLOCK");
                    }
                }
            }
            // Fallback EmployeeID for the upload when no card lookup has set serverEmpid.
            userId = bundle.getString("userid");
            // Same present-and-non-empty rule as the first zone, applied to the second zone field.
            if (bundle.getString("weekzone1") != null) {
                if (!bundle.getString("weekzone1").equals("")) {
                    spinner1.setText(bundle.getString("weekzone1"));
                }
            }
            // Same rule for the third zone field.
            if (bundle.getString("weekzone2") != null) {
                if (!bundle.getString("weekzone2").equals("")) {
                    spinner2.setText(bundle.getString("weekzone2"));
                }
            }
            // Same rule for the fourth zone field.
            if (bundle.getString("weekzone3") != null) {
                if (!bundle.getString("weekzone3").equals("")) {
                    spinner3.setText(bundle.getString("weekzone3"));
                }
            }
        }
    }

    /**
     * Fetches the machine list. onPreExecute shows a modal progress dialog, doInBackground returns
     * the service's XML string or null, and onPostExecute parses records into parentList and
     * preselects the first machine.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The endpoint host is the saved IP preference. With the empty default, the host is
            // missing, the call fails, and the task reports the generic error toast.
            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");
                // Login and user names come from preferences. The property names must match the
                // web method's parameter names exactly, or the service will not bind them.
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZoneMachine_Get");
                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);
                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(userName);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the request in the form that .NET ASMX services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                // The SOAP action must match the service's declared action for this method name.
                androidHttpTransport.call("http://tempuri.org/TimeZoneMachine_Get", envelope);
                // The reply is expected as a primitive string that contains XML. Any other
                // response type throws ClassCastException here, which falls into the catch.
                SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
                return resultString.toString();
            } catch (Exception e) {
                // Network errors, SOAP faults and cast failures all collapse to null, which
                // onPostExecute shows as an error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String apiResult) {
            super.onPostExecute(apiResult);
            Log.i("apiresult", String.valueOf(apiResult));
            // The dialog is dismissed before branching, so it closes on both the error path and
            // the success path.
            pDialog.dismiss();
            if (apiResult == null) {
                Toasty.error(AssignValidity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(apiResult));
                    Document doc = db.parse(is);
                    // Each record element describes one machine; zero records shows "no data" and
                    // leaves parentList unchanged.
                    NodeList nl = doc.getElementsByTagName("record");
                    if (nl.getLength() == 0) {
                        Toasty.info(AssignValidity.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        parentList = new ArrayList<>();
                        List<String> macLis = new ArrayList<>();
                        List<String> macIpMerge = new ArrayList<>();
                        List<String> macIpDevice = new ArrayList<>();
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            // A missing Machineno element gives "" through the helper, so the list
                            // positions stay aligned.
                            macLis.add(getCharacterDataFromElement((Element) e.getElementsByTagName("Machineno").item(0)));
                            // MachineIp packs the IP part and the device type joined by a slash.
                            // For example, "ip/type" splits into "ip" and "type".
                            String macMergeData = getCharacterDataFromElement((Element) e.getElementsByTagName("MachineIp").item(0));
                            // A value with no slash is taken whole as the IP part, with the
                            // "Select Device" placeholder as its type.
                            if (macMergeData.contains("/")) {
                                String[] array = macMergeData.split("/");
                                // split drops trailing empty strings, so "ip/" yields one element.
                                // That case takes the length-1 branch below, and the device type
                                // becomes "Select Device".
                                if (array.length > 1) {
                                    macIpMerge.add(array[0]);
                                    macIpDevice.add(array[1]);
                                } else if (array.length == 1) {
                                    macIpMerge.add(array[0]);
                                    macIpDevice.add("Select Device");
                                }
                            } else {
                                macIpMerge.add(macMergeData);
                                macIpDevice.add("Select Device");
                            }
                        }
                        // The order of these adds fixes the meaning of indexes 0, 1 and 2 that the
                        // machine dialog relies on.
                        parentList.add(macLis);
                        parentList.add(macIpMerge);
                        parentList.add(macIpDevice);
                        // The first machine is preselected so a connect can run without opening
                        // the picker. stausChecker stays false until a connect succeeds.
                        machList.setText(macLis.get(0));
                        selectMcNo.setText(macIpMerge.get(0));
                        // The type is trimmed because the picker later compares it against exact
                        // controller names.
                        sendMachineType = macIpDevice.get(0).trim();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; no toast is shown.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the value of the element's first direct text child, or "" when the element is null
     * or has no children. For example, <Empid>12</Empid> gives "12". CDATA and nested elements are
     * not TEXT_NODE, so content made only of those gives "".
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {

            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {

                if (c.getNodeType() == Node.TEXT_NODE)
                    return c.getNodeValue();
            }
        }
        return "";
    }

    /**
     * Machine Connect Task
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {
        /**
         * The endpoint is built in onPreExecute on the UI thread, from the same IP preference as
         * the other tasks.
         */
        String url;
        ProgressDialog pDialog;

        /**
         * Shows a modal, non-cancelable progress dialog before the connect request goes out.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_Connect");
                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);
                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(userName);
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
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZone_Connect", envelope);
                // The reply must be a complex SoapObject; a primitive reply fails the cast and
                // gives null.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject apiResult) {
            super.onPostExecute(apiResult);
            // Logs the raw reply; String.valueOf also handles a null result.
            Log.i("machineresponse", "MC:" + String.valueOf(apiResult));
            // The dialog is closed before the reply is examined, so every outcome hides it.
            pDialog.cancel();
            // Only the exact texts "Connected" and "DisConnected" change state. Any other text, or
            // a null result, leaves the status tint, the buttons and stausChecker as they were.
            if (apiResult != null && apiResult.getProperty(0) != null) {
                if (apiResult.getProperty(0).toString().equals("Connected")) {
                    // On connect, the status icon turns green and the upload and block buttons get
                    // the active background and become clickable.
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.save_validity));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.save_validity));
                    blockBtn.setClickable(true);
                    uploadBtn.setClickable(true);
                    Toasty.success(AssignValidity.this, getString(R.string.connected), Toast.LENGTH_SHORT).show();
                    // This flag, not the button state, is what saveToServer and blockToUser
                    // actually check.
                    stausChecker = true;
                } else if (apiResult.getProperty(0).toString().equals("DisConnected")) {
                    stausChecker = false;
                    Toasty.info(AssignValidity.this, getString(R.string.select_device_is_disconnected), Toast.LENGTH_SHORT).show();
                    // On disconnect, the icon takes the status tint and both buttons get the
                    // spinner2 background and stop responding to clicks.
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                    blockBtn.setClickable(false);
                    uploadBtn.setClickable(false);
                }
            }
        }
    }

    /**
     * TimeZone Upload in Device
     */
    private class TimezoneUploadInDevice extends AsyncTask<String, String, SoapObject> {
        /**
         * The upload task builds its endpoint, which includes the TimeZone_UploadInDevice
         * operation, in onPreExecute.
         */
        String url;
        ProgressDialog pDialog;

        /**
         * Shows the same modal, non-cancelable progress dialog as the other tasks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UploadInDevice";
            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_UploadInDevice");
                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);
                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(userName);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);
                PropertyInfo devIp = new PropertyInfo();
                devIp.setName("DeviceIp");
                devIp.setValue(selectMcNo.getText().toString().trim());
                devIp.setType(String.class);
                request.addProperty(devIp);
                PropertyInfo empId = new PropertyInfo();
                empId.setName("EmployeeID");
                // serverEmpid wins once a card lookup has run. If that lookup found no Empid
                // element, serverEmpid is "", parseInt throws, and the upload reports an error.
                if (serverEmpid != null) {
                    Log.i("SendingValueEmpID", "IF : " + serverEmpid);
                    empId.setValue(Integer.parseInt(serverEmpid));
                } else {
                    // With no lookup, the extras' userid is used. A null or non-numeric value
                    // throws NumberFormatException, which ends in the catch.
                    empId.setValue(Integer.parseInt(userId));
                    Log.i("SendingValueEmpID", "ELSE : " + Integer.parseInt(userId));
                }
                empId.setType(Integer.class);
                request.addProperty(empId);
                PropertyInfo weekTimeZoneId = new PropertyInfo();
                weekTimeZoneId.setName("WeekTimeZoneId");
                // All four zone texts are parsed, including those on pickers disabled for the
                // selected device type. Any non-numeric text fails the request.
                weekTimeZoneId.setValue(Integer.parseInt(spinner.getText().toString().trim()));
                weekTimeZoneId.setType(Integer.class);
                request.addProperty(weekTimeZoneId);
                PropertyInfo weekTimeZoneId2 = new PropertyInfo();
                weekTimeZoneId2.setName("WeekTimeZoneId2");
                weekTimeZoneId2.setValue(Integer.parseInt(spinner1.getText().toString().trim()));
                weekTimeZoneId2.setType(Integer.class);
                request.addProperty(weekTimeZoneId2);
                PropertyInfo weekTimeZoneId3 = new PropertyInfo();
                weekTimeZoneId3.setName("WeekTimeZoneId3");
                weekTimeZoneId3.setValue(Integer.parseInt(spinner2.getText().toString().trim()));
                weekTimeZoneId3.setType(Integer.class);
                request.addProperty(weekTimeZoneId3);
                PropertyInfo weekTimeZoneId4 = new PropertyInfo();
                weekTimeZoneId4.setName("WeekTimeZoneId4");
                weekTimeZoneId4.setValue(Integer.parseInt(spinner3.getText().toString().trim()));
                weekTimeZoneId4.setType(Integer.class);
                request.addProperty(weekTimeZoneId4);
                PropertyInfo validityStart = new PropertyInfo();
                validityStart.setName("ValidityStart");
                // The dates go out as displayed text: dd/MM/yyyy when picked through onDateSet,
                // otherwise whatever the extras or the card lookup supplied.
                validityStart.setValue(startDate.getText().toString());
                validityStart.setType(String.class);
                request.addProperty(validityStart);
                PropertyInfo validityEnd = new PropertyInfo();
                validityEnd.setName("ValidityEnd");
                validityEnd.setValue(endDate.getText().toString());
                validityEnd.setType(String.class);
                request.addProperty(validityEnd);
                PropertyInfo deviceTypeInfo = new PropertyInfo();
                deviceTypeInfo.setName("DeviceType");
                // sendMachineType is null when no machine list has loaded; it is trimmed whenever
                // it is set.
                deviceTypeInfo.setValue(sendMachineType);
                deviceTypeInfo.setType(String.class);
                request.addProperty(deviceTypeInfo);
                // Logs the assembled request before it is sent.
                Log.i("apiresultprintresponse", String.valueOf(request));
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZone_UploadInDevice", envelope);
                // A primitive reply fails this cast and gives null, which is reported as an error.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject apiResult) {
            super.onPostExecute(apiResult);
            Log.i("apiresultrtrtrtr", String.valueOf(apiResult));
            if (apiResult != null) {
                    // Only the exact text "Upload in Device Done" counts as success; anything else
                    // shows the error toast.
                    if(apiResult.getProperty(0).toString().equals("Upload in Device Done")) {
                        Toasty.success(AssignValidity.this, getString(R.string.upload_in_device_done), Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.error(AssignValidity.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
                    }
            }
            else {
                Toasty.error(AssignValidity.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
            }
            // The dialog is closed last, after the toast on either path.
            pDialog.cancel();
        }
    }

    /**
     * Takes a View so it fits the layout onClick handler shape. When offline it does nothing and
     * shows no message. When online it uploads only if a machine connect has succeeded.
     */
    public void saveToServer(View view) {
        boolean checkConnection = CommonMethod.isOnline(AssignValidity.this);
        if (checkConnection) {
            if (stausChecker) {
                new TimezoneUploadInDevice().execute();
            } else {
                Toasty.info(AssignValidity.this, "Please connect machine first", Toast.LENGTH_SHORT).show();
                stausChecker = false;
            }
        }
    }

    /**
     * Also offline-silent. A machine number of "0" is treated as no selection; any other text
     * starts the connect using the IP part in selectMcNo.
     */
    public void connectMachine(View view) {
        boolean checkConnection = CommonMethod.isOnline(AssignValidity.this);
        if (checkConnection) {
            if (machList.getText().toString().equals("0")) {
                Toasty.info(AssignValidity.this, "Select machine first", Toast.LENGTH_SHORT).show();
            } else {
                new MachineConnectTask().execute();
            }
        }
    }

    /**
     * Fill Data with card no
     */
    private class FillDataFromCardNo extends AsyncTask<String, String, String> {
        /**
         * The card lookup task builds its own endpoint in onPreExecute, from the same IP
         * preference.
         */
        String url;
        ProgressDialog pDialog;

        /**
         * Shows a modal, non-cancelable progress dialog while the lookup runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_GetEmployeeDetailsFromcard";
            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_GetEmployeeDetailsFromcard");
                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);
                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(userName);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);
                PropertyInfo userInfo = new PropertyInfo();
                userInfo.setName("cardNo");
                userInfo.setValue(assignCardNo.getText().toString().trim());
                userInfo.setType(String.class);
                request.addProperty(userInfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZone_GetEmployeeDetailsFromcard", envelope);
                return envelope.getResponse().toString();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(String apiResult) {
            super.onPostExecute(apiResult);
            // The dialog is closed first, so parsing errors do not leave it showing.
            pDialog.cancel();
            Log.i("serviceresponse", "Response : " + apiResult);
            if (apiResult != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(apiResult));
                    Document doc = db.parse(is);
                    // Only the first record is used; any further records are ignored.
                    NodeList nl = doc.getElementsByTagName("record");
                    if (nl.getLength() == 0) {
                        Toasty.info(AssignValidity.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        Element ele = (Element) nl.item(0);
                        Element empId = (Element) ele.getElementsByTagName("Empid").item(0);
                        // From here on, uploads send this id instead of the extras' userid, even
                        // when it is "".
                        serverEmpid = getCharacterDataFromElement(empId);
                        Element empName = (Element) ele.getElementsByTagName("EmpName").item(0);
                        assignUserName.setText(getCharacterDataFromElement(empName));
                        Element starDate = (Element) ele.getElementsByTagName("Validitystart").item(0);
                        // The server's dates replace the field text as given, without reformatting
                        // to the date picker's pattern.
                        startDate.setText(getCharacterDataFromElement(starDate));
                        Element endDate = (Element) ele.getElementsByTagName("Validityend").item(0);
                        // The local variable endDate shadows the field, so the field is reached
                        // through AssignValidity.this.
                        AssignValidity.this.endDate.setText(getCharacterDataFromElement(endDate));
                        Element weekTimeZone = (Element) ele.getElementsByTagName("WeekTimeZone").item(0);
                        // Only the first zone is refreshed; the other three zone fields keep their
                        // current text.
                        AssignValidity.this.spinner.setText(getCharacterDataFromElement(weekTimeZone));
                        Element activeFlag = (Element) ele.getElementsByTagName("ActiveFlag").item(0);
                        // A missing ActiveFlag element gives "". That matches neither branch, so
                        // the button keeps its label, and a later block makes parseInt fail.
                        flag = getCharacterDataFromElement(activeFlag);
                        if(flag!=null) {
                            if (flag.equals("0")) {
                                blockBtn.setText("UNBLOCK");
                            } else if(flag!=null) {
                                if (flag.equals("1")) {
                                    blockBtn.setText("BLOCK");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so fields set before the failure keep their
                    // new values.
                    e.printStackTrace();
                }
            } else {
                Toasty.error(AssignValidity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Block & unblock task
     */
    private class BlockUnblockTask extends AsyncTask<String, String, SoapObject> {
        /**
         * The block task builds its TimeZone_UserBlock endpoint in onPreExecute.
         */
        String url;
        ProgressDialog pDialog;

        /**
         * Shows the same modal, non-cancelable progress dialog as the other tasks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UserBlock";
            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_UserBlock");
                PropertyInfo loginNameInfo = new PropertyInfo();
                loginNameInfo.setName("loginname");
                loginNameInfo.setValue(loginName);
                loginNameInfo.setType(String.class);
                request.addProperty(loginNameInfo);
                PropertyInfo userNameInfo = new PropertyInfo();
                userNameInfo.setName("username");
                userNameInfo.setValue(userName);
                userNameInfo.setType(String.class);
                request.addProperty(userNameInfo);
                PropertyInfo devInfo = new PropertyInfo();
                devInfo.setName("DeviceSrno");
                devInfo.setValue(selectMcNo.getText().toString().trim());
                devInfo.setType(String.class);
                request.addProperty(devInfo);
                PropertyInfo assignCardInfo = new PropertyInfo();
                assignCardInfo.setName("userid");
                // The card number must parse as an int, or the call fails and becomes null.
                assignCardInfo.setValue(Integer.parseInt(assignCardNo.getText().toString().trim()));
                assignCardInfo.setType(Integer.class);
                request.addProperty(assignCardInfo);
                PropertyInfo statusInfo = new PropertyInfo();
                statusInfo.setName("Status");
                // Status is the opposite of the current flag. For example, flag "0" (labelled
                // UNBLOCK) sends 1, and flag "1" (labelled BLOCK) sends 0. A null flag makes
                // parseInt throw, which ends as null.
                if (Integer.parseInt(flag) == 0) {
                    statusInfo.setValue(1);
                } else {
                    statusInfo.setValue(0);
                }
                statusInfo.setType(Integer.class);
                request.addProperty(statusInfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZone_UserBlock", envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject apiResult) {
            super.onPostExecute(apiResult);
            Log.i("apiresultblockunblock", String.valueOf(apiResult));
            if (apiResult != null) {
                    // Only the exact text "ProcessComplete" counts as success; anything else shows
                    // the error toast.
                    if(apiResult.getProperty(0).toString().equals("ProcessComplete")) {
                        Toasty.success(AssignValidity.this, getString(R.string.process_complete), Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.error(AssignValidity.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
                    }
            }
            else {
                Toasty.error(AssignValidity.this, getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
            }
            // The dialog closes after the toast on every path.
            pDialog.cancel();
        }
    }

    /**
     * Also offline-silent. It blocks or unblocks only after a successful connect, and otherwise
     * asks the user to connect first.
     */
    public void blockToUser(View view) {
        boolean checkConnection = CommonMethod.isOnline(AssignValidity.this);
        if (checkConnection) {
            if(stausChecker) {
                new BlockUnblockTask().execute();
            } else {
                Toasty.info(AssignValidity.this, getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
                stausChecker = false;
            }
        }
    }

    /**
     * Returns to the parent activity declared for this screen.
     */
    public void toBackUserValidity(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.machList:
                AlertDialog.Builder builderDeviceList = new AlertDialog.Builder(this);
                builderDeviceList.setTitle("Select Machine");
                // parentList is null until the machine list loads, so before that only the
                // empty-list message appears.
                if (parentList != null) {
                    builderDeviceList.setAdapter(
                            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, parentList.get(0)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same which index reads all three parallel lists, keeping
                                    // the number, the IP part and the type of one machine
                                    // together.
                                    machList.setText(parentList.get(0).get(which));
                                    selectMcNo.setText(parentList.get(1).get(which));
                                    sendMachineType = parentList.get(2).get(which).trim();
                                    // Choosing a machine drops any earlier connection, so upload
                                    // and block stay refused until a new connect succeeds.
                                    stausChecker = false;
                                    // The device type decides which zone pickers stay usable: "S04
                                    // Controler" enables all four, "S02 Controler" the first two,
                                    // "Fingerprint Attendance" only the first, and any other type
                                    // none. Disabled fields keep their text, and the upload still
                                    // sends it.
                                    if (parentList.get(2).get(which).trim().equals("S04 Controler")) {
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                        spinner1.setEnabled(true);
                                        spinner1.setClickable(true);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                        spinner2.setEnabled(true);
                                        spinner2.setClickable(true);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                        spinner3.setEnabled(true);
                                        spinner3.setClickable(true);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                    } else if (parentList.get(2).get(which).trim().equals("S02 Controler")) {
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                        spinner1.setEnabled(true);
                                        spinner1.setClickable(true);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                        spinner2.setEnabled(false);
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                    } else if(parentList.get(2).get(which).trim().equals("Fingerprint Attendance")) {
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                        spinner1.setEnabled(false);
                                        spinner1.setClickable(false);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                        spinner2.setEnabled(false);
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                    }
                                    else {
                                        spinner.setEnabled(false);
                                        spinner.setClickable(false);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                        spinner1.setEnabled(false);
                                        spinner1.setClickable(false);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                        spinner2.setEnabled(false);
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                    }

                                }
                            });
                    // The list view only exists once the dialog is created, so the divider is
                    // styled after create and before show.
                    AlertDialog alertDialogDeviceList = builderDeviceList.create();
                    ListView mLv = alertDialogDeviceList.getListView();
                    // A one-pixel divider of the parsed colour separates the rows.
                    mLv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    mLv.setDividerHeight(1);
                    alertDialogDeviceList.show();
                } else {
                    Toasty.info(AssignValidity.this, getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.assignCardNo:
                AlertDialog.Builder builderCardNo = new AlertDialog.Builder(this);
                builderCardNo.setTitle("Select Card No.");
                // cardNumbers is null only when no extras were supplied, and then only the
                // empty-list message is shown.
                if(cardNumbers != null) {
                    builderCardNo.setAdapter(
                            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, cardNumbers),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chosen card is shown immediately. The lookup then runs
                                    // only when online, so offline only the card number text
                                    // changes.
                                    assignCardNo.setText(cardNumbers[which]);
                                    boolean chck = CommonMethod.isOnline(AssignValidity.this);
                                    if (chck) {
                                        new FillDataFromCardNo().execute();
                                    }
                                }
                            });
                    AlertDialog alertDialogcardNo = builderCardNo.create();
                    ListView lv = alertDialogcardNo.getListView();
                    lv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    lv.setDividerHeight(1);
                    alertDialogcardNo.show();
                }
                else {
                    Toasty.info(AssignValidity.this, getString(R.string.card_no_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.weekZoneId:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Timezone");
                // Each zone dialog offers the same array and writes the chosen entry to its own
                // field.
                if (array != null) {
                    builder.setAdapter(
                            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    spinner.setText(array[which]);
                                }
                            });
                    AlertDialog alertDialog3 = builder.create();
                    ListView mLv = alertDialog3.getListView();
                    mLv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    mLv.setDividerHeight(1);
                    alertDialog3.show();
                } else {
                    Toasty.info(AssignValidity.this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.weekZoneId1:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Select Timezone");
                if (array != null) {
                    builder1.setAdapter(
                            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The second zone field receives the chosen entry.
                                    spinner1.setText(array[which]);
                                }
                            });
                    AlertDialog alertDialog4 = builder1.create();
                    ListView mLv = alertDialog4.getListView();
                    mLv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    mLv.setDividerHeight(1);
                    alertDialog4.show();
                } else {
                    Toasty.info(AssignValidity.this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.weekZoneId2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Select Timezone");
                if (array != null) {
                    builder2.setAdapter(
                            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The third zone field receives the chosen entry.
                                    spinner2.setText(array[which]);
                                }
                            });
                    AlertDialog alertDialog5 = builder2.create();
                    ListView mLv = alertDialog5.getListView();
                    mLv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    mLv.setDividerHeight(1);
                    alertDialog5.show();
                } else {
                    Toasty.info(AssignValidity.this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.weekZoneId3:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setTitle("Select Timezone");
                if (array != null) {
                    builder4.setAdapter(
                            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The fourth zone field receives the chosen entry.
                                    spinner3.setText(array[which]);
                                }
                            });
                    AlertDialog alertDialog6 = builder4.create();
                    ListView mLv = alertDialog6.getListView();
                    mLv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    mLv.setDividerHeight(1);
                    alertDialog6.show();
                } else {
                    Toasty.info(AssignValidity.this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.startDateText:
                // Marks the start field as the target before the dialog opens, because onDateSet
                // only receives the picked date.
                check = true;
                // The picker opens on today's date, not on the date currently in the field.
                final Calendar c2 = Calendar.getInstance();
                int mYear1 = c2.get(Calendar.YEAR);
                int mMonth1 = c2.get(Calendar.MONTH);
                int mDay1 = c2.get(Calendar.DATE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.TimePickerTheme, AssignValidity.this,
                        mYear1, mMonth1, mDay1);
                datePickerDialog.show();
                break;
            case R.id.endDateText:
                // Marks the end field as the target for the shared onDateSet.
                check = false;
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DATE);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, R.style.TimePickerTheme, AssignValidity.this,
                        mYear, mMonth, mDay);
                datePickerDialog1.show();
                break;
        }
    }

    /**
     * Formats the picked date as dd/MM/yyyy into whichever field check names. DatePicker months
     * are zero-based, like Calendar's, so month 0 prints as "01" and month 11 as "12".
     */
    @Override
    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
        if (check) {
            Calendar cal = Calendar.getInstance();
            // set changes only the date fields; the time of day stays at the current time and is
            // not printed.
            cal.set(mYear, mMonth, mDay);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = sdf.format(cal.getTime());
            startDate.setText(strDate);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth, mDay);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = sdf.format(cal.getTime());
            endDate.setText(strDate);
        }
    }

    /**
     * Stops the list fetch and closes its dialog so no dialog outlives the activity. pDialog is
     * already set, because execute runs onPreExecute synchronously on the UI thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeZoneMachineList != null) {
            timeZoneMachineList.cancel(true);
            timeZoneMachineList.pDialog.dismiss();
        }
    }

    /**
     * super finishes this activity, and then navigation goes up to the declared parent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }
}
