/*
 * Shows the past tense page by handing PresentFragment the frag_past layout.
 */
package top.torlaza.tests_free;

import help.PresentFragment;

/**
 * The Past tab: the past tenses with their forms and an example.
 */
public class PastFragment extends PresentFragment {

    public PastFragment() {
        super(R.layout.frag_past);
    }
}
