/*
 * Checks that interstitial and banner ads are requested only while MyConstant.canShowAd is true
 * and the buy choice is not 1. The interstitial test counts OnFailed callbacks: only a request
 * that is actually made can fail, so the counter moves only for an allowed load. The banner test
 * counts the container's children, where an AdView appears only for an allowed load.
 */
package com.mimelix.coloring.princess.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsGateTest {
    /**
     * JUnit makes a new test object per test, so each test gets its own activity and a zero
     * counter.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int failed;

    @After
    public void allowAds() {
        // Restores the static so other tests can show ads.
        MyConstant.canShowAd = true;
    }

    private void loadInterstitial() {
        Interstitial.createAd(activity, new Interstitial.AdListener() {
            @Override public void OnLoad() { }
            @Override public void OnClose() { }
            @Override public void OnFailed() { failed++; }
        }, MyConstant.ISGG);
        // Runs main-thread callbacks so a failure is reported before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsOnlyForNonBuyerWhileAdsAllowed() {
        loadInterstitial();
        // The allowed load is made and ends in one failure.
        assertEquals(1, failed);

        MyConstant.canShowAd = false;
        loadInterstitial();
        // With ads disallowed no request is made, so no callback arrives and the count stays 1.
        assertEquals(1, failed);

        MyConstant.canShowAd = true;
        SharedPreference.setBuyChoise(activity, 1);
        loadInterstitial();
        // A buyer gets no request either, even with ads allowed.
        assertEquals(1, failed);
    }

    @Test
    public void bannerLoadsOnlyForNonBuyerWhileAdsAllowed() {
        FrameLayout container = new FrameLayout(activity);
        MyConstant.canShowAd = false;
        new BannerAd(activity).SetAD(container, MyConstant.ISGG);
        assertEquals(0, container.getChildCount());

        MyConstant.canShowAd = true;
        new BannerAd(activity).SetAD(container, MyConstant.ISGG);
        assertTrue(container.getChildAt(0) instanceof AdView);

        // Empties the container so the count reflects only the next call.
        container.removeAllViews();
        SharedPreference.setBuyChoise(activity, 1);
        new BannerAd(activity).SetAD(container, MyConstant.ISGG);
        assertEquals(0, container.getChildCount());
    }
}
