// Access-control web methods of the android.asmx replacement, with a plain stand-in of the door controllers (see Doors).
package asmx;

import asmx.AsmxServer.WebMethod;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * The users are the employee rows (columns Validitystart, Validityend, WeekTimeZone..WeekTimeZone3, ActiveFlag).
 * The door controllers are the machine rows, addressed by MachineIp. What a controller holds lives in tables of its own:
 * door_user (what was uploaded to it), door_zone (the zone tables transferred) and access_event (gate openings and
 * cards presented). The zones the admin edits are week_pass_zone and day_pass_zone.
 */
final class AccessControl {

    private static final String[] ZONES = {"WeekTimeZone", "WeekTimeZone1", "WeekTimeZone2", "WeekTimeZone3"};

    private final Store store;

    private AccessControl(Store store) {
        this.store = store;
    }

    static void register(Map<String, WebMethod> methods, Store store) {
        AccessControl a = new AccessControl(store);
        methods.put("TimeZone_UserCountLists", a::userCountLists);
        methods.put("TimeZone_UserList", p -> a.users(p, null, ZONES));
        methods.put("TimeZone_UserUnBlockList", p -> a.users(p, "1",
                "WeekTimeZone", "WeekTimeZone1", "weektimeZone2", "weektimeZone3"));
        methods.put("TimeZone_UserBlockList", p -> a.users(p, "0",
                "WeekTimeZone", "weektimeZone2", "weektimeZone3", "weektimeZone4"));
        methods.put("TimeZone_GetEmployeeDetailsFromcard", a::employeeFromCard);
        methods.put("TimeZone_Connect", a::connect);
        methods.put("TimeZone_UploadInDevice", a::uploadInDevice);
        methods.put("TimeZone_UserBlock", a::userBlock);
        methods.put("TimeZone_WeekPassList", p -> a.zones(p, "week_pass_zone", "ZoneId", "Days", "StartTime", "EndTime"));
        methods.put("TimeZone_WeekPassSave", p -> a.saveZone(p, "week_pass_zone", "Days"));
        methods.put("TimeZone_DayPassList", p -> a.zones(p, "day_pass_zone", "ZoneId", "ZoneDate", "StartTime", "EndTime"));
        methods.put("TimeZone_DayPassSave", p -> a.saveZone(p, "day_pass_zone", "ZoneDate"));
        methods.put("WeekTimeZone_Transfer", a::transfer);
        methods.put("TimeZone_OpenGate", a::openGate);
        methods.put("TimeZone_CardRead", a::cardRead);
        methods.put("TimeZone_AccessReport", a::accessReport);
    }

    private static String flag(Map<String, String> employee) {
        return employee.getOrDefault("ActiveFlag", "1");
    }

    /** A: [users, active users, blocked users] of the company's employees. */
    private String userCountLists(Map<String, String> p) {
        int active = 0;
        List<Map<String, String>> employees = store.tenantOf(p).table("employee");
        for (Map<String, String> e : employees) {
            if (!flag(e).equals("0")) {
                active++;
            }
        }
        return Reply.strings(String.valueOf(employees.size()), String.valueOf(active),
                String.valueOf(employees.size() - active));
    }

    /** T: the employees as {@code <sharad>}, all or those with this ActiveFlag, zones 1-4 under the given tags. */
    private String users(Map<String, String> p, String activeFlag, String... zoneTags) {
        Reply.DataSet set = new Reply.DataSet("sharad");
        for (Map<String, String> e : store.tenantOf(p).table("employee")) {
            if (activeFlag == null || activeFlag.equals("0") == flag(e).equals("0")) {
                set.row("EmpName", e.get("EmpName"), "empid", e.get("empid"), "CardNo", e.get("CardNo"),
                        "EmpCode", e.get("EmpCode"), "Validitystart", e.get("Validitystart"),
                        "Validityend", e.get("Validityend"), zoneTags[0], e.get(ZONES[0]), zoneTags[1], e.get(ZONES[1]),
                        zoneTags[2], e.get(ZONES[2]), zoneTags[3], e.get(ZONES[3]), "ActiveFlag", flag(e));
            }
        }
        return Reply.text(set.toString());
    }

