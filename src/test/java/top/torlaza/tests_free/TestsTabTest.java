/*
 * Robolectric tests for the TESTS tab and the Tab_Testy_More2 test screen, run on the shipped
 * topic data. A test opens a topic, answers through inherited helpers, then checks option tints,
 * the answered counter, row backgrounds, filter visibility, the grade label and the text added to
 * MainActivity.reportLog. Flags set in a question's hint dialog go into the shared
 * AppTextHelper.Errors and Metki arrays, indexed by topic and question. Grading, the filters, the
 * clear buttons and the saved state all read those arrays. The local helpers find a question's
 * text, a checkbox or the grade button, and open or fill in the hint dialog.
 */
package top.torlaza.tests_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** The TESTS tab and taking a test (Tab_Testy_More2) on the shipped topics. */
public class TestsTabTest extends AppTest {

    /** Topic 1's right options; question 4's wrong one is 2. */
    private static final int[] RIGHT = {2, 3, 2, 1, 2, 1};

    /**
     * Resolves a colour resource through the test activity, so it can be compared with tints and
     * backgrounds.
     */
    private static int color(Tab_Testy_More2 test, int id) {
        return test.getColor(id);
    }

    private static TextView question(Tab_Testy_More2 test, int q) {
        // The question text is the first child of the first child of a question row; the row's
        // children 1 to 4 are the option buttons.
        return (TextView) ((LinearLayout) row(test, q).getChildAt(0)).getChildAt(0);
    }

    private static CheckBox box(Tab_Testy_More2 test, int id) {
        return test.findViewById(id);
    }

    private static Button grade(Tab_Testy_More2 test) {
        return test.findViewById(R.id.buttonOcenka);
    }

