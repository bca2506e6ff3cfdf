/*
 * Shows the signed-in user's branches in a list and hands off to AddBranchMaster to add or edit
 * one. After creation, onPostCreate checks connectivity and starts BranchListAsync. That task
 * sends a BranchList SOAP call to the host kept in preferences, parses the returned XML text into
 * CompanyPojo rows and binds them through BranchListAdapter. Tapping a row's edit area copies that
 * branch into the "ah_firebase" preferences with branchstatus "1", while the add button writes
 * branchstatus "0"; both then start AddBranchMaster and finish this screen. The two AsyncTasks
 * share the pDialog and results fields, and UpdateAttendenceAsync ends by running BranchListAsync
 * again.
 */
package com.TorleNex.realtime.masters;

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
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.AddBranchMaster;
import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.CompanyPojo;
import com.TorleNex.realtime.gps.GPSTracker;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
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
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds the view references, the GPS helpers and the state that the inner tasks share through
 * fields rather than through parameters.
 */
public class BranchMasterActivity extends Activity {
    private ListView lvCompany;
    private Context mContext;

    /**
     * Written by whichever task's doInBackground last got a reply. A failed call leaves it
     * unchanged, so a task can return text from an earlier call, or null if no call has succeeded
     * yet.
     */
    private String results;
    /**
     * One progress dialog slot shared by both tasks. Each onPreExecute replaces it and each
     * onPostExecute dismisses whatever it holds, so a task dismisses it before starting the next
     * one, as UpdateAttendenceAsync does.
     */
    private ProgressDialog pDialog;

