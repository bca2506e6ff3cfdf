// In-memory store of the android.asmx replacement: one Tenant per corporate id (loginname), plus the OTP records.
package asmx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Not locked itself: AsmxServer runs each web method while holding this store's monitor. */
final class Store {

    /** One account (corporate id) and its tables; a row is a map of column name to text. */
    static final class Tenant {
        final String loginname;
        String companyName;
        String address;
        String email;
        String phone;
        private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

        Tenant(String loginname) {
            this.loginname = loginname;
        }

        /** The named table, created empty on first use. */
        List<Map<String, String>> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        /** The row of table "user" (columns username, password, user_type, display_name, manual_punch,
         *  allow_geofencing) with this user name, or null. */
        Map<String, String> user(String username) {
            return find(table("user"), "username", username);
        }
    }

    static final class Otp {
        final String email;
        final String phone;
        final String code;

        Otp(String email, String phone, String code) {
            this.email = email;
            this.phone = phone;
            this.code = code;
        }
    }

    private final Map<String, Tenant> tenants = new LinkedHashMap<>();
    final List<Otp> otps = new ArrayList<>();

    Tenant tenant(String loginname) {
        return tenants.get(key(loginname));
    }

    Tenant addTenant(String loginname) {
        Tenant t = new Tenant(loginname.trim());
        tenants.put(key(loginname), t);
        return t;
    }

    /** The tenant of the caller's corporate id; an unknown one is a fault, which the app reads as a failed call. */
    Tenant tenantOf(Map<String, String> p) {
        Tenant t = tenant(p.get("loginname"));
        if (t == null) {
            throw new IllegalArgumentException("Unknown corporate id: " + p.get("loginname"));
        }
        return t;
    }

    Tenant byEmail(String email) {
        for (Tenant t : tenants.values()) {
            if (t.email.equalsIgnoreCase(email.trim())) {
                return t;
            }
        }
        return null;
    }

    Tenant byPhone(String phone) {
        for (Tenant t : tenants.values()) {
            if (t.phone.equals(phone.trim())) {
                return t;
            }
        }
        return null;
    }

    /** A row from column name, value pairs. */
    static Map<String, String> row(String... columnsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }

    private static String key(String loginname) {
        return loginname.trim().toLowerCase(Locale.ROOT);
    }

    /** The first row whose column equals the value, ignoring case and the value's outer spaces, or null. */
    static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> r : rows) {
            if (r.get(column).equalsIgnoreCase(value.trim())) {
                return r;
            }
        }
        return null;
    }

    /** Column name, value pairs of these columns of the row, for Reply.DataSet.row. */
    static String[] cells(Map<String, String> row, String... columns) {
        String[] cells = new String[columns.length * 2];
        for (int i = 0; i < columns.length; i++) {
            cells[2 * i] = columns[i];
            cells[2 * i + 1] = row.get(columns[i]);
        }
        return cells;
    }
}
