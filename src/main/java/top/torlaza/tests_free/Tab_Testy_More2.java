/*
 * Shows one topic's multiple-choice questions and lets the user answer them, read hints, flag rows
 * as errors or marks, and get a percentage grade. Each question sits in a pre-built row view found
 * at run time by the name ll_vopros_NN_s_otvetami. loadTest fills those rows from AppConfig, skips
 * the ones isFilteredOut rejects, and wires every answer button to onAnswerSelected. That handler
 * colors the row and records the choice in the static answerSlots table. DatOcenku later reads the
 * table through getResult and getChosenIndex, sets the per-topic flags in AppTextHelper.Errors,
 * and appends a summary to MainActivity.reportLog, which it may also send by mail. Several
 * checkboxes and buttons reload through loadTest(0), which empties answerSlots, so those actions
 * discard any recorded answers.
 */
package top.torlaza.tests_free;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Rows are resolved by resource name, so the layout tab_testy_more2 must define a row for every
 * question number the loops reach. The result of findViewById is used directly in most loops, so
 * each of those rows must actually exist.
 */
public class Tab_Testy_More2 extends Activity {
    /**
     * Current topic number, copied from MainActivity.selectedTopic at the start of every loadTest.
     * It is the first index into the per-topic tables AppTextHelper.Errors, Metki, pozicionnik and
     * itogovyj_rezultat, and the clear-buttons and hint dialog read it at click time.
     */
    public static int NomerTemy;
    /**
     * Question number that the answer helpers work on. onAnswerSelected sets it from button1's tag
     * before calling markAnswer and recordAnswer, which read it instead of taking a parameter.
     * loadTest and resetAnswers also overwrite it while looping, leaving it at the last question
     * they visited.
     */
    public static int NomerTemeVoprosa;
    // записи ответов: [номер вопроса, выбранный вариант, результат (+1/-1), резерв]
    private static int[][] answerSlots = new int[AppTextHelper.QUESTIONS][4];
    /**
     * Static, so the exam choice outlives this activity instance. onExamToggled writes it, and
     * loadTest applies it to the exam checkbox after MainActivity.examMode.
     */
    private static Boolean isExam = false;
    static int Dactyloscop = 1;

    Button scrollToTop;
    ScrollView myScroll;
    /**
     * The inner size of 5 fits child indexes 1 to 4, because child 0 of every row is the question
     * column. showFirstAnswers fills the array with the option backgrounds of each question that
     * passes the filter.
     */
    Drawable[][] layoutColors = new Drawable[AppTextHelper.QUESTIONS][5]; // фоны вариантов ответов каждого вопроса

    String MyLang;

    ImageView mImageView;

    TextView textTopView;
    TextView textBottomView;

    /**
     * Read by isFilteredOut when deciding which questions loadTest builds. DatOcenku also reads it
     * to decide whether the filter applies during grading, and clearAnswerTints returns early
     * while it is set.
     */
    boolean errorFilterOn;
    /**
     * True while the marks filter box is checked. With it on, loadTest only builds marked
     * questions, or marked and error questions when errorFilterOn is also set.
     */
    boolean markFilterOn;

    /**
     * Background of option 1 in row 01, captured once on the first loadTest.
     */
    Drawable oldBg;

    TextView myText;
    /**
     * Raw split result from splitAnswerParts, kept as a field between the split and the part
     * assignment.
     */
    String[] proverkaOtvetovEllips;
    /**
     * Slot index that recordAnswer last found for the current question, or -1 when the question
     * had no slot yet.
     */
    int foundSlot;

    CheckBox examCheckBox;
    CheckBox hintsOffBox;
    CheckBox showFirstBox;
    CheckBox filterErrorsBox;
    CheckBox filterMarksBox;
    CheckBox replaceEllipsisBox;
    Button ButtonOcenka;
    Button clearErrorsButton;
    Button clearMarksButton;

    /**
     * Index of the correct option for each question number. Because child 0 of a row is the
     * question column, this value is also the child index of the correct button: a value of 2
     * means the second button, at getChildAt(2).
     */
    private int[] correct = new int[AppTextHelper.QUESTIONS];

    /**
     * Text of the chosen option per question number. markAnswer prefixes it with the number and a
     * [+] or [-] flag, and DatOcenku copies it into the report.
     */
    private String[] Otvety = new String[AppTextHelper.QUESTIONS];
    /**
     * Question text as first displayed, saved by loadQuestionTexts. Ellipsis substitution always
     * starts from this saved copy, so a new answer replaces the words placed by an earlier answer
     * instead of stacking on top of them.
     */
    private String[] Voprosy = new String[AppTextHelper.QUESTIONS];
    int NomerSledOpcii = 0;
    /**
     * Incremented on every answer click. Its parity swaps the two gray shades that
     * onAnswerSelected paints over a row before coloring the new choice.
     */
    int NomerClick = 0;

    AppTextHelper utils = new AppTextHelper();

    /**
     * Option texts by question number, counted from 1. They are filled only when NomerTemy > 90;
     * for other topics styleAnswerButton reads AppConfig.options directly and ignores the passed
     * text.
     */
    private String[] Opciya1 = new String[AppTextHelper.QUESTIONS];
    private String[] Opciya2 = new String[AppTextHelper.QUESTIONS];
    private String[] Opciya3 = new String[AppTextHelper.QUESTIONS];
    private String[] Opciya4 = new String[AppTextHelper.QUESTIONS];
    /**
     * Correct option numbers as strings, filled only for topics numbered above 90.
     */
    private String[] PravilnyeOtvety = new String[AppTextHelper.QUESTIONS];
    private String[] ContentOfOpciya = new String[AppTextHelper.QUESTIONS];
    private String[] Podskazki = new String[AppTextHelper.QUESTIONS];

    /**
     * Number of questions that passed the filter in the last loadTest. It is the denominator of
     * the grade and of every progress counter, and allAnswered only scans this many slots.
     */
    public int KolichestvoVoprosov = 0;
    /**
     * Guards the one-time capture of oldBg at the end of loadTest.
     */
    boolean firstRun = true;

    /**
     * If option text contains any of these strings, longestWordLength returns 99. That value is at
     * least 10, so for 3-option topics styleAnswerButton picks the compact padding.
     */
    String[] DontNeed_Labels = {"remembers", "1234567890"};

    int Konst1 = 18;
    int Konst2 = 28;
    int Zerkalo = 0;

    /**
     * Set to true by DatOcenku. While it is false, an answer click makes the progress counter row
     * visible; the exam and hints-off boxes set it back to false.
     */
    Boolean Ocenka = false;
    LinearLayout ll_Schetchik;
    TextView tv_Schetchik;

    int id = 0;

    boolean IsShowPravilnye = true;
    Boolean firstLoad = true;

    /**
     * Pieces of the last chosen answer, filled by splitAnswerParts. The ellipsis substitution in
     * onAnswerSelected puts them, in order, into the gaps of the question text.
     */
    String part1 = "";
    String part2 = "";
    String part3 = "";
    String part4 = "";

    /**
     * Вспомогательная функция для замены сокращений в тексте вариантов
     * (например, "Continuous" -> "Cont.").
     */
    private String abbreviate(String text) {
        // Replaces every occurrence, not just the first one.
        return text.replace("Continuous", "Cont.");
    }

    /**
     * Grades the loaded questions. Correct choices turn green; wrong choices turn red and flag the
     * row as an error, with the correct option shown in a paler green. The method then stores the
     * topic result, writes a report entry to MainActivity.reportLog and may mail it. After grading
     * the button shows the percentage and stays disabled.
     */
    public void DatOcenku(View v) {
        // Refreshes the counter from answerSlots before the rows are recolored.
        showProgress();
        // Mode 1 repaints every row with the zebra background plus the Mark color, which removes
        // the Error color left by an earlier grading before the new error flags are applied.
        highlightQuestions(1);

        // сбрасываем отметки ошибок темы
        for (int i = 1; i < AppTextHelper.Errors[0].length; i++) AppTextHelper.Errors[NomerTemy][i] = false;
        // Grading first clears the error flags of the topic and unchecks both filter boxes; wrong
        // answers below set the flags again. The filters themselves are switched off after grading.
        filterErrorsBox.setChecked(false);
        // The boxes are unchecked here, but markFilterOn is only cleared after the loop, so a
        // marks filter that was on still limits which questions are graded.
        filterMarksBox.setChecked(false);

        // Kept as a float so that the division below yields fractional percentages.
        float sum = 0;
        // Marks the screen as graded. onAnswerSelected then stops showing the counter row, and
        // once every question is answered it ignores further clicks.
        Ocenka = true;

        // отключаем показ правильных ответов
        showFirstBox.setEnabled(false);

        // обработка вопросов
        for (int n = 1; n <= AppConfig.questionCount; n++) {
            // When errorFilterOn is false, isFilteredOut reduces to the marks filter, so only
            // unmarked questions are skipped while that filter is on. When errorFilterOn is true,
            // nothing is skipped.
            if (!errorFilterOn && isFilteredOut(n))
                continue;

            // Zero-pads to two digits so the name matches the layout ids: question 7 becomes "07"
            // and question 12 stays "12".
            String number_ = (n < 10) ? "0" + n : "" + n;
            // getIdentifier returns 0 for an unknown name, and findViewById(0) then finds no row.
            id = getResources().getIdentifier(
                    "ll_vopros_" + number_ + "_s_otvetami", "id", getPackageName());
            LinearLayout ll = findViewById(id);

            // Returns +1 for a correct recorded answer. It returns -1 both for a wrong answer and
            // for a question with no slot, so unanswered questions also take the else branch.
            int result = getResult(n);
            // Returns 1 to 4, or -1 when the question was never answered.
            int userChosen = getChosenIndex(n);
            if (result == 1) {
                sum++;
                // Child correct[n] is the correct button, because child 0 holds the question text.
                ll.getChildAt(correct[n]).setBackgroundTintList(
                        ColorStateList.valueOf(getColor(R.color.lightGreen)));
            } else {
                // ViewGroup.getChildAt returns null for an index out of range, so for an
                // unanswered question (index -1) the guard below skips it. Such a question is
                // neither colored nor flagged, but it still counts against the percentage.
                View chosenView = ll.getChildAt(userChosen);
                // если ничего не нажали — просто пропускаем
                if (chosenView == null) continue;

                chosenView.setBackgroundTintList(
                        ColorStateList.valueOf(getColor(R.color.lightRed)));
                // The Error background set here may be replaced right away by markQuestionLayout
                // with the gradient if the question is also marked.
                ll.setBackgroundResource(R.color.Error);
                // Records the error for this topic, so the errors filter and the error counter
                // pick it up in updateFilterLabels.
                AppTextHelper.Errors[NomerTemy][n] = true;
                markQuestionLayout(ll, n);

                // A paler green than the one for correct answers tells the user which option was
                // right without marking it as their own choice.
                ll.getChildAt(correct[n]).setBackgroundTintList(
                        ColorStateList.valueOf(getColor(R.color.veryLightGreen)));
            }
        }

        // When IsAbilityShowSeans reports true, the grade button is locked at this point as well.
        if (AppTextHelper.IsAbilityShowSeans(getApplicationContext())) {
            ButtonOcenka.setEnabled(false);
        }

        // This is a percentage of the questions loaded by loadTest, not of all questions in the
        // topic. Example: 17 right of 20 gives 85.0, which gets no " !". 19 of 20 gives 95.0 and
        // adds " !". With no loaded questions, 0/0 is NaN in float arithmetic, and Math.round then
        // gives 0.
        float ResultByPercent = sum / KolichestvoVoprosov * 100.0F;
        // Example: 19 right of 20 gives 95.0, which is above 94.0 and so appends " !".
        String vosklicatelnyy = "";
        if (ResultByPercent > 94.0F) vosklicatelnyy = " !"; else vosklicatelnyy = "";

        //перекрашиваем кнопку Ответ в зеленый цвет
        ButtonOcenka.setTextColor(Color.parseColor("#008000"));
        // Math.round on a float returns an int: 84.6 becomes 85 and 84.4 becomes 84.
        String resultText = "Right: <b>" + Math.round(ResultByPercent) + "</b> %" + vosklicatelnyy;
        ButtonOcenka.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTextHelper.CalculateTextSize(14, 16, 18, 22));
        // The string contains <b>, so it goes through Html.fromHtml to show the number in bold.
        ButtonOcenka.setText(Html.fromHtml(resultText));

