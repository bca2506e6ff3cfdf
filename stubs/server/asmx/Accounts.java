// Account web methods of the android.asmx replacement: sign-up with OTP, logins and the password mail.
package asmx;

import asmx.AsmxServer.WebMethod;
import java.util.Map;
import java.util.Random;

final class Accounts {

    private static final Random RANDOM = new Random();

    private final Store store;

    private Accounts(Store store) {
        this.store = store;
    }

    static void register(Map<String, WebMethod> methods, Store store) {
        Accounts a = new Accounts(store);
        methods.put("SignUp", a::signUp);
        methods.put("VarifyEmail", a::varifyEmail);
        methods.put("VarifyPhone", a::varifyPhone);
        methods.put("GetOtp", a::getOtp);
        methods.put("VerifyOtp", a::verifyOtp);
        methods.put("Login", a::login);
        methods.put("Login_fromMobile", a::loginFromMobile);
        methods.put("forgetpassword", a::forgetPassword);
    }

    /** A: [message, status]. Creates the tenant, its admin user and its first company. */
    private String signUp(Map<String, String> p) {
        if (store.tenant(p.get("loginname")) != null || store.byEmail(p.get("Email")) != null
                || store.byPhone(p.get("Phone")) != null) {
            return Reply.strings("This Email or UserId Already Exist", "0");
        }
        Store.Tenant t = store.addTenant(p.get("loginname"));
        t.companyName = p.get("CompnayName").trim();
        t.address = p.get("address").trim();
        t.email = p.get("Email").trim();
        t.phone = p.get("Phone").trim();
        String username = p.get("username").trim();
        t.table("user").add(Store.row("username", username, "password", p.get("password").trim(), "user_type", "admin",
                "display_name", username, "manual_punch", "1", "allow_geofencing", "0"));
        t.table("company").add(Store.row("CompanyName", t.companyName));
        return Reply.strings("Account Create Successfully", "1");
    }

    /** S: "1" when no account has this email yet. */
    private String varifyEmail(Map<String, String> p) {
        return Reply.text(store.byEmail(p.get("Email")) == null ? "1" : "This Email Is Already Registered");
    }

    /** S: "1" when no account has this phone yet. */
    private String varifyPhone(Map<String, String> p) {
        return Reply.text(store.byPhone(p.get("Phone")) == null ? "1" : "This Phone Number Is Already Registered");
    }

    /** S: makes an OTP for (email, phone) and prints the SMS it would send. */
    private String getOtp(Map<String, String> p) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.otps.add(new Store.Otp(p.get("txtemail").trim(), p.get("txtphone").trim(), code));
        System.out.println("SMS to " + p.get("txtphone").trim() + ": your OTP is " + code);
        return Reply.text("OTP Send Successfully");
    }

    /** S: "1" when Otp is the latest OTP made for this email and phone. */
    private String verifyOtp(Map<String, String> p) {
        for (int i = store.otps.size() - 1; i >= 0; i--) {
            Store.Otp otp = store.otps.get(i);
            if (otp.email.equalsIgnoreCase(p.get("txtemail").trim()) && otp.phone.equals(p.get("txtphone").trim())) {
                return Reply.text(otp.code.equals(p.get("Otp").trim()) ? "1" : "Invalid OTP");
            }
        }
        return Reply.text("Invalid OTP");
    }

    /** A: [status, type admin/Emp/no, display name, manual punch, photo folder, geofencing]. */
    private String login(Map<String, String> p) {
        Store.Tenant t = store.tenant(p.get("loginname"));
        Map<String, String> u = t == null ? null : t.user(p.get("username"));
        if (u == null || !u.get("password").equals(p.get("pwd").trim())) {
            return Reply.strings("", "no", "", "", "", "");
        }
        return Reply.strings("", u.get("user_type"), u.get("display_name"), u.get("manual_punch"), t.loginname,
                u.get("allow_geofencing"));
    }

    /** A: [status, corporate id, message] for the account registered with this phone. */
    private String loginFromMobile(Map<String, String> p) {
        Store.Tenant t = store.byPhone(p.get("txtphone"));
        if (t == null) {
            return Reply.strings("0", "", "This Mobile Number Is Not Registered");
        }
        return Reply.strings("1", t.loginname, "Mobile Number Verified");
    }

    /** S: mode 1 finds the account by corporate id, mode 0 by email, and prints the mail with the admin login. */
    private String forgetPassword(Map<String, String> p) {
        Store.Tenant t;
        if (p.get("mode").trim().equals("1")) {
            t = store.tenant(p.get("loginname"));
            if (t == null) {
                return Reply.text("This Corporate Id not Found In Our Database");
            }
        } else {
            t = store.byEmail(p.get("emailid"));
            if (t == null) {
                return Reply.text("This Email Address Found In Our Database");
            }
        }
        for (Map<String, String> u : t.table("user")) {
            if (u.get("user_type").equals("admin")) {
                System.out.println("Mail to " + t.email + ": your login details for corporate id " + t.loginname
                        + ": user name " + u.get("username") + ", password " + u.get("password"));
                break;
            }
        }
        return Reply.text("Your Login Details send your email Please check your email");
    }
}
