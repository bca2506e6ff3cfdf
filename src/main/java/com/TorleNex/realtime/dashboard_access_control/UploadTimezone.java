/*
 * Lets an admin pick an access-control machine, check whether it is connected and push week time
 * zones to it, with two swipeable tabs that host week-pass and day-pass time zone fragments. After
 * creation, if the device is online, a SOAP call fetches the machine list; its XML reply is parsed
 * into parentList and the first machine is shown in the selector fields. Tapping the selector
 * opens a picker over parentList, and the IP text it writes into serialNo is what the connect and
 * transfer calls send. The transfer button is shown after a "Connected" reply and hidden after a
 * "DisConnected" one. Every call targets a host read from stored preferences.
 */
package com.TorleNex.realtime.dashboard_access_control;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.dashboard.admin.AdminBoardActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class UploadTimezone extends AppCompatActivity implements View.OnClickListener{

    ViewPager viewPager;
    TextView transferTv;
    ImageView statusImg;
    TabLayout tabLayout;
    /**
     * tZoneSpinner is a TextView used as a picker and shows the machine number. serialNo shows the
     * machine IP, not a serial number, and its text is the value the connect and transfer requests
     * send.
     */
    TextView tZoneSpinner, serialNo,connectMachine,exitTz;
    /**
     * Index 0 holds machine numbers, 1 machine IPs and 2 device types, one entry per record where
     * the IP parse allows. It stays null until a fetch returns at least one record, which the
     * picker checks before use.
     */
    List<List<String>> parentList;
    /**
     * Kept so onDestroy can cancel the fetch and close its dialog if the activity goes away while
     * the request is still running.
     */
    TimeZoneMachineList timeZoneMachineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upload_time_zone);
        tabLayout=(TabLayout) findViewById(R.id.tabLayout);
        statusImg= (ImageView) findViewById(R.id.statusImg);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        connectMachine=(TextView) findViewById(R.id.connectMachine);
        exitTz= (TextView) findViewById(R.id.exitTz);
        exitTz.setOnClickListener(this);
        connectMachine.setOnClickListener(this);
        serialNo=(TextView) findViewById(R.id.serialNo);
        transferTv=(TextView) findViewById(R.id.transferTv);
        transferTv.setOnClickListener(this);

        // setupWithViewPager rebuilds the tab strip from the adapter, so the tab titles come from
        // ViewPagerAdapter.getPageTitle.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(viewPager);
        tZoneSpinner= (TextView) findViewById(R.id.tDeviceeSpinner);
        tZoneSpinner.setOnClickListener(this);

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The fetch runs here, after onCreate has bound all views the task touches. When offline
        // nothing is fetched, parentList stays null and the picker only shows the empty-list
        // toast.
        if(CommonMethod.isOnline(UploadTimezone.this))
        {
            timeZoneMachineList = (TimeZoneMachineList) new TimeZoneMachineList().execute();
        }
    }

    /**
     * Takes a View so it can act as a click handler. It returns to the parent activity declared
     * for this one.
     */
    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pDialog is never null here, because execute() runs onPreExecute on the main thread
        // before this field is even assigned. Dismissing it avoids leaking a dialog window that is
        // tied to a destroyed activity.
        if (timeZoneMachineList != null) {
            timeZoneMachineList.cancel(true);
            timeZoneMachineList.pDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }
    @Override
    public void onClick(View view) {
        // Dispatches on the view id. tZoneSpinner is the only other view with this listener, so
        // the final else branch is the machine picker.
        if(view.getId()==R.id.transferTv)
        {
            if(CommonMethod.isOnline(UploadTimezone.this))
            {
                new TransferInMachineTask().execute();
            }
        }
        else if(view.getId()==R.id.exitTz)
        {
            // Opens the admin board as a new activity. This activity is not finished here.
            startActivity(new Intent(UploadTimezone.this, AdminBoardActivity.class));
        }
        else if(view.getId()==R.id.connectMachine)
        {
            if(CommonMethod.isOnline(UploadTimezone.this))
            {
                new MachineConnectTask().execute();
            }
        }
        else
        {
            AlertDialog.Builder zoneBuilder = new AlertDialog.Builder(UploadTimezone.this);
            zoneBuilder.setTitle("Select Machine");

            // A null parentList means no fetch has succeeded yet, for example because the device
            // was offline or the reply had no records.
            if(parentList != null) {
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(UploadTimezone.this,
                        android.R.layout.simple_list_item_activated_1, parentList.get(0));
                zoneBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Position i from the dialog indexes both list 0 and list 1. This holds
                        // because both were filled in the same loop, one entry per record whose IP
                        // parse yields a part.
                        tZoneSpinner.setText(parentList.get(0).get(i));
                        serialNo.setText(parentList.get(1).get(i));

                    }
                });

                AlertDialog zoneAlert = zoneBuilder.create();
                ListView listView = zoneAlert.getListView();
                listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                listView.setDividerHeight(1);
                zoneAlert.show();

            } else
            {
                Toasty.info(UploadTimezone.this,getString(R.string.machine_list_is_empty),Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Returns the value of the element's first text child, or "" if there is none
    public static String getCharacterDataFromElement(org.w3c.dom.Element paramElement)
    {
        // Walks the children and returns the first text node. For example,
        // <Machineno>12</Machineno> gives "12", while a null element, or a missing tag passed in
        // as item(0), gives "".
        if ((paramElement != null) && (paramElement.hasChildNodes()))
            for (org.w3c.dom.Node localNode = paramElement.getFirstChild(); localNode != null; localNode = localNode.getNextSibling())
            {
                if (localNode.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
                    return localNode.getNodeValue();
            }

        return "";
    }

    /**
     * Fetches the list of machines for the stored login and user names. The reply is a string of
     * XML that onPostExecute parses into parentList and the selector fields.
     */
    private class TimeZoneMachineList extends AsyncTask<String,String,String>{

        ProgressDialog pDialog;
        int zoneName;
        String url=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(tZoneSpinner.getText()!=null && tZoneSpinner.getText().length()!=0)
            {
                zoneName=Integer.parseInt(tZoneSpinner.getText().toString());
            }
            // The host comes from the saved IP preference. If that preference is missing, the URL
            // has an empty host and the call fails, which doInBackground reports as null.
            url="http://"+ CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP,"")+"/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(UploadTimezone.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so the user cannot interact while the request runs.
            // onPostExecute dismisses it on every outcome, and so does onDestroy.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Object result = null;
            try {
               // Both names are read from preferences and sent as the loginname and username
               // parameters. A missing preference is sent as an empty string.
               String name=CommonMethod.getPrefsData(UploadTimezone.this,Constants.PREF_LOGIN_NAME,"");
               String uName=CommonMethod.getPrefsData(UploadTimezone.this,Constants.PREF_USER_NAME,"");
                String SOAP_ACTION = "http://tempuri.org/TimeZoneMachine_Get";
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZoneMachine_Get";

                // create the request object
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo info1=new PropertyInfo();
                info1.setName("loginname");
                info1.setValue(name);
                info1.setType(String.class);
                request.addProperty(info1);

                PropertyInfo info2=new PropertyInfo();
                info2.setName("username");
                info2.setValue(uName);
                info2.setType(String.class);
                request.addProperty(info2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 encode parameters the way .NET ASMX services
                // expect, with the namespace carried on each parameter.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply is expected as a single primitive holding the XML text. Any other
                // shape raises a ClassCastException, which the catch below logs, so the method
                // returns null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e)
            {
                Log.i("apiresult",String.valueOf(e));
            }
            // null is the single failure signal. It covers network errors, SOAP faults and
            // unexpected reply types, and onPostExecute turns it into the generic error toast.
            return (result != null) ? result.toString():null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("apiresult",String.valueOf(s));
            // The dialog is dismissed before parsing, so it closes whether or not the XML is
            // valid.
            pDialog.dismiss();

            if(s!=null)
            {
                try {
                    InputSource source = null;
                    Document document=null;
                    DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
                    source=new InputSource();
                    source.setCharacterStream(new StringReader(s));
                    document=documentBuilder.parse(source);
                    // Each "sharad" element is one machine record, carrying Machineno and
                    // MachineIp child elements.
                    NodeList nodeList=document.getElementsByTagName("sharad");

                    if(nodeList.getLength()==0){
                        Toasty.info(UploadTimezone.this, getString(R.string.sorry_no_data_found),Toast.LENGTH_SHORT).show();
                    } else {
                        parentList=new ArrayList<>();
                        List<String> machineNos=new ArrayList<>();
                        List<String> machineIps=new ArrayList<>();
                        List<String> deviceTypes=new ArrayList<>();
                        for(int i=0;i<nodeList.getLength();i++)
                        {
                            Element element=(Element) nodeList.item(i);
                            machineNos.add(getCharacterDataFromElement((Element) element.getElementsByTagName("Machineno").item(0)));
                            String machineIP=getCharacterDataFromElement((Element) element.getElementsByTagName("MachineIp").item(0));
                            // MachineIp may carry a device type after a slash. "x/y" gives IP "x"
                            // and type "y". "x/" splits to just ["x"] because trailing empty parts
                            // are dropped, so only the IP is added. A value with no slash gets the
                            // type "Select Device".
                            if(machineIP.contains("/"))
                            {
                                String[] splitStr=machineIP.split("/");
                                if(splitStr.length>1)
                                {
                                    machineIps.add(splitStr[0]);
                                    deviceTypes.add(splitStr[1]);
                                } else if(splitStr.length==1)
                                {
                                    machineIps.add(splitStr[0]);
                                }
                            } else
                            {
                                machineIps.add(machineIP);
                                deviceTypes.add("Select Device");
                            }
                        }
                        // The order of these adds fixes the index meaning that the picker relies
                        // on: 0 is numbers, 1 is IPs, 2 is device types.
                        parentList.add(machineNos);
                        parentList.add(machineIps);
                        parentList.add(deviceTypes);

                        // The first record is preselected. machineNos gets one entry for every
                        // node, and nodeList is non-empty in this branch, so index 0 exists.
                        tZoneSpinner.setText(machineNos.get(0));
                        serialNo.setText(machineIps.get(0));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                Toasty.info(UploadTimezone.this, getString(R.string.some_error_occured_please_try_again),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks whether the selected machine is connected
     *
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {

        ProgressDialog pDialog;
        String url=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Targets the TimeZone_Connect operation on the same stored host as the other two
            // calls.
            url = "http://" + CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(UploadTimezone.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String name=CommonMethod.getPrefsData(UploadTimezone.this,Constants.PREF_LOGIN_NAME,"");
                String uName=CommonMethod.getPrefsData(UploadTimezone.this,Constants.PREF_USER_NAME,"");
                //set up request object

                String SOAP_ACTION = "http://tempuri.org/TimeZone_Connect";

                String NAMESPACE ="http://tempuri.org/";
                String METHOD_NAME = "TimeZone_Connect";
                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

                PropertyInfo info1=new PropertyInfo();
                info1.setName("loginname");
                info1.setValue(name);
                info1.setType(String.class);
                request.addProperty(info1);

                PropertyInfo info2=new PropertyInfo();
                info2.setName("username");
                info2.setValue(uName);
                info2.setType(String.class);
                request.addProperty(info2);

                PropertyInfo info3=new PropertyInfo();
                info3.setName("DeveiceIp");
                // Sends the IP currently shown in serialNo as DeveiceIp. Before any machine is
                // loaded or picked, that is whatever text the layout holds.
                info3.setValue(serialNo.getText().toString().trim());
                info3.setType(String.class);
                request.addProperty(info3);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet=true;
                Log.i("apiresult",String.valueOf(request));
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransportSE = new HttpTransportSE(url);
                httpTransportSE.debug=true;
                httpTransportSE.call(SOAP_ACTION,envelope);

                // Get the response
                return (SoapObject) envelope.getResponse();
            } catch (Exception e){
                Log.i("apiresult",String.valueOf(e));
                return null;
            }
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            // cancel() on a ProgressDialog also dismisses it, so the dialog closes before the
            // reply is inspected.
            pDialog.cancel();

            // The first property is compared exactly and is case-sensitive. "Connected" tints the
            // status icon green and shows the transfer button, and "DisConnected" hides the button
            // and applies the status tint. Any other text changes nothing and shows no message.
            if(result!=null && result.getProperty(0)!=null) {
                if(result.getProperty(0).toString().equals("Connected"))
                {
                    statusImg.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    Toasty.success(UploadTimezone.this,getString(R.string.connected),Toast.LENGTH_SHORT).show();
                    transferTv.setVisibility(View.VISIBLE);
                } else if(result.getProperty(0).toString().equals("DisConnected"))
                {
                    transferTv.setVisibility(View.GONE);
                    Toasty.info(UploadTimezone.this,getString(R.string.select_device_is_disconnected),Toast.LENGTH_SHORT).show();
                    statusImg.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                }

            } else {
                Toasty.error(UploadTimezone.this,getString(R.string.error_try_again_later),Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Transfers the time zones to the selected machine
     *
     */
    private class TransferInMachineTask extends AsyncTask<String, String, SoapObject> {

        String url=null;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same request shape as the connect call, sent to the WeekTimeZone_Transfer operation.
            url = "http://" + CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=WeekTimeZone_Transfer";
            pDialog = new ProgressDialog(UploadTimezone.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String name=CommonMethod.getPrefsData(UploadTimezone.this,Constants.PREF_LOGIN_NAME,"");
                String uName=CommonMethod.getPrefsData(UploadTimezone.this,Constants.PREF_USER_NAME,"");
                //set up request object

                String SOAP_ACTION = "http://tempuri.org/WeekTimeZone_Transfer";

                String NAMESPACE ="http://tempuri.org/";
                String METHOD_NAME = "WeekTimeZone_Transfer";
                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

                PropertyInfo info1=new PropertyInfo();
                info1.setName("loginname");
                info1.setValue(name);
                info1.setType(String.class);
                request.addProperty(info1);

                PropertyInfo info2=new PropertyInfo();
                info2.setName("username");
                info2.setValue(uName);
                info2.setType(String.class);
                request.addProperty(info2);

                PropertyInfo info3=new PropertyInfo();
                info3.setName("DeveiceIp");
                // The machine comes from serialNo's text at the moment the task runs. It is not
                // tied to a connect check, so a later picker change affects the next transfer.
                info3.setValue(serialNo.getText().toString().trim());
                info3.setType(String.class);
                request.addProperty(info3);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet=true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransportSE = new HttpTransportSE(url);
                httpTransportSE.debug=true;
                httpTransportSE.call(SOAP_ACTION,envelope);

                // Get the response
                return (SoapObject) envelope.getResponse();
            } catch (Exception e){
                Log.i("apiresult",String.valueOf(e));
                return null;
            }
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            Log.i("apiresult",String.valueOf(result));
            pDialog.cancel();

            if(result!=null && result.getProperty(0)!=null) {

                // Only the exact text "TimeZone Transfer Successfully" counts as success. Any
                // other reply, including a differently worded success, shows the same error toast
                // as a failed call.
                if(result.getProperty(0).toString().equals("TimeZone Transfer Successfully"))
                {
                    Toasty.success(UploadTimezone.this,getString(R.string.timezone_transfer_successfully),Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(UploadTimezone.this,getString(R.string.error_try_again_later),Toast.LENGTH_SHORT).show();
                }

            } else {
                Toasty.error(UploadTimezone.this,getString(R.string.error_try_again_later),Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Supplies the two tab pages. FragmentStatePagerAdapter calls getItem whenever a page needs a
     * fragment, so each call builds a fresh instance, and the pager may save and destroy pages
     * that are off screen.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the week-pass page, and every other position falls to the day-pass
            // page. getCount limits positions to 0 and 1.
            if (position == 0) {
                WeekPassTimeZoneFragment weekPass = new WeekPassTimeZoneFragment();
                return weekPass;
            }else{
                DayPassTimeZoneFragment dayPass = new DayPassTimeZoneFragment();
                return dayPass;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            super.getPageTitle(position);
            // The titles returned here are the labels that setupWithViewPager puts on the tabs.
            if (position == 0) {
                return "Week Pass Time Zone";
            }else{
                return "Day Pass Time Zone";
            }
        }

        @Override
        public int getCount() {
            // Has to match the branches in getItem and getPageTitle. Raising it without adding
            // pages would make every extra position show another day-pass fragment.
            return 2;
        }
    }
}
