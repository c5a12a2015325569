/*
 * The switches are set from the saved values before the listener is attached, so the initial
 * setChecked calls neither save nor play a click. Both switches share onCheckedChanged, and the
 * back button plays a click and closes the screen.
 */
package com.mimelix.coloring.princess;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

/**
 * The sound and music settings. A switch saves its setting and puts it into MyConstant at once,
 * where the players read it.
 */
public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    private SharedPreference sharedPreference;
    private MyMediaPlayer soundPlayer;
    private CompoundButton soundSwitch, musicSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Settings live in the preference file pref_name; pref_key is used only by the counter
        // methods, not on this screen.
        sharedPreference = new SharedPreference("pref_name", "pref_key");
        soundPlayer = new MyMediaPlayer(this);
        soundSwitch = findViewById(R.id.switch_sound);
        musicSwitch = findViewById(R.id.switch_music);
        soundSwitch.setChecked(sharedPreference.getSettingSound(this));
        musicSwitch.setChecked(sharedPreference.getSettingMusic(this));
        soundSwitch.setOnCheckedChangeListener(this);
        musicSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.back).setOnClickListener(v -> {
            soundPlayer.playClickSound();
            finish();
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any button other than soundSwitch is treated as the music switch; only these two buttons
        // have this listener.
        if (button == soundSwitch) {
            sharedPreference.saveSettingSound(this, isChecked);
            MyConstant.SOUND_SETTING = isChecked;
        } else {
            sharedPreference.saveSettingMusic(this, isChecked);
            MyConstant.MUSIC_SETTING = isChecked;
        }
        // Played after MyConstant is updated, so a player that reads SOUND_SETTING sees the new
        // value for this click.
        soundPlayer.playClickSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoveBackButton.hideBackButtonBar(this);
    }
}
