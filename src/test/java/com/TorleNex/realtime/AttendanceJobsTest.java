/*
 * Drives the app's attendance screens end to end under Robolectric, with a fresh admin account
 * that setUp signs up for each test. Helpers add employees with stored photos through server calls
 * and fake the camera, GPS position, geocoded address and connectivity. runStartedServices stands
 * in for the system by running the services the app started. Each test walks the screens through
 * the Screens helpers. It then checks toasts, dialogs, rows queued in the app's local tables, and
 * today's punches that the server still lists as pending, read through pendingGpsPunches. The
 * running map lasts for one test, so a started service is reused until it stops itself.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.TorleNex.realtime.Splash.SplashActivity;
import com.TorleNex.realtime.dashboard.CrmActivity;
import com.TorleNex.realtime.dashboard.admin.AdminPunchAttendenceActivity;
import com.TorleNex.realtime.dashboard.admin.TeamServerFaceAttendanceActivity;
import com.TorleNex.realtime.dashboard.user.UserBoardActivity;
import com.TorleNex.realtime.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.TorleNex.realtime.utils.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Attendance jobs: manual and face punches by the admin, the employee's GPS punch, approval, tracking, CRM visit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendanceJobsTest.PlaceGeocoder.class)
public class AttendanceJobsTest {

    /**
     * The application Robolectric builds for the test; its connectivity and alarm services and its
     * shared preferences are what the tests reshape and inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private String id;
    /**
     * Keyed by service class, so a second start command reaches the same instance, as on a device,
     * until that instance stops itself.
     */
    private final Map<Class<?>, ServiceController<? extends android.app.Service>> running = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        startServer();
        // The id is passed as the account in every later call and sign-in, and the admin registers
        // under it as boss with password secret.
        id = unique("A");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
    }

    /** Adds an employee (who signs in with the code as user name and password) with this stored photo. */
    private void employee(String code, String name, Bitmap photo) throws Exception {
        // Both calls go through the admin's account id. The photo is sent in a second call as a
        // base64 JPEG so that face attendance has a stored picture to compare a camera picture
        // against.
        call(id, "Insert_Employee", "Empcode", code, "Employeename", name,
                "Cardno", "00000001", "ActiveGeo", "0", "allownotification", "0");
        call(id, "UpdateEmpPhoto", "EmpCode", code, "Photo", jpeg(photo));
    }

    /** The GPS punches of today waiting for approval on the server, as "EmpCode Address". */
    private List<String> pendingGpsPunches() throws Exception {
        // Today in yyyyMMdd form, the day format the Gps_Punchlist call is given here.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        // Property 1 of the answer is read as the returned table's data; when no punch is pending
        // it has no properties, which is why the count is checked before reading rows.
        SoapObject diffgram = (SoapObject) ((SoapObject) call(id, "Gps_Punchlist", "Entrydate", today)).getProperty(1);
        List<String> punches = new ArrayList<>();
        if (diffgram.getPropertyCount() > 0) {
            SoapObject rows = (SoapObject) diffgram.getProperty(0);
            for (int i = 0; i < rows.getPropertyCount(); i++) {
                SoapObject row = (SoapObject) rows.getProperty(i);
                // Property 2 of a row is read as the employee code and property 5 as the address,
                // trimmed, so each entry reads as the code, a space and the place.
                punches.add(row.getProperty(2) + " " + row.getProperty(5).toString().trim());
            }
        }
        return punches;
    }

    /**
     * Encodes at JPEG quality 100, then Base64 with the DEFAULT flag, which breaks the text into
     * lines; the result is the Photo value UpdateEmpPhoto receives.
     */
    private static String jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** A picture: the left half dark, the right half in the given colour. */
    private static Bitmap face(int colour) {
        // A 64 by 64 picture split at x = 32: columns 0 to 31 dark grey, 32 to 63 the colour.
        // face(WHITE) and face(BLUE) therefore share the left half, and the team test still
        // expects them not to match.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, x < 32 ? Color.DKGRAY : colour);
            }
        }
        return bitmap;
    }

    /** The camera answers the screen's last picture request with this picture. */
    private static void takePicture(Activity screen, Bitmap picture) {
        // Pops the latest activity-for-result request, so each call answers one camera launch. It
        // must be an image capture, and the answer carries the bitmap under "data".
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Lets the screen finish handling the picture before the caller checks toasts or dialogs.
        idle();
    }

    /** The device's GPS reports this place, and the geocoder names it. */
    private void location(double latitude, double longitude, String place) {
        Screens.location(latitude, longitude);
        // The coordinates go to Screens, while the name goes to the shadow geocoder's static
        // field, which every later reverse lookup returns.
        PlaceGeocoder.place = place;
    }

    /** The system's geocoder, which names every place with the test's address. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static so the test can set it without a handle on the shadow instance Robolectric
         * creates.
         */
        static String place = "";

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available, so code that checks isPresent first goes on to ask
            // for an address.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, place);
            return Collections.singletonList(address);
        }
    }

    private void online(NetworkInfo network) {
        // Passing null makes the device appear offline; the GPS test saves the active NetworkInfo
        // first and restores it the same way.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** Runs the services the app started, as the system would: one instance each, created again once it has stopped. */
    private void runStartedServices() throws Exception {
        // Drains the started-service queue; a service started while another one handles its
        // command is picked up by the same loop.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // The class is loaded from the intent's component name; asSubclass throws if it is not
            // a Service.
            Class<? extends android.app.Service> type =
                    Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class);
            ServiceController<? extends android.app.Service> service = running.get(type);
            // A new controller is built on the first start, or after the last instance called
            // stopSelf, so onCreate runs again as it would when the system recreates the service.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(type, i).create();
                running.put(type, service);
            }
            // Each command goes out with flags 0 and startId 1, and idle lets its work finish
            // before the next intent.
            service.withIntent(i).startCommand(0, 1);
            idle();
        }
    }

    private int queued(String table) {
        // Opens the app's own database through DatabaseHandler, so rows the app queued while
        // offline are counted here; the table name is concatenated into the query.
        Cursor cursor = new DatabaseHandler(app).getReadableDatabase().rawQuery("select * from " + table, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void adminPunchesInAndOutForAnEmployeeAndAPunchWithoutTimeIsRefused() throws Exception {
        employee("E1", "Asha", face(Color.WHITE));
        Activity board = signIn(id, "boss", "secret");
        click(root(board), R.id.btn_manual_punch);
        Activity punch = next(board);
        assertTrue(punch instanceof AdminPunchAttendenceActivity);
        // The employee spinner is filled from the server, and its first item joins code and name
        // with a colon.
        assertEquals("E1:Asha", ((Spinner) punch.findViewById(R.id.spinneremployee)).getSelectedItem());

        // With neither time entered, the insert is refused with a toast.
        click(root(punch), R.id.btn_insert);
        assertEquals("Please Enter InTime & Out Time !", ShadowToast.getTextOfLatestToast());

        pickTime(punch, R.id.et_intime, 9, 5);
        // The picked time is written without zero padding, so 9:05 shows as 9:5.
        assertEquals("9:5", text(root(punch), R.id.et_intime));
        network(false);
        click(root(punch), R.id.btn_insert);
        assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        // The failed offline insert leaves the entered time in place, so the retry after
        // network(true) needs no new entry.
        assertEquals("9:5", text(root(punch), R.id.et_intime));
        network(true);
        click(root(punch), R.id.btn_insert);
        assertEquals("Inserted Punch", ShadowToast.getTextOfLatestToast());

        // Confirms the date dialog's preselected date, then gives an out time, making a second
        // punch for the same employee.
        click(root(punch), R.id.et_chouse_calender);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickTime(punch, R.id.etoutime, 18, 30);
        click(root(punch), R.id.btn_insert);
        assertEquals("Inserted Punch", ShadowToast.getTextOfLatestToast());
        // the daily report that shows both punches is the reports area's
    }

    @Test
    public void adminMarksTeamFaceAttendanceAndAnotherFaceIsRefused() throws Exception {
        employee("E1", "Asha", face(Color.WHITE));
        employee("E2", "Ravi", face(Color.BLUE));
        location(12.9716, 77.5946, "1 MG Road");
        Activity board = signIn(id, "boss", "secret");
        click(root(board), R.id.btn_team_face_attendance);
        Activity team = next(board);
        assertTrue(team instanceof TeamServerFaceAttendanceActivity);
        // The shadow geocoder's place appears as the screen's current address.
        assertEquals("Current Address : 1 MG Road", text(root(team), R.id.tvCurrentLocation));
        RecyclerView list = team.findViewById(R.id.emp_list_recyclerview);
        assertEquals("Asha Emp Code : E1", texts(list.getChildAt(0)).trim());

        // Tapping a row asks for a picture. One like the stored white face gives Attendance
        // Marked, and one with a blue right half gives Face Not Matched; both dialogs name E1 and
        // the place.
        list.getChildAt(0).performClick();
        takePicture(team, face(Color.WHITE));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Attendance Marked Emp Code : E1 Location : 1 MG Road Okay",
                texts(dialog.getWindow().getDecorView()).trim());
        dialog.findViewById(R.id.btnOkay).performClick();

        list.getChildAt(0).performClick();
        takePicture(team, face(Color.BLUE));
        assertEquals("Face Not Matched Emp Code : E1 Location : 1 MG Road Okay",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).trim());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();

        // Offline, even a matching picture only gives an error toast.
        network(false);
        list.getChildAt(0).performClick();
        takePicture(team, face(Color.WHITE));
        assertEquals("Some error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
        // the place is kept with the punch; the reports that show it are the reports area's
    }

    @Test
    public void employeeGpsPunchWaitsOfflineAndIsSentOnTheNextStart() throws Exception {
        employee("E1", "Asha", face(Color.WHITE));
        location(12.9716, 77.5946, "1 MG Road");
        Activity board = signIn(id, "E1", "E1");
        assertTrue(board instanceof UserBoardActivity);
        // Saved so online() can bring back the same active network after it has been set to none.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();

        // With no network, one plain mark and two photo marks are made. After the started services
        // run, the test expects one row in mark_attendance, two in local_attendance and nothing on
        // the server.
        online(null);
        click(root(board), R.id.btn_mark_attendance);
        for (int i = 0; i < 2; i++) {
            click(root(board), R.id.btn_mark_attendance_with_photo);
            takePicture(board, face(Color.WHITE));
        }
        latestStarted(board); // the camera requests, answered above
        runStartedServices();
        assertEquals(1, queued("mark_attendance"));
        assertEquals(2, queued("local_attendance"));
        assertEquals(Collections.emptyList(), pendingGpsPunches());

        online(network);
        // Restarting from the splash screen while online empties local_attendance by the time the
        // board opens. The services it starts then empty mark_attendance, so three punches reach
        // the server.
        Activity again = next(start(SplashActivity.class));
        assertTrue(again instanceof UserBoardActivity);
        assertEquals(0, queued("local_attendance"));
        runStartedServices();
        assertEquals("Attendance Mark Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, queued("mark_attendance"));
        assertEquals(Collections.nCopies(3, "E1 1 MG Road"), pendingGpsPunches());

        // Online, a photo mark goes straight to the server. The toast carries the address and
        // coordinates, nothing is queued, and the pending count becomes four.
        click(root(again), R.id.btn_mark_attendance_with_photo);
        takePicture(again, face(Color.WHITE));
        assertEquals("Attendance Mark With \n Your Location :1 MG Road;\nLat :12.9716\nLong :77.5946",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, queued("local_attendance"));
        assertEquals(Collections.nCopies(4, "E1 1 MG Road"), pendingGpsPunches());

        // the admin, signing in on their own phone, finds the four punches in the day's GPS report
        latestStarted(again); // the camera request, answered above
        // Clearing the app's preferences stands for a different phone, so the next sign-in is the
        // admin's own.
        app.getSharedPreferences("realtime_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        Activity admin = signIn(id, "boss", "secret");
        click(root(admin), R.id.btn_reports);
        Activity reports = next(admin);
        click(root(reports), R.id.btn_gps_report);
        Activity gps = next(reports);
        // The report's date field takes d/M/yyyy without padding, unlike the yyyyMMdd form sent to
        // the server.
        type(root(gps), R.id.gpsdate, new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH).format(new Date()));
        click(root(gps), R.id.btn_gpsReport);
        List<String> rows = rows(gps, R.id.lv_report);
        assertEquals(4, ((RecyclerView) gps.findViewById(R.id.lv_report)).getAdapter().getItemCount());
        // Each report row starts with code and name and ends with the address; the row text
        // doubles as the failure message.
        assertTrue(rows.get(0), rows.get(0).startsWith("E1 Asha") && rows.get(0).endsWith("1 MG Road"));
    }

    @Test
    public void adminApprovesOneGpsPunchFoundBySearchAndRejectsAnother() throws Exception {
        employee("E1", "Asha", face(Color.WHITE));
        employee("E2", "Deepa", face(Color.BLACK));
        // The punches are made straight through MarkGpsAttendance, with each employee's code as
        // both user name and password, so they wait for approval without any screen.
        String now = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH).format(new Date());
        for (String code : new String[]{"E1", "E2"}) {
            call(id, "MarkGpsAttendance", "username", code, "pwd", code, "date", now, "lan", "12.9", "log", "77.5",
                    "Address", code.equals("E1") ? "1 MG Road" : "2 Park Street", "imei", "");
        }
        signIn(id, "boss", "secret");
        Activity approval = start(ApprovedGPSPunch.class);
        ListView list = approval.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        // The search matches "deep" against the name regardless of case, leaving only E2's row.
        type(root(approval), R.id.search, "deep");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Deepa ( E2 ) ", text(list.getChildAt(0), R.id.employee_code));

        // Approving removes that punch from the list, so the one row left is E1's.
        click(list.getChildAt(0), R.id.btn_leaveReport);
        assertEquals("GPS Punch Approved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1 MG Road", text(list.getChildAt(0), R.id.location));
        network(false);
        click(list.getChildAt(0), R.id.delete);
        assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        network(true);
        click(root(approval), R.id.btn_leave_unapproved); // rejects the row the failed tap selected
        assertEquals("GPS Punch Rejected", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        // Advances the main looper by three seconds so that delayed dismissals run; every dialog
        // the screen showed must be closed afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        // Approved and rejected punches are no longer pending on the server.
        assertEquals(Collections.emptyList(), pendingGpsPunches());
    }

    @Test
    public void employeeTurnsTrackingOnAndEachAlarmSendsTheLocationUntilTurnedOff() throws Exception {
        employee("E1", "Asha", face(Color.WHITE));
        location(12.9716, 77.5946, "1 MG Road");
        Activity board = signIn(id, "E1", "E1");
        runStartedServices();
        click(root(board), R.id.btn_gps_tracker);
        Activity tracker = next(board);
        assertTrue(tracker instanceof GpsTrackerActivity);
        // Choosing i45, closing the tracker and opening it again checks that the choice was stored
        // and restored.
        click(root(tracker), R.id.i45);
        tracker.finish();
        click(root(board), R.id.btn_gps_tracker);
        tracker = next(board);
        assertTrue(((RadioButton) tracker.findViewById(R.id.i45)).isChecked());
        click(root(tracker), R.id.trackingButton);
        assertEquals("Tracking is On", text(root(tracker), R.id.trackingButton));
        assertNotEquals("Gps Tracker unable to Update Status", ShadowToast.getTextOfLatestToast());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Turning tracking on schedules exactly one repeating alarm; 30 × 60 × 1000 = 1,800,000
        // ms, half an hour.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(30 * 60 * 1000L, alarm.interval);
        for (int i = 1; i <= 2; i++) {
            // Sending the alarm's PendingIntent by hand stands for each half hour. The services it
            // starts send one location each, so the pending count goes 1 and then 2.
            alarm.operation.send();
            idle();
            runStartedServices();
            assertEquals(i, pendingGpsPunches().size());
        }

        click(root(tracker), R.id.trackingButton);
        assertEquals("Tracking is Off", text(root(tracker), R.id.trackingButton));
        // Turning tracking off cancels the alarm, leaving none scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertNotEquals("Gps Tracker unable to Update Status", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void employeeSubmitsACrmVisitOnlyWithFourPicturesAndASignature() throws Exception {
        employee("E1", "Asha", face(Color.WHITE));
        Activity board = signIn(id, "E1", "E1");
        click(root(board), R.id.btn_crm);
        Activity crm = next(board);
        assertTrue(crm instanceof CrmActivity);

        int[] pictures = {R.id.iv_crm1, R.id.iv_crm2, R.id.iv_crm3, R.id.iv_crm4};
        String[] missing = {"first", "second", "third", "fourth"};
        for (int i = 0; i < 4; i++) {
            // Each submit names the first picture still missing, in order; taking picture i moves
            // the complaint on to the next one.
            click(root(crm), R.id.btn_submit);
            assertEquals("Please click " + missing[i] + " picture.. !", ShadowToast.getTextOfLatestToast());
            click(root(crm), pictures[i]);
            takePicture(crm, face(Color.GREEN));
        }
        click(root(crm), R.id.btn_submit);
        assertEquals("Please input signature.. !", ShadowToast.getTextOfLatestToast());

        click(root(crm), R.id.getSign);
        Intent signRequest = shadowOf(crm).getNextStartedActivityForResult().intent;
        // The signature pad is opened from the captured request's intent, and the stroke drawn on
        // the pad's first child is a press at (10,10) moving to (60,40).
        Activity pad = open(signRequest);
        View drawing = ((ViewGroup) pad.findViewById(R.id.signature_pad)).getChildAt(0);
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        click(root(pad), R.id.btn_save_signature);
        // Saving finishes the pad with result code 1, and that code and intent are handed back to
        // the CRM screen as its result.
        assertEquals(1, shadowOf(pad).getResultCode());
        shadowOf(crm).receiveResult(signRequest, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        // With all four pictures and a signature present, submit must show no new toast, so the
        // toast count is compared instead of the text.
        int toasts = ShadowToast.shownToastCount();
        click(root(crm), R.id.btn_submit);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
