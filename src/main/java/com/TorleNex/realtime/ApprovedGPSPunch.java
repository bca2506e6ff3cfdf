/*
 * Shows the GPS punches for one date, fetched from a SOAP web service, and lets the user approve
 * or reject them one at a time or in bulk. onCreate builds an eight-digit year-month-day string in
 * formine and starts LeaveApproveUnapprove, which sends that string to Gps_Punchlist, appends each
 * returned row to mArrayList and binds the list through PunchApprovedList. Row buttons and the
 * bulk buttons set the activity fields leaveid and leaveStatuss and then start LeaveApprovedOrNot,
 * which copies leaveid in onPreExecute and posts it with the status to Approved_Gps. Bulk actions
 * read their row ids from the shared preference Constants.leaveRowIdArrary, which the row buttons
 * also write and which is cleared on create, after each action and on destroy. The search box
 * filters mArrayList by employee name, and the date picker rebuilds the date string and reloads
 * the list.
 */
package com.TorleNex.realtime;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.data.LeaveListPojo;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.NodeList;

import static com.TorleNex.realtime.utils.CommonMethod.getPrefsData;
import static com.TorleNex.realtime.utils.CommonMethod.setPrefsData;

/**
 * Implements OnClickListener so that one onClick handles the two bulk action buttons registered in
 * getViewID.
 */
public class ApprovedGPSPunch extends Activity implements View.OnClickListener {
    EditText search;
    private EditText formine;
    private ArrayList<LeaveListPojo> newmArrayList;
    /**
     * Master list behind the adapter: reload callers clear it before a fetch, LeaveApprovedOrNot
     * removes rows from it after a successful update, and the search filter reads from it.
     */
    private ArrayList<LeaveListPojo> mArrayList;
    ProgressDialog pDialog;
    String selectedRowId;
    Button button, btn_leave_unapproved;
    ImageButton delete;
    ListView lv;
    /**
     * Row id for the next LeaveApprovedOrNot; each task copies it in onPreExecute, which runs on
     * this thread inside execute(), so a loop can set it and start a task per id.
     */
    int leaveid;
    /**
     * Status sent to Approved_Gps, read in doInBackground when the request is built: 2 from the
     * bulk image button, 0 from the bulk unapproved button and the row delete icon, 1 from the row
     * report icon.
     */
    int leaveStatuss;
    int positionindex;
    int progressStatus;
    /**
     * SOAP action and operation name for the status update call; the operation name is also
     * appended to the request URL.
     */
    private static final String SOAP_ACTION_APPROVED_LEAVE = "http://tempuri.org/Approved_Gps";
    /**
     * Rebuilt in every LeaveApprovedOrNot.onPreExecute from the stored server host, so a changed
     * host preference takes effect on the next call.
     */
    private String URL_APPROVED_LEAVE;
    private static final String APPROVED_LEAVE = "Approved_Gps";
    List<String> myList;
    String indexid,indexnewdata;
    ImageView assignValBack;
    CheckBox allcheck;
    /**
     * Zero-padded two-digit day and month, joined with the year into the value of formine.
     */
    private String datestring,monthstring;
    String URL;
    /**
     * SOAP action and operation name for fetching the punch list.
     */
    private static final String SOAP_ACTION = "http://tempuri.org/Gps_Punchlist";
    private static final String listpunchgpsdata = "Gps_Punchlist";
    private NodeList nodes;
    private EditText etDate;
    private int year;
    private int month;
    private int day;


    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;


    private int mHour;
    private int mMinute;


