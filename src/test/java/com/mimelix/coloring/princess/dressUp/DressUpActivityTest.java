/*
 * Drives DressUpActivity under Robolectric and checks category lists and zoom, which layer each
 * picked item lands on, locks and the unlock dialog, sticker dragging, saving and the quit dialog.
 * Each test builds a fresh activity with start(). The helpers then click or touch views, run the
 * main looper so posted work happens, and read back which drawable resource an ImageView was
 * created from. Dialogs are read as the latest one still showing, so each check looks at whatever
 * the step before it opened. MyConstant.showRate is static, so it is reset after every test.
 */
package com.mimelix.coloring.princess.dressUp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.purchase.PurchaseDialogActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * Native graphics makes views draw real pixels, which the save tests need for a non-empty image.
 * The fixed qualifiers keep sticker and trash positions the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DressUpActivityTest {
    private ActivityController<DressUpActivity> controller;
    private DressUpActivity activity;

    @After
    public void tearDown() {
        MyConstant.showRate = false;
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so a preference it must
        // see, such as the buy choice, has to be written before start().
        controller = Robolectric.buildActivity(DressUpActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a category button, then lets the one-second tap pause run out. */
    private void category(int id) {
        activity.findViewById(id).performClick();
        // idleFor moves the clock 1100 ms, 100 ms past the pause. Plain idle() would leave the
        // delayed step queued, and the next category tap would still fall inside the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private View cell(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // RecyclerView binds holders only for positions it has laid out, so the list is scrolled
        // and the looper run first; otherwise the holder lookup could return null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapItem(int position) {
        cell(position).performClick();
        idle();
    }

    private int shown(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0. Containers pass the event on to their children as
        // with a real touch, and the looper then runs what the handlers posted.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void eachCategoryShowsItsListAndZoom() {
        start();
        int[] buttons = {R.id.item_bg, R.id.item_dress, R.id.item_accessories, R.id.item_face, R.id.item_hair,
                R.id.item_crown, R.id.item_gloves, R.id.item_shoes, R.id.item_body, R.id.item_stickers};
        // The arrays run in parallel. Index 7, item_shoes, expects 11 items and the leg zoom,
        // while index 6, item_gloves, coming right after the crown list, checks that the face zoom
        // turns off again.
        int[] counts = {3, 13, 7, 12, 11, 12, 11, 11, 5, 37};
        // 0: no zoom, 1: face, 2: legs
        int[] zooms = {0, 0, 1, 1, 1, 1, 0, 2, 0, 0};
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < buttons.length; i++) {
            category(buttons[i]);
            assertEquals(counts[i], list.getAdapter().getItemCount());
            assertEquals(R.drawable.black_circle, shadowOf(activity.findViewById(buttons[i]).getBackground()).getCreatedFromResId());
            assertEquals(zooms[i] == 1, activity.isFaceZoomed);
            assertEquals(zooms[i] == 2, activity.isLegZoomed);
        }
    }

    @Test
    public void freeItemsGoOnTheirLayers() {
        start();
        // The list shown after start is the background one, so position 1 puts dr_stage2 on the
        // stage with no category tap.
        tapItem(1);
        assertEquals(R.drawable.dr_stage2, shown(R.id.stage));
        category(R.id.item_hair);
        tapItem(2);
        assertEquals(R.drawable.dr_hair1, shown(R.id.hair));
        assertEquals(R.drawable.dr_hair1_b, shown(R.id.hair_b));
        category(R.id.item_body);
        tapItem(3);
        assertEquals(R.drawable.dr_body4, shown(R.id.body));
    }

    @Test
    public void lockedItemOpensTheUnlockDialogForANonBuyer() {
        start();
        category(R.id.item_face);
        assertEquals(View.GONE, cell(3).findViewById(R.id.lock).getVisibility());
        // In the face list position 3 is free and position 4 is locked. Tapping it keeps dr_face1
        // and opens the unlock dialog, whose buy button is hidden while showRate is false.
        assertEquals(View.VISIBLE, cell(4).findViewById(R.id.lock).getVisibility());
        tapItem(4);
        assertEquals(R.drawable.dr_face1, shown(R.id.face));
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.buy).getVisibility());
        dialog().findViewById(R.id.watch_ad).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseDialogActivity.class.getName(), next.getComponent().getClassName());
        // Back from the purchase screen unpaid: still locked.
        controller.pause().stop().restart().resume();
        idle();
        tapItem(4);
        assertEquals(R.drawable.dr_face1, shown(R.id.face));
        assertNotNull(dialog());
    }

    @Test
    public void aBuyerHasEveryItemUnlocked() {
        // Written before start(). With it, even the last dress, position 12, has no lock and the
        // top ad view is gone.
        SharedPreference.setBuyChoise(RuntimeEnvironment.getApplication(), 1);
        start();
        category(R.id.item_dress);
        assertEquals(View.GONE, cell(12).findViewById(R.id.lock).getVisibility());
        tapItem(12);
        assertEquals(R.drawable.dr_dress13, shown(R.id.dress));
        assertEquals(View.GONE, activity.findViewById(R.id.adViewTop).getVisibility());
    }

    @Test
    public void ratingUnlocksOnReturn() {
        // With showRate on, the dialog's buy button leads out of the app through an ACTION_VIEW
        // intent, and the return through restart and resume is enough to unlock crown item 5.
        MyConstant.showRate = true;
        start();
        category(R.id.item_crown);
        tapItem(5);
        dialog().findViewById(R.id.buy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        controller.pause().stop().restart().resume();
        idle();
        tapItem(5);
        assertEquals(R.drawable.dr_crown5, shown(R.id.crown));
    }

    @Test
    public void stickerIsAddedDraggedAndTrashed() {
        start();
        category(R.id.item_stickers);
        tapItem(0);
        FrameLayout stickers = activity.findViewById(R.id.stickerContainer);
        assertEquals(1, stickers.getChildCount());
        View sticker = stickers.getChildAt(0);
        float x = sticker.getX() + sticker.getWidth() / 2f, y = sticker.getY() + sticker.getHeight() / 2f;
        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        touch(stickers, MotionEvent.ACTION_MOVE, 60, 60);
        touch(stickers, MotionEvent.ACTION_UP, 60, 60);
        // After the move the sticker's centre sits at (60, 60), so its left edge is 60 minus half
        // its width, within one pixel.
        assertEquals(60 - sticker.getWidth() / 2, sticker.getX(), 1);
        View trash = activity.findViewById(R.id.delete);
        touch(stickers, MotionEvent.ACTION_DOWN, 60, 60);
        float tx = trash.getX() + trash.getWidth() / 2f, ty = trash.getY() + trash.getHeight() / 2f;
        // Dropping the grabbed sticker on the delete view's centre removes it from the container
        // and leaves the delete view gone.
        touch(stickers, MotionEvent.ACTION_MOVE, tx, ty);
        touch(stickers, MotionEvent.ACTION_UP, tx, ty);
        assertEquals(0, stickers.getChildCount());
        assertEquals(View.GONE, trash.getVisibility());
    }

    @Test
    public void saveGoesToTheGalleryThenTheShareScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        start();
        activity.findViewById(R.id.capture).performClick();
        dialog().findViewById(R.id.yes).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareUrArt.class.getName(), next.getComponent().getClassName());
        assertEquals("dressUp", next.getStringExtra(IntentExtras.KEY_GAME));
        File saved = new File(next.getStringExtra("BitmapImage"));
        assertTrue(saved.length() > 0);
        // getDir("gallery", 0) is a directory in the app's own storage, so the image must be saved
        // there and its path passed under "BitmapImage".
        assertEquals(activity.getDir("gallery", 0), saved.getParentFile());
    }

    /** Taps save and yes with no permission yet, and answers Dexter's request with the result given. */
    private void saveAndAnswer(int result) {
        start();
        activity.findViewById(R.id.capture).performClick();
        dialog().findViewById(R.id.yes).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), asked.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, asked).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        for (String p : request.requestedPermissions) {
            // A grant is also recorded in the application. A denial instead marks each permission
            // as one to show a rationale for, the state Android keeps after a denial that is not
            // permanent.
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
            else shadowOf(dexter.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Robolectric never delivers permission results on its own, so the callback is called
        // directly with one result per permission.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void theFirstSaveGoesOnOnceThePermissionIsAllowed() {
        saveAndAnswer(PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, ShareUrArt.class), next.getComponent());
        assertTrue(new File(next.getStringExtra("BitmapImage")).length() > 0);
    }

    @Test
    public void retryAfterADenialAsksForTheMediaPermissions() {
        saveAndAnswer(PackageManager.PERMISSION_DENIED);
        // The denial leaves a dialog with a retry button, whose long press makes the dress-up
        // activity itself ask for both media permissions.
        dialog().findViewById(R.id.dialogbtn_retry).performLongClick();
        assertArrayEquals(new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void quitDialogFinishesOnlyOnYes() {
        start();
        // The back key and the on-screen back button both open the quit dialog; no leaves the
        // activity running, and yes finishes it.
        activity.onBackPressed();
        dialog().findViewById(R.id.no).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        dialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
