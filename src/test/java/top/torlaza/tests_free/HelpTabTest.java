/*
 * Robolectric tests for the Help tab of MainActivity. Each test builds the activity and selects
 * the sixth tab by clicking child 5 of the tabs strip. It then clicks buttons and checks the next
 * started intent, view visibilities, button labels, background fills or measured row sizes. The
 * helpers work together: openHelp selects the tab, and tap clicks a view and turns the shadow's
 * next started intent into a comparable string through target. fill reads a button's current
 * gradient colour, and id looks up a view id by its resource name. getNextStartedActivity removes
 * the intent it returns, so each tap sees only what its own click started.
 */
package top.torlaza.tests_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Help tab of MainActivity (help.HelpFragment). */
public class HelpTabTest extends AppTest {

    /**
     * Clicks the tab at index 5, the last of the six, and returns the same activity, so the call
     * can wrap either a freshly set-up activity or one held by a controller.
     */
    private static MainActivity openHelp(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(5).performClick();
        return main;
    }

    private static MainActivity openHelp() {
        // setupActivity creates, starts and resumes a new activity before the tab is selected.
        return openHelp(Robolectric.setupActivity(MainActivity.class));
    }

    /** The class an intent starts, or its action and data. */
    private static String target(Intent intent) {
        // Null means nothing was started, which lets the fallback test assert that a tap opened no
        // screen.
        if (intent == null) return null;
        // An explicit intent is identified by its target class name alone, so screen expectations
        // are compared as Class.getName() strings.
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        // An implicit intent becomes its action, a space and its data string; a missing action or
        // data shows up as the text null.
        return intent.getAction() + " " + intent.getDataString();
    }

    private static String tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Reading the next started intent removes it from the shadow's queue, so consecutive taps
        // in one test do not see each other's intents.
        return target(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachButtonStartsItsScreenOrIntent() {
        MainActivity main = openHelp();
        // Each pair is a button id and either the screen class it should start or the
        // action-and-data string in the form target() builds.
        Object[][] cases = {
                {R.id.button_HELP_sokrasch, HELP_sokrascheniya.class},
                {R.id.button_HELP_to_be_to_have, HELP_to_be_to_have.class},
                {R.id.buttonHelp3, HELP_pravilo_s_es.class},
                {R.id.buttonHelp4, HELP_poryadok_slov.class},
                {R.id.button_Help, Help.class},
                {R.id.button_HELP_ssylki, HELP_ssylki.class},
                {R.id.button_HELP_uprajneniya, HELP_uprajneniya.class},
                {R.id.button_formyly_vremen, SUM_formuly.class},
                {R.id.button_tabl_s_markerami, SUM_tabl_s_markerami.class},
                {R.id.buttonHelp9, Nastroika_Posylki_Otchetov.class},
                {R.id.Goto_English_Tests, Goto_English_Tests.class},
                {R.id.Goto_English_Tenses_Table, Goto_English_Tenses_Table.class},
                {R.id.button_goto_200_Irregular_Verbs, Goto_English_200_Irregular_Verbs.class},
                {R.id.button_Email, Intent.ACTION_SENDTO + " mailto:feedback@developer-site.example"},
                {R.id.button_goto_to_PageRazrab, Intent.ACTION_VIEW + " market://dev?id=DEVELOPER_ID"},
                {R.id.tvSovet11, Intent.ACTION_VIEW + " market://details?id=top.torlaza.tests_free"},
                {R.id.tvSovet12, Intent.ACTION_VIEW + " https://developer-site.example"},
        };
        for (Object[] c : cases) {
            // A class expectation is turned into its name so both kinds of expectation compare as
            // strings.
            String expected = c[1] instanceof Class ? ((Class<?>) c[1]).getName() : (String) c[1];
            // The button's resource entry name is the assertion message, so a failure names the
            // button that started the wrong thing.
            assertEquals(main.getResources().getResourceEntryName((Integer) c[0]), expected, tap(main, (Integer) c[0]));
        }
    }

    /**
     * Runs under the Spanish locale qualifier, the case in which the translation checkbox is
     * visible.
     */
    @Test
    @Config(qualifiers = "es")
    public void eachBoxShowsAndHidesItsSevenRows() {
        MainActivity main = openHelp();
        // The translation box is offered for Spanish.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cbPerevod).getVisibility());
        // Each pair is a checkbox id name and the prefix of its seven row ids, which id() resolves
        // by name, for example ll_not1 to ll_not7.
        String[][] boxes = {{"cbPerevod", "ll_perevod"}, {"cbNot", "ll_not"}, {"cbQuest", "ll_que"}};
        for (String[] box : boxes) {
            View checkBox = main.findViewById(id(main, box[0]));
            // The first click must show all seven rows and the second must hide them again, so
            // every box starts unchecked with its rows GONE.
            for (int visibility : new int[] {View.VISIBLE, View.GONE}) {
                checkBox.performClick();
                for (int row = 1; row <= 7; row++)
                    assertEquals(box[1] + row, visibility, main.findViewById(id(main, box[1] + row)).getVisibility());
            }
        }
    }

    @Test
    public void anAudioButtonShowsTheStopLabelWhilePlayingAndItsOwnLabelAfter() {
        // Every media source reports a 1000 ms duration, so playback ends within the 2 s idled
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = openHelp();
        TextView button = main.findViewById(R.id.button1);
        String label = main.getString(R.string.stEx1);
        button.performClick();
        // The current label is the failure message, so a failure shows what the button read
        // instead of the stop label.
        assertTrue(button.getText().toString(), button.getText().toString().contains("stop it"));
        // A second tap stops it; this needs the asset to have opened and the player to be playing.
        button.performClick();
        assertEquals(label, button.getText().toString());
        // Played to its end, the label comes back too.
        button.performClick();
        assertTrue(button.getText().toString().contains("stop it"));
        // Advancing the main looper by 2 s runs past the 1000 ms duration, so the completion path
        // restores the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(label, button.getText().toString());
    }

    @Test
    public void withoutAStoreTheButtonsFallBackToTheSiteAndWithoutABrowserToAToast() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openHelp();
        // With checkActivities(true), starting an activity that no installed component resolves
        // fails, so the store and mail intents fail until a browser is installed.
        shadowOf(app).checkActivities(true);
        // No handler for the store link means nothing is recorded as started, and a toast must
        // appear instead.
        assertNull(tap(main, R.id.tvSovet11));
        assertEquals("Could not open..., Try again later", ShadowToast.getTextOfLatestToast());
        assertNull(tap(main, R.id.button_Email));
        assertEquals("The mail client (mailer) was not found... Sorry...", ShadowToast.getTextOfLatestToast());

        // Once a browser is installed, both store links fall back to the same web ACTION_VIEW
        // intent.
        installBrowser();
        assertEquals(Intent.ACTION_VIEW + " https://developer-site.example", tap(main, R.id.tvSovet11));
        assertEquals(Intent.ACTION_VIEW + " https://developer-site.example", tap(main, R.id.button_goto_to_PageRazrab));
    }

