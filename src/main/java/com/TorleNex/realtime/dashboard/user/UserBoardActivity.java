package com.TorleNex.realtime.dashboard.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.dashboard.admin.PushNotificationActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

public class UserBoardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_board);
        ((TextView) findViewById(R.id.tv_display_name)).setText(
                CommonMethod.getPrefsData(this, Constants.PREF_DIsplayname, ""));
    }

    public void openPushNotification(View v) {
        startActivity(new Intent(this, PushNotificationActivity.class));
    }
}
