/*
 * Runs one round of a spot-the-difference game: two pictures, the first ten stored difference
 * rectangles, three lives, and rewarded ads that buy a hint or refill lives. A touch on either
 * picture is scaled into the coordinate space of the point data and tested against the rectangles
 * in order. A hit circles the spot on both pictures and raises the shared score; a miss draws a
 * cross and costs a life, and reaching zero lives opens the gem dialog. Point data comes first
 * from the launching intent, then for later levels from a bundled XML asset or from downloaded PNG
 * pairs and Points.json in private storage. Progress lives in static fields here and in
 * MyPlayConstant, which ResetAllPOintView clears at each level start, while gemRewardMode tells
 * the rewarded-ad callbacks whether a watched video restores lives or shows a hint.
 */
package com.mimelix.coloring.princess.find_difference;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.model.ImageModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Registered as the touch listener of both picture containers in init and as the listener of the
 * rewarded video ad in LoadAdVideo, so every tap on a picture and every ad event arrives in this
 * class.
 */
public class PlayDifferenceActivity extends AppCompatActivity implements View.OnTouchListener, RewardedVideoAdListener {
    public static final String TAG = "PlayDifferenceActivity";
    SharedPreference sharedPreference;
    boolean musicMuted;
    TextView hintCountText;
    Typeface gameTypeface;
    LinearLayout imageOneContainer;
    LinearLayout imageOneDiffContainer;
    LinearLayout imageContainer;
    ImageView hintView;
    ImageView hintDiffView;
    ImageView wrongPointView;
    ImageView wrongPointDiffView;
    ImageView imageOneView;
    ImageView imageOneDiffView;
    /**
     * Pixel padding chosen by CircleImageMulti from the screen size and passed to NewCircleSize
     * and FixHintImageSize; it starts at 1 and keeps its previous value when none of the size
     * rules match.
     */
    private int C_IMG_MUL = 1;
    /*correct points of image one*/
    static ImageView correctPoint1;
    static ImageView correctPoint2;
    static ImageView correctPoint3;
    static ImageView correctPoint4;
    static ImageView correctPoint5;
    static ImageView correctPoint6;
    static ImageView correctPoint7;
    static ImageView correctPoint8;
    static ImageView correctPoint9;
    static ImageView correctPoint10;
    /*correct point imageview of Image*/
    static ImageView correctPointDiff1;
    static ImageView correctPointDiff2;
    static ImageView correctPointDiff3;
    static ImageView correctPointDiff4;
    static ImageView correctPointDiff5;
    static ImageView correctPointDiff6;
    static ImageView correctPointDiff7;
    static ImageView correctPointDiff8;
    static ImageView correctPointDiff9;
    static ImageView correctPointDiff10;
    /**
     * Shows the progress frame for the current score; ResetAllPOintView sets frame 0 and
     * SetProgressImg loads later frames.
     */
    static ImageView progressScoreView;
    /**
     * Eleven frames so that the number of differences found, from 0 to 10, can index the array
     * directly.
     */
    static int[] progressImageResIds = {R.drawable.pr_0, R.drawable.pr_1, R.drawable.pr_2, R.drawable.pr_3, R.drawable.pr_4, R.drawable.pr_5, R.drawable.pr_6, R.drawable.pr_7, R.drawable.pr_8, R.drawable.pr_9, R.drawable.pr_10};
    static ImageView backButton;
    static ImageView hintButton;
    ImageView lifeCountView;
    /**
     * Static, so the count is shared across instances; it is reset to 3 at each level start and
     * after a rewarded video watched from the gem dialog.
     */
    static int tapLives = 3;
    /**
     * True when the rewarded video was opened from the gem dialog, where a reward refills lives
     * and closing without one ends the screen; false when it was opened from the hint button,
     * where a reward shows a hint.
     */
    static boolean gemRewardMode = false;
    static Dialog gemDialog;
    RewardedVideoAd rewardedAd;
    private double dis_width;
    private double dis_height;
    private String s_img_path;
    private String s_img_d_path;
    /**
     * Level index taken from the intent and raised by loadNextLevel; values below
     * imageResIds.length select bundled drawables and point data, higher values use downloaded
     * files.
     */
    public static int s_img_id;
    /**
     * Gate for taps and the hint button: ResetAllPOintView opens it at each level start and
     * GoforResult closes it once all differences are found.
     */
    private boolean isClick;
    /**
     * Entry i describes difference i, matched by MyPlayConstant.correct(i+1) and the
     * correctPoint(i+1) views; checkPoints, setHint and NewCircleSize all index it this way.
     */
    private ArrayList<DifferencePoints> diffpointDataArrayList;
    /*correct point indices*/
    private static final int c_point1 = 1;
    private static final int c_point2 = 2;
    private static final int c_point3 = 3;
    private static final int c_point4 = 4;
    private static final int c_point5 = 5;
    private static final int c_point6 = 6;
    private static final int c_point7 = 7;
    private static final int c_point8 = 8;
    private static final int c_point9 = 9;
    private static final int c_point10 = 10;
    /*this is admob ad*/
    private InterstitialAd mInterstitialAd;
    private final String fileName = "Points.json";
    public final String dir = "DifferenceGame";
    /**
     * File name prefixes joined with a running number and ".png" in getAllDownloadedImage, giving
     * names such as s_1.png for the first picture and s_d1.png for its altered pair.
     */
    private final String picture = "s_";
    private final String d_picture = "s_d";
    /**
     * Set by onRewarded and cleared by each LoadAdVideo, so it only reflects the ad that was last
     * loaded.
     */
    boolean rewardGranted = false;
    MyMediaPlayer sfxPlayer;
    MediaPlayer mainMusicPlayer;
    /**
     * Parallel to diffImageResIds: entry i is the plain picture for level i and the other array
     * holds its altered pair; the length of 10 is the boundary between bundled and downloaded
     * levels.
     */
    final int[] imageResIds = {R.drawable.s_1,
            R.drawable.s_2,
            R.drawable.s_3,
            R.drawable.s_4,
            R.drawable.s_5,
            R.drawable.s_6,
            R.drawable.s_7,
            R.drawable.s_8,
            R.drawable.s_9,
            R.drawable.s_10
    };

