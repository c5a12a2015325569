/*
 * Constructing one makes FirebaseAnalytics create its instance for the context; the instance
 * itself is not kept.
 */
package com.mimelix.coloring.princess.util;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sets up Firebase for the app when the main screen starts (analytics, which the screens log to).
 */
public class FirebaseConfig {

    public FirebaseConfig(Context context) {
        FirebaseAnalytics.getInstance(context);
    }
}
