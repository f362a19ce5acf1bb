/*
 * Builds its tab row on each setViewPager call, then keeps the highlight in step with the pager
 * through the page-change listener it registers there. A tap goes tab, then
 * ViewPager.setCurrentItem, then onPageSelected, which repaints every tab, so the highlight
 * follows only the pager's state. count must not exceed the adapter's pages or, in icon mode, the
 * length of EmojiAdapter.tabIcons.
 */
package com.jalbevo.keyboardforiphone.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ikeyboard.core.adapter.EmojiAdapter;

/**
 * A row of tabs, one per page of a ViewPager: the EmojiAdapter's tab icons, or in text mode the
 * pages' titles. Tapping a tab selects its page; the selected page's tab is highlighted.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public LinearLayout tabsLayout;
    public ViewPager viewPager;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The LinearLayout is the single child a HorizontalScrollView allows; it wraps its width
        // so the row can scroll past the screen edge.
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager, boolean textMode, int count) {
        // Unhooks from an earlier pager so a reattached indicator stops reacting to the old
        // pager's page changes.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Clears the old tabs so a second call rebuilds the row instead of appending to it.
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 8dp in pixels, e.g. density 2.0 gives 16 px at the sides and 8 px at top and bottom.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View tab;
            if (textMode) {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setTextColor(Color.WHITE);
                title.setGravity(Gravity.CENTER);
                tab = title;
            } else {
                ImageView icon = new ImageView(getContext());
                // Icon mode needs the adapter to be an EmojiAdapter whose tabIcons entries are
                // drawable resource ids boxed as Integer.
                icon.setImageResource((Integer) ((EmojiAdapter) adapter).tabIcons[i]);
                tab = icon;
            }
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Paints the first highlight, because the pager reports no selection for the page it is
        // already on.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            View tab = tabsLayout.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab gets a translucent white fill; every other tab is transparent.
            tab.setBackgroundColor(i == position ? Color.parseColor("#66ffffff") : Color.TRANSPARENT);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
