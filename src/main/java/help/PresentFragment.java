/*
 * Inflates a tense page from a layout id and rewrites each text in its ll_tenses group as HTML
 * through AppTextHelper.processText. Subclasses only choose the layout.
 */
package help;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import top.torlaza.tests_free.AppTextHelper;
import top.torlaza.tests_free.R;

/**
 * The Present tab: the present tenses with their forms and an example. The other tense tabs are
 * the same page over their own layout. Each text of the layout's list goes through processText
 * and is shown as HTML.
 */
public class PresentFragment extends Fragment {

    private final int layoutId;
    AppTextHelper textHelper = new AppTextHelper();

    public PresentFragment() {
        this(R.layout.frag_present);
    }

    /**
     * A subclass passes its own layout, which must contain an ll_tenses group.
     */
    protected PresentFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        ViewGroup tenses = view.findViewById(R.id.ll_tenses);
        for (int i = 0; i < tenses.getChildCount(); i++) {
            // Every child of ll_tenses must be a TextView, or this cast throws ClassCastException.
            TextView tense = (TextView) tenses.getChildAt(i);
            // The markup lives in the layout text, so "{was} going" is shown with "was" in bold
            // dark red.
            tense.setText(Html.fromHtml(textHelper.processText(tense.getText().toString())));
        }
        return view;
    }
}
