/*
 * Loads one reward picture and lets the user claim it for colouring. If the file is missing, a
 * background thread copies it from the server into the private folder. That thread then posts back
 * to the UI thread to decode the file. The reward field stays null until a picture decodes, so the
 * yes button does nothing before then. colour is shared with the rewards grid to hand a bitmap to
 * the drawing screen through MyConstant fields.
 */
package com.mimelix.coloring.princess.daily_reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.drawing.DrawActivity;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the day's reward picture (extra FILE_NAME, "n.png"), from the private Daily_pic folder or
 * else downloaded from the picture server into it. Its button colours the picture now.
 */
public class DailyRewardDIalogActivity extends Activity {
    /**
     * Null until show decodes a picture, and it guards the yes button.
     */
    private Bitmap reward;
    private ImageView picture;
    private MyMediaPlayer soundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reward);
        soundPlayer = new MyMediaPlayer(this);
        picture = findViewById(R.id.picture);
        String name = getIntent().getStringExtra("FILE_NAME");
        File file = new File(getDir(MyConstant.DIR_DAILY, Context.MODE_PRIVATE), name);
        if (file.exists()) {
            show(file);
        } else {
            new Thread(() -> {
                try (InputStream in = new URL(MyConstant.PICTURE_SERVER + MyConstant.DIR_DAILY + "/" + name).openStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } catch (Exception e) {
                    // Removes a partly written file so that show finds nothing and a later visit
                    // downloads the file again.
                    file.delete();
                    e.printStackTrace();
                }
                // Runs whether or not the download worked. With no file, show leaves reward null
                // and the image unchanged.
                runOnUiThread(() -> show(file));
            }).start();
        }
        findViewById(R.id.yes).setOnClickListener(v -> {
            soundPlayer.playClickSound();
            if (reward == null) return;
            // Reached only once a picture has loaded, because the null check above returns first.
            new SharedPreference("pref_name", "pref_key").saveRewardClaimed(this, true);
            colour(this, reward);
            finish();
        });
        findViewById(R.id.close).setOnClickListener(v -> {
            soundPlayer.playClickSound();
            finish();
        });
    }

    private void show(File file) {
        // decodeFile gives null for an unreadable file, which is then treated like a missing one.
        reward = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (reward != null) picture.setImageBitmap(reward);
    }

    /** Opens a reward picture in the drawing screen, which returns to the rewards grid. */
    static void colour(Activity activity, Bitmap picture) {
        // The drawing screen gets the bitmap through this static field, not through the intent.
        MyConstant.selectedImageFromBitmap = picture;
        MyConstant.fromGridActivityColoringBook = true;
        MyConstant.isFromReward = true;
        Intent intent = new Intent(activity, DrawActivity.class);
        intent.putExtra(IntentExtras.KEY_GAME, "reward");
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoveBackButton.hideBackButtonBar(this);
    }
}
