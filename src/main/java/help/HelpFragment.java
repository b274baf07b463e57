/*
 * Builds a help screen as a fragment. onCreateView inflates frag_help, renders many TextView and
 * Button labels as HTML through applyHints, and wires buttons that start other activities, open a
 * mail client or a store or web page, show or hide groups of rows, and play audio from the assets.
 * Each navigation button stores its 1-based slot in the static MainActivity.lastHelpButtonIndex
 * before it launches, and onResume calls resetButtonBackgrounds to highlight that slot in
 * helpButtonIds, so the index values and the array order must stay in step. The five audio buttons
 * share one MediaPlayer along with currentTrack and replayCount. playTrack swaps the tapped
 * button's label for a red stop label, refreshLabels restores the labels, and onDestroy releases
 * the player.
 */
package help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import top.torlaza.tests_free.AppTextHelper;
import top.torlaza.tests_free.Goto_English_200_Irregular_Verbs;
import top.torlaza.tests_free.Goto_English_Tenses_Table;
import top.torlaza.tests_free.Goto_English_Tests;
import top.torlaza.tests_free.HELP_poryadok_slov;
import top.torlaza.tests_free.HELP_pravilo_s_es;
import top.torlaza.tests_free.HELP_sokrascheniya;
import top.torlaza.tests_free.HELP_ssylki;
import top.torlaza.tests_free.HELP_to_be_to_have;
import top.torlaza.tests_free.HELP_uprajneniya;
import top.torlaza.tests_free.Help;
import top.torlaza.tests_free.MainActivity;
import top.torlaza.tests_free.Nastroika_Posylki_Otchetov;
import top.torlaza.tests_free.R;
import top.torlaza.tests_free.SUM_formuly;
import top.torlaza.tests_free.SUM_tabl_s_markerami;

public class HelpFragment extends Fragment {

    private String appPrefix = "top";
    /**
     * Shared helper whose formatTableText and formatHintText conversions feed applyHints and
     * formatTextViews before each result goes through Html.fromHtml.
     */
    AppTextHelper textHelper = new AppTextHelper();

