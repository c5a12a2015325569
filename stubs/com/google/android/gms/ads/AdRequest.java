// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an ad request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code a load reports: the ad service had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
