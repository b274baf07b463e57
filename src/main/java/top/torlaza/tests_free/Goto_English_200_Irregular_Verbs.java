/*
 * Reuses Goto_English_Tests and only supplies the package id of the store page it opens.
 */
package top.torlaza.tests_free;

/**
 * Opens the store page of the 200 irregular verbs app, else the developer's website, and closes itself.
 */
public class Goto_English_200_Irregular_Verbs extends Goto_English_Tests {

    @Override
    protected String appId() {
        return "top.torlaza.irregular_verbs_200";
    }
}
