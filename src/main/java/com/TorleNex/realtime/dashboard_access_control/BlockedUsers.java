/*
 * Shows a searchable list of blocked users fetched as XML from the TimeZone_UserBlockList SOAP
 * operation. It reuses the user_validity layout with its own title. When offline, onCreate shows a
 * warning; otherwise it starts UserValidityGetTask, which blocks the screen with a progress dialog
 * and sends the saved login and user names. The task parses each "sharad" element into an
 * AccessControlActiveUsers record in parentList and binds the list through RecycleAdapter3. Search
 * edits rebuild the adapter from parentList in afterTextChanged, and onDestroy cancels the task
 * and closes its dialog.
 */
package com.TorleNex.realtime.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.data.AccessControlActiveUsers;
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BlockedUsers extends Activity implements TextWatcher{

    /**
     * The adapter of this view is swapped for a new RecycleAdapter3 on load and on every filter
     * change.
     */
    RecyclerView rV1;

    /**
     * The complete parsed list and the only input to filtering. It is filled once, when the
     * request completes.
     */
    List<AccessControlActiveUsers>parentList;
    /**
     * Referenced by onDestroy to stop the request and its dialog. It is null when the device was
     * offline at start.
     */
    UserValidityGetTask userValidityGetTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title must be removed before setContentView, since window features cannot be
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_validity);



        rV1 =  findViewById(R.id.recycle1);
        parentList=new ArrayList<>();

        EditText searchBox=findViewById(R.id.searchBox);
        // Registering the activity as the watcher routes each edit of the search box to
        // afterTextChanged.
        searchBox.addTextChangedListener(this);

        TextView tv_nav=findViewById(R.id.tv_nav);
        tv_nav.setText(R.string.block_users_list);

        // Unlike the active-users screen, being offline here shows a warning toast. The list stays
        // empty either way.
        if (CommonMethod.isOnline(this)) {

            userValidityGetTask = (UserValidityGetTask) new UserValidityGetTask().execute();

        }
        else {
            Toasty.warning(BlockedUsers.this,getString(R.string.no_internet_connection),Toast.LENGTH_LONG).show();
        }



    }

    // Returns the first text child of the element, or "" if there is none.
    public static String getCharacterDataFromElement(Element e) {
        if(null!=e) {
            Node child = e.getFirstChild();
            if (child != null) {
                while (child != null) {
                    // Only nodes of type TEXT_NODE are returned. CDATA-only or nested-only values
                    // come back as "", and text split by a comment returns just its first part.
                    if (child.getNodeType() == Node.TEXT_NODE) {

                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
        }

        return "";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no task was started. Otherwise the request is cancelled and its dialog is
        // dismissed along with the activity.
        if (userValidityGetTask != null) {
            userValidityGetTask.cancel(true);
            userValidityGetTask.pDialog.dismiss();
        }
    }

    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once the default back handling has finished the activity, NavUtils additionally opens
        // its declared parent activity.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        Log.i("afterTextChanged", "Text -> " + s.toString());



        // names starting with the query are listed first

        List<AccessControlActiveUsers>matchingUsers=new ArrayList<>();
        // Only queries of at least two characters filter, and one character leaves the current
        // adapter as it is. An empty box shows everything again. Whitespace counts toward the
        // length before trimming, so "  " trims to "" and matches every name. Each name is then
        // inserted at the front, giving the full list in reverse.
        if (s.toString().length() >= 2) {
            for (int i = 0; i < parentList.size(); i++) {

                String label = parentList.get(i).getEmpName().toLowerCase().trim();
                // Matching is case-insensitive and ignores leading and trailing spaces. For
                // example, "ra" matches "Ravi" and "Sara".
                CharSequence inputstr=s.toString().toLowerCase().trim();
                if (label.contains(inputstr)) {

                    // Since the label contains the query, the substring stays within bounds. Names
                    // that start with the query are inserted at index 0, so "Ravi" precedes
                    // "Sara". Later prefix matches land ahead of earlier ones, while the other
                    // matches keep list order.
                    if (inputstr.equals(label.substring(0,inputstr.length()))){
                        matchingUsers.add(0,parentList.get(i));
                    }
                    else{
                        matchingUsers.add(parentList.get(i));
                    }


                }


            }

            RecycleAdapter3 dataAdapterNew = new RecycleAdapter3(matchingUsers);
            rV1.setAdapter(dataAdapterNew);
        }else if (s.toString().length()==0){
            // Restores the whole list. It is empty until the load succeeds.
            RecycleAdapter3 dataAdapterNew = new RecycleAdapter3(parentList);
            rV1.setAdapter(dataAdapterNew);

        }



    }




    /**
     * Makes one SOAP request in the background and hands its response text, or null on any
     * exception, to onPostExecute on the main thread.
     */
    private class UserValidityGetTask extends AsyncTask<String, String, String>
    {
        ProgressDialog pDialog;
        String url = "";
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Set on the main thread before doInBackground runs. The host part is the saved server
            // preference, or empty if none exists.
            url =  "http://"+ CommonMethod.getPrefsData(BlockedUsers.this, Constants.PREF_USER_IP,"")+"/android.asmx?op=TimeZone_UserBlockList";
            pDialog=new ProgressDialog(BlockedUsers.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so only onPostExecute or onDestroy can close the dialog.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String apiResult=null;


            try {

                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZone_UserBlockList";

                // Missing preferences fall back to "", which is still sent as loginname and
                // username.
                String login_user=CommonMethod.getPrefsData(BlockedUsers.this,Constants.PREF_LOGIN_NAME,"");
                String user_name=CommonMethod.getPrefsData(BlockedUsers.this,Constants.PREF_USER_NAME,"");

                SoapObject in = new SoapObject(NAMESPACE, METHOD_NAME);


                PropertyInfo pi0 = new PropertyInfo();
                pi0.setName("loginname");
                pi0.setValue(login_user);
                pi0.setType(String.class);
                in.addProperty(pi0);


                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("username");
                pi1.setValue(user_name);
                pi1.setType(String.class);
                in.addProperty(pi1);



                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet gives the encoding .NET ASMX services expect. The action string given to
                // call must name TimeZone_UserBlockList, as the URL does.
                env.dotNet = true;
                env.setOutputSoapObject(in);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/TimeZone_UserBlockList", env);


                // The response is converted to a string holding XML for onPostExecute to parse. An
                // exception anywhere above leaves this null.
                apiResult = env.getResponse().toString();



            } catch (Exception e) {

                Log.i("apiresult", String.valueOf(e));
            }

            return apiResult;
        }

        @Override
        protected void onPostExecute(String apiResult)
        {
            super.onPostExecute(apiResult);

            Log.i("apiresultherehere", String.valueOf(apiResult));

            // Closing the dialog before parsing makes it disappear whether parsing succeeds, finds
            // nothing or fails.
            pDialog.cancel();



            if(apiResult!=null) {

                try {

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(apiResult));

                    // Invalid XML throws into the catch below, which shows the error toast.
                    Document doc = db.parse(is);
                    // One record is read per "sharad" element. With none, only the no-data toast
                    // appears and no adapter is set.
                    NodeList nodes = doc.getElementsByTagName("sharad");

                    if (nodes.getLength() == 0) {
                        Toasty.info(BlockedUsers.this, (BlockedUsers.this)
                                .getString(R.string.sorry_no_data_found), Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);


                            // Tag names are matched exactly and case-sensitively among all
                            // descendants. An absent tag makes item(0) null, which
                            // getCharacterDataFromElement returns as "", so the record is still
                            // added.
                            NodeList name = element.getElementsByTagName("EmpName");
                            Element line = (Element) name.item(0);

                            NodeList empid = element.getElementsByTagName("empid");
                            Element line2 = (Element) empid.item(0);

                            NodeList cardNo = element.getElementsByTagName("CardNo");
                            Element line3 = (Element) cardNo.item(0);

                            NodeList code = element.getElementsByTagName("EmpCode");
                            Element line4 = (Element) code.item(0);

                            NodeList validityStart = element.getElementsByTagName("Validitystart");
                            Element line5 = (Element) validityStart.item(0);

                            NodeList validityEnds = element.getElementsByTagName("Validityend");
                            Element line6 = (Element) validityEnds.item(0);

                            // The time-zone tags read here are WeekTimeZone, weektimeZone2,
                            // weektimeZone3 and weektimeZone4, spelled exactly so.
                            NodeList timezone1 = element.getElementsByTagName("WeekTimeZone");
                            Element line7 = (Element) timezone1.item(0);

                            NodeList timezone2 = element.getElementsByTagName("weektimeZone2");
                            Element line8 = (Element) timezone2.item(0);

                            NodeList timezone3 = element.getElementsByTagName("weektimeZone3");
                            Element line9 = (Element) timezone3.item(0);

                            NodeList timezone4 = element.getElementsByTagName("weektimeZone4");
                            Element line10 = (Element) timezone4.item(0);

                            NodeList active = element.getElementsByTagName("ActiveFlag");
                            Element line11 = (Element) active.item(0);

                            // The arguments follow the order of the tag reads above, so they must
                            // stay aligned with the constructor's parameter order.
                            parentList.add(new AccessControlActiveUsers(getCharacterDataFromElement(line),
                                    getCharacterDataFromElement(line2),
                                    getCharacterDataFromElement(line3),
                                    getCharacterDataFromElement(line4),
                                    getCharacterDataFromElement(line5),
                                    getCharacterDataFromElement(line6),
                                    getCharacterDataFromElement(line7),
                                    getCharacterDataFromElement(line8),
                                    getCharacterDataFromElement(line9),
                                    getCharacterDataFromElement(line10),
                                    getCharacterDataFromElement(line11)));


                        }
                        RecycleAdapter3 recycleAdapterNew2 = new RecycleAdapter3(parentList);
                        rV1.setAdapter(recycleAdapterNew2);
                        // The layout manager is set only on this path, after a load that found
                        // records.
                        rV1.setLayoutManager(new LinearLayoutManager(BlockedUsers.this));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(BlockedUsers.this,getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                // Reached when doInBackground returned null because the call or its response
                // conversion threw.
                Toasty.error(BlockedUsers.this,getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_LONG).show();
            }



        }
    }

}
