/*
 * An IntentService that handles intents on its worker thread and logs a message when an intent
 * carries the check flag set to true. newIntent builds such an intent.
 */
package com.TorleNex.realtime.dashboard;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyService extends IntentService{
    private static final String TAG = MyService.class.getSimpleName();


    private static final String EXTRA_CHECK = "checkStrikeAndNews";


    public MyService() {
        super("MyService");
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MyService.class)
                .putExtra(EXTRA_CHECK, true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // An intent without the extra reads as false and is ignored.
        boolean extra = intent.getBooleanExtra(EXTRA_CHECK, false);
        if (extra) {

            Log.i(TAG, "I just received an intent");
        }
    }
}
