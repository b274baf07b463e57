/*
 * Stand-in for the shrunk AppCompatActivity of androidx.appcompat (the library is not served
 * here): a framework Activity whose toolbar becomes the action bar, with the fragment manager
 * of its pages.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.n_2;

public class c_2 extends Activity {

    private final n_2 fragments = new n_2(this);

    /** Makes the toolbar the action bar of this activity. */
    public void I(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by I. */
    public a_2 A() {
        return new a_2(getActionBar());
    }

    /** The fragment manager of this activity. */
    public n_2 r() {
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.resume();
    }

    @Override
    protected void onDestroy() {
        fragments.destroy();
        super.onDestroy();
    }
}
