// Stand-in for the Google Mobile Ads SDK, whose ad service can't be had here (see README).
package com.google.android.gms.ads;

/** Told when a full-screen ad shows, fails to show, or is dismissed. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
