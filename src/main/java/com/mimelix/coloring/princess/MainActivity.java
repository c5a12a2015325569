/*
 * Runs the app's home screen. Two scrollable menus, one for coloring books and one for games, are
 * switched by tab buttons and launch the feature screens, and the chosen tab is kept in the static
 * MyConstant.CATAGORY so the next onCreate restores it. onCreate wires views, preferences, sounds
 * and billing in a fixed order. It then picks among the first-run dialog, the daily reward and the
 * rate dialog, checks for a flexible Play update, reads a text link on a background thread and
 * gathers ad consent before initializing Mobile Ads. The rate, reward and new-app prompts
 * coordinate through the isRateDialogeShow and dailyRewardOpen flags, and the lifecycle callbacks
 * pause and resume the music and the push receiver.
 */
package com.mimelix.coloring.princess;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.azhar.iap_billing.enums.ProductType;
import com.azhar.iap_billing.models.ProductInfo;
import com.azhar.iap_billing.models.PurchaseInfo;
import com.mimelix.coloring.princess.Editor.ImageEditorActivity;
import com.mimelix.coloring.princess.PrincessMaker.PrincessMakerActivity;
import com.mimelix.coloring.princess.ads.AdManager;
import com.mimelix.coloring.princess.ads.Interstitial;
import com.mimelix.coloring.princess.ads.NewApp;
import com.mimelix.coloring.princess.billing.BillingListener;
import com.mimelix.coloring.princess.billing.IapBillingManager;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.daily_reward.DailyRewardDIalogActivity;
import com.mimelix.coloring.princess.daily_reward.GridRewardsActivity;
import com.mimelix.coloring.princess.drawing.GridActivityColoringBook;
import com.mimelix.coloring.princess.drawing_glow.GridActivityColoringBookGlow;
import com.mimelix.coloring.princess.dressUp.DressUpActivity;
import com.mimelix.coloring.princess.find_difference.GridDifferenceGame;
import com.mimelix.coloring.princess.jigsawPuzzle.JigsawImagesActivity;
import com.mimelix.coloring.princess.match_game.MatchActivity;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.pixelart.GridPixelArtActivity;
import com.mimelix.coloring.princess.purchase.PurchaseDialogActivity;
import com.mimelix.coloring.princess.tools.DisplayManager;
import com.mimelix.coloring.princess.tools.NetworkStats;
import com.mimelix.coloring.princess.tools.RedirectManager;
import com.mimelix.coloring.princess.tools.RemoveBackButton;
import com.mimelix.coloring.princess.util.FirebaseConfig;
import com.mimelix.coloring.princess.util.NotificationUtils;
import com.mimelix.coloring.princess.util.permission.OnPermissionListener;
import com.mimelix.coloring.princess.util.permission.PermissionRequests;
import com.mimelix.coloring.princess.util.permission.Permissions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeComparator;

