// Stand-in for the Google Mobile Ads SDK, whose ad service can't be had here (see README).
package com.google.android.gms.ads.rewarded;

/** The reward of a watched ad. */
public interface RewardItem {
}
