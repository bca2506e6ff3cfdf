/*
 * Shows and saves an edit form for one employee: the launching intent's extras pre-fill the text
 * fields and checkboxes, and a chain of SOAP lookups started in onCreate fills the company,
 * branch, department, designation, shift and office-time spinners and selects the employee's
 * current value in each. Every task is started with AsyncTask.execute, so they run one at a time
 * in launch order, and the branch-access lookup finishes before the branch list marks which
 * branches are already granted. A branch-access dialog edits the shared fields selectedBranches,
 * selectedBranchNames and countt through newBranchListAdapter. Saving pads the card number and
 * sends Update_Employee; on success a newly captured photo is then uploaded by UpdateProfTask.
 */
package com.TorleNex.realtime.dashboard.admin.AddEmp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.CompanyPojo;
import com.TorleNex.realtime.faceserver.FaceServer;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;
import com.TorleNex.realtime.utils.ImagePickerActivity;
import com.arcsoft.imageutil.ArcSoftImageFormat;
import com.arcsoft.imageutil.ArcSoftImageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class EditEmployeeActivity extends Activity {

    private final String NAMESPACE = "http://tempuri.org/";

    // Select All Company Name Starts
    private final String SOAP_ACTION_Select_All_Company = "http://tempuri.org/Select_All_Company";
    private final String METHOD_NAME_Select_All_Company = "Select_All_Company";
    // Select All Company Name Ends

    // Select All Branch Name Starts
    private final String SOAP_ACTION_Select_All_Branch = "http://tempuri.org/Select_All_Branch";
    private final String METHOD_NAMESelect_All_Branch = "Select_All_Branch";
    // Select All Branch Name Ends

    // Select_All_Department Starts
    private final String SOAP_ACTION_Select_All_Department = "http://tempuri.org/Select_All_Department";
    private final String METHOD_NAME_Select_All_Department = "Select_All_Department";
    // Select_All_Department Ends

    // Select_All_Designation Starts
    private final String SOAP_ACTION_Select_All_Designation = "http://tempuri.org/Select_All_Designation";
    private final String METHOD_NAMESelect_All_Designation = "Select_All_Designation";
    // Select_All_Designation Ends

    // Select All Shift Starts
    private final String SOAP_ACTION_Select_All_Shift = "http://tempuri.org/Select_All_Shift";
    private final String METHOD_NAME_Select_All_Shift = "Select_All_Shift";
    // Select All Shift Ends

    // Select All OfficeTimePolicy Starts
    private final String SOAP_ACTION_Select_All_OfficeTimePolicy = "http://tempuri.org/Select_All_OfficeTimePolicy";
    private final String METHOD_NAME_Select_All_OfficeTimePolicy = "Select_All_OfficeTimePolicy";
    // Select All OfficeTimePolicy Ends


    // Edit Employee Definitiion Starts
    final String SOAP_ACTION_Update_Employee = "http://tempuri.org/Update_Employee";
    /**
     * Update_Employee is sent by UpdateEmployeeDetails; its reply is read as one primitive, and
     * only the text Update, ignoring case, is treated as success.
     */
    final String METHOD_NAME_Update_Employee = "Update_Employee";
    // Edit Employee Definitiion Ends

    Context mContext;
    private final String NAMESPACE_PIC = "http://tempuri.org/";
    /**
     * UpdateEmpPhoto is called only after Update_Employee has succeeded and a new photo was
     * chosen; URL_PIC is rebuilt from the stored address on every upload.
     */
    private final String SOAP_ACTION_PIC = "http://tempuri.org/UpdateEmpPhoto";
    private final String USER_LOGIN_METHOD_NAME_PIC = "UpdateEmpPhoto";
    private final String SOAP_ACTION1 = "http://tempuri.org/Getemp_branch_per";
    private final String USER_LOGIN_METHOD_NAME1 = "Getemp_branch_per";
    /**
     * Raw JPEG bytes of the last bitmap passed to encodeTobase64, overwritten on each encode.
     */
    public byte[] imageBytes;
    /**
     * Mirrors cb_allownotificaiton as the string 1 or 0 and is sent as allownotification; it keeps
     * this initial 0 until the checkbox listener sees a change.
     */
    String notificationAllow = "0";
    private static final String TAG = "EditEmployeeActivity";
    /**
     * Shared progress dialog: onCreate shows one over the spinner loading and SelectAllBranchTask
     * dismisses it, while UpdateEmployeeDetails points this field at its own dialog for the save.
     */
    private ProgressDialog pDialog;

    /**
     * Filled by the SelectAll tasks and read by UpdateEmployeeDetails. A spinner that has no
     * adapter yet gives a null selected item, so a save before the lookups finish ends in that
     * task's catch and shows the generic failure toast.
     */
    Spinner companyName, branchName, department, designation, shiftTime, officeTime;
    EditText empName, empCode, empCardNo;
    Button submit;
    /**
     * Bitmap from the camera or the image picker; null until one is chosen. enrollEmployee does
     * nothing while it is null, and UpdateProfTask encodes it again for upload.
     */
    private Bitmap photo;

    public final static int REQUEST_IMAGE = 100;

    /**
     * Mirrors cb_geofacing as 1 or 0 and is sent as ActiveGeo.
     */
    Integer geofacing = 0;

    /**
     * Reply of the last UpdateEmpPhoto call, written by UpdateProfTask; UpdateEmployeeDetails
     * keeps its own separate response field.
     */
    private SoapObject response;

    /**
     * Base64 JPEG of a newly chosen photo. Null means the photo was not changed, and
     * UpdateEmployeeDetails uses that to decide whether to upload it after the data update.
     */
    private String encodeString;

    LinearLayout changepic;
    private Bundle bundle;
    /**
     * empId is sent back unchanged as empid; activegeo is the text 0 or 1 that seeds cb_geofacing.
     */
    String empId, activegeo;

    /**
     * Request code for the system camera intent; REQUEST_IMAGE belongs to ImagePickerActivity, and
     * onActivityResult tells the two results apart by these values.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    ImageView emp_pic;
    public String URL_PIC = "";
    private ArrayList<String> list = new ArrayList<String>();
    CheckBox cb_geofacing, cb_allownotificaiton;

    /**
     * textdata shows the readable branch-access names; textdatanew holds the quoted, comma-joined
     * form that a save sends as branch_access.
     */
    TextView textdata, textdatanew, finaltexy;
    LinearLayout axisbranchh;
    ImageView axisbranch;
    /**
     * Built while branches are ticked: selectedBranches gathers entries like 'A', and
     * selectedBranchNames entries like ' A , ', each ending in a separator that the dialog's
     * submit strips off.
     */
    String selectedBranches = "", selectedBranchNames = "";
    /**
     * One CompanyPojo per branch from Select_All_Branch, whose selected flag is the tick shown in
     * the access dialog; it stays null until SelectAllBranchTask has finished.
     */
    ArrayList<CompanyPojo> axisbranchlist;
    /**
     * Number of ticked branches, recounted from the model when the dialog opens and moved up or
     * down by each checkbox change.
     */
    int countt = 0;
    String allowNotificationValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Full screen with no title bar. requestWindowFeature has to come before
            // setContentView, otherwise the platform throws and the empty catch below would skip
            // all remaining setup.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_edit_employee);
            mContext = this;



            // init must run before bundleData, because bundleData writes into the views init looks
            // up and relies on the checkbox listeners init attaches.
            init();
            bundleData();

            // Blocks the form while the lookups load; SelectAllBranchTask dismisses it, or
            // SelectAllCpnyTaskk does so before closing the screen when its lookup fails.
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // These queue on AsyncTask's single serial executor, so they run one after another in
            // this order and their onPostExecute calls arrive in the same order.
            // SelectAllCpnyTaskk has to stay ahead of SelectAllBranchTask, whose results depend on
            // what it stored.
            new SelectAllCpnyTask().execute();
            new SelectAllCpnyTaskk().execute();
            new SelectAllBranchTask().execute();
            new SelectAllDeprtTask().execute();
            new SelectAllDesgnTask().execute();
            new SelectAllShiftTask().execute();
            new SelectAllSOfficePolTask().execute();
        } catch (Exception ex) {

        }

    }


    String cardstring;

    /**
     * Copies the intent extras into the form: empname, empcode, empcardno, empid, activegeo and
     * getAllownotificationElemnent. The spinner tasks later read companyname, branchname,
     * department, designation, shifttime and officetime from the same extras.
     */
    private void bundleData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            empName.setText(bundle.getString("empname"));
            empCode.setText(bundle.getString("empcode"));
            empCardNo.setText(bundle.getString("empcardno"));
            Log.e("EditEmployeeActivity", "bundleData: "+bundle.getString("getAllownotificationElemnent"));
            empId = bundle.getString("empid");
            activegeo = bundle.getString("activegeo");


            System.out.println(activegeo + "  activegeooo");
            // Only 0 and 1 change the box; other text leaves it as the layout set it. The change
            // reaches the listener from init, so geofacing follows, while setting a box to the
            // state it already has fires nothing. A missing extra makes equalsIgnoreCase throw,
            // and onCreate's catch then skips the dialog and all lookups.
            if (activegeo.equalsIgnoreCase("0")) {
                cb_geofacing.setChecked(false);
            } else if (activegeo.equalsIgnoreCase("1")) {
                cb_geofacing.setChecked(true);
            }

             // Same rule for the notification box, which moves notificationAllow through its
             // listener.
             allowNotificationValue = bundle.getString("getAllownotificationElemnent");
            if(allowNotificationValue.equalsIgnoreCase("0")){
                cb_allownotificaiton.setChecked(false);
            }else if(allowNotificationValue.equalsIgnoreCase("1")){
                cb_allownotificaiton.setChecked(true);
            }

        }
    }

    /**
     * Looks up the views and attaches listeners: the branch-access dialog, card-number padding
     * when focus leaves the field, a background load of the current photo, the change-photo button
     * with its permission check, and the two checkbox listeners. Any exception stops init in the
     * outer catch, and the views after that point stay unbound.
     */
    private void init() {
        try {
            axisbranchh = findViewById(R.id.axisbranchh);
            axisbranch = findViewById(R.id.axisbranch);
            textdata = findViewById(R.id.textdata);
            textdatanew = findViewById(R.id.textdatanew);

            companyName = (Spinner) findViewById(R.id.enterCompanyName);
            branchName = (Spinner) findViewById(R.id.enterBranchName);
            department = (Spinner) findViewById(R.id.enterDepartment);
            designation = (Spinner) findViewById(R.id.enterDesignation);
            shiftTime = (Spinner) findViewById(R.id.enterShiftTime);
            officeTime = (Spinner) findViewById(R.id.enterOfficeTime);
            empName = (EditText) findViewById(R.id.enterEmpName);
            empCode = (EditText) findViewById(R.id.enterEmpCode);
            emp_pic = (ImageView) findViewById(R.id.emp_pic);
            changepic = (LinearLayout) findViewById(R.id.changepic);
            empCardNo = (EditText) findViewById(R.id.enterCardNo);


            // selectedBranchNames is still empty here, so the branch-access row starts hidden
            // until SelectAllCpnyTaskk or the dialog fills it.
            if (selectedBranchNames.equalsIgnoreCase("")) {
                axisbranchh.setVisibility(View.GONE);
            } else {
                axisbranchh.setVisibility(View.VISIBLE);
            }

            axisbranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds both strings and countt from the model flags rather than from what
                    // an earlier dialog left behind, so they match the checkboxes about to be
                    // shown. Example: with A and C ticked, selectedBranches becomes 'A','C', and
                    // selectedBranchNames becomes ' A ,  C , ' with countt 2.
                    selectedBranches = "";
                    selectedBranchNames = "";
                    countt = 0;
                    for (CompanyPojo selected : axisbranchlist) {
                        if (selected.isSelected()) {
                            selectedBranches = selectedBranches + "'" + selected.getCompanyName() + "',";
                            selectedBranchNames = selectedBranchNames + " " + selected.getCompanyName() + " , ";
                            countt++;
                        }
                    }
                    // Shown before setCancelable(false) is applied, so the back key does not close
                    // it; only a valid submit or the close image dismisses it.
                    final Dialog newdialog = new Dialog(EditEmployeeActivity.this);
                    newdialog.setContentView(R.layout.listdialogue);
                    newdialog.show();
                    newdialog.setCancelable(false);
                    ImageView s = newdialog.findViewById(R.id.newimageview);


                    finaltexy = newdialog.findViewById(R.id.finaltexy);


                    // submit and b refer to the same button; this field is overwritten each time
                    // the dialog opens.
                    submit = newdialog.findViewById(R.id.submit);
                    ListView lvBranch = (ListView) newdialog.findViewById(R.id.company_list);
                    System.out.println(axisbranchlist.size() + " axisbranchlist.size()");
                    // The adapter changes axisbranchlist and the shared selection fields directly,
                    // so ticks stay in the model even when the dialog is closed with the close
                    // image; the next open rebuilds the strings from them.
                    lvBranch.setAdapter(new newBranchListAdapter(mContext, R.layout.axisbranch, axisbranchlist));
                    Button b = newdialog.findViewById(R.id.submit);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With nothing ticked, the dialog stays open and only the toast
                            // appears.
                            if (countt == 0) {


                                Toast.makeText(mContext, "You can select atleast 1 Branch .", Toast.LENGTH_SHORT).show();

                            } else {
                                try {


                                    // Counts entries by dropping the trailing ', ' and splitting
                                    // on commas. Example: ' A ,  B , ' becomes ' A ,  B ', which
                                    // splits into two parts, so countt is 2 and passes the limit
                                    // of four.
                                    String[] split = selectedBranchNames.substring(0, selectedBranchNames.length() - 2).split(",");

                                    countt = split.length;
                                    System.out.println("No of items::" + split.length);

                                    if (countt <= 4) {
                                        newdialog.dismiss();

                                        // remove last comma from string

                                        selectedBranches = selectedBranches.substring(0, selectedBranches.length() - 1);
                                        // The trailing ', ' (two characters) goes, just as
                                        // selectedBranches lost its final comma, giving 'A','B'
                                        // and ' A ,  B ' for the example above.
                                        selectedBranchNames = selectedBranchNames.substring(0, selectedBranchNames.length() - 2);

                                        textdata.setText(selectedBranchNames);
                                        // textdatanew is the value UpdateEmployeeDetails sends as
                                        // branch_access, so only a submit here changes the access
                                        // that gets saved.
                                        textdatanew.setText(selectedBranches);
                                        if (selectedBranchNames.equalsIgnoreCase("")) {
                                            axisbranchh.setVisibility(View.GONE);
                                        } else {
                                            axisbranchh.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        Toast.makeText(mContext, "You can select only 4 Branches only.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {

                                    // Reached when a string is too short for the substring calls,
                                    // for example when both are empty. Both become a single space
                                    // and the access row is hidden; a later save then sends ' ' as
                                    // branch_access, because textdatanew trims to nothing.
                                    newdialog.dismiss();
                                    selectedBranches = " ";
                                    selectedBranchNames = " ";
                                    textdata.setText(selectedBranchNames);
                                    textdatanew.setText(selectedBranches);
                                    if (selectedBranchNames.equalsIgnoreCase("")) {
                                        axisbranchh.setVisibility(View.GONE);
                                    } else {
                                        axisbranchh.setVisibility(View.GONE);
                                    }

                                }

                            }
                        }
                    });
                    // Dismisses without touching textdata or textdatanew, so the access sent on
                    // save stays as it was before the dialog opened.
                    s.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newdialog.dismiss();
                        }
                    });
                }
            });


            // On leaving the card field, left-pads it with zeros to eight characters. Example:
            // 12345 has five characters, gets three zeros and becomes 00012345. An empty field, or
            // one of eight or more characters, is left as it is.
            empCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {

                        cardstring = empCardNo.getText().toString();

                        if (empCardNo.getText().toString().length() == 7) {
                            empCardNo.setText("0" + cardstring);
                        } else if (empCardNo.getText().toString().length() == 6) {
                            empCardNo.setText("00" + cardstring);
                        } else if (empCardNo.getText().toString().length() == 5) {
                            empCardNo.setText("000" + cardstring);
                        } else if (empCardNo.getText().toString().length() == 4) {
                            empCardNo.setText("0000" + cardstring);
                        } else if (empCardNo.getText().toString().length() == 3) {
                            empCardNo.setText("00000" + cardstring);
                        } else if (empCardNo.getText().toString().length() == 2) {
                            empCardNo.setText("000000" + cardstring);
                        } else if (empCardNo.getText().toString().length() == 1) {
                            empCardNo.setText("0000000" + cardstring);
                        }

                    }
                }
            });

            // The current photo is loaded on a plain thread because the check opens a network
            // connection; it needs the empcode extra, so without extras no photo is loaded.
            bundle = getIntent().getExtras();
            if (bundle != null) {
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            // Two photo locations: when the stored server address equals this
                            // fixed host name, the photo comes over https from that host in a
                            // folder named by the login name; otherwise over http from the stored
                            // address in a folder named by the corporate id. In both cases the
                            // file is the trimmed employee code plus .jpg.
                            if (CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_USER_IP, "").equalsIgnoreCase("photo-host.example:93")) {

                                String domainnamenew = CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_USER_IP, "");
                                System.out.println(domainnamenew + "  domainnamenew");

                                URL newUrl = new URL("https://photo-host.example/UserPhoto/" + CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_LOGIN_NAME, "") + "/" + bundle.getString("empcode").trim() + ".jpg");
                                // Only the Content-Type header decides whether a photo exists: a
                                // type starting with image/ loads it, anything else shows the
                                // no-photo drawable.
                                final boolean image = newUrl.openConnection().getHeaderField("Content-Type").startsWith("image/");

                                Log.i("IS IMAGE", "" + image);
                                // Glide and the ImageView have to be used on the main thread, so
                                // the result is posted back to it.
                                EditEmployeeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            if (image) {
                                                // random query parameter bypasses any cached copy of the photo
                                                int number = new Random().nextInt();

                                                // circleCrop makes the photo round and
                                                // DiskCacheStrategy.NONE stops Glide from writing it
                                                // to disk, so a photo replaced on the server shows
                                                // on the next load; the error drawable covers a
                                                // failed download.
                                                Glide.with(EditEmployeeActivity.this)
                                                        .applyDefaultRequestOptions(new RequestOptions()
                                                                .circleCrop()
                                                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                                                        .load("https://photo-host.example/UserPhoto/" + CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_LOGIN_NAME, "") + "/" + bundle.getString("empcode").trim() + ".jpg?" + number)
                                                        .apply(new RequestOptions().error(R.drawable.ic_nophotos))
                                                        .into(emp_pic);


                                            } else {

                                                emp_pic.setImageDrawable(getDrawable(R.drawable.ic_nophotos));


                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                });


                            } else {
                                boolean image;
                                try {

                                    String domainnamenew = CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_USER_IP, "");
                                    System.out.println(domainnamenew + "  domainnamenew");


                                    // Same check for the stored address. This branch has its own
                                    // catch, so a failed connection or a missing header only
                                    // leaves the photo unloaded.
                                    URL newUrl = new URL("http://" + CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_USER_IP, "") + "/UserPhoto/" + CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_USER_URLCorporateid, "") + "/" + bundle.getString("empcode").trim() + ".jpg");

                                    image = newUrl.openConnection().getHeaderField("Content-Type").startsWith("image/");

                                    Log.i("IS IMAGE", "" + image);
                                    EditEmployeeActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (image) {
                                                int number = new Random().nextInt();

                                                Glide.with(EditEmployeeActivity.this)
                                                        .applyDefaultRequestOptions(new RequestOptions()
                                                                .circleCrop()
                                                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                                                        .load("http://" + CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_USER_IP, "") + "/UserPhoto/" + CommonMethod.getPrefsData(EditEmployeeActivity.this, Constants.PREF_USER_URLCorporateid, "") + "/" + bundle.getString("empcode").trim() + ".jpg?" + number)
                                                        .apply(new RequestOptions().error(R.drawable.ic_nophotos))
                                                        .into(emp_pic);

                                            } else {

                                                emp_pic.setImageDrawable(getDrawable(R.drawable.ic_nophotos));


                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                }

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });

                thread.start();
            } else {
                System.out.println("nooo  domainnamenew");
            }

            // The capture needs CAMERA and WRITE_EXTERNAL_STORAGE; Dexter asks for both together
            // and reports once for the pair.
            changepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Dexter.withActivity(EditEmployeeActivity.this)
                            .withPermissions(
                                    Manifest.permission.CAMERA,

                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                // The camera opens only when both are granted. A plain refusal
                                // does nothing, while a permanent refusal of either one brings up
                                // the settings prompt.
                                dispatchTakePictureIntent();
                            }
                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // permission is denied permenantly, navigate user to app settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system request without showing an
                            // explanation first.
                            token.continuePermissionRequest();
                        }
                    }).check();


                }
            });


            // Looked up at the end of init; bundleData, which runs after init, sets their first
            // state through the listeners attached below.
            cb_geofacing = (CheckBox) findViewById(R.id.cb_geofacing);
            cb_allownotificaiton = (CheckBox) findViewById(R.id.cb_allownotificaiton);

            list.add("True");
            list.add("False");
            // Sets notificationAllow to 1 or 0 to match the box after each change;
            // UpdateEmployeeDetails sends it as it stands.
            cb_allownotificaiton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        notificationAllow = "1";


                    } else {
                        notificationAllow = "0";

                    }
                }
            });
            // Sets geofacing to 1 or 0 after each change; it is an Integer and goes out as the
            // ActiveGeo property.
            cb_geofacing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        geofacing = 1;


                    } else {
                        geofacing = 0;

                    }
                }
            });


        } catch (Exception ex) {

        }


    }


    /**
     * Opens the system camera with a camera-facing hint extra; the picture comes back in
     * onActivityResult under REQUEST_IMAGE_CAPTURE. With no camera app installed,
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        try {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Click handler that closes the screen without saving anything.
     */
    public void goToBackEmpList(View view) {
        finish();
    }

    /**
     * Click handler for saving: validates, requires a network connection, pads the card number to
     * eight digits and then starts UpdateEmployeeDetails. The padding repeats the focus-loss rule
     * because tapping save need not move focus off the card field. Example: card 7 becomes
     * 00000007.
     */
    public void updateEmpDetails(View view) {
            if (isValidate()) {
                if (CommonMethod.isOnline(mContext)) {


                    cardstring = empCardNo.getText().toString();
                    if (empCardNo.getText().toString().length() == 8) {
                        empCardNo.setText(cardstring);
                    } else if (empCardNo.getText().toString().length() == 7) {
                        empCardNo.setText("0" + cardstring);
                    } else if (empCardNo.getText().toString().length() == 6) {
                        empCardNo.setText("00" + cardstring);
                    } else if (empCardNo.getText().toString().length() == 5) {
                        empCardNo.setText("000" + cardstring);
                    } else if (empCardNo.getText().toString().length() == 4) {
                        empCardNo.setText("0000" + cardstring);
                    } else if (empCardNo.getText().toString().length() == 3) {
                        empCardNo.setText("00000" + cardstring);
                    } else if (empCardNo.getText().toString().length() == 2) {
                        empCardNo.setText("000000" + cardstring);
                    } else if (empCardNo.getText().toString().length() == 1) {
                        empCardNo.setText("0000000" + cardstring);
                    }

                    new UpdateEmployeeDetails().execute();
                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
            }

    }

    /**
     * Checks in this order: name, code and card number must not be blank, then the card number
     * must not be all zeros. Example: 00000000 matches 0+ and is refused, while 00000010 passes.
     * Each failure shows one toast and returns false; an exception returns true.
     */
    private boolean isValidate() {
        try {
            if (empName.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Employee Name !", Toast.LENGTH_LONG).show();
                return false;

            } else if (empCode.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter Employee Code !", Toast.LENGTH_LONG).show();
                return false;

            } else if (empCardNo.getText().toString().trim().length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter  Employee Card No !", Toast.LENGTH_LONG).show();
                return false;

            } else if ((empCardNo.getText().toString().trim().matches("0+"))) {
                Toasty.info(getApplicationContext(), "Please Enter Valid Employee Card No . All Values can't be Zero!", Toast.LENGTH_LONG).show();
                return false;

            } else {
                return true;
            }
        } catch (Exception ex) {

        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Initialises the face engine again on every resume, so the enrollment methods below
        // always have it ready.
        FaceServer.getInstance().init(EditEmployeeActivity.this);
    }

    /**
     * Clears any stored face for the code in the code field and then enrolls, whatever the clear
     * returned; both branches call enrollEmployee.
     */
    private void deleteEnrollIfAlready() {
        if (FaceServer.getInstance().clearSingleFace(EditEmployeeActivity.this, empCode.getText().toString())) {
            enrollEmployee();
        } else {
            enrollEmployee();
        }
    }

    /**
     * Registers the current photo as this employee's face under the code in the code field. The
     * bitmap is aligned with getAlignedBitmap and copied into a BGR24 buffer sized for it; a
     * nonzero conversion code returns with no toast. With no photo taken, nothing happens.
     */
    private void enrollEmployee() {

        if (photo != null) {
            Bitmap sourceMap = ArcSoftImageUtil.getAlignedBitmap(photo, true);
            byte[] bgr24 = ArcSoftImageUtil.createImageData(sourceMap.getWidth(), sourceMap.getHeight(), ArcSoftImageFormat.BGR24);
            int transformCode = ArcSoftImageUtil.bitmapToImageData(sourceMap, bgr24, ArcSoftImageFormat.BGR24);
            if (transformCode != 0) {
                return;
            }
            Log.e(TAG, "enrollEmployee: width "+sourceMap.getWidth() );
            Log.e(TAG, "enrollEmployee: height "+sourceMap.getHeight() );
            boolean success = FaceServer.getInstance().registerBgr24(EditEmployeeActivity.this, bgr24, sourceMap.getWidth(), sourceMap.getHeight(), empCode.getText().toString());

            if (success) {
                Toast.makeText(mContext, "Enrollment update successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Enrollment update Failed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens ImagePickerActivity with a locked 1:1 aspect ratio and a bitmap limit of 300 by 400;
     * its result comes back under REQUEST_IMAGE, with the image Uri in the path extra.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 300);
        intent.putExtra("max_height", 400);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 展示设置授权dialog
     */
    private void showSettingsDialog() {
        // Shown after a permanent refusal: the positive button closes the dialog and opens this
        // app's settings, the negative one only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    private void openSettings() {
        // Opens this app's details page in system settings, found through a package Uri.
        // onActivityResult has no branch for request code 101, so returning from settings changes
        // nothing on this screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker result: the bitmap is read through the content resolver from the returned Uri and
        // encoded at once, so encodeString marks the photo as changed for the next save. If
        // reading fails, photo keeps its previous value, and that is what the ImageView then
        // shows.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            Log.i(getClass().getName(), "bitmap string from new bitmap  ... " + uri.toString());

            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);


                encodeString = encodeTobase64(photo);
            } catch (IOException e) {
                System.out.println(e.toString() + "  exceptio");
                e.printStackTrace();
            }

            emp_pic.setImageBitmap(photo);
            // A transparent colour filter clears any tint the ImageView had.
            emp_pic.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));

        }


        // Camera result: without an output Uri the camera app returns a small bitmap under the
        // data extra, which is encoded and shown in the same way.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult: kaku -------------- " );
            Bundle extras = data.getExtras();
            photo = (Bitmap) extras.get("data");

            encodeString = encodeTobase64(photo);
            EditEmployeeActivity.this.emp_pic.setImageBitmap(photo);

        }

    }

    /**
     * Compresses to JPEG at quality 100 in memory, keeps the bytes in imageBytes, then encodes
     * with Base64 DEFAULT flags, which wrap lines. The result is what encodeString and the Photo
     * property carry.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Starts the photo upload; UpdateEmployeeDetails calls it only after the data update has
     * succeeded.
     */
    private void UpdateProfilePIC() {
        UpdateProfTask updateProfPOD_task = new UpdateProfTask();
        updateProfPOD_task.execute();
    }


    /**
     * Lets the calling thread do anything StrictMode would otherwise flag; it changes only that
     * thread's policy, here UpdateProfTask's background thread.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    /**
     * Sends Update_Employee with every form value. doInBackground leaves results null and keeps
     * the reply in this class's own response field, which onPostExecute reads instead of its
     * argument.
     */
    class UpdateEmployeeDetails extends AsyncTask<String, String, String> {
        private String results;
        private SoapPrimitive response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Points the shared pDialog at this new dialog, so onPostExecute dismisses this one.
            pDialog = new ProgressDialog(EditEmployeeActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The spinner values are the selected items' text, trimmed; a spinner with no
                // selection gives a null item, the toString call throws into the catch, and
                // response stays null.
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                String EmpCode = empCode.getText().toString().trim();
                String cardNo = empCardNo.getText().toString().trim();
                String empName_ = empName.getText().toString().trim();
                String cpyName = companyName.getSelectedItem().toString().trim();
                String branchname_ = branchName.getSelectedItem().toString().trim();
                String depName = department.getSelectedItem().toString().trim();
                String designationName = designation.getSelectedItem().toString().trim();
                String shiftTim = shiftTime.getSelectedItem().toString().trim();
                String officeTim = officeTime.getSelectedItem().toString().trim();

                Log.e(TAG, "doInBackground: "+EmpCode);
                Log.e(TAG, "doInBackground: "+cardNo );
                Log.e(TAG, "doInBackground: "+empName_ );
                Log.e(TAG, "doInBackground: "+cpyName );
                Log.e(TAG, "doInBackground: "+branchname_ );
                Log.e(TAG, "doInBackground: "+depName );
                Log.e(TAG, "doInBackground: "+designationName );
                Log.e(TAG, "doInBackground: "+shiftTim );
                Log.e(TAG, "doInBackground: "+officeTim );
                Log.e(TAG, "doInBackground: "+loginname );
                Log.e(TAG, "doInBackground: "+username );
                Log.e(TAG, "doInBackground: "+notificationAllow );
                Log.e(TAG, "doInBackground: "+"http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_Update_Employee);

                // Properties go out in this order and with these exact names: loginname, empid,
                // username, Empcode, Cardno, Employeename, Company, Branch, Department,
                // Designation, Shift, OfficeTimePolicy, ActiveGeo, allownotification,
                // branch_access.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Update_Employee);
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginname);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("empid");
                propertyInfo.setValue(empId);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("username");
                propertyInfo.setValue(username);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Empcode");
                propertyInfo.setValue(EmpCode);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Cardno");
                propertyInfo.setValue(cardNo);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Employeename");
                propertyInfo.setValue(empName_);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Company");
                propertyInfo.setValue(cpyName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Branch");
                propertyInfo.setValue(branchname_);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Department");
                propertyInfo.setValue(depName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Designation");
                propertyInfo.setValue(designationName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Shift");
                propertyInfo.setValue(shiftTim);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("OfficeTimePolicy");
                propertyInfo.setValue(officeTim);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("ActiveGeo");
                // geofacing is an Integer value declared with a String type.
                propertyInfo.setValue(geofacing);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("allownotification");
                propertyInfo.setValue(notificationAllow);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                String accessBranch = "";
                // An empty access list is sent as a quoted space, ' ', rather than as empty text;
                // otherwise textdatanew goes out as it is, for example 'A','B'.
                if ((textdatanew.getText().toString().trim().length() == 0)) {
                    accessBranch = "' '";

                } else {
                    accessBranch = textdatanew.getText().toString();
                }


                propertyInfo = new PropertyInfo();
                propertyInfo.setName("branch_access");
                propertyInfo.setValue(accessBranch);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);
                // SOAP 1.1 with dotNet set, as for every call in this class, so ksoap2 serialises
                // the body in the form a .NET ASMX service expects.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_Update_Employee);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_Update_Employee, soapEnvelope);

                Log.e(TAG, "doInBackground: request"+ request);
                // The reply is cast to SoapPrimitive; a reply of another type throws here and
                // leaves response null.
                response = (SoapPrimitive) soapEnvelope.getResponse();
                Log.e(TAG, "doInBackground: "+response);


            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "doInBackground: "+e.toString() );
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();

            try {
                // Only the reply Update, ignoring case, counts as success; any other reply text is
                // shown as a toast. A null response throws here and the catch shows the generic
                // failure message.
                if (response.toString().equalsIgnoreCase("Update")) {
                    System.out.println(encodeString+"  imagedataa");
                    // With a new photo, success is reported by UpdateProfTask after the upload
                    // instead of here, so only one success toast appears.
                    if (encodeString != null) {
                        UpdateProfilePIC();

                    } else {
                        Toasty.success(getApplicationContext(), "Employee Data is updated Successfully.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "" + response, Toast.LENGTH_SHORT).show();
                }

                System.out.println("Response" + response);
            } catch (Exception ex) {
                Toasty.info(getApplicationContext(), "Something went wrong as Employee Data is not updated . Please update Access Branch again or contact to Admin", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Uploads the current photo through UpdateEmpPhoto. The employee code sent is the original
     * empcode extra, not the text of the editable code field.
     */
    private class UpdateProfTask extends AsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {

                // Encodes photo again instead of reusing encodeString; both hold the same JPEG as
                // long as photo has not changed since.
                String imageString = encodeTobase64(photo);
                Log.i(getClass().getName(), "IMAGE DATA" + imageString);
                enableStrictMode();
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                bundle = getIntent().getExtras();
                String empcode = "";
                if (bundle != null) {
                    empcode = bundle.getString("empcode");
                }

                SoapObject request = new SoapObject(NAMESPACE_PIC, USER_LOGIN_METHOD_NAME_PIC);
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginname);
                Log.i(getClass().getName(), "LOGIN DATA" + loginname);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("EmpCode");
                Log.i(getClass().getName(), "EMPCODE DATA" + empcode);
                propertyInfo.setValue(empcode);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Photo");
                propertyInfo.setValue(imageString);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                URL_PIC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME_PIC;
                HttpTransportSE httpTransport = new HttpTransportSE(URL_PIC);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_PIC, soapEnvelope);
                // A reply that is not a SoapObject throws, is caught below and turns into null,
                // which onPostExecute reports as a failed update.
                response = (SoapObject) soapEnvelope.getResponse();
                Log.i(getClass().getName(), "RESPONSE SDFS" + response);
                return response;

            } catch (Exception ex) {
                Log.i("annannanananan", ex.toString());
                return null;
            }
        }


        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            Log.i("annannanananan", String.valueOf(soapObject));


            // Any non-null reply counts as success; its content is not inspected.
            if (soapObject != null) {

                Toasty.success(getApplicationContext(), "Employee Data is updated Successfully.", Toast.LENGTH_LONG).show();

            } else {

                Toasty.error(getApplicationContext(), "Employee data  is not updated properly . Please try again later ", Toast.LENGTH_LONG).show();


            }
        }
    }

    /**
     * Adapter for the branch-access dialog. Each row is one CheckBox labelled with a branch name;
     * ticking sets the CompanyPojo flag and adds to or removes from the activity's selection
     * strings and countt.
     */
    public class newBranchListAdapter extends BaseAdapter {
        private ArrayList<CompanyPojo> mCompanyPojo;

        private Context context;
        private int layoutResourceId;

        public newBranchListAdapter(final Context context,
                                    final int layoutResourceId, final ArrayList<CompanyPojo> data) {
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.mCompanyPojo = data;
        }

        @Override
        public int getCount() {
            return mCompanyPojo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the CompanyPojo; rows find their data
            // through the checkbox tag.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when one is given, keeping its CheckBox in a ViewHolder stored as
            // the row's tag.
            View row = convertView;
            ViewHolder holder = null;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);


                holder = new ViewHolder();
                holder.newcheck = (CheckBox) row.findViewById(R.id.tv_company_name);
                row.setTag(holder);
                row.setTag(R.id.tv_company_name, holder.newcheck);


            } else {
                holder = (ViewHolder) row.getTag();

            }

            // a recycled row's listener belongs to the branch it showed before
            holder.newcheck.setOnCheckedChangeListener(null);
            // Label and tick come from the CompanyPojo at this position.
            holder.newcheck.setText(mCompanyPojo.get(position).getCompanyName());

            System.out.println(tempprinci + "   Princiii");
            // This setChecked runs with no listener attached, so restoring a recycled row's state
            // changes nothing in the shared fields.
            if (mCompanyPojo.get(position).isSelected()) {
                holder.newcheck.setChecked(true);
                System.out.println(mCompanyPojo.get(position).getCompanyName() + "   Princiiicountt");
                holder.newcheck.setTag(position);
                holder.newcheck.setTag(position);
            } else {
                holder.newcheck.setTag(position);
                holder.newcheck.setTag(position);
                holder.newcheck.setChecked(false);
            }


            // The listener reads the model index from the tag but builds the strings from
            // position; both name the same row, because the tag was set to position just above.
            holder.newcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    System.out.println(countt + "  countt");

                    // Ticking branch A adds 'A', and ' A , ' and raises countt; unticking removes
                    // that same text with String.replace, which drops every occurrence of it, and
                    // lowers countt.
                    if (isChecked) {
                        System.out.println(countt + "  counttprinci");
                        int getPosition = (Integer) buttonView.getTag();
                        mCompanyPojo.get(getPosition).setSelected(buttonView.isChecked());
                        selectedBranches = selectedBranches + "'" + mCompanyPojo.get(position).getCompanyName() + "',";
                        selectedBranchNames = selectedBranchNames + " " + mCompanyPojo.get(position).getCompanyName() + " , ";

                        countt++;
                    } else {
                        int getPosition = (Integer) buttonView.getTag();
                        mCompanyPojo.get(getPosition).setSelected(buttonView.isChecked());
                        countt--;
                        selectedBranches = selectedBranches.replace("'" + mCompanyPojo.get(position).getCompanyName() + "'" + ",", "");
                        selectedBranchNames = selectedBranchNames.replace(" " + mCompanyPojo.get(position).getCompanyName() + " " + ", ", "");

                    }

                }
            });
            holder.newcheck.setTag(position);
            holder.newcheck.setTag(position);
            // The box already has this state from the branch above, so this call changes nothing
            // and the new listener does not fire.
            holder.newcheck.setChecked(mCompanyPojo.get(position).isSelected());

            return row;
        }


        class ViewHolder {
            CheckBox newcheck;

        }

    }

    /**
     * Space-joined copy of the employee's current branch access, set by SelectAllCpnyTaskk and
     * read by SelectAllBranchTask to pre-tick the dialog.
     */
    String tempprinci = "";


    /* Employee branch access task starts*/
    private class SelectAllCpnyTaskk extends AsyncTask<String, String, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Asks Getemp_branch_per for the employee's current branch access, keyed by the login
            // name and the empcode extra.
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            String empcode = "";
            if (bundle != null) {
                empcode = bundle.getString("empcode");
            }
            SoapObject request = new SoapObject(NAMESPACE, "Getemp_branch_per");
            PropertyInfo u = new PropertyInfo();
            u.setName("loginname");
            u.setValue(loginname);
            u.setType(String.class);
            request.addProperty(u);

            PropertyInfo p = new PropertyInfo();
            p.setName("empcode");
            p.setValue(empcode);
            p.setType(String.class);
            request.addProperty(p);

            System.out.println(request + "  resuesstt");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            // The endpoint and action are written out here; they are the same text as
            // USER_LOGIN_METHOD_NAME1 and SOAP_ACTION1.
            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Getemp_branch_per");
            httpTransport.debug = true;

            try {
                httpTransport.call("http://tempuri.org/Getemp_branch_per", soapEnvelope);

                System.out.println(soapEnvelope.getResponse() + "  newenvolpe");

                // An IO or parse failure returns null, which onPostExecute treats as fatal for the
                // screen.
                return (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            System.out.println(soapObject + "  soapObjectt");

            if (soapObject != null) {


                // The first property is the comma-separated access list. ksoap2 prints an empty
                // element as anyType{}, which here means no access is stored and the row stays
                // hidden.
                String branchAccess = String.valueOf(soapObject.getProperty(0).toString());
                if (branchAccess.equalsIgnoreCase("anyType{}")) {
                    axisbranchh.setVisibility(View.GONE);
                } else {


                    textdata.setVisibility(View.VISIBLE);
                    textdata.setText(String.valueOf(branchAccess));


                    // Builds the quoted form in reverse order. Example: the text A, B splits into
                    // A and B after trimming; c grows to 'A', then 'B','A', and dropping the final
                    // comma leaves 'B','A'.
                    String input = textdata.getText().toString().trim();
                    ArrayList<String> split = new ArrayList<>(Arrays.asList(input.split(",")));
                    String c = "";
                    for (int i = 0; i < split.size(); i++) {
                        System.out.println(" -->" + split.get(i));
                        c = "'" + String.valueOf(split.get(i)).trim() + "'," + c;
                        System.out.println(" -->c" + c);
                    }
                    //remove last comma from string
                    String quotedBranches = c.substring(0, c.length() - 1);
                    textdatanew.setText(quotedBranches);
                    System.out.println(branchAccess + "  countdata");
                    // Each ', ' becomes a space, so A, B turns into A B for the substring test in
                    // SelectAllBranchTask.
                    tempprinci = branchAccess.replace(", ", " ");
                    System.out.println(tempprinci + "  countdata1");
                    axisbranchh.setVisibility(View.VISIBLE);
                }
            } else {
                // without the current branch access an update would send it empty and erase it
                Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                finish();
            }
        }
    }


    /* Employee branch access task ends*/

    /* Select company Task Starts*/

    private class SelectAllCpnyTask extends AsyncTask<String, String, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Loads company names with Select_All_Company, sending the login name and the user
            // name.
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_Company);
            PropertyInfo u = new PropertyInfo();
            u.setName("loginname");
            u.setValue(loginname);
            u.setType(String.class);
            request.addProperty(u);

            PropertyInfo p = new PropertyInfo();
            p.setName("username");
            p.setValue(username);
            p.setType(String.class);
            request.addProperty(p);


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_Select_All_Company);
            httpTransport.debug = true;

            try {
                httpTransport.call(SOAP_ACTION_Select_All_Company, soapEnvelope);
                Log.e(TAG, "doInBackground: "+soapEnvelope.getResponse() );
                return (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            if (soapObject != null) {
                try {


                    // Reply layout shared by the list lookups here: property 0 is the count and
                    // properties 1 to count are the names. Example: a count of 3 reads properties
                    // 1, 2 and 3. A count larger than the properties present throws, and the
                    // spinner stays empty.
                    int size = Integer.parseInt(soapObject.getProperty(0).toString());


                    List<String> cmpny = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        cmpny.add(soapObject.getProperty(i + 1).toString());
                    }

                    ArrayAdapter<String> cpnyName = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, cmpny);
                    cpnyName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    companyName.setAdapter(cpnyName);
                    // Preselects the company named by the companyname extra;
                    // ArrayAdapter.getPosition gives -1 when that name is not in the list.
                    companyName.setSelection(((ArrayAdapter<String>)companyName.getAdapter()).getPosition(bundle.getString("companyname")));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /* Select company Task Ends*/




    /* Select company Branch starts*/

    class SelectAllBranchTask extends AsyncTask<String, String, SoapObject> {


        @Override
        protected SoapObject doInBackground(String... strings) {
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMESelect_All_Branch);
            PropertyInfo u = new PropertyInfo();
            u.setName("loginname");
            u.setValue(loginname);
            u.setType(String.class);
            request.addProperty(u);

            PropertyInfo p = new PropertyInfo();
            p.setName("username");
            p.setValue(username);
            p.setType(String.class);
            request.addProperty(p);
            System.out.println(request + " request");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAMESelect_All_Branch);
            httpTransport.debug = true;

            try {
                httpTransport.call(SOAP_ACTION_Select_All_Branch, soapEnvelope);
                Log.e(TAG, "doInBackground33: "+soapEnvelope.getResponse() );
                return (SoapObject) soapEnvelope.getResponse();
            } catch (IOException e) {
                pDialog.dismiss();
            } catch (XmlPullParserException e) {
                pDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            try {
                // Dismisses the loading dialog opened in onCreate; the department, designation,
                // shift and office-time lookups still finish afterwards behind the open form.
                pDialog.dismiss();

                if (soapObject != null) {
                    int size = Integer.parseInt(soapObject.getProperty(0).toString());

                    List<String> branch = new ArrayList<String>();
                    // A new list replaces any earlier one, so the access dialog can only open
                    // after this task has finished.
                    axisbranchlist = new ArrayList<CompanyPojo>();
                    axisbranchlist.clear();

                    for (int i = 0; i < size; i++) {

                        CompanyPojo companyPojo = new CompanyPojo();
                        branch.add(soapObject.getProperty(i + 1).toString());


                        // Each name goes into the spinner list and into a CompanyPojo. The
                        // pre-tick is a plain substring test on tempprinci, so with access A B a
                        // branch named A is ticked.
                        companyPojo.setCompanyName(soapObject.getProperty(i + 1).toString());
                        // SelectAllCpnyTaskk, executed before this task, has set the employee's access (tempprinci)
                        companyPojo.setSelected(tempprinci.contains(companyPojo.getCompanyName()));
                        axisbranchlist.add(companyPojo);

                    }
                    ArrayAdapter<String> brnchName = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, branch);
                    brnchName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    branchName.setAdapter(brnchName);
                    // Preselects the branch named by the branchname extra.
                    branchName.setSelection(((ArrayAdapter<String>)branchName.getAdapter()).getPosition(bundle.getString("branchname")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
        }
    }

    /* Select company Branch ends*/

    /* Select Department Task Starts*/

    private class SelectAllDeprtTask extends AsyncTask<String, String, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_Department);
            PropertyInfo u = new PropertyInfo();
            u.setName("loginname");
            u.setValue(loginname);
            u.setType(String.class);
            request.addProperty(u);

            PropertyInfo p = new PropertyInfo();
            p.setName("username");
            p.setValue(username);
            p.setType(String.class);
            request.addProperty(p);


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_Select_All_Department);
            httpTransport.debug = true;

            try {
                httpTransport.call(SOAP_ACTION_Select_All_Department, soapEnvelope);

                return (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            // Same count-then-names reply as the company lookup; the department extra picks the
            // first selection.
            if (soapObject != null) {
                int size = Integer.parseInt(soapObject.getProperty(0).toString());

                List<String> deprt = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    deprt.add(soapObject.getProperty(i + 1).toString());

                }
                ArrayAdapter<String> dprtName = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, deprt);
                dprtName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                department.setAdapter(dprtName);
                department.setSelection(((ArrayAdapter<String>)department.getAdapter()).getPosition(bundle.getString("department")));
            }
        }
    }

    /* Select Department Task Ends*/

    /* Select Designation Task Starts*/

    private class SelectAllDesgnTask extends AsyncTask<String, String, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMESelect_All_Designation);
            PropertyInfo u = new PropertyInfo();
            u.setName("loginname");
            u.setValue(loginname);
            u.setType(String.class);
            request.addProperty(u);

            PropertyInfo p = new PropertyInfo();
            p.setName("username");
            p.setValue(username);
            p.setType(String.class);
            request.addProperty(p);


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAMESelect_All_Designation);
            httpTransport.debug = true;

            try {
                httpTransport.call(SOAP_ACTION_Select_All_Designation, soapEnvelope);

                return (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            try {
                // Unlike the other list tasks, a null reply here shows an error toast, but the
                // screen stays open.
                if (soapObject != null) {
                    int size = Integer.parseInt(soapObject.getProperty(0).toString());

                    List<String> desgn = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        desgn.add(soapObject.getProperty(i + 1).toString());

                    }
                    ArrayAdapter<String> desgnName = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, desgn);
                    desgnName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    designation.setAdapter(desgnName);
                    designation.setSelection(((ArrayAdapter<String>)designation.getAdapter()).getPosition(bundle.getString("designation")));
                } else {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /* Select Designation Task Ends*/

    /* Select Shift Task Starts*/

    private class SelectAllShiftTask extends AsyncTask<String, String, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            // The whole request sits inside the try, so any failure returns null and the shift
            // spinner stays empty.
            try {
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_Shift);
                PropertyInfo u = new PropertyInfo();
                u.setName("loginname");
                u.setValue(loginname);
                u.setType(String.class);
                request.addProperty(u);

                PropertyInfo p = new PropertyInfo();
                p.setName("username");
                p.setValue(username);
                p.setType(String.class);
                request.addProperty(p);


                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_Select_All_Shift);
                httpTransport.debug = true;

                httpTransport.call(SOAP_ACTION_Select_All_Shift, soapEnvelope);

                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            if (soapObject != null) {
                int size = Integer.parseInt(soapObject.getProperty(0).toString());

                List<String> shift = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    shift.add(soapObject.getProperty(i + 1).toString());

                }
                ArrayAdapter<String> shiftName = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, shift);
                shiftName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                shiftTime.setAdapter(shiftName);
                // Preselects the shift named by the shifttime extra.
                shiftTime.setSelection(((ArrayAdapter<String>)shiftTime.getAdapter()).getPosition(bundle.getString("shifttime")));
            }
        }
    }

    /* Select Shift Task Ends*/

    /* Select SelectAll Office Time Policy task starts*/

    private class SelectAllSOfficePolTask extends AsyncTask<String, String, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");


                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_OfficeTimePolicy);
                PropertyInfo u = new PropertyInfo();
                u.setName("loginname");
                u.setValue(loginname);
                u.setType(String.class);
                request.addProperty(u);

                PropertyInfo p = new PropertyInfo();
                p.setName("username");
                p.setValue(username);
                p.setType(String.class);
                request.addProperty(p);


                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_Select_All_OfficeTimePolicy);
                httpTransport.debug = true;

                httpTransport.call(SOAP_ACTION_Select_All_OfficeTimePolicy, soapEnvelope);

                return (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            try {
                // There is no null check here; a null reply throws inside the try, is only
                // printed, and the office-time spinner stays empty.
                int size = Integer.parseInt(soapObject.getProperty(0).toString());

                List<String> officeTimePol = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    officeTimePol.add(soapObject.getProperty(i + 1).toString());

                }
                ArrayAdapter<String> offTimePolicy = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, officeTimePol);
                offTimePolicy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                officeTime.setAdapter(offTimePolicy);
                // Preselects the policy named by the officetime extra.
                officeTime.setSelection(((ArrayAdapter<String>)officeTime.getAdapter()).getPosition(bundle.getString("officetime")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /* Select SelectAll Office Time Policy task ends*/
}
