/*
 * Home screen for a signed-in user: it shows the stored display name, starts the attendance sync
 * each time it is created, and records punches in two ways. A plain punch reads the device
 * location and hands it to LiveTrackingService.queueLocation. A photo punch launches the camera,
 * and onActivityResult pairs the returned picture with the location, the saved user details and
 * the current time in a local database row before building a SyncPunchAttendance. Both paths end
 * in showIfOffline, and the remaining public methods only open other screens.
 */
package com.TorleNex.realtime.dashboard.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.GpsLocTracker.GpsEmpStatusReciver.LiveTrackingService;
import com.TorleNex.realtime.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.TorleNex.realtime.R;
import com.TorleNex.realtime.dashboard.CrmActivity;
import com.TorleNex.realtime.dashboard.admin.AdminReportActivity;
import com.TorleNex.realtime.dashboard.admin.PushNotificationActivity;
import com.TorleNex.realtime.gps.GPSTracker;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;
import com.TorleNex.realtime.utils.DatabaseHandler;
import com.TorleNex.realtime.utils.SyncAttendanceService;
import com.TorleNex.realtime.utils.SyncPunchAttendance;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserBoardActivity extends Activity {

    /**
     * Request code for the camera launch; onActivityResult acts only on results that carry it, so
     * results for other requests pass through untouched.
     */
    private static final int PHOTO_PUNCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_board);
        ((TextView) findViewById(R.id.tv_display_name)).setText(
                CommonMethod.getPrefsData(this, Constants.PREF_DIsplayname, ""));
        // punches queued while offline go up on each start
        startService(new Intent(this, SyncAttendanceService.class));
        // The reference is not kept, so anything this object does starts from its constructor; the
        // same call follows each photo punch.
        new SyncPunchAttendance(this);
    }

    /**
     * Each public method taking a single View has the signature that a layout's android:onClick
     * attribute binds to.
     */
    public void openPushNotification(View v) {
        startActivity(new Intent(this, PushNotificationActivity.class));
    }

    /** Queues a punch at the current location in mark_attendance; SyncAttendanceService sends it when online. */
    public void markAttendance(View v) {
        GPSTracker gpsTracker = new GPSTracker(this);
        // Without a usable location the user gets the settings prompt, nothing is queued, and no
        // offline notice is shown.
        if (!gpsTracker.canGetLocation()) {
            gpsTracker.showSettingsAlert();
            return;
        }
        LiveTrackingService.queueLocation(this, gpsTracker.getLatitude(), gpsTracker.getLongitude(), "punch");
        // Runs after queueing, so the notice only tells the user the punch is waiting on the
        // device; an online device shows nothing here.
        showIfOffline();
    }

    /** Takes a picture, then queues a punch with it in local_attendance; SyncPunchAttendance sends it. */
    public void markAttendanceWithPhoto(View v) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO_PUNCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture comes back with a code other than RESULT_OK and is dropped here, so
        // no punch is stored without a photo.
        if (requestCode != PHOTO_PUNCH || resultCode != RESULT_OK) {
            return;
        }
        GPSTracker gpsTracker = new GPSTracker(this);
        // The location check runs after the picture is taken, so a missing location throws that
        // picture away.
        if (!gpsTracker.canGetLocation()) {
            gpsTracker.showSettingsAlert();
            return;
        }
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the "data"
        // extra, and that thumbnail is what gets compressed at JPEG quality 100.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, photo);
        // Read once so the stored coordinates and the address lookup use the same fix.
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        // Arguments in order: saved IP, login name, user name, local time as month/day/year with
        // 24-hour minutes, an empty field, the type "punch", both coordinates as decimal text, the
        // looked-up address and the photo; Base64.DEFAULT wraps the encoded text with line breaks.
        new DatabaseHandler(this).addLocalAttendance(CommonMethod.getPrefsData(this, Constants.PREF_USER_IP, ""),
                CommonMethod.getPrefsData(this, Constants.PREF_LOGIN_NAME, ""),
                CommonMethod.getPrefsData(this, Constants.PREF_USER_NAME, ""),
                new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH).format(System.currentTimeMillis()), "",
                "punch", String.valueOf(latitude), String.valueOf(longitude),
                LiveTrackingService.addressOf(this, latitude, longitude),
                Base64.encodeToString(photo.toByteArray(), Base64.DEFAULT));
        // Runs only after the row is written, so the new photo punch already exists when this
        // object is created.
        new SyncPunchAttendance(this);
        showIfOffline();
    }

    private void showIfOffline() {
        if (!CommonMethod.isOnline(this)) {
            Toasty.info(this, getString(R.string.attendance_saved_offline), Toast.LENGTH_LONG).show();
        }
    }

    public void openGpsTracker(View v) {
        startActivity(new Intent(this, GpsTrackerActivity.class));
    }

    public void openCrm(View v) {
        startActivity(new Intent(this, CrmActivity.class));
    }

    public void openAdminReport(View v) {
        startActivity(new Intent(this, AdminReportActivity.class));
    }
}
