// Stand-in for the Google Mobile Ads SDK, whose ad service can't be had here (see README).
package com.google.android.gms.ads;

/** An ad request; the stand-in needs nothing from it. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
