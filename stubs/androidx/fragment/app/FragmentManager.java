/*
 * Stand-in for the FragmentManager of androidx.fragment: keeps the fragments of one
 * activity, creates their views and passes on resume and destroy.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Creates the fragment and its view inside the container, then resumes it. */
    public void add(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        fragments.add(fragment);
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        container.addView(view);
        fragment.onResume();
    }

    public void resume() {
        for (Fragment fragment : fragments) fragment.onResume();
    }

    public void destroy() {
        for (Fragment fragment : fragments) fragment.onDestroy();
    }
}
