// Master web methods of the android.asmx replacement: companies, branches, departments, designations, shifts,
// office time policies, holidays, leaves and machines, one table each per corporate id.
package asmx;

import asmx.AsmxServer.WebMethod;
import java.util.List;
import java.util.Map;

final class Masters {

    private static final String[] BRANCH = {"BranchName", "Branch_Name", "CompanyNAme", "CompanyName",
            "BranchAddress", "Address", "Arera", "Arera", "lat", "lat", "log", "log", "lat2", "lat2", "log2", "log2",
            "lat3", "lat3", "log3", "log3", "lat4", "lat4", "log4", "log4", "lat5", "lat5", "log5", "log5",
            "chk1", "chk1", "chk2", "chk2", "chk3", "chk3", "chk4", "chk4", "chk5", "chk5"};
    private static final String[] OFFICE_TIME_POLICY = {"PolicyName", "OfficeTimePolicyName", "LateArrival", "LateHour",
            "EarlyDept", "EarlyHour", "MaxworkingHrs", "MaxworkingHrs", "PresentHRs", "PresentDuration",
            "HalfDayhrs", "HalfDayhrs", "ShortDayHrs", "ShortDayHrs"};

    private final Store store;

    private Masters(Store store) {
        this.store = store;
    }

    static void register(Map<String, WebMethod> methods, Store store) {
        Masters m = new Masters(store);
        methods.put("BranchList", p -> m.list(p, "branch", "Branch_Name", "Address", "lat", "log", "lat2", "log2",
                "lat3", "log3", "lat4", "log4", "lat5", "log5", "Arera", "chk1", "chk2", "chk3", "chk4", "chk5"));
        methods.put("Insert_Branch", p -> m.insert(p, "branch", "Branch", BRANCH));
        methods.put("update_Branch", m::updateBranch);
        methods.put("DesignationList", p -> m.list(p, "designation", "Desig_Name"));
        methods.put("Insert_Designation", p -> m.insert(p, "designation", "Designation", "Designation", "Desig_Name"));
        methods.put("OfficeTimePolicyNameList", p -> m.list(p, "office_time_policy", "OfficeTimePolicyName",
                "LateHour", "EarlyHour", "PresentDuration"));
        methods.put("Insert_OfficeTimePolicy", p -> m.insert(p, "office_time_policy", "Office Time Policy",
                OFFICE_TIME_POLICY));
        methods.put("CompanyList", p -> m.list(p, "company", "CompanyName"));
        methods.put("Insert_Company", p -> m.insert(p, "company", "Company", "CompanyName", "CompanyName"));
        methods.put("DepartmentList", p -> m.list(p, "department", "Dept_Name"));
        methods.put("Insert_Department", p -> m.insert(p, "department", "Department", "Dept_Name", "Dept_Name"));
        methods.put("ShiftList", p -> m.list(p, "shift", "shiftcode"));
        methods.put("Insert_Shift", p -> m.insert(p, "shift", "Shift", "shiftcode", "shiftcode"));
        methods.put("HolidayList", p -> m.list(p, "holiday", "HolidayName", "HolidayDate"));
        methods.put("Insert_Holiday", p -> m.insert(p, "holiday", "Holiday", "HolidayName", "HolidayName",
                "HolidayDate", "HolidayDate"));
        methods.put("LeaveList", p -> m.list(p, "leave", "LeaveName"));
        methods.put("Insert_Leave", p -> m.insert(p, "leave", "Leave", "LeaveName", "LeaveName"));
        methods.put("MachineList", p -> m.list(p, "machine", "Machineno", "MachineIp", "DeviceType"));
        methods.put("Insert_Machine", p -> m.insert(p, "machine", "Machine", "Machineno", "Machineno",
                "MachineIp", "MachineIp", "DeviceType", "DeviceType"));
        methods.put("TimeZoneMachine_Get", m::timeZoneMachineGet);
        methods.put("Select_All_Company", p -> m.selectAll(p, "company", "CompanyName"));
        methods.put("Select_All_Branch", p -> m.selectAll(p, "branch", "Branch_Name"));
        methods.put("Select_All_Department", p -> m.selectAll(p, "department", "Dept_Name"));
        methods.put("Select_All_Designation", p -> m.selectAll(p, "designation", "Desig_Name"));
        methods.put("Select_All_Shift", p -> m.selectAll(p, "shift", "shiftcode"));
        methods.put("Select_All_OfficeTimePolicy", p -> m.selectAll(p, "office_time_policy", "OfficeTimePolicyName"));
    }

    private List<Map<String, String>> rows(Map<String, String> p, String table) {
        return store.tenantOf(p).table(table);
    }

    /** S: the rows as {@code <sharad>} with these columns. */
    private String list(Map<String, String> p, String table, String... columns) {
        Reply.DataSet set = new Reply.DataSet("sharad");
        for (Map<String, String> r : rows(p, table)) {
            set.row(Store.cells(r, columns));
        }
        return Reply.text(set.toString());
    }

    /** A: [count, the column of each row]. */
    private String selectAll(Map<String, String> p, String table, String column) {
        List<Map<String, String>> rows = rows(p, table);
        String[] items = new String[rows.size() + 1];
        items[0] = String.valueOf(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            items[i + 1] = rows.get(i).get(column);
        }
        return Reply.strings(items);
    }

    /**
     * A: [message]. Adds a row from (parameter, column) pairs; the first pair names the row, and a name the table
     * already holds is refused.
     */
    private String insert(Map<String, String> p, String table, String what, String... paramsAndColumns) {
        List<Map<String, String>> rows = rows(p, table);
        if (Store.find(rows, paramsAndColumns[1], p.get(paramsAndColumns[0])) != null) {
            return Reply.strings(what + " Already Exist");
        }
        Map<String, String> row = Store.row();
        for (int i = 0; i < paramsAndColumns.length; i += 2) {
            row.put(paramsAndColumns[i + 1], p.get(paramsAndColumns[i]).trim());
        }
        rows.add(row);
        return Reply.strings(what + " Inserted Successfully");
    }

    /** A: [message]. Finds the branch by name (the only key the callers send) and sets the columns sent. */
    private String updateBranch(Map<String, String> p) {
        Map<String, String> row = Store.find(rows(p, "branch"), "Branch_Name", p.get("BranchName"));
        if (row == null) {
            return Reply.strings("Branch Not Found");
        }
        for (int i = 0; i < BRANCH.length; i += 2) {
            if (p.containsKey(BRANCH[i])) {
                row.put(BRANCH[i + 1], p.get(BRANCH[i]).trim());
            }
        }
        return Reply.strings("Branch Updated Successfully");
    }

    /** S: the machines as {@code <sharad><record>}, with MachineIp sent as "ip/device type". */
    private String timeZoneMachineGet(Map<String, String> p) {
        Reply.DataSet set = new Reply.DataSet("sharad", "record");
        for (Map<String, String> r : rows(p, "machine")) {
            set.row("Machineno", r.get("Machineno"), "MachineIp", r.get("MachineIp") + "/" + r.get("DeviceType"));
        }
        return Reply.text(set.toString());
    }

}
