/*
 * Prints a text summary of the launched screen: the action bar title, the first six non-empty
 * texts under the tabs strip, and the current pager page's title followed by up to eight of its
 * texts. It is a JUnit test only so that Robolectric builds the activity; it asserts nothing.
 */
package top.torlaza.tests_free;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the app's start. Launches MainActivity in Robolectric and prints what its screen
 * shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Toolbar: " + activity.getActionBar().getTitle());
        List<String> tabs = new ArrayList<>();
        texts(activity.findViewById(R.id.tabs), tabs, 6);
        // Tab titles are joined by bars, and their line breaks become spaces so each title stays
        // on one printed line.
        System.out.println("Tabs: " + String.join(" | ", tabs).replace("\n", " "));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        List<String> page = new ArrayList<>();
        texts(pager.getChildAt(pager.getCurrentItem()), page, 8);
        System.out.println("Page " + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + ":");
        for (String text : page) System.out.println("  " + text.replace("\n", " / "));
    }

    private static void texts(View view, List<String> out, int max) {
        // Walks the views depth first and stops adding once out holds max entries; trimmed empty
        // texts are skipped, so blank views do not use up the limit.
        if (out.size() >= max) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out, max);
        }
    }
}
