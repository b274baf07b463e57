/*
 * Stand-in for the AppCompatActivity of androidx.appcompat (the library is not served here): a
 * framework Activity whose toolbar becomes the action bar, with the fragment manager of its
 * pages.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private final FragmentManager fragments = new FragmentManager(this);

    /** Makes the toolbar the action bar of this activity. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by setSupportActionBar. */
    public ActionBar getSupportActionBar() {
        // Never null, unlike AppCompat, which returns null without an action bar; here the
        // wrapper's calls then throw.
        return new ActionBar(getActionBar());
    }

    /** The fragment manager of this activity. */
    public FragmentManager getSupportFragmentManager() {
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
