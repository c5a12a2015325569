package com.mimelix.coloring.princess;

import android.app.Activity;
import android.content.Context;

/**
 * Minimal: only the buy choice (0 = not bought, 1 = full version bought), which the ads and billing
 * classes need. The full preferences wrapper replaces this file.
 */
public class SharedPreference {

    private static final String PREF_BUY = "pref_buy";
    private static final String KEY_BUY_CHOISE = "buy_choise";

    public static int getBuyChoise(Context context) {
        return context.getSharedPreferences(PREF_BUY, Context.MODE_PRIVATE).getInt(KEY_BUY_CHOISE, 0);
    }

    public static void setBuyChoise(Activity activity, int value) {
        activity.getSharedPreferences(PREF_BUY, Context.MODE_PRIVATE).edit().putInt(KEY_BUY_CHOISE, value).apply();
    }
}
