/*
 * Exercises the report screens against a test server seeded in setUp with a company and two
 * employees, E1 Asha in Sales and E2 Ravi in Accounts. Attendance goes in either through the
 * manual punch screen or directly through the server's MarkManualAttendance and MarkGpsAttendance
 * calls. Each test then opens a report from the dashboard or the reports menu and compares its
 * list rows, with spaces collapsed by the local rows, against expected text. export reads back the
 * Excel sheet a screen shares, and assertColumnsLineUp checks that each row's cells start where
 * the header's do. The last test signs in as an employee to check what that role sees.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.TorleNex.realtime.dashboard.admin.GpsAttendenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import jxl.Sheet;
import jxl.Workbook;

/** Report jobs: daily, monthly, salary, employee details, GPS, live positions, absent and temperature reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {

    /**
     * Today as day/month/year without leading zeros, used for punches that reports dated today
     * must find.
     */
    private static final String TODAY = new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH).format(new Date());
    private String id;

    @Before
    public void setUp() {
        startServer();
        id = unique("R");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
        // Two employees with card numbers and departments; the expected rows list them as E1 then
        // E2.
        call(id, "Insert_Employee", "Empcode", "E1", "Employeename", "Asha", "Cardno", "00000001", "Department", "Sales");
        call(id, "Insert_Employee", "Empcode", "E2", "Employeename", "Ravi", "Cardno", "00000002", "Department", "Accounts");
    }

    /** The reports menu, opened from the dashboard. */
    private static Activity reports(Activity board) {
        click(root(board), R.id.btn_reports);
        return next(board);
    }

    /** Opens one of the reports menu's screens. */
    private static Activity report(Activity board, int button) {
        Activity reports = reports(board);
        click(root(reports), button);
        return next(reports);
    }

    /** The admin's manual punch screen records an in and an out time for the employee on that day. */
    private static void manualPunchScreen(Activity board, int year, int month, int day, int inHour, int outHour) {
        click(root(board), R.id.btn_manual_punch);
        Activity punch = next(board);
        click(root(punch), R.id.et_chouse_calender);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4, April, is passed as 3.
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickTime(punch, R.id.et_intime, inHour, 0);
        // Out times fall at half past, so hours 9 and 17 give 09:00 and 17:30.
        pickTime(punch, R.id.etoutime, outHour, 30);
        click(root(punch), R.id.btn_insert);
        assertEquals("Inserted Punch", ShadowToast.getTextOfLatestToast());
    }

    private void manualPunch(String employee, String date, String in, String out) throws Exception {
        // Empname is the code and name joined by a colon, as in E1:Asha.
        call(id, "MarkManualAttendance", "Empname", employee, "punchdate", date, "intime", in, "OutTime", out);
    }

    private void gpsPunch(String code, String dateTime, String address) throws Exception {
        // Each employee's password is passed as their code; the coordinates and the empty imei are
        // the same for every punch.
        call(id, "MarkGpsAttendance", "username", code, "pwd", code, "date", dateTime, "lan", "28.61", "log", "77.2",
                "Address", address, "imei", "");
    }

    /** The rows of the screen's list with each run of spaces made one. */
    private static List<String> rows(Activity screen, int list) {
        List<String> rows = new ArrayList<>();
        for (String row : Screens.rows(screen, list)) {
            // Cells padded with runs of spaces become single-spaced, so rows compare as plain
            // text.
            rows.add(row.replaceAll("\\s+", " "));
        }
        return rows;
    }

    /**
     * Clicks the screen's export icon with the storage permissions granted and reads the shared sheet back. Each test
     * has its own external storage folder, so FileProvider's roots, kept in a static cache, are dropped around it.
     */
    private static Sheet export(Activity screen) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        try {
            ((Map<?, ?>) roots.get(null)).clear();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(root(screen), R.id.export_report);
            // The export starts a chooser; the share intent is its EXTRA_INTENT, and the file is
            // found under external storage by the stream URI's last segment.
            Intent share = latestStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
            return Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(), file.getLastPathSegment()))
                    .getSheet(0);
        } finally {
            ((Map<?, ?>) roots.get(null)).clear();
        }
    }

    /** Where each shown text of the header above the list, and of each of its rows, starts on screen. */
    private static void assertColumnsLineUp(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.lv_report);
        ViewGroup parent = (ViewGroup) list.getParent();
        // The header is the sibling just before the list in its parent; each row must have its
        // visible cells at the same x positions, and an empty list fails.
        List<Integer> header = lefts((ViewGroup) parent.getChildAt(parent.indexOfChild(list) - 1));
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(header, lefts((ViewGroup) list.getChildAt(i)));
        }
    }

    private static List<Integer> lefts(ViewGroup line) {
        List<Integer> lefts = new ArrayList<>();
        for (int i = 0; i < line.getChildCount(); i++) {
            int[] at = new int[2];
            line.getChildAt(i).getLocationOnScreen(at);
            // Only visible children count, so hidden cells in a row or the header don't break the
            // match.
            if (line.getChildAt(i).getVisibility() == View.VISIBLE) {
                lefts.add(at[0]);
            }
        }
        return lefts;
    }

    /**
     * Trimmed contents of each column of one row, row 0 being the header.
     */
    private static List<String> row(Sheet sheet, int row) {
        List<String> cells = new ArrayList<>();
        for (int c = 0; c < sheet.getColumns(); c++) {
            cells.add(sheet.getCell(c, row).getContents().trim());
        }
        return cells;
    }

    @Test
    public void dailyReportListsPresentAbsentAndAllEmployeesOfTheDate() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // Punches E1 in at 09:00 and out at 17:30 on 3 April 2024 through the screen; E2 has no
        // punch.
        manualPunchScreen(board, 2024, 4, 3, 9, 17);
        Activity daily = report(board, R.id.btn_daily);
        type(root(daily), R.id.et_date_report, "03/04/2024");

        click(root(daily), R.id.btn_prasent_report);
        Activity present = next(daily);
        // Working hours 08:30 are 17:30 minus 09:00.
        assertEquals(Arrays.asList("E1 Asha 09:00 17:30 17:30 P 08:30"), rows(present, R.id.lv_report));
        assertColumnsLineUp(present);
        Sheet sheet = export(present);
        // The sheet has Asha under NAME and her code E1 under CARD NO.
        assertEquals(Arrays.asList("NAME", "CARD NO.", "IN", "OUT", "P / A", "WORKING HOURS"), row(sheet, 0));
        assertEquals(Arrays.asList("Asha", "E1", "09:00", "17:30", "P", "08:30"), row(sheet, 1));

        click(root(daily), R.id.btn_absent_report);
        assertEquals(Arrays.asList("E2 Ravi A"), rows(next(daily), R.id.lv_report));

        click(root(daily), R.id.btn_attendence_report);
        Activity all = next(daily);
        assertEquals(2, rows(all, R.id.lv_report).size());
        // Lower-case ra keeps Ravi's row and drops Asha's.
        type(root(all), R.id.searchBox, "ra");
        assertEquals(Arrays.asList("E2 Ravi A"), rows(all, R.id.lv_report));

        // A date with no punches gives the no-data toast once the present screen opens.
        type(root(daily), R.id.et_date_report, "04/04/2024");
        click(root(daily), R.id.btn_prasent_report);
        next(daily);
        assertEquals("Sorry No Data Found !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthlyReportCountsDaysAndHoursPerEmployee() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // Asha's two March days are 9:00 to 17:00, 8 hours, and 10:00 to 18:30, 8:30, adding up to
        // 16:30.
        manualPunch("E1:Asha", "4/3/2024", "9:0", "17:0");
        manualPunch("E1:Asha", "5/3/2024", "10:0", "18:30");
        // The 26 working days left after Sundays give Asha 2 present and 24 absent, and Ravi 0
        // present and 26 absent.
        Activity month = report(board, R.id.btn_monthly);
        type(root(month), R.id.et_date_report, "01/03/2024");
        click(root(month), R.id.btn_show);
        Activity report = next(month);
        // March 2024: 31 days, 5 Sundays
        assertEquals(Arrays.asList("E1 Asha 2 24 5 16:30", "E2 Ravi 0 26 5 00:00"), rows(report, R.id.lv_report));
        assertColumnsLineUp(report);
        // e2 matches Ravi's code.
        type(root(report), R.id.searchBox, "e2");
        assertEquals(Arrays.asList("E2 Ravi 0 26 5 00:00"), rows(report, R.id.lv_report));
        // With the search cleared, the sheet's row 1 is Asha again.
        type(root(report), R.id.searchBox, "");
        Sheet sheet = export(report);
        assertEquals("WORKING HOURS", sheet.getCell(5, 0).getContents().trim());
        assertEquals(Arrays.asList("Asha", "E1", "2", "24", "5", "16:30"), row(sheet, 1));
    }

    @Test
    public void salaryReportShowsTheMonthPerEmployee() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // February's 25 working days give Ravi 1 present and 24 absent, and Asha 25 absent; the 4
        // Sundays fall under Leave,WO,HLD.
        manualPunch("E2:Ravi", "1/2/2024", "9:0", "18:0");
        Activity salary = report(board, R.id.btn_salary_report);
        // The month is taken from the date, so the 15th selects February.
        type(root(salary), R.id.et_date_report, "15/02/2024");
        click(root(salary), R.id.btn_show);
        // February 2024: 29 days, 4 Sundays
        assertEquals(Arrays.asList(
                "Employee Code: E1 Employee Name: Asha Present: 0 Absent:25 Leave,WO,HLD:4",
                "Employee Code: E2 Employee Name: Ravi Present: 1 Absent:24 Leave,WO,HLD:4"),
                rows(salary, R.id.lv_report));
    }

    @Test
    public void employeeDetailsShowEveryEmployeeWithTodaysTimes() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // An in time with no out time; Asha has no punch, so her row ends after her name.
        manualPunch("E2:Ravi", TODAY, "8:15", "");
        click(root(board), R.id.btn_employee_details);
        assertEquals(Arrays.asList("E1 Asha", "E2 Ravi 08:15"), rows(next(board), R.id.lv_report));
    }

    @Test
    public void gpsReportListsTheDaysGpsPunchesOfAllOrOneEmployee() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        gpsPunch("E1", "4/3/2024 9:5", "Gate 1");
        gpsPunch("E2", "4/3/2024 9:40", "Gate 2");
        // The manual punch does not appear in the expected rows, which hold only the GPS punches
        // with times padded, as 9:5 becomes 09:05.
        manualPunch("E2:Ravi", "3/4/2024", "18:0", "");
        Activity gps = report(board, R.id.btn_gps_report);
        type(root(gps), R.id.gpsdate, "3/4/2024");
        click(root(gps), R.id.btn_gpsReport);
        assertEquals(Arrays.asList("E1 Asha 09:05 Gate 1", "E2 Ravi 09:40 Gate 2"), rows(gps, R.id.lv_report));

        ((Spinner) gps.findViewById(R.id.spinneremp)).setSelection(2);
        // With the spinner at position 2 only Ravi's punch is listed, and the exported sheet is
        // named after him.
        click(root(gps), R.id.btn_gpsReport);
        assertEquals(Arrays.asList("E2 Ravi 09:40 Gate 2"), rows(gps, R.id.lv_report));
        Sheet sheet = export(gps);
        assertEquals("Ravi's REPORT", sheet.getName().trim());
        assertEquals(Arrays.asList("3/4/2024", "Ravi", "E2", "09:40", "Gate 2"), row(sheet, 1));

        // the dashboard's GPS attendance says when the report cannot be fetched, and leaving it while it loads closes
        // its dialog
        network(false);
        click(root(board), R.id.btn_gps_attendance);
        next(board);
        assertEquals("Some error occured!! Please try again.", ShadowToast.getTextOfLatestToast());
        network(true);
        click(root(board), R.id.btn_gps_attendance);
        // a task ahead of it on the one background thread holds the report back, as a slow server would
        CountDownLatch slow = slowServer();
        // The screen is built from the dashboard's intent and destroyed while its report is held
        // back, and its loading dialog must be closed by then.
        Robolectric.buildActivity(GpsAttendenceActivity.class, latestStarted(board)).setup().pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Releasing the held task lets the queued report run after the screen is gone, and idle
        // drains it.
        slow.countDown();
        idle();
    }

    @Test
    public void livePositionsShowEachEmployeesLastTrackedPlace() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // Two punches on one day; only the later one, 13:20 at Client office, is listed as the
        // last place.
        gpsPunch("E1", "4/3/2024 9:5", "Gate 1");
        gpsPunch("E1", "4/3/2024 13:20", "Client office");
        Activity map = report(board, R.id.btn_gps_tracker1);
        assertEquals(Arrays.asList("Employee Code: E1 Employee Name: Asha At time: 03/04/2024 13:20 Location: Client office"),
                rows(map, R.id.lv_report));
    }

    @Test
    public void absentReportListsWhoHasNotPunchedOnTheReportDate() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // Asha punches today, so the board's absent report lists only Ravi.
        manualPunch("E1:Asha", TODAY, "9:0", "");
        click(root(board), R.id.btn_absent_report_board);
        assertEquals(Arrays.asList("E2 Ravi A"), rows(next(board), R.id.lv_report));

        // after a report of another day, the absent list is that day's
        manualPunch("E2:Ravi", "3/4/2024", "9:0", "");
        Activity daily = report(board, R.id.btn_daily);
        type(root(daily), R.id.et_date_report, "03/04/2024");
        click(root(daily), R.id.btn_prasent_report);
        next(daily);
        // Opened after the daily report, the absent list shows Asha, who has no punch on the date
        // where Ravi punched.
        click(root(board), R.id.btn_absent_report_board);
        assertEquals(Arrays.asList("E1 Asha A"), rows(next(board), R.id.lv_report));
    }

    @Test
    public void temperatureReportShowsTheDaysReadingsInFahrenheit() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // The reading is saved in Celsius; 37.0 is listed as 98.6 F, since 37 × 9/5 + 32 = 98.6.
        assertEquals("Temperature Saved", String.valueOf(call(id, "Device_TempPunch", "Machineno", "T1", "EmpCode", "E1",
                "Temperature", "37.0", "datetimes", "04/03/2024 09:02")));
        Activity menu = report(board, R.id.btn_temprature);
        type(root(menu), R.id.et_date_report, "3/4/2024");
        click(root(menu), R.id.btn_attendence_report);
        assertEquals(Arrays.asList("E1 Asha Sales 03/04/2024 09:02 98.6 F"), rows(next(menu), R.id.lv_report_tempreture));
    }

    @Test
    public void employeeSeesNoGpsReportsAndOnlyTheirOwnAttendance() throws Exception {
        // Signs in as employee E1, whose password is also E1.
        Activity board = signIn(id, "E1", "E1");
        manualPunch("E1:Asha", TODAY, "9:0", "");
        manualPunch("E2:Ravi", TODAY, "9:30", "");
        Activity reports = reports(board);
        // Both GPS report buttons are hidden from an employee.
        assertFalse(reports.findViewById(R.id.btn_gps_report).isShown());
        assertFalse(reports.findViewById(R.id.approved_gps_punch).isShown());
        click(root(reports), R.id.btn_daily);
        Activity daily = next(reports);
        click(root(daily), R.id.btn_attendence_report);
        // Only E1's row is listed though Ravi also punched; with no out time the working hours are
        // 00:00.
        assertEquals(Arrays.asList("E1 Asha 09:00 P 00:00"), rows(next(daily), R.id.lv_report));
    }
}
