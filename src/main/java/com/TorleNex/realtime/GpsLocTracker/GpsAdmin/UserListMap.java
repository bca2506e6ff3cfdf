// Written for the missing GpsAdmin.UserListMap: each employee's last tracked position (GpsLastLocation) as a list; no map is drawn.
package com.TorleNex.realtime.GpsLocTracker.GpsAdmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.GPSListAdapter;
import com.TorleNex.realtime.data.GPSReportPojo;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;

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

public class UserListMap extends Activity {

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "GpsLastLocation";
    private Context mContext;
    private ListView lvUsers;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_list_map);
        mContext = this;
        lvUsers = (ListView) findViewById(R.id.lv_report);
        new LastLocationAsync().execute();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private class LastLocationAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(UserListMap.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            String[][] params = {{"loginname", CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "")},
                    {"username", CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "")}};
            for (String[] p : params) {
                PropertyInfo info = new PropertyInfo();
                info.setName(p[0]);
                info.setValue(p[1]);
                info.setType(String.class);
                request.addProperty(info);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE("http://"
                    + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME);
            try {
                transport.call(NAMESPACE + METHOD_NAME, envelope);
                return ((SoapPrimitive) envelope.getResponse()).toString();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if (s == null) {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<GPSReportPojo> list = new ArrayList<>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(s)));
                NodeList nodes = doc.getElementsByTagName("sharad");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    GPSReportPojo row = new GPSReportPojo();
                    row.setEmpCode(text(e, "Cardno"));
                    row.setEmployeeName(text(e, "empname"));
                    row.setIn1(text(e, "Time"));
                    row.setOut1(text(e, "Location"));
                    list.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list.isEmpty()) {
                Toasty.info(mContext, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
            }
            lvUsers.setAdapter(new GPSListAdapter(mContext, R.layout.list_row_userlocation, list));
        }

        private String text(Element row, String tag) {
            return CommonMethod.getCharacterDataFromElement((Element) row.getElementsByTagName(tag).item(0));
        }
    }
}
