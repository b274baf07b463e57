/*
 * Stand-in for the ad banner view of the ads SDK: a plain empty view; loadAd loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes an ad request; this stand-in loads no ad. */
    public void loadAd(AdRequest request) {
    }
}
