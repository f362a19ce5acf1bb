package com.jalbevo.keyboardforiphone.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.jalbevo.keyboardforiphone.R;
import com.google.android.material.tabs.TabLayout;

import d.b.c.h_2;

import app.keyboard.core.common.TabPagerAdapter;

/**
 * Two-tab screen. The adapter is sized from getTabCount(), so tabs added above it also change the
 * page count.
 */
public class MainActivity extends h_2 {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        TabLayout.g_2 tabLayout1 = tabLayout.h();
        tabLayout1.b("XYZ");
        tabLayout.a(tabLayout1, tabLayout.a_4.isEmpty());

        TabLayout.g_2 tabLayout2 = tabLayout.h();
        tabLayout2.b("XYZ");
        tabLayout.a(tabLayout2, tabLayout.a_4.isEmpty());


        TabPagerAdapter pagerAdapter = new TabPagerAdapter(l(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = this.tabLayout;
        TabLayout.d_2 listener = new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g_2 tab) {
            }

            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.d);
            }

            @Override
            public void a(TabLayout.g_2 tab) {
            }
        };
        // The contains check keeps the same listener from being registered twice.
        if (!tabLayout.H.contains(listener)) {
            tabLayout.H.add(listener);
        }

        viewPager.b(new TabLayout.h_2(this.tabLayout));
        this.tabLayout.g(0).a();
    }
}
