/*
 * start must run before NewApp opens, because NewApp reads promoteMain without a null check. The
 * constructor keeps nothing.
 */
package com.mimelix.coloring.princess.ads;

import android.content.Context;

import com.mimelix.coloring.princess.MyMoreApps;
import com.mimelix.coloring.princess.constants.MyConstant;

/**
 * Picks the app that the main screen promotes: the one MyConstant.refreshAds drew, whose picture
 * stands in slot 8 of the picture lists.
 */
public class AdManager {
    public static MyMoreApps promoteMain;

    public AdManager(Context context) {
    }

    public void start() {
        promoteMain = new MyMoreApps(MyConstant.bitmapIds[8], MyConstant.randomCorrectLink1);
    }
}
