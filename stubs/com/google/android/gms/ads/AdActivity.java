/*
 * Stand-in for the full-screen ad activity of the ads SDK; MainActivity only reads its name.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
