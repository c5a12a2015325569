/*
 * Drives MainActivity through Robolectric to check what each launch shows and which screen each
 * control starts. Before every test, both remote servers are pointed at a loopback address and old
 * dialogs are forgotten. Most tests then mark the app as already run today, so the first-time
 * dialog and the daily reward stay out of the way. start builds and resumes a fresh activity and
 * runs due main-thread work, and next empties the started-activity queue so one check's intents
 * never reach the next. Launch state lives in SharedPreference files and MyConstant statics, which
 * carry over between start calls within a test.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.host.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Main settings file, holding the first-time flag, the last-launch date and the unlocked
     * reward count read below.
     */
    private final SharedPreference prefs = new SharedPreference("pref_name", "pref_key");
    /**
     * Separate file whose value becomes 1 once the rate dialog's never button is pressed.
     */
    private final SharedPreference never = new SharedPreference("pref_name_nevershow", "pref_key_nevershow");

    @Before
    public void offline() {
        MyConstant.PICTURE_SERVER = "http://127.0.0.1:9/";
        MyConstant.MORE_APPS_SERVER = "http://127.0.0.1:9/";
        // MyConstant fields are statics, so each test sets them again; showNewApp false keeps the
        // promotion screen from being started on launch.
        MyConstant.CATAGORY = 1;
        MyConstant.showNewApp = false;
        // Drops dialogs shown by earlier tests, so getLatestDialog only sees ones created in this
        // test.
        ShadowDialog.reset();
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle runs only work that is already due; the delayed first-time dialog needs idleFor
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Intent next(MainActivity a) {
        Intent i;
        Intent last = null;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) last = last == null ? i : last;
        return last;
    }

    private void notFirstTime() {
        // A false first-time flag plus today's date in the stored dd/MM/yyyy form makes the launch
        // an ordinary repeat on the same day.
        prefs.saveSettingFirstTime(RuntimeEnvironment.getApplication(), false);
        prefs.saveDate(RuntimeEnvironment.getApplication(), new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
    }

    @Test
    public void firstStartShowsTheFirstTimeDialogAfterTwoSecondsAndOnlyNextClearsTheFlag() {
        MainActivity a = start();
        // Nothing is shown before the two-second delay has run.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Close dismisses the dialog but leaves the flag true, so the next launch shows it again.
        first.findViewById(R.id.dialogbtn_close).performClick();
        assertTrue(prefs.getSettingFirstTime(a));

        a = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the next button writes false to the flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogbtn_next).performClick();
        assertFalse(prefs.getSettingFirstTime(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        notFirstTime();
        MainActivity a = start();
        // Discards whatever the launch itself started, so the loop checks only button intents.
        next(a);
        int[] books = {R.id.easy, R.id.hard, R.id.couple, R.id.doll, R.id.nail_art, R.id.accessories, R.id.pet,
                R.id.unicorn, R.id.frame, R.id.mandala};
        // The book id each button stores in MyConstant.COlORING_BOOK_ID, in the same order as
        // books; no button here sets 2.
        int[] ids = {0, 1, 3, 4, 5, 6, 7, 8, 9, 10};
        for (int k = 0; k < books.length; k++) {
            a.findViewById(books[k]).performClick();
            assertEquals("drawing.GridActivityColoringBook", name(next(a)));
            assertEquals(ids[k], MyConstant.COlORING_BOOK_ID);
        }
        // The switch swaps the two scroll views, which puts the game buttons on screen.
        a.findViewById(R.id.switch_game).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView_game).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.scrollView_coloring).getVisibility());
        int[] buttons = {R.id.glow, R.id.image_editor, R.id.dress_up, R.id.maker, R.id.jigsaw, R.id.pixel_art,
                R.id.difference_game, R.id.card_game, R.id.reward, R.id.btnUnlock, R.id.back};
        String[] screens = {"drawing_glow.GridActivityColoringBookGlow", "Editor.ImageEditorActivity",
                "dressUp.DressUpActivity", "PrincessMaker.PrincessMakerActivity", "jigsawPuzzle.JigsawImagesActivity",
                "pixelart.GridPixelArtActivity", "find_difference.GridDifferenceGame", "match_game.MatchActivity",
                "daily_reward.GridRewardsActivity", "purchase.PurchaseDialogActivity", "CustomDialog"};
        // btnUnlock opens the purchase screen and back opens CustomDialog, the same screen system
        // back brings up below.
        for (int k = 0; k < buttons.length; k++) {
            a.findViewById(buttons[k]).performClick();
            assertEquals(screens[k], name(next(a)));
        }
        a.onBackPressed();
        assertEquals("CustomDialog", name(next(a)));
    }

    @Test
    public void settingsOpenOnlyOnLongPress() {
        notFirstTime();
        MainActivity a = start();
        next(a);
        a.findViewById(R.id.settings).performClick();
        // A plain click starts nothing and only shows a toast asking for a long press.
        assertNull(next(a));
        assertEquals(a.getString(R.string.long_press), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.settings).performLongClick();
        assertEquals("SettingsActivity", name(next(a)));
    }

    @Test
    public void rateLongPressOpensTheStorePageFirstThenTheServersYouTubeLink() throws Exception {
        notFirstTime();
        String builtIn = MyConstant.youtubeLink;
        // servePictures starts a local HTTP server; it is stopped in finally whatever happens.
        HttpServer server = AppHost.servePictures();
        try {
            MainActivity a = start();
            // The link is fetched in the background, so this polls up to 200 times at 50 ms, about
            // ten seconds, until youtubeLink differs from the built-in value; on timeout the loop
            // just ends and the assertion below fails.
            for (int i = 0; i < 200 && MyConstant.youtubeLink.equals(builtIn); i++) Thread.sleep(50);
            next(a);
            a.findViewById(R.id.btnRateUs).performLongClick();
            // The first long press opens the store page for this package, and the second opens the
            // link the server supplied.
            assertEquals("market://details?id=" + a.getPackageName(), next(a).getDataString());
            a.findViewById(R.id.btnRateUs).performLongClick();
            assertEquals("https://www.youtube.com/watch?v=server-stand-in", next(a).getDataString());
        } finally {
            server.stop(0);
            // Restores the static so later tests see the built-in link.
            MyConstant.youtubeLink = builtIn;
        }
    }

    @Test
    public void theRateDialogShowsOnEveryThirdLaunchUntilNever() {
        notFirstTime();
        // With the state from notFirstTime, launches one to three show no dialog and the fourth
        // shows the rate dialog.
        for (int launch = 1; launch <= 4; launch++) {
            ShadowDialog.reset();
            start();
            boolean shown = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            assertEquals("launch " + launch, launch == 4, shown);
        }
        // Never stores 1 in the never file, after which launches five to seven show no dialog at
        // all.
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        assertEquals(1, never.getValue(RuntimeEnvironment.getApplication()));
        for (int launch = 5; launch <= 7; launch++) {
            ShadowDialog.reset();
            start();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aNewDayUnlocksTheNextRewardAndOpensItOnce() {
        notFirstTime();
        // A past date makes this launch count as a new day.
        prefs.saveDate(RuntimeEnvironment.getApplication(), "01/01/2020");
        MainActivity a = start();
        Intent reward = next(a);
        assertEquals("daily_reward.DailyRewardDIalogActivity", name(reward));
        // The first reward is "1.png" and raises MyConstant.unlocked to 1.
        assertEquals("1.png", reward.getStringExtra("FILE_NAME"));
        assertEquals(1, MyConstant.unlocked);

        // The first launch saved today's date, so a second one opens nothing and the stored count
        // stays 1.
        a = start();
        assertNull(next(a));
        assertEquals(1, prefs.getRewadUnlocked(a));
    }

    @Test
    public void theUnlockButtonHidesForABuyer() {
        notFirstTime();
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnUnlock).getVisibility());
        // The buy choice is read on the next launch, which hides unlock while more apps stays
        // visible.
        SharedPreference.setBuyChoise(a, 1);
        a = start();
        assertEquals(View.GONE, a.findViewById(R.id.btnUnlock).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnMoreApps).getVisibility());
    }

    @Test
    public void thePromotedAppShowsUntilToldNeverAgain() {
        notFirstTime();
        MyConstant.showNewApp = true;
        MainActivity a = start();
        Intent promo = next(a);
        assertEquals("ads.NewApp", name(promo));
        com.mimelix.coloring.princess.ads.NewApp newApp =
                Robolectric.buildActivity(com.mimelix.coloring.princess.ads.NewApp.class, promo).setup().get();
        newApp.findViewById(R.id.promo_image).performClick();
        assertEquals(MyConstant.randomCorrectLink1, shadowOf(newApp).getNextStartedActivity().getDataString());
        newApp.findViewById(R.id.never).performClick();
        // After never, a fresh launch starts no screen.
        assertNull(next(start()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePushReceiverIsRegisteredOnlyWhileResumed() throws Exception {
        notFirstTime();
        // The receivers that LocalBroadcastManager holds for each action.
        Field f = LocalBroadcastManager.class.getDeclaredField("mActions");
        f.setAccessible(true);
        // The map is live, so pushes sees registrations as they change; keys are action names,
        // values the receiver lists.
        Map<String, List<?>> actions = (Map<String, List<?>>) f.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        IntSupplier pushes = () -> actions.containsKey("pushNotification") ? actions.get("pushNotification").size() : 0;
        // Counts are compared to this starting value rather than to zero.
        int before = pushes.getAsInt();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, pushes.getAsInt());
        // Repeated pause and resume pairs leave exactly one registration, so each resume's
        // registration is undone by the pause before it.
        c.pause().resume().pause().resume();
        assertEquals(before + 1, pushes.getAsInt());
        c.pause().stop().destroy();
        // Destroying the activity brings the count back to where it started.
        assertEquals(before, pushes.getAsInt());
    }

    private static String name(Intent i) {
        assertNotNull(i);
        // Strips the app package so assertions compare short names such as
        // "drawing.GridActivityColoringBook"; assertNotNull turns a missing intent into a clear
        // failure.
        return i.getComponent().getClassName().replace("com.mimelix.coloring.princess.", "");
    }
}