    /**
     * SOAP_ACTION below is the namespace followed by this method name, the form that .asmx
     * services expect in the SOAPAction header.
     */
    private String USER_LOGIN_METHOD_NAME = "BranchList";
    private String NAMESPACE = "http://tempuri.org/";
    private String SOAP_ACTION = "http://tempuri.org/" + "BranchList";
    /**
     * Last list of branch elements parsed in BranchListAsync. It is stored as a field but read
     * only inside that method.
     */
    NodeList nodes;
    Button btnSave,update;
    EditText etbname, etbadd;
    Geocoder geocoder;
    GPSTracker gps;
    LocationManager locationManager;
    EditText area, latitude, longitude;
    private Spinner spcname;
    ImageView latefresh,lngfresh;
    /**
     * Add button. Its click listener is set in getView and in the empty and null result branches
     * of BranchListAsync, so until the first list load finishes it has no listener from this
     * class.
     */
    FloatingActionButton addorganization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_master);
        try {
            // mContext must be set here, before onPostCreate uses it for the connectivity check,
            // the toast and the preference reads.
            mContext = BranchMasterActivity.this;
            // Any failure during view setup is swallowed by the empty catch, so the screen still
            // shows and the list still loads.
            getViewID();
        } catch (Exception e) {
        }

    }

    /**
     * Takes a View so it can serve as an onClick handler. It closes this screen, returning to
     * whatever activity lies beneath it.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    /**
     * Runs after onCreate and onStart, so the list is fetched once each time the activity is
     * created, not on every resume.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            // Without a connection no task starts, pDialog stays null, the list stays empty and
            // the add button gets no listener from this class.
            if (CommonMethod.isOnline(mContext)) {
                new BranchListAsync().execute("");
            } else {
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the list and the add button, creates the GPS tracker and the geocoder, wires the
     * two refresh icons and fills the coordinate fields once from the current fix.
     */
    private void getViewID() {
        try {
            addorganization=findViewById(R.id.addorganizationnn);
            lvCompany = findViewById(R.id.company_list);

            gps = new GPSTracker(this);
            geocoder= new Geocoder(this);

            latitude.setEnabled(false);
            longitude.setEnabled(false);

            // Both refresh icons behave the same way: each replaces gps with a fresh tracker and
            // writes both latitude and longitude, not only its own axis.
            latefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canGetLocation is asked of the existing tracker. Only when it answers yes is
                    // a new tracker built, and the coordinates are read from that new instance.
                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(BranchMasterActivity.this);
                        new Geocoder(BranchMasterActivity.this, Locale.getDefault());
                        double latitudee = gps.getLatitude();
                        double longitudee = gps.getLongitude();
                        latitude.setText(String.valueOf(latitudee));
                        longitude.setText(String.valueOf(longitudee));

                    } else {
                        // When location is unavailable, the fields keep their previous text and
                        // the tracker's showSettingsAlert is called instead.
                        gps.showSettingsAlert();
                    }
                }
            });
            lngfresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gps.canGetLocation()) {
                        gps = new GPSTracker(BranchMasterActivity.this);
                        new Geocoder(BranchMasterActivity.this, Locale.getDefault());
                        double latitudee = gps.getLatitude();
                        double longitudee = gps.getLongitude();
                        latitude.setText(String.valueOf(latitudee));
                        longitude.setText(String.valueOf(longitudee));

                    } else {
                        gps.showSettingsAlert();
                    }
                }
            });

            // The startup fill follows the same rule as the refresh icons, so the fields already
            // hold a fix when the screen opens, provided location is available.
            if (gps.canGetLocation()) {
                gps = new GPSTracker(this);
                new Geocoder(this, Locale.getDefault());
                double latitudee = gps.getLatitude();
                double longitudee = gps.getLongitude();
                latitude.setText(String.valueOf(latitudee));
                longitude.setText(String.valueOf(longitudee));

            } else {
                gps.showSettingsAlert();
            }



        } catch (Exception e) {
        }

    }

    /**
     * Replaces the current thread's policy with one that permits every operation, including
     * network and disk access on the main thread.
     */
    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Binds each CompanyPojo to a row of the given layout: it shows the name and address, wires
     * the row's edit area and re-wires the activity's add button.
     */
    public class BranchListAdapter extends BaseAdapter {
        private Context context;
        private int layoutResourceId;
        private ArrayList<CompanyPojo> mCompanyPojo;

        /**
         * Keeps the list by reference. BranchListAsync builds a new list and a new adapter on each
         * load instead of changing this one.
         */
        public BranchListAdapter(Context context, int layoutResourceId, ArrayList<CompanyPojo> mCompanyPojo) {
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.mCompanyPojo = mCompanyPojo;
        }

        @Override
        public int getCount() {
            return mCompanyPojo.size();
        }

        /**
         * Returns the position itself rather than the CompanyPojo, so callers index mCompanyPojo
         * to reach the row data; getItemId likewise equals the position.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list hands one back. The ViewHolder stored in its tag
            // avoids repeating findViewById on every bind.
            View row = convertView;
            ViewHolder holder = null;
            if (row == null) {
                // The cast requires context to be an Activity. The adapter is built with mContext,
                // which is this activity.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.tvCompany = (TextView) row.findViewById(R.id.tv_company_name);
                holder.tvaddress =  row.findViewById(R.id.tv_company_address);
                holder.editdata=row.findViewById(R.id.editimage);
                holder.editimagelinear=row.findViewById(R.id.editimagelinear);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // The listener is set on every bind, not only when the row is inflated, so a recycled
            // row's edit area points at its current position instead of the one it was first built
            // for.
            holder.editimagelinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies every field of the chosen branch into the ah_firebase preferences
                    // along with branchstatus 1, nineteen keys in all. apply updates memory at
                    // once and disk later, so AddBranchMaster already sees the values when it
                    // starts.
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("branchstatus","1");
                    editor.putString("companyname",mCompanyPojo.get(position).getCompanyName());
                    editor.putString("addressname",mCompanyPojo.get(position).getAddress());
                    editor.putString("areadata",mCompanyPojo.get(position).getareadata());
                    editor.putString("latitude1",mCompanyPojo.get(position).getlatitude());
                    editor.putString("longitude1",mCompanyPojo.get(position).getlongitude());
                    editor.putString("latitude2",mCompanyPojo.get(position).getlatitude2());
                    editor.putString("longitude2",mCompanyPojo.get(position).getlongitude2());
                    editor.putString("latitude3",mCompanyPojo.get(position).getlatitude3());
                    editor.putString("longitude3",mCompanyPojo.get(position).getlongitude3());
                    editor.putString("latitude4",mCompanyPojo.get(position).getlatitude4());
                    editor.putString("longitude4",mCompanyPojo.get(position).getlongitude4());
                    editor.putString("latitude5",mCompanyPojo.get(position).getlatitude5());
                    editor.putString("longitude5",mCompanyPojo.get(position).getlongitude5());
                    editor.putString("chk1",mCompanyPojo.get(position).getchk1());
                    editor.putString("chk2",mCompanyPojo.get(position).getchk2());
                    editor.putString("chk3",mCompanyPojo.get(position).getchk3());
                    editor.putString("chk4",mCompanyPojo.get(position).getchk4());
                    editor.putString("chk5",mCompanyPojo.get(position).getchk5());

                    editor.apply();
                    Intent intent=new Intent(BranchMasterActivity.this,AddBranchMaster.class);
                    startActivity(intent);
                    // Finishing after startActivity closes the list rather than leaving it beneath
                    // the editor.
                    finish();
                }
            });
            // Assigned again on each row bind. Every assignment installs the same behavior, so
            // whichever runs last simply takes effect.
            addorganization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPreferencess = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencess.edit();
                    // Only branchstatus is written, set to 0. The branch keys stored by an earlier
                    // edit stay in the preferences unchanged.
                    editor.putString("branchstatus","0");
                    editor.apply();
                    Intent intent=new Intent(BranchMasterActivity.this,AddBranchMaster.class);
                    startActivity(intent);
                    finish();
                }
            });
            // A null or empty name shows as blank. The parsed values are built with "" +, so a
            // null returned by the XML helper would arrive here as the text null, not as null.
            if ((mCompanyPojo.get(position).getCompanyName() != null) && (mCompanyPojo.get(position).getCompanyName().length() > 0)) {
                holder.tvCompany.setText("" + mCompanyPojo.get(position).getCompanyName());
            } else {
                holder.tvCompany.setText("");
            }
            if ((mCompanyPojo.get(position).getAddress() != null) && (mCompanyPojo.get(position).getAddress().length() > 0)) {
                holder.tvaddress.setText("" + mCompanyPojo.get(position).getAddress());
            } else {
                holder.tvaddress.setText("");
            }

            return row;
        }


        /**
         * Row view cache, stored in each row's tag.
         */
        class ViewHolder {
            TextView tvCompany;
            TextView tvaddress;
            ImageView editdata;
            LinearLayout editimagelinear;
        }

    }

    // send data to server concept
    class UpdateAttendenceAsync extends AsyncTask<String, String, String> {
        /**
         * Shows a non-cancelable progress dialog in the shared pDialog field before the update
         * call; onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                pDialog = new ProgressDialog(BranchMasterActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("Please Wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the login and user names from preferences and the branch form fields, sends
            // them as the update_Branch SOAP call, and stores the trimmed first property of the
            // response in results.
            try {

                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                spcname.getSelectedItem().toString().trim();
                String BranchName = etbname.getText().toString().trim();
                String BranchAddrress = etbadd.getText().toString().trim();
                String lat = latitude.getText().toString().trim();
                String log = longitude.getText().toString().trim();
                String arera = area.getText().toString().trim();

                String METHOD_NAME = "update_Branch";
                String NAMESPACE = "http://tempuri.org/";
                String SOAP_ACTION = NAMESPACE + METHOD_NAME;

                // Properties are added in this order: loginname, username, BranchName,
                // BranchAddress, lat, log, Arera. Each is typed as String, so a blank field is
                // sent as an empty string.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyinfo;

                propertyinfo = new PropertyInfo();
                propertyinfo.setName("loginname");
                propertyinfo.setValue(loginname);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                propertyinfo = new PropertyInfo();
                propertyinfo.setName("username");
                propertyinfo.setValue(username);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                propertyinfo = new PropertyInfo();
                propertyinfo.setName("BranchName");
                propertyinfo.setValue(BranchName);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                propertyinfo = new PropertyInfo();
                propertyinfo.setName("BranchAddress");
                propertyinfo.setValue(BranchAddrress);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                propertyinfo = new PropertyInfo();
                propertyinfo.setName("lat");
                propertyinfo.setValue(lat);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                propertyinfo = new PropertyInfo();
                propertyinfo.setName("log");
                propertyinfo.setValue(log);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                propertyinfo = new PropertyInfo();
                propertyinfo.setName("Arera");
                propertyinfo.setValue(arera);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet switches ksoap2 to the element style that ASP.NET web services expect for
                // named parameters.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx" + "?op=" + METHOD_NAME);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                // The update reply is read as a SoapObject whose first property holds the server's
                // message, unlike the list call, which reads a primitive.
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                results = response.getProperty(0).toString().trim();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // On any exception, results keeps its previous value, which may be text left by the
            // last list load.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismisses the dialog, shows the server text in a toast, clears the name and
                // address fields, swaps the update button for the save button, then reloads the
                // list so it reflects the server's current data.
                super.onPostExecute(result);
                pDialog.dismiss();
                Toasty.success(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                Log.i(getClass().getName(), "Response from server ... " + result);
                etbname.setText("");
                etbadd.setText("");
                update.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                new BranchListAsync().execute("");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches the branch list and renders it. It is started from onPostCreate and again after each
     * update.
     */
    private class BranchListAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try {

                super.onPreExecute();
                pDialog = new ProgressDialog(BranchMasterActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A name missing from preferences defaults to an empty string and is sent as such.
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo propertyinfo;
                propertyinfo = new PropertyInfo();
                propertyinfo.setName("loginname");
                propertyinfo.setValue(loginname);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);
                propertyinfo = new PropertyInfo();
                propertyinfo.setName("username");
                propertyinfo.setValue(username);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                System.out.println("My TAG" + request);
                // Same endpoint pattern as the update call, with op=BranchList.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(BranchMasterActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx" + "?op=BranchList");
                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // The reply is a single primitive whose text is an XML document, parsed later
                    // on the UI thread in onPostExecute.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    results = response.toString();
                    Log.i(getClass().getName(), "response from branch ... " + results);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed call returns whatever results already held, so a failure after an earlier
            // success can show the earlier data again.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so a parse failure caught below still clears
            // it.
            pDialog.dismiss();

            // Null means no call has ever stored a reply. In that case only the add button is
            // wired.
            if(result != null) {
                try {
                    // A fresh builder is made for each load, with default factory settings; the
                    // entity resolver below is the only change.
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // never resolve external entities from the server response
                    db.setEntityResolver(new EntityResolver() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) {
                            // The empty reader makes each external entity resolve to no content,
                            // so parsing continues without fetching anything.
                            return new InputSource(new StringReader(""));
                        }
                    });
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    // A new list is built for each load, so rows from a previous load never carry
                    // over.
                    ArrayList<CompanyPojo> mCompanyData = new ArrayList<>();
                    Document doc = db.parse(is);
                    // Each element named sharad becomes one branch. Matches are found at any
                    // depth, in document order.
                    nodes = doc.getElementsByTagName("sharad");
                    // With no matching elements, a toast is shown and the add button is wired, but
                    // the adapter is not replaced, so any earlier list stays on screen.
                    if(nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(),"Sorry No Data Found !",Toast.LENGTH_LONG ).show();
                        addorganization.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences sharedPreferencess = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferencess.edit();
                                editor.putString("branchstatus","0");
                                editor.apply();
                                Intent intent=new Intent(BranchMasterActivity.this,AddBranchMaster.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    else{
                        for (int i = 0; i < nodes.getLength(); i++) {
                            // getElementsByTagName returns only Element nodes, so this cast always
                            // holds.
                            Element element = (Element) nodes.item(i);

                            System.out.println(element + "  nodesdata");
                            CompanyPojo mPojo = new CompanyPojo();
                            // Each field takes the text of the first descendant element with that
                            // tag. A repeated tag inside the same branch is ignored.
                            mPojo.setCompanyName("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Branch_Name").item(0)));
                            mPojo.setAddress("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Address").item(0)));
                            // lat/log through lat5/log5 fill the five coordinate pairs that the
                            // edit handler copies to latitude1..5 and longitude1..5.
                            mPojo.setlatitude("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("lat").item(0)));
                            mPojo.setlongitude("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("log").item(0)));

                            mPojo.setlatitude2("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("lat2").item(0)));
                            mPojo.setlongitude2("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("log2").item(0)));
                            mPojo.setlatitude3("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("lat3").item(0)));
                            mPojo.setlongitude3("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("log3").item(0)));
                            mPojo.setlatitude4("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("lat4").item(0)));
                            mPojo.setlongitude4("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("log4").item(0)));
                            mPojo.setlatitude5("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("lat5").item(0)));
                            mPojo.setlongitude5("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("log5").item(0)));


                            // The area value comes from the Arera tag, the same name the update
                            // call sends.
                            mPojo.setareadata("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Arera").item(0)));


                            // chk1 to chk5 are copied as text with no conversion and are passed on
                            // unchanged by the edit handler.
                            mPojo.setchk1("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("chk1").item(0)));
                            mPojo.setchk2("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("chk2").item(0)));
                            mPojo.setchk3("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("chk3").item(0)));
                            mPojo.setchk4("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("chk4").item(0)));
                            mPojo.setchk5("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("chk5").item(0)));


                            mCompanyData.add(mPojo);
                        }
                        // A new adapter is set on each load. R.layout.companylist supplies the row
                        // views that getView fills.
                        BranchListAdapter adapter = new BranchListAdapter(mContext, R.layout.companylist, mCompanyData);
                        lvCompany.setAdapter(adapter);
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Same add behavior as in getView, so the button works even when no rows are
                // bound.
                addorganization.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences sharedPreferencess = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferencess.edit();
                        editor.putString("branchstatus","0");
                        editor.apply();
                        Intent intent=new Intent(BranchMasterActivity.this,AddBranchMaster.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
    }
    /**
     * Finishes after the default back handling, giving the same exit as toBackDashboard.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
