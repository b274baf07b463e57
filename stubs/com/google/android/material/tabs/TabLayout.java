/*
 * Stand-in for com.google.android.material.tabs.TabLayout: a row of tab labels, one per page of
 * a ViewPager. A tap on a tab shows its page and tells the listener's onTabSelected.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TabLayout extends LinearLayout {

    private ViewPager pager;
    private ViewPagerOnTabSelectedListener listener;
    private int selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(ViewPagerOnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final Tab tab = new Tab(i);
            TextView label = new TextView(getContext());
            label.setText(viewPager.getAdapter().getPageTitle(i));
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> select(tab));
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Set only here and on taps, whereas Material's setupWithViewPager follows every page
        // change of the pager.
        selected = viewPager.getCurrentItem();
    }

    private void select(Tab tab) {
        // A tap on the selected tab does nothing here, where Material calls onTabReselected.
        if (tab.getPosition() == selected) return;
        selected = tab.getPosition();
        pager.setCurrentItem(selected);
        if (listener != null) listener.onTabSelected(tab);
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class ViewPagerOnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }
}
