/*
 * Stand-in for the shrunk FragmentPagerAdapter of androidx.fragment: c() is the page count,
 * e(i) the title of page i, p(i) its fragment.
 */
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class s_2 {

    private final n_2 manager;

    public s_2(n_2 manager) {
        this.manager = manager;
    }

    public abstract int c();

    public abstract CharSequence e(int position);

    public abstract Fragment p(int position);

    /** Adds page position's fragment view to the pager. */
    public void instantiateItem(ViewGroup container, int position) {
        manager.add(p(position), container);
    }
}
