/*
 * Chooses where the app opens from the stored user type. A type other than admin or Emp, compared
 * without regard to case, sends the user to country selection. A known type opens the matching
 * dashboard, after a fingerprint check when the device runs Android 6.0 or later and has a
 * fingerprint enrolled. With that check, the dashboard opens from onNewIntent instead of onCreate.
 */
package com.TorleNex.realtime.Splash;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.dashboard.admin.AdminBoardActivity;
import com.TorleNex.realtime.dashboard.user.UserBoardActivity;
import com.TorleNex.realtime.registration.FingerprintHandler;
import com.TorleNex.realtime.registration.SelectCountryActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        String userType = CommonMethod.getPrefsData(this, Constants.PREF_USER_TYPE, "");
        if (!userType.equalsIgnoreCase("admin") && !userType.equalsIgnoreCase("Emp")) {
            startActivity(new Intent(this, SelectCountryActivity.class));
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasEnrolledFingerprint()) {
            ((TextView) findViewById(R.id.tv_splash_status)).setText("Touch the fingerprint sensor to unlock");
            new FingerprintHandler(this).startAuth(getSystemService(FingerprintManager.class), null);
        } else {
            openDashboard();
        }
    }

    // FingerprintHandler starts this screen again when the fingerprint matches.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openDashboard();
    }

    private boolean hasEnrolledFingerprint() {
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    private void openDashboard() {
        String userType = CommonMethod.getPrefsData(this, Constants.PREF_USER_TYPE, "");
        // Any type other than admin, which in practice is Emp, opens the user dashboard.
        Class<?> dashboard = userType.equalsIgnoreCase("admin") ? AdminBoardActivity.class : UserBoardActivity.class;
        startActivity(new Intent(this, dashboard).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // finish removes the splash screen, so Back from the dashboard does not return to it.
        finish();
    }
}
