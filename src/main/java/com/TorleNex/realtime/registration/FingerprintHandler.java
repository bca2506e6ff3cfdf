/*
 * Runs one fingerprint scan and reacts to its results. startAuth starts the scan with this object
 * as the callback. Unrecognised fingers and help hints show toasts, a match opens the splash
 * screen, and errors are ignored.
 */
package com.TorleNex.realtime.registration;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.TorleNex.realtime.Splash.SplashActivity;

import es.dmoral.toasty.Toasty;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private CancellationSignal cancellationSignal;
    private Context context;

    public FingerprintHandler(Context mContext) {
        context = mContext;
    }

    public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {

        // A new signal is created for each scan. It is handed to the framework, and a later call
        // replaces the stored one.
        cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT permission the scan never starts, so none of the callbacks
        // below will fire.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Flags 0 and a null handler: results come back to this object on the main looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);

    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }

    @Override
    public void onAuthenticationFailed() {

        // Runs when a finger was read but not recognised. The scan stays active, so the user can
        // try again.
        Toasty.error(context, "Authentication failed", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Shows the sensor's hint text, such as a request to move the finger, below a fixed
        // heading.
        Toasty.info(context, "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // A successful match opens the splash screen from the stored context.
        context.startActivity(new Intent(context, SplashActivity.class));
    }


}
