// Written for the missing SalaryReportActivity: picks the month as MonthlyReportActivity does and lists the month's
// salary sheet per employee (MonthlySalary).
package com.TorleNex.realtime.dashboard.admin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.adapter.SalaryListAdapter;
import com.TorleNex.realtime.data.SalaryReportPojo;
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

public class SalaryReportActivity extends MonthlyReportActivity {

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "MonthlySalary";
    private ListView lvReport;
    private ProgressDialog pDialog;

    @Override
    int layout() {
        return R.layout.activity_salary_report;
    }

    @Override
    void getViewID() {
        super.getViewID();
        lvReport = (ListView) findViewById(R.id.lv_report);
    }

    public void showSalaryReport(View view) {
        if (CommonMethod.isOnline(mContext)) {
            CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
            new SalaryReportAsync().execute();
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    private class SalaryReportAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SalaryReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            String[][] params = {{"loginname", CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "")},
                    {"username", CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "")},
                    {"Date1", CommonMethod.getPrefsData(mContext, "date_Daily", "")}};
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
            ArrayList<SalaryReportPojo> list = new ArrayList<>();
            try {
                InputSource is = new InputSource(new StringReader(s));
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                NodeList nodes = doc.getElementsByTagName("sharad");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    SalaryReportPojo row = new SalaryReportPojo();
                    row.setEmpCode(text(e, "EmpCode"));
                    row.setEmployeeName(text(e, "EmployeeName"));
                    row.setIn1(text(e, "In1"));
                    row.setOut1(text(e, "Out1"));
                    row.setStatus(text(e, "Status"));
                    row.setHoursWorks(text(e, "HoursWorks"));
                    list.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list.isEmpty()) {
                Toasty.info(mContext, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
            }
            lvReport.setAdapter(new SalaryListAdapter(mContext, R.layout.list_row_salary, list));
        }

        private String text(Element row, String tag) {
            return CommonMethod.getCharacterDataFromElement((Element) row.getElementsByTagName(tag).item(0));
        }
    }
}
