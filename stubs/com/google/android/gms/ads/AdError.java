/*
 * Stand-in for the AdError of the ads SDK.
 */
package com.google.android.gms.ads;

public class AdError {
}