    /**
     * Inverted result: returns true only when startActivity threw ActivityNotFoundException,
     * meaning no app took the intent, and false when the start went through. Callers read true as
     * "move on to the next fallback".
     */
    private boolean tryStart(Intent intent) {
        try {
            startActivity(intent);
            return false;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }

    /**
     * Tries three steps in order, each only if the one before failed: the app's page through a
     * market: URI, then a web page through the same intent, then a short toast.
     */
    public void openAppPage(View v) {
        Intent appLink = new Intent(Intent.ACTION_VIEW);
        appLink.setData(Uri.parse("market://details?id=top.torlaza.tests_free"));
        if (tryStart(appLink)) {
            // The same ACTION_VIEW intent is reused, so only its data URI changes between the two
            // attempts.
            appLink.setData(Uri.parse("https://developer-site.example"));
            if (tryStart(appLink)) {
                Toast.makeText(getActivity(), "Could not open..., Try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One player serves all the audio buttons. It is final so the completion listener and
     * onDestroy always see the same instance, and each playTrack call resets it instead of
     * creating a new one.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * These stay null until onCreateView assigns them near its end, which is why refreshLabels
     * checks each one. extraButton gets its label rendered but no click listener.
     */
    Button audioButton1, audioButton2, audioButton3, secretKeyButton, audioButton5, extraButton;
    View rootView;
    /**
     * Holds the asset name from the last playTrack call. The next tap compares its file name with
     * this value to decide whether it is a "tap again to stop".
     */
    String currentTrack = "";
    /**
     * Counts completions of the current playback. The completion listener puts it back to 0 when
     * it restores the button label.
     */
    int replayCount = 0;

    /**
     * Rebuilds the five audio button labels from their string resources, which replaces any stop
     * label still showing. playTrack calls it before a new track starts, and the completion
     * listener calls it when a track ends.
     */
    public void refreshLabels() {
        if (audioButton1 != null) audioButton1.setText(Html.fromHtml(getResources().getString(R.string.stEx1)));
        if (audioButton2 != null) audioButton2.setText(Html.fromHtml(getResources().getString(R.string.stEx2)));
        if (audioButton3 != null) audioButton3.setText(Html.fromHtml(getResources().getString(R.string.stEx3)));
        if (secretKeyButton != null) secretKeyButton.setText(Html.fromHtml(getResources().getString(R.string.stSecretKey)));
        if (audioButton5 != null) audioButton5.setText(Html.fromHtml(getResources().getString(R.string.stEx4)));
    }

    /**
     * The steps run in this order: stop if the same track is tapped again, stop any other track,
     * restore all labels, show the stop label on the target, load and start the asset, install a
     * new completion listener, and record currentTrack. btnPosition selects the button, and
     * fileName selects the resource text restored later.
     */
    public void playTrack(final String fileName, int btnPosition) {
        Button targetButton = null;
        final String originalText;
        
        // The positions match the click listeners: 1 to 3 are audioButton1 to audioButton3, 4 is
        // secretKeyButton and 5 is audioButton5. Any other value leaves targetButton null.
        if (btnPosition == 1) targetButton = audioButton1;
        if (btnPosition == 2) targetButton = audioButton2;
        if (btnPosition == 3) targetButton = audioButton3;
        if (btnPosition == 4) targetButton = secretKeyButton;
        if (btnPosition == 5) targetButton = audioButton5;

        // Определяем оригинальный текст для восстановления кнопки
        if (fileName.equals("ex1.mp3")) originalText = getString(R.string.stEx1);
        else if (fileName.equals("ex2.mp3")) originalText = getString(R.string.stEx2);
        else if (fileName.equals("ex3.mp3")) originalText = getString(R.string.stEx3);
        else if (fileName.equals("ex3_secret_key.mp3")) originalText = getString(R.string.stSecretKey);
        else if (fileName.equals("ex4_s_pauzami.mp3")) originalText = getString(R.string.stEx4);
        else originalText = "";

        // A second tap on the playing track stops it
        if (currentTrack.equals(fileName) && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // The early return only happens when a button was found. Otherwise the stopped track
            // falls through to the restart path below.
            if (targetButton != null) {
                targetButton.setText(Html.fromHtml(originalText));
                return;
            }
        }
        // Stops a different track that is still playing, so that only one button ever carries the
        // stop label.
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        // Puts back the normal label on a button that showed the stop text for the previous track.
        refreshLabels();

        // Read after refreshLabels, so this is the rendered resource label and not a stop label.
        // The substring check below needs the label to have at least 16 characters.
        String stopText = targetButton.getText().toString();
        // "Stop" label; an extra line break when the 16th character is '4' and the orientation is portrait
        if (stopText.substring(15, 16).equals("4") && AppTextHelper.getOrientation(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
            // The portrait variant puts "No," on a line of its own. The landscape variant keeps
            // "No, stop it," together.
            stopText = "<font color='red'> No,<br> stop it, <br /> please</font><font color='gray'> :)</font>";
        } else {
            stopText = "<font color='red'> No, stop it, <br /> please</font><font color='gray'> :)</font>";
        }

        targetButton.setText(Html.fromHtml(stopText));

        try {
            // reset returns the player to its idle state, so setDataSource is allowed even after
            // an earlier stop or completion. Without it, setDataSource throws
            // IllegalStateException, which is caught below.
            mediaPlayer.reset();
            // Opens the named file from the app's assets folder. A file that cannot be opened
            // throws IOException, which is handled by the catch below.
            AssetFileDescriptor afd = getActivity().getAssets().openFd(fileName);
            // The offset and length limit the player to this asset's byte range inside the
            // descriptor, because the descriptor can cover more than the one file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous here and blocks the calling thread until the player is ready.
            // start is only valid after that.
            mediaPlayer.prepare();
            mediaPlayer.start();

            // A final copy so the anonymous listener can capture the button chosen for this call.
            final Button finalButton = targetButton;
            // Each call installs a new listener that replaces the old one, so the listener always
            // refers to the latest fileName, originalText and button.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    refreshLabels();
                    // For ex5.mp3 the listener stops after refreshing the labels, and replayCount
                    // is left as it is.
                    if (fileName.equals("ex5.mp3")) return;

                    replayCount++;
                    if (replayCount < 1) {
                        mediaPlayer.start();
                    } else {
                        // Resetting to 0 here means the next playback starts counting completions
                        // from zero.
                        replayCount = 0;
                        finalButton.setText(Html.fromHtml(originalText));
                    }
                }
            });
        } catch (IllegalStateException | IOException e) {
            // Failures are only logged. The method still goes on and records currentTrack.
            e.printStackTrace();
        }
        // Recorded even when loading threw, so the next tap on the same button is compared against
        // this file name.
        currentTrack = fileName;
    }

    int lastPosition = 0;
    /**
     * The order is fixed. resetButtonBackgrounds highlights entry lastHelpButtonIndex - 1, so
     * lastHelpButtonIndex 1 gives button_HELP_sokrasch, 10 gives button_Email and 12 gives
     * button_goto_to_PageRazrab.
     */
    int[] helpButtonIds = {
            R.id.button_HELP_sokrasch, R.id.button_HELP_to_be_to_have,
            R.id.buttonHelp4, R.id.button_formyly_vremen,
            R.id.button_tabl_s_markerami, R.id.buttonHelp9,
            R.id.Goto_English_Tests, R.id.Goto_English_Tenses_Table,
            R.id.button_goto_200_Irregular_Verbs,
            R.id.button_Email, R.id.buttonHelp3, R.id.button_goto_to_PageRazrab
    };

    /**
     * Needs rootView from onCreateView and a non-null activity, and every id in helpButtonIds must
     * exist in frag_help. onResume runs after onCreateView, so rootView is set by the time it
     * calls this.
     */
    void resetButtonBackgrounds() {
        // All twelve buttons get the plain selector first, so only one highlight remains when
        // lastHelpButtonIndex changes.
        for (int i = 0; i < helpButtonIds.length; i++) {
            rootView.findViewById(helpButtonIds[i]).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2));
        }
        // Highlight the button at MainActivity.lastHelpButtonIndex (1-based)
        if (MainActivity.lastHelpButtonIndex > -1) {
            // The 1-based index is converted to a 0-based one. For example, lastHelpButtonIndex 7
            // selects helpButtonIds[6], which is Goto_English_Tests. The value must be from 1 to
            // 12 when this line runs.
            rootView.findViewById(helpButtonIds[MainActivity.lastHelpButtonIndex - 1])
                    .setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2_));
        }
        // tvSovet11 always gets its own third selector, apart from the twelve buttons above.
        rootView.findViewById(R.id.tvSovet11).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2__));
    }

    /**
     * onResume also runs when the user comes back from any activity these buttons started, so the
     * button just used is the one highlighted.
     */
    @Override
    public void onResume() { super.onResume(); resetButtonBackgrounds(); }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    /**
     * Releases the player's resources. Because the field is final, this fragment instance cannot
     * make a new player afterwards.
     */
    @Override
    public void onDestroy() { super.onDestroy(); mediaPlayer.release(); }

    /**
     * For each id, the method reads the view's current text, passes it through formatTableText and
     * renders the result as HTML. Every id must exist under v. Since toString on rendered text
     * drops the markup, a second call would process plain text and not the original markup.
     */
    public void formatTextViews(View v, int[] ids) {
        for (int j = 0; j < ids.length; j++) {
            TextView tv = v.findViewById(ids[j]);
            tv.setText(Html.fromHtml(textHelper.formatTableText(tv.getText().toString())));
        }
    }

    /**
     * extraText is put in front of tvSovet1_1's text before rendering, and onCreateView passes an
     * empty prefix. The three formatTextViews groups cover the plain table cells, the cells whose
     * ids end in an underscore, and the _not and _que cells.
     */
    public void applyHints(String extraText, View v) {
        TextView tvSovet1_1 = v.findViewById(R.id.tvSovet1_1);
        tvSovet1_1.setText(Html.fromHtml(extraText + tvSovet1_1.getText().toString()));
        formatTextViews(v, new int[] {
                R.id.tv11, R.id.cbPerevod, R.id.tv13, R.id.tv21, R.id.tv22, R.id.tv23, R.id.tv31, R.id.tv32, R.id.tv33, R.id.tv41, R.id.tv42, R.id.tv43,
                R.id.tv51, R.id.tv52, R.id.tv53, R.id.tv61, R.id.tv62, R.id.tv63, R.id.tv71, R.id.tv72, R.id.tv73, R.id.tv81, R.id.tv82, R.id.tv83,
                R.id.tv91, R.id.tv92, R.id.tv93, R.id.tv101, R.id.tv102, R.id.tv103, R.id.tv111, R.id.tv112, R.id.tv113, R.id.tv10, R.id.tv20, R.id.tv30,
                R.id.tv40, R.id.tv50, R.id.tv60, R.id.tv70, R.id.tv80, R.id.tv90, R.id.tv100, R.id.tv110
        });
        formatTextViews(v, new int[] {
                R.id.tv31_, R.id.tv32_, R.id.tv41_, R.id.tv42_, R.id.tv51_, R.id.tv52_, R.id.tv61_, R.id.tv62_, R.id.tv81_, R.id.tv82_,
                R.id.tv91_, R.id.tv92_, R.id.tv101_, R.id.tv102_
        });
        formatTextViews(v, new int[] {
                R.id.tv31_not, R.id.tv32_not, R.id.tv41_not, R.id.tv42_not, R.id.tv51_not, R.id.tv52_not, R.id.tv61_not, R.id.tv62_not,
                R.id.tv81_not, R.id.tv82_not, R.id.tv91_not, R.id.tv92_not, R.id.tv101_not, R.id.tv102_not,
                R.id.tv31_que, R.id.tv32_que, R.id.tv41_que, R.id.tv42_que, R.id.tv51_que, R.id.tv52_que, R.id.tv61_que, R.id.tv62_que,
                R.id.tv81_que, R.id.tv82_que, R.id.tv91_que, R.id.tv92_que, R.id.tv101_que, R.id.tv102_que
            });

        TextView tvSovet1_2_1Dop = v.findViewById(R.id.tvSovet1_2_1_dop);
        // This view goes through both helpers: formatHintText first, then formatTableText, and
        // then the HTML rendering.
        tvSovet1_2_1Dop.setText(Html.fromHtml(textHelper.formatTableText(textHelper.formatHintText(tvSovet1_2_1Dop.getText().toString()))));

        TextView tvSovet1_3 = v.findViewById(R.id.tvSovet1_3);
        tvSovet1_3.setText(Html.fromHtml(textHelper.formatHintText(tvSovet1_3.getText().toString())));
        TextView tvSovet2 = v.findViewById(R.id.tvSovet2);
        // Some of the tvSovet views get only Html.fromHtml with no helper pass, while others go
        // through formatHintText first.
        tvSovet2.setText(Html.fromHtml(tvSovet2.getText().toString()));
        TextView tvSovet3 = v.findViewById(R.id.tvSovet3);
        tvSovet3.setText(Html.fromHtml(tvSovet3.getText().toString()));
        TextView tvSovet4 = v.findViewById(R.id.tvSovet4);
        tvSovet4.setText(Html.fromHtml(tvSovet4.getText().toString()));
        TextView tvSovet5 = v.findViewById(R.id.tvSovet5);
        tvSovet5.setText(Html.fromHtml(tvSovet5.getText().toString()));
        TextView tvSovet6 = v.findViewById(R.id.tvSovet6);
        tvSovet6.setText(Html.fromHtml(textHelper.formatHintText(tvSovet6.getText().toString())));
        TextView tvSovet8 = v.findViewById(R.id.tvSovet8);
        tvSovet8.setText(Html.fromHtml(tvSovet8.getText().toString()));
        TextView tvSovet9 = v.findViewById(R.id.tvSovet9);
        tvSovet9.setText(Html.fromHtml(tvSovet9.getText().toString()));
        TextView tvSovet10 = v.findViewById(R.id.tvSovet10);
        tvSovet10.setText(Html.fromHtml(tvSovet10.getText().toString()));
        TextView tvSovet11 = v.findViewById(R.id.tvSovet11);
        tvSovet11.setText(Html.fromHtml(textHelper.formatHintText(tvSovet11.getText().toString())));
        TextView tvSovet12 = v.findViewById(R.id.tvSovet12);
        tvSovet12.setText(Html.fromHtml(textHelper.formatHintText(tvSovet12.getText().toString())));
        TextView tvGlagol2help2 = v.findViewById(R.id.tvGlagol2help2);
        tvGlagol2help2.setText(Html.fromHtml(textHelper.formatHintText(tvGlagol2help2.getText().toString())));
        TextView tvGlagol3help2 = v.findViewById(R.id.tvGlagol3help2);
        tvGlagol3help2.setText(Html.fromHtml(textHelper.formatHintText(tvGlagol3help2.getText().toString())));
        TextView tvGlagol4help2 = v.findViewById(R.id.tvGlagol4help2);
        tvGlagol4help2.setText(Html.fromHtml(textHelper.formatHintText(tvGlagol4help2.getText().toString())));
        TextView tv22help2 = v.findViewById(R.id.tv22help2);
        tv22help2.setText(Html.fromHtml(textHelper.formatHintText(tv22help2.getText().toString())));
        TextView tv32help2 = v.findViewById(R.id.tv32help2);
        tv32help2.setText(Html.fromHtml(textHelper.formatHintText(tv32help2.getText().toString())));
        TextView tv42help2 = v.findViewById(R.id.tv42help2);
        tv42help2.setText(Html.fromHtml(textHelper.formatHintText(tv42help2.getText().toString())));
        TextView tv53help2 = v.findViewById(R.id.tv53help2);
        tv53help2.setText(Html.fromHtml(textHelper.formatHintText(tv53help2.getText().toString())));
        TextView tv64help2 = v.findViewById(R.id.tv64help2);
        tv64help2.setText(Html.fromHtml(textHelper.formatHintText(tv64help2.getText().toString())));
        TextView tv74help2 = v.findViewById(R.id.tv74help2);
        tv74help2.setText(Html.fromHtml(textHelper.formatHintText(tv74help2.getText().toString())));
        TextView tv84help2 = v.findViewById(R.id.tv84help2);
        tv84help2.setText(Html.fromHtml(textHelper.formatHintText(tv84help2.getText().toString())));
        TextView tv94help2 = v.findViewById(R.id.tv94help2);
        tv94help2.setText(Html.fromHtml(textHelper.formatHintText(tv94help2.getText().toString())));

        // Builds the ids by name at runtime. For example, i=2 and j=3 give "tv23help". The loop
        // covers tv21help to tv24help and tv31help to tv34help, and getIdentifier looks each one
        // up in the app's package, so all eight must exist in the layout.
        for (int i = 2; i <= 3; i++) {
            for (int j = 1; j <= 4; j++) {
                String targetId = "tv" + i + j + "help";
                TextView tvTarget = v.findViewById(getResources().getIdentifier(targetId, "id", getActivity().getPackageName()));
                tvTarget.setText(Html.fromHtml(textHelper.formatHintText(tvTarget.getText().toString())));
            }
        }
        // Three of the navigation buttons also get their labels passed through formatHintText,
        // unlike the other buttons, which are only rendered as HTML.
        Button buttonHelp3 = v.findViewById(R.id.buttonHelp3);
        buttonHelp3.setText(Html.fromHtml(textHelper.formatHintText(buttonHelp3.getText().toString())));
        Button buttonHelp4 = v.findViewById(R.id.buttonHelp4);
        buttonHelp4.setText(Html.fromHtml(textHelper.formatHintText(buttonHelp4.getText().toString())));
        Button button_HELP_to_be_to_have = v.findViewById(R.id.button_HELP_to_be_to_have);
        button_HELP_to_be_to_have.setText(Html.fromHtml(textHelper.formatHintText(button_HELP_to_be_to_have.getText().toString())));
    }

    /**
     * Sends an ACTION_SENDTO intent with a mailto: URI, the subject from stTema and an empty body.
     * If no app can handle it, ActivityNotFoundException is caught and a long toast is shown.
     */
    public void sendFeedbackEmail() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.stTema));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            emailIntent.setData(Uri.parse("mailto:feedback@developer-site.example"));
            // Adds FLAG_ACTIVITY_NEW_TASK, so the mail app starts in a task of its own.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ifPhoneDontHaveEmailClientApp) {
            Toast.makeText(getContext(), "The mail client (mailer) was not found... Sorry...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set from getContext() at the start of onCreateView.
     */
    Context context;

    /**
     * The steps run in this order: inflate, set the weight sums, render all hint and table texts
     * through applyHints, then wire the navigation, toggle and audio buttons. The audio button
     * fields are only assigned near the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        rootView = inflater.inflate(R.layout.frag_help, container, false);
        LinearLayout ll_key = rootView.findViewById(R.id.ll_key);
        // Only direct LinearLayout children of ll_key get a weight sum: 110 in landscape and 67
        // otherwise. The weights of their own children come from the layout.
        for (int i = 0; i < ll_key.getChildCount(); i++) {
            View child = ll_key.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout linear = (LinearLayout) child;
                int orientation = AppTextHelper.getOrientation(getResources().getConfiguration());
                linear.setWeightSum(orientation == Configuration.ORIENTATION_LANDSCAPE ? 110.f : 67.f);
            }
        }
        // Runs once for each view creation, on the text just inflated, so each view is formatted
        // exactly once.
        applyHints("", rootView);

        Button button_HELP_sokrasch = rootView.findViewById(R.id.button_HELP_sokrasch);
        Button button_HELP_to_be_to_have = rootView.findViewById(R.id.button_HELP_to_be_to_have);
        Button buttonHelp3 = rootView.findViewById(R.id.buttonHelp3);
        Button buttonHelp4 = rootView.findViewById(R.id.buttonHelp4);
        Button button_Email = rootView.findViewById(R.id.button_Email);
        // The tvSovet11 view is taken as a Button, so that id must be a Button or a subclass of it
        // in the layout. It is also the view that resetButtonBackgrounds gives the third selector.
        Button button_goto_to_Page = rootView.findViewById(R.id.tvSovet11);
        Button btnSumTable = rootView.findViewById(R.id.button_tabl_s_markerami);
        btnSumTable.setText(Html.fromHtml(btnSumTable.getText().toString()));
        final Button btnSUM_Formuly = rootView.findViewById(R.id.button_formyly_vremen);
        btnSUM_Formuly.setText(Html.fromHtml(btnSUM_Formuly.getText().toString()));

        btnSumTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation listener writes its slot in helpButtonIds before starting its
                // activity. Here, 5 selects button_tabl_s_markerami when the fragment resumes.
                MainActivity.lastHelpButtonIndex = 5;
                Intent Go = new Intent(getActivity(), SUM_tabl_s_markerami.class);
                startActivity(Go);
            }
        });
        btnSUM_Formuly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 4;
                Intent Go = new Intent(getActivity(), SUM_formuly.class);
                startActivity(Go);
            }
        });
        Button buttonHelp9 = rootView.findViewById(R.id.buttonHelp9);
        buttonHelp9.setText(Html.fromHtml(buttonHelp9.getText().toString()));

        buttonHelp9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 6;
                Intent Go = new Intent(getActivity(), Nastroika_Posylki_Otchetov.class);
                startActivity(Go);
            }
        });

        final CheckBox cbPerevod = rootView.findViewById(R.id.cbPerevod);
        final CheckBox cbNot = rootView.findViewById(R.id.cbNot);
        cbNot.setText(Html.fromHtml(cbNot.getText().toString()));
        final CheckBox cbQuest = rootView.findViewById(R.id.cbQuest);
        cbQuest.setText(Html.fromHtml(cbQuest.getText().toString()));
        final TextView tvSovet12 = rootView.findViewById(R.id.tvSovet12);
        // Stores the language of the current configuration's locale in a static field of
        // MainActivity.
        MainActivity.systemLanguage = getResources().getConfiguration().locale.getLanguage();
        // cbPerevod is shown only when languageCode or tempTextA equals "top" or "es". In every
        // other case it is INVISIBLE, so it still takes up its space in the layout.
        cbPerevod.setVisibility(MainActivity.languageCode.equals("top") || MainActivity.languageCode.equals("es") || MainActivity.tempTextA.equals("top") || MainActivity.tempTextA.equals("es") ? View.VISIBLE : View.INVISIBLE);
        TextView tvZvezdochki = rootView.findViewById(R.id.tvZvezdochki);
        tvZvezdochki.setText(Html.fromHtml(tvZvezdochki.getText().toString()));
        TextView tv_nadpis_4 = rootView.findViewById(R.id.tv_nadpis_4);
        tv_nadpis_4.setText(Html.fromHtml(tv_nadpis_4.getText().toString()));
        button_HELP_sokrasch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 1;
                // The intent is built with the application object as its context, and the
                // fragment's own startActivity launches it.
                Intent Go = new Intent(getActivity().getApplication(), HELP_sokrascheniya.class);
                startActivity(Go);
            }
        });
        button_HELP_to_be_to_have.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 2;
                Intent Go = new Intent(getActivity().getApplication(), HELP_to_be_to_have.class);
                startActivity(Go);
            }
        });
        buttonHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 11;
                Intent Go = new Intent(getActivity().getApplication(), HELP_pravilo_s_es.class);
                startActivity(Go);
            }
        });
        buttonHelp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 3;
                Intent Go = new Intent(getActivity().getApplication(), HELP_poryadok_slov.class);
                startActivity(Go);
            }
        });
        // button_Help, button_HELP_ssylki and button_HELP_uprajneniya do not set
        // lastHelpButtonIndex, so coming back from them keeps the previous highlight.
        Button button_Help = rootView.findViewById(R.id.button_Help);
        button_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Go = new Intent(getActivity().getApplication(), Help.class);
                startActivity(Go);
            }
        });
        Button button_HELP_ssylki = rootView.findViewById(R.id.button_HELP_ssylki);
        button_HELP_ssylki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Go = new Intent(getActivity().getApplication(), HELP_ssylki.class);
                startActivity(Go);
            }
        });
        Button button_HELP_uprajneniya = rootView.findViewById(R.id.button_HELP_uprajneniya);
        button_HELP_uprajneniya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Go = new Intent(getActivity().getApplication(), HELP_uprajneniya.class);
                startActivity(Go);
            }
        });
        // Opens a web page with ACTION_VIEW directly, without going through tryStart, and does not
        // change lastHelpButtonIndex.
        tvSovet12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example"));
                startActivity(intent);
            }
        });
        button_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { MainActivity.lastHelpButtonIndex = 10; sendFeedbackEmail(); }
        });
        button_goto_to_Page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openAppPage(v); }
        });

        cbPerevod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VISIBLE when checked and GONE when unchecked, so the hidden rows take no space.
                // The rows are found through the activity's whole view tree, so the fragment's
                // view must already be attached when this runs.
                int vis = cbPerevod.isChecked() ? View.VISIBLE : View.GONE;
                getActivity().findViewById(R.id.ll_perevod1).setVisibility(vis);
                getActivity().findViewById(R.id.ll_perevod2).setVisibility(vis);
                getActivity().findViewById(R.id.ll_perevod3).setVisibility(vis);
                getActivity().findViewById(R.id.ll_perevod4).setVisibility(vis);
                getActivity().findViewById(R.id.ll_perevod5).setVisibility(vis);
                getActivity().findViewById(R.id.ll_perevod6).setVisibility(vis);
                getActivity().findViewById(R.id.ll_perevod7).setVisibility(vis);
            }
        });
        cbNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as cbPerevod, applied to the seven ll_not rows.
                int vis = cbNot.isChecked() ? View.VISIBLE : View.GONE;
                getActivity().findViewById(R.id.ll_not1).setVisibility(vis);
                getActivity().findViewById(R.id.ll_not2).setVisibility(vis);
                getActivity().findViewById(R.id.ll_not3).setVisibility(vis);
                getActivity().findViewById(R.id.ll_not4).setVisibility(vis);
                getActivity().findViewById(R.id.ll_not5).setVisibility(vis);
                getActivity().findViewById(R.id.ll_not6).setVisibility(vis);
                getActivity().findViewById(R.id.ll_not7).setVisibility(vis);
            }
        });
        cbQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern, applied to the seven ll_que rows.
                int vis = cbQuest.isChecked() ? View.VISIBLE : View.GONE;
                getActivity().findViewById(R.id.ll_que1).setVisibility(vis);
                getActivity().findViewById(R.id.ll_que2).setVisibility(vis);
                getActivity().findViewById(R.id.ll_que3).setVisibility(vis);
                getActivity().findViewById(R.id.ll_que4).setVisibility(vis);
                getActivity().findViewById(R.id.ll_que5).setVisibility(vis);
                getActivity().findViewById(R.id.ll_que6).setVisibility(vis);
                getActivity().findViewById(R.id.ll_que7).setVisibility(vis);
            }
        });
        button_Email.setText(Html.fromHtml(button_Email.getText().toString()));
        Button GotoPageRazrab2 = rootView.findViewById(R.id.button_goto_to_PageRazrab);
        GotoPageRazrab2.setText(Html.fromHtml(GotoPageRazrab2.getText().toString()));
        GotoPageRazrab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 12 selects button_goto_to_PageRazrab. The listener tries the market:
                // developer URI first and falls back to a web page if no app handles it.
                MainActivity.lastHelpButtonIndex = 12;
                try {
                    Intent openRazrabPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID"));
                    startActivity(openRazrabPage);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example")));
                }
            }
        });

        // The audio button fields are assigned here. Until this point they are null, which is why
        // refreshLabels checks each one.
        audioButton1 = rootView.findViewById(R.id.button1);
        audioButton2 = rootView.findViewById(R.id.button2);
        audioButton3 = rootView.findViewById(R.id.button3);
        secretKeyButton = rootView.findViewById(R.id.button4);
        audioButton5 = rootView.findViewById(R.id.button5);
        extraButton = rootView.findViewById(R.id.button6);

        // Renders the initial HTML labels. Later, refreshLabels rebuilds them from the string
        // resources instead of reusing these texts.
        audioButton1.setText(Html.fromHtml(audioButton1.getText().toString()));
        audioButton2.setText(Html.fromHtml(audioButton2.getText().toString()));
        audioButton3.setText(Html.fromHtml(audioButton3.getText().toString()));
        secretKeyButton.setText(Html.fromHtml(secretKeyButton.getText().toString()));
        audioButton5.setText(Html.fromHtml(audioButton5.getText().toString()));
        extraButton.setText(Html.fromHtml(extraButton.getText().toString()));

        // Each file name and position pair must match the mapping in playTrack. For example,
        // position 4 goes with ex3_secret_key.mp3 and selects secretKeyButton.
        audioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { playTrack("ex1.mp3", 1); }
        });
        audioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { playTrack("ex2.mp3", 2); }
        });
        audioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { playTrack("ex3.mp3", 3); }
        });
        secretKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { playTrack("ex3_secret_key.mp3", 4); }
        });
        audioButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { playTrack("ex4_s_pauzami.mp3", 5); }
        });

        final Button Goto_English_Tests = rootView.findViewById(R.id.Goto_English_Tests);
        // When languageCode is "top", the layout's label is replaced by stTests_ru before
        // rendering.
        if (MainActivity.languageCode.equals("top")) {
            Goto_English_Tests.setText(getString(R.string.stTests_ru));
        }

        // Rendering happens after the possible replacement, so the label goes through
        // Html.fromHtml whichever source it came from.
        Goto_English_Tests.setText(Html.fromHtml(Goto_English_Tests.getText().toString()));
        Goto_English_Tests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 7;
                // In a class literal the name is read as a type, so this is the imported
                // Goto_English_Tests activity and not the local Button with the same name.
                Intent Go = new Intent(getActivity(), Goto_English_Tests.class);
                startActivity(Go);
            }
        });

        final Button Goto_English_Tenses_Table = rootView.findViewById(R.id.Goto_English_Tenses_Table);
        if (MainActivity.languageCode.equals("top")) {
            // The same "top" check as above, here for stTable_ru.
            Goto_English_Tenses_Table.setText(getString(R.string.stTable_ru));
        }
        Goto_English_Tenses_Table.setText(Html.fromHtml(Goto_English_Tenses_Table.getText().toString()));
        Goto_English_Tenses_Table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 8;
                // This class literal also names the imported activity class, not the local Button
                // variable.
                Intent Go = new Intent(getActivity(), Goto_English_Tenses_Table.class);
                startActivity(Go);
            }
        });
        final Button Goto_English_200_Irregular_Verbs = rootView.findViewById(R.id.button_goto_200_Irregular_Verbs);
        Goto_English_200_Irregular_Verbs.setText(Html.fromHtml(Goto_English_200_Irregular_Verbs.getText().toString()));
        Goto_English_200_Irregular_Verbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.lastHelpButtonIndex = 9;
                // Slot 9 selects button_goto_200_Irregular_Verbs. The class literal names the
                // imported activity.
                Intent Go = new Intent(getActivity(), Goto_English_200_Irregular_Verbs.class);
                startActivity(Go);
            }
        });
        // The same view is kept in rootView, where resetButtonBackgrounds reads it on each resume.
        return rootView;
    }
}
