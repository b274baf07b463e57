/*
 * Checks processText, formatHintText and processTextWithLinks by parsing their HTML with
 * Html.fromHtml and inspecting the resulting text and spans, the way the screens show them.
 */
package top.torlaza.tests_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import org.junit.Test;

/** The text markup of the layouts and tests, as the screens show it. */
public class AppTextHelperTest extends AppTest {

    private final AppTextHelper helper = new AppTextHelper();

    @Test
    public void theMarkupBecomesLineBreaksHighlightsStarsAndLinks() {
        Spanned text = Html.fromHtml(helper.processText(" The {past} form:\nwent ... "));
        // The outer spaces are trimmed, the <br> comes back as a newline, and "..." is left
        // untouched.
        assertEquals("The past form:\nwent ...", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("past", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());

        Spanned hint = Html.fromHtml(helper.formatHintText("*Read {this}"));
        assertEquals("*Read this", hint.toString());
        // The red colour span is checked on the first character only, where the star sits.
        assertEquals(Color.RED, hint.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        Spanned link = Html.fromHtml(helper.processTextWithLinks("See https://learning-site.example now"));
        URLSpan url = link.getSpans(0, link.length(), URLSpan.class)[0];
        assertEquals("https://learning-site.example", url.getURL());
        // The link keeps its visible text, so the shown string is unchanged.
        assertEquals("See https://learning-site.example now", link.toString());

        // processText must equal prepareText followed by toHtml.
        assertEquals(helper.processText("a\n{b}"), helper.toHtml(helper.prepareText("a\n{b}")));
        assertTrue(helper.formatQuestionHtml("He ... {every} day").contains("He ... <b>"));
    }
}