/**
 * One listener handles every click and long click on the menu, and each handler branches on the
 * view id. Rate, more-apps and settings act only on a long press; a short press on them shows a
 * hint toast.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {


    /**
     * onResume sets this to true when the stored buy choice is above 0, and nothing in this class
     * sets it back to false.
     */
    public static Boolean isBuy = false;
    /**
     * These static preference wrappers outlive any one instance. intialize creates each only while
     * it is still null, so a recreated activity reuses them. This one holds the settings, the
     * launch count and the daily reward state.
     */
    public static SharedPreference sharedPreference;
    public static SharedPreference sharedPreference_isShowNewApp;
    /**
     * Holds the rate prompt's never-ask value, read by getValue and written by save, plus a
     * separate showRateDialog value. Yes in the rate dialog sets both; never sets only the first.
     */
    public static SharedPreference sharedPreference_never;
    /**
     * Background music player created in setupMediaPlayer; the lifecycle methods start, pause and
     * destroy it.
     */
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;
    ImageView btnUnlock;
    private ImageView glow;
    ScrollView scrollColoring, scrollGame;
    FrameLayout switchColoring, switchGame;
    ImageView selectedColoring, selectedGame;
    /**
     * Sound-effect player created in intialize. onClick, onBackPressed, onStop and onDestroy stop
     * whatever it is playing.
     */
    MyMediaPlayer soundPlayer;
    Dialog dialog;
    Resources resources;
    private ImageView btnRateUs, btnMoreApps;
    Intent intent;
    private MediaPlayer mp, mp_welcome;
    /**
     * readYoutubeLink joins the base address and the file name to form the URL it reads.
     */
    private String SERVER_URL = MyConstant.MORE_APPS_SERVER, SERVER_FILE = "youtube.txt";
    /**
     * Created in seReciverForPushNotification during intialize, so it exists before onResume first
     * registers it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code passed to the update flow and matched again in onActivityResult.
     */
    public final int REQUEST_UPDATE=1001;
    public Boolean isProblem= false;
    /**
     * showRateAppDialog sets this before onCreate calls checkMoreAppshow, which reads it.
     */
    public boolean isRateDialogeShow=false;
    /**
     * Both stay null unless checkforUpdate gets as far as creating the manager. onDestroy
     * unregisters the listener only when both are set.
     */
    AppUpdateManager appUpdateManager=null;
    InstallStateUpdatedListener updateListener=null;


    private int length = 0;
    private String file_url="https://publisher.example/wp-content/uploads/PrincessColoring/";
    /**
     * Name of the app-private directory that checkifImageExists and saveBitmapToInternalStorage
     * share.
     */
    private String pic_directory="Daily_pic";
    /**
     * downloadRewardImage sets this when it starts the reward dialog. onCreate reads it to hold
     * back the rate dialog on that launch, and checkMoreAppshow reads it too.
     */
    private boolean dailyRewardOpen=false;
    public MainActivity mainActivity;
    ImageView hintView;
    /**
     * Request code for the notification permission prompt. onRequestPermissionsResult only passes
     * the results on to the superclass.
     */
    private final int CODE_REQUEST_PERMISSION = 1000;
    private ImageView iv_anim_game, iv_anim_col;
    ConstraintLayout background;
    /**
     * Reused list; requestPermissionWrite clears it before adding the one permission it asks for.
     */
    private ArrayList<Permissions> permissions = new ArrayList<>();
    private PermissionRequests permissionRequests;
    SharedPreferences scorePreferences;

    ConstraintLayout progressLayout;


    /**
     * Shows the first-run dialog unless the play-pass flag is set. With isNoti true it shows the
     * permissions section, otherwise the terms section. The panel is two thirds of the screen
     * height and six sevenths of the width. On a 1080 by 1920 screen that gives 1080 - 154 = 926
     * by 1920 - 640 = 1280 pixels, using integer division.
     */
    private void ShowDialog_first_time(boolean isNoti) {
        if (SharedPreference.getPlayPass(this)) {
            return;
        }
        Typeface myTypeface_for_Text = Typeface.createFromAsset(this.getAssets(), "ARLRDBD.TTF");
        TextView textView, txtlink, txtdesc, txtMsg;
        Button dismissDialogButton, dialogbtn_next, dialogbtn_retry;
        int screenheight = DisplayManager.getScreenHeight(this);
        int screenwidth = DisplayManager.getScreenWidth(this);
        int heightsub = screenheight / 3;
        int widthsub = screenwidth / 7;
        int height = screenheight - heightsub;
        int width = screenwidth - widthsub;

        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms.height = height;
        parms.width = width;
        parms.gravity = Gravity.CENTER;
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not dismiss it, so the three buttons below are the
        // only way to close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.first_time_dialog);
        textView = dialog.findViewById(R.id.title);
        textView.setTypeface(myTypeface_for_Text);
        txtdesc = dialog.findViewById(R.id.desc);
        txtdesc.setTypeface(myTypeface_for_Text);
        txtlink = dialog.findViewById(R.id.link1);
        txtlink.setTypeface(myTypeface_for_Text);
        TextView txtdesc1 = dialog.findViewById(R.id.desc1);
        txtdesc1.setTypeface(myTypeface_for_Text);
        txtMsg = dialog.findViewById(R.id.msg);
        txtMsg.setTypeface(myTypeface_for_Text);
        LinearLayout lay = dialog.findViewById(R.id.bg_dialog);
        lay.setLayoutParams(parms);
        LinearLayout layTnc = dialog.findViewById(R.id.lay_tnc);
        LinearLayout layPermissions = dialog.findViewById(R.id.lay_permissions);

        dismissDialogButton = dialog.findViewById(R.id.dialogbtn_close);
        dismissDialogButton.setTypeface(myTypeface_for_Text);
        dialogbtn_retry = dialog.findViewById(R.id.dialogbtn_retry);
        dialogbtn_retry.setTypeface(myTypeface_for_Text);
        dialogbtn_next = dialog.findViewById(R.id.dialogbtn_next);
        dialogbtn_next.setTypeface(myTypeface_for_Text);
        dialogbtn_next.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoomin_zoomout_coloringbook));

        // The only call in this class passes false, so there the terms section is what shows.
        if (isNoti) {
            layTnc.setVisibility(View.GONE);
            layPermissions.setVisibility(View.VISIBLE);

        } else {
            layTnc.setVisibility(View.VISIBLE);
            layPermissions.setVisibility(View.GONE);
        }


        txtlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://publisher.example/privacy-policy/"));
                startActivity(intent);
            }
        });

        // Only this button clears the first-run setting. Closing through the other two leaves it
        // set, so onCreate shows this dialog again on the next launch. The notification permission
        // is requested only on Android 13 and later, where it is a runtime permission.
        dialogbtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.playSound(R.raw.click);
                sharedPreference.saveSettingFirstTime(MainActivity.this, false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissionWrite();
                }
                dialog.dismiss();
            }
        });

        dismissDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialogbtn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }




    /**
     * Plays a short pop animation on the tapped view; onClick calls it for every click before
     * acting.
     */
    private void animateClicked(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in_low));
    }



    /**
     * Returns the absolute path of the named file in the private picture directory, or null when
     * no such file exists. dailyReward calls it with names such as 5.png.
     */
    public String checkifImageExists(String imagename) {

        ContextWrapper cw = new ContextWrapper(this);
        // app-private directory, created if missing
        File directory =cw.getDir(pic_directory, Context.MODE_PRIVATE);
        File mypath=new File(directory,imagename);
        Log.d("ImagesActivity"," string "+mypath);

        if (mypath.exists()) {
            return mypath.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Writes the bitmap as a PNG into the same private directory, replacing any file with that
     * name. It returns the absolute path, or null on an IOException. The quality value of 100 has
     * no effect on lossless PNG.
     */
    private String saveBitmapToInternalStorage(Bitmap bitmapImage, String imagename) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(pic_directory, Context.MODE_PRIVATE);
        File mypath = new File(directory, imagename);
        try {
            OutputStream fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return mypath.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Animates the vertical scroll from its current position toward 2000 pixels over 1700
     * milliseconds. ScrollView clamps scrollTo to its content, so shorter content stops at its
     * bottom. Each frame also posts a scrollTo(2000, 0) 300 milliseconds later, which sets the
     * vertical position to 0. The last of these runs after the animation ends, so the list
     * finishes at the top.
     */
    private void autoScroll(final ScrollView scrollView) {

        ValueAnimator scrollAnimator = ValueAnimator.ofInt(scrollView.getScrollY(), 2000);

        scrollAnimator.setDuration(1700);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int scrollY = (int) animation.getAnimatedValue();
                scrollView.scrollTo(0, scrollY);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(2000, 0);
                    }
                }, 300);

            }
        });
        scrollAnimator.start();

    }


    /**
     * soundPlayer must already exist, so this can be used only after intialize has run.
     */
    public void playClickSound(){
        soundPlayer.playSound(R.raw.click);
    }


    /**
     * Masks the size bits out of screenLayout. It returns true for large (3) and extra-large (4)
     * screens, so a normal phone screen (2) gives false.
     */
    public static boolean isXLargeScreen(Context context) {

        int layout = context.getResources().getConfiguration().screenLayout;
        layout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }



    /**
     * Creates the sound player, the push receiver and the preference wrappers, starts the ad
     * manager, and copies the stored sound and music settings into MyConstant. onCreate runs it
     * after intializeIds and before anything that reads sharedPreference or plays a sound.
     */
    private void intialize() {

        isRateDialogeShow = false;
        resources = getResources();
        soundPlayer = new MyMediaPlayer(this);

        seReciverForPushNotification();

        if (sharedPreference_isShowNewApp == null) {
            sharedPreference_isShowNewApp = new SharedPreference("pref_name_isshownewapp", "pref_key_isshownewapp");
        }
        AdManager am = new AdManager(this);
        am.start();
        if (sharedPreference_never == null) {
            sharedPreference_never = new SharedPreference("pref_name_nevershow", "pref_key_nevershow");
        }

        if (sharedPreference == null) {
            sharedPreference = new SharedPreference("pref_name", "pref_key");
        }

        // Refreshes the static sound and music flags from storage each time the activity is
        // created.
        MyConstant.SOUND_SETTING = sharedPreference.getSettingSound(this);
        MyConstant.MUSIC_SETTING = sharedPreference.getSettingMusic(this);


    }


    /**
     * Looks up every menu view and routes its clicks to this activity. Only settings, btnRateUs
     * and btnMoreApps also get the long-click listener, matching the cases in onLongClick. Views
     * needed later, such as the scroll views, tab frames and buttons, are kept in fields.
     */
    private void intializeIds() {


        hintView = findViewById(R.id.hint);
        background = findViewById(R.id.bg);
        iv_anim_game = findViewById(R.id.anim_game);
        iv_anim_col = findViewById(R.id.anim_col);
        ImageView back = findViewById(R.id.back);
        switchColoring = findViewById(R.id.switch_coloring);
        switchGame = findViewById(R.id.switch_game);
        selectedColoring = findViewById(R.id.selected_coloring);
        selectedGame = findViewById(R.id.selected_game);
        ImageView settings = findViewById(R.id.settings);
        ImageView reward = findViewById(R.id.reward);
        ImageView couple = findViewById(R.id.couple);
        ImageView nail_art = findViewById(R.id.nail_art);
        ImageView accesories = findViewById(R.id.accessories);
        ImageView pet = findViewById(R.id.pet);
        ImageView unicorn = findViewById(R.id.unicorn);
        ImageView doll = findViewById(R.id.doll);
        ImageView frame = findViewById(R.id.frame);
        ImageView mandala = findViewById(R.id.mandala);
        ImageView iv_image_editor = findViewById(R.id.image_editor);
        ImageView iv_card_game = findViewById(R.id.card_game);
        ImageView iv_difference_game = findViewById(R.id.difference_game);
        ImageView iv_pixel_art = findViewById(R.id.pixel_art);
        ImageView iv_jigsaw = findViewById(R.id.jigsaw);
        ImageView iv_dress_up = findViewById(R.id.dress_up);
        ImageView iv_maker = findViewById(R.id.maker);

        btnRateUs = findViewById(R.id.btnRateUs);
        ImageView easy = findViewById(R.id.easy);
        ImageView hard = findViewById(R.id.hard);
        glow = findViewById(R.id.glow);
        btnMoreApps = findViewById(R.id.btnMoreApps);
        btnUnlock = findViewById(R.id.btnUnlock);

        progressLayout = findViewById(R.id.progress_lay);

        // The more-apps button starts pulsing as soon as the views are looked up.
        startButtonAnimation(btnMoreApps);
        scrollColoring = findViewById(R.id.scrollView_coloring);
        scrollGame = findViewById(R.id.scrollView_game);

        settings.setOnClickListener(this);
        settings.setOnLongClickListener(this);
        reward.setOnClickListener(this);
        couple.setOnClickListener(this);
        nail_art.setOnClickListener(this);
        accesories.setOnClickListener(this);
        pet.setOnClickListener(this);
        unicorn.setOnClickListener(this);
        doll.setOnClickListener(this);
        frame.setOnClickListener(this);
        mandala.setOnClickListener(this);
        iv_image_editor.setOnClickListener(this);
        iv_card_game.setOnClickListener(this);
        iv_difference_game.setOnClickListener(this);
        iv_pixel_art.setOnClickListener(this);
        back.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        btnRateUs.setOnLongClickListener(this);
        easy.setOnClickListener(this);
        hard.setOnClickListener(this);
        glow.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        btnMoreApps.setOnLongClickListener(this);
        btnUnlock.setOnClickListener(this);
        switchColoring.setOnClickListener(this);
        switchGame.setOnClickListener(this);
        iv_jigsaw.setOnClickListener(this);
        iv_maker.setOnClickListener(this);
        iv_dress_up.setOnClickListener(this);

    }


    /**
     * Opens the image editor screen with no extras.
     */
    private void launchImageEditor() {
        Intent intent = new Intent(this, ImageEditorActivity.class);
        startActivity(intent);
    }

    int clickCount = 0;

    /**
     * Each click is animated, moves focus to the view and stops any sound still playing, then the
     * code branches on the id. The coloring cases set MyConstant.COlORING_BOOK_ID before starting
     * the same grid screen, and that id is the only difference between them. The values are easy
     * 0, hard 1, couple 3, doll 4, nail art 5, accessories 6, pet 7, unicorn 8, frame 9 and
     * mandala 10.
     */
    @Override
    public void onClick(View view) {
        animateClicked(view);
        // Making the view focusable in touch mode for a moment lets requestFocus pull focus from
        // any other view; focusability is then turned off again.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setFocusableInTouchMode(false);
        soundPlayer.StopMp();

        switch (view.getId()) {
            case R.id.back:
                playClickSound();
                showQuitAppDialog();
                break;
            // CATAGORY 1 is the coloring tab, and onCreate reads the same value to restore the
            // tab.
            case R.id.switch_coloring:
                playClickSound();
                MyConstant.CATAGORY = 1;
                scrollColoring.setVisibility(View.VISIBLE);
                scrollGame.setVisibility(View.GONE);
                background.setBackgroundResource(R.drawable.main_bg);
                selectedColoring.setImageResource(R.drawable.select_frame);
                selectedGame.setImageResource(0);
                break;
            case R.id.switch_game:
                // hint_main is static and onCreate shows the hint only while it is true, so
                // opening the game tab hides the hint for the rest of the process.
                MyConstant.hint_main = false;
                hintView.setVisibility(View.GONE);
                playClickSound();
                MyConstant.CATAGORY = 2;
                scrollColoring.setVisibility(View.GONE);
                scrollGame.setVisibility(View.VISIBLE);
                background.setBackgroundResource(R.drawable.main_bg2);
                selectedColoring.setImageResource(0);
                selectedGame.setImageResource(R.drawable.select_frame);
                break;
            // Settings opens only on a long press; a short press just shows the long-press hint.
            case R.id.settings:
                playClickSound();
                Toast.makeText(this, R.string.long_press, Toast.LENGTH_SHORT).show();

                break;

            // The interstitial is requested after the new screen has been started.
            case R.id.dress_up:
                playClickSound();
                startActivity(new Intent(this, DressUpActivity.class));
                Interstitial.showInterstitial(this, MyConstant.ISGG);
                break;

            case R.id.reward:
                playClickSound();
                startActivity(new Intent(this, GridRewardsActivity.class));
                break;

            case R.id.easy:
                MyConstant.COlORING_BOOK_ID = 0;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            case R.id.jigsaw:
                playClickSound();
                startActivity(new Intent(this, JigsawImagesActivity.class));
                break;

            case R.id.maker:
                playClickSound();
                startActivity(new Intent(this, PrincessMakerActivity.class));
                Interstitial.showInterstitial(this, MyConstant.ISGG);
                break;
            case R.id.pixel_art:
                playClickSound();
                startActivity(new Intent(this, GridPixelArtActivity.class));
                break;

            case R.id.difference_game:
                playClickSound();
                startActivity(new Intent(this, GridDifferenceGame.class));
                break;
            case R.id.card_game:
                playClickSound();
                startActivity(new Intent(this, MatchActivity.class));
                break;


            case R.id.hard:
                MyConstant.COlORING_BOOK_ID = 1;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            case R.id.glow:
                playClickSound();
                intent = new Intent(this, GridActivityColoringBookGlow.class);
                startActivity(intent);
                break;

            case R.id.couple:
                MyConstant.COlORING_BOOK_ID = 3;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            case R.id.accessories:
                MyConstant.COlORING_BOOK_ID = 6;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            case R.id.doll:
                MyConstant.COlORING_BOOK_ID = 4;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;

            case R.id.nail_art:
                MyConstant.COlORING_BOOK_ID = 5;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;

            case R.id.pet:
                MyConstant.COlORING_BOOK_ID = 7;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            case R.id.unicorn:
                MyConstant.COlORING_BOOK_ID = 8;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            case R.id.frame:
                MyConstant.COlORING_BOOK_ID = 9;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            // Opens the purchase screen. Once a purchase is stored, onResume and updateView hide
            // this button.
            case R.id.btnUnlock:
                soundPlayer.playClickSound();

                startActivity(new Intent(this, PurchaseDialogActivity.class));
                break;

            // Both buttons act only on a long press; a short press shows the hint.
            case R.id.btnRateUs:
            case R.id.btnMoreApps:
                playClickSound();
                Toast.makeText(MainActivity.this, R.string.longpress, Toast.LENGTH_LONG).show();
                break;

            case R.id.mandala:
                MyConstant.COlORING_BOOK_ID = 10;
                playClickSound();
                intent = new Intent(this, GridActivityColoringBook.class);
                startActivity(intent);
                break;
            case R.id.image_editor:
                playClickSound();
                launchImageEditor();
                break;


        }

    }




    /**
     * Back never finishes the activity directly; it stops the sound and opens the quit dialog
     * screen.
     */
    @Override
    public void onBackPressed() {


        soundPlayer.StopMp();
        showQuitAppDialog();

    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a quit screen already in the task and closes the activities
     * above it, instead of stacking another copy.
     */
    private void showQuitAppDialog() {

        intent = new Intent(this, CustomDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }



    /**
     * Shows the rate prompt at full width and two thirds of the screen height, for example 1920 -
     * 640 = 1280 pixels on a 1920-pixel screen. Yes sets both rate values to 1 and calls
     * RedirectManager.rateUs. Never sets only the never-ask value. Later just closes, so onCreate
     * can show the prompt again on a later qualifying launch. isRateDialogeShow is set first so
     * checkMoreAppshow sees it.
     */
    private void showRateAppDialog() {
        isRateDialogeShow=true;
        soundPlayer.playSound(R.raw.please);
        int sdkVersion;
        Typeface myTypeface_for_Text = Typeface.createFromAsset(this.getAssets(), "ARLRDBD.TTF");
        Button yesButton, laterButton, neverButton;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenheight = displayMetrics.heightPixels;
        int screenwidth = displayMetrics.widthPixels;
        int heightsub = screenheight / 3;
        int height = screenheight - heightsub;
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        parms.width = screenwidth;
        parms.height = height;
        parms.gravity = Gravity.CENTER;


        sdkVersion = Build.VERSION.SDK_INT;

        // Any failure while building or showing the dialog is only logged, and the launch
        // continues without the prompt.
        try {
            final Dialog rateDialog = new Dialog(MainActivity.this, R.style.AlertDialogCustom);

            // not focusable while showing, so the system bars stay hidden
            rateDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            rateDialog.setContentView(R.layout.dialog_rate);
            RemoveBackButton.hideNavigationDialog(rateDialog);

            LinearLayout lay = rateDialog.findViewById(R.id.bg_dialog);
            lay.setLayoutParams(parms);

            TextView txtTitle = rateDialog.findViewById(R.id.title);
            TextView txtMsg = rateDialog.findViewById(R.id.msg);
            yesButton = rateDialog.findViewById(R.id.yes);
            laterButton = rateDialog.findViewById(R.id.later);
            neverButton = rateDialog.findViewById(R.id.never);

            txtTitle.setTypeface(myTypeface_for_Text);
            txtMsg.setTypeface(myTypeface_for_Text);
            yesButton.setTypeface(myTypeface_for_Text);
            laterButton.setTypeface(myTypeface_for_Text);
            neverButton.setTypeface(myTypeface_for_Text);


            yesButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoomin_zoomout_coloringbook));

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClickSound();

                    // A never-ask value of 1 stops onCreate from showing this dialog again. The
                    // showRateDialog value makes onResume swap the rate button image.
                    MainActivity.sharedPreference_never.save(MainActivity.this, 1);
                    MainActivity.sharedPreference_never.saveshowRateDialog(MainActivity.this, 1);
                    rateDialog.dismiss();
                    RedirectManager.rateUs(MainActivity.this);


                }
            });

            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClickSound();
                    rateDialog.dismiss();
                }
            });
            neverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClickSound();
                    MainActivity.sharedPreference_never.save(MainActivity.this, 1);

                    rateDialog.dismiss();
                }
            });


            rateDialog.show();


            // Android 11 and later hide the bars through the insets controller. Older versions use
            // the system UI flags, with sticky immersive mode so that swiped-in bars hide again.
            if (sdkVersion >= Build.VERSION_CODES.R) {

                rateDialog.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController controller = rateDialog.getWindow().getInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {

                rateDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |

                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                        | View.SYSTEM_UI_FLAG_FULLSCREEN |

                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                        // Hide the nav bar and status bar

                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // Focus is returned only after the bars are hidden, so the dialog can receive key
            // events such as back again.
            rateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Asks only for the notification permission. Of the three callbacks, only onPermissionDialog
     * starts the system prompt, using code 1000; the other two just log.
     */
    private void requestPermissionWrite() {
        permissions.clear();
        permissions.add(Permissions.NOTIFICATION);


        permissionRequests = new PermissionRequests(MainActivity.this);
        permissionRequests.requestPermissionWrite(permissions, new OnPermissionListener() {
            @Override
            public void onLowerVersionPermission(String[] permissions) {
                Log.v("Princess_Coloring", "Permission is granted");
            }

            @Override
            public void onPermissionDialog(String[] permissions) {
                ActivityCompat.requestPermissions(MainActivity.this, permissions, CODE_REQUEST_PERMISSION);
            }

            @Override
            public void onUpperVersionPermission(String[] permissions) {
                Log.v("Princess_Coloring", "Permission is granted");
            }
        });

    }


    /**
     * Returns false for a null context, a null name, a missing package manager or a package that
     * getPackageInfo cannot find, and true otherwise.
     */
    public static boolean isPackageExisted(Context context, String packageName) {
        if (context == null || packageName == null) return false;
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }





    /**
     * Handles the three long-press actions and returns true, which consumes the press so the click
     * listener does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {

        soundPlayer.playClickSound();
        switch (v.getId()) {


            // While either rate value is still 0, a long press sets both to 1 and goes to rating;
            // once both are set it opens the video link instead. The dialog's never button sets
            // only one value, so the first long press after it still goes to rating.
            case R.id.btnRateUs:
                if (sharedPreference_never.getshowRateDialog(MainActivity.this) == 0 || sharedPreference_never.getValue(MainActivity.this) == 0) {
                    sharedPreference_never.saveshowRateDialog(MainActivity.this, 1);
                    sharedPreference_never.save(MainActivity.this, 1);
                    RedirectManager.rateUs(MainActivity.this);
                } else {

                    RedirectManager.openYoutube(MainActivity.this);
                }
                break;

            case R.id.btnMoreApps:
                RedirectManager.moreApps(MainActivity.this);


                break;

            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }


        return true;
    }

    /**
     * Pauses the music and stops listening for push broadcasts while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        MainActivity.this.mediaPlayerSoundAndMusic.pauseMainMusic();
        // onResume registers the receiver again.
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);




    }

    /**
     * Each return to the screen refreshes the purchase state and button images, registers the push
     * receiver again and resumes the music.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RemoveBackButton.hideBackButtonBar(this);

        // Any buy choice above 0 hides the unlock button here. updateView, called at the end, then
        // sets the final visibility and keeps the button hidden only for exactly 1.
        if(SharedPreference.getBuyChoise(this) > 0)
        {
            MainActivity.isBuy = true;
            btnUnlock.setVisibility(View.GONE);
        }

        // Once the showRateDialog value is above 0, the rate button gets a different image.
        if(sharedPreference_never.getshowRateDialog(MainActivity.this)>0){

            btnRateUs.setImageResource(R.drawable.mainmenusub6);
        }


        // register Broadcast Receiver for push notification
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

        // The same receiver gets a second filter. LocalBroadcastManager removes all of a
        // receiver's filters in one unregisterReceiver call, so the single call in onPause covers
        // both.
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));

        // Clears the app's shown notifications each time the screen resumes.
        NotificationUtils.clearNotifications(getApplicationContext());

        MainActivity.this.mediaPlayerSoundAndMusic.startMainMusic();

        updateView();
    }

    /**
     * Music starts here as well as in onResume, so it plays after both a restart and a resume.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainActivity.this.mediaPlayerSoundAndMusic.startMainMusic();
    }

    /**
     * Stops the sound effects and pauses the music before calling the superclass.
     */
    @Override
    public void onStop() {
        soundPlayer.StopMp();
        MainActivity.this.mediaPlayerSoundAndMusic.pauseMainMusic();


        super.onStop();

    }


    /**
     * Focus comes back after dialogs or other windows close, so the system bars are hidden again
     * each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            RemoveBackButton.hideBackButtonBar(this);
        }
    }

    /**
     * Stores the code under CODE in the SCORE preferences, and apply writes it in the background.
     * getPromoteCode reads it back and returns 0 when nothing is stored.
     */
    public void setPromoteCode(int code){
        scorePreferences = getSharedPreferences("SCORE",MODE_PRIVATE);
        SharedPreferences.Editor scoreEditor = scorePreferences.edit();
        scoreEditor.putInt("CODE", code);
        scoreEditor.apply();
    }
    public int getPromoteCode(){
        scorePreferences = getSharedPreferences("SCORE",MODE_PRIVATE);
        return scorePreferences.getInt("CODE",0);
    }

    /**
     * Starts the zoom animation with its duration forced to one second.
     */
    private void startButtonAnimation(ImageView view)
    {
        Animation in_anim = AnimationUtils.loadAnimation(this, R.anim.zoomin_zoomout_coloringbook);
        in_anim.setDuration(1000);
        view.startAnimation(in_anim);
    }

    /**
     * Hides any soft keyboard, using the decor view's window token.
     */
    private void softKeyboardVisibility(){
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called only on launches after the first run, and compares the saved date, stored as
     * dd/MM/yyyy, with today by date alone. When a day has passed it adds one to the unlocked
     * count, marks the reward unclaimed, saves today and starts the reward dialog for the matching
     * file. For example, a count of 4 becomes 5 and the file is 5.png. With no saved date it saves
     * today and starts the dialog for the current count.
     */
    private void dailyReward() {

        /*
        dateOne is latest date from SharedPreferences
        second is current date
        */

        Date dateOne;
        Date dateTwo;
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        dateOne = new Date();
        dateTwo = new Date();

        if(sharedPreference.getDate(this)!=null) {

            try {
                // If parsing fails, dateOne keeps the current time, so the date-only compare
                // returns 0 and the same-day branch runs.
                dateOne = format.parse(sharedPreference.getDate(this));
                // Formatting and then parsing today drops its time of day.
                dateTwo = format.parse(format.format(dateTwo));
            } catch (ParseException e) {
                e.printStackTrace();

            }

            final DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
            // A negative result means the saved date is earlier than today. A saved date later
            // than today also goes to the same-day branch.
            final int result = dateTimeComparator.compare(dateOne, dateTwo);
            Log.d("TESTING_DATE",dateOne + " : " + dateTwo);

            if (result < 0) {
                // a new day: unlock the next reward
                sharedPreference.saveRewadUnlocked(this, sharedPreference.getRewadUnlocked(this) + 1);
                sharedPreference.saveRewardClaimed(this, false);
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(dateTwo);
                sharedPreference.saveDate(this,formattedDate);

               // Both branches start the reward dialog with the same file name; the existence
               // check changes only what is logged.
               if(checkifImageExists(sharedPreference.getRewadUnlocked(this)+".png")==null)
               {
                    downloadRewardImage(sharedPreference.getRewadUnlocked(this)+".png");
                   Log.d("Princess_Coloring", "dailyReward1: "+checkifImageExists(sharedPreference.getRewadUnlocked(this)+".png"));
                }
                else {
                    downloadRewardImage(sharedPreference.getRewadUnlocked(this)+".png");
                }

            }
            else {
                // same day: no new reward yet
                dailyRewardOpen = false;


            }
        }
        else {
            // no date saved yet: remember today's date

            dailyRewardOpen = false;




            Date today = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = df.format(today);



            sharedPreference.saveDate(this,formattedDate);


            if(checkifImageExists(sharedPreference.getRewadUnlocked(this)+".png")==null)
            {
                downloadRewardImage(sharedPreference.getRewadUnlocked(this)+".png");
                Log.d("Princess_Coloring", "dailyReward1: "+checkifImageExists(sharedPreference.getRewadUnlocked(this)+".png"));
            }
            else {
                downloadRewardImage(sharedPreference.getRewadUnlocked(this)+".png");

            }



        }

        // Copies the final unlocked count into MyConstant.unlocked.
        MyConstant.unlocked = sharedPreference.getRewadUnlocked(this);
    }


    /**
     * Downloads nothing itself. It sets dailyRewardOpen, which holds back the rate dialog later in
     * onCreate, and starts the reward dialog screen with the name in the FILE_NAME extra.
     */
    private void downloadRewardImage(String name) {
        dailyRewardOpen = true;
        Intent intent= new Intent(this, DailyRewardDIalogActivity.class);
        intent.putExtra("FILE_NAME", name);
        startActivity(intent);

    }


    /**
     * The call order matters. intializeIds sets up the views that updateView, called from the
     * billing callbacks, touches. intialize creates sharedPreference before the first-run check
     * reads it. setupMediaPlayer must run here because onStart and onResume use the music player
     * right after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file_url="https://publisher.example/wp-content/uploads/PrincessColoring/";

        mainActivity = this;
        setContentView(R.layout.activity_main);

        intializeIds();
        intialize();
        setupMediaPlayer();
        softKeyboardVisibility();
        setupBillingPurchase();

        // On a first run, the choice between the play-pass path and the first-run dialog waits two
        // seconds, and the daily reward is skipped on that launch.
        if (sharedPreference.getSettingFirstTime(this)) {
            Handler handlerResume = new Handler(Looper.myLooper());
            handlerResume.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (SharedPreference.getPlayPass(getApplicationContext())) {
                        // Play-pass users get no dialog. Their separate first-time flag is cleared
                        // and, on Android 13 and later, the notification permission is requested
                        // directly.
                        if (sharedPreference.getFirstTimePlayPass(getApplicationContext())) {
                            sharedPreference.saveFirstTimePlayPass(getApplicationContext(),false);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requestPermissionWrite();
                        }
                    } else {
                        ShowDialog_first_time(false);
                    }
                }

            }, 2000);

        } else {
            dailyReward();
        }




        // Runs at most once per process, because the static updateChecked flag is set on the first
        // check made with a network.
        checkforUpdate();


        ((AnimationDrawable) iv_anim_game.getDrawable()).start();
        ((AnimationDrawable) iv_anim_col.getDrawable()).start();


        // Restores the last chosen tab from the static CATAGORY. Any other value leaves the
        // layout's own visibility and background.
        switch (MyConstant.CATAGORY) {
            case 1:
                scrollColoring.setVisibility(View.VISIBLE);
                scrollGame.setVisibility(View.GONE);
                autoScroll(scrollColoring);
                background.setBackgroundResource(R.drawable.main_bg);
                selectedColoring.setImageResource(R.drawable.select_frame);
                selectedGame.setImageResource(0);
                break;
            case 2:
                scrollColoring.setVisibility(View.GONE);
                scrollGame.setVisibility(View.VISIBLE);
                autoScroll(scrollGame);
                background.setBackgroundResource(R.drawable.main_bg2);
                selectedColoring.setImageResource(0);
                selectedGame.setImageResource(R.drawable.select_frame);
                break;
        }



        // The hint shows only while hint_main is true, and opening the game tab sets it to false.
        if(MyConstant.hint_main){

            hintView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) hintView.getDrawable()).start();
        }
        else {
            hintView.setVisibility(View.GONE);
        }




        // Preloads an interstitial; the listener callbacks do nothing.
        Interstitial.createAd(this, new Interstitial.AdListener() {
            @Override
            public void OnLoad() {

            }

            @Override
            public void OnClose() {


            }

            @Override
            public void OnFailed() {

            }
        },MyConstant.ISGG);


        FirebaseConfig firebaseConfig = new FirebaseConfig(this);
        readYoutubeLink();
        consentMessageSetUp();

        // launchCount is the count as stored before this launch. The stored value is bumped first,
        // so the check below sees the old number.
        int launchCount = sharedPreference.getValue(this);
        sharedPreference.save(this,launchCount+1);
        // The rate dialog needs four things: the never flag still at 0, a nonzero stored count
        // divisible by 3, and no reward dialog started by dailyReward above, which must therefore
        // run earlier in onCreate. If the count starts at 0, it fires when launchCount is 3, 6 and
        // 9, which are the 4th, 7th and 10th launches.
        if (sharedPreference_never.getValue(this) == 0 && launchCount % 3 == 0 && launchCount != 0 && !dailyRewardOpen) {
            showRateAppDialog();
        }

        // Runs last so it sees isRateDialogeShow and dailyRewardOpen as set earlier in this
        // onCreate.
        checkMoreAppshow();
    }

    /**
     * Reads the text file on a new thread, joins its lines with no separator and stores the result
     * in MyConstant.youtubeLink. Any failure, including having no network, is only logged, and the
     * field keeps its earlier value. The field stays unchanged until the read finishes.
     */
    private void readYoutubeLink() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url = new URL(SERVER_URL + SERVER_FILE);
                    Log.d("Princess_Coloring", "url: "+SERVER_URL + SERVER_FILE);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    // try-with-resources closes the stream even when reading fails.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                        while ((line = reader.readLine()) != null) stringBuilder.append(line);
                    }

                    MyConstant.youtubeLink = stringBuilder.toString();
                    Log.d("Princess_Coloring", "run: "+stringBuilder);
                } catch (Exception e) {
                    Log.d("AD_JSON", "json error: " + e);
                }
            }
        }).start();

    }


    /**
     * Only the update flow's result is checked. Any code other than RESULT_OK, such as the user
     * declining, shows a short toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_UPDATE){
            if (resultCode != RESULT_OK) {
                Log.d("TAG", "Update flow failed! Result code: " + resultCode);
                Toast.makeText(this, "Cancelled!!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Skips the check when there is no network or when it has already run in this process. An
     * available update that allows the flexible type starts that flow and registers a progress
     * listener. An update already downloaded earlier is installed at once with completeUpdate.
     */
    private void checkforUpdate()
    {
        if(!NetworkStats.isNetworkAvailable(this) || MyConstant.updateChecked)
        {
            return;
        }
        // Set before the asynchronous request, so a second onCreate in the same process skips the
        // check even while the first is still pending.
        MyConstant.updateChecked = true;
        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            // Immediate updates are never started here. When the flexible type is not allowed, the
            // update is only logged as not available.
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
            {
                Log.d("Princess_Coloring", "checkforUpdate: Update Available");
                if(appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                {
                    Log.d("Princess_Coloring", "checkforUpdate:Flexible Update Allowed");

                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo, AppUpdateType.FLEXIBLE, this, REQUEST_UPDATE);

                        setUpUpdateProgressListner();
                    }
                    catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Log.d("Princess_Coloring", "checkforUpdate: Update Not Available");
                }
            }
            else if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
            {
                if(appUpdateManager != null)
                {
                    appUpdateManager.completeUpdate();
                }
            }
            else {
                Log.d("Princess_Coloring", "checkforUpdate: Update Not Available");
            }
        });
    }

    /**
     * Installs the download as soon as it is reported DOWNLOADED and removes itself when the state
     * reaches INSTALLED. It is kept in updateListener so onDestroy can remove it if the screen
     * goes away first.
     */
    private void setUpUpdateProgressListner() {
        updateListener = state -> {
            if(state.installStatus() == InstallStatus.DOWNLOADED)
            {
                if(appUpdateManager != null)
                {
                    appUpdateManager.completeUpdate();
                }
            }
            else if(state.installStatus() == InstallStatus.INSTALLED)
            {
                if(appUpdateManager != null)
                {
                    appUpdateManager.unregisterListener(updateListener);
                }
            }
        };
        appUpdateManager.registerListener(updateListener);
    }



    /**
     * Requests updated consent information and, when it arrives, shows the consent form if one is
     * required. After the form closes, canShowAd is set from canRequestAds and Mobile Ads is
     * initialized when ads are allowed. The check after the request uses consent stored from an
     * earlier session, so ads can start on this launch before the update returns.
     */
    private void consentMessageSetUp() {

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false) //Indicate whether you may have user consent requirements based on age
                .setConsentDebugSettings(debugSettings)
                .setAdMobAppId(MyConstant.ADMOB_APP_ID)
                .build();

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);


        // The update runs asynchronously, and both callbacks run after this method has returned.
        consentInformation.requestConsentInfoUpdate (
                MainActivity.this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        MainActivity.this,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError loadAndShowError) {

                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w("Princess_Coloring", String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent can also be refused here, which sets canShowAd back to
                                // false.
                                if (consentInformation.canRequestAds()) {
                                    MyConstant.canShowAd = true;
                                    Log.d("Princess_Coloring", "canRequestAds");
                                    MobileAds.initialize(getApplicationContext());
                                }
                                else
                                {
                                    MyConstant.canShowAd = false;
                                    Log.d("Princess_Coloring", "can not RequestAds");
                                }
                            }
                        }
                ),


                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("Princess_Coloring", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // canRequestAds reflects consent already stored on the device. When nothing is stored yet,
        // only the callback above can allow ads.
        if (consentInformation.canRequestAds()) {
            MyConstant.canShowAd = true;
            Log.d("Princess_Coloring", "canRequestAds");
            MobileAds.initialize(getApplicationContext());
        }

    }






    /**
     * Stops the sounds, frees the music and click players, removes an update listener that is
     * still registered and closes the billing connection.
     */
    @Override
    protected void onDestroy() {
        soundPlayer.StopMp();
        this.mediaPlayerSoundAndMusic.destroyMusic();
        if (mp != null) {
            mp.release();
        }
        // An update flow left before the install keeps its listener only as long as this screen.
        if (appUpdateManager != null && updateListener != null) {
            appUpdateManager.unregisterListener(updateListener);
        }
        IapBillingManager.destroyConnector();
        super.onDestroy();
    }

    /**
     * Creates the click player and the music player with the welcome track. onStart and onResume
     * start that music, and onPause and onStop pause it.
     */
    private void setupMediaPlayer() {
        mp = MediaPlayer.create(getBaseContext(), R.raw.click);
        this.mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        this.mediaPlayerSoundAndMusic.instializeMusic(this, R.raw.welcome);
    }


    /**
     * Hides the unlock button only when the buy choice is exactly 1.
     */
    private void purchaseButtonVisibility() {
        if (SharedPreference.getBuyChoise(this) == 1) {
            btnUnlock.setVisibility(View.GONE);
        } else {
            btnUnlock.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets the buttons from the purchase state. Buy choice 1 with play pass hides both, buy choice
     * 1 alone hides only unlock, and any other buy choice shows both. It is called from onResume
     * and from both billing callbacks.
     */
    private void updateView() {
        if(SharedPreference.getBuyChoise(this) == 1 && SharedPreference.getPlayPass(this))
        {
            btnMoreApps.setVisibility(View.GONE);
            btnUnlock.setVisibility(View.GONE);
        }
        else if(SharedPreference.getBuyChoise(this) == 1) {
            btnMoreApps.setVisibility(View.VISIBLE);
            btnUnlock.setVisibility(View.GONE);
        }
        else
        {
            btnMoreApps.setVisibility(View.VISIBLE);
            btnUnlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connects to billing with a listener that refreshes the buttons when purchases are reported.
     * updateView touches views, so each callback posts it to the UI thread whatever thread the
     * callback arrives on. Product details are ignored.
     */
    private void setupBillingPurchase() {
        IapBillingManager.getInstance().connectWithBillingConnector(
        this,
        new BillingListener() {
            @Override
            public void onGettingProductDetails(@NonNull List<ProductInfo> products) {

            }

            @Override
            public void onPurchasedProducts(
                @NonNull ProductType productType,
                @NonNull List<PurchaseInfo> purchases) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });

            }



            @Override
            public void onProductsPurchased(@NonNull List<PurchaseInfo> purchases) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
            }
        }
        );

    }

    /**
     * Opens the new-app screen only when there is no play pass, a network is available,
     * MyConstant.showNewApp is true, getDialogNoShow returns false and AdManager.promoteMain is
     * set. The dialog-flag test passes unless both the rate dialog and the reward dialog were
     * opened on this launch.
     */
    private void checkMoreAppshow() {


        if((SharedPreference.getPlayPass(this) || !NetworkStats.isNetworkAvailable(this)))
        {
            return;
        }

        System.err.println("checkMoreAppshow1");
        if(!(isRateDialogeShow) || !(dailyRewardOpen)) {
            System.err.println("checkMoreAppshow2");
            if(MyConstant.showNewApp)
            {
                System.err.println("checkMoreAppshow3");
                if(!sharedPreference_isShowNewApp.getDialogNoShow())
                {
                    System.err.println("checkMoreAppshow4");
                    if(AdManager.promoteMain != null)
                    {
                        System.err.println("checkMoreAppshow5");
                        intent=new Intent(this,NewApp.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }







    /**
     * Results for code 1000 arrive here and are only passed on, so nothing in this class reacts to
     * a denied permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * This only creates the receiver; onResume registers it and onPause unregisters it. On
     * registrationComplete it subscribes to the global topic.
     */
    private void seReciverForPushNotification() {

        // check push notification receiver

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // Receives both actions registered in onResume; any other action is ignored.
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registered: subscribe to the `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");


                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                }
            }
        };

    }

}
