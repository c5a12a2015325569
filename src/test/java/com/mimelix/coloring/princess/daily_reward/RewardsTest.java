/*
 * Robolectric checks of the daily-reward flow. The reward dialog downloads the named picture from
 * a local picture server, saves it in the private DIR_DAILY folder and shows it. Its yes button
 * then opens DrawActivity in reward mode and records the claim in preferences. The grid test needs
 * no server: it seeds the preferences and two PNG files directly, then checks that unlocked
 * rewards open while the next ones stay locked. Both tests read static MyConstant fields that the
 * whole app shares, which is why the server address is put back afterwards.
 */
package com.mimelix.coloring.princess.daily_reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.drawing.DrawActivity;
import com.mimelix.coloring.princess.host.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {
    @Test
    public void theRewardIsDownloadedShownAndColouredAsClaimed() throws Exception {
        // PICTURE_SERVER is static and outlives this test, so its value is kept here and restored
        // in the finally block whatever the outcome.
        String before = MyConstant.PICTURE_SERVER;
        HttpServer server = AppHost.servePictures();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyRewardDIalogActivity.class).putExtra("FILE_NAME", "2.png");
            DailyRewardDIalogActivity a = Robolectric.buildActivity(DailyRewardDIalogActivity.class, intent).setup().get();
            File saved = new File(a.getDir(MyConstant.DIR_DAILY, Context.MODE_PRIVATE), "2.png");
            // The download finishes on another thread, so the loop sleeps and drains the main
            // looper until the picture view has a drawable. It gives up after 200 rounds of 50 ms,
            // about ten seconds, and the asserts below then report the timeout as a failure.
            for (int i = 0; i < 200 && ((ImageView) a.findViewById(R.id.picture)).getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(saved.exists());
            assertNotNull(((ImageView) a.findViewById(R.id.picture)).getDrawable());

            a.findViewById(R.id.yes).performClick();
            Intent draw = shadowOf(a).getNextStartedActivity();
            assertEquals(DrawActivity.class.getName(), draw.getComponent().getClassName());
            assertEquals("reward", draw.getStringExtra(IntentExtras.KEY_GAME));
            // The yes button leaves both static flags set and a picked bitmap in place for
            // DrawActivity to read; the claim itself is stored under reward_claimed in pref_name.
            assertTrue(MyConstant.isFromReward && MyConstant.fromGridActivityColoringBook);
            assertNotNull(MyConstant.selectedImageFromBitmap);
            assertTrue(a.getSharedPreferences("pref_name", 0).getBoolean("reward_claimed", false));
        } finally {
            server.stop(0);
            MyConstant.PICTURE_SERVER = before;
        }
    }

    @Test
    public void theGridOpensUnlockedRewardsAndKeepsTheNextOnesLocked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With 1 saved here and files 0.png and 1.png present, positions 0 and 1 are open, so the
        // expected count is 2 + LOCKED_SHOWN.
        new SharedPreference("pref_name", "pref_key").saveRewadUnlocked(app, 1);
        File dir = app.getDir(MyConstant.DIR_DAILY, Context.MODE_PRIVATE);
        for (String n : new String[]{"0.png", "1.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, n))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        GridRewardsActivity a = Robolectric.buildActivity(GridRewardsActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerview);
        // A RecyclerView creates no children until it is measured and laid out, so this 360 by 640
        // pass is what lets getChildAt return rows below.
        grid.measure(360, 640);
        grid.layout(0, 0, 360, 640);
        assertEquals(2 + GridRewardsActivity.LOCKED_SHOWN, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.lock).getVisibility());

        // Tapping the locked child must start nothing; the open one then starts DrawActivity and
        // finishes the grid.
        grid.getChildAt(2).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        grid.getChildAt(1).performClick();
        assertEquals(DrawActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyConstant.isFromReward);
        assertTrue(a.isFinishing());
    }
}
