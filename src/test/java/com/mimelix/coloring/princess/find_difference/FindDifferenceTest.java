/*
 * Plays the find-the-difference game under Robolectric. GridDifferenceGame lists the levels, a tap
 * on a cell starts PlayDifferenceActivity with that level's points in the "points" extra, and taps
 * on the upper picture are scored against those points. Taps are given in the 1080x935 reference
 * picture and turned into screen pixels by PointCalculate. MyPlayConstant.score and MyConstant's
 * settings are static and outlive a test, so they are reset first. Download tests start a local
 * HTTP server, wait in real time while the downloads run off the main thread, and restore
 * PICTURE_SERVER afterwards.
 */
package com.mimelix.coloring.princess.find_difference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.host.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FindDifferenceTest {
    /**
     * At mdpi one dp is one pixel, so the 360x640 qualifiers give a screen of exactly W by H
     * pixels, the size PointCalculate maps into.
     */
    private static final int W = 360, H = 640;
    private GridDifferenceGame grid;

    /** No downloads, sounds or score left over from other tests. */
    @Before
    public void quiet() {
        MyConstant.PICTURE_SERVER = "http://127.0.0.1:9/";
        MyConstant.SOUND_SETTING = false;
        MyConstant.MUSIC_SETTING = false;
        MyPlayConstant.score = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        if (grid == null) grid = Robolectric.buildActivity(GridDifferenceGame.class).setup().get();
        return grid.findViewById(R.id.recyclerview);
    }

    /** Opens the level at this list position as a tap on its cell does. */
    private PlayDifferenceActivity open(int position) {
        return opening(position).get();
    }

    private ActivityController<PlayDifferenceActivity> opening(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        idle();
        // The click goes to the cell's l_item child. The level is then built from the intent the
        // grid started, so its extras are exactly what the grid sends.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.l_item).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(PlayDifferenceActivity.class, intent).setup();
    }

    /** Waits in real time, up to 10 s, for the downloads to list count pictures. */
    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s. Each round runs the main looper so results posted
        // there reach the adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<DifferencePoints> points(PlayDifferenceActivity a) {
        return (ArrayList<DifferencePoints>) a.getIntent().getSerializableExtra("points");
    }

    /** A tap on the upper picture at a point of the 1080x935 reference picture. */
    private static void tap(PlayDifferenceActivity a, int refX, int refY) {
        // Only a down event is sent, and the tests check the score right after it, so scoring
        // happens on the down.
        PointCalculate p = new PointCalculate(refX, refY, W, H);
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.getOutPointX(), p.getOutPointY(), 0);
        a.findViewById(R.id.image_one_lay).dispatchTouchEvent(e);
        e.recycle();
    }

    private static void findAll(PlayDifferenceActivity a, ArrayList<DifferencePoints> pts) {
        for (DifferencePoints p : pts) tap(a, p.getX(), p.getY());
    }

    private static int heart(PlayDifferenceActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_life_count)).getDrawable()).getCreatedFromResId();
    }

    private static int id(PlayDifferenceActivity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void aLevelIsPlayedToTheEndAndNextOpensTheNextLevel() throws Exception {
        assertEquals(10, list().getAdapter().getItemCount());
        PlayDifferenceActivity a = open(0);
        ImageView one = a.findViewById(R.id.image_one), diff = a.findViewById(R.id.image_one_diff);
        // The pictures load off the main thread, so the test waits in real time, up to 10 s, until
        // both are shown.
        for (int i = 0; i < 200 && (one.getDrawable() == null || diff.getDrawable() == null); i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(one.getDrawable());
        assertNotNull(diff.getDrawable());
        ArrayList<DifferencePoints> pts = points(a);
        assertEquals(10, pts.size());
        for (int i = 0; i < 10; i++) {
            tap(a, pts.get(i).getX(), pts.get(i).getY());
            if (i < 9) assertEquals(i + 1, MyPlayConstant.score);
            assertEquals(View.VISIBLE, a.findViewById(id(a, "img_correct_point" + (i + 1))).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(id(a, "img_correct_point_diff" + (i + 1))).getVisibility());
        }
        // The heart still at full_heart_2 shows that ten right taps cost no life.
        assertEquals(R.drawable.full_heart_2, heart(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Next loads level 1 into the same activity and hides the old marks. The first point of
        // that level then scores 1, so the score starts again from 0.
        dialog().findViewById(R.id.next).performClick();
        assertEquals(1, PlayDifferenceActivity.s_img_id);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_correct_point1).getVisibility());
        DifferencePoints second = new DifferencePoints(0, 113, 201, 150, 150); // first of s_2 in imagepoints.xml
        tap(a, second.getX(), second.getY());
        assertEquals(1, MyPlayConstant.score);
    }

    @Test
    public void aTapCountsOnlyInsideItsRectangleAndOnlyOnce() {
        PlayDifferenceActivity a = open(0);
        DifferencePoints p = points(a).get(0); // x 118, so the rectangle runs from 43 to 193
        // Worked example: the width is 150, so the right edge is 118 + 75 = 193 and this tap at
        // 196 misses by 3, costing one of three lives. The next tap, at 190 and 3 pixels inside
        // the top edge, scores.
        tap(a, p.getX() + p.getWidth() / 2 + 3, p.getY());
        assertEquals(0, MyPlayConstant.score);
        assertEquals(2, PlayDifferenceActivity.tapLives);
        tap(a, p.getX() + p.getWidth() / 2 - 3, p.getY() - p.getHeight() / 2 + 3);
        assertEquals(1, MyPlayConstant.score);
        tap(a, p.getX(), p.getY());
        assertEquals(1, MyPlayConstant.score);
        assertEquals(2, PlayDifferenceActivity.tapLives);
    }

    @Test
    public void threeWrongTapsEndInTheLivesDialog() {
        PlayDifferenceActivity a = open(0);
        // 540, 467 is the centre of the reference picture, a miss in level 0. The hearts go to
        // half_heart_2, then bank_heart_2, and the third miss opens the lives dialog.
        tap(a, 540, 467);
        assertEquals(R.drawable.half_heart_2, heart(a));
        tap(a, 540, 467);
        assertEquals(R.drawable.bank_heart_2, heart(a));
        assertEquals(null, dialog());
        tap(a, 540, 467);
        Dialog lives = dialog();
        // With no video to show, the ad button only shows the no_video toast and leaves the dialog
        // up; the cross then finishes the level.
        lives.findViewById(R.id.iv_showad).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText);
        assertEquals(a.getString(R.string.no_video), toast.getText().toString());
        assertTrue(lives.isShowing());
        lives.findViewById(R.id.iv_cross).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFinishedLevelTakesNoMoreTapsAndTheLastOneClosesWithoutDownloads() {
        PlayDifferenceActivity a = open(9);
        findAll(a, points(a));
        tap(a, 540, 467);
        assertEquals(3, PlayDifferenceActivity.tapLives);
        // The result dialog appears exactly 1000 ms after the last find: not at 999 ms, but one
        // millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(null, dialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Next on the last bundled level, with no downloaded levels, closes the level.
        dialog().findViewById(R.id.next).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void morePairsComeFromThePictureServer() throws Exception {
        String before = MyConstant.PICTURE_SERVER;
        HttpServer server = AppHost.servePictures();
        try {
            // The server adds two downloaded pairs to the ten bundled levels. It is stopped and
            // PICTURE_SERVER restored in finally, so later tests never use a dead address.
            for (int i = 0; i < 200 && list().getAdapter().getItemCount() < 12; i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            server.stop(0);
            MyConstant.PICTURE_SERVER = before;
        }
        assertEquals(12, list().getAdapter().getItemCount());
        PlayDifferenceActivity a = open(10);
        String first = MyConstant.IMG_NAME; // the pair whose download ended first is listed first
        // Both orders are accepted. s_1.png expects s_d1.png and a first x of 138, s_2.png expects
        // s_d2.png and 140, and next moves to the other pair instead of closing.
        boolean one = first.equals("s_1.png");
        assertNotNull(a.checkifImageExists(one ? "s_d1.png" : "s_d2.png"));
        assertEquals(one ? 138 : 140, points(a).get(0).getX()); // its first point in json.txt
        findAll(a, points(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        dialog().findViewById(R.id.next).performClick();
        assertEquals(one ? "s_2.png" : "s_1.png", MyConstant.IMG_NAME);
        assertFalse(a.isFinishing());
    }

    @Test
    public void leavingBeforeTheResultDialogOpensShowsNoDialog() {
        PlayDifferenceActivity a = open(0);
        findAll(a, points(a));
        // Back is pressed inside the 1000 ms before the result dialog, and the delayed dialog must
        // then not show over a closed level.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(dialog());
    }

    @Test
    public void theMusicPlayerIsReleasedWhenTheLevelCloses() {
        // Giving every data source a 100 ms duration lets ShadowMediaPlayer prepare the level's
        // music. After destroy the player must be in the END state, which only release() reaches.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<PlayDifferenceActivity> level = opening(0);
        MediaPlayer music = level.get().mainMusicPlayer;
        assertNotNull(music);
        level.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void aFailedPointsFetchIsTriedAgainOnTheNextVisit() throws Exception {
        String before = MyConstant.PICTURE_SERVER;
        HttpServer server = AppHost.servePictures();
        String json = "/wp-content/uploads/PrincessColoring/DifferenceGame/json.txt";
        // HttpServer picks the longest matching context path, so this handler answers json.txt
        // with 404 while every picture is still served.
        server.createContext(json, ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        try {
            waitForItems(list(), 12);
            assertNull(grid.checkifImageExists("Points.json"));
            // With the context removed, json.txt is served again. A second list must fetch it and
            // store Points.json, and the loop also waits for getMaxPicture to reach 2.
            server.removeContext(json);
            GridDifferenceGame again = Robolectric.buildActivity(GridDifferenceGame.class).setup().get();
            SharedPreference prefs = new SharedPreference("pref_name", "pref_key");
            for (int i = 0; i < 200 && (again.checkifImageExists("Points.json") == null || prefs.getMaxPicture(again) < 2); i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            server.stop(0);
            MyConstant.PICTURE_SERVER = before;
        }
        // Dropping grid makes list() build a fresh level list after the server has stopped. That
        // list must still show 12 levels and give level 10 its ten stored points.
        grid = null;
        assertEquals(12, list().getAdapter().getItemCount());
        ArrayList<DifferencePoints> pts = points(open(10));
        assertEquals(10, pts.size());
        assertEquals(138, pts.get(0).getX()); // the first point of s_1.png in json.txt
    }

    @Test
    public void theDownloadQueuesStopWhenTheListCloses() throws Exception {
        // Threads already running from earlier tests are taken out, so only the dispatchers this
        // list started must end when it closes.
        Set<Thread> earlier = AppHost.downloadThreads();
        String before = MyConstant.PICTURE_SERVER;
        HttpServer server = AppHost.servePictures();
        ActivityController<GridDifferenceGame> controller = Robolectric.buildActivity(GridDifferenceGame.class).setup();
        grid = controller.get();
        try {
            waitForItems(list(), 12);
        } finally {
            server.stop(0);
            MyConstant.PICTURE_SERVER = before;
        }
        Set<Thread> started = AppHost.downloadThreads();
        started.removeAll(earlier);
        assertFalse(started.isEmpty());
        AppHost.assertEndWhenClosed(controller, started);
    }
}
