/*
 * Shows the future tense page by handing PresentFragment the frag_future layout.
 */
package top.torlaza.tests_free;

import help.PresentFragment;

/**
 * The Future tab: the future tenses with their forms and an example.
 */
public class FutureFragment extends PresentFragment {

    public FutureFragment() {
        super(R.layout.frag_future);
    }
}
