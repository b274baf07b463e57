/*
 * Shows the tense-and-markers table. On creation it rewrites all 39 cells, 13 rows by 3 columns,
 * from their layout markup into HTML through processText.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Tense table with time markers: a header row and one row per tense with an example and the words
 * that signal it. Every cell's layout text goes through processText and is shown as HTML.
 */
public class SUM_tabl_s_markerami extends Activity {

    AppTextHelper helper = new AppTextHelper();

    /**
     * Back button handler; finish() returns to the previous screen.
     */
    public void Back_Markery(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sum_tabl_s_markerami);
        // Builds the ids "tvm1_1".."tvm13_3": row 1 is the header, rows 2..13 the twelve tenses,
        // columns 1..3 are tense, example and time markers. Every one must exist in the layout.
        for (int row = 1; row <= 13; row++)
            for (int col = 1; col <= 3; col++) {
                // The id is built by name because the cells follow a grid pattern, so adding a row
                // means adding its three ids to the layout and raising the bound.
                int id = getResources().getIdentifier("tvm" + row + "_" + col, "id", getPackageName());
                TextView cell = findViewById(id);
                // Html.fromHtml turns the <br> written by processText back into line breaks, so
                // the layout's line breaks survive.
                cell.setText(Html.fromHtml(helper.processText(cell.getText().toString())));
            }
    }
}
