/*
 * Picks a TabLayout's mode by measuring each tab view at its natural size and comparing the sum
 * with the screen width.
 */
package com.dratedex.nhkradio.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * TabLayout helpers.
 */
public final class TabLayoutUtils {

    /**
     * Makes the tabs scrollable when their widths together exceed the screen's width, else
     * fixed. Call it after the tabs are added.
     */
    public static void setTabModeByWidth(TabLayout tabLayout) {
        // The only child of a TabLayout is the strip that holds one view per tab.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int tabsWidth = 0;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            // UNSPECIFIED lets each tab take its natural width whatever its current layout is.
            tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            tabsWidth += tab.getMeasuredWidth();
        }
        int screenWidth = tabLayout.getResources().getDisplayMetrics().widthPixels;
        // The screen, not the TabLayout, is the limit: three 400px tabs on a 1080px screen add up
        // to 1200, which gives scrollable; an exact tie stays fixed.
        tabLayout.setTabMode(tabsWidth > screenWidth ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }
}
