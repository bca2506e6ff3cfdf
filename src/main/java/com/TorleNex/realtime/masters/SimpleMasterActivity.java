// Base of the missing company, department, shift, holiday, leave and machine masters that MasterActivity opens.
package com.TorleNex.realtime.masters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DesignationMasterActivity's pattern: the fields of one row, Save (btn_save_master) and the list below
 * (master_list), on one list and one insert method. The insert's parameters are named as the list's columns.
 */
public class SimpleMasterActivity extends Activity implements View.OnClickListener {

    private static final String NAMESPACE = "http://tempuri.org/";
    private final int layout;
    private final String listMethod;
    private final String insertMethod;
    private final String[] columns;
    private final int[] fields;
    private ProgressDialog pDialog;
    private ListView lvMaster;

    SimpleMasterActivity(int layout, String listMethod, String insertMethod, String[] columns, int[] fields) {
        this.layout = layout;
        this.listMethod = listMethod;
        this.insertMethod = insertMethod;
        this.columns = columns;
        this.fields = fields;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        findViewById(R.id.btn_save_master).setOnClickListener(this);
        lvMaster = findViewById(R.id.master_list);
        if (CommonMethod.isOnline(this)) {
            new MasterTask(listMethod).execute();
        } else {
            Toasty.info(this, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            View field = findViewById(fields[i]);
            values[i] = field instanceof Spinner ? ((Spinner) field).getSelectedItem().toString()
                    : ((TextView) field).getText().toString().trim();
            if (values[i].length() == 0) {
                Toasty.info(getApplicationContext(), "Please Enter " + ((TextView) field).getHint() + " !", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (CommonMethod.isOnline(this)) {
            new MasterTask(insertMethod).execute(values);
        }
    }

    /** The list's adapter: each row's columns as one line of text. */
    ListAdapter adapter(NodeList rows) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < rows.getLength(); i++) {
            items.add(TextUtils.join("  ", values((Element) rows.item(i))));
        }
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
    }

    String[] values(Element row) {
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = CommonMethod.getCharacterDataFromElement((Element) row.getElementsByTagName(columns[i]).item(0));
        }
        return values;
    }

    /** Runs the list method (no values) or the insert method (one value a column) and shows its reply. */
    private class MasterTask extends AsyncTask<String, String, Object> {
        private final String method;

        MasterTask(String method) {
            this.method = method;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SimpleMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(String... values) {
            try {
                SoapObject request = new SoapObject(NAMESPACE, method);
                addProperty(request, "loginname", CommonMethod.getPrefsData(SimpleMasterActivity.this, Constants.PREF_LOGIN_NAME, ""));
                addProperty(request, "username", CommonMethod.getPrefsData(SimpleMasterActivity.this, Constants.PREF_USER_NAME, ""));
                for (int i = 0; i < values.length; i++) {
                    addProperty(request, columns[i], values[i]);
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                String url = "http://" + CommonMethod.getPrefsData(SimpleMasterActivity.this, Constants.PREF_USER_IP, "")
                        + "/android.asmx?op=" + method;
                new HttpTransportSE(url).call(NAMESPACE + method, envelope);
                return envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object response) {
            pDialog.dismiss();
            if (response == null) {
                Toasty.error(getApplicationContext(), "Some error occured!! Please try again.", Toast.LENGTH_LONG).show();
            } else if (method.equals(insertMethod)) {
                Toasty.success(getApplicationContext(), ((SoapObject) response).getProperty(0).toString().trim(), Toast.LENGTH_LONG).show();
                for (int field : fields) {
                    if (!(findViewById(field) instanceof Spinner)) {
                        ((TextView) findViewById(field)).setText("");
                    }
                }
                new MasterTask(listMethod).execute();
            } else {
                try {
                    InputSource source = new InputSource(new StringReader(response.toString()));
                    NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getElementsByTagName("sharad");
                    if (rows.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        lvMaster.setAdapter(adapter(rows));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void addProperty(SoapObject request, String name, String value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        property.setType(String.class);
        request.addProperty(property);
    }
}
