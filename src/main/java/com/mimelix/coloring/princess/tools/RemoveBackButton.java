/*
 * Both public methods hand their window's decor view one fixed set of system UI flags, so an
 * activity and a dialog get the same full-screen look.
 */
package com.mimelix.coloring.princess.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Full screen: hides the status and navigation bars of an activity or a dialog. A swipe shows
 * them for a moment.
 */
public class RemoveBackButton {

    private static void hideBars(Window window) {
        // The LAYOUT flags keep the content laid out as if both bars were hidden, so it does not
        // shift when a swipe brings them back.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideBackButtonBar(Activity activity) {
        hideBars(activity.getWindow());
    }

    public static void hideNavigationDialog(Dialog dialog) {
        hideBars(dialog.getWindow());
    }
}
