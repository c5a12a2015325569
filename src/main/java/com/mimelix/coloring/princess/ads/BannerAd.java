/*
 * Each call builds a new AdView and replaces whatever the container held, so calling it again
 * reloads the banner. When ads are off it returns early and leaves the container untouched.
 */
package com.mimelix.coloring.princess.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;

/**
 * Banner at the top of a screen, loaded into the given container. Nothing loads for a buyer or while
 * ads may not be requested (MyConstant.canShowAd). isgg is MyConstant.ISGG at every call.
 */
public class BannerAd {

    private final Activity activity;

    public BannerAd(Activity activity) {
        this.activity = activity;
    }

    public void SetAD(FrameLayout container, boolean isgg) {
        // Checked on every call, so after a purchase the next screen that asks gets no banner.
        if (SharedPreference.getBuyChoise(activity) != 0 || !MyConstant.canShowAd) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(MyConstant.banner_ad_unit_id);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
