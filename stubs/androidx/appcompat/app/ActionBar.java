/*
 * Stand-in for the ActionBar of androidx.appcompat: a wrapper over the framework action bar that
 * AppCompatActivity.setSupportActionBar sets.
 */
package androidx.appcompat.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title from a string resource. */
    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    /** Shows or hides the home-as-up arrow. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
