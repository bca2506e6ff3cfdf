// Employee web methods of the android.asmx replacement: add, list, edit, photo and branch access of the employees,
// each employee also a user who signs in with the corporate id and the employee code.
package asmx;

import asmx.AsmxServer.WebMethod;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Employees {

    /** The columns EmployeeListwithdetails sends, as the employee table names them. */
    private static final String[] DETAILS = {"empid", "EmpName", "CardNo", "EmpCode", "ActiveGeo", "CompanyName",
            "Branch_Name", "Dept_Name", "shiftcode", "Desig_Name", "allownotification", "OfficeTimePolicyName"};
    /** Insert_Employee and Update_Employee parameters and the columns they set. */
    private static final String[] FIELDS = {"Empcode", "EmpCode", "Employeename", "EmpName", "Cardno", "CardNo",
            "Company", "CompanyName", "Branch", "Branch_Name", "Department", "Dept_Name", "Designation", "Desig_Name",
            "Shift", "shiftcode", "OfficeTimePolicy", "OfficeTimePolicyName", "ActiveGeo", "ActiveGeo",
            "allownotification", "allownotification"};

    private final Store store;

    private Employees(Store store) {
        this.store = store;
    }

    static void register(Map<String, WebMethod> methods, Store store) {
        Employees e = new Employees(store);
        methods.put("Insert_Employee", e::insertEmployee);
        methods.put("Update_Employee", e::updateEmployee);
        methods.put("EmployeeListwithdetails", e::employeeListWithDetails);
        methods.put("EmployeeList", e::employeeList);
        methods.put("GetEmployeeName", e::getEmployeeName);
        methods.put("UpdateEmpPhoto", e::updateEmpPhoto);
        methods.put("Getemp_branch_per", e::getEmpBranchPer);
    }

    /** A: [message]. Adds the employee and the user it signs in as (user name and password = its code). */
    private String insertEmployee(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        List<Map<String, String>> rows = t.table("employee");
        if (Store.find(rows, "EmpCode", p.get("Empcode")) != null) {
            return Reply.strings("Employee Code Already Exist");
        }
        int last = rows.isEmpty() ? 0 : Integer.parseInt(rows.get(rows.size() - 1).get("empid"));
        Map<String, String> row = Store.row("empid", String.valueOf(last + 1));
        set(row, p);
        row.putAll(Store.row("branch_access", "", "Photo", "", "Validitystart", "", "Validityend", "",
                "WeekTimeZone", "", "WeekTimeZone1", "", "WeekTimeZone2", "", "WeekTimeZone3", "", "ActiveFlag", "1",
                "gps_tracking", "0"));
        rows.add(row);
        t.table("user").add(Store.row("username", row.get("EmpCode"), "password", row.get("EmpCode"), "user_type", "Emp",
                "display_name", row.get("EmpName"), "manual_punch", "0", "allow_geofencing", row.get("ActiveGeo")));
        return Reply.strings("Employee Inserted Successfully");
    }

    /** S: "Update". Sets the employee's fields and branch access ("'A','B'" is kept as "A, B"), and its user. */
    private String updateEmployee(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> row = Store.find(t.table("employee"), "empid", p.get("empid"));
        if (row == null) {
            return Reply.text("Employee Not Found");
        }
        Map<String, String> other = Store.find(t.table("employee"), "EmpCode", p.get("Empcode"));
        if (other != null && other != row) {
            return Reply.text("Employee Code Already Exist");
        }
        Map<String, String> user = t.user(row.get("EmpCode"));
        set(row, p);
        List<String> access = new ArrayList<>();
        for (String b : p.get("branch_access").split(",")) {
            if (!b.replace("'", "").trim().isEmpty()) {
                access.add(b.replace("'", "").trim());
            }
        }
        row.put("branch_access", String.join(", ", access));
        if (user != null) {
            user.putAll(Store.row("username", row.get("EmpCode"), "password", row.get("EmpCode"),
                    "display_name", row.get("EmpName"), "allow_geofencing", row.get("ActiveGeo")));
        }
        return Reply.text("Update");
    }

    /** T: the employees as {@code <sharad><corwin><emprow>}, the row tags of its three callers. */
    private String employeeListWithDetails(Map<String, String> p) {
        Reply.DataSet set = new Reply.DataSet("sharad", "corwin", "emprow");
        for (Map<String, String> r : store.tenantOf(p).table("employee")) {
            set.row(Store.cells(r, DETAILS));
        }
        return Reply.text(set.toString());
    }

    /** S: the employees as {@code <sharad>} with name, card number and code. */
    private String employeeList(Map<String, String> p) {
        Reply.DataSet set = new Reply.DataSet("sharad");
        for (Map<String, String> r : store.tenantOf(p).table("employee")) {
            set.row(Store.cells(r, "EmpName", "CardNo", "EmpCode"));
        }
        return Reply.text(set.toString());
    }

    /** A: [count, "code:name"...], padded to two items since a caller always reads [1]. */
    private String getEmployeeName(Map<String, String> p) {
        List<String> items = new ArrayList<>();
        for (Map<String, String> r : store.tenantOf(p).table("employee")) {
            items.add(r.get("EmpCode") + ":" + r.get("EmpName"));
        }
        items.add(0, String.valueOf(items.size()));
        if (items.size() < 2) {
            items.add("");
        }
        return Reply.strings(items.toArray(new String[0]));
    }

    /** A: [message]. Keeps the Base64 JPEG, served at /UserPhoto/<corporate id>/<EmpCode>.jpg. */
    private String updateEmpPhoto(Map<String, String> p) {
        Map<String, String> row = Store.find(store.tenantOf(p).table("employee"), "EmpCode", p.get("EmpCode"));
        if (row == null) {
            throw new IllegalArgumentException("Unknown employee: " + p.get("EmpCode"));
        }
        row.put("Photo", p.get("Photo").replaceAll("\\s", ""));
        return Reply.strings("Photo Updated");
    }

    /** A: [the branch access as "A, B"], or an empty item (read as "anyType{}") when there is none. */
    private String getEmpBranchPer(Map<String, String> p) {
        Map<String, String> row = Store.find(store.tenantOf(p).table("employee"), "EmpCode", p.get("empcode"));
        String access = row == null ? "" : row.get("branch_access");
        return access.isEmpty() ? "<string/>" : Reply.strings(access);
    }

    /** GET /UserPhoto/<corporate id>/<EmpCode>.jpg: the employee's photo as image/jpeg, 404 when there is none. */
    static void servePhoto(HttpExchange exchange, Store store) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        byte[] jpeg = null;
        if (parts.length == 4 && parts[3].endsWith(".jpg")) {
            synchronized (store) {
                Store.Tenant t = store.tenant(parts[2]);
                Map<String, String> row = t == null ? null
                        : Store.find(t.table("employee"), "EmpCode", parts[3].substring(0, parts[3].length() - 4));
                if (row != null && !row.get("Photo").isEmpty()) {
                    jpeg = Base64.getDecoder().decode(row.get("Photo"));
                }
            }
        }
        if (jpeg == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, jpeg.length);
            exchange.getResponseBody().write(jpeg);
        }
        exchange.close();
    }

    private static void set(Map<String, String> row, Map<String, String> p) {
        for (int i = 0; i < FIELDS.length; i += 2) {
            row.put(FIELDS[i + 1], p.get(FIELDS[i]).trim());
        }
    }

}
