/*
 * Robolectric tests for registration and sign-in, started from the login screen or the splash and
 * driven by clicks and typing through shared helpers. Each test starts the local server first.
 * They cover the login tabs, OTP-checked company sign-up and its duplicate refusal, and sign-in by
 * corporate id, mobile number or another host. They also cover password recovery and the
 * fingerprint restart. Results are checked through toasts, field state and which activity was
 * started next.
 */
package com.TorleNex.realtime;

import static com.TorleNex.realtime.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.TorleNex.realtime.RegisterNewUI.ForgetPasswordFragment;
import com.TorleNex.realtime.RegisterNewUI.RegistrationActivity;
import com.TorleNex.realtime.RegisterNewUI.SignupFragment;
import com.TorleNex.realtime.RegisterNewUI.SignupTabs.LoginCorporateID;
import com.TorleNex.realtime.RegisterNewUI.SignupTabs.LoginMobileNumber;
import com.TorleNex.realtime.RegisterNewUI.SignupTabs.LoginTabsFragments;
import com.TorleNex.realtime.Splash.SplashActivity;
import com.TorleNex.realtime.dashboard.admin.AdminBoardActivity;
import com.TorleNex.realtime.registration.OtherFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and sign-in jobs, run from the launcher against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void firstStartPicksCountryThenShowsLoginTabs() {
        RegistrationActivity login = loginScreen();
        // The tab order is fixed: mobile number first, corporate id second.
        TabLayout tabs = fragment(login, LoginTabsFragments.class).getView().findViewById(R.id.tab);
        assertEquals("Mobile Number", tabs.getTabAt(0).getText().toString());
        assertEquals("Corporate ID", tabs.getTabAt(1).getText().toString());

        // After recreate exactly one fragment is attached, so restoring does not stack a second
        // login fragment on the first.
        RegistrationActivity turned = Robolectric.buildActivity(RegistrationActivity.class).setup().recreate().get();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void companySignsUpWithOtpAndCannotSignUpTwice() {
        String id = unique("C"), email = id.toLowerCase() + "@mail.example", phone = phone();
        RegistrationActivity login = loginScreen();
        click(fragment(login, LoginTabsFragments.class).getView(), R.id.ll_new_user);
        View form = fragment(login, SignupFragment.class).getView();
        type(form, R.id.et_email, email);
        type(form, R.id.et_phone, phone);
        click(form, R.id.tv_send_otp);
        // The OTP comes from the printed SMS line for this phone, as the six digits in the capture
        // group.
        String otp = lastPrinted("SMS to " + phone + ": your OTP is (\\d{6})");
        assertNotNull(otp);
        // Typing the OTP verifies it without a button, and a match enables the company fields.
        type(form, R.id.et_verify_otp, otp);
        assertEquals("OTP Verify successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.et_company_name).isEnabled());
        // A five-digit entry, then the right code typed while offline, leave the form disabled.
        // Typing the code again once back online re-enables it.
        type(form, R.id.et_verify_otp, otp.substring(1));
        network(false);
        type(form, R.id.et_verify_otp, otp);
        network(true);
        assertFalse(form.findViewById(R.id.et_company_name).isEnabled());
        type(form, R.id.et_verify_otp, otp);
        assertTrue(form.findViewById(R.id.et_company_name).isEnabled());
        type(form, R.id.et_company_name, "Acme");
        type(form, R.id.et_company_address, "1 Main Road");
        type(form, R.id.et_login_name_signup, id);
        type(form, R.id.et_user_name_signup, "boss");
        type(form, R.id.et_password_signup, "secret");
        click(form, R.id.btn_signup);
        // Finding the tabs fragment again is the check that sign-up went back to the login tabs.
        fragment(login, LoginTabsFragments.class);

        click(fragment(login, LoginTabsFragments.class).getView(), R.id.ll_new_user);
        form = fragment(login, SignupFragment.class).getView();
        type(form, R.id.et_email, email);
        type(form, R.id.et_phone, phone);
        click(form, R.id.tv_send_otp);
        // A second sign-up with the same email is stopped at the OTP step with an error on the
        // email field.
        assertNotNull(((EditText) form.findViewById(R.id.et_email)).getError());
    }

    @Test
    public void adminSignsInWithCorporateIdAndWrongPasswordIsRefused() throws Exception {
        String id = unique("C");
        signUp(id, "boss", "secret", id + "@mail.example", phone());

        Activity refused = signIn(id, "boss", "wrong");
        // A wrong password keeps the user on the login screen and shows this toast.
        assertEquals("Invalid LoginName or UserName or Password ! Try Another", ShadowToast.getTextOfLatestToast());
        assertTrue(refused instanceof RegistrationActivity);

        assertTrue(signIn(id, "boss", "secret") instanceof AdminBoardActivity);
    }

    @Test
    public void adminSignsInByMobileNumber() throws Exception {
        String id = unique("C"), phone = phone();
        signUp(id, "boss", "secret", id + "@mail.example", phone);
        RegistrationActivity login = loginScreen();
        View page = fragment(login, LoginMobileNumber.class).getView();
        type(page, R.id.et_mobile_number, phone);
        click(page, R.id.btn_proceed);
        // Proceeding with the phone fills the login name with the company's corporate id.
        assertEquals(id, text(page, R.id.et_login_name));
        type(page, R.id.et_user_name, "boss");
        type(page, R.id.et_password, "secret");
        click(page, R.id.signin);
        assertTrue(next(login) instanceof AdminBoardActivity);
    }

    @Test
    public void adminSignsInOnAnotherServerByItsHost() throws Exception {
        signUp("5550100100", "owner", "pass1", "owner@other.example", "9550100100");
        RegistrationActivity login = loginScreen();
        click(fragment(login, LoginTabsFragments.class).getView(), R.id.otheruser);
        View page = fragment(login, OtherFragment.class).getView();
        // This tab takes host and port instead of a corporate id. The port comes from the
        // http.proxyPort system property, defaulting to 8093.
        type(page, R.id.et_Domain, "127.0.0.1:" + Integer.getInteger("http.proxyPort", 8093));
        type(page, R.id.et_user_name, "owner");
        type(page, R.id.et_password, "pass1");
        click(page, R.id.signin);
        assertTrue(next(login) instanceof AdminBoardActivity);

        // A sign-in whose answer arrives around a recreate must end with this error toast, with
        // the other-server form still shown.
        ActivityController<RegistrationActivity> turning = Robolectric.buildActivity(RegistrationActivity.class).setup();
        page = fragment(turning.get(), OtherFragment.class).getView();
        type(page, R.id.et_user_name, "owner");
        type(page, R.id.et_password, "pass1");
        // The click is made directly, and background work is finished before recreate, so the
        // result lands while the screen is rebuilt.
        page.findViewById(R.id.signin).performClick();
        finishBackground();
        turning.recreate();
        idle();
        assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        fragment(turning.get(), OtherFragment.class);
    }

    /**
     * radio picks the lookup mode by child index (0 corporate id, 1 email), and field is the
     * matching edit box. Returns the toast shown after submitting.
     */
    private String forgetPassword(int radio, int field, String value) {
        RegistrationActivity login = loginScreen();
        click(fragment(login, LoginCorporateID.class).getView(), R.id.tv_forget_password);
        View form = fragment(login, ForgetPasswordFragment.class).getView();
        ((RadioGroup) form.findViewById(R.id.radioGroup)).getChildAt(radio).performClick();
        type(form, field, value);
        click(form, R.id.btnForgetPassword);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgottenPasswordIsMailedByCorporateIdOrEmail() throws Exception {
        String id = unique("C");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
        String sent = "Your Login Details send your email Please check your email";
        assertEquals(sent, forgetPassword(0, R.id.edtCorporateID, id));
        assertEquals(sent, forgetPassword(1, R.id.edtEmailID, id + "@mail.example"));
        // An unknown id gets its own toast, distinct from the shared success text.
        assertEquals("This Corporate Id not Found In Our Database", forgetPassword(0, R.id.edtCorporateID, "NOSUCHID"));
    }

    @Test
    public void signedInUserStartsAgainThroughFingerprint() throws Exception {
        String id = unique("C");
        signUp(id, "boss", "secret", id + "@mail.example", phone());
        signIn(id, "boss", "secret");
        // A saved sign-in lets the splash go straight to the dashboard.
        assertTrue(next(start(SplashActivity.class)) instanceof AdminBoardActivity);

        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // With a sensor, an enrolled finger and the permission, the splash waits for the
        // fingerprint and starts nothing.
        assertNull(latestStarted(splash.get()));
        sensor.authenticationSucceeds();
        Intent unlocked = latestStarted(splash.get());
        // Success restarts the splash itself. Feeding that intent back through newIntent then
        // opens the dashboard.
        assertEquals(SplashActivity.class.getName(), unlocked.getComponent().getClassName());
        splash.newIntent(unlocked);
        assertTrue(next(splash.get()) instanceof AdminBoardActivity);
    }
}