    /** Opens the question's hint dialog and returns it. */
    private static AlertDialog hint(Tab_Testy_More2 test, int q) {
        question(test, q).performClick();
        // The hint dialog is taken as the latest alert dialog shown after the question text is
        // clicked.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Ticks the Error and/or Mark box in the question's hint dialog and presses OK. */
    private static void flag(Tab_Testy_More2 test, int q, boolean error, boolean mark) {
        AlertDialog dialog = hint(test, q);
        ((CheckBox) dialog.findViewById(R.id.CheckBoxError)).setChecked(error);
        ((CheckBox) dialog.findViewById(R.id.CheckBoxMark)).setChecked(mark);
        // Pressing OK and then idling the main looper lets work posted by the click finish before
        // the caller checks the rows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers topic 1 with one mistake, on question 4, and grades it. */
    private static void gradeWithOneMistake(Tab_Testy_More2 test) {
        // Grading must stay disabled until all six questions are answered, which is checked before
        // each answer; question 4 gets option 2, its wrong one, and every other question gets its
        // RIGHT option.
        for (int q = 1; q <= 6; q++) {
            assertFalse("grading waits for every answer", grade(test).isEnabled());
            answer(test, q, q == 4 ? 2 : RIGHT[q - 1]);
        }
        assertTrue(grade(test).isEnabled());
        grade(test).performClick();
    }

    @Test
    public void theTestsTabListsTopicsAndATapOpensOneOnce() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        LinearLayout list = main.findViewById(R.id.ll_topics);
        // Six topic buttons are expected, each labelled with its number, tense group and tense.
        assertEquals(6, list.getChildCount());
        assertEquals("2. Past: Past Simple", ((Button) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        // Topic 1 is clicked while topic 2 is already opening, so only one start is recorded and
        // selectedTopic stays 2.
        list.getChildAt(0).performClick();
        Tab_Testy_More2 test = Robolectric.buildActivity(Tab_Testy_More2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNull("a second tap while a test is open does nothing", shadowOf(main).getNextStartedActivity());
        assertEquals(2, MainActivity.selectedTopic);
        assertEquals("Test 2. Past", ((TextView) test.findViewById(R.id.tvGruppaTestov)).getText().toString());
        assertEquals("(Tests=6)", ((TextView) test.findViewById(R.id.tvKolOtfiltrRyadov)).getText().toString());
        // A question row holds the question block plus four option buttons, five children in all.
        assertEquals("four options after the question", 5, row(test, 1).getChildCount());
        // Row 7 is GONE because topic 2 has six tests.
        assertEquals(View.GONE, row(test, 7).getVisibility());
    }

    @Test
    public void answeringTintsCountsAndFillsTheDots() {
        Tab_Testy_More2 test = openTopic(1);
        answer(test, 1, 2);
        answer(test, 2, 1);
        answer(test, 3, 2);
        // Question 1 was answered with its right option 2, so that button is lightGreen; question
        // 2 was answered 1 against a right option of 3, so button 1 is lightRed.
        assertEquals(color(test, R.color.lightGreen), tint(row(test, 1).getChildAt(2)));
        assertEquals(color(test, R.color.lightRed), tint(row(test, 2).getChildAt(1)));
        // The counter shows answered questions out of the total: three of six here.
        assertEquals("3 from 6", ((TextView) test.findViewById(R.id.tv_Schetchik)).getText().toString());
        assertTrue(question(test, 1).getText().toString().startsWith("1. She goes to work"));
        // Two "..." take the two parts of an "a/b" answer.
        assertTrue(question(test, 3).getText().toString().startsWith("3. Does he study English"));
    }

    @Test
    public void gradingShowsThePercentFlagsTheErrorAndWritesTheReport() {
        Tab_Testy_More2 test = openTopic(1);
        gradeWithOneMistake(test);
        // Five right out of six is 83.33 %, shown rounded as 83 on the button and with two
        // decimals in the report.
        assertEquals("Right: 83 %", grade(test).getText().toString());
        assertFalse("a topic is graded once", grade(test).isEnabled());
        // The wrong answer sets the error flag for topic 1, question 4, and it is the topic's only
        // error.
        assertTrue(AppTextHelper.Errors[1][4]);
        assertEquals(1, AppTextHelper.iterirovat_kolichestvo_error(1));
        assertEquals(color(test, R.color.Error), ((ColorDrawable) row(test, 4).getBackground()).getColor());
        // After grading, the right option of the missed question is marked veryLightGreen.
        assertEquals(color(test, R.color.veryLightGreen), tint(row(test, 4).getChildAt(1)));
        assertTrue(MainActivity.reportLog, MainActivity.reportLog.contains("1.Present Simple   Right: 83.33%"));
        assertTrue(MainActivity.reportLog, MainActivity.reportLog.contains("4.  [-] rise  (Q: The sun ... in the east.)"));
        // A click after grading changes no answer, and the topic cannot be graded again.
        answer(test, 4, 1);
        // A click after grading left the label, the disabled state and the tint of the right
        // option unchanged.
        assertEquals("Right: 83 %", grade(test).getText().toString());
        assertFalse(grade(test).isEnabled());
        assertEquals(color(test, R.color.veryLightGreen), tint(row(test, 4).getChildAt(1)));
    }

    @Test
    public void aTopicNumberedAbove90ShowsItsOptionsAndKnowsItsRightAnswer() {
        // The configuration is loaded and selectedTopic is set by hand because no MainActivity
        // starts this test screen.
        AppConfig.load(RuntimeEnvironment.getApplication(), 2);
        MainActivity.selectedTopic = 91;
        Tab_Testy_More2 test = Robolectric.buildActivity(Tab_Testy_More2.class).setup().get();
        StringBuilder options = new StringBuilder();
        // Reads the four option buttons of question 1 in order, each followed by a space.
        for (int o = 1; o <= 4; o++) options.append(((Button) row(test, 1).getChildAt(o)).getText()).append(' ');
        assertEquals("go went gone going ", options.toString());
        // Option 2 is the right one, so picking it tints that button lightGreen.
        answer(test, 1, 2);
        assertEquals(color(test, R.color.lightGreen), tint(row(test, 1).getChildAt(2)));
    }

    @Test
    public void showRightAnswersTintsTheRightAndTheWrongChoice() {
        Tab_Testy_More2 test = openTopic(1);
        answer(test, 1, 1);
        // Turning on show-right-answers keeps the picked wrong option lightRed and marks the right
        // options of every row, answered or not, veryLightGreen; it also adds a mode line to the
        // report.
        box(test, R.id.checkBox_Pok_prv_otv).performClick();
        assertEquals(color(test, R.color.lightRed), tint(row(test, 1).getChildAt(1)));
        assertEquals(color(test, R.color.veryLightGreen), tint(row(test, 1).getChildAt(2)));
        assertEquals(color(test, R.color.veryLightGreen), tint(row(test, 2).getChildAt(3)));
        assertTrue(MainActivity.reportLog.contains("ВКЛЮЧЕН РЕЖИМ ПРОСМОТРА ПРАВИЛЬНЫХ ОТВЕТОВ"));
        box(test, R.id.checkBox_Pok_prv_otv).performClick();
        // Turning it off returns the unanswered right options to gray10.
        assertEquals(color(test, R.color.gray10), tint(row(test, 2).getChildAt(3)));
    }

    @Test
    public void examModeExplainsOnTheFirstTwoClicksAndHidesVerdicts() {
        Tab_Testy_More2 test = openTopic(1);
        // Turning exam mode on first shows an explanation dialog; once it is confirmed,
        // show-right-answers is disabled.
        box(test, R.id.checkBox_Egzamen).performClick();
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(explanation).getMessage().toString().startsWith("Exam: your answers are not coloured"));
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(box(test, R.id.checkBox_Pok_prv_otv).isEnabled());
        answer(test, 1, 2);
        answer(test, 2, 1);
        // In exam mode a right answer (question 1, option 2) and a wrong one (question 2, option
        // 1) get the same yellow5 tint, so no verdict shows.
        assertEquals(color(test, R.color.yellow5), tint(row(test, 1).getChildAt(2)));
        assertEquals(color(test, R.color.yellow5), tint(row(test, 2).getChildAt(1)));
        ShadowAlertDialog.reset();
        // After the reset, the off and on clicks show no further dialog, and the box ends checked.
        box(test, R.id.checkBox_Egzamen).performClick();
        box(test, R.id.checkBox_Egzamen).performClick();
        assertNull("the third click explains nothing", ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(box(test, R.id.checkBox_Egzamen).isChecked());
    }

    @Test
    public void hintsOffIgnoresAnswersAndLocksShowAnswers() {
        Tab_Testy_More2 test = openTopic(1);
        // Turning off all hints sets IsShow_verdict_instead_of_endings and disables
        // show-right-answers.
        box(test, R.id.checkBox_Otkl_Vse_podskazki).performClick();
        assertTrue(MainActivity.IsShow_verdict_instead_of_endings);
        assertFalse(box(test, R.id.checkBox_Pok_prv_otv).isEnabled());
        answer(test, 1, 2);
        // The answer is then ignored: no tint, and the counter stays at 0.
        assertNull(row(test, 1).getChildAt(2).getBackgroundTintList());
        assertEquals("0 from 6", ((TextView) test.findViewById(R.id.tv_Schetchik)).getText().toString());
    }

    @Test
    public void theHintDialogShowsTheHintAndItsBoxesColourTheRow() {
        Tab_Testy_More2 test = openTopic(1);
        // The first use of an important hint gets a red star, a later use a maroon one.
        assertEquals(Color.RED, starColour(question(test, 1)));
        assertEquals(0xFF800000, starColour(question(test, 6)));
        assertEquals("The sun is it: add -s.", ((TextView) hint(test, 4).findViewById(R.id.TextViewObyasn)).getText().toString());
        AlertDialog dialog = hint(test, 1);
        assertEquals("Present Simple: with he, she, it the verb takes -s or -es.",
                ((TextView) dialog.findViewById(R.id.TextViewObyasn)).getText().toString());
        // Setting both flags gives the row a GradientDrawable background instead of a single
        // ColorDrawable, and sets both arrays for topic 1, question 1.
        flag(test, 1, true, true);
        assertTrue(row(test, 1).getBackground() instanceof GradientDrawable);
        assertTrue(AppTextHelper.Errors[1][1] && AppTextHelper.Metki[1][1]);
        flag(test, 2, false, true);
        assertEquals(color(test, R.color.Mark), ((ColorDrawable) row(test, 2).getBackground()).getColor());
        // The mark filter's label carries the number of marked questions, 2 after questions 1 and
        // 2 are marked.
        assertEquals("Filter\nMarks \n(2)", box(test, R.id.checkBox_FilterMarks).getText().toString());
    }

    private static int starColour(TextView question) {
        Spanned text = (Spanned) question.getText();
        // The first asterisk in the question text locates the star, and the first
        // ForegroundColorSpan over it gives its colour; a text without a star would give index -1.
        int star = text.toString().indexOf('*');
        return text.getSpans(star, star + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void theErrorAndMarkFiltersShowOnlyTheirQuestions() {
        Tab_Testy_More2 test = openTopic(1);
        flag(test, 2, true, false);
        flag(test, 3, false, true);
        // With the error filter on, only question 2, which has the error flag, stays visible.
        box(test, R.id.checkBox_FilterErrors).performClick();
        assertEquals(View.VISIBLE, row(test, 2).getVisibility());
        assertEquals(View.GONE, row(test, 3).getVisibility());
        box(test, R.id.checkBox_FilterErrors).performClick();
        assertEquals(View.VISIBLE, row(test, 3).getVisibility());
        // The mark filter leaves only question 3, so the shown count is 1.
        box(test, R.id.checkBox_FilterMarks).performClick();
        assertEquals("(Tests=1)", ((TextView) test.findViewById(R.id.tvKolOtfiltrRyadov)).getText().toString());
        assertEquals(View.VISIBLE, row(test, 3).getVisibility());
        assertEquals(View.GONE, row(test, 2).getVisibility());
        // The report lists the shown question, though its number is above the count of shown ones.
        answer(test, 3, 2);
        // Grading with the one shown question answered writes a report line that keeps its own
        // number, 3.
        grade(test).performClick();
        assertTrue(MainActivity.reportLog, MainActivity.reportLog.contains("3.  [+] Does/study  (Q: ... he ... English at school?)"));
    }

    @Test
    public void clearErrorsAndClearMarksClearOnlyTheirOwnFlags() {
        Tab_Testy_More2 test = openTopic(1);
        flag(test, 2, true, true);
        flag(test, 3, true, false);
        // Clearing errors brings topic 1's error count to zero but keeps question 2's mark; with
        // no errors left, the button is disabled.
        test.findViewById(R.id.button_ClearErrors).performClick();
        assertEquals(0, AppTextHelper.iterirovat_kolichestvo_error(1));
        assertTrue(AppTextHelper.Metki[1][2]);
        assertFalse(test.findViewById(R.id.button_ClearErrors).isEnabled());
        // Clearing marks brings the mark count to zero and disables the mark filter, which has
        // nothing left to show.
        test.findViewById(R.id.button_ClearMarks).performClick();
        assertEquals(0, AppTextHelper.iterirovat_kolichestvo_mark(1));
        assertFalse(test.findViewById(R.id.checkBox_FilterMarks).isEnabled());
    }

    @Test
    public void scrollToTopAndBack() {
        Tab_Testy_More2 test = openTopic(1);
        ScrollView scroll = test.findViewById(R.id.Scroll);
        scroll.scrollTo(0, 300);
        assertTrue(scroll.getScrollY() > 0);
        test.findViewById(R.id.scrollToTop).performClick();
        // Idling the main looper for a second lets the smooth scroll's posted steps run, and
        // computeScroll applies the final offset.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        scroll.computeScroll();
        assertEquals(0, scroll.getScrollY());
        test.findViewById(R.id.buttonBack).performClick();
        // Back finishes the screen and sets moreTestsOpen to false.
        assertTrue(test.isFinishing());
        assertFalse(AppConfig.moreTestsOpen);
    }

    @Test
    public void errorsAndResultsAreSavedOnStopAndShownAfterARestart() {
        ActivityController<Tab_Testy_More2> controller = startTopic(1);
        gradeWithOneMistake(controller.get());
        // Pausing and stopping saves the results; clearing the in-memory flags afterwards shows
        // that the next MainActivity reloads them.
        controller.pause().stop();
        AppTextHelper.Errors[1][4] = false;
        AppTextHelper.Itogovyj_poquestionNumberny[1] = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(AppTextHelper.Errors[1][4]);
        String topic = ((Button) ((LinearLayout) main.findViewById(R.id.ll_topics)).getChildAt(0)).getText().toString();
        // The topic button's label then carries the saved grade on its second line.
        assertTrue(topic, topic.startsWith("1. Present: Present Simple\nRight: 83 %"));
    }

    @Test
    public void afterTheSixthGradedTopicAnswersAreIgnored() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int topic = 1; topic <= 6; topic++) {
            // For each of topics 1 to 6, isLimited(5) must still be false before that topic is
            // graded.
            assertFalse(AppTextHelper.isLimited(5));
            ActivityController<Tab_Testy_More2> controller = startTopic(main, topic);
            for (int q = 1; q <= 6; q++) answer(controller.get(), q, 1);
            grade(controller.get()).performClick();
            controller.get().findViewById(R.id.buttonBack).performClick();
            // Each test screen is torn down before the next topic opens.
            controller.pause().stop().destroy();
        }
        assertTrue(AppTextHelper.isLimited(5));
        Tab_Testy_More2 test = startTopic(main, 1).get();
        answer(test, 1, 2);
        // After six graded topics, an answer in a newly opened test leaves no tint.
        assertNull(row(test, 1).getChildAt(2).getBackgroundTintList());
    }
}
