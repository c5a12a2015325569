/*
 * Shows four puzzle pictures and turns a tap into the shared state that the puzzle screen reads.
 * The drawable id goes into MyConstant.S_IMAGE_ID and the piece count into
 * MyConstant.PUZZLE_PIECES before JigsawPuzzleActivity starts. The back button and the system back
 * both go through finishActivity, which sets MyConstant.showNewApp before closing.
 */
package com.mimelix.coloring.princess.jigsawPuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

/**
 * Lists the jigsaw pictures. A tap stores the picture in MyConstant.S_IMAGE_ID, the number of
 * pieces in MyConstant.PUZZLE_PIECES, and opens the puzzle.
 */
public class JigsawImagesActivity extends Activity implements View.OnClickListener {

    /** Index-aligned: view i shows picture i. */
    int[] pictureViewIds = {R.id.jig_pic_1, R.id.jig_pic_2, R.id.jig_pic_3, R.id.jig_pic_4};
    int[] pictureResIds = {R.drawable.jig_pic_1, R.drawable.jig_pic_2, R.drawable.jig_pic_3, R.drawable.jig_pic_4};
    MyMediaPlayer clickSoundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw_images);
        clickSoundPlayer = new MyMediaPlayer(this);

        findViewById(R.id.back).setOnClickListener(this);
        for (int i = 0; i < pictureViewIds.length; i += 1) {
            ImageView picture = findViewById(pictureViewIds[i]);
            picture.setImageResource(pictureResIds[i]);
            // The tag carries the drawable id, so onClick can read it back from the tapped view
            // alone.
            picture.setTag(pictureResIds[i]);
            picture.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in_low));
        clickSoundPlayer.playClickSound();

        // The back view is checked first; every other listener here is a picture, so its tag is an
        // Integer.
        if (view.getId() == R.id.back) {
            finishActivity();
            return;
        }
        MyConstant.S_IMAGE_ID = (Integer) view.getTag();
        // Nine pieces make a 3 by 3 board, since the puzzle takes the square root of this count.
        MyConstant.PUZZLE_PIECES = 9;
        startActivity(new Intent(this, JigsawPuzzleActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to this screen, so the bars are hidden again after the puzzle
        // closes.
        RemoveBackButton.hideBackButtonBar(this);
    }

    public void finishActivity() {
        MyConstant.showNewApp = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }
}
