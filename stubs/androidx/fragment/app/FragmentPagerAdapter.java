/*
 * Stand-in for the FragmentPagerAdapter of androidx.fragment: its pages are the fragments of a
 * FragmentManager, each with a title.
 */
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);

    public abstract Fragment getItem(int position);

    /** Adds page position's fragment view to the pager. */
    public void instantiateItem(ViewGroup container, int position) {
        manager.add(getItem(position), container);
    }
}
