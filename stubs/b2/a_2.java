/*
 * Stand-in for the shrunk InterstitialAd of the ads SDK. Nothing loads one here; d(activity)
 * "shows" it at once: the callback hears that it was shown (d), then dismissed (a).
 */
package b2;

import android.app.Activity;

import t1.k_2;

public class a_2 {

    private k_2 callback;

    public void b(k_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback == null) return;
        callback.d();
        callback.a();
    }
}
