package com.TorleNex.realtime.dashboard.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.TorleNex.realtime.R;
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
}