    final int[] diffImageResIds = {R.drawable.s_d1,
            R.drawable.s_d2,
            R.drawable.s_d3,
            R.drawable.s_d4,
            R.drawable.s_d5,
            R.drawable.s_d6,
            R.drawable.s_d7,
            R.drawable.s_d8,
            R.drawable.s_d9,
            R.drawable.s_d10
    };

    @Override
    public void onBackPressed() {
        // The screen is finished before the interstitial is requested, so the ad appears over
        // whatever screen is underneath.
        finish();
        MyAdmob.showInterstitial(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_difference);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyAdmob.createAd(this);
        // The music player is not created until instializeMusic further down, so this call does
        // nothing here; the call in onResume is the one that starts the music.
        startMainMusic();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dis_width = displayMetrics.widthPixels;
        dis_height = displayMetrics.heightPixels;

        MyPlayConstant.screen_W = displayMetrics.widthPixels;
        MyPlayConstant.screen_H = displayMetrics.heightPixels;

        // Must be built before setImage runs below, since setImage requests an ad into it.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(MyPlayConstant.interistial_id);

        // A buy choice of 0 gets the banner ad; init uses the same check to hide the hint counter.
        if (SharedPreference.getBuyChoise(this) == 0) {
            MobileAds.initialize(this, MyConstant.ADMOB_APP_ID);
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest1);
        }

        LoadAdVideo();
        if (sharedPreference == null)
            sharedPreference = new SharedPreference("pref_name", "pref_key");
        // init looks up every view and builds the gem dialog, so it has to run before anything
        // below that touches views.
        init();
        MyConstant.SOUND_SETTING = sharedPreference.getSettingSound(this);
        MyConstant.MUSIC_SETTING = sharedPreference.getSettingMusic(this);

        SoundManager.getInstance();
        SoundManager.initSounds(this);
        SoundManager.loadSounds();
        instializeMusic();

        int appOpenCount = sharedPreference.getValue(this);
        // Raises the stored open counter by one on every creation of this screen.
        sharedPreference.save(this, appOpenCount + 1);

        sfxPlayer = new MyMediaPlayer(this);

        Intent intent = getIntent();
        s_img_id = intent.getIntExtra("image_id", 0);
        Log.d(TAG, "img id " + s_img_id);
        MyConstant.differenceLevel = s_img_id;
        s_img_path = intent.getStringExtra("image_1");
        s_img_d_path = intent.getStringExtra("image_2");
        // The points must be in place before fixSizes, which sizes each circle from its entry, and
        // before any tap reaches checkPoints.
        diffpointDataArrayList = (ArrayList<DifferencePoints>) intent.getSerializableExtra("points");

