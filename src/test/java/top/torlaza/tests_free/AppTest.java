/*
 * Base class of the Robolectric tests. Static fields outlive a single test, so before each test it
 * sets the MainActivity, AppConfig and Tab_Testy_More2 statics back by hand and reloads the
 * AppTextHelper state. The helpers act like a user: startTopic taps a topic button, takes the
 * intent that the tap started and builds Tab_Testy_More2 from it; answer taps an option inside a
 * question row.
 */
package top.torlaza.tests_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Puts the app's static state back to a fresh start, and opens screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshStart() throws Exception {
        MainActivity.interstitialAd = null;
        MainActivity.instructionShownCount = 0;
        MainActivity.lastAdTime = System.currentTimeMillis();
        MainActivity.adShowCount = -1;
        MainActivity.lastHelpButtonIndex = -1;
        MainActivity.selectedTopic = -1;
        MainActivity.reportLog = "";
        MainActivity.examMode = false;
        MainActivity.IsShow_verdict_instead_of_endings = false;
        AppConfig.moreTestsOpen = false;
        AppConfig.examClickCount = 0;
        AppConfig.replaceEllipsis = true;
        // The preferences are empty in each test, so this clears the settings and topic state.
        AppTextHelper.setup(RuntimeEnvironment.getApplication());
        // isExam is private, so it is set through reflection. Renaming that field makes every test
        // fail with NoSuchFieldException.
        Field exam = Tab_Testy_More2.class.getDeclaredField("isExam");
        exam.setAccessible(true);
        exam.set(null, false);
    }

    /** Starts the app and taps topic n on the TESTS tab. */
    static Tab_Testy_More2 openTopic(int n) {
        return startTopic(n).get();
    }

    static ActivityController<Tab_Testy_More2> startTopic(int n) {
        return startTopic(Robolectric.setupActivity(MainActivity.class), n);
    }

    static ActivityController<Tab_Testy_More2> startTopic(MainActivity main, int n) {
        ((LinearLayout) main.findViewById(R.id.ll_topics)).getChildAt(n - 1).performClick();
        // Robolectric records started intents instead of launching them. This returns the one the
        // tap issued, or null if it started nothing.
        Intent started = shadowOf(main).getNextStartedActivity();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are ready to tap.
        return Robolectric.buildActivity(Tab_Testy_More2.class, started).setup();
    }

    static LinearLayout row(Activity activity, int question) {
        // %02d pads the number, so question 7 gives ll_vopros_07_s_otvetami.
        String name = String.format("ll_vopros_%02d_s_otvetami", question);
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Taps option (1..4) of the question. */
    static void answer(Activity activity, int question, int option) {
        // The option number is used directly as the child index, so child 0 of a row is never
        // tapped.
        row(activity, question).getChildAt(option).performClick();
    }

    /** Installs a browser: an activity that takes https links, and nothing else. */
    static void installBrowser() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // The component is registered before its filter. Resolution then finds it only for
        // ACTION_VIEW https intents with the default category.
        shadowOf(packageManager).addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(packageManager).addIntentFilterForActivity(browser, https);
    }

    /** Runs what the main looper has queued, such as a dialog button's click. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int tint(View view) {
        // Reads the default colour of the background tint list. A view with no tint throws
        // NullPointerException here.
        return view.getBackgroundTintList().getDefaultColor();
    }
}
