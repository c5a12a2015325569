/*
 * An activity styled as a dialog with three buttons, each of which plays a click sound before
 * acting. Yes closes every activity in the task and brings up the home screen. No closes only this
 * dialog. More opens a market search, and that button is hidden when SharedPreference.getPlayPass
 * is true. The message text uses a font loaded from assets, and the system bars are hidden again
 * on every resume.
 */
package com.mimelix.coloring.princess;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

public class CustomDialog extends Activity implements View.OnClickListener {
    MyMediaPlayer mediaPlayer;
    TextView messageText;
    Button moreButton;
    Button noButton;
    Button yesButton;

    public void onClick(View view) {
        this.mediaPlayer.playClickSound();
        switch (view.getId()) {
            case R.id.btn_more:
                // The activity finishes before startActivity, but the launch still goes ahead. If
                // no app handles market: URIs, the exception is logged and the dialog is simply
                // closed.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Example Publisher"));
                finish();
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Log.w("", "Android Market is not installed");
                    return;
                }
            case R.id.btn_no:
                finish();
                return;
            case R.id.btn_yes:
                finish();
                // finishAffinity closes the activities beneath this one in the task. The home
                // intent then needs FLAG_ACTIVITY_NEW_TASK so the launcher comes to the front.
                finishAffinity();
                Intent homeIntent = new Intent("android.intent.action.MAIN");
                homeIntent.addCategory("android.intent.category.HOME");
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                System.out.println("After Finish ::");
                startActivity(homeIntent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_dialog);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
        this.mediaPlayer = new MyMediaPlayer(this);
        this.yesButton = findViewById(R.id.btn_yes);
        this.noButton = findViewById(R.id.btn_no);
        this.moreButton = findViewById(R.id.btn_more);
        // When the stored pass flag is set, the more button is removed from the layout entirely.
        if (SharedPreference.getPlayPass(this)) {
            this.moreButton.setVisibility(View.GONE);
        }
        this.messageText = findViewById(R.id.txt_dia);
        this.messageText.setTypeface(typeface);
        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume because the bars can reappear after the activity returns.
        RemoveBackButton.hideBackButtonBar(this);
    }
}
