/*
 * Robolectric tests that drive ImageEditorActivity through real clicks and synthetic touches, then
 * read back the pixels the canvas view draws. Native graphics mode and the fixed 360x640 dp mdpi
 * screen make drawing real and put one dp on one pixel, so coordinates such as (180, 100) land on
 * known strokes. Each test starts from a fresh editor whose permissions were granted first and
 * whose posted work has run. The helpers all act on the editor and canvas fields, which
 * aSecondEditorRecordsItsStrokes repoints. Saves are checked through the static
 * CapturePhotoUtils.file, which tests needing proof of a new save set to null first.
 */
package com.mimelix.coloring.princess.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.host.RealMediaBitmap;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;

import org.junit.After;
import org.junit.Before;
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
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = RealMediaBitmap.class)
public class ImageEditorActivityTest {
    /**
     * Granted in open() so the start-up picker can reach the camera and gallery without Dexter's
     * screen; the permission tests deny the same three again.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    private ActivityController<ImageEditorActivity> controller;
    private ImageEditorActivity editor;
    private DrawingPicture_ImgEdit canvas;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // setup() drives the editor through create, start and resume and makes it visible; idle()
        // then runs what it posted before the canvas is looked up.
        controller = Robolectric.buildActivity(ImageEditorActivity.class).setup();
        editor = controller.get();
        idle();
        canvas = editor.findViewById(R.id.canvas_draw);
    }

    @After
    public void close() {
        // Tears down the editor built in open(); aSecondEditorRecordsItsStrokes tears down its own
        // second editor itself.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // The main looper is paused in Robolectric tests; idleFor moves its clock 200 ms ahead and
        // runs everything due by then, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // list is scrolled and idled first; item 22 in textureCoversThePicture needs this.
        list.scrollToPosition(position);
        idle();
        // The click goes to the item's R.id.imageview child, not to the item view itself as
        // tapStickerOne does.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview).performClick();
        idle();
    }

    private void touch(int action, float x, float y) {
        // Down and event times of 0 and no meta state; dispatching straight to the canvas makes x
        // and y the canvas's own coordinates.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        canvas.dispatchTouchEvent(e);
        e.recycle();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Ten equal steps: drag(40, 100, 320, 100) moves through x = 68, 96, ... 320 on row 100,
        // then lifts at the end point.
        for (int k = 1; k <= 10; k++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        // Lets work posted by the touch handling run before the test reads pixels.
        idle();
    }

    private Bitmap shot() {
        // A new ARGB_8888 bitmap starts all zero, so getPixel returning 0 means nothing was drawn
        // there; draw() renders the canvas view as it is now.
        Bitmap b = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(b));
        return b;
    }

    /** Rows painted in column x. */
    private static int thickness(Bitmap b, int x) {
        int n = 0;
        // Alpha above 127 counts only pixels at least half opaque, leaving out faint anti-aliased
        // edges.
        for (int y = 0; y < b.getHeight(); y++) if (Color.alpha(b.getPixel(x, y)) > 127) n++;
        return n;
    }

    /** Left and top of what is painted, or -1 when nothing is. */
    private static int[] corner(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // getPixels copies row by row, so index i is pixel (i % w, i / w); with w = 360, i = 725
        // is (5, 2).
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        int left = -1, top = -1;
        for (int i = 0; i < px.length; i++) {
            if (Color.alpha(px[i]) == 0) continue;
            // Rows come in order, so the first non-transparent pixel fixes top, while left must be
            // the smallest column over all of them.
            if (top < 0) top = i / w;
            if (left < 0 || i % w < left) left = i % w;
        }
        return new int[]{left, top};
    }

    /** The colour list's default, which the editor starts with. */
    private int pen() {
        return ContextCompat.getColor(editor, R.color.color2);
    }

