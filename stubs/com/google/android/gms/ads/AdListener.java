// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener, old API): the callbacks of an ad.
// With the stand-in service only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
