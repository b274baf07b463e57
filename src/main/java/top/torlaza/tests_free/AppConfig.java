/*
 * Shows each entry of the topics array as a button. A tap parses that topic's string-array into
 * the public static fields and then starts Tab_Testy_More2, which reads them. load replaces all
 * the question fields in one pass, so they always describe a single topic. openTopic sets
 * moreTestsOpen first, and further taps are ignored while that flag stays true.
 */
package top.torlaza.tests_free;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The TESTS tab: lists the topics shipped in res/values/tests.xml with their last results. A tap
 * loads the topic into the static fields below, which Tab_Testy_More2 reads, and opens it.
 * A topic is the string-array "topic_N", one item per question:
 * question|option 1|option 2|option 3[|option 4]|number of the right option|hint.
 */
public class AppConfig extends Fragment {

    /**
     * The number of items in the loaded topic_N array.
     */
    public static int questionCount = 0;
    /** Question rows ll_vopros_01..32_s_otvetami in tab_testy_more2, plus one. */
    public static int rowCount = AppTextHelper.QUESTIONS;
    /**
     * Derived from the first item only: its field count minus the question, the answer and the
     * hint. Every item of a topic must have the same count.
     */
    public static int optionCount = 3;
    public static String groupTitle = "";
    public static String testTitle = "";
    public static String[] questionTexts = new String[0];
    public static String[][] options = new String[0][0];
    /** "1".."4", the right option of each question. */
    public static String[] correctAnswers = new String[0];
    public static String[] hints = new String[0];
    /** The Podskazka_* keys of the open topic; important ones have a text starting with '!'. */
    public static String[] hintKeys = new String[0];
    public static Boolean[] hintImportant = new Boolean[0];
    public static Boolean[] hintShown = new Boolean[0];
    public static String[] firstOptions = new String[AppTextHelper.QUESTIONS];
    /** R.string.Tablet: 0, 480, 600 or 720. */
    public static int screenSize = 0;
    public static boolean moreTestsOpen = false;
    public static boolean replaceEllipsis = true;
    public static int examClickCount = 0;

    /**
     * Holds one button per topic in topic order, so index n - 1 is topic n. onResume relies on
     * this order.
     */
    private final List<Button> topicButtons = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTextHelper.setup(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // R.string.Tablet must parse as an int, or NumberFormatException is thrown.
        screenSize = Integer.parseInt(getString(R.string.Tablet));
        View view = inflater.inflate(R.layout.app_config, container, false);
        LinearLayout list = view.findViewById(R.id.ll_topics);
        String[] topics = getResources().getStringArray(R.array.topics);
        // Topics are numbered from 1, so topic n reads the array topic_n and row n of the
        // TOPICS-sized state arrays. This means at most 100 topics fit.
        for (int n = 1; n <= topics.length; n++) {
            final int topic = n;
            Button button = new Button(getContext());
            // Removing the transformation method keeps the label's case exactly as it is written.
            button.setTransformationMethod(null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { openTopic(topic); }
            });
            list.addView(button);
            topicButtons.add(button);
        }
        return view;
    }

    /** Shows each topic's title and, once it is graded, its last result. */
    @Override
    public void onResume() {
        super.onResume();
        String[] topics = getResources().getStringArray(R.array.topics);
        for (int n = 1; n <= topicButtons.size(); n++) {
            // A title "Group|Test" is shown as "1. Group: Test".
            String text = n + ". " + topics[n - 1].replace("|", ": ");
            if (AppTextHelper.Itogovyj_poquestionNumberny[n]) {
                text += "\nRight: " + AppTextHelper.itogovyj_rezultat[n] + " %";
                // Clear Marks also clears the topic's time.
                if (AppTextHelper.pozicionnik[n] != null) text += "  (" + AppTextHelper.pozicionnik[n] + ")";
            }
            topicButtons.get(n - 1).setText(text);
        }
    }

    void openTopic(int topic) {
        // Stops a double tap from starting the test twice. This class only ever sets the flag and
        // never clears it.
        if (moreTestsOpen) return;
        moreTestsOpen = true;
        MainActivity.selectedTopic = topic;
        load(getContext(), topic);
        startActivity(new Intent(getActivity(), Tab_Testy_More2.class));
    }

    /** Loads topic number n into the static fields. */
    static void load(Context context, int n) {
        Resources res = context.getResources();
        // Each topics item must contain a '|', or title[1] throws.
        String[] title = res.getStringArray(R.array.topics)[n - 1].split("\\|");
        groupTitle = title[0];
        testTitle = title[1];
        // The array is looked up by name. A missing topic_n gives id 0 and getStringArray throws;
        // an empty array makes items[0] throw.
        String[] items = res.getStringArray(res.getIdentifier("topic_" + n, "array", context.getPackageName()));
        questionCount = items.length;
        // Limit -1 keeps trailing empty fields, so an empty hint still counts. For example,
        // "Q|a|b|c|2|h" splits into 6 fields, and 6 - 3 gives 3 options.
        optionCount = items[0].split("\\|", -1).length - 3;
        questionTexts = new String[questionCount];
        options = new String[questionCount][optionCount];
        correctAnswers = new String[questionCount];
        hints = new String[questionCount];
        List<String> keys = new ArrayList<>();
        Pattern key = Pattern.compile("Podskazka\\w*");
        for (int q = 0; q < questionCount; q++) {
            // Field 0 is the question, fields 1..optionCount are the options, then come the right
            // option and the hint. With 3 options these are parts[4] and parts[5].
            String[] parts = items[q].split("\\|", -1);
            questionTexts[q] = parts[0];
            System.arraycopy(parts, 1, options[q], 0, optionCount);
            correctAnswers[q] = parts[optionCount + 1];
            hints[q] = parts[optionCount + 2];
            Matcher m = key.matcher(hints[q]);
            // Only the first Podskazka key in each hint is collected, each key only once, in the
            // order it first appears.
            if (m.find() && !keys.contains(m.group())) keys.add(m.group());
        }
        hintKeys = keys.toArray(new String[0]);
        hintImportant = new Boolean[hintKeys.length];
        // hintShown gets no values here, so all of its items are null after a load.
        hintShown = new Boolean[hintKeys.length];
        for (int a = 0; a < hintKeys.length; a++) {
            // Each key must name a string resource, or getString on id 0 throws.
            int id = res.getIdentifier(hintKeys[a], "string", context.getPackageName());
            hintImportant[a] = res.getString(id).startsWith("!");
        }
    }
}