    @Test
    public void onResumeTheLastTappedButtonAloneIsHighlighted() {
        // The controller is kept so the same activity can be paused and resumed in place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openHelp(controller.get());
        // The fill of a button that was never tapped serves as the plain, unhighlighted colour.
        int plain = fill(main, R.id.buttonHelp4);
        for (int id : new int[] {R.id.buttonHelp4, R.id.button_Email}) {
            tap(main, id);
            // The highlight is checked after a pause and resume, so it has to be re-applied on
            // resume and not only at click time.
            controller.pause().resume();
            assertEquals(main.getColor(R.color.yellow3), fill(main, id));
        }
        // buttonHelp4 was tapped first and the mail button second, so buttonHelp4 must be plain
        // again: only the last tap stays highlighted.
        assertEquals(plain, fill(main, R.id.buttonHelp4));
        assertEquals(plain, fill(main, R.id.button_HELP_sokrasch));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout: a 0-wide cell wraps per character
    public void inPortraitTheHiddenFourthColumnDoesNotGrowTheTableRows() {
        // Measuring and laying out the decor view at its own size gives the table cells real
        // widths and heights.
        MainActivity main = openHelp();
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // The Present Simple row: its fourth cell gets no width in portrait.
        ViewGroup row = (ViewGroup) main.findViewById(R.id.tv33).getParent();
        assertEquals(0, row.getChildAt(3).getWidth());
        // The row's height must equal the tallest of its first three cells, so the zero-wide
        // fourth cell adds no height.
        int firstThree = Math.max(row.getChildAt(0).getHeight(), Math.max(row.getChildAt(1).getHeight(), row.getChildAt(2).getHeight()));
        assertEquals(firstThree, row.getHeight());
    }

    private static int fill(MainActivity main, int id) {
        // getCurrent picks the drawable for the current state if the background is
        // state-dependent, and the cast requires it to be a GradientDrawable; the value read is
        // the default colour of its fill.
        return ((GradientDrawable) main.findViewById(id).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static int id(MainActivity main, String name) {
        // Looks up an id resource by name in the app package; an unknown name gives 0, and
        // findViewById(0) then returns null.
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }
}