    private Dialog dialog() {
        // The most recently shown dialog: at start the editor's picker dialog with picker_gallery
        // and picker_camera, later the save or permission dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void galleryPhotoBecomesTheCanvas() throws Exception {
        // Option 1 asks ImagePickerActivity for a gallery pick. The picker is then run by hand:
        // its pick request is answered with a file uri of a 360x470 red PNG, and its result is
        // forwarded to the editor, since Robolectric does not deliver one activity's result to
        // another.
        dialog().findViewById(R.id.picker_gallery).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.intent.getIntExtra("image_picker_option", -1));
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, asked.intent).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = new File(editor.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(360, 470, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(editor).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked photo must become the canvas content, so a point inside it at (180, 200)
        // reads red.
        assertEquals(Color.RED, shot().getPixel(180, 200));
        // list() returns null for a missing folder, so the camera folder must exist and be empty
        // once the editor has the picture.
        assertEquals(0, new File(editor.getCacheDir(), "camera").list().length);
    }

    @Test
    public void cancelledPickClosesTheEditor() {
        // The camera choice starts the picker for a result; answering it with RESULT_CANCELED and
        // no data must finish the editor. The request is also asserted to carry max_width 1000.
        dialog().findViewById(R.id.picker_camera).performClick();
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(1000, asked.getIntExtra("max_width", 0));
        shadowOf(editor).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void refusedPermissionShowsTheDialogWhoseLongPressOpensSettings() {
        // Once denied, the camera choice goes through Dexter, which starts DexterActivity to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        dialog().findViewById(R.id.picker_camera).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), started.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // A refusal for every requested permission, fed back the way the system would answer the
        // request.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Dialog dialog = dialog();
        // The editor's dialog then shows lay_permissions; a long click on dialogbtn_retry must
        // open this app's settings screen and finish the editor.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_permissions).getVisibility());
        dialog.findViewById(R.id.dialogbtn_retry).performLongClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(editor).getNextStartedActivity().getAction());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void penSizesDrawStrokesOfTheirWidth() {
        // ivBrushSize1 draws the upper stroke and ivBrushSize3 the lower one; column 180 crosses
        // both, which together cover about 60 rows. Tapping eraser removes the last stroke, as the
        // undo test shows, leaving about 20, so the first size is about 20 px wide and the third
        // about 40.
        tap(R.id.ivBrushSize1);
        drag(40, 100, 320, 100);
        tap(R.id.ivBrushSize3);
        drag(40, 300, 320, 300);
        Bitmap b = shot();
        int both = thickness(b, 180);
        // The third argument is a tolerance: anything from 57 to 63 rows passes.
        assertEquals(60, both, 3);
        tap(R.id.eraser);
        assertEquals(20, thickness(shot(), 180), 2);
    }

    @Test
    public void tappedColourPaintsTheStroke() {
        // Item 1 of the colour list must give color26 at the stroke's centre.
        tapItem(R.id.horizontal_recycler_view, 1);
        drag(40, 100, 320, 100);
        assertEquals(ContextCompat.getColor(editor, R.color.color26), shot().getPixel(180, 100));
    }

    @Test
    public void patternStrokeRepeatsThePatternTile() {
        // ivColorSize2 paints with the patt_1 tile; each stroke pixel must equal the tile pixel at
        // x and y modulo the tile size, so the tile repeats unscaled from the canvas origin.
        tap(R.id.ivColorSize2);
        drag(40, 100, 320, 100);
        Bitmap tile = BitmapFactory.decodeResource(editor.getResources(), R.drawable.patt_1);
        Bitmap b = shot();
        for (int x = 100; x < 110; x++) {
            assertEquals(tile.getPixel(x % tile.getWidth(), 100 % tile.getHeight()), b.getPixel(x, 100));
        }
    }

    @Test
    public void textureCoversThePicture() {
        // ivColorSize4 followed by list item 22 puts txtr1, stretched to the canvas size without
        // filtering, over the whole picture.
        tap(R.id.ivColorSize4);
        tapItem(R.id.horizontal_recycler_view, 22);
        Bitmap texture = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(editor.getResources(), R.drawable.txtr1),
                canvas.getWidth(), canvas.getHeight(), false);
        Bitmap b = shot();
        // Partly transparent texture pixels blend with what lies beneath, so the check uses the
        // first fully opaque pixel on row 200.
        int x = 0;
        while (Color.alpha(texture.getPixel(x, 200)) < 255) x++;
        assertEquals(texture.getPixel(x, 200), b.getPixel(x, 200));
    }

    @Test
    public void stickerIsDraggedAndDroppedOnTheTrash() {
        tap(R.id.stickers);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_sticker).getVisibility());
        tapStickerOne();
        assertEquals(View.GONE, editor.findViewById(R.id.lay_sticker).getVisibility());
        int[] placed = corner(shot());
        // The drag starts at (20, 220), which must lie on the placed sticker; a move of 50 by 50
        // must shift its painted corner by exactly that much.
        drag(20, 220, 70, 270);
        int[] moved = corner(shot());
        assertEquals(placed[0] + 50, moved[0]);
        assertEquals(placed[1] + 50, moved[1]);
        int w = canvas.getWidth(), h = canvas.getHeight();
        // The drop point is 10 px in from the right edge and h/50 + 10 px up from the bottom, for
        // example y = 480 when h is 500; dropping there must remove the sticker, leaving nothing
        // painted.
        drag(70, 270, w - 10, h - h / 50f - 10);
        assertEquals(-1, corner(shot())[0]);
    }

    private void tapStickerOne() {
        // Unlike tapItem this clicks the item view itself and does not scroll, since position 0 is
        // already laid out.
        RecyclerView list = editor.findViewById(R.id.st_recyclerview);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    @Test
    public void undoAndRedoFollowTheStrokeOrder() {
        // Stroke A on row 100, stroke B on row 300. The eraser button undoes: one tap removes B,
        // the next removes A, and a third finds nothing and must leave the canvas empty. newPage
        // redoes in the same order: A comes back first, B only after the further taps.
        drag(40, 100, 320, 100);
        drag(40, 300, 320, 300);
        tap(R.id.eraser);
        assertEquals(pen(), shot().getPixel(180, 100));
        assertEquals(0, shot().getPixel(180, 300));
        tap(R.id.eraser);
        tap(R.id.eraser);
        assertEquals(0, shot().getPixel(180, 100));
        tap(R.id.newPage);
        assertEquals(pen(), shot().getPixel(180, 100));
        assertEquals(0, shot().getPixel(180, 300));
        tap(R.id.newPage);
        tap(R.id.newPage);
        assertEquals(pen(), shot().getPixel(180, 300));
    }

    @Test
    public void zoomDoublesTheFrameAndTheBarsMoveItsPivot() {
        // Zoom doubles the frame's scale and shows the bars. Progress 50 on seekbar_hor gives
        // pivot x = width / 2 and 25 on seekbar_var gives pivot y = height / 4, e.g. 100 for a
        // 400-px-high frame. A second tap restores scale 1 and hides the bars.
        View frame = editor.findViewById(R.id.zoomFrame);
        tap(R.id.zoom);
        assertEquals(2f, frame.getScaleX(), 0f);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbar_lay).getVisibility());
        ((android.widget.SeekBar) editor.findViewById(R.id.seekbar_hor)).setProgress(50);
        ((android.widget.SeekBar) editor.findViewById(R.id.seekbar_var)).setProgress(25);
        assertEquals(frame.getWidth() / 2, frame.getPivotX(), 0f);
        assertEquals(frame.getHeight() / 4, frame.getPivotY(), 0f);
        tap(R.id.zoom);
        assertEquals(1f, frame.getScaleX(), 0f);
        assertEquals(View.GONE, editor.findViewById(R.id.seekbar_lay).getVisibility());
    }

    @Test
    public void saveWritesTheDrawingToTheGallery() {
        // Drawing, then save and yes, must write a PNG into getDir("gallery") that is as wide as
        // the canvas and keeps the stroke's colour.
        drag(40, 100, 320, 100);
        tap(R.id.save);
        dialog().findViewById(R.id.yes).performClick();
        Bitmap saved = BitmapFactory.decodeFile(CapturePhotoUtils.file.getAbsolutePath());
        assertEquals(editor.getDir("gallery", 0), CapturePhotoUtils.file.getParentFile());
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(pen(), saved.getPixel(180, 100));
    }

    /** Answers the permission screen that Dexter opened as a user who allows. */
    private void allowInDexter() {
        // The denied save or back press has started DexterActivity; it is built with that intent
        // and answered.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), started.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Granted in the shadow application first, so later checkSelfPermission calls agree with
        // the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Runs the work the answer posted before the test checks the save.
        idle();
    }

    @Test
    public void theFirstSaveWaitsForThePermissionAndThenSaves() {
        // With the permissions denied the save waits for Dexter; file is nulled first so a
        // non-null value proves this save wrote it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        CapturePhotoUtils.file = null;
        drag(40, 100, 320, 100);
        tap(R.id.save);
        dialog().findViewById(R.id.yes).performClick();
        allowInDexter();
        assertNotNull(CapturePhotoUtils.file);
        assertEquals(pen(), BitmapFactory.decodeFile(CapturePhotoUtils.file.getAbsolutePath()).getPixel(180, 100));
    }

    @Test
    public void theFirstSaveAtBackWaitsForThePermissionAndThenOpensShareUrArt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        CapturePhotoUtils.file = null;
        // Back shows the save dialog; after yes and the permission, the editor must start
        // ShareUrArt with the saved path in BitmapImage.
        editor.onBackPressed();
        dialog().findViewById(R.id.yes).performClick();
        allowInDexter();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareUrArt.class.getName(), share.getComponent().getClassName());
        assertEquals(CapturePhotoUtils.file.getAbsolutePath(), share.getStringExtra("BitmapImage"));
    }

    @Test
    public void aSecondEditorRecordsItsStrokes() {
        // A second editor built while the first is alive must record its own strokes: a stroke
        // draws and one eraser tap undoes it. The editor and canvas fields are repointed so the
        // helpers act on it, and the finally block tears it down since close() only handles the
        // first.
        ActivityController<ImageEditorActivity> second = Robolectric.buildActivity(ImageEditorActivity.class).setup();
        try {
            editor = second.get();
            idle();
            canvas = editor.findViewById(R.id.canvas_draw);
            drag(40, 100, 320, 100);
            assertEquals(pen(), shot().getPixel(180, 100));
            tap(R.id.eraser);
            assertEquals(0, shot().getPixel(180, 100));
        } finally {
            second.pause().stop().destroy();
        }
    }

    @Test
    public void saveAtBackOpensShareUrArtWithTheFile() {
        // Permissions are still granted from open(), so back, then yes, saves at once and starts
        // ShareUrArt with the new file's path.
        editor.onBackPressed();
        dialog().findViewById(R.id.yes).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareUrArt.class.getName(), share.getComponent().getClassName());
        assertNotNull(CapturePhotoUtils.file);
        assertEquals(CapturePhotoUtils.file.getAbsolutePath(), share.getStringExtra("BitmapImage"));
    }
}
