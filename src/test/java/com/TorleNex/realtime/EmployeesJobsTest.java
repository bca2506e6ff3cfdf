/*
 * Drives the admin's employee screens and an employee's sign-in under Robolectric. Each test runs
 * against a fresh account that setUp fills through server calls with two branches, two
 * departments, a designation, a shift and an office-time policy. listWithTwoEmployees adds two
 * employees through the add form and reopens the list. The tests then read its rows, search it,
 * export it to an Excel sheet, edit an employee's department, card and branch access, or change a
 * photo. Expected rows come from the ASHA and RAVI templates, formatted with the account's company
 * name, which is built from the per-test id.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.TorleNex.realtime.RegisterNewUI.RegistrationActivity;
import com.TorleNex.realtime.dashboard.user.UserBoardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/** Employee jobs: add, list, search, export, edit and photo from the admin dashboard; an employee signs in. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the list lays out every row
@Config(qualifiers = "h1200dp")
public class EmployeesJobsTest {

    /**
     * Row text in the list's field order: name, code, card padded to eight digits, company (the
     * %s), branch, department, designation, shift, policy and a trailing 0.
     */
    private static final String ASHA = "Asha E101 00000101 %s North Sales Manager GEN Day 0";
    private static final String RAVI = "Ravi E102 00000102 %s North Accounts Manager GEN Day 0";

    private String id;

    @Before
    public void setUp() {
        startServer();
        id = unique("E");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
        // Both branches belong to "Company " plus the id, the company name that the rows and the
        // exported sheet show.
        call(id, "Insert_Branch", "CompanyNAme", "Company " + id, "BranchName", "North", "Arera", "100");
        call(id, "Insert_Branch", "CompanyNAme", "Company " + id, "BranchName", "South", "Arera", "100");
        call(id, "Insert_Department", "Dept_Name", "Sales");
        call(id, "Insert_Department", "Dept_Name", "Accounts");
        call(id, "Insert_Designation", "Designation", "Manager");
        call(id, "Insert_Shift", "shiftcode", "GEN");
        call(id, "Insert_OfficeTimePolicy", "PolicyName", "Day");
    }

    /** The employee list as the admin opens it: dashboard, masters menu, employee master. */
    private Activity employeeList(Activity board) {
        // Opens new screens from the board each time, so calling it again gives a list loaded
        // afresh from the server.
        click(root(board), R.id.btn_masters);
        Activity masters = next(board);
        click(root(masters), R.id.fl_employee_master);
        return next(masters);
    }

    /** The admin adds Asha (Sales) and Ravi (Accounts) through the add form; the list is opened again. */
    private Activity listWithTwoEmployees(Activity board) {
        Activity list = employeeList(board);
        click(root(list), R.id.add_employee);
        Activity form = next(list);
        // Cards are typed short and come back padded, so 101 becomes 00000101. Spinner position i
        // puts the first employee in Sales and the second in Accounts, following setUp's insert
        // order.
        String[][] employees = {{"Asha", "E101", "101"}, {"Ravi", "E102", "102"}};
        for (int i = 0; i < employees.length; i++) {
            type(root(form), R.id.enterEmpName, employees[i][0]);
            type(root(form), R.id.enterEmpCode, employees[i][1]);
            type(root(form), R.id.enterCardNo, employees[i][2]);
            ((Spinner) form.findViewById(R.id.enterDepartment)).setSelection(i);
            click(root(form), R.id.btn_save_employee);
            assertEquals("Employee Inserted Successfully", ShadowToast.getTextOfLatestToast());
        }
        // Reopened rather than reused so the list shows both saved employees.
        return employeeList(board);
    }

    @Test
    public void adminAddsTwoEmployeesInDifferentDepartmentsAndAZeroCardIsRefused() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        Activity list = employeeList(board);
        // An account with no employees opens the list with a no-data toast.
        assertEquals("Sorry No Data Found !", ShadowToast.getTextOfLatestToast());
        click(root(list), R.id.add_employee);
        Activity form = next(list);
        type(root(form), R.id.enterEmpName, "Asha");
        type(root(form), R.id.enterEmpCode, "E101");
        type(root(form), R.id.enterCardNo, "000");
        click(root(form), R.id.btn_save_employee);
        assertEquals("Please Enter Valid Employee Card No . All Values can't be Zero!", ShadowToast.getTextOfLatestToast());

        List<String> both = Arrays.asList(String.format(ASHA, "Company " + id), String.format(RAVI, "Company " + id));
        assertEquals(both, rows(listWithTwoEmployees(board), R.id.emp_list_recyclerview));
        // The employee database screen lists the same two rows.
        click(root(board), R.id.btn_employee_database);
        assertEquals(both, rows(next(board), R.id.emp_list_recyclerview));
    }

    @Test
    public void adminSearchesTheListByNameAndByCode() throws Exception {
        Activity list = listWithTwoEmployees(signIn(id, "boss", "secret"));
        // Search matches the name ("rav") and the code ("e101") regardless of case, and an empty
        // box restores both rows.
        type(root(list), R.id.searchBox, "rav");
        assertEquals(Arrays.asList(String.format(RAVI, "Company " + id)), rows(list, R.id.emp_list_recyclerview));
        type(root(list), R.id.searchBox, "e101");
        assertEquals(Arrays.asList(String.format(ASHA, "Company " + id)), rows(list, R.id.emp_list_recyclerview));
        type(root(list), R.id.searchBox, "");
        assertEquals(2, rows(list, R.id.emp_list_recyclerview).size());
    }

    @Test
    public void adminExportsTheListToExcelAndSharesIt() throws Exception {
        Activity list = listWithTwoEmployees(signIn(id, "boss", "secret"));
        // The export needs storage permissions, which are granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root(list), R.id.export_report);
        Intent chooser = latestStarted(list);
        // The export is shared through a chooser wrapping ACTION_SEND, whose stream is a content
        // Uri under the app's file provider authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.TorleNex.realtime.provider", file.getAuthority());

        // The sheet is read from the root of external storage under the Uri's last path segment.
        Sheet sheet = Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(), file.getLastPathSegment()))
                .getSheet(0);
        // One header row plus one per employee. Columns 0 to 6 of a row hold code, card, name,
        // company, branch, department and designation.
        assertEquals(3, sheet.getRows());
        assertEquals(Arrays.asList("E101", "00000101", "Asha", "Company " + id, "North", "Sales", "Manager"),
                Arrays.asList(sheet.getCell(0, 1).getContents(), sheet.getCell(1, 1).getContents(),
                        sheet.getCell(2, 1).getContents(), sheet.getCell(3, 1).getContents(),
                        sheet.getCell(4, 1).getContents(), sheet.getCell(5, 1).getContents(),
                        sheet.getCell(6, 1).getContents()));
        assertEquals("Ravi", sheet.getCell(2, 2).getContents());
    }

    /** Opens the edit screen of the list's row at this position. */
    private static Activity edit(Activity list, int row) {
        RecyclerView rows = list.findViewById(R.id.emp_list_recyclerview);
        // The row index is a child position among laid-out views, which the tall-screen qualifier
        // keeps equal to the data position.
        rows.getChildAt(row).performClick();
        return next(list);
    }

    @Test
    public void adminEditsAnEmployeesDepartmentCardAndBranchAccessAndAZeroCardIsRefused() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        Activity list = listWithTwoEmployees(board);
        network(false);
        // the branch access cannot be loaded, so the screen does not offer a save that would erase it
        assertTrue(edit(list, 0).isFinishing());
        network(true);
        Activity edit = edit(list, 0);
        // The edit screen preselects the stored department, and position 1 switches it to
        // Accounts.
        assertEquals("Sales", ((Spinner) edit.findViewById(R.id.enterDepartment)).getSelectedItem());
        ((Spinner) edit.findViewById(R.id.enterDepartment)).setSelection(1);
        type(root(edit), R.id.enterCardNo, "000");
        // An all-zero card is refused on update just as on insert.
        click(root(edit), R.id.btn_update_employee);
        assertEquals("Please Enter Valid Employee Card No . All Values can't be Zero!", ShadowToast.getTextOfLatestToast());
        type(root(edit), R.id.enterCardNo, "42");
        click(root(edit), R.id.axisbranch);
        Dialog branches = ShadowDialog.getLatestDialog();
        ListView choices = branches.findViewById(R.id.company_list);
        // Checks the first branch in the dialog.
        choices.getChildAt(0).findViewById(R.id.tv_company_name).performClick();
        // a longer list, scrolled, hands North's row on to another branch
        choices.getAdapter().getView(1, choices.getChildAt(0), choices);
        // After the rebind, child 1 is tapped so a second branch is checked, and submit keeps
        // both.
        choices.getChildAt(1).findViewById(R.id.tv_company_name).performClick();
        branches.findViewById(R.id.submit).performClick();
        click(root(edit), R.id.btn_update_employee);
        assertEquals("Employee Data is updated Successfully.", ShadowToast.getTextOfLatestToast());

        list = employeeList(board);
        assertEquals(String.format(ASHA, "Company " + id).replace("00000101", "00000042").replace("Sales", "Accounts"),
                rows(list, R.id.emp_list_recyclerview).get(0));
        edit = edit(list, 0);
        // Saved branch access reads back as names joined by a comma and a space.
        assertEquals("North, South", text(root(edit), R.id.textdata));
        click(root(edit), R.id.axisbranch);
        branches = ShadowDialog.getLatestDialog();
        choices = branches.findViewById(R.id.company_list);
        // The stored North access is shown checked; unchecking the other branch and saving leaves
        // North alone.
        assertTrue(((CheckBox) choices.getChildAt(0).findViewById(R.id.tv_company_name)).isChecked());
        choices.getChildAt(1).findViewById(R.id.tv_company_name).performClick();
        branches.findViewById(R.id.submit).performClick();
        click(root(edit), R.id.btn_update_employee);
        assertEquals("North", text(root(edit(employeeList(board), 0)), R.id.textdata));
    }

    /** Waits for Glide to put the row's photo, or its error placeholder, into the row's ImageView. */
    private static ImageView photo(Activity list, int row) throws InterruptedException {
        ImageView photo = ((RecyclerView) list.findViewById(R.id.emp_list_recyclerview)).getChildAt(row).findViewById(R.id.emp_pic);
        // Polls up to 200 times at 20 ms, about four seconds, because Glide loads off the main
        // thread; idle between sleeps lets the main thread apply the result.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return photo;
    }

    @Test
    public void adminChangesAPhotoWithTheCameraAndTheListLoadsItFromTheServer() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        Activity list = listWithTwoEmployees(board);
        // Before any photo is stored, the row shows something other than a bitmap.
        assertFalse(photo(list, 1).getDrawable() instanceof BitmapDrawable);
        Activity edit = edit(list, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root(edit), R.id.changepic);
        // The camera request is popped before latestStarted checks its action, and a 40 by 40 red
        // bitmap answers it under "data".
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, latestStarted(edit).getAction());
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        click(root(edit), R.id.btn_update_employee);
        assertEquals("Employee Data is updated Successfully.", ShadowToast.getTextOfLatestToast());

        list = employeeList(board);
        // After saving, only the edited employee's row loads a bitmap from the server.
        assertTrue(photo(list, 1).getDrawable() instanceof BitmapDrawable);
        assertFalse(photo(list, 0).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void employeeSignsInWithTheirCodeAndSeesTheEmployeeDashboard() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        listWithTwoEmployees(board);
        // the employee's own phone, where nobody has signed in yet
        RuntimeEnvironment.getApplication().getSharedPreferences("realtime_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        // A wrong password leaves the user on the registration screen, while the code as both user
        // name and password opens the employee board.
        assertTrue(signIn(id, "E102", "wrong") instanceof RegistrationActivity);
        assertTrue(signIn(id, "E102", "E102") instanceof UserBoardActivity);
    }
}
