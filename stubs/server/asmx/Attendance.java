// Attendance web methods of the android.asmx replacement: manual, GPS, photo and face punches into the one punch
// table of the corporate id, the GPS tracking switch, and the GPS punch approval list.
package asmx;

import asmx.AsmxServer.WebMethod;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Attendance {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    /** Mean grey difference (0-255) of two photos shrunk to 16x16 below which they show the same face. */
    private static final int SAME_FACE = 24;

    private final Store store;

    private Attendance(Store store) {
        this.store = store;
    }

    static void register(Map<String, WebMethod> methods, Store store) {
        Attendance a = new Attendance(store);
        methods.put("MarkManualAttendance", a::markManual);
        methods.put("MarkGpsAttendance", a::markGps);
        methods.put("MarkGpsAttendancewithPhoto", a::markGpsWithPhoto);
        methods.put("MarkGpsAttendancewithPhotonew", a::markGpsWithPhoto);
        methods.put("MarkGpsAttendancewithPhoto_FacematchNewwithaddress", a::markFace);
        methods.put("UpdateActiveGps", a::updateActiveGps);
        methods.put("Gps_Punchlist", a::gpsPunchList);
        methods.put("Approved_Gps", a::approvedGps);
    }

    /**
     * The dates the app sends: d/M/yyyy or dd/MM/yyyy, MM/dd/yyyy HH:mm, yyyyMMdd. A date without a time
     * is read as its midnight.
     */
    static LocalDateTime parseDate(String s) {
        s = s.trim();
        if (s.matches("\\d{8}")) {
            return LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay();
        }
        if (s.contains(" ")) {
            return LocalDateTime.parse(s, DateTimeFormatter.ofPattern("M/d/yyyy H:m"));
        }
        return LocalDate.parse(s, DateTimeFormatter.ofPattern("d/M/yyyy")).atStartOfDay();
    }

    private static Map<String, String> employee(Store.Tenant t, String empCode) {
        return Store.find(t.table("employee"), "EmpCode", empCode);
    }

    /** Adds a punch row with the next id of the corporate id. */
    private static Map<String, String> punch(Store.Tenant t, Map<String, String> emp, LocalDateTime when, String source,
                                             String lat, String lon, String address, String photo, String remark) {
        List<Map<String, String>> punches = t.table("punch");
        int id = 0;
        for (Map<String, String> r : punches) {
            id = Math.max(id, Integer.parseInt(r.get("id")));
        }
        Map<String, String> row = Store.row("id", String.valueOf(id + 1), "EmpCode", emp.get("EmpCode"),
                "EmpName", emp.get("EmpName"), "PunchDate", when.format(DAY), "PunchTime", when.format(TIME),
                "source", source, "lat", lat.trim(), "lon", lon.trim(), "Address", address.trim(),
                "Photo", photo.replaceAll("\\s", ""), "Remark", remark.trim(), "status", "");
        punches.add(row);
        return row;
    }

    /** A (ignored by the app): Empname is the "EmpCode:EmpName" label; an in-time and an out-time each make a punch. */
    private String markManual(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> emp = employee(t, p.get("Empname").split(":")[0]);
        if (emp == null) {
            return Reply.strings("Employee Not Found");
        }
        LocalDate day = parseDate(p.get("punchdate")).toLocalDate();
        for (String time : new String[]{p.get("intime"), p.get("OutTime")}) {
            if (!time.trim().isEmpty()) {
                LocalDateTime when = day.atTime(LocalTime.parse(time.trim(), DateTimeFormatter.ofPattern("H:m")));
                punch(t, emp, when, "manual", "", "", "", "", "");
            }
        }
        return Reply.strings("Inserted Punch");
    }

    /** A: [message]. The employee's GPS punch or tracking point, sent from the app's queue. */
    private String markGps(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> emp = employee(t, p.get("username"));
        if (emp == null) {
            return Reply.strings("Invalid Employee Code");
        }
        punch(t, emp, parseDate(p.get("date")), "gps", p.get("lan"), p.get("log"), p.get("Address"), "", "");
        return Reply.strings("Attendance Mark Successfully");
    }

    /** A: [the punch's address], which the app shows as "Your Location". */
    private String markGpsWithPhoto(Map<String, String> p) {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> emp = employee(t, p.get("username"));
        if (emp == null) {
            return Reply.strings("Invalid Employee Code");
        }
        String remark = (p.get("remark1") + " " + p.get("remark2") + " " + p.get("remark3")).trim();
        punch(t, emp, parseDate(p.get("temp2")), "gps_photo", p.get("lan"), p.get("log"), p.get("temp1"),
                p.get("Photo"), remark);
        return Reply.strings(p.get("temp1").trim());
    }

    /** A: ["Face Match"] and a punch when the photo shows the employee's stored photo, else ["Face Not  Match"]. */
    private String markFace(Map<String, String> p) throws Exception {
        Store.Tenant t = store.tenantOf(p);
        Map<String, String> emp = employee(t, p.get("username"));
        String stored = emp == null ? "" : emp.get("Photo");
        if (stored.isEmpty() || !sameFace(stored, p.get("Photo"))) {
            return Reply.strings("Face Not  Match");
        }
        punch(t, emp, parseDate(p.get("datetimes")), "face", p.get("lan"), p.get("log"), p.get("Address"),
                p.get("Photo"), "");
        return Reply.strings("Face Match");
    }

    /** Compares two Base64 photos shrunk to 16x16 grey pixels. */
    private static boolean sameFace(String photo1, String photo2) throws Exception {
        int[] a = greys(photo1);
        int[] b = greys(photo2);
        if (a == null || b == null) {
            return false;
        }
        long diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs(a[i] - b[i]);
        }
        return diff / a.length < SAME_FACE;
    }

    private static int[] greys(String base64) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        if (image == null) {
            return null;
        }
        BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, 16, 16, null);
        g.dispose();
        int[] greys = new int[256];
        small.getRaster().getPixels(0, 0, 16, 16, greys);
        return greys;
    }

    /** S: "Update Done" once the employee's tracking switch is stored. */
    private String updateActiveGps(Map<String, String> p) {
        Map<String, String> emp = employee(store.tenantOf(p), p.get("empcode"));
        if (emp == null) {
            return Reply.text("Employee Not Found");
        }
        emp.put("gps_tracking", p.get("status").trim());
        return Reply.text("Update Done");
    }

    /**
     * D: the day's GPS punches still waiting for approval, as a DataSet read by position: [schema, diffgram] with
     * NewDataSet rows of id, EmpName, EmpCode, date-time, time, address, status. No rows: an empty diffgram.
     */
    private String gpsPunchList(Map<String, String> p) {
        String day = parseDate(p.get("Entrydate")).format(DAY);
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> r : store.tenantOf(p).table("punch")) {
            if (r.get("PunchDate").equals(day) && r.get("status").isEmpty()
                    && (r.get("source").equals("gps") || r.get("source").equals("gps_photo"))) {
                LocalDateTime when = LocalDateTime.of(LocalDate.parse(day, DAY), LocalTime.parse(r.get("PunchTime")));
                rows.append("<Table>");
                String[][] cols = {{"id", r.get("id")}, {"EmpName", r.get("EmpName")}, {"EmpCode", r.get("EmpCode")},
                        {"FromDate", when.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)}, {"ToDate", r.get("PunchTime")},
                        {"Address", r.get("Address")}, {"status", r.get("status")}};
                for (String[] c : cols) {
                    rows.append('<').append(c[0]).append('>').append(Reply.text(c[1])).append("</").append(c[0]).append('>');
                }
                rows.append("</Table>");
            }
        }
        String schema = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"NewDataSet\"/>";
        String diffgram = "diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";
        return rows.length() == 0 ? schema + "<" + diffgram + "/>"
                : schema + "<" + diffgram + "><NewDataSet xmlns=\"\">" + rows + "</NewDataSet></diffgr:diffgram>";
    }

    /** S: status 1 approves the punch, 0 rejects it, 2 deletes it. */
    private String approvedGps(Map<String, String> p) {
        String status = p.get("status").trim();
        for (Iterator<Map<String, String>> it = store.tenantOf(p).table("punch").iterator(); it.hasNext(); ) {
            Map<String, String> r = it.next();
            if (r.get("id").equals(p.get("punchid").trim())) {
                if (status.equals("2")) {
                    it.remove();
                    return Reply.text("GPS Punch Deleted");
                }
                r.put("status", status);
                return Reply.text(status.equals("1") ? "GPS Punch Approved" : "GPS Punch Rejected");
            }
        }
        return Reply.text("GPS Punch Not Found");
    }
}
