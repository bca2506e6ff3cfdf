// Written for this project: the android.asmx call and XML parsing shared by the screens written for missing classes.
package com.TorleNex.realtime.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class AsmxCall {

    private AsmxCall() {
    }

    /**
     * Runs one web method in the background behind a ProgressDialog: execute(method, name, value, ...) sends the
     * signed-in loginname and username, then the pairs; done() gets the reply, or null when the call failed.
     */
    public abstract static class Task extends AsyncTask<String, String, Object> {
        private final Context context;
        private ProgressDialog pDialog;

        protected Task(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(String... methodAndParams) {
            try {
                return call(context, methodAndParams[0], Arrays.copyOfRange(methodAndParams, 1, methodAndParams.length));
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            pDialog.cancel();
            done(result);
        }

        protected abstract void done(Object result);
    }

    /** Calls one web method with the signed-in loginname and username, then the name/value pairs; returns its reply. */
    public static Object call(Context context, String method, String... namesAndValues) throws Exception {
        SoapObject request = new SoapObject("http://tempuri.org/", method);
        add(request, "loginname", CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, ""));
        add(request, "username", CommonMethod.getPrefsData(context, Constants.PREF_USER_NAME, ""));
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            add(request, namesAndValues[i], namesAndValues[i + 1]);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        String url = "http://" + CommonMethod.getPrefsData(context, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + method;
        new HttpTransportSE(url).call("http://tempuri.org/" + method, envelope);
        return envelope.getResponse();
    }

    private static void add(SoapObject request, String name, String value) {
        PropertyInfo info = new PropertyInfo();
        info.setName(name);
        info.setValue(value);
        info.setType(String.class);
        request.addProperty(info);
    }

    /** The rows of an XML reply, each as the text of these columns; null when the reply is not XML. */
    public static String[][] rows(Object reply, String rowTag, String... columns) {
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(reply.toString()))).getElementsByTagName(rowTag);
            String[][] rows = new String[nodes.getLength()][columns.length];
            for (int i = 0; i < rows.length; i++) {
                for (int c = 0; c < columns.length; c++) {
                    rows[i][c] = CommonMethod.getCharacterDataFromElement(
                            (Element) ((Element) nodes.item(i)).getElementsByTagName(columns[c]).item(0));
                }
            }
            return rows;
        } catch (Exception e) {
            Log.i("apiresult", String.valueOf(e));
            return null;
        }
    }
}
