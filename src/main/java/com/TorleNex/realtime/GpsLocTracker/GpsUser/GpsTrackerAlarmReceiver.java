/*
 * Each alarm broadcast starts LiveTrackingService. On Android 8.0 and later it uses
 * startForegroundService, because apps in the background may not start ordinary services there.
 * Any exception from starting the service is caught and logged rather than thrown.
 */
package com.TorleNex.realtime.GpsLocTracker.GpsUser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.TorleNex.realtime.GpsLocTracker.GpsEmpStatusReciver.LiveTrackingService;

public class GpsTrackerAlarmReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "GpsTrackerAlarmReceiver";
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The context is kept in a field only so the intents below can be built from it.
            this.mContext = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.i(getClass().getName(), "LiveTrackingService Trigger one... ");
                context.startForegroundService(new Intent(mContext, LiveTrackingService.class));
            }
            else {
                Log.i(getClass().getName(), "LiveTrackingService Trigger two... ");
                context.startService(new Intent(mContext, LiveTrackingService.class));
            }
        }
        catch (Exception e) {
            Log.i(getClass().getName(), "exceptionn trigger ....... "+e.toString());
            e.printStackTrace();
        }
    }
}