    /**
     * Must match the namespace that prefixes both SOAP action strings.
     */
    private String NAMESPACE = "http://tempuri.org/";
    private Context mContext;
    /**
     * Set to this activity in onCreate; the tasks and adapters use it for preferences, dialogs and
     * toasts.
     */
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag together with the title-bar removal below; both are applied before
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.approvedgps);


        etDate = (EditText) findViewById(R.id.et_chouse_calender);
        search = (EditText) findViewById(R.id.search);
        assignValBack = (ImageView) findViewById(R.id.assignValBack);

        formine = (EditText) findViewById(R.id.formine);

        // get the current date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so month holds 0 to 11 here and one is added when
        // formatting.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Pads the day to two digits, e.g. day 7 becomes "07" and day 15 stays "15".
        if (day < 10) {
            datestring = String.valueOf(day);
            datestring="0"+datestring;
        } else {
            datestring = String.valueOf(day);
        }


        // Converts to a one-based, two-digit month, e.g. index 2 becomes "03" and index 10 becomes
        // "11".
        if ((month + 1) < 10) {
            int month1 = month + 1;
            monthstring = String.valueOf(month1);
            monthstring="0"+monthstring;


        } else {
            int month1 = month + 1;
            monthstring = String.valueOf(month1);

        }


        etDate.setClickable(false);
        // Visible date is unpadded day/month/year with a trailing space, e.g. day 7 of month index
        // 2 shows as 7/3/ followed by the year.
        etDate.setText(new StringBuilder()
                // Month is 0 based, just add 1
                .append(day).append("/").append(month + 1).append("/")
                .append(year).append(" "));


        // formine holds the four-digit year followed by month and day, e.g. the year then "0307",
        // and LeaveApproveUnapprove sends this text as Entrydate.
        formine.setText(new StringBuilder()
                .append(year).append(monthstring)
                        .append(datestring));


        context = ApprovedGPSPunch.this;

        // Clears any selection left in preferences so the bulk buttons do not submit ids from an
        // earlier session.
        setPrefsData(context, Constants.leaveRowIdArrary, "");
        mArrayList = new ArrayList<LeaveListPojo>();
        newmArrayList = new ArrayList<LeaveListPojo>();


        // Views must be bound before the first fetch, because its onPostExecute and the search
        // watcher set adapters on lv.
        getViewID();
        progressStatus=1;

        mArrayList.clear();
        newmArrayList.clear();

        // Initial load of punches for today's date.
        new LeaveApproveUnapprove().execute("");

        //================ DATE PICKER ========================//
        etDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showDialog routes through onCreateDialog with this id to open the date picker.
                showDialog(DATE_DIALOG_ID);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters only when the query has at least two characters; names starting with the
                // query are inserted at the front, other names containing it go at the end, e.g.
                // with "an" a name "anita" is placed before "ravan".
                ArrayList<LeaveListPojo> temp_arrayList=new ArrayList<LeaveListPojo>();
                if(search.getText().toString().length()>=2){
                    System.out.println(mArrayList.size()+" Princiqs");
                    for(int i=0;i<mArrayList.size();i++){
                        String empName = mArrayList.get(i).getEmpName().toLowerCase().trim();
                        // Query and name are both lowercased and trimmed, so "AN " matches the
                        // same names as "an".
                        String name = editable.toString().toLowerCase().trim();
                        if (empName.contains(name)) {
                            if (empName.length() >= name.length()) {
                                String start = empName.substring(0, name.length()).trim();
                                if (name.equals(start)) {
                                    temp_arrayList.add(0, mArrayList.get(i));
                                } else {
                                    temp_arrayList.add(mArrayList.get(i));
                                }
                            }

                        } else {
                            System.out.println(empName+" "+name + "  Princi1");
                        }
                    }
                    System.out.println( "  Princi2");
                    // The adapter gets the filtered list, so row buttons in this view use
                    // positions within temp_arrayList.
                    lv.setAdapter(new PunchApprovedList(context,R.layout.listpunchgpsdata,temp_arrayList));
                }
                else if(editable.toString().length()==0){
                    System.out.println( "  Princi3");
                    lv.setAdapter(new PunchApprovedList(context,R.layout.listpunchgpsdata,mArrayList));

                }

            }
        });

    }

    private void getViewID() {
        button = (Button) findViewById(R.id.btn_leaveReport);
        lv = (ListView) findViewById(R.id.listView1);
        allcheck = (CheckBox) findViewById(R.id.checkBox1);
        delete = (ImageButton) findViewById(R.id.imageView1);
        btn_leave_unapproved = (Button) findViewById(R.id.btn_leave_unapproved);
        etDate = (EditText) findViewById(R.id.et_chouse_calender);
        button.setOnClickListener(this);
        delete.setOnClickListener(this);
        btn_leave_unapproved.setOnClickListener(this);
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {



            case R.id.imageView1:

                try{

                    // Status 2 is sent for every id selected when this bulk button is used.
                    leaveStatuss = 2;
                    // Preference holds either one row id written by a row button or a bracketed
                    // list; stripping brackets and spaces turns "[12, 15]" into "12,15", which
                    // splits into two ids.
                    selectedRowId = getPrefsData(context, Constants.leaveRowIdArrary, "");
                    Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);
                    if (selectedRowId.equalsIgnoreCase("")) {
                        Toasty.info(context, "Please select...", Toast.LENGTH_SHORT).show();
                    } else {
                        String str = selectedRowId.replace("[","");

                        System.out.println(str);
                        String str1 = str.replace("]","");

                        System.out.println( "" + str1);
                        //每个逗号之间都有空格存在 需要把空格去掉
                        System.out.println("String before remove space " + str1);
                        str1=str1.replace(" ","");
                        System.out.println("String after remove space " + str1);


                        myList = new ArrayList<String>(Arrays.asList(str1.split(",")));
                        System.out.println( myList.toString());
                        Log.i(getClass().getName(), "LIST SIZE " + myList.size());
                        // A value made only of commas, such as ",", splits into no elements and
                        // reaches this branch.
                        if (myList.isEmpty()) {
                            Toasty.info(context, "Please select...", Toast.LENGTH_SHORT).show();
                        } else {
                            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            // One LeaveApprovedOrNot per id, each with its own progress dialog;
                            // leaveid is set just before execute so each task's onPreExecute
                            // copies its own id.
                            for (int i = 0; i < myList.size(); i++) {
                                // A non-numeric entry throws NumberFormatException, which the
                                // catch below logs, stopping the loop; tasks already started keep
                                // running.
                                leaveid = Integer.parseInt(myList.get(i));
                                Log.i(getClass().getName(), "leave id.. . . " + leaveid);
                                new LeaveApprovedOrNot().execute("");
                            }
                            // After a fixed three seconds the list is cleared, the selection reset
                            // and the list fetched again, whether or not the status tasks have
                            // finished.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mArrayList.clear();

                                    pDialog.dismiss();
                                    setPrefsData(context, Constants.leaveRowIdArrary, "");
                                    new LeaveApproveUnapprove().execute("");


                                }
                            }, 3000);


                        }
                    }


                }catch (Exception e){

                    Log.i(getClass().getName(),"EXCEPTION "+e.toString());
                }

                break;

            case R.id.btn_leave_unapproved:

                try {

                    // Status 0 is sent for the selected ids; apart from the status and the
                    // empty-selection handling, this branch repeats the steps of the image button
                    // branch.
                    leaveStatuss = 0;
                    selectedRowId = getPrefsData(context, Constants.leaveRowIdArrary, "");
                    Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);
                    // An empty selection does nothing here, while the image button branch shows a
                    // toast.
                    if (selectedRowId.equalsIgnoreCase("")) {

                    } else {
                        String str = selectedRowId.replace("[", "");

                        System.out.println(str);
                        String str1 = str.replace("]","");

                        System.out.println( "" + str1);
                        //每个逗号之间都有空格存在 需要把空格去掉
                        System.out.println("String before remove space " + str1);
                        str1=str1.replace(" ","");
                        System.out.println("String after remove space " + str1);


                        myList = new ArrayList<String>(Arrays.asList(str1.split(",")));
                        System.out.println( myList.toString());
                        Log.i(getClass().getName(), "LIST SIZE " + myList.size());
                        if (myList.isEmpty()) {
                            Toasty.info(context, "Please select...", Toast.LENGTH_SHORT).show();
                        } else {
                            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            for (int i = 0; i < myList.size(); i++) {
                                leaveid = Integer.parseInt(myList.get(i));
                                Log.i(getClass().getName(), "leave id.. . . " + leaveid);
                                new LeaveApprovedOrNot().execute("");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mArrayList.clear();

                                    pDialog.dismiss();
                                    setPrefsData(context, Constants.leaveRowIdArrary, "");
                                    new LeaveApproveUnapprove().execute("");


                                }
                            }, 3000);

                        }
                    }

                } catch (Exception e) {

                    Log.i(getClass().getName(), "EXCEPTION " + e.toString());
                }
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored selection so it does not carry over to the next time this screen
        // opens.
        setPrefsData(context, Constants.leaveRowIdArrary, "");
    }

    /**
     * Sends one punch id and the current leaveStatuss to Approved_Gps and, on a response, drops
     * that row from the list.
     */
    class LeaveApprovedOrNot extends AsyncTask<String, String, SoapPrimitive> {
        int leaveIda;
        /**
         * Own dialog, separate from the activity's pDialog, so parallel tasks each dismiss their
         * own.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // Copied here because leaveid may be overwritten by the next iteration of a bulk loop
            // before doInBackground runs.
            this.leaveIda = leaveid;
            URL_APPROVED_LEAVE = "http://" + CommonMethod.getPrefsData(context, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + APPROVED_LEAVE + "";

            Log.i(getClass().getName(), "URL_APPROVED_LEAVE .. . . " + leaveid + "  " + URL_APPROVED_LEAVE);
        }

        @Override
        protected SoapPrimitive doInBackground(String... strings) {

            System.out.println(indexid+"  iindexxx");

            SoapObject request = null;
            SoapPrimitive response = null;
            String loginName = CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(context, Constants.PREF_USER_NAME, "");
                request = new SoapObject(NAMESPACE, APPROVED_LEAVE);
                indexnewdata=indexid;

            PropertyInfo pi = new PropertyInfo();
            pi.setName("loginname");
            pi.setValue(loginName);
            pi.setType(String.class);
            request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("username");
            pi.setValue(userName);
            pi.setType(String.class);
            request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("punchid");
            // The id comes from the copy taken in onPreExecute, while status is read from the
            // activity field at this point.
            pi.setValue(leaveIda);
            pi.setType(Integer.class);
            request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("status");
            pi.setValue(leaveStatuss);
            pi.setType(Integer.class);
            request.addProperty(pi);


            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // ksoap2 flag for .NET-style services, changing how the request body's namespaces
                // and types are written.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_APPROVED_LEAVE);
                androidHttpTransport.call(SOAP_ACTION_APPROVED_LEAVE, envelope);


                // A response that is not a SoapPrimitive throws ClassCastException and a null
                // response makes the log line throw; either way the catch leaves response null.
                response = (SoapPrimitive) envelope.getResponse();

                Log.i(getClass().getName(), "Response ... " + response.toString());
            } catch (Exception exception) {
                pDialog.dismiss();
                Log.i(getClass().getName(), "Exception is " + exception.toString());
            }

            return response;
        }

        @Override
        protected void onPostExecute(SoapPrimitive soapPrimitive) {
            super.onPostExecute(soapPrimitive);
            pDialog.dismiss();
            // On success the server's reply text is shown, the row with the matching id is
            // removed, the list is rebound and the selection is cleared.
            if (soapPrimitive != null) {
                Toast.makeText(ApprovedGPSPunch.this,soapPrimitive.toString(),Toast.LENGTH_LONG).show();
                System.out.println(indexnewdata+"  iindexxxd");
                for (int i = 0; i < mArrayList.size(); i++) {
                    // Row ids are compared as trimmed strings against the decimal form of the id,
                    // e.g. a row "15 " matches id 15.
                    if (mArrayList.get(i).getRwID().trim().equals(String.valueOf(leaveIda))) {
                        mArrayList.remove(i);
                    }
                }
                // Rebinds the full mArrayList, so any active search filter is no longer shown.
                lv.setAdapter(new PunchApprovedList(context,R.layout.listpunchgpsdata,mArrayList));
                setPrefsData(context, Constants.leaveRowIdArrary, "");
            } else {

                // Reached when the call failed or the response could not be read as a primitive.
                Toasty.error(context, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * List adapter whose rows show one punch each with reject and approve icons; it holds the list
     * it was given rather than a copy, so removals from mArrayList appear after rebinding.
     */
    public class PunchApprovedList extends BaseAdapter {
        ArrayList<LeaveListPojo> PunchApprovedLists;
        private Context context;
        private int layoutResourceId;
        public SparseBooleanArray mCheckStates;
        ArrayList<String> selectedStrings = new ArrayList<String>();
        /**
         * Shared field reassigned on every getView; the click listeners below capture position and
         * the list instead of the holder.
         */
        ViewHolder holder = null;

        public ArrayList<String> getSelectedString() {
            return selectedStrings;
        }

        public PunchApprovedList(Context context, int layoutResourceId, ArrayList<LeaveListPojo> data) {
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.PunchApprovedLists = data;
            mCheckStates = new SparseBooleanArray(data.size());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // New rows are inflated once and their child views cached in a ViewHolder via setTag;
            // recycled rows reuse that holder.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.tvRowId = (TextView) row.findViewById(R.id.rowid);
                holder.tvEmpCode = (TextView) row.findViewById(R.id.employee_code);
                holder.tvEmpName = (TextView) row.findViewById(R.id.tv_EmpName);
                holder.tvFromDate = (TextView) row.findViewById(R.id.tv_FromDate);
                holder.tvToDate = (TextView) row.findViewById(R.id.tv_toDate);
                holder.location = (TextView) row.findViewById(R.id.location);
                holder.delete = (ImageView) row.findViewById(R.id.delete);
                holder.btn_leaveReport = (ImageView) row.findViewById(R.id.btn_leaveReport);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


            if (PunchApprovedLists.get(position).getEmpCode() != null) {
                String empName = PunchApprovedLists.get(position).getEmpName();


                // Code view shows name and code together, e.g. "Ravi ( 104 ) ".
                holder.tvEmpCode.setText(empName + " ( " + PunchApprovedLists.get(position).getEmpCode() + " ) ");
            }
            if (PunchApprovedLists.get(position).getRwID() != null) {

                holder.tvRowId.setText("" + PunchApprovedLists.get(position).getRwID());
            }
            if (PunchApprovedLists.get(position).getEmpName() != null) {

                holder.tvEmpName.setText("" + PunchApprovedLists.get(position).getEmpName());
            }
            if (PunchApprovedLists.get(position).getFromDate() != null) {

                // From-date view shows the date part of the from date followed by two spaces and
                // the to date.
                holder.tvFromDate.setText(PunchApprovedLists.get(position).getFromDate() + "  " + PunchApprovedLists.get(position).getToDate());

            }
            if (PunchApprovedLists.get(position).getToDate() != null) {

                holder.tvToDate.setText("" + PunchApprovedLists.get(position).getToDate());
            }
            if (PunchApprovedLists.get(position).getApprovealStatus() != null) {

                // Location view shows the application date field, the sixth column of the fetched
                // row.
                holder.location.setText("" + PunchApprovedLists.get(position).getApplicationDate());
            }

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {


                    // Stores this single row's id as the selection, so a later bulk button would
                    // act on it.
                    setPrefsData(context, Constants.leaveRowIdArrary, PunchApprovedLists.get(position).getRwID().trim());
                    // Delete icon rejects with status 0 for this one row.
                    leaveStatuss = 0;
                    indexid=String.valueOf(position);
                    setPrefsData(context, "indexid", indexid);

                    // leaveid is set immediately before execute so that the task's onPreExecute
                    // copies this row's id.
                    leaveid = Integer.parseInt(PunchApprovedLists.get(position).getRwID().trim());
                    new LeaveApprovedOrNot().execute("");







                }

            });
            holder.btn_leaveReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setPrefsData(context, Constants.leaveRowIdArrary, PunchApprovedLists.get(position).getRwID().trim());
                    indexid=String.valueOf(position);
                    setPrefsData(context, "indexid", indexid);
                    // Report icon approves with status 1 for this one row.
                    leaveStatuss = 1;
                    indexid=String.valueOf(position);
                    leaveid = Integer.parseInt(PunchApprovedLists.get(position).getRwID().trim());
                    new LeaveApprovedOrNot().execute("");


                    }
            });

            return row;
        }



        @Override
        public int getCount() {
            return PunchApprovedLists.size();
        }

        @Override
        public Object getItem(int position) {
            return PunchApprovedLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item id is the position, since rows carry no numeric id of their own here.
            return position;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView tvEmpCode, tvRowId,tvEmpName, tvFromDate, tvToDate, location;
            ImageView delete,btn_leaveReport;
        }
    }

    /**
     * Fetches the punches for the date in formine and appends them to mArrayList, or shows an
     * empty list when the call yields nothing.
     */
    class LeaveApproveUnapprove extends AsyncTask<String, String, SoapObject> {





        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the activity's pDialog field, which the three-second bulk handler
            // dismisses.
            pDialog = new ProgressDialog(ApprovedGPSPunch.this, ProgressDialog.THEME_HOLO_LIGHT);
            // Same host preference as the status call, with op=Gps_Punchlist.
            URL = "http://" + CommonMethod.getPrefsData(context, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + listpunchgpsdata + "";
            Log.i(getClass().getName(), "URL_ .. . . " + URL);


            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject result = null;
            SoapObject request = null;
            String loginName = CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(context, Constants.PREF_USER_NAME, "");





            request = new SoapObject(NAMESPACE, listpunchgpsdata);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("loginname");
            pi.setValue(loginName);
            pi.setType(String.class);
            request.addProperty(pi);

            pi=new PropertyInfo();
            pi.setName("username");
            pi.setValue(userName);
            pi.setType(String.class);
            request.addProperty(pi);

            pi= new PropertyInfo();
            pi.setName("Entrydate");
            // Date goes as the eight-digit year-month-day text built in onCreate or the date
            // picker.
            pi.setValue(formine.getText().toString());
            pi.setType(String.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);


            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            System.out.println("urldata "+URL);
            try {

                androidHttpTransport.call(SOAP_ACTION, envelope);

                Object response = envelope.getResponse();
                SoapObject obj = (SoapObject) response;
                // Rows are read from the first child of the response's second property; result
                // holds one SoapObject per row.
                SoapObject obj1 = (SoapObject) obj.getProperty(1);

                result = (SoapObject) obj1.getProperty(0);

                // Casting the first row makes a response with no rows throw, which sets result to
                // null so onPostExecute reports that no punches were found.
                SoapObject obj2 = (SoapObject) result.getProperty(0);
                Log.i(getClass().getName(), "ROW DATasfasdfasdfasdfasdfA ToDate... " + response.toString());

            } catch (Exception exception) {
                Log.i(getClass().getName(), "Exception is " + exception.toString());
                pDialog.dismiss();
                result = null;

            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            pDialog.dismiss();

            if (soapObject != null) {
                try {
                    search.setVisibility(View.VISIBLE);





                    // Each row is read by position: 0 row id, 1 name, 2 code, 3 from date, 4 to
                    // date, 5 application date, 6 status.
                    int count = soapObject.getPropertyCount();
                    for (int i = 0; i < count; i++) {
                        SoapObject first = (SoapObject) soapObject.getProperty(i);
                        System.out.println(first.getProperty(1).toString()+"  dataa");



                        LeaveListPojo leaveListPojo = new LeaveListPojo();
                        String rowID = first.getProperty(0).toString().trim();
                        String empName = first.getProperty(1).toString();
                        String empCode = first.getProperty(2).toString();
                        String fromDate = first.getProperty(3).toString();
                        String toDate = first.getProperty(4).toString();
                        String applicationDate = first.getProperty(5).toString();
                        String leaveStatus = first.getProperty(6).toString();



                        // Keeps only the text before "T", so a value of the form dateTtime is
                        // shown as the date alone.
                        String[] str1 = fromDate.split("T");
                        leaveListPojo.setRwID(rowID);
                        leaveListPojo.setEmpName(empName);
                        leaveListPojo.setEmpCode(empCode);
                        leaveListPojo.setFromDate(str1[0]);
                        leaveListPojo.setToDate(toDate);
                        leaveListPojo.setApplicationDate(applicationDate);
                        leaveListPojo.setApprovealStatus(leaveStatus);



                        newmArrayList.add(leaveListPojo);
                        // Rows are appended, not replaced; callers that reload clear mArrayList
                        // first so earlier rows are not duplicated.
                        mArrayList.add(leaveListPojo);


                    }

                    lv.setAdapter(new PunchApprovedList(context,R.layout.listpunchgpsdata,mArrayList));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try{
                    // With no data the search box is hidden and an empty adapter replaces the
                    // previous rows.
                    search.setVisibility(View.GONE);
                    mArrayList.clear();
                    lv.setAdapter(new PunchApprovedList(context,R.layout.listpunchgpsdata,mArrayList));
                    Toasty.info(context, "No GPS Punch found.", Toast.LENGTH_SHORT).show();

                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }
    }



    @Override
    protected Dialog onCreateDialog(int id) {
        // Legacy managed-dialog hook reached through showDialog; the picker opens at the year,
        // month and day fields.
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener, year, month, day);

        }
        return null;
    }


    /**
     * Runs when a date is picked: updates the fields, rebuilds both date texts and reloads the
     * list for that date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year = selectedYear;

            // Same two-digit padding as in onCreate, e.g. day 4 becomes "04".
            if(selectedDay<10){
                datestring=String.valueOf(selectedDay);
                datestring="0"+datestring;
            }
            else{
                datestring=String.valueOf(selectedDay);
            }


            // selectedMonth is zero-based, so index 0 becomes "01" and index 11 becomes "12".
            if ((selectedMonth + 1) < 10) {
                int month1 = selectedMonth +1;
                monthstring = String.valueOf(month1);
                monthstring="0"+monthstring;
            } else {
                int month1 =  selectedMonth +1;
                monthstring = String.valueOf(month1);
            }



            if(selectedMonth<12){
                // The month field now holds the one-based month, so the display line below appends
                // it without adding one.
                month = selectedMonth +1;
            }

            day = selectedDay;

            etDate.setText(new StringBuilder()
                    .append(day).append("/").append(month).append("/")
                    .append(year).append(" "));

            formine.setText(new StringBuilder()
                    .append(year).append(monthstring)
                    .append(datestring));
            // Clears the old date's rows before fetching, since the fetch appends to mArrayList.
            mArrayList.clear();
            new LeaveApproveUnapprove().execute("");


        }
    };



}
