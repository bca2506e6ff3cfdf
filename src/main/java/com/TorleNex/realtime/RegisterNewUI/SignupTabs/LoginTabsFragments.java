/*
 * Hosts the mobile-number and corporate-ID login screens as two tabs in a pager, and moves a
 * custom indicator view under the tab strip. The indicator width is set after layout to the tab
 * strip width divided by the tab count. Scrolling then shifts its left margin by page position
 * plus offset, times that width. Two links replace the registration container with the
 * other-server screen or the signup screen.
 */
package com.TorleNex.realtime.RegisterNewUI.SignupTabs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RegisterNewUI.SignupFragment;
import com.TorleNex.realtime.registration.OtherFragment;
import com.TorleNex.realtime.utils.WrapContentViewPager;

public class LoginTabsFragments extends Fragment {
    TabLayout mTabs;
    View mIndicator, view;
    private int indicatorWidth;
    WrapContentViewPager mViewPager;
    TextView txtView;
    LinearLayout ll_new_user, otheruser;

    public LoginTabsFragments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_signup_tabs, container, false);


        mTabs = (TabLayout) view.findViewById(R.id.tab);
        mIndicator = (View) view.findViewById(R.id.indicator);
        mViewPager = (WrapContentViewPager) view.findViewById(R.id.viewPager);
        txtView = (TextView) view.findViewById(R.id.fragment_name);
        ll_new_user = view.findViewById(R.id.ll_new_user);
        otheruser = view.findViewById(R.id.otheruser);

        // The child fragment manager makes the tab fragments belong to this fragment. The order in
        // which they are added gives the tab order: 0 is the mobile number tab, 1 is the corporate
        // ID tab.
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        adapter.addFragment(LoginMobileNumber.newInstance(), "Mobile Number");
        adapter.addFragment(LoginCorporateID.newInstance(), "Corporate ID");


        mViewPager.setAdapter(adapter);
        mTabs.setupWithViewPager(mViewPager);

        // Posted so the strip has been laid out and getWidth is non-zero. For example, a 1080 px
        // strip with 2 tabs gives an indicator 540 px wide.
        mTabs.post(new Runnable() {
            @Override
            public void run() {
                indicatorWidth = mTabs.getWidth() / mTabs.getTabCount();

                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                indicatorParams.width = indicatorWidth;
                mIndicator.setLayoutParams(indicatorParams);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The margin follows the drag continuously: with a 540 px width, position 0 at
                // offset 0.5 gives 270, and page 1 settled gives 540. Until the posted runnable
                // runs, indicatorWidth is 0 and the margin stays 0.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                float translationOffset = (positionOffset + position) * indicatorWidth;
                params.leftMargin = (int) translationOffset;
                mIndicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        otheruser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherFragment fragment = new OtherFragment();
                replaceFragment(fragment);
            }
        });
        ll_new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignupFragment fragment = new SignupFragment();

                replaceFragment(fragment);
            }
        });


        return view;
    }
    /**
     * Adds to the back stack so Back returns to the tabs, and uses the manager that holds this
     * fragment, which must contain the registration_fragment container.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.registration_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }
}
