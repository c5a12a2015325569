/*
 * Runs a memory matching game on a grid of face-down image cards, with a 3x4 easy board or a 4x5
 * hard board chosen by a saved preference. onCreate measures the screen, picks a random card back
 * and calls newGame, which builds the grid of ImageViews and deals pairs into cards. A tap goes
 * through ButtonListener, which reveals a card and, once two are up, schedules a Timer that posts
 * to UpdateCardsHandler 1.3 s later. checkCards then either pops a matching pair away or turns
 * both cards back. After the last pair or a difficulty change, the activity relaunches itself,
 * unless the player has already left through exit or back.
 */
package com.mimelix.coloring.princess.match_game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.ads.BannerAd;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.DisplayManager;
import com.mimelix.coloring.princess.tools.RemoveBackButton;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MatchActivity extends Activity implements OnClickListener {

    SharedPreference preferences;
    private ButtonListener buttonListener;
    private Intent intent, pendingIntent;
    private Context context;
    /**
     * Grid dimensions, -1 until newGame sets them. They are static, so every instance shares them,
     * and createImageButton divides by COL_COUNT, so newGame must assign them before any row is
     * built.
     */
    private static int COL_COUNT = -1;
    private static int ROW_COUNT = -1;
    /**
     * Indexed [column][row]; each cell holds a pair number from 0 to half the card count minus
     * one, which is also an index into images.
     */
    private int[][] cards;
    private int width, height, customMargin;
    /**
     * Matched pairs counted so far, raised only in startShapePopAnimation and compared with
     * completeCount and handleMessageCount.
     */
    int turns = 0;
    private Animation animation;
    private UpdateCardsHandler handler;
    private TableLayout mainTable;
    /**
     * The cards face up in the current attempt: firstCard is set on the first tap, secondCard on a
     * different second tap, and checkCards clears both.
     */
    private Card firstCard, secondCard;
    /**
     * homeButtonClicked makes restartActivity do nothing after exit or back; poppingAnimationStart
     * refuses taps and checks while a matched pair pops, and stays true after the final pair.
     */
    private boolean homeButtonClicked = false, matched = false, checking = false, poppingAnimationStart = false;
    private Integer backImage;
    private MyMediaPlayer mediaPlayer;
    /**
     * Easy uses 5/6 and hard uses 9/10. completeCount is the number of matches counted before the
     * next one ends the game; handleMessageCount is one above it, so turns never reaches it and
     * every pair gets checked.
     */
    private int completeCount, handleMessageCount;
    private Boolean isHard;
    /**
     * Card face drawables in random order; only the first half-card-count entries are dealt, so
     * each game shows a different subset.
     */
    private List<Integer> images;
    private ImageView btnHome, btnExit, hard;
    private int randomBackImg;
    private BannerAd myAdView;
    protected FrameLayout adContainer;
    /**
     * Static, so shared by every instance; it serialises card taps and the delayed pair check.
     */
    private static Object lock = new Object();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_match);

        if (preferences == null) {
            preferences = new SharedPreference("pref_name", "pref_key");
        }

        loadImages();

        setContentView(R.layout.activity_match);
        // backImage must be chosen before newGame, because createImageButton paints every card
        // with it.
        backImageDecier();
        homeButtonClicked = false;
        handler = new UpdateCardsHandler();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //set media player
        setMediaPlyer();

        //1. Measure Display Parameters
        measureDisplay();

        btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);

        adContainer = findViewById(R.id.adViewTop);

        hard = findViewById(R.id.hard);
        hard.setOnClickListener(this);
        buttonListener = new ButtonListener();
        mainTable = findViewById(R.id.TableLayout03);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
        mainTable.setLayoutParams(lp);
        // context must be set here, before newGame, because createRow and createImageButton build
        // their views with it.
        context = mainTable.getContext();
        if (null != preferences) {
            boolean state = preferences.getMatchingState(this);
            // Hard gives 4 columns by 5 rows, which is 20 cards or 10 pairs; easy gives 3 by 4,
            // which is 12 cards or 6 pairs.
            if (state) {
                hard.setImageResource(R.drawable.jig_hard);
                this.completeCount = 9;
                this.handleMessageCount = 10;
                isHard = true;
                this.newGame(4, 5);
            } else {
                hard.setImageResource(R.drawable.jig_easy);
                this.completeCount = 5;
                this.handleMessageCount = 6;
                isHard = false;
                this.newGame(3, 4);
            }
        }

        myAdView = new BannerAd(this);
        MobileAds.initialize(this);
        setAd();
    }

    /**
     * Returns 0 to 3 inclusive, one value for each card back in backImageDecier.
     */
    public static int getRandom() {

        Random rand = new Random();
        return rand.nextInt(4);
    }

    private void setMediaPlyer() {
        mediaPlayer = new MyMediaPlayer(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finishActivity();
        paused = true;
    }

    /**
     * The id encodes the position as 100*x+y and ButtonListener.onClick decodes it, so x=2, y=3
     * gives 203. Size example on a normal screen 1080x1920 with 3x4: width 1080/3-50=310, height
     * 1920/5-70=314; dividing by ROW_COUNT+1 keeps the grid below full screen height.
     */
    private View createImageButton(int x, int y) {
        int margin = 10;

        ImageView button = new ImageView(context);
        button.setBackgroundResource(backImage);
        button.setId(100 * x + y);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(width / COL_COUNT - getMarginCheckScreenSize(), height / (ROW_COUNT + 1) - get_margin());
        lp.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(lp);
        button.setOnClickListener(buttonListener);
        return button;
    }

    /**
     * Maps the screen size category to the per-card width reduction: small 30, normal 50, large
     * 10, xlarge 5, anything else 30. The value is also stored in customMargin.
     */
    private int getMarginCheckScreenSize() {
        int margin_size = 10;

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // on a large screen device ...

            Log.d("Screen Size: ", "LARGE");
            customMargin = 10;
            margin_size = 10;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            // on a normal screen device ...

            Log.d("Screen Size: ", "NORMAL");
            customMargin = 50;
            margin_size = 50;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            // on a small screen device ...

            Log.d("Screen Size: ", "SMALL");
            customMargin = 30;
            margin_size = 30;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // on a X-large screen device ...

            Log.d("Screen Size: ", "XLARGE");
            customMargin = 5;
            margin_size = 5;
        } else {
            Log.d("Screen Size: ", "UNKNOWN_CATEGORY_SCREEN_SIZE");
            customMargin = 30;
            margin_size = 30;
        }
        return margin_size;
    }


    /**
     * Builds one centred row holding COL_COUNT cards for row y.
     */
    private TableRow createRow(int y) {
        TableRow row = new TableRow(context);
        row.setHorizontalGravity(Gravity.CENTER);
        row.setVerticalGravity(Gravity.CENTER);
        row.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL | Gravity.CENTER);
        for (int x = 0; x < COL_COUNT; x++) {
            row.addView(createImageButton(x, y));
        }
        return row;
    }

    private void loadImages() {
        images = new ArrayList<Integer>();
        images.add(R.drawable.card_1);
        images.add(R.drawable.card_2);
        images.add(R.drawable.card_3);
        images.add(R.drawable.card_4);
        images.add(R.drawable.card_5);
        images.add(R.drawable.card_6);
        images.add(R.drawable.card_7);
        images.add(R.drawable.card_8);
        images.add(R.drawable.card_9);
        images.add(R.drawable.card_10);
        images.add(R.drawable.card_11);
        images.add(R.drawable.card_12);
        images.add(R.drawable.card_13);
        images.add(R.drawable.card_14);
        images.add(R.drawable.card_15);
        images.add(R.drawable.card_16);
        images.add(R.drawable.card_17);
        images.add(R.drawable.card_18);


        shuffleArray(images);

    }

    /**
     * Maps getRandom's 0, 1 and 2 to back1, back2 and back3; 3 gives the question mark back.
     */
    private void backImageDecier() {
        randomBackImg = getRandom();
        if (randomBackImg == 0) {
            backImage = R.drawable.back1;
        } else if (randomBackImg == 1) {
            backImage = R.drawable.back2;
        } else if (randomBackImg == 2) {
            backImage = R.drawable.back3;
        } else {
            backImage = R.drawable.question_mark;
        }
    }

    /**
     * Deals shuffled pairs of image indices onto the card grid.
     **/
    private void loadCards() {
        try {
            int size = ROW_COUNT * COL_COUNT;

            Log.i("loadCards()", "size=" + size);

            ArrayList list = new ArrayList<Integer>();

            for (int i = 0; i < size; i++) {
                list.add(new Integer(i));
            }

            Random r = new Random();

            // Draws without replacement: each pass removes a random one of the i+1 numbers still
            // in the list, so each number from 0 to size-1 is used exactly once.
            for (int i = size - 1; i >= 0; i--) {
                int t = 0;

                if (i > 0) {
                    t = r.nextInt(i + 1);
                }

                t = (Integer) list.remove(t);
                // Taking the number modulo size/2 folds v and v+size/2 into one pair value, so
                // each value lands in exactly two cells; with size 12, numbers 4 and 10 both
                // become 4. Cell i goes to column i%COL_COUNT, row i/COL_COUNT, so i=7 with 3
                // columns lands at [1][2]. This relies on size being even.
                cards[i % COL_COUNT][i / COL_COUNT] = t % (size / 2);
                Log.i("loadCards()", "card[" + (i % COL_COUNT) + "][" + (i / COL_COUNT) + "]=" +
                        cards[i % COL_COUNT][i / COL_COUNT]);
            }
        } catch (Exception e) {
            // Any failure is only logged; cells not yet dealt keep the value 0.
            Log.e("loadCards()", e + "");
        }
    }

    class ButtonListener implements OnClickListener {

        /**
         * Shows the face and records the card. On a second, different card it starts the delayed
         * check, leaving both cards up until checkCards clears them.
         */
        private void turnCard(ImageView button, int x, int y) {

            startCardFlipAnimation(button);
            button.setBackgroundResource(R.color.trans);
            button.setImageResource(images.get(cards[x][y]));
            button.setScaleType(ScaleType.FIT_XY);
            if (firstCard == null) {
                firstCard = new Card(button, x, y);
            } else {
                // Tapping the first card again replays the flip and sound but leaves the game
                // state unchanged.
                if (firstCard.x == x && firstCard.y == y) {
                    return; //the user clicked on the same card
                }

                secondCard = new Card(button, x, y);

                // One timer per pair; false gives a non-daemon thread.
                final Timer timer = new Timer(false);
                TimerTask tt = new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            synchronized (lock) {
                                // The handler was created on the main thread in onCreate, so
                                // checkCards runs on the UI thread 1.3 s after the second card is
                                // shown, which leaves time to see both faces.
                                handler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            Log.e("E1", e.getMessage());
                        }
                        // One check per timer, so its thread ends here.
                        timer.cancel();
                    }
                };

                timer.schedule(tt, 1300);
            }
        }

        @Override
        public void onClick(View view) {
            synchronized (lock) {
                {
                    // Taps are refused while a pair pops, and while two cards are up waiting for
                    // the check.
                    if (poppingAnimationStart) {
                        return;
                    }
                    if (firstCard != null && secondCard != null) {
                        return; //do not allow a third turn
                    }

                    ImageView button = (ImageView) view;
                    int id = button.getId();
                    // Decodes the id set in createImageButton: 203 gives x=2, y=3.
                    int x = id / 100;
                    int y = id % 100;

                    turnCard(button, x, y);
                }
            }
        }
    }

    private void startCardFlipAnimation(final ImageView button) {

        // Unlike startCardFlipAnimation1, this plays the sound even while paused.
        mediaPlayer.playSound(R.raw.pop);

        animation = AnimationUtils.loadAnimation(this, R.anim.flip);

        button.startAnimation(animation);

        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    class UpdateCardsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            synchronized (lock) {
                System.err.println("chekinggggggggg ::" + poppingAnimationStart);
                // A check that arrives while a pair is popping is dropped.
                if (poppingAnimationStart) {
                    return;
                }
                if (turns < handleMessageCount) {
                    checkCards();
                }
            }

        }

        public void checkCards() {

            System.err.println("chekingg turns::" + turns);
            try {
                // Compares pair values from cards, not drawable ids.
                if (cards[secondCard.x][secondCard.y] == cards[firstCard.x][firstCard.y]) {
                    // The first card's pop sets poppingAnimationStart when it starts; the second
                    // card's pop counts the match and later releases the board.
                    checking = true;
                    startShapePopAnimation1(firstCard.button);
                    startShapePopAnimation(secondCard.button);
                } else {
                    // On a mismatch, the faces are blanked and the back image is restored,
                    // followed by a quick 100 ms flip.
                    matched = false;
                    secondCard.button.setImageResource(R.drawable.transparent);
                    firstCard.button.setImageResource(R.drawable.transparent);
                    secondCard.button.setBackgroundResource(backImage);
                    firstCard.button.setBackgroundResource(backImage);


                    startCardFlipAnimation1(secondCard.button);
                    startCardFlipAnimation1(firstCard.button);


                }
            } catch (Exception e) {

            }
            // Clearing both cards is what lets taps through again. It happens on either outcome
            // and also after a swallowed exception.
            firstCard = null;
            secondCard = null;
        }
    }

    private void restartActivity() {

        // After exit or back has set homeButtonClicked, a pending end-of-game restart does
        // nothing. Relaunching the same intent reruns onCreate, which rereads the difficulty and
        // deals a new shuffle.
        if (!homeButtonClicked) {
            mediaPlayer.StopMp();
            finish();
            Intent relaunchIntent = getIntent();
            relaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            relaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(relaunchIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    private void animateClicked(View v) {
        Animation imgAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_in_low);
        v.startAnimation(imgAnimation);
    }

    @Override
    public void onClick(View view) {
        mediaPlayer.StopMp();
        if (!paused) {
            mediaPlayer.playSound(R.raw.click);
        }
        animateClicked(view);
        // Briefly makes the tapped control focusable so it can take focus, then turns that off
        // again.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setFocusableInTouchMode(false);
        int id = view.getId();
        switch (id) {

            case R.id.btnExit:

                finishActivity();

                break;

            case R.id.hard:
                // The new state is saved before restarting, because the relaunched onCreate reads
                // it to pick the board size.
                if (isHard) {
                    isHard = false;
                    preferences.saveMatchingState(this, false);
                    restartActivity();
                } else {
                    isHard = true;
                    preferences.saveMatchingState(this, true);
                    restartActivity();
                }
                break;
        }
    }

    private void finishActivity() {
        // Set before finish so a delayed restartActivity can no longer relaunch the game.
        homeButtonClicked = true;
        mediaPlayer.playSound(R.raw.click);
        finish();
    }

    private void shuffleArray(List<Integer> ar) {
        Collections.shuffle(ar);
    }

    /**
     * Chooses the per-card height reduction from the screen height: up to 800 gives 40, 801 to
     * 1280 gives 50, 1281 to 1920 gives 70, and above that 85. For example, 1280 gives 50.
     */
    private int get_margin() {

        DisplayManager.getScreenWidth(this);
        int dev_height = DisplayManager.getScreenHeight(this);
        int margin = 30;

        if (dev_height <= 800) {
            margin = 40;
        } else if (dev_height <= 1280 && dev_height > 800) {
            margin = 50;
        } else if (dev_height <= 1920 && dev_height > 1280) {
            margin = 70;
        } else if (dev_height > 1920) {
            margin = 85;
        }
        return margin;
    }

    /**
     * c is the column count and r the row count. Counts, array, views and dealing must happen in
     * this order, since createImageButton needs COL_COUNT and loadCards writes into the new array.
     */
    private void newGame(int c, int r) {
        this.ROW_COUNT = r;
        this.COL_COUNT = c;
        cards = new int[COL_COUNT][ROW_COUNT];
        TableRow gameTable = findViewById(R.id.TableRow03);
        gameTable.removeAllViews();
        // A fresh TableLayout replaces anything already in TableRow03, so a second call does not
        // stack grids.
        mainTable = new TableLayout(context);
        gameTable.addView(mainTable);

        for (int y = 0; y < ROW_COUNT; y++) {
            mainTable.addView(createRow(y));
        }
        firstCard = null;

        loadCards();
    }

    private void setAd() {

        final FrameLayout adContainerView = findViewById(R.id.adViewTop);

        // The banner is shown only when the stored purchase choice is 0; otherwise the container
        // is hidden.
        if (SharedPreference.getBuyChoise(this) == 0) {

            myAdView.SetAD(adContainerView, MyConstant.ISGG);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

    }

    private void measureDisplay() {
        this.width = DisplayManager.getScreenWidth(MatchActivity.this);
        this.height = DisplayManager.getScreenHeight(MatchActivity.this);
    }

    /**
     * A short flip used to turn back a mismatched card. The sound is suppressed while paused, and
     * the face image is cleared when the animation ends.
     */
    private void startCardFlipAnimation1(final ImageView button) {

        if (!paused) {
            mediaPlayer.playSound(R.raw.pop);
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.flip);

        animation.setDuration(100);

        button.startAnimation(animation);

        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                button.setImageResource(R.color.trans);
                button.setImageResource(R.color.trans);
            }
        });
    }

    /**
     * Pop for the first card of a match. Setting poppingAnimationStart when it starts locks the
     * board against taps and checks.
     */
    private void startShapePopAnimation1(final ImageView img) {

        if (!paused) {
            mediaPlayer.playSound(R.raw.memory_correct);
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.pop_in);

        animation.setDuration(100);

        img.startAnimation(animation);

        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                img.setClickable(false);
                poppingAnimationStart = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.INVISIBLE);
                matched = true;
                checking = false;

            }
        });
    }

    /**
     * Pop for the second card of a match. It does the counting and either releases the board or
     * ends the game.
     */
    private void startShapePopAnimation(final ImageView img) {
        System.err.println("chekingg ::startShapePopAnimation");

        if (!paused) {
            mediaPlayer.playSound(R.raw.memory_correct);
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.pop_in);

        animation.setDuration(100);

        img.startAnimation(animation);

        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                img.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                System.err.println("chekingg ::onAnimationEnd");

                img.setVisibility(View.INVISIBLE);
                matched = true;
                checking = false;

                // Easy example: the sixth match arrives with turns at 5, which is not below
                // completeCount 5, so the game ends. Earlier matches raise turns and unlock the
                // board.
                if (turns < completeCount) {

                    if (matched) {
                        turns++;
                    }
                    poppingAnimationStart = false;

                } else {
                    if (!paused) {
                        mediaPlayer.playSound(R.raw.game_end);
                    }
                    // Restart the game after 2s
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartActivity();
                        }
                    }, 2000);
                }
            }
        });
    }


    /**
     * Inclusive range: min 2 and max 5 gives nextInt(4) plus 2, which is 2 to 5.
     */
    public int getRandomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Gates most game sounds; onPause and onBackPressed set it, and onResume clears it.
     */
    boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.StopMp();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
        RemoveBackButton.hideBackButtonBar(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaPlayer.StopMp();
    }
}
