/*
 * Full-screen host activity that puts one entry fragment into the registration_fragment container
 * and animates the card and logo. onCreate loads the "logintype" value from the "ah_firebase"
 * preferences before calling init. On a fresh start, init adds OtherFragment for "other" and
 * LoginTabsFragments for "online", empty or any other value. init then clears the stored value, so
 * it affects only the launch that read it.
 */
package com.TorleNex.realtime.RegisterNewUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RegisterNewUI.SignupTabs.LoginTabsFragments;
import com.TorleNex.realtime.registration.OtherFragment;

public class RegistrationActivity extends AppCompatActivity {

    ImageView appname;
    CardView cardView;
    Animation animationOne,animationTwo;
    static TextView tv_check_connection;
    LoginTabsFragments loginFragment;
    SignupFragment signupFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    SharedPreferences pref;
    Context mContext;
    /**
     * This value is replaced in onCreate by the stored preference, so it is never what init sees.
     */
    String loginType="online";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature must be requested before setContentView, which is why this call comes
        // before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registration);

        pref = this.getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        // A missing key yields an empty string, which init handles like any unknown value by
        // showing the login tabs.
        loginType = pref.getString("logintype", "");

        mContext = RegistrationActivity.this;
        // init needs loginType already loaded, and it finds cardView and appname, which the
        // animation setup below uses, so it must run first.
        init(savedInstanceState);

        animationOne = AnimationUtils.loadAnimation(this, R.anim.atg);
        animationTwo = AnimationUtils.loadAnimation(this, R.anim.atgtwo);
        cardView.setAnimation(animationOne);
        appname.setAnimation(animationTwo);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is applied to whatever this back press does. Because the entry
        // fragment was added to the back stack, the first press pops that fragment instead of
        // finishing the activity.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

    }

    private void init(Bundle savedInstanceState) {

        tv_check_connection = findViewById(R.id.tv_check_connection);
        appname=findViewById(R.id.appname);
        cardView = findViewById(R.id.card_view);

      // After recreation the fragment manager restores the earlier fragment itself, so adding
      // another here would stack a duplicate.
      if (savedInstanceState != null){
          // recreated after a configuration change: the fragment manager shows the restored fragment
      }else if (loginType.equalsIgnoreCase("online")){

            loginFragment = new LoginTabsFragments();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.registration_fragment, loginFragment, "Login Fragment");
            // Adding to the back stack lets a back press undo this add.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }else if(loginType.equalsIgnoreCase("other")){

            OtherFragment fragment = new OtherFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.registration_fragment, fragment, "Login Fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }else {
          loginFragment = new LoginTabsFragments();
          fragmentManager = getSupportFragmentManager();
          fragmentTransaction = fragmentManager.beginTransaction();
          fragmentTransaction.add(R.id.registration_fragment, loginFragment, "Login Fragment");
          fragmentTransaction.addToBackStack(null);
          fragmentTransaction.commit();
      }

        // The stored type is reset on every call, including after recreation, so the next launch
        // without a new value falls back to the login tabs.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("logintype", "");
        editor.apply();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
