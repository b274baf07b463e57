/*
 * Builds a list dialog of language names. A tap stores the matching code in the preferences and
 * recreates the activity, so the new language takes effect at once.
 */
package help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import top.torlaza.tests_free.R;

/**
 * Lets the user pick the app's language. The choice is saved as "LANGUAGE" in "MyPref" and the
 * activity is recreated, so MainActivity applies it before inflating its layout.
 */
public class LanguageDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The codes and the names are two parallel arrays, so item which of language_names must
        // sit at index which of language_codes.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.stLanguage)
                .setItems(R.array.language_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                .putString("LANGUAGE", codes[which]).apply();
                        // apply writes to disk later, but the in-memory preferences already hold
                        // the code when the recreated activity reads it.
                        getActivity().recreate();
                    }
                })
                .create();
    }
}
