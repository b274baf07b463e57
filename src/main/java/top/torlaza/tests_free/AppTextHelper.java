/*
 * Holds the app-wide static state in memory and moves it to and from the SharedPreferences
 * "MyPref". Also turns the app's text markup into HTML strings. setup fills the state arrays, so
 * it must run before they are read. saveState writes them back as four strings joined with ';',
 * one field per topic. Sizes depend on AppConfig.screenSize being set first. The markup methods
 * keep no state and chain in a fixed order: prepareText, then toHtml, then the link or star step.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Shared state and helpers: the saved settings in "MyPref", the per-topic errors, marks and
 * results, sizes by screen class, and the small text markup of the layouts and tests:
 * a line break becomes &lt;br&gt;, {words} are highlighted, a leading '*' of a hint is a red
 * star, and a plain URL becomes a link.
 */
public class AppTextHelper {

    /** Topic numbers run up to 100, question numbers up to 32. */
    static final int TOPICS = 101;
    /**
     * Both sizes are one above the largest number, so a topic or question number can be used
     * directly as an index.
     */
    static final int QUESTIONS = 33;

    /**
     * Null until setup runs; saveState replaces it.
     */
    public static SharedPreferences preferences;

    public static boolean[][] Errors = new boolean[TOPICS][QUESTIONS];
    public static boolean[][] Metki = new boolean[TOPICS][QUESTIONS];
    /** Time of the last grading of each topic. */
    public static String[] pozicionnik = new String[TOPICS];
    /** Percent of the last grading of each topic. */
    public static String[] itogovyj_rezultat = new String[TOPICS];
    /** Whether each topic has been graded. */
    public static boolean[] Itogovyj_poquestionNumberny = new boolean[TOPICS];
    public static boolean buttonsStyled = false;

    /**
     * Opens "MyPref" and reads the report settings and the topic state that saveState wrote.
     */
    public static void setup(Context context) {
        // Every state array is rebuilt from scratch, so a missing key gives all false and all
        // null.
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        MainActivity.senderName = preferences.getString("FIO", "");
        MainActivity.senderEmail = preferences.getString("EMAIL", "");
        MainActivity.sendReports = preferences.getBoolean("POSYLAT_OTCHETY", false);
        // Limit -1 keeps empty fields between the ';', so field t always belongs to topic t. For
        // example, ";;85" gives 3 fields, and topic 2's result is "85".
        String[] errors = preferences.getString("ERRORS", "").split(";", -1);
        String[] marks = preferences.getString("MARKS", "").split(";", -1);
        String[] times = preferences.getString("TIMES", "").split(";", -1);
        String[] results = preferences.getString("RESULTS", "").split(";", -1);
        for (int t = 0; t < TOPICS; t++) {
            for (int q = 0; q < QUESTIONS; q++) {
                // Field t has one '0' or '1' per question. A short or missing field leaves the
                // remaining flags false.
                Errors[t][q] = t < errors.length && q < errors[t].length() && errors[t].charAt(q) == '1';
                Metki[t][q] = t < marks.length && q < marks[t].length() && marks[t].charAt(q) == '1';
            }
            // An empty field means no time was saved, so it becomes null.
            pozicionnik[t] = t < times.length && !times[t].equals("") ? times[t] : null;
            itogovyj_rezultat[t] = t < results.length && !results[t].equals("") ? results[t] : null;
            // The graded flag is derived: a topic counts as graded exactly when it has a saved
            // result.
            Itogovyj_poquestionNumberny[t] = itogovyj_rezultat[t] != null;
        }
    }

    /** Writes the errors, marks, times and results of every topic to "MyPref". */
    public void saveState(Activity activity) {
        // Each topic writes 33 characters. For example, errors on questions 1 and 3 give
        // "0101000…". The ';' separators make 101 fields, which setup splits back.
        StringBuilder errors = new StringBuilder(), marks = new StringBuilder();
        StringBuilder times = new StringBuilder(), results = new StringBuilder();
        for (int t = 0; t < TOPICS; t++) {
            if (t > 0) {
                errors.append(';');
                marks.append(';');
                times.append(';');
                results.append(';');
            }
            for (int q = 0; q < QUESTIONS; q++) {
                errors.append(Errors[t][q] ? '1' : '0');
                marks.append(Metki[t][q] ? '1' : '0');
            }
            // A null time writes an empty field, which setup reads back as null.
            if (pozicionnik[t] != null) times.append(pozicionnik[t]);
            // A result is written only for a graded topic, so clearing the graded flag drops the
            // result on the next save.
            if (Itogovyj_poquestionNumberny[t] && itogovyj_rezultat[t] != null) results.append(itogovyj_rezultat[t]);
        }
        // The preferences are fetched again from the activity, so saving also works when setup has
        // not run.
        preferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("ERRORS", errors.toString())
                .putString("MARKS", marks.toString())
                .putString("TIMES", times.toString())
                .putString("RESULTS", results.toString())
                .apply();
    }

