// Stand-in for the Google Mobile Ads SDK, which can't be had here: it shows no ads and only lets
// the app's rewarded-video screens run. See README.md.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