        //обновляем состояние фильтров
        markFilterOn = false;
        // Makes rows 1 to rowCount - 1 visible again now that the marks filter flag is cleared.
        showAllQuestions();
        // Recomputes the filter captions and enables or disables the clear buttons and filter
        // boxes from the error flags set just above.
        updateFilterLabels();

        // Stores the time, the rounded percentage and a done flag for this topic in
        // AppTextHelper's per-topic arrays, indexed by NomerTemy.
        AppTextHelper.pozicionnik[NomerTemy] = AppTextHelper.VremyaOdbitiyaOdnoyMinuty();
        AppTextHelper.itogovyj_rezultat[NomerTemy] = "" + Math.round(ResultByPercent);
        AppTextHelper.Itogovyj_poquestionNumberny[NomerTemy] = true;

        //для того чтобы небыло возможности поставить еще раз оценку для данной темы
        ButtonOcenka.setEnabled(false);

        // After trimming, the log cannot end in whitespace, so a non-empty log gets two newlines
        // as a separator before the new entry, and an empty log gets none.
        MainActivity.reportLog = MainActivity.reportLog.trim();
        if (!(MainActivity.reportLog.trim().equals("") == true)) {
            if (MainActivity.reportLog.substring(MainActivity.reportLog.length() - 1).equals("\n")) {
                MainActivity.reportLog = MainActivity.reportLog + "\n";
            } else {
                MainActivity.reportLog = MainActivity.reportLog + "\n\n";
            }
        }

        // Header line of the entry: time, topic number and test title with "</font>" removed, then
        // the percentage formatted by formatPercent with 2 as its second argument.
        MainActivity.reportLog += AppTextHelper.VremyaOdbitiyaOdnoyMinuty().trim() + "   " + NomerTemy + "."
                + AppConfig.testTitle.replace("</font>", "") + "   Right: "
                + AppTextHelper.formatPercent(ResultByPercent, 2) + "%\r\n";

        // The outer loop walks question numbers in order and the inner loop searches the slots for
        // each one. The report lines are therefore sorted by question number, even though the
        // slots are filled in click order, and unanswered questions produce no line.
        for (int j = 1; j <= AppConfig.questionCount; j++) {
            for (int rowIndex = 0; rowIndex < AppConfig.questionCount; rowIndex++) {
                if (j == answerSlots[rowIndex][0]) {
                    int questionNumber = answerSlots[rowIndex][0];
                    // Otvety already starts with the number and the [+] or [-] flag from
                    // markAnswer. Both texts have their newlines flattened, so each answer takes
                    // exactly one report line.
                    MainActivity.reportLog = MainActivity.reportLog + Otvety[questionNumber].replace("\n", " ")
                            + "  (Q: " + AppConfig.questionTexts[questionNumber - 1].replace("\n", " ") + ")" + "\n";
                    break;
                }
            }
        }

