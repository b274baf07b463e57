package top.torlaza.tests_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the store page of the 200 irregular verbs app and closes itself; it has no layout.
 * When no app handles the market URI, the developer's website opens instead.
 */
public class Goto_English_200_Irregular_Verbs extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=top.torlaza.irregular_verbs_200")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example")));
        }
        finish();
    }
}
