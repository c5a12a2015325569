/*
 * Builds store links from the package name or the publisher name and opens them with ACTION_VIEW.
 * open tries the store-app link first and, when no app handles it, starts the web link instead.
 */
package com.mimelix.coloring.princess.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mimelix.coloring.princess.constants.MyConstant;

/**
 * Opens the store pages and the video link. A store link falls back to the web store when no
 * store app is installed.
 */
public class RedirectManager {
    // The publisher's name on the store (taken from the package name).
    private static final String PUBLISHER = "Mimelix";

    private static void open(Activity activity, String link, String webLink) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }
    }

    public static void rateUs(Activity activity) {
        // The rating link uses this app's own package name, so it follows whatever id the app is
        // installed under.
        String id = activity.getPackageName();
        open(activity, "market://details?id=" + id, "https://play.google.com/store/apps/details?id=" + id);
    }

    public static void moreApps(Activity activity) {
        // Both links go by the publisher name: the market form searches pub:, and the web form
        // uses it as the developer id.
        open(activity, "market://search?q=pub:" + PUBLISHER, "https://play.google.com/store/apps/developer?id=" + PUBLISHER);
    }

    public static void openYoutube(Activity activity) {
        // Opens MyConstant.youtubeLink directly, with no second link to try.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyConstant.youtubeLink)));
    }
}