        // setImage and fixSizes run again in onResume; ResetAllPOintView only runs here and at
        // each level change, so resuming does not lose progress.
        setImage();
        fixSizes();
        ResetAllPOintView();
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored once the level is complete; the hint itself is shown from
                // onRewardedVideoAdClosed only when the video granted a reward.
                if (isClick) {
                    sfxPlayer.playClickSound();
                    // Marks this video as a hint purchase, so its reward is not treated as a life
                    // refill.
                    gemRewardMode = false;
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                    } else
                        CustomToast(getString(R.string.no_hint));
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the pop animation and sound and then leaves through onBackPressed, so the
                // back button and the system back key share the interstitial.
                animateClicked(view);
                playsound(1);
                onBackPressed();
            }
        });
        Log.i(TAG, "onCreate: size :" + getAllDownloadedImage().size());
    }

    @Override
    protected void onDestroy() {
        // Releases the ad and the music player; the player field is nulled so later start or pause
        // calls skip it.
        if (rewardedAd != null)
            rewardedAd.destroy(this);
        if (mainMusicPlayer != null) {
            mainMusicPlayer.release();
            mainMusicPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Forwards the lifecycle to the rewarded ad before the base class, then pauses the music.
        if (rewardedAd != null)
            rewardedAd.pause(this);
        super.onPause();
        pauseMainMusic();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "PlayDifferenceActivity resume :");
        // Restarts music, reloads both pictures, resizes the circles, restores immersive mode and
        // redraws the heart image each time the screen comes back.
        startMainMusic();
        if (rewardedAd != null)
            rewardedAd.resume(this);
        super.onResume();
        setImage();
        fixSizes();
        hideNavigation();
        updateTapLife();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "PlayDifferenceActivity start :");
        super.onStart();
    }



    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Gem mode without a reward ends the screen; hint mode with a reward shows the next hint.
        // In every case a new video is loaded, which also clears rewardGranted for the next round.
        if (gemRewardMode) {
            if (!rewardGranted) {
                finish();
            }
        } else {
            if (rewardGranted) {
                ShowHint();
            }
        }
        LoadAdVideo();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only a video from the gem dialog with a positive amount refills lives here; a hint video
        // waits for the close event to show the hint.
        rewardGranted = true;
        if (gemRewardMode && rewardItem.getAmount() > 0) {
            tapLives = 3;
            updateTapLife();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        LoadAdVideo();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d(TAG, "onRewardedVideoAdFailedToLoad: errorCode :" + errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch on a picture clears gem mode, so a reward after that point counts as a hint.
        gemRewardMode = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                if (isClick) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The touch is scaled by the screen width into 0..1080 and by half the screen
                    // height into 0..935, the space the stored rectangles use. On a 1080 by 1920
                    // screen a tap at (540, 480) becomes (540, 467), since 480 / 960 * 935 = 467.5
                    // and the cast truncates.
                    CheckCorrectPoint(x, y, (int) ((x / dis_width) * 1080), (int) ((y / (dis_height / 2)) * 935));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
                // Action types not listed above go to the activity's own touch handling instead of
                // being consumed.
                return super.onTouchEvent(event);
        }
        return true;
    }


    /**
     * Takes the raw view position for drawing a cross and the scaled position for hit testing.
     * Rectangles are tried in order 0 to 9 and the first hit wins, so overlapping rectangles
     * resolve to the lower index.
     */
    public void CheckCorrectPoint(int x, int y, int inX, int inY) {
        if (checkPoints(0, inX, inY)) {
            // A repeat tap on a difference already found does nothing: no score, no sound and no
            // lost life.
            if (!MyPlayConstant.correct1) {
                correct(c_point1);
                MyPlayConstant.correct1 = true;
            }
        } else if (checkPoints(1, inX, inY)) {
            if (!MyPlayConstant.correct2) {
                correct(c_point2);
                MyPlayConstant.correct2 = true;
            }
        } else if (checkPoints(2, inX, inY)) {
            if (!MyPlayConstant.correct3) {
                correct(c_point3);
                MyPlayConstant.correct3 = true;
            }
        } else if (checkPoints(3, inX, inY)) {
            if (!MyPlayConstant.correct4) {
                correct(c_point4);
                MyPlayConstant.correct4 = true;
            }
        } else if (checkPoints(4, inX, inY)) {
            if (!MyPlayConstant.correct5) {
                correct(c_point5);
                MyPlayConstant.correct5 = true;
            }
        } else if (checkPoints(5, inX, inY)) {
            if (!MyPlayConstant.correct6) {
                correct(c_point6);
                MyPlayConstant.correct6 = true;
            }
        } else if (checkPoints(6, inX, inY)) {
            if (!MyPlayConstant.correct7) {
                correct(c_point7);
                MyPlayConstant.correct7 = true;
            }
        } else if (checkPoints(7, inX, inY)) {
            if (!MyPlayConstant.correct8) {
                correct(c_point8);
                MyPlayConstant.correct8 = true;
            }
        } else if (checkPoints(8, inX, inY)) {
            if (!MyPlayConstant.correct9) {
                correct(c_point9);
                MyPlayConstant.correct9 = true;
            }
        } else if (checkPoints(9, inX, inY)) {
            if (!MyPlayConstant.correct10) {
                correct(c_point10);
                MyPlayConstant.correct10 = true;
            }
        } else {
            // Only a tap outside every rectangle costs a life; the cross is drawn at the unscaled
            // view position.
            WrongPointUpdateUI(x, y);
            playsound(5);
        }
    }

    //get game points according to given image id
    private ArrayList<DifferencePoints> getLocalPoints(int id) {
        // Parses the bundled imagepoints.xml with PointHandler and returns the point list of the
        // entry at position id. A parse or read failure is logged and leaves the list empty, after
        // which every tap counts as a miss.
        ArrayList<DifferencePoints> pointDataArrayList = new ArrayList<>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try (InputStream points = this.getAssets().open("imagepoints.xml")) {
            SAXParser saxParser = factory.newSAXParser();
            PointHandler pointHandler = new PointHandler();
            saxParser.parse(points, pointHandler);
            ArrayList<ImageModel> imageModelArrayList = pointHandler.getImgList();
            if (imageModelArrayList != null) {
                // The id is used as a list position, so it has to be below the number of entries
                // the handler collected.
                ImageModel image = imageModelArrayList.get(id);
                pointDataArrayList = image.getPointData();
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return pointDataArrayList;
    }

    public void setCorrectPointWithCircle(ImageView first, ImageView second, int point) {
        // The stored point is converted by PointCalculate using the screen size, and its output is
        // used as the on-screen centre of both circles.
        DifferencePoints differencePoints = diffpointDataArrayList.get(point);
        PointCalculate pointCalculate = new PointCalculate(differencePoints.getX(), differencePoints.getY(), (int) dis_width, (int) dis_height);
        CorrectPointUpadteUI(first, second, pointCalculate.getOutPointX(), pointCalculate.getOutPointY());
    }


    public void CircleImageMulti() {
        // Examples: 1200 wide gives 50; 1080 by 1920 gives 50 through the height rule; 1600 by
        // 1000 gives 100; 720 by 1280 gives 50; 800 by 1280 matches nothing and keeps the current
        // value.
        if ((dis_width > 1100.0 && dis_width < 1500.0) || (dis_height > 1800.0)) {
            C_IMG_MUL = 50;
        } else if (dis_width > 1500.0) {
            C_IMG_MUL = 100;
        } else if (dis_width < 750.0) {
            C_IMG_MUL = 50;
        }
    }

    /**
     * Both circles are centred with the first view's measured size, which is 0 before layout, so
     * an unmeasured view is placed with its top-left corner on the point.
     */
    private void CorrectPointUpadteUI(ImageView toUpadteImageView, ImageView toUpadteImageView2, int x, int y) {
        int width = toUpadteImageView.getWidth();
        int height = toUpadteImageView.getHeight();
        int width2 = width / 2;
        int height2 = height / 2;

        toUpadteImageView.setImageResource(R.drawable.ic_circle);
        toUpadteImageView.setX(x - width2);
        toUpadteImageView.setY(y - height2);
        toUpadteImageView.setVisibility(View.VISIBLE);

        toUpadteImageView2.setImageResource(R.drawable.ic_circle);
        toUpadteImageView2.setX(x - width2);
        toUpadteImageView2.setY(y - height2);
        toUpadteImageView2.setVisibility(View.VISIBLE);
    }

    public void FixHintImageSize() {

        // Screens wider than 750 px get larger hint markers and narrower ones smaller; with a
        // padding of 50 that is 250 by 250 against 150 by 150.
        if (dis_width > 750.0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200 + C_IMG_MUL, 200 + C_IMG_MUL);
            hintView.setLayoutParams(params);
            LinearLayout.LayoutParams paramsD = new LinearLayout.LayoutParams(200 + C_IMG_MUL, 200 + C_IMG_MUL);
            hintDiffView.setLayoutParams(paramsD);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200 - C_IMG_MUL, 200 - C_IMG_MUL);
            hintView.setLayoutParams(params);
            LinearLayout.LayoutParams paramsD = new LinearLayout.LayoutParams(200 - C_IMG_MUL, 200 - C_IMG_MUL);
            hintDiffView.setLayoutParams(paramsD);
        }
        AnimationUtils.loadAnimation(this, R.anim.hint_anim);
    }

    /**
     * Sizes one pair of circle views from the width and height of difference id, adjusted by
     * density bucket and screen width. Any exception, such as an id past the end of the list, is
     * swallowed and leaves the views as they were.
     */
    public void NewCircleSize(int id, int dia, ImageView first, ImageView second) {
        try {
            DifferencePoints differencePoints = diffpointDataArrayList.get(id);
            int mywid = 0;
            int myHigh = 0;
            int change = dia;
            // On xhdpi a screen under 1080 px wide shrinks the circle by 50, so a 100 by 80 point
            // gets a 50 by 30 circle; wider xhdpi screens add 30 instead.
            if (getDensityName().matches("xhdpi")) {
                if (dis_width < 1080) {
                    mywid = differencePoints.getWidth() - 50;
                    myHigh = differencePoints.getHeight() - 50;
                } else {
                    mywid = differencePoints.getWidth() + 30;
                    myHigh = differencePoints.getHeight() + 30;
                }

            } else if (getDensityName().matches("hdpi")) {
                mywid = differencePoints.getWidth() + change;
                myHigh = differencePoints.getHeight() + change;
            } else if (getDensityName().matches("mdpi")) {
                if (dis_width > 700) {
                    mywid = differencePoints.getWidth() + change;
                    myHigh = differencePoints.getHeight() + change;
                } else {
                    mywid = differencePoints.getWidth() - 70;
                    myHigh = differencePoints.getHeight() - 70;
                }

            } else if (getDensityName().matches("xxhdpi")) {
                mywid = differencePoints.getWidth() + change;
                myHigh = differencePoints.getHeight() + change;
            } else {
                mywid = differencePoints.getWidth() + change;
                myHigh = differencePoints.getHeight() + change;
            }

            // Applied after the density rules and overrides them: any screen wider than 1400 px
            // gets the point size plus 50.
            if (dis_width > 1400) {
                mywid = differencePoints.getWidth() + 50;
                myHigh = differencePoints.getHeight() + 50;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mywid, myHigh);
            first.setLayoutParams(params);
            LinearLayout.LayoutParams paramsD = new LinearLayout.LayoutParams(mywid, myHigh);
            second.setLayoutParams(paramsD);
        } catch (Exception e) {
        }
    }

    private int extraDimen(int d) {
        // Scales a length given for a 720 px wide screen to the current width, so 100 becomes 150
        // on a 1080 px screen.
        return (int) ((d * dis_width) / 720);
    }

    public void SetHintPointUI(int x, int y, int inpX, int inpY) {
        int wid, high;
        // The decision uses the stored point position, not the screen one: points with x up to 900
        // and y up to 700 get an unrotated marker with its top-left on the spot, others a marker
        // turned 180 degrees and shifted back by its own size.
        if (x <= 900 && y <= 700) {
            wid = 0;
            high = 0;
            hintView.setRotation(0);
            hintDiffView.setRotation(0);
        } else {
            hintView.setRotation(180);
            hintDiffView.setRotation(180);
            wid = hintView.getWidth();
            high = hintView.getHeight();
        }

        hintView.setBackgroundResource(R.drawable.hint_anim_list);
        AnimationDrawable frameAnimation = (AnimationDrawable) hintView.getBackground();
        frameAnimation.start();
        hintView.setX(inpX - wid);
        hintView.setY(inpY - high);
        playsound(2);
        hintView.setVisibility(View.VISIBLE);
        hintDiffView.setBackgroundResource(R.drawable.hint_anim_list);
        AnimationDrawable frameAnimation2 = (AnimationDrawable) hintDiffView.getBackground();
        frameAnimation2.start();
        hintDiffView.setX(inpX - wid);
        hintDiffView.setY(inpY - high);
        hintDiffView.setVisibility(View.VISIBLE);
        // Both markers are hidden after 4 seconds; correct() hides them at once if the difference
        // is found before then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                hintView.setVisibility(View.INVISIBLE);
                hintDiffView.setVisibility(View.INVISIBLE);
            }
        }, 4000);
    }

    private void WrongPointUpdateUI(int x, int y) {
        // The cross is centred on the touch using its measured size; the same offset is applied to
        // the cross over the second picture.
        int wid = wrongPointView.getWidth();
        int high = wrongPointView.getHeight();
        int width2 = wid / 2;
        int height2 = high / 2;

        wrongPointView.setImageResource(R.drawable.cross);
        wrongPointView.setX(x - width2);
        wrongPointView.setY(y - height2);
        wrongPointView.setVisibility(View.VISIBLE);
        wrongPointDiffView.setImageResource(R.drawable.cross);
        wrongPointDiffView.setX(x - width2);
        wrongPointDiffView.setY(y - height2);
        wrongPointDiffView.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                wrongPointView.setVisibility(View.INVISIBLE);
                wrongPointDiffView.setVisibility(View.INVISIBLE);
            }
        }, 2000);

        // Lives drop by one per miss; when they reach 0 the heart image keeps its last state,
        // because updateTapLife only has images for 1 to 3, and the gem dialog opens.
        tapLives--;
        updateTapLife();
        if (tapLives == 0) {
            UseGemDialog(true);
        }
    }


    private void animateClicked(View v) {
        Animation popIn = AnimationUtils.loadAnimation(this, R.anim.pop_in_low);
        v.startAnimation(popIn);
    }

    private void correct(int mPoint) {
        // A visible hint is removed as soon as any difference is found.
        if (hintView.getVisibility() == View.VISIBLE) {
            hintView.setVisibility(View.GONE);
            hintDiffView.setVisibility(View.GONE);
        }
        // The shared score is raised before the progress frame is picked, so the first find shows
        // frame 1.
        int score = ++MyPlayConstant.score;
        SetProgressImg(score);
        playsound(4);
        switch (mPoint) {
            case c_point1:
                setCorrectPointWithCircle(correctPoint1, correctPointDiff1, 0);

                break;
            case c_point2:
                setCorrectPointWithCircle(correctPoint2, correctPointDiff2, 1);

                break;
            case c_point3:
                setCorrectPointWithCircle(correctPoint3, correctPointDiff3, 2);

                break;
            case c_point4:
                setCorrectPointWithCircle(correctPoint4, correctPointDiff4, 3);

                break;
            case c_point5:
                setCorrectPointWithCircle(correctPoint5, correctPointDiff5, 4);

                break;
            case c_point6:
                setCorrectPointWithCircle(correctPoint6, correctPointDiff6, 5);

                break;
            case c_point7:
                setCorrectPointWithCircle(correctPoint7, correctPointDiff7, 6);

                break;
            case c_point8:
                setCorrectPointWithCircle(correctPoint8, correctPointDiff8, 7);

                break;
            case c_point9:
                setCorrectPointWithCircle(correctPoint9, correctPointDiff9, 8);

                break;
            case c_point10:
                setCorrectPointWithCircle(correctPoint10, correctPointDiff10, 9);

                break;
        }
        // The tenth find ends the level; GoforResult sets the score back to 0 and closes the tap
        // gate.
        if (MyPlayConstant.score >= 10) {
            GoforResult();
        }
    }

    /**
     * Shows the message centred in the custom toast layout for the short duration.
     */
    private void CustomToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView mText = layout.findViewById(R.id.customToastText);
        mText.setText(message);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void loadNextLevel() {
        // Raises the shared level and mirrors it into s_img_id, then picks the points for the new
        // level: the XML asset for bundled levels, otherwise the downloaded pair list.
        int currentId = ++MyConstant.differenceLevel;
        this.s_img_id = currentId;
        if (diffpointDataArrayList != null) {
            diffpointDataArrayList.clear();
        }
        diffpointDataArrayList = new ArrayList<>();
        // Level ids below the bundled picture count use the XML asset; ids from 10 upward use
        // downloaded pictures.
        if (s_img_id < imageResIds.length) {
            diffpointDataArrayList = getLocalPoints(currentId);
        } else {
            if (!getAllDownloadedImage().isEmpty()) {
                // Reached only with a level of 10 or more, so this branch covers the first
                // downloaded level and starts from the first downloaded pair; later levels move to
                // the pair after the one named in MyConstant.IMG_NAME.
                if (MyConstant.differenceLevel <= 10) {
                    MyConstant.IMG_NAME = getAllDownloadedImage().get(0).getId();
                    s_img_path= getAllDownloadedImage().get(0).getPicture();
                    s_img_d_path= getAllDownloadedImage().get(0).getD_picture();
                    diffpointDataArrayList = getPoints(getAllDownloadedImage().get(0).getId());
                } else {
                    DifferenceGamePic nextImage = getNextImage();
                    s_img_path = nextImage.getPicture();
                    s_img_d_path = nextImage.getD_picture();
                    diffpointDataArrayList = getPoints(nextImage.getId());
                    MyConstant.IMG_NAME = nextImage.getId();
                }
            } else {
                // With no downloaded pairs there is no next level, so the screen is closed.
                finish();
            }
        }
        ResetAllPOintView();
        setImage();
        fixSizes();
        // The interstitial requested by setImage just above is shown only if an earlier request
        // has already finished loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Starts a level: hides all twenty circles, shows progress frame 0, sets score to 0, lives to
     * 3 and every found flag to false, then reopens the tap gate. Callers load the new points
     * before or after this, but the images are set afterwards.
     */
    private void ResetAllPOintView() {
        correctPoint1.setVisibility(View.INVISIBLE);
        correctPointDiff1.setVisibility(View.INVISIBLE);
        correctPoint2.setVisibility(View.INVISIBLE);
        correctPointDiff2.setVisibility(View.INVISIBLE);
        correctPoint3.setVisibility(View.INVISIBLE);
        correctPointDiff3.setVisibility(View.INVISIBLE);
        correctPoint4.setVisibility(View.INVISIBLE);
        correctPointDiff4.setVisibility(View.INVISIBLE);
        correctPoint5.setVisibility(View.INVISIBLE);
        correctPointDiff5.setVisibility(View.INVISIBLE);
        correctPoint6.setVisibility(View.INVISIBLE);
        correctPointDiff6.setVisibility(View.INVISIBLE);
        correctPoint7.setVisibility(View.INVISIBLE);
        correctPointDiff7.setVisibility(View.INVISIBLE);
        correctPoint8.setVisibility(View.INVISIBLE);
        correctPointDiff8.setVisibility(View.INVISIBLE);
        correctPoint9.setVisibility(View.INVISIBLE);
        correctPointDiff9.setVisibility(View.INVISIBLE);
        correctPoint10.setVisibility(View.INVISIBLE);
        correctPointDiff10.setVisibility(View.INVISIBLE);
        // Frame 0 is set directly rather than through SetProgressImg.
        progressScoreView.setImageResource(progressImageResIds[0]);
        MyPlayConstant.score = 0;
        tapLives = 3;
        MyPlayConstant.correct1 = false;
        MyPlayConstant.correct2 = false;
        MyPlayConstant.correct3 = false;
        MyPlayConstant.correct4 = false;
        MyPlayConstant.correct5 = false;
        MyPlayConstant.correct6 = false;
        MyPlayConstant.correct7 = false;
        MyPlayConstant.correct8 = false;
        MyPlayConstant.correct9 = false;
        MyPlayConstant.correct10 = false;
        updateTapLife();
        // Opening the gate last means no tap can be scored while the flags are still being
        // cleared.
        isClick = true;
    }

    public void GoforResult() {
        // Runs only for a positive score; clearing it here means a second call before the dialog
        // opens does nothing.
        if (MyPlayConstant.score > 0) {
            isClick = false;
            MyPlayConstant.score = 0;
            Handler handler = new Handler();
            // The result dialog opens 1 second after the last difference is found, unless the
            // screen has been left by then.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Log.d("Handler", "Running Handler");
                    if (!isFinishing() && !isDestroyed()) {
                        Dialog_Complete();
                    }
                }
            }, 1000);
        }
    }

    private void Dialog_Complete() {
        int myWidth;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        myWidth = displaymetrics.widthPixels;
        // The dialog is a square seven eighths of the screen width, so a 1080 px screen gives 945
        // by 945.
        myWidth = myWidth - (myWidth / 8);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        lp.width = myWidth;
        lp.height = myWidth;
        lp.gravity = Gravity.CENTER;

        final int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = 0;
        }

        final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);

        // The window is made non-focusable before it is shown and focusable again after show(), so
        // the immersive flags set on its decor view take effect without the system bars
        // reappearing.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
        dialog.setContentView(R.layout.dialog_complete);
        final ImageView nextButton = dialog.findViewById(R.id.next);
        final ImageView closeButton = dialog.findViewById(R.id.close);
        FrameLayout dialogContainer = dialog.findViewById(R.id.bg_dialog);
        dialogContainer.setLayoutParams(lp);
        Animation animZoomInOut = AnimationUtils.loadAnimation(this, R.anim.zoomin_zoomout_coloringbook);
        nextButton.startAnimation(animZoomInOut);
        // Next shows the interstitial helper, loads the next level into this same screen and then
        // dismisses the dialog.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sfxPlayer.playClickSound();
                MyAdmob.showInterstitial(PlayDifferenceActivity.this);
                loadNextLevel();
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PlayDifferenceActivity.this.finish();
            }
        });
        dialog.show();
        sfxPlayer.playSound(R.raw.game_end);
        // Restores focus so the dialog's buttons take input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    public void UseGemDialog(Boolean isTimeout) {
        try {
            // Shown only if not already up, which keeps repeated misses from stacking dialogs; on
            // showing, music pauses and sound 3 is requested.
            if (!gemDialog.isShowing()) {
                gemDialog.show();
                gemDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                pauseMainMusic();
                playsound(3);
            }
        } catch (Exception e) {

        }
        if (gemDialog.isShowing()) {
            RelativeLayout showLayout = gemDialog.findViewById(R.id.time_add_layout);
            TextView msgText = gemDialog.findViewById(R.id.msg);
            msgText.setTypeface(gameTypeface);
            final ImageView closeButton = gemDialog.findViewById(R.id.iv_cross);
            final ImageView showAdButton = gemDialog.findViewById(R.id.iv_showad);
            ImageView heartView = gemDialog.findViewById(R.id.heart);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.bounce);
            shake.setInterpolator(new MyBounceInterpolator(0.2, 20));
            Animation btnAnim = AnimationUtils.loadAnimation(this, R.anim.zoomin_zoomout_coloringbook);
            showAdButton.startAnimation(btnAnim);
            // Both buttons stay inactive until the shake animation ends, so a tap still in
            // progress from the game cannot close the dialog at once.
            closeButton.setClickable(false);
            showAdButton.setClickable(false);
            showLayout.startAnimation(shake);
            shake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    closeButton.setClickable(true);
                    showAdButton.setClickable(true);
                }
            });
            // Closing the dialog gives up the round: it dismisses the dialog and ends the screen.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gemRewardMode = true;
                    if (false) {
                        gemDialog.dismiss();
                    } else {
                        gemDialog.dismiss();
                        PlayDifferenceActivity.this.finish();
                    }
                    startMainMusic();
                }// onclick
            });
            // Watching the video keeps gem mode on, so onRewarded refills lives and closing the
            // video without a reward ends the screen; without a loaded video only a toast appears
            // and the dialog stays.
            showAdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gemRewardMode = true;
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                        updateTapLife();
                        gemDialog.dismiss();
                        startMainMusic();
                    } else {
                        CustomToast(getString(R.string.no_video));
                    }
                }// onclick
            });
        }
    }

    public void ShowHint() {
        // Points at the first difference not yet found, in order 1 to 10; if the first nine are
        // found, difference 10 is used whatever its flag.
        if (!MyPlayConstant.correct1) {
            setHint(c_point1 - 1);
        } else if (!MyPlayConstant.correct2) {
            setHint(c_point2 - 1);
        } else if (!MyPlayConstant.correct3) {
            setHint(c_point3 - 1);
        } else if (!MyPlayConstant.correct4) {
            setHint(c_point4 - 1);
        } else if (!MyPlayConstant.correct5) {
            setHint(c_point5 - 1);
        } else if (!MyPlayConstant.correct6) {
            setHint(c_point6 - 1);
        } else if (!MyPlayConstant.correct7) {
            setHint(c_point7 - 1);
        } else if (!MyPlayConstant.correct8) {
            setHint(c_point8 - 1);
        } else if (!MyPlayConstant.correct9) {
            setHint(c_point9 - 1);
        } else {
            setHint(c_point10 - 1);
        }
    }

    public void setHint(int point) {
        // The marker is placed at the screen position from PointCalculate, while the raw point
        // position decides its rotation in SetHintPointUI.
        DifferencePoints differencePoints = diffpointDataArrayList.get(point);
        PointCalculate pointCalculate = new PointCalculate(differencePoints.getX(), differencePoints.getY(), (int) dis_width, (int) dis_height);
        // Nothing is shown until at least one of the two pictures has an image loaded.
        if (imageOneView.getDrawable() != null || imageOneDiffView.getDrawable() != null) {
            SetHintPointUI(differencePoints.getX(), differencePoints.getY(), pointCalculate.getOutPointX(), pointCalculate.getOutPointY());
        }
    }

    public boolean checkPoints(int point, int x, int y) {
        // Builds a rectangle centred on the stored point with its width and height; an empty list
        // or a missing index returns false, so the tap counts as a miss.
        if (diffpointDataArrayList.size() > 0) {
            try {
                DifferencePoints mDiffPoints = diffpointDataArrayList.get(point);
                // Example: a point at (300, 200) sized 80 by 60 gives left 260, top 170, right
                // 340, bottom 230, so a scaled tap at (310, 220) hits. Half sizes use integer
                // division, so an odd width loses half a pixel on each side.
                RectF r = new RectF(mDiffPoints.getX() - mDiffPoints.getWidth() / 2, mDiffPoints.getY() - mDiffPoints.getHeight() / 2, mDiffPoints.getX() + mDiffPoints.getWidth() / 2, mDiffPoints.getY() + mDiffPoints.getHeight() / 2);
                if (r.contains(x, y)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public void fixSizes() {
        CircleImageMulti();
        // Circle and hint sizes are set only for level ids below 100; an exception in any step
        // skips the rest of the sizing.
        if (s_img_id < 100) {
            try {
                NewCircleSize(0, C_IMG_MUL, correctPoint1, correctPointDiff1);
                NewCircleSize(c_point2 - 1, C_IMG_MUL, correctPoint2, correctPointDiff2);
                NewCircleSize(c_point3 - 1, C_IMG_MUL, correctPoint3, correctPointDiff3);
                NewCircleSize(c_point4 - 1, C_IMG_MUL, correctPoint4, correctPointDiff4);
                NewCircleSize(c_point5 - 1, C_IMG_MUL, correctPoint5, correctPointDiff5);
                NewCircleSize(c_point6 - 1, C_IMG_MUL, correctPoint6, correctPointDiff6);
                NewCircleSize(c_point7 - 1, C_IMG_MUL, correctPoint7, correctPointDiff7);
                NewCircleSize(c_point8 - 1, C_IMG_MUL, correctPoint8, correctPointDiff8);
                NewCircleSize(c_point9 - 1, C_IMG_MUL, correctPoint9, correctPointDiff9);
                NewCircleSize(c_point10 - 1, C_IMG_MUL, correctPoint10, correctPointDiff10);
                FixHintImageSize();
            } catch (Exception e) {
            }
        }
    }

    public void SetProgressImg(int score) {
        try {
            // Scores of 11 or more have no frame and leave the last one shown; load errors are
            // swallowed.
            if (score < progressImageResIds.length) {
                Glide.with(this).load(progressImageResIds[score]).thumbnail(0.5f).dontAnimate().into(progressScoreView);
            }
        } catch (Exception e) {

        }
    }

    public void init() {
        // Looks up every view the game touches, sets the font, attaches the touch listener to both
        // picture containers and builds the gem dialog ahead of time so UseGemDialog only has to
        // show it.
        gameTypeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
        imageContainer = findViewById(R.id.img_lay);
        hintButton = findViewById(R.id.iv_hint);
        backButton = findViewById(R.id.iv_back);
        progressScoreView = findViewById(R.id.progress_score);
        hintCountText = findViewById(R.id.tv_hint_count);
        hintCountText.setTypeface(gameTypeface);
        // Buyers have a positive buy choice, and the hint counter is hidden for them.
        if (SharedPreference.getBuyChoise(this) > 0) {
            hintCountText.setVisibility(View.GONE);
        }
        lifeCountView = findViewById(R.id.iv_life_count);
        imageOneView = findViewById(R.id.image_one);
        imageOneDiffView = findViewById(R.id.image_one_diff);
        wrongPointView = findViewById(R.id.img_wrong_point);
        wrongPointDiffView = findViewById(R.id.img_wrong_point_diff);
        hintView = findViewById(R.id.img_hint);
        hintDiffView = findViewById(R.id.img_hint_diff);
        correctPoint1 = findViewById(R.id.img_correct_point1);
        correctPointDiff1 = findViewById(R.id.img_correct_point_diff1);
        correctPoint2 = findViewById(R.id.img_correct_point2);
        correctPointDiff2 = findViewById(R.id.img_correct_point_diff2);
        correctPoint3 = findViewById(R.id.img_correct_point3);
        correctPointDiff3 = findViewById(R.id.img_correct_point_diff3);
        correctPoint4 = findViewById(R.id.img_correct_point4);
        correctPointDiff4 = findViewById(R.id.img_correct_point_diff4);
        correctPoint5 = findViewById(R.id.img_correct_point5);
        correctPointDiff5 = findViewById(R.id.img_correct_point_diff5);
        correctPoint6 = findViewById(R.id.img_correct_point6);
        correctPointDiff6 = findViewById(R.id.img_correct_point_diff6);
        correctPoint7 = findViewById(R.id.img_correct_point7);
        correctPointDiff7 = findViewById(R.id.img_correct_point_diff7);
        correctPoint8 = findViewById(R.id.img_correct_point8);
        correctPointDiff8 = findViewById(R.id.img_correct_point_diff8);
        correctPoint9 = findViewById(R.id.img_correct_point9);
        correctPointDiff9 = findViewById(R.id.img_correct_point_diff9);
        correctPoint10 = findViewById(R.id.img_correct_point10);
        correctPointDiff10 = findViewById(R.id.img_correct_point_diff10);
        imageOneContainer = findViewById(R.id.image_one_lay);
        imageOneDiffContainer = findViewById(R.id.image_one_diff_lay);
        correctPoint2.requestLayout();
        correctPointDiff2.requestLayout();
        imageOneContainer.setOnTouchListener(this);
        imageOneDiffContainer.setOnTouchListener(this);

        // immersive fullscreen flags for the dialog window
        final int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = 0;
        }
        // Built once per creation and held in a static field; it cannot be cancelled, so the close
        // and video buttons are the only ways out.
        gemDialog = new Dialog(this, R.style.Theme_Dialog);
        gemDialog.setContentView(R.layout.usegem_dialog_layout);
        gemDialog.setCancelable(false);
        gemDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        gemDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
        updateTapLife();
    }

    private void LoadAdVideo() {
        // Clears the reward flag first, then gets the rewarded ad instance, attaches this screen
        // as listener and starts a new load.
        rewardGranted = false;
        MobileAds.initialize(this, MyConstant.ADMOB_APP_ID);
        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        rewardedAd.loadAd(MyConstant.reward_advideo_id, new AdRequest.Builder().build());
    }

    public void updateTapLife() {
        // Maps 3, 2 and 1 lives to full, half and empty heart images; other values leave the image
        // unchanged.
        if (tapLives == 3) {
            lifeCountView.setImageResource(R.drawable.full_heart_2);
        } else if (tapLives == 2) {
            lifeCountView.setImageResource(R.drawable.half_heart_2);
        } else if (tapLives == 1) {
            lifeCountView.setImageResource(R.drawable.bank_heart_2);
        }
    }

    /**
     * Checks numbers 1 up to the stored maximum for a plain and an altered file and keeps only
     * complete pairs. With a maximum of 3 and s_2.png missing, the list holds ids s_1.png and
     * s_3.png; the id includes the file extension.
     */
    public ArrayList<DifferenceGamePic> getAllDownloadedImage() {
        ArrayList<DifferenceGamePic> imageArrayList = new ArrayList<>();
        SharedPreference sharedPreference = new SharedPreference("pref_name", "pref_key");
        int imgCount = sharedPreference.getMaxPicture(this);
        for (int i = 1; i <= imgCount; i++) {
            String myid = picture + i + ".png";
            String smallPath = checkifImageExists(myid);
            String diffPath = checkifImageExists(d_picture + i + ".png");
            if (smallPath != null && diffPath != null) {
                imageArrayList.add(new DifferenceGamePic(myid, smallPath, diffPath));
            } else {
                Log.d("Download_Testing", "path : " + diffPath);
            }

        }
        return imageArrayList;
    }

    /**
     * Returns the pair after the current one and wraps to the first at the end. The list must not
     * be empty, which loadNextLevel checks before calling.
     */
    private DifferenceGamePic getNextImage() {
        ArrayList<DifferenceGamePic> differenceGamePicList = getAllDownloadedImage();
        int currentImageIndex = getCurrentPicPosition();
        int nextImageIndex = currentImageIndex + 1;
        if (nextImageIndex < differenceGamePicList.size()) {
            return differenceGamePicList.get(nextImageIndex);
        } else {
            return differenceGamePicList.get(0);
        }
    }

    /**
     * Returns the position of the pair whose id equals MyConstant.IMG_NAME; the last match wins
     * and no match gives 0, so getNextImage then moves to position 1.
     */
    private int getCurrentPicPosition() {
        ArrayList<DifferenceGamePic> diffGamePicList = getAllDownloadedImage();
        int index = 0;
        for (int i = 0; i < diffGamePicList.size(); i++) {
            if (diffGamePicList.get(i).getId().equals(MyConstant.IMG_NAME)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Also requests a new interstitial when the buy choice is 0. Bundled levels load the two
     * drawables by level index; other levels load the two stored file paths, and errors building
     * those requests are only logged.
     */
    private void setImage() {
        if (SharedPreference.getBuyChoise(this) == 0) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (s_img_id < imageResIds.length) {
            Glide.with(this)
                    .load(imageResIds[s_img_id])
                    .into(imageOneView);
            Glide.with(this).load(diffImageResIds[s_img_id])
                    .into(imageOneDiffView);
        } else {
            try {
                Glide.with(this)
                        .load(Uri.fromFile(new File(s_img_path)))
                        .into(imageOneView);
                Glide.with(this).load(Uri.fromFile(new File(s_img_d_path)))
                        .into(imageOneDiffView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Looks in the app's private DifferenceGame directory and returns the absolute path, or null
     * when the file does not exist.
     */
    public String checkifImageExists(String imageName) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File file = new File(directory, imageName);
        Log.d("ImagesActivity", " string " + file);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Points.json holds one array per image id, each entry with x, y, w and h; the entry's
     * position becomes the point's first value. A missing id or field is logged and returns the
     * points read so far, and a missing file gives an empty list.
     */
    private ArrayList<DifferencePoints> getPoints(String imageId) {
        String json = getJSONData();
        ArrayList<DifferencePoints> points = new ArrayList<>();
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray(imageId);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    int x = obj.getInt("x");
                    int y = obj.getInt("y");
                    int width = obj.getInt("w");
                    int height = obj.getInt("h");
                    points.add(new DifferencePoints(i, x, y, width, height));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return points;
    }

    /**
     * Reads the whole Points.json from the private directory into one string using the default
     * charset; any read error is logged and gives null.
     */
    public String getJSONData() {
        String res;
        try {
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir(dir, Context.MODE_PRIVATE);
            File mypath = new File(directory, fileName);
            FileInputStream fis = new FileInputStream(mypath);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            res = new String(buffer);
        } catch (IOException e) {
            Log.e("TAG", "Error in Reading: " + e.getLocalizedMessage());
            return null;
        }
        return res;
    }

    /**
     * Hides the navigation and status bars on API 14 and above; on API 11 to 13 it only dims the
     * system bars.
     */
    private void hideNavigation() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

    }

    /**
     * Buckets the display density by lower bounds, so a density of 2.625 returns xhdpi and
     * anything under 1.0 returns ldpi; NewCircleSize compares against these names.
     */
    private String getDensityName() {
        float density = getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    /**
     * Plays only when sound is on, and only for ids 1, 2, 4 and 5; any other id, such as the 3
     * requested by UseGemDialog, plays nothing.
     */
    private void playsound(int soundPlay) {
        if (MyConstant.SOUND_SETTING == MyConstant.SOUND_ON) {
            if (soundPlay == 1) {
                SoundManager.playSound(1, 1f);
            } else if (soundPlay == 4) {
                SoundManager.playSound(4, 1f);
            } else if (soundPlay == 5) {
                SoundManager.playSound(5, 1f);
            } else if (soundPlay == 2) {
                SoundManager.playSound(2, 1f);
            }
        }
    }

    /**
     * Creates the looping background track player; failures are swallowed, so the other music
     * methods check for null before using it.
     */
    private void instializeMusic() {
        try {
            mainMusicPlayer = MediaPlayer.create(PlayDifferenceActivity.this, R.raw.pinkpanther);
            mainMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mainMusicPlayer.prepare();
        } catch (Exception ex) {
        }
    }

    /**
     * Pauses only a player that exists and is playing, so repeated calls are harmless.
     */
    public void pauseMainMusic() {
        if (mainMusicPlayer != null) {
            if (mainMusicPlayer.isPlaying())
                mainMusicPlayer.pause();
        }
    }

    /**
     * The music setting is read again on every call, so a change made elsewhere applies at the
     * next resume; a player that is already playing is left alone.
     */
    public void startMainMusic() {
        musicMuted = (MyConstant.MUSIC_SETTING != MyConstant.MUSIC_ON);
        if (mainMusicPlayer != null && !mainMusicPlayer.isPlaying()) {
            if (!musicMuted) {
                mainMusicPlayer.setLooping(true);
                mainMusicPlayer.start();
            }
        }
    }
}
