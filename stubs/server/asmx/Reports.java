// Report web methods of the android.asmx replacement: daily, monthly, salary, GPS and temperature reports computed
// from the employee and punch tables, plus the thermal reader's upload (the device itself is not rebuilt).
package asmx;

import asmx.AsmxServer.WebMethod;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Reports {

    private static final DateTimeFormatter DAY = Attendance.DAY;
    private static final String[] GPS_SOURCES = {"gps", "gps_photo", "face"};

    private final Store store;

    private Reports(Store store) {
        this.store = store;
    }

    static void register(Map<String, WebMethod> methods, Store store) {
        Reports r = new Reports(store);
        methods.put("DailyPresent", p -> r.daily(p, "P", "alex"));
        methods.put("DailyAbsent", p -> r.daily(p, "A", "sharad", "alex"));
        methods.put("DailyAttendance", p -> r.daily(p, null, "alex"));
        methods.put("AllEmployee", r::allEmployee);
        methods.put("MonthlyAttendance", p -> r.monthly(p, true));
        methods.put("MonthlySalary", p -> r.monthly(p, false));
        methods.put("GpsReport", r::gpsReport);
        methods.put("GpsLastLocation", r::gpsLastLocation);
        methods.put("Daily_Temp_Report", r::dailyTemp);
        methods.put("Device_TempPunch", r::deviceTempPunch);
    }

    /** The asked date in any form the app sends (Attendance.parseDate), today when none is sent. */
    private static LocalDate day(String s) {
        return s.trim().isEmpty() ? LocalDate.now() : Attendance.parseDate(s).toLocalDate();
    }

    /** The employees the caller may see: all for an admin, only its own row for an employee. */
    private static List<Map<String, String>> employees(Store.Tenant t, Map<String, String> p) {
        Map<String, String> user = t.user(p.get("username"));
        boolean emp = user != null && user.get("user_type").equals("Emp");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> e : t.table("employee")) {
            if (!emp || e.get("EmpCode").equalsIgnoreCase(p.get("username").trim())) {
                list.add(e);
            }
        }
        return list;
    }

    /** The punch times (HH:mm, sorted) of each employee code on that day; rejected GPS punches do not count. */
    private static Map<String, List<String>> punchTimes(Store.Tenant t, LocalDate day) {
        Map<String, List<String>> times = new LinkedHashMap<>();
        for (Map<String, String> r : t.table("punch")) {
            if (r.get("PunchDate").equals(day.format(DAY)) && !r.get("status").equals("0")) {
                times.computeIfAbsent(r.get("EmpCode").toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                        .add(r.get("PunchTime"));
            }
        }
        for (List<String> list : times.values()) {
            list.sort(null);
        }
        return times;
    }

    /** Minutes from the first to the last punch. */
    private static long minutes(List<String> times) {
        return Duration.between(LocalTime.parse(times.get(0)), LocalTime.parse(times.get(times.size() - 1))).toMinutes();
    }

    private static String hours(long minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** The daily columns of one employee: first punch, last punch (when there are two or more), P/A, hours. */
    private static String[] dailyRow(Map<String, String> e, List<String> times) {
        if (times == null) {
            return new String[]{"EmpCode", e.get("EmpCode"), "EmployeeName", e.get("EmpName"), "In1", "", "Out1", "",
                    "Status", "A", "HoursWorks", ""};
        }
        return new String[]{"EmpCode", e.get("EmpCode"), "EmployeeName", e.get("EmpName"), "In1", times.get(0),
                "Out1", times.size() > 1 ? times.get(times.size() - 1) : "", "Status", "P",
                "HoursWorks", hours(minutes(times))};
    }

    /** S: the employees with this status (P, A, or null for all) on Date1; no rows on a day without any punch. */
    private String daily(Map<String, String> p, String status, String... rowTags) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, List<String>> times = punchTimes(t, day(p.get("Date1")));
        Reply.DataSet set = new Reply.DataSet(rowTags);
        if (!times.isEmpty()) {
            for (Map<String, String> e : employees(t, p)) {
                String[] row = dailyRow(e, times.get(e.get("EmpCode").toLowerCase(Locale.ROOT)));
                if (status == null || status.equals(row[9])) {
                    set.row(row);
                }
            }
        }
        return Reply.text(set.toString());
    }

    /** S: every employee with the in and out times of Date1, as {@code <datarow>}. */
    private String allEmployee(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, List<String>> times = punchTimes(t, day(p.get("Date1")));
        Reply.DataSet set = new Reply.DataSet("datarow");
        for (Map<String, String> e : employees(t, p)) {
            set.row(dailyRow(e, times.get(e.get("EmpCode").toLowerCase(Locale.ROOT))));
        }
        return Reply.text(set.toString());
    }

    /**
     * S: per employee for the month of Date1 up to today, as {@code <sharad>}: In1 present days, Out1 absent days,
     * Status days off (Sundays and holidays without a punch), HoursWorks the hours worked (HH:mm); MonthlySalary
     * leaves HoursWorks (its net salary) empty, as nothing records pay.
     */
    private String monthly(Map<String, String> p, boolean withHours) {
        Store.Tenant t = store.tenantOf(p);
        LocalDate first = day(p.get("Date1")).withDayOfMonth(1);
        LocalDate end = first.plusMonths(1).isAfter(LocalDate.now()) ? LocalDate.now().plusDays(1) : first.plusMonths(1);
        Set<LocalDate> holidays = new HashSet<>();
        for (Map<String, String> h : t.table("holiday")) {
            try {
                holidays.add(day(h.get("HolidayDate")));
            } catch (DateTimeParseException notADate) {
                // a holiday typed in another form counts as none
            }
        }
        List<Map<String, String>> employees = employees(t, p);
        int[][] counts = new int[employees.size()][3];
        long[] minutes = new long[employees.size()];
        for (LocalDate d = first; d.isBefore(end); d = d.plusDays(1)) {
            Map<String, List<String>> times = punchTimes(t, d);
            boolean off = d.getDayOfWeek() == DayOfWeek.SUNDAY || holidays.contains(d);
            for (int i = 0; i < employees.size(); i++) {
                List<String> punches = times.get(employees.get(i).get("EmpCode").toLowerCase(Locale.ROOT));
                counts[i][punches != null ? 0 : off ? 2 : 1]++;
                minutes[i] += punches != null ? minutes(punches) : 0;
            }
        }
        Reply.DataSet set = new Reply.DataSet("sharad");
        for (int i = 0; i < employees.size(); i++) {
            set.row("EmpCode", employees.get(i).get("EmpCode"), "EmployeeName", employees.get(i).get("EmpName"),
                    "In1", String.valueOf(counts[i][0]), "Out1", String.valueOf(counts[i][1]),
                    "Status", String.valueOf(counts[i][2]), "HoursWorks", withHours ? hours(minutes[i]) : "");
        }
        return Reply.text(set.toString());
    }

    private static String location(Map<String, String> punch) {
        return punch.get("Address").isEmpty() ? punch.get("lat") + ", " + punch.get("lon") : punch.get("Address");
    }

    /**
     * S: the GPS, photo and face punches of Date1 as {@code <sharad><datarow>}, of one employee ("code:name") or of
     * all ("All Employee" or none).
     */
    private String gpsReport(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        String date = day(p.get("Date1")).format(DAY);
        String wanted = p.get("Employeename").trim();
        String code = wanted.isEmpty() || wanted.equalsIgnoreCase("All Employee") ? null : wanted.split(":")[0];
        Set<String> visible = new HashSet<>();
        for (Map<String, String> e : employees(t, p)) {
            visible.add(e.get("EmpCode").toLowerCase(Locale.ROOT));
        }
        Reply.DataSet set = new Reply.DataSet("sharad", "datarow");
        for (Map<String, String> r : t.table("punch")) {
            if (r.get("PunchDate").equals(date) && !r.get("status").equals("0")
                    && Arrays.asList(GPS_SOURCES).contains(r.get("source"))
                    && visible.contains(r.get("EmpCode").toLowerCase(Locale.ROOT))
                    && (code == null || r.get("EmpCode").equalsIgnoreCase(code))) {
                set.row("Cardno", r.get("EmpCode"), "empname", r.get("EmpName"), "Time", r.get("PunchTime"),
                        "Location", location(r));
            }
        }
        return Reply.text(set.toString());
    }

    /** S: each employee's latest punch that carries a position (tracking points too), as {@code <sharad>}. */
    private String gpsLastLocation(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Reply.DataSet set = new Reply.DataSet("sharad");
        for (Map<String, String> e : employees(t, p)) {
            Map<String, String> last = null;
            LocalDateTime lastTime = null;
            for (Map<String, String> r : t.table("punch")) {
                if (r.get("EmpCode").equalsIgnoreCase(e.get("EmpCode")) && !r.get("lat").isEmpty()) {
                    LocalDateTime time = LocalDate.parse(r.get("PunchDate"), DAY).atTime(LocalTime.parse(r.get("PunchTime")));
                    if (lastTime == null || !time.isBefore(lastTime)) {
                        last = r;
                        lastTime = time;
                    }
                }
            }
            if (last != null) {
                set.row("Cardno", e.get("EmpCode"), "empname", e.get("EmpName"),
                        "Time", last.get("PunchDate") + " " + last.get("PunchTime"), "Location", location(last));
            }
        }
        return Reply.text(set.toString());
    }

    /** S: the temperature readings of Date1 as {@code <sharad>}, with the DataSet-encoded column names. */
    private String dailyTemp(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        String date = day(p.get("Date1")).format(DAY);
        Set<String> visible = new HashSet<>();
        for (Map<String, String> e : employees(t, p)) {
            visible.add(e.get("EmpCode").toLowerCase(Locale.ROOT));
        }
        Reply.DataSet set = new Reply.DataSet("sharad");
        for (Map<String, String> r : t.table("temperature")) {
            if (r.get("Punch_Date").equals(date) && visible.contains(r.get("EmpCode").toLowerCase(Locale.ROOT))) {
                set.row("Emp_x0020_Code", r.get("EmpCode"), "Emp_x0020_Name", r.get("EmpName"),
                        "Department", r.get("Department"), "Punch_Date", r.get("Punch_Date"),
                        "Punch_Time", r.get("Punch_Time"), "Temp_In_Celsius", r.get("Temp_In_Celsius"),
                        "Temp_In_Fahrenheit", r.get("Temp_In_Fahrenheit"),
                        "Tran_MachineRawPunchid", r.get("Tran_MachineRawPunchid"), "ImageData", r.get("ImageData"));
            }
        }
        return Reply.text(set.toString());
    }

    /**
     * S: a thermal reader reports one reading: the employee's code, the temperature in Celsius and when it was taken
     * (MM/dd/yyyy HH:mm). Kept in the temperature table for Daily_Temp_Report.
     */
    private String deviceTempPunch(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> emp = Store.find(t.table("employee"), "EmpCode", p.get("EmpCode"));
        if (emp == null) {
            return Reply.text("Employee Not Found");
        }
        LocalDateTime when = Attendance.parseDate(p.get("datetimes"));
        float celsius = Float.parseFloat(p.get("Temperature").trim());
        List<Map<String, String>> readings = t.table("temperature");
        readings.add(Store.row("EmpCode", emp.get("EmpCode"), "EmpName", emp.get("EmpName"),
                "Department", emp.get("Dept_Name"), "Punch_Date", when.format(DAY),
                "Punch_Time", when.format(Attendance.TIME), "Temp_In_Celsius", celsius + "C",
                "Temp_In_Fahrenheit", String.format(Locale.ROOT, "%.1fF", celsius * 9 / 5 + 32),
                "Tran_MachineRawPunchid", String.valueOf(readings.size() + 1), "ImageData", "",
                "Machineno", p.get("Machineno").trim()));
        return Reply.text("Temperature Saved");
    }
}