    /** T: the employee holding this card as one {@code <record>}. */
    private String employeeFromCard(Map<String, String> p) {
        Reply.DataSet set = new Reply.DataSet("record");
        Map<String, String> e = byCard(store.tenantOf(p), p.get("cardNo"));
        if (e != null) {
            set.row("Empid", e.get("empid"), "EmpName", e.get("EmpName"), "Validitystart", e.get("Validitystart"),
                    "Validityend", e.get("Validityend"), "WeekTimeZone", e.get("WeekTimeZone"), "ActiveFlag", flag(e));
        }
        return Reply.text(set.toString());
    }

    /** The employee whose card number is this number (the callers send it with or without its leading zeros). */
    private static Map<String, String> byCard(Store.Tenant t, String cardNo) {
        for (Map<String, String> e : t.table("employee")) {
            if (sameNumber(e.get("CardNo"), cardNo)) {
                return e;
            }
        }
        return null;
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return Long.parseLong(a.trim()) == Long.parseLong(b.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** A: ["Connected"] when the company has a door controller at this address, else ["DisConnected"]. */
    private String connect(Map<String, String> p) {
        Map<String, String> door = Doors.find(store.tenantOf(p), p.get("DeveiceIp"));
        if (door == null) {
            return Reply.strings("DisConnected");
        }
        door.put("connected", "1");
        Doors.say(door, "connected");
        return Reply.strings("Connected");
    }

    /** A: ["Upload in Device Done"]: sets the user's validity and zones and uploads them to the connected controller. */
    private String uploadInDevice(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> door = Doors.connected(t, p.get("DeviceIp"));
        Map<String, String> employee = null;
        for (Map<String, String> e : t.table("employee")) {
            if (e.get("empid").equals(p.get("EmployeeID").trim())) {
                employee = e;
            }
        }
        if (door == null || employee == null) {
            return Reply.strings(door == null ? "Device Not Connected" : "Employee Not Found");
        }
        employee.put("Validitystart", p.get("ValidityStart").trim());
        employee.put("Validityend", p.get("ValidityEnd").trim());
        String[] sent = {"WeekTimeZoneId", "WeekTimeZoneId2", "WeekTimeZoneId3", "WeekTimeZoneId4"};
        for (int i = 0; i < ZONES.length; i++) {
            employee.put(ZONES[i], p.get(sent[i]).trim());
        }
        Doors.say(door, "device type " + p.get("DeviceType"));
        Doors.upload(t, door, employee);
        return Reply.strings("Upload in Device Done");
    }

    /** A: ["ProcessComplete"]: Status is the card holder's new ActiveFlag, set on the user and the controller. */
    private String userBlock(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> door = Doors.connected(t, p.get("DeviceSrno"));
        Map<String, String> employee = byCard(t, p.get("userid"));
        if (door == null || employee == null) {
            return Reply.strings(door == null ? "Device Not Connected" : "Card Not Found");
        }
        employee.put("ActiveFlag", p.get("Status").trim().equals("0") ? "0" : "1");
        Doors.upload(t, door, employee);
        return Reply.strings("ProcessComplete");
    }

    /** S: the zones of one kind as {@code <sharad>}, by zone number. */
    private String zones(Map<String, String> p, String table, String... columns) {
        Reply.DataSet set = new Reply.DataSet("sharad");
        List<Map<String, String>> rows = store.tenantOf(p).table(table);
        rows.sort((a, b) -> Integer.compare(Integer.parseInt(a.get("ZoneId")), Integer.parseInt(b.get("ZoneId"))));
        for (Map<String, String> r : rows) {
            String[] cells = new String[columns.length * 2];
            for (int i = 0; i < columns.length; i++) {
                cells[2 * i] = columns[i];
                cells[2 * i + 1] = r.get(columns[i]);
            }
            set.row(cells);
        }
        return Reply.text(set.toString());
    }

    /** A: [message]. Sets zone ZoneId (1-8) of one kind: its days or date, and its start and end time; a fault for another id. */
    private String saveZone(Map<String, String> p, String table, String when) {
        List<Map<String, String>> rows = store.tenantOf(p).table(table);
        String zoneId = p.get("ZoneId").trim();
        if (!zoneId.matches("[1-8]")) {
            throw new IllegalArgumentException("Time zone id must be 1 to 8: " + zoneId);
        }
        rows.removeIf(r -> r.get("ZoneId").equals(zoneId));
        rows.add(Store.row("ZoneId", zoneId, when, p.get(when).trim(), "StartTime", p.get("StartTime").trim(),
                "EndTime", p.get("EndTime").trim()));
        return Reply.strings("Time Zone Saved Successfully");
    }

    /** A: ["TimeZone Transfer Successfully"]: the connected controller takes the week and day pass zones. */
    private String transfer(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> door = Doors.connected(t, p.get("DeveiceIp"));
        if (door == null) {
            return Reply.strings("Device Not Connected");
        }
        Doors.transfer(t, door, t.table("week_pass_zone"), t.table("day_pass_zone"));
        return Reply.strings("TimeZone Transfer Successfully");
    }

    /** A: ["Gate Opened"]: the connected controller opens its gate and records it. */
    private String openGate(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> door = Doors.connected(t, p.get("DeveiceIp"));
        if (door == null) {
            return Reply.strings("Device Not Connected");
        }
        Doors.record(t, door, "", "", p.get("username").trim(), "Gate Opened");
        return Reply.strings("Gate Opened");
    }

    /**
     * A: [event]. Not called by the app: the card reader of the controller at DeveiceIp reports the card cardNo. The
     * controller lets the card in when it holds the card's user, unblocked, with today inside the validity dates.
     */
    private String cardRead(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> door = Doors.find(t, p.get("DeveiceIp"));
        Map<String, String> user = door == null ? null : Doors.user(t, door, p.get("cardNo"));
        if (door == null) {
            return Reply.strings("Device Not Found");
        }
        LocalDate today = LocalDate.now();
        boolean granted = user != null && user.get("ActiveFlag").equals("1") && !user.get("Validitystart").isEmpty()
                && !user.get("Validityend").isEmpty()
                && !today.isBefore(Attendance.parseDate(user.get("Validitystart")).toLocalDate())
                && !today.isAfter(Attendance.parseDate(user.get("Validityend")).toLocalDate());
        Map<String, String> e = byCard(t, p.get("cardNo"));
        String event = granted ? "Access Granted" : "Access Denied";
        Doors.record(t, door, p.get("cardNo").trim(), e == null ? "" : e.get("EmpCode"), e == null ? "" : e.get("EmpName"),
                event);
        return Reply.strings(event);
    }

    /** S: the access events of the day Date1 as {@code <sharad>}, of the controller DeveiceIp or of all when empty. */
    private String accessReport(Map<String, String> p) {
        String day = Attendance.parseDate(p.get("Date1")).format(Attendance.DAY);
        String ip = p.get("DeveiceIp").trim();
        Reply.DataSet set = new Reply.DataSet("sharad");
        for (Map<String, String> r : store.tenantOf(p).table("access_event")) {
            if (r.get("EventDate").equals(day) && (ip.isEmpty() || r.get("DeviceIp").equals(ip))) {
                set.row("Machineno", r.get("Machineno"), "EventTime", r.get("EventTime"), "CardNo", r.get("CardNo"),
                        "EmpCode", r.get("EmpCode"), "EmpName", r.get("EmpName"), "Event", r.get("Event"));
            }
        }
        return Reply.text(set.toString());
    }

    /** The stand-in of the door controllers: what each machine holds, kept in tables keyed by its address. */
    static final class Doors {

        private Doors() {
        }

        /** The machine row at this address, or null. */
        static Map<String, String> find(Store.Tenant t, String ip) {
            return Store.find(t.table("machine"), "MachineIp", ip);
        }

        /** The machine row at this address once TimeZone_Connect has reached it, or null. */
        static Map<String, String> connected(Store.Tenant t, String ip) {
            Map<String, String> m = find(t, ip);
            return m != null && "1".equals(m.get("connected")) ? m : null;
        }

        static void say(Map<String, String> door, String what) {
            System.out.println("Door controller " + door.get("Machineno") + " (" + door.get("MachineIp") + "): " + what);
        }

        /** The user this controller holds for the card, or null. */
        static Map<String, String> user(Store.Tenant t, Map<String, String> door, String cardNo) {
            for (Map<String, String> u : t.table("door_user")) {
                if (u.get("DeviceIp").equals(door.get("MachineIp")) && sameNumber(u.get("CardNo"), cardNo)) {
                    return u;
                }
            }
            return null;
        }

        /** Writes the employee's card, validity, zones and block flag into the controller. */
        static void upload(Store.Tenant t, Map<String, String> door, Map<String, String> employee) {
            Map<String, String> u = user(t, door, employee.get("CardNo"));
            if (u == null) {
                u = Store.row("DeviceIp", door.get("MachineIp"), "CardNo", employee.get("CardNo"));
                t.table("door_user").add(u);
            }
            u.put("empid", employee.get("empid"));
            for (String c : new String[]{"Validitystart", "Validityend", ZONES[0], ZONES[1], ZONES[2], ZONES[3]}) {
                u.put(c, employee.getOrDefault(c, ""));
            }
            u.put("ActiveFlag", flag(employee));
            say(door, "user " + u.get("CardNo") + " valid " + u.get("Validitystart") + " - " + u.get("Validityend")
                    + ", zones " + u.get(ZONES[0]) + " " + u.get(ZONES[1]) + " " + u.get(ZONES[2]) + " " + u.get(ZONES[3])
                    + ", active " + u.get("ActiveFlag"));
        }

        /** Replaces the zone tables the controller holds with copies of these. */
        static void transfer(Store.Tenant t, Map<String, String> door, List<Map<String, String>> week,
                             List<Map<String, String>> day) {
            List<Map<String, String>> held = t.table("door_zone");
            held.removeIf(z -> z.get("DeviceIp").equals(door.get("MachineIp")));
            for (Map<String, String> z : week) {
                held.add(Store.row("DeviceIp", door.get("MachineIp"), "Kind", "week", "ZoneId", z.get("ZoneId"),
                        "Days", z.get("Days"), "StartTime", z.get("StartTime"), "EndTime", z.get("EndTime")));
            }
            for (Map<String, String> z : day) {
                held.add(Store.row("DeviceIp", door.get("MachineIp"), "Kind", "day", "ZoneId", z.get("ZoneId"),
                        "ZoneDate", z.get("ZoneDate"), "StartTime", z.get("StartTime"), "EndTime", z.get("EndTime")));
            }
            say(door, "time zones " + week.size() + " week, " + day.size() + " day");
        }

        /** Records an access event of this controller now. */
        static void record(Store.Tenant t, Map<String, String> door, String cardNo, String empCode, String empName,
                           String event) {
            LocalDateTime now = LocalDateTime.now();
            t.table("access_event").add(Store.row("DeviceIp", door.get("MachineIp"), "Machineno", door.get("Machineno"),
                    "EventDate", now.format(Attendance.DAY), "EventTime", now.format(Attendance.TIME), "CardNo", cardNo,
                    "EmpCode", empCode, "EmpName", empName, "Event", event));
            say(door, event + " " + cardNo + " " + empName);
        }
    }
}
