// Stand-in for the Google Mobile Ads SDK, whose ad service can't be had here (see README).
package com.google.android.gms.ads;

/** Why an ad failed; the stand-in never fails. */
public class AdError {
}
