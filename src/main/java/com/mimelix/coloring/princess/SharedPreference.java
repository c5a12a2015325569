/*
 * Wraps SharedPreferences with one getter and setter per key. Every read and write goes through
 * open, which also records the application context. Writes use apply, so the value is visible in
 * memory at once and reaches disk in the background. Defaults set the first-run state: sound,
 * music, first time and first-time play pass read true, and the rest read false, 0 or null.
 */
package com.mimelix.coloring.princess;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings. An instance keeps its values in the preference file prefName, its counter
 * (save/getValue) under prefKey. The buy choice, play pass and storage refusal count belong to the
 * whole app and live in the file "pref_buy", whichever instance writes them.
 */
public class SharedPreference {
    private static final String PREF_BUY = "pref_buy";
    private static final String BUY_CHOISE = "buy_choise";
    private static final String PLAY_PASS = "play_pass";
    private static final String STORAGE_PERMISSION_NEVER = "storage_permission_never";

    // getDialogNoShow() is called without a Context, so the application context of the last call
    // that had one is kept here.
    private static Context appContext;

    /**
     * prefName picks the file for all non-static settings. Two instances with the same prefName
     * share every setting but can keep separate counters under different prefKeys.
     */
    private final String prefName;
    private final String prefKey;

    public SharedPreference(String prefName, String prefKey) {
        this.prefName = prefName;
        this.prefKey = prefKey;
    }

    private static SharedPreferences open(Context context, String name) {
        // The application context is kept rather than the given one, so the static field does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs(Context context) {
        return open(context, prefName);
    }

    public static int getBuyChoise(Context context) {
        // 0 means not bought. IapBillingManager writes 1 for the full version, and BannerAd and
        // Interstitial request ads only while this is 0.
        return open(context, PREF_BUY).getInt(BUY_CHOISE, 0);
    }

    public static void setBuyChoise(Context context, int choise) {
        open(context, PREF_BUY).edit().putInt(BUY_CHOISE, choise).apply();
    }

    public static boolean getPlayPass(Context context) {
        return open(context, PREF_BUY).getBoolean(PLAY_PASS, false);
    }

    public static int getStoragePermissionNever(Context context) {
        return open(context, PREF_BUY).getInt(STORAGE_PERMISSION_NEVER, 0);
    }

    /**
     * An instance method, yet it writes the shared pref_buy file, so the instance's prefName plays
     * no part.
     */
    public void saveStoragePermissionNever(Context context, int count) {
        open(context, PREF_BUY).edit().putInt(STORAGE_PERMISSION_NEVER, count).apply();
    }

    public boolean getSettingFirstTime(Context context) {
        return prefs(context).getBoolean("setting_first_time", true);
    }

    public void saveSettingFirstTime(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean("setting_first_time", firstTime).apply();
    }

    public boolean getSettingSound(Context context) {
        return prefs(context).getBoolean("setting_sound", true);
    }

    public boolean getSettingMusic(Context context) {
        return prefs(context).getBoolean("setting_music", true);
    }

    public void saveSettingSound(Context context, boolean on) {
        prefs(context).edit().putBoolean("setting_sound", on).apply();
    }

    public void saveSettingMusic(Context context, boolean on) {
        prefs(context).edit().putBoolean("setting_music", on).apply();
    }

    /**
     * Counter under the instance's own key; getValue returns 0 until the first save.
     */
    public void save(Context context, int value) {
        prefs(context).edit().putInt(prefKey, value).apply();
    }

    public int getValue(Context context) {
        return prefs(context).getInt(prefKey, 0);
    }

    public void saveshowRateDialog(Context context, int value) {
        prefs(context).edit().putInt("show_rate_dialog", value).apply();
    }

    public int getshowRateDialog(Context context) {
        return prefs(context).getInt("show_rate_dialog", 0);
    }

    public String getDate(Context context) {
        // Returns null until saveDate has stored a date.
        return prefs(context).getString("date", null);
    }

    public void saveDate(Context context, String date) {
        prefs(context).edit().putString("date", date).apply();
    }

    public int getRewadUnlocked(Context context) {
        return prefs(context).getInt("reward_unlocked", 0);
    }

    public void saveRewadUnlocked(Context context, int value) {
        prefs(context).edit().putInt("reward_unlocked", value).apply();
    }

    public void saveRewardClaimed(Context context, boolean claimed) {
        prefs(context).edit().putBoolean("reward_claimed", claimed).apply();
    }

    public boolean getFirstTimePlayPass(Context context) {
        return prefs(context).getBoolean("first_time_play_pass", true);
    }

    public void saveFirstTimePlayPass(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean("first_time_play_pass", firstTime).apply();
    }

    public boolean getDialogNoShow() {
        // Reads this instance's file with the last recorded context. Before any call that had a
        // context it returns false, so the dialog counts as not hidden.
        return appContext != null && prefs(appContext).getBoolean("dialog_no_show", false);
    }

    public void saveDialogNoShow(Context context, boolean noShow) {
        // NewApp stores true here when never is tapped; a reader sees it only if it uses the same
        // prefName.
        prefs(context).edit().putBoolean("dialog_no_show", noShow).apply();
    }

    public int getMaxPicture(Context context) {
        return prefs(context).getInt("max_picture", 0);
    }

    public void saveMaxPicture(Context context, int max) {
        prefs(context).edit().putInt("max_picture", max).apply();
    }

    public boolean getMatchingState(Context context) {
        return prefs(context).getBoolean("matching_state", false);
    }

    public void saveMatchingState(Context context, boolean hard) {
        prefs(context).edit().putBoolean("matching_state", hard).apply();
    }
}
