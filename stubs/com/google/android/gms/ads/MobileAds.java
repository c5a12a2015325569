// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which no registry serves.
// The ad service never delivers an ad: see InterstitialAd, AdView and reward.RewardedVideoAd.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /**
     * Does nothing in this stub, while the SDK starts its initialization.
     */
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
