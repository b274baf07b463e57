/*
 * Stand-in for the shrunk ActionBar of androidx.appcompat: a wrapper over the framework action
 * bar that c_2.I sets.
 */
package androidx.appcompat.app;

import android.app.ActionBar;

public class a_2 {

    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title from a string resource. */
    public void t(int resId) {
        bar.setTitle(resId);
    }

    /** Shows or hides the home-as-up arrow. */
    public void r(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
