/*
 * Reads the picture and link of AdManager.promoteMain, so AdManager.start must have run first.
 * Every button plays the click and closes the screen. The picture also opens the link with
 * ACTION_VIEW, and never also stores dialog_no_show through MainActivity's shared instance.
 */
package com.mimelix.coloring.princess.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.mimelix.coloring.princess.MainActivity;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

/** Shows the promoted app: open its store page, close, or never show this again. */
public class NewApp extends Activity {
    private MyMediaPlayer soundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_app);
        soundPlayer = new MyMediaPlayer(this);
        ImageView picture = findViewById(R.id.promo_image);
        picture.setImageResource(AdManager.promoteMain.getImageName());
        picture.setOnClickListener(v -> {
            soundPlayer.playClickSound();
            // finish comes before startActivity, and the closing screen can still start the store
            // page. If no app can open the link, the exception is only logged.
            finish();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.promoteMain.getLinkName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.close).setOnClickListener(v -> {
            soundPlayer.playClickSound();
            finish();
        });
        findViewById(R.id.never).setOnClickListener(v -> {
            soundPlayer.playClickSound();
            // Stored under this activity's context; getDialogNoShow reads it later with whichever
            // application context was last recorded.
            MainActivity.sharedPreference_isShowNewApp.saveDialogNoShow(this, true);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoveBackButton.hideBackButtonBar(this);
    }
}
