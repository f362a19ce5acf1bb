/*
 * Shows a two-tab screen whose ViewPager pages come from TabPagerAdapter. A tab listener moves the
 * pager and a page-change listener selects the matching tab, which keeps the two in step in both
 * directions.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.jalbevo.keyboardforiphone.R;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.core.common.TabPagerAdapter;

public class MainActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("XYZ");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("XYZ");
        tabLayout.addTab(secondTab);


        // The page count is taken from the tab count, so both tabs must be added before this line.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // TabLayout keeps the same listener from being registered twice.
        tabLayout.addOnTabSelectedListener(listener);

        // Swipes update the selected tab, which completes the two-way link with the listener
        // above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // Selecting tab 0 at startup fires onTabSelected, which moves the pager to page 0.
        this.tabLayout.getTabAt(0).select();
    }
}
