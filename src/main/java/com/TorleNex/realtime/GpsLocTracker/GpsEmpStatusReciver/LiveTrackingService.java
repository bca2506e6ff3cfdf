// Written for the missing GpsEmpStatusReciver.LiveTrackingService: on each tracking alarm (set here for
// GpsTrackerActivity) it queues the current location in mark_attendance and starts SyncAttendanceService.
package com.TorleNex.realtime.GpsLocTracker.GpsEmpStatusReciver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.TorleNex.realtime.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.TorleNex.realtime.R;
import com.TorleNex.realtime.gps.GPSTracker;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;
import com.TorleNex.realtime.utils.DatabaseHandler;
import com.TorleNex.realtime.utils.SyncAttendanceService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Runs briefly on each alarm: it takes one location fix, queues it and stops itself, keeping no
 * state between runs.
 */
public class LiveTrackingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // GpsTrackerAlarmReceiver starts it with startForegroundService from Android O on
        startForeground(3, new NotificationCompat.Builder(this, "emp_tracking")
                .setSmallIcon(R.drawable.newnotificationicon)
                .setContentTitle("Live tracking")
                .build());
        // GPSTracker is asked for its location straight away; when it cannot give one, the run
        // ends without queuing anything.
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            queueLocation(this, gpsTracker.getLatitude(), gpsTracker.getLongitude(), "tracking");
        }
        // stopForeground(true) also removes the notification posted above.
        stopForeground(true);
        // stopSelf(startId) stops the service only if no later start request has arrived, so an
        // alarm that overlaps this run is not cut short.
        stopSelf(startId);
        // START_NOT_STICKY keeps the system from restarting the service after it is killed; the
        // next alarm starts it again.
        return START_NOT_STICKY;
    }

    /** Sets the repeating alarm that fires GpsTrackerAlarmReceiver every intervalInMinutes; 0 cancels it. */
    public static void setAlarm(Context context, int intervalInMinutes) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same explicit intent gives the same PendingIntent on every call,
        // so a new interval replaces the old alarm and cancel finds it.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                new Intent(context, GpsTrackerAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (intervalInMinutes > 0) {
            // The last multiply is by 1000L, so it is done in long arithmetic; for example, 15
            // minutes gives 900000 ms.
            long interval = intervalInMinutes * 60 * 1000L;
            // The first run comes one interval after this call, not at once.
            // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. From API 19 on,
            // repeating alarms are inexact and the system may shift them.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
                    interval, alarm);
        } else {
            alarmManager.cancel(alarm);
        }
    }

    /** Queues the signed-in employee's location with the time now in mark_attendance and starts its upload. */
    public static void queueLocation(Context context, double latitude, double longitude, String flag) {
        // An unset user name reads as an empty string, which is still stored.
        String user = CommonMethod.getPrefsData(context, Constants.PREF_USER_NAME, "");
        // Locale.ENGLISH keeps the digits and layout fixed whatever the device language; the
        // pattern puts the month before the day.
        String date = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH).format(System.currentTimeMillis());
        // The same user name fills the first two fields, and the empty fourth field and the flag
        // are stored as given.
        new DatabaseHandler(context).addMarkAttendance(user, user, date, "", flag, String.valueOf(latitude),
                String.valueOf(longitude), addressOf(context, latitude, longitude));
        // The row is written before the sync service is started, so the service can find it.
        context.startService(new Intent(context, SyncAttendanceService.class));
    }

    /** The first address line the device's Geocoder gives for the place, or "". */
    public static String addressOf(Context context, double latitude, double longitude) {
        try {
            // Asks for at most one result; the Geocoder lookup runs on the calling thread and
            // blocks it until it answers.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }
}
