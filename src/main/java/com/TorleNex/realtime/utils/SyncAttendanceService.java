/*
 * Uploads attendance records saved in the local mark_attendance table to a SOAP MarkGpsAttendance
 * operation, running as a foreground service. On each start command, if the device is online, it
 * reads every row and gives the row's values to a separate Loadlogindata task as string
 * parameters. Each task makes its call off the main thread and deletes the row whose id it was
 * given once a non-empty response arrives. Rows whose call fails stay in the table and are sent
 * again on a later start. stopSelf is requested as soon as the tasks are queued, before any of
 * them completes.
 */
package com.TorleNex.realtime.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.TorleNex.realtime.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SyncAttendanceService extends Service
{
    Handler handler;
    Context mContext;
    Cursor cursor;
    int id;
    String flag;
    /**
     * These fields are overwritten for every cursor row and hold only the last row after the loop.
     * Each task works from its own copies passed as parameters, so the loop moving on does not
     * change an upload that is already queued.
     */
    String  gUid,gPass,gDate,gAddress,gLat,gLng,imeino;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendance";
    private final String USER_LOGIN_METHOD_NAME = "MarkGpsAttendance";
    private ProgressDialog pDialog;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The test is strictly greater than O, so API 26 itself takes the else branch and starts
        // with an empty Notification under id 1. API 27 and later build a channel-backed
        // notification under id 2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
    }

    /**
     * The channel is registered before the builder refers to its id. If anything here throws, the
     * exception is only printed and startForeground is not reached.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        try {
            NotificationManager notificationManager = null;
            String NOTIFICATION_CHANNEL_ID = "emp_tracking";
            String channelName = "Realtime Attendance";
            NotificationChannel chan = null;
            chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            Color.argb(255, 228, 14, 18);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);


            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.newnotificationicon)
                    .setContentTitle("Welcome to Realtime Attendance App")
                    .setPriority(NotificationManager.IMPORTANCE_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(2, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When offline it does nothing: no query, no tasks and no stopSelf. When online, column 0 (the
     * row id) becomes the first task parameter, which the task later uses as the delete key, and
     * columns 1, 3, 4, 6, 7 and 8 fill the rest.
     */
    private void checkTableData()
    {
        if (CommonMethod.isOnline(mContext)) {
            DatabaseHandler controller = new DatabaseHandler(mContext);
            SQLiteDatabase db = controller.getReadableDatabase();
            cursor = db.rawQuery("select * from mark_attendance", null);

            if (cursor.getCount() > 0) {
                Toast.makeText(mContext, "Sync attendance ...", Toast.LENGTH_SHORT).show();
                handler = new Handler();
                while (cursor.moveToNext()) {
                    id = cursor.getInt(0);
                    gUid = cursor.getString(1);
                    // The username value from column 1 is also sent as the pwd value.
                    gPass = gUid;
                    gDate = cursor.getString(3);
                    imeino = cursor.getString(4);
                    flag = cursor.getString(5);
                    gLat = cursor.getString(6);
                    gLng = cursor.getString(7);
                    gAddress = cursor.getString(8);
                    Log.i(getClass().getName(), "user id   sd" + gUid);
                    // The argument order must match the param indices read in doInBackground. With
                    // the default serial executor, the uploads run one after another in row order.
                    new Loadlogindata().execute(String.valueOf(id), gUid, gPass, gDate, imeino, gLat, gLng, gAddress);
                }
            }
            // Closing the cursor here is possible because every row was already copied into task
            // parameters. The queued tasks still use mContext in their callbacks after stopSelf.
            cursor.close();
            stopSelf();
        }
    }
    /**
     * Each instance keeps one row's values in its own fields, which shadow the service fields of
     * the same names. onPostExecute checks the response field, not the returned string.
     */
    private class Loadlogindata extends AsyncTask<String,String,String>
    {
        private String loginUser,results,flag,gUid,gPass,gDate,imeino,gLat,gLng,gAddress;
        private SoapObject response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                loginUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... param) {
            // param[0] is the local row id as text, for example "7". It is used only to delete
            // that row after a successful call.
            flag = param[0];
            gUid = param[1];
            gPass = param[2];
            gDate = param[3];
            imeino = param[4];
            gLat = param[5];
            gLng = param[6];
            gAddress = param[7];
            try {
                Log.i(getClass().getName(), "all data employee uid " + gUid);
                Log.i(getClass().getName(), "all data employee id " + gUid + "date " + gDate + "latitude " + gLat + "longitude " + gLng + "address " + gAddress);
                // Eight string properties are added in this order. Their names become the element
                // names of the request.
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo loginnamepro = new PropertyInfo();
                loginnamepro.setName("loginname");
                loginnamepro.setValue(loginUser);
                loginnamepro.setType(String.class);
                request.addProperty(loginnamepro);
                PropertyInfo usernamept = new PropertyInfo();
                usernamept.setName("username");
                usernamept.setValue(gUid);
                usernamept.setType(String.class);
                request.addProperty(usernamept);
                PropertyInfo passpt = new PropertyInfo();
                passpt.setName("pwd");
                passpt.setValue(gPass);
                passpt.setType(String.class);
                request.addProperty(passpt);
                PropertyInfo datept = new PropertyInfo();
                datept.setName("date");
                datept.setValue(gDate);
                datept.setType(String.class);
                request.addProperty(datept);
                PropertyInfo latpt = new PropertyInfo();
                latpt.setName("lan");
                latpt.setValue(gLat);
                latpt.setType(String.class);
                request.addProperty(latpt);
                PropertyInfo logpt = new PropertyInfo();
                logpt.setName("log");
                logpt.setValue(gLng);
                logpt.setType(String.class);
                request.addProperty(logpt);
                PropertyInfo addpt = new PropertyInfo();
                addpt.setName("Address");
                addpt.setValue(gAddress);
                addpt.setType(String.class);
                request.addProperty(addpt);
                PropertyInfo imeipt = new PropertyInfo();
                imeipt.setName("imei");
                imeipt.setValue(imeino);
                imeipt.setType(String.class);
                request.addProperty(imeipt);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                String strUrl = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=MarkGpsAttendance";
                HttpTransportSE httpTransportSE = new HttpTransportSE(strUrl);
                httpTransportSE.debug = true;
                httpTransportSE.call(SOAP_ACTION, envelope);
                // If the response is not a SoapObject, the cast throws a ClassCastException, which
                // the RuntimeException handler catches. Both response and results then stay null,
                // and onPostExecute leaves the row in place.
                response = (SoapObject) envelope.getResponse();
                results = response.toString();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (response != null) {
                    if (!response.toString().equalsIgnoreCase("")) {
                        // flag comes from String.valueOf of an int, which is never empty, so for
                        // rows queued by checkTableData the delete always runs.
                        if (!flag.equals("")) {
                            DatabaseHandler controller = new DatabaseHandler(mContext);
                            SQLiteDatabase db = controller.getWritableDatabase();
                            String[] whereArgs = new String[]{flag};
                            int deleted = db.delete("mark_attendance", "id=?", whereArgs);
                        }
                        // The row is already deleted at this point. If the response has no
                        // property 0, the exception goes to the catch below, and the record is
                        // gone with no toast shown.
                        String results =response.getProperty(0).toString();
                        Toast.makeText(mContext,results,Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        checkTableData();
        // START_STICKY lets the system recreate the service after it is killed, which calls
        // onStartCommand again and rescans the table.
        return START_STICKY;
    }

}