    /** The language chosen in LanguageDialog, or "" when none was chosen. */
    public static String getSavedLanguage(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("LANGUAGE", "");
    }

    /** The saved scale, or -1 when none was saved. */
    public static float getSavedScale(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getFloat("SCALE", -1);
    }

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The date and time to the minute. */
    public static String VremyaOdbitiyaOdnoyMinuty() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    public static String formatPercent(float value, int digits) {
        // digits builds the pattern: 1 gives "%.1f", which turns 83.333f into "83.3". Locale.US
        // keeps the dot as the decimal separator.
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getOrientation(Configuration config) {
        return config.orientation;
    }

    /** The screen's diagonal in inches. */
    public static double getScreenDiagonal(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dpi give the inches of each side. For example, 1080 and 1920 px at 440
        // dpi give 2.45 and 4.36 inches, which is about a 5.0-inch diagonal.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    /** Picks the size for the screen class AppConfig.screenSize: 0, 480, 600 or 720. */
    public static int CalculateTextSize(int size0, int size480, int size600, int size720) {
        // Any value other than 480, 600 or 720, including the default 0, gives size0.
        switch (AppConfig.screenSize) {
            case 480: return size480;
            case 600: return size600;
            case 720: return size720;
            default: return size0;
        }
    }

    public static int getButtonTextSize() {
        // For example, screen class 600 gives 17.
        return CalculateTextSize(13, 15, 17, 20);
    }

    public static int iterirovat_kolichestvo_error(int topic) {
        return count(Errors[topic]);
    }

    public static int iterirovat_kolichestvo_mark(int topic) {
        return count(Metki[topic]);
    }

    private static int count(boolean[] flags) {
        int n = 0;
        for (boolean flag : flags) if (flag) n++;
        return n;
    }

    /** Clears the error flags of the topic. */
    public static void Del_All_Errors(int topic) {
        Arrays.fill(Errors[topic], false);
    }

    /** Clears the marks of the topic and its time. */
    public static void Del_All_Marks_and_time(int topic) {
        Arrays.fill(Metki[topic], false);
        pozicionnik[topic] = null;
    }

    /** The free version's limit: true once more than n topics are graded. */
    public static boolean isLimited(int n) {
        // Counts graded topics over all 101 slots, so isLimited(5) becomes true from the sixth
        // graded topic on.
        return count(Itogovyj_poquestionNumberny) > n;
    }

    public static boolean IsAbilityShowSeans(Context context) {
        return isLimited(5);
    }

    public static void styleQuestionText(TextView textView) {
        // These paddings are in pixels.
        textView.setPadding(8, 6, 8, 6);
    }

    public static void styleQuestionRow(LinearLayout row) {
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(2, 4, 2, 4);
    }

    public static void styleDialog(AlertDialog dialog, Context context) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Does nothing when the dialog has no message view. Otherwise the size is in sp and
        // depends on the screen class, for example 19 for class 600.
        if (message != null) message.setTextSize(TypedValue.COMPLEX_UNIT_SP, CalculateTextSize(15, 17, 19, 22));
    }

    /** Trims the text and turns its line breaks into &lt;br&gt;. */
    public String prepareText(String text) {
        // "\r\n" is folded to "\n" first so it gives one <br> and leaves no stray '\r'. trim
        // removes outer spaces and line breaks.
        return text.trim().replace("\r\n", "\n").replace("\n", "<br>");
    }

    /** Turns each {highlight} into bold dark red. */
    public String toHtml(String text) {
        // [^}]* stops at the first '}', so "{a} and {b}" give two highlights. An unclosed '{' is
        // left as it is.
        return text.replaceAll("\\{([^}]*)\\}", "<b><font color='#B00000'>$1</font></b>");
    }

    public String processText(String text) {
        return toHtml(prepareText(text));
    }

    /** processText, and each plain http(s) URL becomes a link. */
    public String processTextWithLinks(String text) {
        // The lookbehind skips a URL that directly follows a quote, so an href that is already
        // written is not wrapped again. A URL ends at whitespace, '<' or a quote, so a following
        // <br> is not taken into it.
        return processText(text).replaceAll("(?<!['\"])(https?://[^\\s<'\"]+)", "<a href='$1'>$1</a>");
    }

    public String formatTableText(String text) {
        return processText(text);
    }

    /** processText, and a leading '*' becomes a red star. */
    public String formatHintText(String text) {
        String html = processText(text);
        // The star test runs on the trimmed text, so a hint that starts with spaces still gets the
        // red star. Only the first character is replaced.
        return html.startsWith("*") ? "<font color='red'>*</font>" + html.substring(1) : html;
    }

    public String formatOptionHtml(String text) {
        return processText(text);
    }

    public String formatQuestionHtml(String text) {
        return processText(text);
    }
}
