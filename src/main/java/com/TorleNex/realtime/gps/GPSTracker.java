// Written for the missing gps.GPSTracker: the device's last known location from the LocationManager.
package com.TorleNex.realtime.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads a location once, in the constructor, and never refreshes it, so every later getter call
 * returns that same snapshot.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation;
    /**
     * Null when no enabled provider had a last known fix or permission was refused; the getters
     * then report 0.0.
     */
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried before the network provider, so a GPS fix wins; the network fix is read
            // only when GPS was off or had none.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                }
            }
        } catch (SecurityException noPermission) {
            // Without location permission getLastKnownLocation throws, and the tracker then
            // reports it cannot get a location even if a provider was found enabled.
            canGetLocation = false;
        }
    }

    /** True when GPS or the network provider is on. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Returns 0.0 when no fix was read, which can happen while canGetLocation is true, because
        // an enabled provider may have no last known location.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /** Asks the user to turn location on in the settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS is settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
