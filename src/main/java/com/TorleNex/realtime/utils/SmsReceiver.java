/*
 * Handles the SMS Retriever broadcast. When the status is success and the receiving context is an
 * Activity, it takes the first six-digit run in the message and writes it into that screen's OTP
 * field.
 */
package com.TorleNex.realtime.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.TorleNex.realtime.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Puts the OTP of the retrieved SMS into the sign-up screen's OTP box, which then verifies it.
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Other status codes, and a receiver registered with a non-Activity context, do nothing,
        // because the field can only be looked up through an Activity.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS || !(context instanceof Activity)) {
            return;
        }
        Matcher otp = Pattern.compile("\\d{6}").matcher(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, ""));
        View box = ((Activity) context).findViewById(R.id.et_verify_otp);
        // A message without six consecutive digits, or a screen without the field, leaves the box
        // as it was. A longer run such as 1234567 yields 123456.
        if (otp.find() && box instanceof EditText) {
            ((EditText) box).setText(otp.group());
        }
    }
}
