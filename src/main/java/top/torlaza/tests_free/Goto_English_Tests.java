/*
 * Starts a market view intent for appId() and finishes at once, without ever showing a layout.
 * Subclasses override appId to open a different app's page.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the store page of the English tests app and closes itself; it has no layout.
 * When no app handles the market URI, the developer's website opens instead. The other Goto_*
 * screens do the same for their own app.
 */
public class Goto_English_Tests extends Activity {

    /** The package id of the app whose store page opens. */
    protected String appId() {
        return "top.torlaza.english_tests";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId())));
        } catch (ActivityNotFoundException e) {
            // startActivity throws ActivityNotFoundException when no activity handles the market
            // scheme, and this https view is started in its place.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example")));
        }
        // finish follows whichever of the two intents was started.
        finish();
    }
}