        // Mail goes out only when a sender address is set, sending reports is enabled and the exam
        // box is checked. SendFinalResultsByMail finishes this activity once the chooser opens.
        if (MainActivity.senderEmail.equals("") == false) {
            if (MainActivity.sendReports == true) {
                if (examCheckBox.isChecked()) {
                    SendFinalResultsByMail();
                }
            }
        }
    }

    /**
     * Resets every question row to the zebra background, then paints the rows flagged in one
     * table. Mode 1 uses the Metki table and the Mark color; any other mode uses Errors and the
     * Error color. Example with mode 1: a marked question 3 turns Mark, and an unmarked question 4
     * turns white.
     */
    void highlightQuestions(int mode) {
        for (int i = 1; i <= AppConfig.questionCount; i++) {
            String number_ = i < 10 ? "0" + i : "" + i;
            String rowName = "ll_vopros_" + number_ + "_s_otvetami";
            id = getResources().getIdentifier(rowName, "id", getPackageName());
            LinearLayout ll = findViewById(id);

            // The same even-white and odd-gray94 zebra is used by loadTest and by the hint dialog,
            // so rows look the same however they were last repainted.
            if (i % 2 == 0) {
                ll.setBackgroundResource(R.color.white);
            } else {
                ll.setBackgroundResource(R.color.gray94);
            }

            // Определяем: подсвечивать Marks или Errors
            boolean shouldHighlight = (mode == 1) ? AppTextHelper.Metki[NomerTemy][i] : AppTextHelper.Errors[NomerTemy][i];
            if (!shouldHighlight) continue;

            int highlightColor = (mode == 1) ? R.color.Mark : R.color.Error;
            ll.setBackgroundResource(highlightColor);
        }
    }

    /**
     * Shows the current error and mark counts on the filter boxes, for example
     * "Filter\nErrors\n(3)" when three questions are flagged. It then enables the clear buttons
     * and filter boxes only where the count is non-zero.
     */
    public void updateFilterLabels() {
        int t = NomerTemy;
        int errCount = AppTextHelper.iterirovat_kolichestvo_error(t);
        int markCount = AppTextHelper.iterirovat_kolichestvo_mark(t);

        String labelErrors = "Filter" + "\n" + "Errors" + "\n" + "(" + errCount + ")";
        String labelMarks = "Filter" + "\n" + "Marks" + " " + "\n" + "(" + markCount + ")";

        filterErrorsBox.setText(labelErrors);
        filterMarksBox.setText(labelMarks);

        updateClearButtons();
        updateFilterCheckboxes();
    }

    /**
     * If any slot is in use, this disables the grade button (unless exam mode is on), restores its
     * caption and clears every answer and tint through resetAnswers, so changing modes discards
     * the answers given so far. If no answers exist and show-answers is checked, it reloads the
     * test instead.
     */
    void updateGradeButton() {
        // countAnswered scans questionCount slots, not just the loaded ones, so answers recorded
        // under an earlier filter also count.
        if (countAnswered() > 0) {
            if (!examCheckBox.isChecked()) {
                ButtonOcenka.setEnabled(false);
            }

            // текст на кнопке "Оцените"
            ButtonOcenka.setTextColor(Color.GRAY);
            ButtonOcenka.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTextHelper.getButtonTextSize());
            ButtonOcenka.setText(R.string.stOcenka);

            // сбрасываем выбранные ответы
            resetAnswers();
            return;
        }

        // перезагружаем тему, если включена опция "Показать ответы"
        if (showFirstBox.isChecked()) {
            loadTest(0);
        }
    }

    /** Проверяет, нужно ли скрывать вопрос с номером questionNumber согласно фильтрам */
    public boolean isFilteredOut(int questionNumber) {
        // Example with both filters on: a question flagged only as an error is kept (false), and a
        // question with neither flag is hidden (true).
        int topic = NomerTemy;

        if (errorFilterOn && markFilterOn) {
            return !AppTextHelper.Errors[topic][questionNumber] && !AppTextHelper.Metki[topic][questionNumber]; // показываем если это ошибка или помеченный
        } else if (errorFilterOn) {
            return !AppTextHelper.Errors[topic][questionNumber]; // только ошибки
        } else if (markFilterOn) {
            return !AppTextHelper.Metki[topic][questionNumber]; // только помеченные
        }

        return false; // оба отключены, показываем все
    }

    /**
     * Each clear button is usable only while the topic has at least one flag of its kind, so a
     * click on it always has something to delete.
     */
    void updateClearButtons() {
        if (AppTextHelper.iterirovat_kolichestvo_error(NomerTemy) > 0) {
            clearErrorsButton.setEnabled(true);
        } else {
            clearErrorsButton.setEnabled(false);
        }
        if (AppTextHelper.iterirovat_kolichestvo_mark(NomerTemy) > 0) {
            clearMarksButton.setEnabled(true);
        } else {
            clearMarksButton.setEnabled(false);
        }
    }

    /**
     * A filter with nothing to show would leave no questions, so each box is disabled while its
     * count is zero.
     */
    void updateFilterCheckboxes() {
        // Блокируем фильтр ошибок, если нет ошибок
        if (AppTextHelper.iterirovat_kolichestvo_error(NomerTemy) == 0) {
            filterErrorsBox.setEnabled(false);
        } else {
            filterErrorsBox.setEnabled(true);
        }

        // Блокируем фильтр меток, если нет меток
        if (AppTextHelper.iterirovat_kolichestvo_mark(NomerTemy) == 0) {
            filterMarksBox.setEnabled(false);
        } else {
            filterMarksBox.setEnabled(true);
        }
    }

    /**
     * The prefix goes onto Otvety at NomerTemeVoprosa, which every caller sets equal to
     * questionNumber first. The text was just reset to the raw option, so each click adds exactly
     * one prefix. A trailing space pads one-digit numbers, so "7.  [+] " and "12. [+] " line up in
     * the report.
     */
    void markAnswer(int questionNumber, boolean isCorrect) {
        // для однозначных номеров добавляем пробел
        String space = questionNumber > 9 ? "" : " ";

        // ставим метку в начало текста ответа
        if (isCorrect) {
            Otvety[NomerTemeVoprosa] = questionNumber + "." + space + " [+] " + Otvety[NomerTemeVoprosa];
        } else {
            Otvety[NomerTemeVoprosa] = questionNumber + "." + space + " [-] " + Otvety[NomerTemeVoprosa];
        }
    }

    /**
     * Breaks a chosen answer into up to four pieces for the gaps in the question text. Line breaks
     * in every form are turned into spaces first, then the text is split on "/" or, failing that,
     * on ",". Pieces keep their inner spaces because only the whole string is trimmed: "go / went"
     * becomes "go " and " went".
     */
    void splitAnswerParts(String answerTextRaw) {

        // сброс всех частей
        part1 = ""; part2 = ""; part3 = ""; part4 = "";

        // нормализуем знаки и HTML-вставки
        String s = answerTextRaw
                .replace("\n", " ")
                .replace("<br />", " ")
                .replace("<br>", " ")
                .replace("\\n", " ");

        // Cleared first, so a result from an earlier call cannot be reused.
        proverkaOtvetovEllips = null;

        // выбираем разделитель: сначала '/', потом ','
        if (s.indexOf("/") > 0) {
            proverkaOtvetovEllips = s.trim().split("/");
        } else if (s.indexOf(",") > 1) {
            proverkaOtvetovEllips = s.trim().split(",");
        } else {
            // оба не найдены — весь текст в part1
            part1 = s.trim();
            return;
        }

        String[] parts = proverkaOtvetovEllips;
        // распределяем найденные части
        if (parts != null) {
            // Only lengths 1 to 4 are copied. A split into five or more pieces matches none of
            // these cases, so all four parts stay empty.
            if (parts.length == 4) {
                part1 = parts[0];
                part2 = parts[1];
                part3 = parts[2];
                part4 = parts[3];
            }
            if (parts.length == 3) {
                part1 = parts[0];
                part2 = parts[1];
                part3 = parts[2];
            }
            if (parts.length == 2) {
                part1 = parts[0];
                part2 = parts[1];
            }
            if (parts.length == 1) {
                part1 = parts[0];
            }
        } else {
            part1 = s.trim();
            part2 = "";
            part3 = "";
            part4 = "";
        }
    }

    /**
     * Reads back the displayed text of every question and saves it in Voprosy for the ellipsis
     * substitution. It must run after a load that built every row 1 to questionCount, as in
     * onCreate, where no filter is active yet; a row left empty has no child 0, and the cast chain
     * below would then fail.
     */
    void loadQuestionTexts() {
        for (int q = 1; q <= AppConfig.questionCount; q++) {
            String number_ = q < 10 ? "0" + q : "" + q;
            id = getResources().getIdentifier(
                    "ll_vopros_" + number_ + "_s_otvetami", "id", getPackageName());
            LinearLayout ll = findViewById(id);
            LinearLayout questionColumn = (LinearLayout) ll.getChildAt(0);
            TextView questionView = (TextView) questionColumn.getChildAt(0);
            // Сохраняем текст вопроса
            String questionText = questionView.getText().toString().trim();
            // The saved text is the rendered plain text, so it already includes the number prefix
            // and the hint marker added by loadTest.
            Voprosy[q] = questionText;
        }
    }

    /**
     * Gives the button weight 1.0, so all options share the row width equally against the 1.6
     * weight of the question column. It then sets the option text and picks padding and font size.
     * For topics numbered above 90 the passed optionTxt is used; otherwise the text comes straight
     * from AppConfig.options.
     */
    public void styleAnswerButton(Button btn, int questionIndex, int optIndex, String optionTxt) {
        ViewGroup.MarginLayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        p.setMargins(0, 0, 0, 0);
        btn.setLayoutParams(p);
        String optionHtml;
        if (NomerTemy > 90) {
            optionHtml = utils.formatOptionHtml(optionTxt);
        } else {
            // The text is rendered once, read back as plain text, shortened by abbreviate, and
            // rendered again below.
            btn.setText(Html.fromHtml(utils.formatOptionHtml(AppConfig.options[questionIndex - 1][optIndex])));
            optionHtml = this.abbreviate(btn.getText().toString());
        }
        btn.setText(Html.fromHtml(optionHtml));

        // выбираем размер шрифта и подгоняем
        int size = AppTextHelper.getButtonTextSize();
        String content = btn.getText().toString();

        // адаптация под число вариантов и длину самого длинного слова
        if (AppConfig.optionCount == 4) {
            size--;
            styleButtonWide(btn);
        } else if (longestWordLength(content) >= 10) {
            styleButtonCompact(btn);
        } else {
            styleButtonMedium(btn);
        }

        // шрифт и цвет
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        btn.setTextColor(getResources().getColor(R.color.colorBlack3));
    }

    /**
     * Covers rows 1 to rowCount - 1. Only the visibility changes; rows emptied by an earlier
     * filtered load stay empty.
     */
    public void showAllQuestions() {
        for (int questionNumber = 1; questionNumber < AppConfig.rowCount; questionNumber++) {
            String number_ = questionNumber < 10 ? "0" + questionNumber : "" + questionNumber;
            String rowName = "ll_vopros_" + number_ + "_s_otvetami";
            id = getResources().getIdentifier(rowName, "id", getPackageName());
            LinearLayout ll = findViewById(id);
            ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides each row whose question has no error flag and leaves every other row as it is. The row
     * contents and the recorded answers are untouched because nothing is reloaded.
     */
    public void hideErrorFree() {
        for (int questionNumber = 1; questionNumber < AppConfig.rowCount; questionNumber++) {
            String number_ = questionNumber < 10 ? "0" + questionNumber : "" + questionNumber;
            String rowName = "ll_vopros_" + number_ + "_s_otvetami";
            id = getResources().getIdentifier(rowName, "id", getPackageName());
            LinearLayout ll = findViewById(id);

            if (AppTextHelper.Errors[NomerTemy][questionNumber] == false) {
                ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other row loops, this one checks for null, so a missing row id is skipped here.
     */
    public void clearQuestionLayouts() {
        for (int i = 1; i < AppConfig.rowCount; i++) {

            String number_ = i < 10 ? "0" + i : "" + i;
            String rowName = "ll_vopros_" + number_ + "_s_otvetami";

            id = getResources().getIdentifier(rowName, "id", getPackageName());
            LinearLayout ll = findViewById(id);
            if (ll != null) {
                ll.removeAllViews();
            }
        }
    }

    /**
     * Does nothing while errorFilterOn is set. Otherwise it returns every option of every question
     * to the gray10 tint, starting at child 1 so the question column keeps its look.
     */
    public void clearAnswerTints() {
        if (errorFilterOn) {
            return;
        }
        for (int i = 1; i <= AppConfig.questionCount; i++) {
            String number_ = i < 10 ? "0" + i : "" + i;
            id = getResources().getIdentifier("ll_vopros_" + number_ + "_s_otvetami", "id", getPackageName());
            LinearLayout ll = findViewById(id);
            for (int optIdx = 1; optIdx < ll.getChildCount(); optIdx++) {
                ll.getChildAt(optIdx).setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.gray10)));
            }
        }
    }

    /**
     * Same repaint as clearAnswerTints but without the errorFilterOn check. Exam mode uses it to
     * remove the show-answers colors.
     */
    public void resetAllTints() {
        for (int i = 1; i <= AppConfig.questionCount; i++) {
            String number_ = i < 10 ? "0" + i : "" + i;
            id = getResources().getIdentifier("ll_vopros_" + number_ + "_s_otvetami", "id", getPackageName());
            LinearLayout ll = findViewById(id);
            for (int optIdx = 1; optIdx < ll.getChildCount(); optIdx++) {
                ll.getChildAt(optIdx).setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.gray10)));
            }
        }
    }

    // снимает подсветку вариантов и сбрасывает записанные ответы
    public void resetAnswers() {
        // As a side effect NomerTemeVoprosa ends at questionCount.
        for (int i = 1; i <= AppConfig.questionCount; i++) {
            String number_ = i < 10 ? "0" + i : "" + i;
            NomerTemeVoprosa = i;
            id = getResources().getIdentifier("ll_vopros_" + number_ + "_s_otvetami", "id", getPackageName());
            LinearLayout ll = findViewById(id);
            for (int optIdx = 1; optIdx < ll.getChildCount(); optIdx++) {
                ll.getChildAt(optIdx).setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.gray10)));
            }
        }
        // A 0 in column 0 marks a slot as empty for findSlot, countAnswered, allAnswered and the
        // progress counters, so zeroing all four columns frees every slot.
        for (int i = 0; i < AppConfig.questionCount; i++) {
            answerSlots[i][0] = 0;
            answerSlots[i][1] = 0;
            answerSlots[i][2] = 0;
            answerSlots[i][3] = 0;
        }
    }

    /**
     * Builds an ACTION_SEND mail with the sender address as recipient, the sender name as subject
     * and the whole reportLog as body, and opens it through a chooser. If no app can handle it, a
     * toast appears and the activity stays open.
     */
    public void SendFinalResultsByMail() {
        String[] addresses = new String[1];
        addresses[0] = MainActivity.senderEmail;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setData(Uri.parse("mailto:" + MainActivity.senderEmail));
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.senderName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, MainActivity.reportLog);
        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
            // Closes this screen right after the chooser opens, so the user returns to the
            // previous screen once the mail app is done.
            finish();
            Log.i(getClass().getName(), "Finished sending email…");
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Paints a row by its flags: the gradient when it is both an error and marked, Mark when only
     * marked, Error when only an error. A row with neither flag keeps whatever background the
     * caller gave it, usually the zebra color.
     */
    void markQuestionLayout(LinearLayout layout, int questionIndex) {
        try {
            if (AppTextHelper.Errors[NomerTemy][questionIndex] && AppTextHelper.Metki[NomerTemy][questionIndex]) {
                layout.setBackgroundResource(R.drawable._my_gradient);
            } else if (AppTextHelper.Metki[NomerTemy][questionIndex]) {
                layout.setBackgroundResource(R.color.Mark);
            } else if (AppTextHelper.Errors[NomerTemy][questionIndex]) {
                layout.setBackgroundResource(R.color.Error);
            }

        } catch (ActivityNotFoundException ex) {
            Log.w("Tab_Testy_More2", "Errors[NomerTemy]. NomerTemy=" + NomerTemy + " NomerVoprosa=" + questionIndex);
        }
    }

    // для опций с одинаковыми размерами:
    void styleButtonMedium(Button btn) {
        // Only the screenSize values 0, 480, 600 and 720 are handled; any other value leaves
        // padding and minimum height unchanged. The top and bottom padding are carried over, only
        // the side padding changes, and both values are in pixels.
        if (AppConfig.screenSize == 0)   {btn.setPadding(10, btn.getPaddingTop(),10, btn.getPaddingBottom());btn.setMinHeight(100);}
        if (AppConfig.screenSize == 480) {btn.setPadding(15, btn.getPaddingTop(),15, btn.getPaddingBottom());btn.setMinHeight(110);}
        if (AppConfig.screenSize == 600) {btn.setPadding(18, btn.getPaddingTop(),18, btn.getPaddingBottom());btn.setMinHeight(120);}
        if (AppConfig.screenSize == 720) {btn.setPadding(22, btn.getPaddingTop(),22, btn.getPaddingBottom());btn.setMinHeight(140);}
    }

    // для опций с длинными словами:
    void styleButtonCompact(Button btn) {
        // Same heights as the medium style but with less side padding on the smaller classes (4 px
        // instead of 10 at size 0), so long words have room.
        if (AppConfig.screenSize == 0)   {btn.setPadding(4, btn.getPaddingTop(),4, btn.getPaddingBottom());btn.setMinHeight(100);}
        if (AppConfig.screenSize == 480) {btn.setPadding(12, btn.getPaddingTop(),12, btn.getPaddingBottom());btn.setMinHeight(110);}
        if (AppConfig.screenSize == 600) {btn.setPadding(18, btn.getPaddingTop(),18, btn.getPaddingBottom());btn.setMinHeight(120);}
        if (AppConfig.screenSize == 720) {btn.setPadding(22, btn.getPaddingTop(),22, btn.getPaddingBottom());btn.setMinHeight(140);}
    }

    void styleButtonWide(Button btn) {
        // Used for four-option topics, with side padding between the compact and medium values.
        if (AppConfig.screenSize == 0)   {btn.setPadding(5, btn.getPaddingTop(),5, btn.getPaddingBottom());btn.setMinHeight(100);}
        if (AppConfig.screenSize == 480) {btn.setPadding(14, btn.getPaddingTop(),14, btn.getPaddingBottom());btn.setMinHeight(110);}
        if (AppConfig.screenSize == 600) {btn.setPadding(18, btn.getPaddingTop(),18, btn.getPaddingBottom());btn.setMinHeight(120);}
        if (AppConfig.screenSize == 720) {btn.setPadding(22, btn.getPaddingTop(),22, btn.getPaddingBottom());btn.setMinHeight(140);}
    }

    /**
     * After the trial check, and only while the show-answers box is checked, this colors every
     * question that passes the filter. It first saves the option backgrounds in layoutColors. Then
     * a correct answer turns green, a wrong answer turns red with the correct option in pale
     * green, and an unanswered question shows only the pale green correct option.
     */
    public void showFirstAnswers() {
        boolean limited = AppTextHelper.isLimited(5);
        // Taken together, the two checks close the screen whenever isLimited(5) holds and the year
        // has reached the value in the code, whatever the month.
        if (limited && Calendar.getInstance().get(Calendar.YEAR) >= 2025 && Calendar.getInstance().get(Calendar.MONTH) > 1) {
            finish();
        }

        if (AppTextHelper.isLimited(5) && Calendar.getInstance().get(Calendar.YEAR) >= 2025 && Calendar.getInstance().get(Calendar.MONTH) <= 1) {
            finish();
        }
        if (showFirstBox.isChecked()) {
            // 1. Сохраняем исходные фоны всех опций всех вопросов
            for (int i = 0; i < layoutColors.length; i++) {
                for (int ii = 0; ii < layoutColors[i].length; ii++) {
                    layoutColors[i][ii] = null;
                }
            }
            for (int nomer_teksuhego_voprosa = 1; nomer_teksuhego_voprosa <= AppConfig.questionCount; nomer_teksuhego_voprosa++) {
                if (!isFilteredOut(nomer_teksuhego_voprosa)) {
                    String number_ = nomer_teksuhego_voprosa < 10 ? "0" + nomer_teksuhego_voprosa : "" + nomer_teksuhego_voprosa;
                    String rowName = "ll_vopros_" + number_ + "_s_otvetami";
                    id = getResources().getIdentifier(rowName, "id", getPackageName());
                    LinearLayout ll = findViewById(id);
                    for (int optIdx = 1; optIdx < ll.getChildCount(); optIdx++) {
                        // Only children 1 and up are saved, matching the option slots of
                        // layoutColors.
                        layoutColors[nomer_teksuhego_voprosa][optIdx] = ll.getChildAt(optIdx).getBackground();
                    }
                }
            }

            // 2. Подсвечиваем правильный ответ (если выбран неправильный — ещё и выбранный)
            for (int nomer_teksuhego_voprosa = 1; nomer_teksuhego_voprosa <= AppConfig.questionCount; nomer_teksuhego_voprosa++) {
                if (!isFilteredOut(nomer_teksuhego_voprosa)) {

                    String number_ = nomer_teksuhego_voprosa < 10 ? "0" + nomer_teksuhego_voprosa : "" + nomer_teksuhego_voprosa;

                    String rowName = "ll_vopros_" + number_ + "_s_otvetami";
                    id = getResources().getIdentifier(rowName, "id", getPackageName());
                    LinearLayout layout = findViewById(id);
                    View correctOpt = layout.getChildAt(correct[nomer_teksuhego_voprosa]);

                    // As in grading, getResult gives -1 both for wrong and for unanswered
                    // questions, so chosenIndex decides between the red-and-green case and the
                    // green-only case.
                    int result = getResult(nomer_teksuhego_voprosa);
                    int chosenIndex = getChosenIndex(nomer_teksuhego_voprosa);
                    if (result > 0) {
                        correctOpt.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightGreen)));
                    } else {
                        if (chosenIndex > 0) {
                            correctOpt.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.veryLightGreen)));
                            View chosenOpt = layout.getChildAt(chosenIndex);
                            chosenOpt.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightRed)));
                        } else {
                            correctOpt.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.veryLightGreen)));
                        }
                    }
                }
            }

        }

    }

    /**
     * Also clears AppConfig.moreTestsOpen, which onDestroy clears again when the activity ends.
     */
    public void BackFromMoreTests(View v) {
        AppConfig.moreTestsOpen = false;
        this.finish();
    }

    /**
     * Turns a raw hint line into dialog text. It trims, drops one leading "*" and then one leading
     * "!", and cuts at "//" together with the character just before it. Example: "*! Use past //
     * note" becomes "! Use past // note", then "Use past // note", and then, with "//" at index 9,
     * "Use past".
     */
    private String cleanHint(String s) {
        s = s.trim();
        String s2;
        // An empty string is returned right away, since the substring calls below need at least
        // one character.
        if (s.length() == 0) return s;
        s2 = s.substring(0, 1);
        if (s2.equals("*") == true) {
            s = s.substring(1).trim();
        }

        s = s.trim();
        s2 = s.substring(0, 1);
        if (s2.equals("!")) {
            s = s.substring(1).trim();
        }

        int commentIndex = s.indexOf("//");
        // Only a "//" after position 0 is cut off; one at the very start stays in place.
        if (commentIndex > 0) {
            s = s.substring(0, commentIndex - 1);
        }

        return s;
    }

    /**
     * Returns the run of characters starting at "Podskazka" up to the first space, ";" or "^", or
     * to the end of the string. Example: "see Podskazka_12; more" gives "Podskazka_12". The line
     * must contain "Podskazka", which every caller checks first.
     */
    private String extractHintKey(String line) {
        int index = line.indexOf("Podskazka");
        String hintKey = "";
        while (index < line.length()) {
            String ch = line.substring(index, index + 1);
            if (!ch.equals(" ") && !ch.equals(";") && !ch.equals("^")) {
                hintKey = hintKey + ch;
                index++;
            } else {
                break;
            }
        }
        return hintKey;
    }

    /**
     * Handles a click on answer answerNum (1 to 4) in one row. After the guards, it resets the
     * row's shades, stores the choice in Otvety and answerSlots, and colors the chosen button:
     * green or red in practice mode, yellow5 in exam mode so correctness stays hidden. It may then
     * place the answer into the question's gaps, and it updates the grade button and counters.
     */
    private void onAnswerSelected(int answerNum, Button option1, Button option2, Button option3, Button option4, CheckBox examBox) {

        // A limited build ignores answer clicks once the year has reached the value in the code.
        if (AppTextHelper.isLimited(5) && Calendar.getInstance().get(Calendar.YEAR) >= 2026) return;
        // With hints off and exam mode off, clicks are ignored.
        if (hintsOffBox.isChecked() == true && examBox.isChecked() == false) return;
        if (Ocenka == false) ll_Schetchik.setVisibility(View.VISIBLE);
        // Once the grade is shown ("Right" in the caption) and every loaded question has an
        // answer, further clicks are ignored, so the graded colors stay in place.
        if (allAnswered(1) == 1 && ButtonOcenka.getText().toString().contains("Right")){  return;  }
        // Each new answer sets the grade button back to its disabled gray "stOcenka" state; it is
        // enabled again further down only when every loaded question has an answer.
        ButtonOcenka.setEnabled(false);
        ButtonOcenka.setTextColor(Color.GRAY);
        ButtonOcenka.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTextHelper.getButtonTextSize());
        ButtonOcenka.setText(R.string.stOcenka);
        // A new answer turns off show-answers mode, because its colors would no longer match the
        // answers.
        if (showFirstBox.isChecked()) showFirstBox.setChecked(false);
        if (ButtonOcenka.isEnabled()){ButtonOcenka.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTextHelper.getButtonTextSize()); ButtonOcenka.setTextColor(Color.BLACK);ButtonOcenka.setText(R.string.stOcenka);}
        if (showFirstBox.isChecked())showFirstBox.setChecked(false);
        // номер правильного варианта хранится в теге второй кнопки
        String correctOption = option2.getTag().toString();
        // loadTest stores the correct option number as a string, for example "3", which is
        // compared below with "1" to "4".
        correctOption = correctOption.trim();
        NomerClick++;
        int i = NomerClick % 2;

        int shadeA = R.color.gray96;
        int shadeB = R.color.gray92;
        // Odd clicks give options 1 and 3 gray96 and options 2 and 4 gray92; even clicks swap
        // them. Either way, every option of the row loses its old choice color before the new one
        // is painted.
        if (!(i == 0)) { shadeA = R.color.gray92; shadeB = R.color.gray96;}
        option1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(shadeB)));
        option2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(shadeA)));
        option3.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(shadeB)));
        // The fourth button exists only for four-option topics and is null otherwise.
        if (AppConfig.optionCount ==4) option4.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(shadeA)));

        // button1's tag holds the question number as an Integer, set in loadTest. It becomes the
        // question that markAnswer and recordAnswer work on.
        NomerTemeVoprosa = Integer.parseInt(option1.getTag().toString());

        // записываем выбранный ответ и цвет
        if (answerNum == 1) {
            // Otvety is reset to the plain option text before markAnswer adds its prefix, and
            // splitAnswerParts fills part1 to part4 for the ellipsis step.
            Otvety[NomerTemeVoprosa] = option1.getText().toString();
            splitAnswerParts(option1.getText().toString());
            if (correctOption.equals("1")) {
                markAnswer(NomerTemeVoprosa, true);
                // Stores option 1 with +1 for correct or -1 for wrong, reusing this question's
                // slot if it already has one.
                recordAnswer(1, 1);
                if (examBox.isChecked() == false) {
                    option1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightGreen)));
                } else {
                    // Exam mode shows the choice in the neutral yellow5 whether or not it is
                    // right.
                    option1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }
            } else {
                markAnswer(NomerTemeVoprosa, false);
                recordAnswer(1, -1);
                if (examBox.isChecked() == false) {
                    option1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightRed)));
                } else {
                    option1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }
            }

        } else if  (answerNum == 2) {
            Otvety[NomerTemeVoprosa] = option2.getText().toString();
            splitAnswerParts(option2.getText().toString());
            if (correctOption.equals("2")) {
                markAnswer(NomerTemeVoprosa, true);
                recordAnswer(2, 1);
                if (examBox.isChecked() == false) {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightGreen)));
                } else {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }
            } else {
                markAnswer(NomerTemeVoprosa,  false);
                recordAnswer(2, -1);
                if (examBox.isChecked() == false) {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightRed)));
                } else {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }
            }

        } else if  (answerNum == 3) {
            Otvety[NomerTemeVoprosa] = option3.getText().toString();
            splitAnswerParts(option3.getText().toString());
            if (correctOption.equals("3")) {
                markAnswer(NomerTemeVoprosa, true);
                recordAnswer(3, 1);
                if (examBox.isChecked() == false) {
                    option3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightGreen)));
                } else {
                    option3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }
            } else {
                markAnswer(NomerTemeVoprosa,false);
                recordAnswer(3, -1);
                if (examBox.isChecked() == false) {
                    option3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightRed)));
                } else {
                    option3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }

            }

        } else if  (answerNum == 4) {
            Otvety[NomerTemeVoprosa] = option4.getText().toString();
            splitAnswerParts(option4.getText().toString());
            if (correctOption.equals("4")) {
                markAnswer(NomerTemeVoprosa, true);
                recordAnswer(4, 1);
                if (examBox.isChecked() == false) {
                    option4.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightGreen)));
                } else {
                    option4.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }
            } else {
                markAnswer(NomerTemeVoprosa, false);
                recordAnswer(4, -1);
                if (examBox.isChecked() == false) {
                    option4.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.lightRed)));
                } else {
                    option4.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.yellow5)));
                }
            }
        }

        // подставляем выбранный ответ вместо "..." в тексте вопроса
        if (replaceEllipsisBox.isChecked() == true) {
            // Finds the row of the answered question. It is the first row whose name contains the
            // two-digit number, which is the row of NomerTemeVoprosa itself, since a lower row
            // number never contains that pair of digits.
            for (int i1 = 1; i1 <= AppConfig.questionCount; i1++) {

                String number_ = i1 < 10 ? "0" + i1 : "" + i1;
                String rowName = "ll_vopros_" + number_ + "_s_otvetami";
                String currentNumber = NomerTemeVoprosa >= 1 && NomerTemeVoprosa <= 9 ? "0" + NomerTemeVoprosa : "" + NomerTemeVoprosa;

                if (rowName.contains(currentNumber) == true) {

                    id = getResources().getIdentifier(rowName, "id", getPackageName());
                    LinearLayout ll = findViewById(id);

                    LinearLayout questionColumn = (LinearLayout) ll.getChildAt(0);
                    TextView questionView = (TextView) questionColumn.getChildAt(0);

                    // Starts from the saved original text, so earlier substitutions are undone.
                    String questionText = Voprosy[i1];

                    // Replaces up to four "..." gaps, in order, with the placeholders 111 to 444;
                    // a gap counts only after position 0. Example: "I ... to school ... day"
                    // becomes "I 111 to school 222 day", with secondIndex greater than 0 and
                    // thirdIndex 0.
                    int firstIndex = questionText.indexOf("...", 0);
                    int secondIndex;
                    if (firstIndex > 0) {
                        questionText = questionText.substring(0, firstIndex) + "111" + questionText.substring(firstIndex + 3);
                        secondIndex = questionText.indexOf("...", firstIndex + 3);
                    } else {
                        secondIndex = 0;
                    }

                    int thirdIndex;
                    if (secondIndex > 0) {
                        questionText = questionText.substring(0, secondIndex) + "222" + questionText.substring(secondIndex + 3);
                        thirdIndex = questionText.indexOf("...", secondIndex + 3);
                    } else {
                        thirdIndex = 0;
                    }

                    int fourthIndex;
                    if (thirdIndex > 0) {
                        questionText = questionText.substring(0, thirdIndex) + "333" + questionText.substring(thirdIndex + 3);
                        fourthIndex = questionText.indexOf("...", thirdIndex + 3);
                    } else {
                        fourthIndex = 0;
                    }

                    if (fourthIndex > 0) {
                        questionText = questionText.substring(0, fourthIndex) + "444" + questionText.substring(fourthIndex + 3);
                    }

                    // With at least two gaps all four parts go in, each in bold. With one gap only
                    // part1 is used, so an answer split into pieces shows just its first piece
                    // there.
                    if (secondIndex > 1) {
                        questionText = questionText.replace("111", "<b>" + part1 + "</b>").replace("222", "<b>" + part2 + "</b>").replace("333", "<b>" + part3 + "</b>").replace("444", "<b>" + part4 + "</b>");
                    } else {
                        questionText = questionText.replace("111", "<b>" + part1 + "</b>");
                    }

                    String html = questionText.replace("<br />", " ").replace("<br>", " ");

                    // Shows the filled-in text as HTML. A later loadTest rebuilds the view from
                    // AppConfig and removes the substitution.
                    questionView.setText(Html.fromHtml(html));
                    break;
                }
            }
        }

        // allAnswered(2) also updates the top and bottom status texts. When every loaded question
        // has an answer, the grade button becomes active again, unless IsAbilityShowSeans keeps it
        // locked.
        if (allAnswered(2) == 1) {
            ButtonOcenka.setEnabled(true);
            ButtonOcenka.setTextColor(Color.BLACK);
            ButtonOcenka.setText(R.string.stOcenka);

            if (AppTextHelper.IsAbilityShowSeans(getApplicationContext()) == true) { ButtonOcenka.setEnabled(false);}
        }

        // While IsAbilityShowSeans reports true, the exam box, grade button and show-answers box
        // are all locked after each answer.
        if (AppTextHelper.IsAbilityShowSeans(getApplicationContext()) == true) { examBox.setEnabled(false); }
        if (AppTextHelper.IsAbilityShowSeans(getApplicationContext()) == true) {  ButtonOcenka.setEnabled(false);}
        if (AppTextHelper.IsAbilityShowSeans(getApplicationContext()) == true) {  showFirstBox.setEnabled(false);}

        // Refreshes the counter and, when the last question has just been answered, adds the hint
        // to press the grade button.
        showProgressWithHint();
    }

    /**
     * Applies a change of exam mode. Entering it removes any show-answers colors and locks grading
     * and show-answers. Leaving it unlocks show-answers unless hints are off, and reloads the test
     * when the topic has no errors. The final updateGradeButton then clears any recorded answers.
     */
    private void onExamToggled() {
        // обновить состояние кнопок и фильтров
        updateClearButtons();
        updateFilterCheckboxes();

        if (examCheckBox.isChecked()) {
            // Static, so loadTest keeps the exam box checked on later loads and in later instances
            // of this screen.
            isExam = true;

            // убираем показ ответов, если exam-режим
            if (showFirstBox.isChecked()) {
                resetAllTints();
                showFirstBox.setChecked(false);
            }

            // блокируем получение оценки
            ButtonOcenka.setEnabled(false);
            // блокируем показ первых ответов
            showFirstBox.setEnabled(false);
            // меняем текст кнопки
            ButtonOcenka.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTextHelper.getButtonTextSize());
            ButtonOcenka.setTextColor(Color.GRAY);
            ButtonOcenka.setText(R.string.stOcenka);
        } else {
            isExam = false;
            if (!hintsOffBox.isChecked()) {
                showFirstBox.setEnabled(true);
            }
            // The reload with filters off happens only when there are no error flags, so a topic
            // that has errors keeps its current rows.
            if (AppTextHelper.iterirovat_kolichestvo_error(NomerTemy) == 0) {
                errorFilterOn = false;
                markFilterOn = false;
                loadTest(0);
            }
        }

        updateGradeButton();
    }

    /**
     * Stores the answer to NomerTemeVoprosa as [question, option, +1 or -1] in its existing slot,
     * or else in the first empty slot. Example: answering question 5 with option 2 (wrong) fills
     * slot 0 with [5, 2, -1, 0]; answering question 3 next fills slot 1; answering question 5
     * again with option 1 (right) turns slot 0 into [5, 1, 1, 0].
     */
    private void recordAnswer(int variantIndex, int isCorr) {
        int idx = findSlot();
        foundSlot = idx;
        if (idx == -1) {
            // первый ответ — заполняем первый пустой слот
            for (int j = 0; j < AppConfig.questionCount; j++) {
                if (answerSlots[j][0] == 0) {
                    answerSlots[j][0] = NomerTemeVoprosa;
                    answerSlots[j][1] = variantIndex;
                    answerSlots[j][2] = isCorr;
                    return;
                }
            }
        } else {
            // замена уже существующего
            answerSlots[idx][1] = variantIndex;
            answerSlots[idx][2] = isCorr;
        }
    }

    /**
     * Linear search by question number. A missing question also yields -1, so getChosenIndex is
     * needed to tell a wrong answer from no answer.
     */
    private int getResult(int qNum) {
        for (int i = 0; i < AppConfig.questionCount; i++) {
            if (answerSlots[i][0] == qNum) return answerSlots[i][2];
        }
        return -1;
    }

    private int getChosenIndex(int qNum) {
        for (int i = 0; i < AppConfig.questionCount; i++) {
            if (answerSlots[i][0] == qNum) return answerSlots[i][1];
        }
        return -1;
    }

    /**
     * Question numbers start at 1, so 0 can safely mean an empty slot.
     */
    private int findSlot() {
        for (int i = 0; i < AppConfig.questionCount; i++) {
            if (answerSlots[i][0] == NomerTemeVoprosa) return i;
        }
        return -1;
    }

    /**
     * Counts over all questionCount slots, including answers given to questions that are no longer
     * loaded.
     */
    private int countAnswered() {
        int cnt = 0;
        for (int i = 0; i < AppConfig.questionCount; i++) {
            if (answerSlots[i][0] != 0) cnt++;
        }
        return cnt;
    }

    // 1, если на все показанные вопросы есть ответ; при mode == 2 обновляет счётчик
    private int allAnswered(int mode) {
        // Slots fill from the front and are cleared together, so the index of the first empty slot
        // equals the number of answers. Example: with 20 loaded and 7 answered, slot 7 is the
        // first empty one and mode 2 shows "(7 from 20)".
        for (int i = 0; i < KolichestvoVoprosov; i++) {
            if (answerSlots[i][0] == 0) {
                if (mode == 2) {
                    String statusText = "(" + i + " from " + KolichestvoVoprosov + ")";
                    textTopView.setText(statusText);
                    textBottomView.setText(statusText);
                }
                return 0;
            }
        }
        if (mode == 2) {
            String statusText = "(" + KolichestvoVoprosov + " from " + KolichestvoVoprosov + ")";
            textTopView.setText(statusText);
            textBottomView.setText(statusText);
        }
        return 1;
    }

    /**
     * When every loaded question has an answer, the counter gains the ClickniteOcenku hint. For
     * the language codes "top", "be" and "uk" the count is written as "20/20"; for others it reads
     * "20 from 20".
     */
    private void showProgressWithHint() {
        int answered = 0;
        for (int i = 0; i < KolichestvoVoprosov; i++) {
            if (answerSlots[i][0] != 0) answered++;
        }
        if  (KolichestvoVoprosov==answered) {
            if (MyLang.equals("top") || MyLang.equals("be") || MyLang.equals("uk") )
                tv_Schetchik.setText(answered + "/" + KolichestvoVoprosov + ". " + getString(R.string.ClickniteOcenku));
            else
                tv_Schetchik.setText(answered + " from " + KolichestvoVoprosov + ". " + getString(R.string.ClickniteOcenku));
        }else
        tv_Schetchik.setText(answered + " from " + KolichestvoVoprosov);
    }

    /**
     * Plain counter without the hint, used by DatOcenku just before grading.
     */
    private void showProgress() {
        int answered  = 0;
        for (int i = 0; i < KolichestvoVoprosov; i++) {
            if (answerSlots[i][0] != 0) answered++;
        }
        tv_Schetchik.setText(answered + " from " + KolichestvoVoprosov);
    }

    /**
     * Shows zero answers. The exam and hints-off boxes use it because their handlers end up
     * clearing or reloading the answers.
     */
    private void showEmptyProgress() {

        tv_Schetchik.setText("0" + " from " + KolichestvoVoprosov);
    }

    /**
     * Загружает всю тему: подписи, вопросы и ответы.
     */
    private void loadTest(int mode) {
        ButtonOcenka.setEnabled(false);
        ButtonOcenka.setTextColor(Color.GRAY);
        ButtonOcenka.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTextHelper.getButtonTextSize());
        ButtonOcenka.setText(R.string.stOcenka);
        // Removing the old views first makes sure no buttons from the previous build remain.
        clearQuestionLayouts();

        // setOnClickListener replaces the previous listener, so repeated loads do not stack
        // handlers.
        showFirstBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are shown only outside exam mode and with hints enabled; each switch on
                // or off is logged with its time in reportLog.
                if (!examCheckBox.isChecked() && showFirstBox.isChecked() && !hintsOffBox.isChecked()) {
                    showFirstAnswers();
                    MainActivity.reportLog = MainActivity.reportLog + "ВКЛЮЧЕН РЕЖИМ ПРОСМОТРА ПРАВИЛЬНЫХ ОТВЕТОВ: " + AppTextHelper.VremyaOdbitiyaOdnoyMinuty() + "\r\n";
                }
                if (!examCheckBox.isChecked() && !showFirstBox.isChecked()) {
                    // clearAnswerTints does nothing while errorFilterOn is set, so in that state
                    // the colors stay after the box is unchecked.
                    clearAnswerTints();
                    MainActivity.reportLog = MainActivity.reportLog + "ОТКЛЮЧЕН РЕЖИМ ПРОСМОТРА ПРАВИЛЬНЫХ ОТВЕТОВ: " + AppTextHelper.VremyaOdbitiyaOdnoyMinuty() + "\r\n";
                }
            }
        });

        // Deletes every error flag of the topic and reloads, which also clears the recorded
        // answers.
        clearErrorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppTextHelper.iterirovat_kolichestvo_error(NomerTemy) > 0) {
                    highlightQuestions(1);
                    errorFilterOn = false;
                    filterErrorsBox.setChecked(false);
                    // The flags are deleted only after the rows have been repainted in Mark mode
                    // and the filter switched off, so the reload that follows shows every
                    // question.
                    AppTextHelper.Del_All_Errors(NomerTemy);
                    loadTest(0);
                    updateFilterLabels();

                    ButtonOcenka.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTextHelper.getButtonTextSize());
                    ButtonOcenka.setTextColor(Color.GRAY);
                    ButtonOcenka.setText(R.string.stOcenka);
                }
            }
        });

        clearMarksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppTextHelper.iterirovat_kolichestvo_mark(NomerTemy) > 0) {
                    // Mode 2 repaints the rows with only the Error color, so the Mark color is
                    // gone before the marks are deleted.
                    highlightQuestions(2);
                    markFilterOn = false;
                    filterMarksBox.setChecked(false);
                    AppTextHelper.Del_All_Marks_and_time(NomerTemy);
                    loadTest(0);

                    updateFilterLabels();
                }
            }
        });

        // Must be set before the filter checks and flag lookups below, which all index by
        // NomerTemy.
        NomerTemy = MainActivity.selectedTopic;

        // Example: topic 3 gives "Test 3. " followed by the trimmed group title.
        String NomerTemiText = "Test " + Integer.toString(MainActivity.selectedTopic) + ". " + AppConfig.groupTitle.trim();
        TextView groupTitleView = findViewById(R.id.tvGruppaTestov);
        groupTitleView.setText(NomerTemiText);

        String TextTemy = AppConfig.testTitle;
        TextView testTitleView = findViewById(R.id.tvNazvanieTesta);
        // Four-option topics get an extra gray line under the title that suggests rotating the
        // phone.
        if (AppConfig.optionCount == 4) TextTemy = "<center>" + AppConfig.testTitle + "<br /><font color='gray'>(If the info does not fit on the screen, rotate the phone)</font></center>";
        testTitleView.setText(Html.fromHtml(TextTemy));

        // Mode 0 is used by every caller in this class.
        if (mode == 0) {
            // сброс записанных ответов
            for (int i = 0; i < AppConfig.questionCount; i++) {
                // mode == 0 empties all answer slots; the rest of the load runs either way.
                answerSlots[i][0] = 0;
                answerSlots[i][1] = 0;
                answerSlots[i][2] = 0;
                answerSlots[i][3] = 0;
            }
        }

        // The isExam lines below run later and set both controls again, so the static isExam
        // decides the final state.
        if (MainActivity.examMode) {
            examCheckBox.setChecked(true);
        } else {
            examCheckBox.setChecked(false);
        }

        if (MainActivity.examMode) {
            showFirstBox.setEnabled(false);
        } else {
            showFirstBox.setEnabled(true);
        }

        if (isExam) { examCheckBox.setChecked(true); } else { examCheckBox.setChecked(false); }
        if (isExam) { showFirstBox.setEnabled(false); } else { showFirstBox.setEnabled(true); }
        // With hints off, show-answers stays locked whatever the exam state.
        if (MainActivity.IsShow_verdict_instead_of_endings) { showFirstBox.setEnabled(false); }

        // Recounted in the build loop below, so it always matches the rows actually built.
        KolichestvoVoprosov = 0;

        // скрываем все строки
        for (int nomer_teksuhego_voprosa = 1; nomer_teksuhego_voprosa <= AppConfig.rowCount; nomer_teksuhego_voprosa++) {

            String number_ = nomer_teksuhego_voprosa<10 ? "0" + nomer_teksuhego_voprosa : "" + nomer_teksuhego_voprosa;
            String rowName = "ll_vopros_" + number_ + "_s_otvetami";
            id = getResources().getIdentifier(rowName, "id", getPackageName());
            LinearLayout ll = findViewById(id);
            if (ll!=null) ll.setVisibility(View.GONE);

        }

        // Declared outside the loop; for topics up to 90 it is reassigned on each iteration before
        // button2 reads it.
        String correctText = "";
        // загружаем все вопросы и варианты ответов
        for (int nomer_teksuhego_voprosa = 1; nomer_teksuhego_voprosa <= AppConfig.questionCount; nomer_teksuhego_voprosa++) {

            String number_ = nomer_teksuhego_voprosa<10 ? "0" + nomer_teksuhego_voprosa : "" + nomer_teksuhego_voprosa;
            // Set before isFilteredOut and markQuestionLayout, which work on this question.
            NomerTemeVoprosa = nomer_teksuhego_voprosa;
            String rowName = "ll_vopros_" + number_ + "_s_otvetami";
            id = getResources().getIdentifier(rowName, "id", getPackageName());
            if (!isFilteredOut(NomerTemeVoprosa)) {
                KolichestvoVoprosov++;
                myText = new TextView(this);

                // A hint line of "*" or "" adds no marker to the question.
                String hintLine = AppConfig.hints[nomer_teksuhego_voprosa - 1];
                String hintHtml = "";
                if (!hintLine.equals("*") && !hintLine.equals("")) {
                    // For a hint key, the first question in this session that uses it gets a
                    // bright star (red when the key is important); later questions with the same
                    // key get a subdued star. The label is the key without "Podskazka_", so
                    // "Podskazka_7" shows as "[7]". A key not found in AppConfig.hintKeys adds no
                    // marker.
                    if (hintLine.contains("Podskazka")) {
                        String hintKey = extractHintKey(hintLine);
                        int color = getResources().getColor(R.color.gray1);
                        for (int a = 0; a < AppConfig.hintKeys.length; a++) {
                            if (hintKey.equals(AppConfig.hintKeys[a])) {
                                // null means the key has not been shown yet; onCreate resets all
                                // entries to null.
                                if (AppConfig.hintShown[a] == null) {
                                    // подсказка показывается впервые
                                    AppConfig.hintShown[a] = true;
                                    if (AppConfig.hintImportant[a]) {
                                        hintHtml = "<br><font color='red'>*</font>&nbsp;[" + hintKey.replace("Podskazka_", "") + "]";
                                    } else {
                                        hintHtml = "<br><font color='" + color + "'>*</font>&nbsp;[" + hintKey.replace("Podskazka_", "") + "]";
                                    }
                                } else {
                                    if (AppConfig.hintImportant[a]) {
                                        hintHtml = "<br><font color='maroon'>*</font>&nbsp;<font color='" + color + "'>[" + hintKey.replace("Podskazka_", "") + "]</font> ";
                                    } else {
                                        hintHtml = "<br><font color='gray'>*</font>&nbsp;[" + hintKey.replace("Podskazka_", "") + "] ";
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // A hint that is not a key gets only a gray star.
                        hintHtml = "<font color='" + getResources().getColor(R.color.gray1) + "'>*</font>";
                    }
                }

                // Topics above 90 copy their options and correct answer into the per-question
                // arrays; lower topics keep only the correct answer text, and their option texts
                // are read later in styleAnswerButton.
                if (NomerTemy > 90) {
                    AppConfig.firstOptions[nomer_teksuhego_voprosa] = AppConfig.options[nomer_teksuhego_voprosa - 1][0];
                    Opciya2[nomer_teksuhego_voprosa] = AppConfig.options[nomer_teksuhego_voprosa - 1][1];
                    Opciya3[nomer_teksuhego_voprosa] = AppConfig.options[nomer_teksuhego_voprosa - 1][2];
                    if (AppConfig.optionCount == 4) Opciya4[nomer_teksuhego_voprosa] = AppConfig.options[nomer_teksuhego_voprosa - 1][3];
                    PravilnyeOtvety[nomer_teksuhego_voprosa] = AppConfig.correctAnswers[nomer_teksuhego_voprosa - 1];
                    myText.setText(AppConfig.questionTexts[nomer_teksuhego_voprosa - 1].trim());
                } else {
                    correctText = AppConfig.correctAnswers[nomer_teksuhego_voprosa - 1];
                    myText.setText(AppConfig.questionTexts[nomer_teksuhego_voprosa - 1].trim());
                }
                // тег: строка подсказки ^ номер вопроса ^ id строки вопроса
                myText.setTag(hintLine + "^" + NomerTemeVoprosa + "^" + id);

                String questionHtml = myText.getText().toString();
                int textColor = getResources().getColor(R.color.colorBlack2);
                // For question text padded with runs of "&nbsp; ", the hint goes in before the
                // padding instead of after the text. One character before the padding is dropped.
                if (questionHtml.contains("&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; ")) {
                    // The hint goes in before the first "&nbsp; ", which must come after position
                    // 0 because one character before it is dropped.
                    int paddingIndex = questionHtml.indexOf("&nbsp; ");
                    String withHint = questionHtml.substring(0, paddingIndex - 1) + " " + hintHtml + questionHtml.substring(paddingIndex);
                    // Both branches put the question number in gray in front of the text.
                    questionHtml = "<font color='gray'>" + NomerTemeVoprosa + "." + "<small> </small>" + "</font>" + "<font color='" + textColor + "'> " + withHint + "</font> ";
                } else {
                    questionHtml = "<font color='gray'>" + NomerTemeVoprosa + "." + "<small> </small>" + "</font>" + "<font color='" + textColor + "'>" + questionHtml + "</font> " + hintHtml;
                }

                myText.setText(Html.fromHtml(utils.formatQuestionHtml(questionHtml)));

                // CalculateTextSize picks one of the four sp values, the same scheme DatOcenku
                // uses for the grade button.
                int textSize1 = AppTextHelper.CalculateTextSize(13, 15, 17, 20);
                myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);
                // Tapping the question opens a dialog with its explanation and two checkboxes,
                // error and mark. OK applies the checkbox states to the topic flags and repaints
                // the row.
                myText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String message = getResources().getString(R.string.poyasneneie);
                        String hintText;
                        String tagText = v.getTag().toString().trim();
                        if (tagText.indexOf("Podskazka") >= 0) {
                            String hintKey = extractHintKey(tagText);
                            // getIdentifier returns 0 for an unknown name and getString then
                            // throws, so every key used in the hints must name a string resource.
                            int hintId = getResources().getIdentifier(hintKey, "string", getPackageName());
                            hintText = getString(hintId);
                        } else {
                            hintText = "";
                        }

                        // Drops a leading "*" so the hint text before the first "^" starts clean.
                        if (tagText.substring(0, 1).equals("*")) tagText = tagText.substring(1).trim();
                        int indexOf0 = tagText.indexOf("^");
                        int indexOf1 = tagText.indexOf("^", indexOf0 + 1);
                        // The tag is "hint^number^id": the question number sits between the first
                        // and the second "^", and the row id follows the second. Example:
                        // "abc^12^345" gives question 12 and row id 345.
                        final int NomerClickedItemIznacha = Integer.parseInt(tagText.substring(indexOf0 + 1, indexOf1));
                        int rowId = Integer.parseInt(tagText.substring(indexOf1 + 1));

                        // Message priority: the general hint resource, then the keyed hint text,
                        // then the question's own hint line; if none applies, the default
                        // poyasneneie text stays.
                        if (tagText.contains("univers_podskazka_po_voprosam")) {
                            message = getResources().getString(R.string.univers_podskazka_po_voprosam);
                        } else if (tagText.contains("Podskazka")) {
                            message = cleanHint(hintText);
                        } else if (indexOf0 > 0) {
                            message = cleanHint(tagText.substring(0, indexOf0));
                        }

                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout._form_elements, null, false);
                        final CheckBox CheckBoxError = layout.findViewById(R.id.CheckBoxError);
                        final CheckBox CheckBoxMark = layout.findViewById(R.id.CheckBoxMark);
                        TextView explanationView = layout.findViewById(R.id.TextViewObyasn);
                        explanationView.setText(Html.fromHtml(message));

                        // The checkboxes open showing the current flags for this question.
                        if (AppTextHelper.Errors[NomerTemy][NomerClickedItemIznacha]) CheckBoxError.setChecked(true);
                        if (AppTextHelper.Metki[NomerTemy][NomerClickedItemIznacha]) CheckBoxMark.setChecked(true);

                        // The row is found by the id stored in the tag, so the dialog works on the
                        // row that was tapped even after the loop variables have moved on.
                        final LinearLayout clickedRow = findViewById(rowId);

                        new AlertDialog.Builder(Tab_Testy_More2.this)
                                .setView(layout)
                                .setTitle("\"English Tests\" App")
                                .setIcon(R.drawable.virgo)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    @TargetApi(11)
                                    public void onClick(DialogInterface dialog, int which) {
                                        int color;
                                        // First the row goes back to its zebra color; the four
                                        // cases below then paint over it, except when both boxes
                                        // are unchecked, where the zebra stays.
                                        if (NomerClickedItemIznacha % 2 == 0) { color = R.color.white; } else { color = R.color.gray94; }
                                        clickedRow.setBackgroundResource(color);

                                        if (CheckBoxError.isChecked() && CheckBoxMark.isChecked()) {
                                            AppTextHelper.Errors[NomerTemy][NomerClickedItemIznacha] = true; AppTextHelper.Metki[NomerTemy][NomerClickedItemIznacha] = true;
                                            clickedRow.setBackgroundResource(R.drawable._my_gradient);
                                        } else if (CheckBoxError.isChecked()) {
                                            AppTextHelper.Errors[NomerTemy][NomerClickedItemIznacha] = true; AppTextHelper.Metki[NomerTemy][NomerClickedItemIznacha] = false;
                                            clickedRow.setBackgroundResource(R.color.Error);
                                        } else if (!CheckBoxMark.isChecked()) {
                                            AppTextHelper.Errors[NomerTemy][NomerClickedItemIznacha] = false; AppTextHelper.Metki[NomerTemy][NomerClickedItemIznacha] = false;
                                        } else {
                                            AppTextHelper.Errors[NomerTemy][NomerClickedItemIznacha] = false; AppTextHelper.Metki[NomerTemy][NomerClickedItemIznacha] = true;
                                            clickedRow.setBackgroundResource(R.color.Mark);
                                        }

                                        // обновить состояние фильтров (показать реальное число ошибок и меток)
                                        updateFilterLabels();
                                        dialog.cancel();
                                    }
                                }).show();

                    }
                });

                // With weight 1.6 against 1.0 per button, the question takes 1.6 / 4.6, about 35%
                // of the row width, with three options, and 1.6 / 5.6, about 29%, with four.
                LinearLayout questionColumn = new LinearLayout(this);
                questionColumn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.6F));

                AppTextHelper.styleQuestionText(myText);
                questionColumn.addView(myText);

                final LinearLayout questionRow = findViewById(id);
                questionRow.setVisibility(View.VISIBLE);
                // Clears the row again before adding the new views, so a row never holds two sets
                // of views.
                questionRow.removeAllViews();
                AppTextHelper.styleQuestionRow(questionRow);

                if (nomer_teksuhego_voprosa % 2 == 0) {questionRow.setBackgroundResource(R.color.white );  } else { questionRow.setBackgroundResource(R.color.gray94);}

                // Paints the gradient, Mark or Error color over the zebra background when the
                // question has flags.
                markQuestionLayout(questionRow, NomerTemeVoprosa);

                questionRow.addView(questionColumn);

                final Button button1 = new Button(this);
                AppTextHelper.buttonsStyled = false;
                // The tag is read in onAnswerSelected as the question number.
                button1.setTag(Integer.valueOf(NomerTemeVoprosa));
                styleAnswerButton(button1, nomer_teksuhego_voprosa, 0, AppConfig.firstOptions[nomer_teksuhego_voprosa]);
                button1.setTransformationMethod(null);
                questionRow.addView(button1);

                final Button button2 = new Button(this);
                // Topics above 90 read the correct answer from PravilnyeOtvety; the others use the
                // text set earlier in this iteration. It must be a whole number from 1 to
                // optionCount, since parseInt below would throw otherwise.
                correctText = (NomerTemy > 90 ? PravilnyeOtvety[nomer_teksuhego_voprosa] : correctText).trim();
                // The tag is read by onAnswerSelected as the number of the correct option.
                button2.setTag(correctText);
                // Grading and show-answers use this index to find the correct button.
                correct[nomer_teksuhego_voprosa] = Integer.parseInt(correctText);
                styleAnswerButton(button2, nomer_teksuhego_voprosa, 1, Opciya2[nomer_teksuhego_voprosa]);
                button2.setTransformationMethod(null);
                questionRow.addView(button2);

                final Button button3 = new Button(this);
                styleAnswerButton(button3, nomer_teksuhego_voprosa, 2, Opciya3[nomer_teksuhego_voprosa]);
                button3.setTransformationMethod(null);
                questionRow.addView(button3);

                Button fourthButton;
                if (AppConfig.optionCount == 4) {//четыре варианта ответов
                    fourthButton = new Button(this);
                    styleButtonWide(fourthButton);
                    styleAnswerButton(fourthButton, nomer_teksuhego_voprosa, 3, Opciya4[nomer_teksuhego_voprosa]);
                    fourthButton.setTransformationMethod(null);
                    questionRow.addView(fourthButton);
                } else {//три варианта ответов
                    fourthButton = null;
                }
                // A final copy so the listeners can capture it; it is null for three-option
                // topics, and onAnswerSelected then never touches it.
                final Button button4 = fourthButton;

                // Every listener passes all buttons of the row, so the handler can recolor the
                // whole row and read the tags of button1 and button2.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAnswerSelected(1, button1, button2, button3, button4, examCheckBox);
                    }});
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAnswerSelected(2, button1, button2, button3, button4, examCheckBox);
                    }});
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAnswerSelected(3, button1, button2, button3, button4, examCheckBox);
                    }});
                if (AppConfig.optionCount == 4)
                    button4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAnswerSelected(4, button1, button2, button3, button4, examCheckBox);
                        }});
            }
        }

        textTopView    = findViewById(R.id.tvKolOtfiltrRyadov);
        textBottomView = findViewById(R.id.tvKolOtfiltrRyadov2);

        // Example: 20 loaded questions show "(Tests=20)" until the first answer replaces it with
        // the progress text.
        String statusText = "(Tests"+ "="+KolichestvoVoprosov+")";
        textTopView.setText(statusText);
        textBottomView.setText(statusText);

        // Needs row 01 to hold at least two children on the first load, which holds in onCreate,
        // where no filter is on yet.
        if (firstRun) {
            LinearLayout firstRow = findViewById(getResources().getIdentifier("ll_vopros_01_s_otvetami", "id", getPackageName()));
            oldBg = firstRow.getChildAt(1).getBackground();
            firstRun = false;
        }

        // обновляем счётчики и другие элементы фильтра
        updateFilterLabels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate; showProgressWithHint compares it to choose the counter
        // format.
        MyLang = this.getResources().getConfiguration().locale.getLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_testy_more2);

        mImageView = findViewById(R.id.imageView1);
        mImageView.setVisibility(View.VISIBLE);

        mImageView.setImageResource(R.drawable.banner_4);

        // Обработчик клика на баннер
        if (mImageView != null) {
            // Opens MainActivity.siteUrl in a browser; a toast appears if no app can open it.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(MainActivity.siteUrl)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Tab_Testy_More2.this, "Could not open..., Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        scrollToTop = findViewById( R.id.scrollToTop );
        scrollToTop.setText( Html.fromHtml( scrollToTop.getText().toString() ) );
        myScroll = findViewById(R.id.Scroll);

        //обработчик нажатия на кнопку "К началу/верху страницы"
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {myScroll.smoothScrollTo(0,0);}
        });

        // Resets the first-time state of every hint key, so on this screen the first question
        // using each key gets the full marker.
        for (int i = 0; i < AppConfig.hintShown.length; i++) {
            AppConfig.hintShown[i] = null;
        }

        // These lookups must come before loadTest, which uses all of these views.
        ll_Schetchik = findViewById( R.id.ll_Schetchik );
        tv_Schetchik = findViewById( R.id.tv_Schetchik );
        examCheckBox  = findViewById(R.id.checkBox_Egzamen);
        hintsOffBox = findViewById(R.id.checkBox_Otkl_Vse_podskazki);
        showFirstBox = findViewById(R.id.checkBox_Pok_prv_otv);
        replaceEllipsisBox = findViewById(R.id.checkBox_Vkl_Zamena_Treh_tochek);

        // Restores the ellipsis option from the static AppConfig setting.
        if (AppConfig.replaceEllipsis == true) replaceEllipsisBox.setChecked(true);

        // With hints off, the box starts checked and loadTest locks show-answers.
        if (MainActivity.IsShow_verdict_instead_of_endings == true) hintsOffBox.setChecked(true);
        clearErrorsButton = findViewById(R.id.button_ClearErrors);
        clearMarksButton = findViewById(R.id.button_ClearMarks);

        filterErrorsBox = findViewById(R.id.checkBox_FilterErrors);
        filterMarksBox = findViewById(R.id.checkBox_FilterMarks);

        //кнопка ОЦЕНИТЬ
        ButtonOcenka = findViewById(R.id.buttonOcenka);
        ButtonOcenka.setText(Html.fromHtml( ButtonOcenka.getText().toString()));
        scrollToTop = findViewById( R.id.scrollToTop );
        scrollToTop.setText( Html.fromHtml( scrollToTop.getText().toString() ) );
        scrollToTop.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {myScroll.smoothScrollTo(0,0);}});
        myScroll = findViewById(R.id.Scroll);

        //обработчик нажатия на переключатель "Формат \"Экзамен\""
        examCheckBox.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The count also rises on clicks that uncheck the box. Example: check (count 1, dialog
            // shown), uncheck (count 2), check again (count 3, no dialog, applied at once).
            AppConfig.examClickCount++;
            // Resets the graded state because the mode change clears or reloads the answers.
            Ocenka = false;

            showEmptyProgress();
            if (examCheckBox.isChecked() == true && AppConfig.examClickCount <=2){
                AlertDialog.Builder builder = new AlertDialog.Builder(Tab_Testy_More2.this);
                builder.setIcon(R.drawable.virgo)
                        .setMessage(Html.fromHtml(getString(R.string.st_answer_all)))
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog cannot be cancelled, so the mode change
                                        // applies only after OK.
                                        onExamToggled();           }
                                });
                AlertDialog alert = builder.create();
                alert.show();
                // Styled after show(), once the dialog's views exist.
                AppTextHelper.styleDialog(alert, getApplicationContext());
            }else{
                onExamToggled();}

        }});

        // Works only on row visibility, through hideErrorFree or showAllQuestions; nothing is
        // reloaded, so the recorded answers stay.
        filterErrorsBox.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            showFirstBox.setChecked(false);
            if (filterErrorsBox.isChecked() == true) {
                hideErrorFree();
            } else {
                showAllQuestions();
            }

        }});

        replaceEllipsisBox.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            showFirstBox.setChecked(false);
            // Stored in the static AppConfig, so the setting holds on later screens; it takes
            // effect with the next answer click.
            if (replaceEllipsisBox.isChecked() == true){
                AppConfig.replaceEllipsis = true;}
            else{
                AppConfig.replaceEllipsis = false;}

        }});

        //обработчик нажатия на переключатель фильтра меток
        filterMarksBox.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            showFirstBox.setChecked(false);
            if (filterMarksBox.isChecked() == true)
                markFilterOn = true;
            else
                markFilterOn = false;

            // Reloading with mode 0 applies the new filter and clears every recorded answer.
            loadTest(0);
        }});

        hintsOffBox.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // Runs onExamToggled first, which may reload and clear answers. Only then are the
            // hints flag and the log line set from the box state.
            Ocenka = false;
            showEmptyProgress();
            onExamToggled();
            if (hintsOffBox.isChecked() == true){
                // loadTest reads this flag and locks show-answers on later loads.
                MainActivity.IsShow_verdict_instead_of_endings =true;
                MainActivity.reportLog = MainActivity.reportLog + "ОТКЛЮЧЕНИЕ ВОЗМОЖНОСТИ ПРОСМОТРА ПРАВИЛЬНЫХ ОТВЕТОВ. "+ AppTextHelper.VremyaOdbitiyaOdnoyMinuty()+"\r\n";
                if (examCheckBox.isChecked() == false) {
                    showFirstBox.setEnabled(false);
                }
            }else{
                MainActivity.IsShow_verdict_instead_of_endings =false;
                MainActivity.reportLog = MainActivity.reportLog + "ВКЛЮЧЕНИЕ ВОЗМОЖНОСТИ ПРОСМОТРА ПРАВИЛЬНЫХ ОТВЕТОВ. "+ AppTextHelper.VremyaOdbitiyaOdnoyMinuty()+"\r\n";
                if (examCheckBox.isChecked() == false) {
                    showFirstBox.setEnabled(true);
                }
            }
        }});

        ///обработчик нажатия на кнопку "ОЦЕНИТЬ"
        ButtonOcenka.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The same grading routine that the layout's handler would reach.
            DatOcenku(v);
        }});

        // On first display no filter is on, so every question row is built.
        loadTest(0);

        updateClearButtons();
        updateFilterCheckboxes();

        // пустой прогресс при старте
        tv_Schetchik.setText("0" + " from " + KolichestvoVoprosov);

        // Filled with "" first, so the entries of questions not read below are "" instead of null.
        Arrays.fill(Voprosy, "");
        loadQuestionTexts();
    }

    @Override
    protected void onDestroy() {
        // Clears the open flag on every way out of the screen, not only the back button.
        AppConfig.moreTestsOpen = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // random lies in 1..100, so random < 75 holds for 74 of the 100 values.
        int random = (int) (Math.random() * 100.0 + 1.0);
        // A count of 0 shows an ad at once. A positive count calls showAdIfDue on 74 of 100
        // resumes. A count of -1 is reset to 0, so the next resume shows an ad.
        if (MainActivity.adShowCount == 0) {
            MainActivity.showAd(this);
        }
        if (MainActivity.adShowCount > 0 && random < 75)
            MainActivity.showAdIfDue(this);
        if (MainActivity.adShowCount == -1)
            MainActivity.adShowCount = 0;
    }

    @Override
    public void onStop(){
        super.onStop();

        // Called whenever the screen stops being visible, which includes leaving the app, not only
        // closing the screen.
        utils.saveState(this);
    }

    /**
     * Returns the longest run of letters in the text, or 99 when it contains any DontNeed_Labels
     * string. Digits, hyphens and spaces end a word: "go-between" gives 7 (for "between"), and an
     * empty string gives 0. The outer loop also measures each suffix of a word, which never
     * exceeds the full length, so the maximum is unchanged.
     */
    int longestWordLength(String word) {
        // Check if the word contains any string from DontNeed_Labels
        String cleanedWord = word.trim();
        for (int i = 0; i < DontNeed_Labels.length; i++) {
            if (cleanedWord.contains(DontNeed_Labels[i])) {
                return (99);
            }
        }
        // Calculate the length of the longest word
        int maxLength = 0;

        // Iterate over the word
        for (int i = 0; i < cleanedWord.length(); i++) {
            // If the character is a letter, count it
            if (Character.isLetter(cleanedWord.charAt(i))) {
                int wordLength = 0;
                int j = i;

                // Count the letters in the word
                while (j < cleanedWord.length() && Character.isLetter(cleanedWord.charAt(j))) {
                    wordLength++;
                    j++;
                }

                // Update maxLength if the current word is longer
                if (wordLength > maxLength) {
                    maxLength = wordLength;
                }
            }
        }

        return maxLength;
    }

}
