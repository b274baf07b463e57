/*
 * Opens each help and table screen with Robolectric and checks what a user sees: converted markup,
 * cell colours, the own banner versus the ad view, links, and Back closing the screen. Also covers
 * the Goto_* screens with and without a store app. It then tests the report settings: they are
 * saved through Nastroika_Posylki_Otchetov, read back by AppTextHelper.setup, and decide whether
 * grading an exam starts a mail chooser. Every test starts from the static reset in AppTest.
 */
package top.torlaza.tests_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The help screens, the formula and marker tables, the report settings and the Goto_* screens. */
public class HelpScreensTest extends AppTest {

    private static final String SITE = "https://learning-site.example";

    @SuppressWarnings("unchecked")
    private static Activity open(Object screen) {
        // The cast is unchecked because the screen tables hold Class objects typed as Object.
        return Robolectric.setupActivity((Class<? extends Activity>) screen);
    }

    private static Intent next(Activity activity) {
        // Each call removes the intent it returns, so two calls read two different starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The button showing that label, as a user finds it. */
    private static Button button(View view, String label) {
        // Searches depth-first and returns the first match in child order, or null when no button
        // has that exact label.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return (Button) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static Button button(Activity activity, String label) {
        // Starting at the decor view finds a button anywhere in the window.
        return button(activity.getWindow().getDecorView(), label);
    }

    @Test
    public void eachScreenShowsItsTextsProcessedAndBackClosesIt() {
        // Each row pairs a screen with one TextView whose layout text contains a {highlight}.
        Object[][] screens = {
                {Help.class, R.id.tvZag1}, {HELP_ssylki.class, R.id.tvSsylki1}, {HELP_pravilo_s_es.class, R.id.tvOkonch1},
                {HELP_poryadok_slov.class, R.id.tvPorSlov1}, {HELP_sokrascheniya.class, R.id.tvSokrasch1},
                {HELP_to_be_to_have.class, R.id.tvZagolovokToBe}, {HELP_uprajneniya.class, R.id.tvUprajnenie1},
                {SUM_formuly.class, R.id.tvZag1}, {SUM_tabl_s_markerami.class, R.id.tvm2_1},
        };
        for (Object[] screen : screens) {
            Activity activity = open(screen[0]);
            String name = activity.getLocalClassName();
            CharSequence text = ((TextView) activity.findViewById((Integer) screen[1])).getText();
            // A '{' left in the text would mean the markup was not converted.
            assertFalse(name + ": " + text, text.toString().contains("{"));
            // At least one bold span shows that the highlight reached the screen as styling.
            assertTrue(name, ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0);
            // HELP_ssylki must have started a view of the site while it was opening.
            if (activity instanceof HELP_ssylki) assertEquals(SITE, next(activity).getDataString());
            // Every screen needs a button labelled exactly "Back". Otherwise button returns null
            // and this line throws.
            button(activity, "Back").performClick();
            assertTrue(name, activity.isFinishing());
        }
    }

    @Test
    public void theTablesColourTheirCellsByRowAndColumn() {
        // The arguments are pairs of a cell id name and a colour resource.
        assertColours(open(HELP_poryadok_slov.class),
                "tv31", R.color.blue4, "tv32", R.color.lightRed, "tv34", R.color.yellow6, "tv79", R.color.blue4);
        // Column 4 keeps the layout's background.
        assertColours(open(HELP_to_be_to_have.class),
                "tv12tobe", R.color.red2, "tv21tobe", R.color.green1, "tv33todo", R.color.blue3, "tv43tohave", R.color.yellow3,
                "tv14tobe", R.color.gray92);
        assertColours(open(SUM_formuly.class),
                "tv11f", R.color.red1, "tv25f", R.color.green5, "tv63f", R.color.blue3, "tvNazv3f", R.color.yellow3,
                "tvNazv5f_", R.color.yellow5);
    }

    private static void assertColours(Activity activity, Object... cells) {
        // An odd number of arguments would read past the end of cells. A background that is not a
        // ColorDrawable fails the cast.
        for (int i = 0; i < cells.length; i += 2) {
            View cell = activity.findViewById(activity.getResources().getIdentifier((String) cells[i], "id", activity.getPackageName()));
            // activity.getColor turns the resource id into the ARGB value used for the comparison.
            assertEquals((String) cells[i], activity.getColor((Integer) cells[i + 1]), ((ColorDrawable) cell.getBackground()).getColor());
        }
    }

    @Test
    public void theExerciseShowsItsLinkAndTheAnswerWordInBlue() {
        Spanned text = (Spanned) ((TextView) open(HELP_uprajneniya.class).findViewById(R.id.tvUprajnenie1)).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(SITE, links[0].getURL());
        // The answer word must be in the text, and only its first character is checked for colour.
        int taught = text.toString().indexOf("taught");
        assertTrue(taught >= 0);
        // 0xFF0000FF is opaque blue in ARGB. Any span of that colour on the character passes.
        assertTrue(Arrays.stream(text.getSpans(taught, taught + 1, ForegroundColorSpan.class))
                .anyMatch(span -> span.getForegroundColor() == 0xFF0000FF));
    }

    @Test
    public void withoutAnInterstitialTheOwnBannerOpensTheSiteElseTheAdViewShows() {
        Object[][] screens = {
                {HELP_poryadok_slov.class, SITE}, {HELP_sokrascheniya.class, SITE}, {HELP_to_be_to_have.class, SITE},
                {HELP_uprajneniya.class, SITE}, {SUM_formuly.class, "https://publisher.example"},
        };
        for (Object[] screen : screens) {
            Activity activity = open(screen[0]);
            // With MainActivity.interstitialAd null, the ad view is hidden and the own banner
            // image shows.
            assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView1).getVisibility());
            activity.findViewById(R.id.imageView1).performClick();
            // SUM_formuly's banner leads to a different site from the others, hence the second
            // column.
            assertEquals(activity.getLocalClassName(), screen[1], next(activity).getDataString());
        }
        // Any non-null interstitial swaps the visibility of both views.
        MainActivity.interstitialAd = new InterstitialAd();
        for (Object[] screen : screens) {
            Activity activity = open(screen[0]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.imageView1).getVisibility());
        }
    }

    @Test
    public void eachGotoScreenOpensItsStorePageElseTheDeveloperSiteAndCloses() {
        Object[][] apps = {
                {Goto_English_Tests.class, "top.torlaza.english_tests"},
                {Goto_English_Tenses_Table.class, "top.torlaza.english_tenses_table"},
                {Goto_English_200_Irregular_Verbs.class, "top.torlaza.irregular_verbs_200"},
        };
        // Only a browser is installed; with checkActivities the store URI finds no app.
        Application application = RuntimeEnvironment.getApplication();
        // The browser stays installed for both passes; only checkActivities changes between them.
        installBrowser();
        for (Object[] app : apps) {
            for (boolean noStore : new boolean[] {false, true}) {
                // With checkActivities(false), a start is recorded even when no app handles it, so
                // the market URI appears. With true, the market start throws and the https
                // fallback is recorded instead.
                shadowOf(application).checkActivities(noStore);
                Activity activity = open(app[0]);
                assertEquals(noStore ? "https://developer-site.example" : "market://details?id=" + app[1], next(activity).getDataString());
                // The screen must finish in both cases.
                assertTrue(activity.isFinishing());
            }
        }
    }

    /** Types the name and e-mail in the report settings, ticks the send box and presses Save. */
    private static void saveSettings(String name, String email) {
        // Each call opens a new settings screen, which shows what was saved before.
        Nastroika_Posylki_Otchetov settings = Robolectric.setupActivity(Nastroika_Posylki_Otchetov.class);
        ((EditText) settings.findViewById(R.id.editText1)).setText(name);
        ((EditText) settings.findViewById(R.id.editText2)).setText(email);
        CheckBox send = settings.findViewById(R.id.cb_PosylatOtchet);
        // The box is clicked only when it is unticked, so the call always ends with sending turned
        // on.
        if (!send.isChecked()) send.performClick();
        // Save must write all three values to MyPref, because restart reads them only from there.
        button(settings, "Save").performClick();
    }

    @Test
    public void reportSettingsAreSavedAndReadBackAtStart() {
        saveSettings("Ann Lee", "ann@example.org");
        // restart clears the values in memory first, so the asserted values can only come from the
        // preferences.
        restart();
        assertEquals("Ann Lee", MainActivity.senderName);
        assertEquals("ann@example.org", MainActivity.senderEmail);
        assertTrue(MainActivity.sendReports);

        Nastroika_Posylki_Otchetov settings = Robolectric.setupActivity(Nastroika_Posylki_Otchetov.class);
        assertEquals("Ann Lee", ((EditText) settings.findViewById(R.id.editText1)).getText().toString());
        assertEquals("ann@example.org", ((EditText) settings.findViewById(R.id.editText2)).getText().toString());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_PosylatOtchet)).isChecked());
        // Back saves too.
        ((EditText) settings.findViewById(R.id.editText1)).setText("Bob");
        // This click unticks the box, so restart later reads sendReports as false.
        settings.findViewById(R.id.cb_PosylatOtchet).performClick();
        // Back must save as well, because the new name and flag are read back after restart.
        button(settings, "Back").performClick();
        assertTrue(settings.isFinishing());
        restart();
        assertEquals("Bob", MainActivity.senderName);
        assertFalse(MainActivity.sendReports);
    }

    /** Forgets the settings in memory and reads them as the app does at start. */
    private static void restart() {
        // Clearing first makes the test fail if setup does not read the values.
        MainActivity.senderName = "";
        MainActivity.senderEmail = "";
        MainActivity.sendReports = false;
        AppTextHelper.setup(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anExamReportIsMailedOnlyWhenAnEmailIsSet() {
        saveSettings("Ann Lee", "");
        // With an empty e-mail, grading starts nothing, so takeExam returns null.
        assertNull(takeExam());
        saveSettings("Ann Lee", "teacher@example.org");
        Intent chooser = takeExam();
        // With an e-mail set, grading starts a chooser that wraps a mail intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT, and its EXTRA_EMAIL must list
        // exactly the saved address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"teacher@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Takes topic 1 in exam mode and returns what grading started. */
    private static Intent takeExam() {
        // Opens topic 1 afresh on each call, through MainActivity as a user would.
        Tab_Testy_More2 test = openTopic(1);
        // Exam mode stays on for the next test taken, as in the app.
        if (!((CheckBox) test.findViewById(R.id.checkBox_Egzamen)).isChecked()) {
            // Ticking the box shows a confirm dialog, and its positive button turns exam mode on.
            test.findViewById(R.id.checkBox_Egzamen).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The button's effect is queued, so the looper must run before the answers are given.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Answers questions 1 to 6 with option 1, which the test expects to enable grading.
        for (int question = 1; question <= 6; question++) answer(test, question, 1);
        Button grade = test.findViewById(R.id.buttonOcenka);
        assertTrue(grade.isEnabled());
        grade.performClick();
        // Returns the intent that grading started, or null when it started nothing.
        return next(test);
    }
}
