/*
 * Plays the memory match game through Robolectric on a fixed small screen. deal builds
 * MatchActivity from an intent and reads its grid of cards. face turns a card and reports the
 * drawable it shows. check waits out the delayed comparison the activity runs after each second
 * card. The difficulty is saved through SharedPreference before each deal. With sound on, every
 * source played is recorded, which lets the last test confirm the end sound.
 */
package com.mimelix.coloring.princess.match_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The qualifiers fix screen size and density for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MatchActivityTest {
    /**
     * Every data source a MediaPlayer was asked to load, in order, filled by the provider set in
     * soundOn. activity always points at the activity dealt most recently.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MatchActivity activity;

    @Before
    public void soundOn() {
        MyConstant.SOUND_SETTING = true;
        // Returning media info lets players be created, and the provider runs once per source,
        // which is how played is filled.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void soundOff() {
        MyConstant.SOUND_SETTING = false;
    }

    /** Starts the game with the given intent and returns its rows of cards. */
    private List<List<ImageView>> deal(Intent intent) {
        activity = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        // The cards sit in a TableLayout that is the first child of row TableRow03, and each of
        // its TableRows is one row of cards.
        TableLayout grid = (TableLayout) ((TableRow) activity.findViewById(R.id.TableRow03)).getChildAt(0);
        List<List<ImageView>> rows = new ArrayList<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            TableRow row = (TableRow) grid.getChildAt(r);
            List<ImageView> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) cells.add((ImageView) row.getChildAt(c));
            rows.add(cells);
        }
        return rows;
    }

    /**
     * Clicking turns the card. The resource the drawable was made from identifies its face, so two
     * cards match when these ids are equal.
     */
    private static int face(ImageView card) {
        card.performClick();
        return shadowOf(card.getDrawable()).getCreatedFromResId();
    }

    /** Waits for the check the activity posts 1.3 s after a second card (from a real Timer), then its animations. */
    private void check() throws InterruptedException {
        // First runs anything already queued. It then polls in real time, at most 200 times 50 ms,
        // until the Timer thread posts work to the main looper. Finally it advances the looper
        // clock by one second so the animations after the check complete.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void easyDealsThreeByFourAndHardSwitchDealsFourByFive() {
        // Saving false before dealing gives the easy game, expected here as 4 rows of 3 cards.
        new SharedPreference("pref_name", "pref_key").saveMatchingState(RuntimeEnvironment.getApplication(), false);
        List<List<ImageView>> easy = deal(new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class));
        assertEquals(4, easy.size());
        assertEquals(3, easy.get(0).size());

        // Tapping hard finishes this activity and starts a fresh MatchActivity. Its intent is
        // dealt again, so activity now refers to the hard game with 5 rows of 4.
        activity.findViewById(R.id.hard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        List<List<ImageView>> hard = deal(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(5, hard.size());
        assertEquals(4, hard.get(0).size());
        assertEquals(R.drawable.jig_hard, shadowOf(((ImageView) activity.findViewById(R.id.hard)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pairsMatchAndVanishOthersTurnBackLastPairEndsAndDealsAgain() throws Exception {
        new SharedPreference("pref_name", "pref_key").saveMatchingState(RuntimeEnvironment.getApplication(), false);
        List<ImageView> cards = new ArrayList<>();
        for (List<ImageView> row : deal(new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class))) cards.addAll(row);
        // The face-down background, used to recognise cards that were turned back.
        int back = shadowOf(cards.get(0).getBackground()).getCreatedFromResId();

        // Turn the cards two by two, learning every face.
        Map<Integer, List<ImageView>> byFace = new HashMap<>();
        // Cards are turned in adjacent pairs 0-1, 2-3 and so on. The 12 easy cards give 6 turns,
        // and the even count keeps i + 1 in range.
        for (int i = 0; i < cards.size(); i += 2) {
            ImageView a = cards.get(i), b = cards.get(i + 1);
            int fa = face(a), fb = face(b);
            byFace.computeIfAbsent(fa, k -> new ArrayList<>()).add(a);
            byFace.computeIfAbsent(fb, k -> new ArrayList<>()).add(b);
            // After the check, a matching pair vanishes, while a mismatched pair stays visible
            // with its back shown again.
            check();
            for (ImageView card : new ImageView[]{a, b}) {
                if (fa == fb) {
                    assertEquals(View.INVISIBLE, card.getVisibility());
                } else {
                    assertEquals(View.VISIBLE, card.getVisibility());
                    assertEquals(back, shadowOf(card.getBackground()).getCreatedFromResId());
                }
            }
        }
        // Twelve cards must hold six faces, each exactly twice.
        assertEquals(6, byFace.size());
        for (List<ImageView> pair : byFace.values()) assertEquals(2, pair.size());

        // Match the pairs still showing.
        for (List<ImageView> pair : byFace.values()) {
            // Pairs that matched by chance in the first pass are already invisible and are
            // skipped.
            if (pair.get(0).getVisibility() != View.VISIBLE) continue;
            // The game must not finish before its last pair is matched.
            assertFalse(activity.isFinishing());
            face(pair.get(0));
            face(pair.get(1));
            check();
            assertEquals(View.INVISIBLE, pair.get(0).getVisibility());
            assertEquals(View.INVISIBLE, pair.get(1).getVisibility());
        }
        String pkg = activity.getPackageName();
        // The end sound is identified by the android.resource Uri built from the package name and
        // the raw id.
        assertEquals(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.game_end), played.get(played.size() - 1));
        // Two seconds after the end, the activity finishes and starts MatchActivity again for a
        // new deal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(MatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
