/*
 * Robolectric tests for MainActivity's shell: tab titles and how they wrap by orientation, page
 * switching in the ViewPager, the banner link and the tense pages. They also cover the first-start
 * language dialog, the saved language, interstitial ad timing and the small-screen help toast.
 * Tests read and write static fields of MainActivity and AppTextHelper directly, such as
 * languageCode, interstitialAd, lastAdTime and instructionShownCount, so each test sets the state
 * it relies on before acting. The helpers read every tab title, tap a tab by index and fetch a
 * pager child by position.
 */
package top.torlaza.tests_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * Collects the text of every child of the tabs strip in order, and requires each child to be a
     * TextView.
     */
    private static List<String> tabTitles(MainActivity activity) {
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return titles;
    }

    private static void tapTab(MainActivity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
    }

    private static View page(MainActivity activity, int position) {
        // The tests treat the pager's child at an index as the page at that position.
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(position);
    }

    /**
     * In landscape the titles stay on one line; in the default portrait phone two of them wrap, as
     * the next test asserts.
     */
    @Test
    @Config(qualifiers = "land")
    public void startsWithSixTabsAndATapShowsThatPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(List.of("TESTS", "Present", "Past", "Future", "F in the P", "Help"), tabTitles(activity));
        assertEquals(View.VISIBLE, page(activity, 0).getVisibility());
        tapTab(activity, 2);
        assertEquals(View.VISIBLE, page(activity, 2).getVisibility());
        // Switching pages makes the first page GONE, not just scrolled out of view.
        assertEquals(View.GONE, page(activity, 0).getVisibility());
    }

    @Test
    public void portraitPhoneWrapsTwoTitlesAndShowsTheAppName() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(List.of("TESTS", "Pre-\nsent", "Past", "Future", "F in\nthe P", "Help"), tabTitles(activity));
        assertEquals("English Tests", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void bannerOpensTheSite() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.imageView1).performClick();
        // The data of the started intent must equal MainActivity.siteUrl exactly.
        assertEquals(MainActivity.siteUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachTenseTabShowsItsTenses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // One expected tense for each of tabs 1 to 4, read as tenses[tab - 1].
        String[] tenses = {"Present Simple", "Past Perfect", "Future Continuous", "Future Perfect in the Past"};
        for (int tab = 1; tab <= 4; tab++) {
            tapTab(activity, tab);
            ViewGroup list = (ViewGroup) page(activity, tab).findViewById(R.id.ll_tenses);
            StringBuilder shown = new StringBuilder();
            // All line texts are joined without separators, so the checks below look at the page's
            // text as a whole.
            for (int i = 0; i < list.getChildCount(); i++) shown.append(((TextView) list.getChildAt(i)).getText());
            assertTrue(shown.toString(), shown.toString().contains(tenses[tab - 1]));
            // The {highlight} markup and the line breaks are processed, not shown raw.
            assertFalse(shown.toString().contains("{"));
            assertTrue(shown.toString().contains("\n"));
        }
    }

    /**
     * Under the uk locale with no saved language, the dialog appears only after the main looper
     * idles.
     */
    @Test
    @Config(qualifiers = "uk")
    public void withNoSavedLanguageTheDialogOpensAndTheChoiceIsAppliedAtTheNextStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // Picking item 1 must store es under LANGUAGE in the MyPref preferences.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("es", RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("LANGUAGE", ""));
        // The choice is applied on the next creation, so languageCode is checked after recreate.
        controller.recreate();
        assertEquals("es", MainActivity.languageCode);
    }

    @Test
    public void aSavedLanguageIsAppliedWithoutTheDialog() {
        // commit writes synchronously, so the value is stored before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "es").commit();
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("es", MainActivity.languageCode);
    }

    @Test
    public void aLoadedInterstitialIsShownOnTabSelectionAndThenDropped() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A non-null interstitialAd is what selecting a tab is expected to show and then clear.
        MainActivity.interstitialAd = new InterstitialAd();
        // Over 250 s since the last ad, any tab shows it.
        MainActivity.lastAdTime -= 251_000;
        // Selecting any tab must then show the ad and set the field back to null.
        tapTab(activity, 1);
        assertNull(MainActivity.interstitialAd);
    }

    @Test
    public void aSmallScreenGetsTheHelpHintUntilItWasShownTwice() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The default test screen has a diagonal below 3.7, the size for which the hint is
        // expected.
        assertTrue(AppTextHelper.getScreenDiagonal(activity) < 3.7);
        tapTab(activity, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.InstrukciyaPodKnopkami), ShadowToast.getTextOfLatestToast());
        // Clearing recorded toasts lets a null latest toast below prove that no new toast was
        // shown.
        ShadowToast.reset();
        tapTab(activity, 0);
        // A count of 2 marks the hint as already shown twice, so reopening Help shows no toast.
        MainActivity.instructionShownCount = 2;
        tapTab(activity, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
