/*
 * Robolectric tests that drive the access-control screens as a user would, clicking and typing
 * through shared helpers. Before each test, an account and a door controller are seeded on the
 * local server. Each next screen is reached through the activity started from the current one, and
 * list contents are read straight from adapters. Results are checked through toasts, field texts,
 * adapter rows and printed lines matched by lastPrinted with a regex. turnedWhileLoading also
 * reopens a screen with a held-back server answer and recreates it mid-load.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.TorleNex.realtime.dashboard.admin.SelectDataAccessReportActivity;
import com.TorleNex.realtime.dashboard_access_control.ActiveUsersList;
import com.TorleNex.realtime.dashboard_access_control.AdminAccessControl;
import com.TorleNex.realtime.dashboard_access_control.AssignValidity;
import com.TorleNex.realtime.dashboard_access_control.AssignValidityOfActiveUsers;
import com.TorleNex.realtime.dashboard_access_control.AssignValidityOfBlockedUsers;
import com.TorleNex.realtime.dashboard_access_control.BlockedUsers;
import com.TorleNex.realtime.dashboard_access_control.DayPassTimeZoneFragment;
import com.TorleNex.realtime.dashboard_access_control.OpenGateConnectDevice;
import com.TorleNex.realtime.dashboard_access_control.UploadTimezone;
import com.TorleNex.realtime.dashboard_access_control.UserValidity;
import com.TorleNex.realtime.dashboard_access_control.WeekPassTimeZoneFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Access-control jobs: user counts and lists, validity upload, block/unblock, zones, gate and access report. */
@RunWith(RobolectricTestRunner.class)
public class AccessJobsTest {

    /**
     * Id made by unique with prefix A. The account is signed up under it, and it is passed to
     * every call.
     */
    private String id;
    /**
     * Dashboard from the last sign-in, kept so reopen can start access control again without
     * signing in once more.
     */
    private Activity board;

    @Before
    public void setUp() throws Exception {
        // The server must be up before signUp and call use it.
        startServer();
        id = unique("A");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
        call(id, "Insert_Machine", "Machineno", "1", "MachineIp", "127.0.0.11", "DeviceType", "S04 Controler");
    }

    private void employees() throws Exception {
        // Two employees with cards 00001234 and 00005678. The counts of 2 and the row texts in the
        // tests come from these.
        call(id, "Insert_Employee", "Empcode", "E101", "Employeename", "Asha Rao", "Cardno", "00001234");
        call(id, "Insert_Employee", "Empcode", "E102", "Employeename", "Ravi Kumar", "Cardno", "00005678");
    }

    /** The admin signs in through the corporate-id tab and opens access control from the dashboard. */
    private Activity accessControl() {
        board = signIn(id, "boss", "secret");
        return reopen();
    }

    /** Opens access control again from the dashboard. */
    private Activity reopen() {
        Activity access = open(board, R.id.btn_access_control);
        // Fails early if the button leads to any other screen.
        assertTrue(access instanceof AdminAccessControl);
        return access;
    }

