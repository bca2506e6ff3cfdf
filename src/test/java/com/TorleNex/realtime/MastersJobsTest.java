/*
 * Drives the admin's master screens through Robolectric against a test server, typing into forms,
 * clicking save and checking toasts, list rows and what the server's select calls return. Each
 * test signs up a fresh company in setUp, signs in as its admin and reaches a master screen
 * through open, which goes from the dashboard to the Masters menu and then to the screen's tile.
 * Saves with the network off are checked to fail with an error toast and keep the typed text. Rows
 * written directly through call check how a list renders a record with a missing field. selectAll
 * reads a server reply whose first property is a count, followed by that many items.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.TorleNex.realtime.masters.AddMachineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** Master jobs: branches, designations, office time policies and the other masters, from the admin dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MastersJobsTest {

    /**
     * Company id from unique("M"), made again for each test; signIn, call and selectAll all pass
     * it.
     */
    private String id;

    @Before
    public void setUp() {
        // Started before signUp so that the account the tests sign into as boss / secret is
        // created on that server.
        startServer();
        id = unique("M");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
    }

    /** A master screen as the admin opens it: the dashboard's Masters button, then the screen's tile. */
    private static Activity open(Activity board, int tile) {
        click(root(board), R.id.btn_masters);
        // Each click starts an activity that next hands back, so the Masters menu must be taken
        // from the board before its tile can be clicked.
        Activity masters = next(board);
        click(root(masters), tile);
        return next(masters);
    }

    /**
     * Property 0 of the reply holds the item count and properties 1 to count hold the items; a
     * count of 2 reads properties 1 and 2, and a count of 0 gives an empty list.
     */
    private List<String> selectAll(String method) throws Exception {
        SoapObject reply = (SoapObject) call(id, method);
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= Integer.parseInt(reply.getProperty(0).toString()); i++) {
            items.add(reply.getProperty(i).toString());
        }
        return items;
    }

    @Test
    public void adminAddsTwoBranchesWithGpsPointsAndEditsOne() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        // The position set here is what latrefresh later puts into the form, as the stored
        // latitude read back as 12.9716 shows.
        location(12.9716, 77.5946);
        Activity branches = open(board, R.id.fl_branch_master);
        click(root(branches), R.id.addorganizationnn);
        Activity add = next(branches);
        View form = root(add);
        // The company spinner starts on the company that signUp created, named "Company " plus the
        // id.
        assertEquals("Company " + id, ((Spinner) form.findViewById(R.id.spinnercname)).getSelectedItem());
        type(form, R.id.et_bname, "North");
        type(form, R.id.et_badd, "1 North Road");
        type(form, R.id.areadata, "49");
        click(form, R.id.latrefresh);
        click(form, R.id.firstadd);
        click(form, R.id.btn_save_company_master);
        // An area of 49 is refused with the minimum-50 toast; the same form then saves once the
        // area is 100.
        assertEquals("Please Enter Mininum Area 50 !", ShadowToast.getTextOfLatestToast());
        type(form, R.id.areadata, "100");
        click(form, R.id.btn_save_company_master);
        assertEquals("Branch Inserted Successfully", ShadowToast.getTextOfLatestToast());
        // The form stays open after a save, so the second branch is typed over the first one's
        // fields.
        type(form, R.id.et_bname, "South");
        type(form, R.id.et_badd, "2 South Road");
        // Offline, the save fails with the error toast and the typed name is kept, so the same
        // form is saved again once the network is back.
        network(false);
        click(form, R.id.btn_save_company_master);
        assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("South", text(form, R.id.et_bname));
        network(true);
        click(form, R.id.btn_save_company_master);

        // Reopening the screen reloads the list; each row is name and address joined by a space,
        // in insert order.
        branches = open(board, R.id.fl_branch_master);
        assertEquals(Arrays.asList("North 1 North Road", "South 2 South Road"), rows(branches, R.id.company_list));

        // The position moves before the edit, so the form must first show the stored 12.9716 and
        // only take 30.0444 / 31.2357 from its own refresh.
        location(30.0444, 31.2357);
        ListView list = branches.findViewById(R.id.company_list);
        // Edit icon of the first row, North, opens a form filled from the stored branch.
        click(list.getChildAt(0), R.id.editimagelinear);
        form = root(next(branches));
        assertEquals("12.9716", text(form, R.id.latitude));
        type(form, R.id.et_badd, "9 New Road");
        click(form, R.id.latrefresh);
        network(false);
        click(form, R.id.update);
        assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        network(true);
        click(form, R.id.update);
        assertEquals("Branch Updated Successfully", ShadowToast.getTextOfLatestToast());

        // After the update, North carries the new address, and reopening its edit form shows the
        // refreshed point and firstadd still checked.
        branches = open(board, R.id.fl_branch_master);
        assertEquals(Arrays.asList("North 9 New Road", "South 2 South Road"), rows(branches, R.id.company_list));
        click(((ListView) branches.findViewById(R.id.company_list)).getChildAt(0), R.id.editimagelinear);
        form = root(next(branches));
        assertEquals("30.0444", text(form, R.id.latitude));
        assertEquals("31.2357", text(form, R.id.longitude));
        assertTrue(((CheckBox) form.findViewById(R.id.firstadd)).isChecked());
    }

    @Test
    public void adminAddsTwoDesignationsAndAnEmptyNameIsRefused() throws Exception {
        Activity screen = open(signIn(id, "boss", "secret"), R.id.fl_designation);
        // Each save adds its row to des_list on the same screen without reopening it.
        for (String name : new String[]{"Manager", "Clerk"}) {
            type(root(screen), R.id.et_designation, name);
            click(root(screen), R.id.btn_save_designation_master);
        }
        assertEquals(Arrays.asList("Manager", "Clerk"), rows(screen, R.id.des_list));
        // A name of only spaces counts as empty and gets the refusal toast.
        type(root(screen), R.id.et_designation, "  ");
        click(root(screen), R.id.btn_save_designation_master);
        assertEquals("Please Enter Designation Name !", ShadowToast.getTextOfLatestToast());
        type(root(screen), R.id.et_designation, "Driver");
        network(false);
        click(root(screen), R.id.btn_save_designation_master);
        assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Driver", text(root(screen), R.id.et_designation));
        network(true);
        // The server holds only the first two, so neither the blank save nor the offline Driver
        // save stored anything.
        assertEquals(Arrays.asList("Manager", "Clerk"), selectAll("Select_All_Designation"));
    }

    @Test
    public void adminAddsTwoOfficeTimePolicies() throws Exception {
        Activity screen = open(signIn(id, "boss", "secret"), R.id.fl_office_time_policy);
        // Each policy's values match fields by index: name, late arrival, early departure,
        // maximum, present, half and short day hours.
        String[][] policies = {{"Day", "00:15", "00:10", "09:00", "08:00", "04:00", "06:00"},
                {"Night", "00:30", "00:20", "10:00", "07:30", "03:30", "05:00"}};
        int[] fields = {R.id.et_policy_name, R.id.et_late_arival_office, R.id.et_early_departure, R.id.et_maximam,
                R.id.et_prasent_hrs, R.id.et_half_hrs, R.id.et_short_day_hrs};
        for (String[] policy : policies) {
            for (int i = 0; i < fields.length; i++) {
                type(root(screen), fields[i], policy[i]);
            }
            click(root(screen), R.id.btn_save_office_time_master);
        }
        // Rows show only name, late arrival, early departure and present hours, e.g. Day 00:15
        // 00:10 08:00.
        assertEquals(Arrays.asList("Day 00:15 00:10 08:00", "Night 00:30 00:20 07:30"), rows(screen, R.id.office_list));
        // Day's values are typed back and then renamed, so only the name differs from a saved
        // policy.
        for (int i = 0; i < fields.length; i++) {
            type(root(screen), fields[i], policies[0][i]);
        }
        type(root(screen), R.id.et_policy_name, "Evening");
        network(false);
        click(root(screen), R.id.btn_save_office_time_master);
        assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Evening", text(root(screen), R.id.et_policy_name));
        network(true);
        // a policy written by another client, without a late hour
        call(id, "Insert_OfficeTimePolicy", "PolicyName", "Flexi", "EarlyDept", "00:05", "PresentHRs", "08:30");
        // This save reloads the list, which now has Flexi third, after Day and Night.
        click(root(screen), R.id.btn_save_office_time_master);
        ListView list = screen.findViewById(R.id.office_list);
        // Row 0's view, showing Day's 00:15, is passed back as the recycled view for position 2;
        // the double space where Flexi's missing late hour goes shows that field is cleared, not
        // left over from Day.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Flexi  00:05 08:30", texts(list.getAdapter().getView(2, row, list)).trim());
    }

    @Test
    public void adminAddsTwoOfEachOtherMasterAndOtherScreensOfferThem() throws Exception {
        Activity board = signIn(id, "boss", "secret");
        String company = "Company " + id;
        // Each entry is the tile id, the input field ids, the values for each save, and the rows
        // expected after both saves; the company list starts with the signUp company.
        Object[][] masters = {
                {R.id.fl_company_master, new int[]{R.id.et_company}, new String[][]{{"Acme Labs"}, {"Acme Foods"}},
                        Arrays.asList(company, "Acme Labs", "Acme Foods")},
                {R.id.fl_department_master, new int[]{R.id.et_department}, new String[][]{{"Sales"}, {"Accounts"}},
                        Arrays.asList("Sales", "Accounts")},
                {R.id.fl_shift_master, new int[]{R.id.et_shift}, new String[][]{{"GEN"}, {"NIGHT"}},
                        Arrays.asList("GEN", "NIGHT")},
                {R.id.fl_holiday_master, new int[]{R.id.et_holiday, R.id.et_holiday_date},
                        new String[][]{{"New Year", "01/01/2025"}, {"Diwali", "20/10/2025"}},
                        Arrays.asList("New Year  01/01/2025", "Diwali  20/10/2025")},
                {R.id.fl_leave_master, new int[]{R.id.et_leave}, new String[][]{{"Casual Leave"}, {"Sick Leave"}},
                        Arrays.asList("Casual Leave", "Sick Leave")},
                {R.id.fl_add_machine, new int[]{R.id.et_machine_no, R.id.et_machine_ip},
                        new String[][]{{"1", "127.0.1.11"}, {"2", "127.0.1.12"}},
                        Arrays.asList("1 127.0.1.11 S04 Controler", "2 127.0.1.12 Fingerprint Attendance")}};
        for (Object[] master : masters) {
            Activity screen = open(board, (int) master[0]);
            for (String[] values : (String[][]) master[2]) {
                for (int i = 0; i < values.length; i++) {
                    type(root(screen), ((int[]) master[1])[i], values[i]);
                }
                // Machines also need a device type: position 0 for machine 1 and position 2 for
                // machine 2, which the rows show as S04 Controler and Fingerprint Attendance.
                if (screen instanceof AddMachineActivity) {
                    ((Spinner) screen.findViewById(R.id.sp_device_type)).setSelection(values[0].equals("1") ? 0 : 2);
                }
                click(root(screen), R.id.btn_save_master);
            }
            // Every one of these masters uses the btn_save_master and master_list ids.
            assertEquals(master[3], rows(screen, R.id.master_list));
        }

        // Companies added above are offered by the branch form's spinner, in the same order that
        // Select_All_Company returns.
        Activity branches = open(board, R.id.fl_branch_master);
        click(root(branches), R.id.addorganizationnn);
        Spinner companies = next(branches).findViewById(R.id.spinnercname);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < companies.getCount(); i++) {
            offered.add(companies.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList(company, "Acme Labs", "Acme Foods"), offered);
        assertEquals(offered, selectAll("Select_All_Company"));
        assertEquals(Arrays.asList("Sales", "Accounts"), selectAll("Select_All_Department"));
        assertEquals(Arrays.asList("GEN", "NIGHT"), selectAll("Select_All_Shift"));

        // TimeZoneMachine_Get returns XML text; the test expects two sharad and two record
        // elements for the two machines, and MachineIp joins the IP and device type with a slash.
        Document machines = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(call(id, "TimeZoneMachine_Get").toString())));
        assertEquals(2, machines.getElementsByTagName("sharad").getLength());
        assertEquals(2, machines.getElementsByTagName("record").getLength());
        assertEquals("127.0.1.12/Fingerprint Attendance",
                machines.getElementsByTagName("MachineIp").item(1).getTextContent());

        // A machine stored with an empty IP, rendered into a view recycled from row 0, must show
        // nothing between the number and the device type.
        call(id, "Insert_Machine", "Machineno", "3", "MachineIp", "", "DeviceType", "Fingerprint Attendance");
        ListView list = open(board, R.id.fl_add_machine).findViewById(R.id.master_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3  Fingerprint Attendance", texts(list.getAdapter().getView(2, row, list)).trim());
    }
}
