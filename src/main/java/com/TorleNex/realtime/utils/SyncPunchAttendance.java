/*
 * Uploads punch records queued in the local_attendance table to a photo-carrying GPS attendance
 * SOAP operation, starting as soon as an instance is constructed. When online, checkTableData
 * copies each row into the parameters of its own SyncLocalAttendance task. The task picks the
 * operation and URL from the row's stored domain and sends the record. On a non-empty response it
 * deletes that row by id and shows a toast built from a slice of the response text. Rows whose
 * call fails stay queued until the next construction, and the endpoint fields on the outer
 * instance are rewritten by each task before its call.
 */
package com.TorleNex.realtime.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SyncPunchAttendance {
    private String NAMESPACE = "http://tempuri.org/";
    private String SOAP_ACTION = "";
    private String USER_LOGIN_METHOD_NAME = "";
    private String URL;
    private boolean found;
    private String results, loginUser, domainName, userImage, username, date, imeinumber, latitude, longitude, Address, remarkValue;
    Context mContext;
    int id, deleted;
    String gLat, gLng, gAddress;
    Handler handler;
    Cursor cursor;
    SQLiteDatabase db;
    String gUid, gPass, gDate, flag;
    String[] whereArgs;
    String imeino;
    private static final String TAG = "SyncPunchAttendance";

    /**
     * Sync runs from the constructor itself, so the instance must be created on a thread with a
     * Looper, normally the main thread, because the code shows toasts and calls AsyncTask.execute.
     */
    public SyncPunchAttendance(Context mContext) {
        this.mContext = mContext;
        checkTableData();
    }

    /**
     * When offline, nothing is read or queued. Column 0 becomes the first task parameter and later
     * the delete key, columns 1 to 5 and 7 to 10 supply the rest, and column 6 is not read.
     */
    private void checkTableData() {
        if (CommonMethod.isOnline(mContext)) {
            DatabaseHandler controller = new DatabaseHandler(mContext);
            SQLiteDatabase db = controller.getReadableDatabase();
            cursor = db.rawQuery("select * from local_attendance", null);
            if (cursor.getCount() > 0) {

                Toasty.normal(mContext, "Sync mark attendance please wait ...", Toast.LENGTH_SHORT).show();
                handler = new Handler();
                while (cursor.moveToNext()) {
                    id = cursor.getInt(0);
                    domainName = cursor.getString(1);
                    loginUser = cursor.getString(2);
                    username = cursor.getString(3);
                    date = cursor.getString(4);
                    imeinumber = cursor.getString(5);
                    latitude = cursor.getString(7);
                    longitude = cursor.getString(8);
                    Address = cursor.getString(9);
                    userImage = cursor.getString(10);
                    Log.e(TAG, "checkTableData: " + id);
                    Log.e(TAG, "checkTableData: " + domainName);
                    Log.e(TAG, "checkTableData: " + loginUser);
                    Log.e(TAG, "checkTableData: " + username);
                    Log.e(TAG, "checkTableData: " + date);
                    Log.e(TAG, "checkTableData: " + imeinumber);
                    Log.e(TAG, "checkTableData: " + latitude);
                    Log.e(TAG, "checkTableData: " + longitude);
                    Log.e(TAG, "checkTableData: " + Address);
                    Log.e(TAG, "checkTableData: " + userImage);
                    // This argument order must match the params indices 0 to 9 in doInBackground;
                    // inserting a value here shifts every later field.
                    new SyncLocalAttendance().execute(String.valueOf(id), domainName, loginUser, username, date, imeinumber, latitude, longitude, Address, userImage);
                }
            }
            cursor.close();
        }
    }

    /**
     * Each instance keeps one row's values in its own fields, which shadow the outer fields of the
     * same names, so queued tasks do not see each other's rows.
     */
    private class SyncLocalAttendance extends AsyncTask<String, String, String> {
        private String results, flag, domainName, loginUser, username, date, imeinumber, latitude, longitude, Address, userImage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // a failed call must not report the previous record's result
                results = null;
                flag = params[0];
                domainName = params[1];
                loginUser = params[2];
                username = params[3];
                date = params[4];
                imeinumber = params[5];
                latitude = params[6];
                longitude = params[7];
                Address = params[8];
                userImage = params[9];
                // The domain decides the operation and, further down, whether three remark
                // properties are added. The comparison ignores case, and any other domain uses
                // MarkGpsAttendancewithPhoto.
                if (domainName.equalsIgnoreCase("attendance-server.example:93")){
                    URL = "http://" + domainName + "/android.asmx?op=MarkGpsAttendancewithPhotonew";
                    SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhotonew";
                    USER_LOGIN_METHOD_NAME = "MarkGpsAttendancewithPhotonew";
                }else {
                    URL = "http://" + domainName + "/android.asmx?op=MarkGpsAttendancewithPhoto";
                    SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
                    USER_LOGIN_METHOD_NAME = "MarkGpsAttendancewithPhoto";
                }
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo loginnamepro = new PropertyInfo();
                loginnamepro.setName("loginname");
                loginnamepro.setValue(loginUser);
                loginnamepro.setType(String.class);
                request.addProperty(loginnamepro);
                PropertyInfo usernamept = new PropertyInfo();
                usernamept.setName("username");
                usernamept.setValue(username);
                usernamept.setType(String.class);
                request.addProperty(usernamept);
                PropertyInfo passpt = new PropertyInfo();
                passpt.setName("pwd");
                // The username value is also sent as pwd.
                passpt.setValue(username);
                passpt.setType(String.class);
                request.addProperty(passpt);
                PropertyInfo latpt = new PropertyInfo();
                latpt.setName("lan");
                latpt.setValue(latitude);
                latpt.setType(String.class);
                request.addProperty(latpt);
                PropertyInfo logpt = new PropertyInfo();
                logpt.setName("log");
                logpt.setValue(longitude);
                logpt.setType(String.class);
                request.addProperty(logpt);
                PropertyInfo prop_gs = new PropertyInfo();
                prop_gs.setName("Photo");
                prop_gs.setValue(userImage);
                prop_gs.setType(String.class);
                request.addProperty(prop_gs);
                PropertyInfo imeipt = new PropertyInfo();
                imeipt.setName("Imei");
                imeipt.setValue(imeinumber);
                imeipt.setType(String.class);
                request.addProperty(imeipt);
                PropertyInfo addpt = new PropertyInfo();
                // The address is sent in temp1, and the date is sent in temp2, which is added
                // last, after the optional remarks.
                addpt.setName("temp1");
                addpt.setValue(Address);
                addpt.setType(String.class);
                request.addProperty(addpt);
                Log.e(TAG, "doInBackground: "+Address );
                // This block runs only for the matching domain: remark1 takes remarkValue, and
                // remark2 and remark3 are sent as empty strings.
                if (domainName.equalsIgnoreCase("attendance-server.example:93")) {

                    PropertyInfo prop_remark1 = new PropertyInfo();
                    prop_remark1.setName("remark1");
                    prop_remark1.setValue(remarkValue);
                    prop_remark1.setType(String.class);
                    request.addProperty(prop_remark1);

                    PropertyInfo prop_remark2 = new PropertyInfo();
                    prop_remark2.setName("remark2");
                    prop_remark2.setValue("");
                    prop_remark2.setType(String.class);
                    request.addProperty(prop_remark2);

                    PropertyInfo prop_remark3 = new PropertyInfo();
                    prop_remark3.setName("remark3");
                    prop_remark3.setValue("");
                    prop_remark3.setType(String.class);
                    request.addProperty(prop_remark3);
                }
                PropertyInfo prop_gate = new PropertyInfo();
                prop_gate.setName("temp2");
                prop_gate.setValue(date);
                prop_gate.setType(String.class);
                request.addProperty(prop_gate);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // URL, SOAP_ACTION and the method name are outer-instance fields set above. With
                // the default serial executor, one task's call finishes before the next task
                // rewrites them.
                HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
                httpTransportSE.debug = true;
                httpTransportSE.call(SOAP_ACTION, envelope);
                // A response that is not a SoapObject throws here and is caught below, which
                // leaves results null.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("results" + e);
            }

            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                System.out.println("results" + s);
                // This reads the task's own results field, which holds the same value as s. A null
                // value means the call failed, and the row stays queued.
                if (results != null) {
                    if (!results.equalsIgnoreCase("")) {
                        // flag is String.valueOf of the row id and is never empty, so a non-empty
                        // response always deletes the row.
                        if (!flag.equals("")) {
                            db = new DatabaseHandler(mContext).getWritableDatabase();
                            whereArgs = new String[]{flag};
                            deleted = db.delete("local_attendance", "id=?", whereArgs);
                        }
                    } else {
                        Toast.makeText(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                    }
                }

                // Drops the first 15 and last 2 characters of the response text; for example, a
                // 40-character s keeps indices 15 to 37, which is 23 characters. A null s, or one
                // shorter than 17 characters, throws and leads to the generic error toast, and
                // this happens after any delete above.
                String results_mark = s.substring(15, s.length()-2);
                if (found) {
                    Toasty.warning(mContext, "Attendance Mark With Fake GPS : \n Your Location :" + results_mark + "\nLat :" + latitude + "\nLong :" + longitude, Toast.LENGTH_LONG).show();
                } else {
                    Toasty.success(mContext, "Attendance Mark With \n Your Location :" + results_mark + "\nLat :" + latitude + "\nLong :" + longitude, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This path also covers a failed upload, so the row that failed shows this toast
                // and stays queued.
                Toasty.error(mContext, "Something went wrong. Please try Again." , Toast.LENGTH_LONG).show();

            }
        }
    }

}
