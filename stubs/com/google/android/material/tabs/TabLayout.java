/*
 * Stand-in for com.google.android.material.tabs.TabLayout: a row of tab labels, one per page of
 * a ViewPager. A tap on a tab shows its page and tells the listener (c). g_2 is a tab, g() its
 * position; j_2 is the listener that switches the pager.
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
    private j_2 listener;
    private int selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(j_2 listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().c(); i++) {
            final g_2 tab = new g_2(i);
            TextView label = new TextView(getContext());
            label.setText(viewPager.getAdapter().e(i));
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> select(tab));
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selected = viewPager.getCurrentItem();
    }

    private void select(g_2 tab) {
        if (tab.g() == selected) return;
        selected = tab.g();
        pager.setCurrentItem(selected);
        if (listener != null) listener.c(tab);
    }

    public static class g_2 {
        private final int position;

        g_2(int position) {
            this.position = position;
        }

        public int g() {
            return position;
        }
    }

    public static class j_2 {
        private final ViewPager viewPager;

        public j_2(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public void c(g_2 tab) {
            viewPager.setCurrentItem(tab.g());
        }
    }
}