    private static Activity open(Activity from, int button) {
        click(root(from), button);
        return next(from);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The rows of the user list, each as its texts joined by spaces. */
    private static List<String> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recycle1);
        List<String> rows = new ArrayList<>();
        // A null adapter gives an empty list instead of failing, so a list not yet loaded reads as
        // zero rows.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            // Binds a fresh holder for each position instead of reading laid-out children, so rows
            // off screen count too. View type 0 is assumed for every row.
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(holder, i);
            rows.add(texts(holder.itemView).trim());
        }
        return rows;
    }

    private static List<String> lines(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        List<String> lines = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each line is the adapter item's toString, which is what the expected strings below
            // are compared with.
            lines.add(list.getAdapter().getItem(i).toString());
        }
        return lines;
    }

    /** Taps the first row of the user list, as laid out on screen. */
    private static Activity tapFirstUser(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recycle1);
        // A RecyclerView has no children until it is measured and laid out, so a 480x800 layout is
        // forced before child 0 is clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
        return next(list);
    }

    /** Picks the item at this position in the list dialog shown last. */
    private static void pick(int position) {
        // performItemClick with a null view still reaches the dialog's item listener with this
        // position.
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, position, position);
        idle();
    }

    /** Opens the screen again on a slow network and turns it while it loads; the turned screen once loaded. */
    private static Activity turnedWhileLoading(Activity screen) {
        // The latch holds the server's answer until countDown, so recreate runs while the loading
        // dialog is up.
        CountDownLatch slow = slowServer();
        // Builds a second instance from the same class and intent; the screen passed in stays as
        // it is.
        ActivityController<? extends Activity> turned = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        turned.recreate();
        slow.countDown();
        // Checked after recreate but before the answer is let through, so it is recreate alone
        // that must have closed the dialog.
        assertFalse("the loading dialog outlives its screen", loading.isShowing());
        idle();
        // Returns the new instance after loading, so callers can check that the data reached the
        // recreated screen.
        return turned.get();
    }

    /** Sets the date picker shown by this view. */
    private static void date(View root, int id, int year, int month, int day) {
        click(root, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based as in Calendar: 0 is January and 11 is December.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void accessControlShowsUserActiveAndBlockedCounts() throws Exception {
        employees();
        Activity access = accessControl();
        assertEquals("User validity(2)", text(root(access), R.id.userValidity));
        assertEquals("Active users(2)", text(root(access), R.id.activeUserList));
        assertEquals("Blocked users (0)", text(root(access), R.id.blockList));
        // Each turnedWhileLoading call builds a fresh screen, so these counts are read from
        // recreated screens, not from access.
        assertEquals("Active users(2)", text(root(turnedWhileLoading(access)), R.id.activeUserList));
        assertEquals(2, rows(turnedWhileLoading(open(access, R.id.activeUserList))).size());
    }

    @Test
    public void activeUserGetsValidityAndZonesUploadedAfterConnecting() throws Exception {
        employees();
        Activity access = accessControl();
        Activity list = open(access, R.id.activeUserList);
        assertTrue(list instanceof ActiveUsersList);
        // The lower-case query still finds the second employee, so filtering ignores case, and it
        // leaves one row.
        type(root(list), R.id.searchBox, "ravi");
        assertEquals(1, rows(list).size());
        Activity assign = tapFirstUser(list);
        assertTrue(assign instanceof AssignValidityOfActiveUsers);
        assertEquals("Ravi Kumar", text(root(assign), R.id.assignUserName));

        // Uploading before connecting is refused. The machine field already shows controller 1
        // preselected.
        click(root(assign), R.id.uploadBtn);
        assertEquals("Please connect machine first", toast());
        assertEquals("1", text(root(assign), R.id.machList));
        click(root(assign), R.id.connectTaskBtn);
        assertEquals("Connected", toast());
        // With 0-based months, this is 1 Jan 2025 to 31 Dec 2025.
        date(root(assign), R.id.startDateText, 2025, 0, 1);
        date(root(assign), R.id.endDateText, 2025, 11, 31);
        // Pick positions are 0-based and zone ids start at 1, so positions 2 and 4 appear as zones
        // 3 and 5 in the printed line.
        click(root(assign), R.id.weekZoneId);
        pick(2);
        click(root(assign), R.id.weekZoneId1);
        pick(4);
        click(root(assign), R.id.uploadBtn);
        assertEquals("Upload in device done", toast());
        // The third and fourth zones, never set, are sent as 0.
        assertEquals("01/01/2025 - 31/12/2025, zones 3 5 0 0, active 1",
                lastPrinted("Door controller 1 \\(127\\.0\\.0\\.11\\): user 00005678 valid (.*)"));
        assertEquals("S04 Controler", lastPrinted("Door controller 1 \\(127\\.0\\.0\\.11\\): device type (.*)"));

        // Reopening loads from the server again. The assigned user's row now carries dates and
        // zones; the other row shows only name and card.
        Activity again = open(access, R.id.activeUserList);
        assertEquals(Arrays.asList("Asha Rao 00001234", "Ravi Kumar 00005678 01/01/2025 31/12/2025 3 5 0 0"),
                rows(again));
    }

    @Test
    public void blockedUserMovesToBlockedListAndBack() throws Exception {
        employees();
        // A second controller with an empty device type gives pick(1) a second machine to choose.
        call(id, "Insert_Machine", "Machineno", "2", "MachineIp", "127.0.0.12", "DeviceType", "");
        Activity access = accessControl();
        Activity list = open(access, R.id.activeUserList);
        // The first row is the first employee, the one blocked below.
        Activity assign = tapFirstUser(list);
        assertEquals("Asha Rao", text(root(assign), R.id.assignUserName));
        click(root(assign), R.id.machList);
        // Position 1 is the second controller, whose IP then fills the selected-machine field.
        pick(1);
        assertEquals("127.0.0.12", text(root(assign), R.id.selectMcNo));
        click(root(assign), R.id.connectTaskBtn);
        click(root(assign), R.id.blockBtn);
        assertEquals("Process complete", toast());

        // reopen starts access control again from the saved dashboard, so the counts are reloaded
        // after the block.
        access = reopen();
        assertEquals("Active users(1)", text(root(access), R.id.activeUserList));
        assertEquals("Blocked users (1)", text(root(access), R.id.blockList));
        assertEquals(1, rows(open(access, R.id.activeUserList)).size());
        Activity blocked = open(access, R.id.blockList);
        assertTrue(blocked instanceof BlockedUsers);
        assertEquals(Arrays.asList("Asha Rao 00001234"), rows(blocked));

        Activity unblock = tapFirstUser(blocked);
        assertTrue(unblock instanceof AssignValidityOfBlockedUsers);
        // On the blocked-user screen the same button reads UNBLOCK and reverses the block.
        assertEquals("UNBLOCK", text(root(unblock), R.id.blockBtn));
        click(root(unblock), R.id.machList);
        pick(1);
        assertEquals("127.0.0.12", text(root(unblock), R.id.selectMcNo));
        click(root(unblock), R.id.connectTaskBtn);
        click(root(unblock), R.id.blockBtn);
        assertEquals("Process complete", toast());
        // The lists are opened from the earlier access screen but load fresh, showing both users
        // active again.
        assertEquals(2, rows(open(access, R.id.activeUserList)).size());
        assertEquals(0, rows(open(access, R.id.blockList)).size());
    }

    @Test
    public void userValidityUploadsForThePickedCard() throws Exception {
        employees();
        call(id, "Insert_Machine", "Machineno", "2", "MachineIp", "127.0.0.12", "DeviceType", "");
        Activity access = accessControl();
        Activity users = open(access, R.id.userValidity);
        assertTrue(users instanceof UserValidity);
        ListView list = users.findViewById(R.id.lv_user_validity);
        // Position 0 is the first employee, whose card then prefills the assign screen.
        list.performItemClick(null, 0, 0);
        Activity assign = next(users);
        assertTrue(assign instanceof AssignValidity);
        assertEquals("00001234", text(root(assign), R.id.assignCardNo));

        // The card field is itself a picker. Position 1 switches to the second card and its name.
        click(root(assign), R.id.assignCardNo);
        pick(1);
        assertEquals("Ravi Kumar", text(root(assign), R.id.assignUserName));
        click(root(assign), R.id.connectTaskBtn);
        date(root(assign), R.id.startDateText, 2025, 5, 1);
        // 1 June 2025 to 31 May 2026, with months 0-based.
        date(root(assign), R.id.endDateText, 2026, 4, 31);
        click(root(assign), R.id.weekZoneId);
        // Position 7 is week zone 8, as the expected line below shows.
        pick(7);
        click(root(assign), R.id.uploadBtn);
        assertEquals("Upload in device done", toast());
        // The upload goes to controller 1, still the selected machine; the selection is switched
        // only afterwards.
        assertEquals("S04 Controler", lastPrinted("Door controller 1 \\(127\\.0\\.0\\.11\\): device type (.*)"));
        click(root(assign), R.id.machList);
        pick(1);
        assertEquals("127.0.0.12", text(root(assign), R.id.selectMcNo));

        // The exact spacing is part of the check. A user without validity shows blanks around the
        // dash where dates and zones would be.
        assertEquals(Arrays.asList("Asha Rao  00001234   -      ", "Ravi Kumar  00005678  01/06/2025 - 31/05/2026  8 0 0 0"),
                lines(open(access, R.id.userValidity), R.id.lv_user_validity));
    }

    @Test
    public void weekAndDayPassZonesAreSetAndTransferredToAConnectedMachineAndAZoneWithoutIdIsRefused() {
        Activity access = accessControl();
        UploadTimezone zones = (UploadTimezone) open(access, R.id.btn_upload_timezone);
        TabLayout tabs = zones.findViewById(R.id.tabLayout);
        assertEquals("Week Pass Time Zone", tabs.getTabAt(0).getText().toString());

        View week = fragment(zones, WeekPassTimeZoneFragment.class).getView();
        type(week, R.id.et_zone_when, "Mon-Fri");
        type(week, R.id.et_zone_start, "09:00");
        type(week, R.id.et_zone_end, "18:00");
        click(week, R.id.btn_save_zone);
        // Saving without a zone id is refused with the generic error toast.
        assertEquals("Error, try again later", toast());
        type(week, R.id.et_zone_id, "3");
        click(week, R.id.btn_save_zone);
        // Only zone 3 is listed, which confirms the refused save stored nothing.
        assertEquals(Arrays.asList("Zone 3  Mon-Fri  09:00 - 18:00"), lines(zones, R.id.lv_zones));

        // Selecting the second tab brings up the day-pass fragment, which is looked up only after
        // idle.
        tabs.getTabAt(1).select();
        idle();
        View day = fragment(zones, DayPassTimeZoneFragment.class).getView();
        type(day, R.id.et_zone_id, "5");
        type(day, R.id.et_zone_when, "15/08/2025");
        type(day, R.id.et_zone_start, "10:00");
        type(day, R.id.et_zone_end, "12:00");
        click(day, R.id.btn_save_zone);

        // The connect section preselects the first controller's IP.
        assertEquals("127.0.0.11", text(root(zones), R.id.serialNo));
        click(root(zones), R.id.connectMachine);
        click(root(zones), R.id.transferTv);
        assertEquals("Time zone transfer successful", toast());
        // One week zone and one day zone reached controller 1.
        assertEquals("1 week, 1 day", lastPrinted("Door controller 1 \\(127\\.0\\.0\\.11\\): time zones (.*)"));
    }

    @Test
    public void gateOpensOnAConnectedMachine() {
        Activity gate = open(accessControl(), R.id.btn_open_gate);
        assertTrue(gate instanceof OpenGateConnectDevice);
        // As on the assign screen, opening the gate requires a connect first.
        click(root(gate), R.id.btn_gate_open);
        assertEquals("Please connect machine first", toast());
        click(root(gate), R.id.btn_gate_connect);
        assertEquals("Connected", toast());
        click(root(gate), R.id.btn_gate_open);
        assertEquals("Gate opened", toast());
    }

    @Test
    public void accessReportListsTheDaysGateOpeningsAndCards() throws Exception {
        employees();
        // Today in the dd/MM/yyyy form the calls take, so the validity covers only today and the
        // events fall on today's report.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Property names must match each service exactly: DeveiceIp for connect, card read and
        // gate, and DeviceIp for upload.
        call(id, "TimeZone_Connect", "DeveiceIp", "127.0.0.11");
        // Week zone 1, valid today for EmployeeID 1, is what lets card 00001234 in below. Card
        // 00005678 has no validity and is denied.
        call(id, "TimeZone_UploadInDevice", "DeviceIp", "127.0.0.11", "EmployeeID", "1", "WeekTimeZoneId", "1",
                "WeekTimeZoneId2", "0", "WeekTimeZoneId3", "0", "WeekTimeZoneId4", "0", "ValidityStart", today,
                "ValidityEnd", today);
        assertEquals("Access Granted", ((SoapObject) call(id, "TimeZone_CardRead", "DeveiceIp", "127.0.0.11", "cardNo", "00001234")).getProperty(0).toString());
        assertEquals("Access Denied", ((SoapObject) call(id, "TimeZone_CardRead", "DeveiceIp", "127.0.0.11", "cardNo", "00005678")).getProperty(0).toString());
        call(id, "TimeZone_OpenGate", "DeveiceIp", "127.0.0.11");

        Activity report = open(accessControl(), R.id.btn_access_report);
        assertTrue(report instanceof SelectDataAccessReportActivity);
        click(root(report), R.id.tv_report_machine);
        pick(1);
        // The report lists events in order: the two card reads, then the gate opening.
        click(root(report), R.id.btn_show_report);
        List<String> events = lines(report, R.id.lv_access_report);
        assertEquals(3, events.size());
        assertTrue(events.get(0), events.get(0).endsWith("Machine 1  00001234  Asha Rao  Access Granted"));
        assertTrue(events.get(1), events.get(1).endsWith("Machine 1  00005678  Ravi Kumar  Access Denied"));
        // The gate event has no card, hence the wider gap, and names the signing-in user instead
        // of an employee.
        assertTrue(events.get(2), events.get(2).endsWith("Machine 1    boss  Gate Opened"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Calendar's 0-based month goes straight into date(). Yesterday had no events, so the
        // report comes back empty.
        date(root(report), R.id.tv_report_date, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH));
        click(root(report), R.id.btn_show_report);
        assertEquals(0, lines(report, R.id.lv_access_report).size());
    }
}
