/*
 * Keeps one interstitial in a static field that every activity shares. createAd replaces it with a
 * fresh request, and showInterstitial shows whatever the latest request has loaded. createAd
 * therefore has to run some time before showInterstitial for an ad to appear.
 */
package com.mimelix.coloring.princess.find_difference;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mimelix.coloring.princess.SharedPreference;

/**
 * The game's full-screen ad: createAd preloads one, showInterstitial shows it if it has arrived.
 * Nothing loads for a buyer.
 */
public class MyAdmob {
    private static InterstitialAd interstitialAd;

    public static void createAd(Activity activity) {
        // Only a buy choice of 0 requests an ad; any other value leaves the field as it was.
        if (SharedPreference.getBuyChoise(activity) == 0) {
            interstitialAd = new InterstitialAd(activity.getApplicationContext());
            interstitialAd.setAdUnitId(MyPlayConstant.interistial_id);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showInterstitial(Activity activity) {
        // The field is null before any createAd and not loaded until loading finishes; in either
        // case the call does nothing and does not wait.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
