/*
 * Reuses Goto_English_Tests, supplying only the package id of the store page it opens.
 */
package top.torlaza.tests_free;

/**
 * Opens the store page of the English tenses table app, else the developer's website, and closes itself.
 */
public class Goto_English_Tenses_Table extends Goto_English_Tests {

    @Override
    protected String appId() {
        return "top.torlaza.english_tenses_table";
    }
}
