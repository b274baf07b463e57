/*
 * Stand-in for the shrunk Fragment of androidx.fragment: a page of an activity whose view
 * n_2 creates. m0 is onCreate, H0 onResume, r0 onDestroy, i() the activity, q() the context.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    Activity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void m0(Bundle savedInstanceState) {
    }

    public void H0() {
    }

    public void r0() {
    }

    public final Activity i() {
        return activity;
    }

    public final Context q() {
        return activity;
    }

    public final Resources getResources() {
        return activity.getResources();
    }

    public final String getString(int resId) {
        return activity.getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}
