/*
 * Sets the main layout and fills its ViewPager with two screens: current conditions at position 0
 * and the forecast at position 1.
 */
package com.selreno.weatherforecast.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selreno.weatherforecast.R;
import com.selreno.weatherforecast.fragment.TodayFragment;
import com.selreno.weatherforecast.fragment.fivedayfragment;

/** The start: pages the current conditions first, as the forecast needs TodayFragment.getInstance(). */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a position it holds no fragment for
                // yet, so each screen is built once and then reused as the user swipes.
                return position == 0 ? new TodayFragment() : new fivedayfragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
