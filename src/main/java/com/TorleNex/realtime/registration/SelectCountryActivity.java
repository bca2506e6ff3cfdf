/*
 * Shows a full-screen country picker whose spinner, backed by CountryArrayAdapter, lists a
 * placeholder and two countries. Picking a country stores its name in preferences under
 * PREF_COUNTRY_DATA. The stored value, not the spinner position, then decides whether to open
 * RegistrationActivity with the extra "value" set to "1" and close this screen. Back asks for
 * confirmation before closing the app's task.
 */
package com.TorleNex.realtime.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RegisterNewUI.RegistrationActivity;
import com.TorleNex.realtime.utils.CommonMethod;
import com.TorleNex.realtime.utils.Constants;

public class SelectCountryActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private Spinner spin;
    String data = "";

    private Context mContext;

    /**
     * Index 0 is a placeholder. Positions 1 and 2 are matched by number in onItemSelected, so
     * adding a country needs a new branch there and a new case in its switch.
     */
    String[] countries = { "Select Country", "India", "Sri Lanka"};


    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_country);

        mContext = this;

        spin = findViewById(R.id.spinner1);

        CountryArrayAdapter ad = new CountryArrayAdapter(SelectCountryActivity.this, countries);
        spin.setAdapter(ad);

        spin.setOnItemSelectedListener(this);

    }

    @Override
    public void onBackPressed() {


        // The negative button has no listener, so it only dismisses the dialog and the user stays
        // on this screen.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {

                        // Closes this activity and every activity below it in the same task, not
                        // just this screen.
                        finishAffinity();
                    }
                }).create().show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 writes nothing, but the stored value is still read below. For example, if
        // "India" was saved on an earlier run, the placeholder selection the spinner reports at
        // start still sends the user straight on.
        if(position == 1)
        {
            data = "India";
            CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, data);

        }

        else if(position == 2)
        {
            data = "Sri Lanka";
            CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, data);

        }

        // The default "" matches no case, so without a saved country the switch does nothing and
        // the screen stays open.
        String value_country = CommonMethod.getPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "");
        value_country = value_country.trim();
        switch (value_country) {
            case "India":
                CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "India");
                Intent login_intentI = new Intent(SelectCountryActivity.this, RegistrationActivity.class);
                login_intentI.putExtra("value", "1");
                startActivity(login_intentI);
                finish();
                break;
            case "Sri Lanka":
                CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "Sri Lanka");
                Intent login_intentS = new Intent(SelectCountryActivity.this, RegistrationActivity.class);
                login_intentS.putExtra("value", "1");
                startActivity(login_intentS);
                finish();
                break;

        }


    }

    /**
     * Required by the listener interface; nothing happens when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
