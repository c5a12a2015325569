/*
 * Lists reward pictures in a three-column grid whose size follows the unlocked count read from
 * preferences. Cell n shows n.png from the private daily folder when n is within the unlocked
 * count and the file exists; otherwise it shows a question mark. Tapping a cell decodes the file
 * again. If that works, the picture opens for colouring through DailyRewardDIalogActivity.colour
 * and the grid closes. onCreate sets MyConstant.unlocked, and both binding and the item count read
 * it.
 */
package com.mimelix.coloring.princess.daily_reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

import java.io.File;

/**
 * The reward pictures unlocked so far, and the next ones locked. An unlocked one opens in the
 * drawing screen.
 */
public class GridRewardsActivity extends Activity {
    /**
     * Number of locked cells shown after the last unlocked one.
     */
    static final int LOCKED_SHOWN = 3;
    private MyMediaPlayer soundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_rewards);
        soundPlayer = new MyMediaPlayer(this);
        // Cleared on entry. colour sets it again when a picture is opened from here.
        MyConstant.isFromReward = false;
        MyConstant.unlocked = new SharedPreference("pref_name", "pref_key").getRewadUnlocked(this);
        File dir = getDir(MyConstant.DIR_DAILY, Context.MODE_PRIVATE);
        RecyclerView grid = findViewById(R.id.recyclerview);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.reward_item, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int number = position;
                File file = new File(dir, number + ".png");
                // A cell opens only with an unlocked number and a downloaded file. For example,
                // with unlocked = 2, cells 0 to 2 can open and cells 3 to 5 stay locked.
                boolean open = number <= MyConstant.unlocked && file.exists();
                ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
                if (open) thumbnail.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                else thumbnail.setImageResource(R.drawable.question_mark);
                // The lock follows the count only, so an unlocked cell whose file is missing shows
                // the question mark without a lock.
                holder.itemView.findViewById(R.id.lock).setVisibility(number <= MyConstant.unlocked ? View.GONE : View.VISIBLE);
                holder.itemView.setOnClickListener(v -> {
                    soundPlayer.playClickSound();
                    // Decoded again at tap time. A null result, from a locked cell or an
                    // undecodable file, shows the locked message instead.
                    Bitmap picture = open ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                    if (picture == null) {
                        Toast.makeText(GridRewardsActivity.this, R.string.reward_locked, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DailyRewardDIalogActivity.colour(GridRewardsActivity.this, picture);
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                // Cells 0 to unlocked plus LOCKED_SHOWN more, so unlocked = 2 gives 6 cells.
                return MyConstant.unlocked + 1 + LOCKED_SHOWN;
            }
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            soundPlayer.playClickSound();
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoveBackButton.hideBackButtonBar(this);
    }
}
