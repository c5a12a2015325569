/*
 * Keeps one InterstitialAd in a static field that every createAd call replaces, so
 * showInterstitial shows the latest preload. It is built on the application context, so it does
 * not hold the requesting activity. The listener hears of a load, a failed load and a close, and
 * the caller decides when to preload again.
 */
package com.mimelix.coloring.princess.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;

/**
 * Full-screen ad between screens: createAd preloads one, showInterstitial shows it if it has arrived.
 * Nothing loads or shows for a buyer or while ads may not be requested (MyConstant.canShowAd).
 * isgg is MyConstant.ISGG at every call; Google's is the only ad network here.
 */
public class Interstitial {

    private static InterstitialAd interstitialAd;

    public interface AdListener {
        void OnLoad();

        void OnClose();

        void OnFailed();
    }

    private static boolean adsAllowed(Activity activity) {
        // Checked both when loading and when showing, so an ad loaded before a purchase is not
        // shown after it.
        return SharedPreference.getBuyChoise(activity) == 0 && MyConstant.canShowAd;
    }

    public static void createAd(Activity activity, final AdListener listener, boolean isgg) {
        if (!adsAllowed(activity)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(MyConstant.interstitial);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.OnLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.OnFailed();
            }

            @Override
            public void onAdClosed() {
                listener.OnClose();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showInterstitial(Activity activity, boolean isgg) {
        // Does nothing if no ad was created or it is still loading or failed to load; the caller
        // is not told.
        if (adsAllowed(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
