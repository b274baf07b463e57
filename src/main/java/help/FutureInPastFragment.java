/*
 * Shows the future-in-the-past tense page by handing PresentFragment the frag_future_in_past
 * layout.
 */
package help;

import top.torlaza.tests_free.R;

/**
 * The "F in the P" tab: the future-in-the-past tenses with their forms and an example.
 */
public class FutureInPastFragment extends PresentFragment {

    public FutureInPastFragment() {
        super(R.layout.frag_future_in_past);
    }
}
