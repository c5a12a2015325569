/*
 * Holds app-wide constants and mutable state as static fields, and builds a random "more apps"
 * promotion from a fixed list of seventeen apps. When the class is initialized, its static
 * initializers run in textual order. addMoreApps fills the app list, a set of distinct random
 * indices fixes four picks and their links, and the per-category picture-id arrays are built. A
 * final static block then calls refreshAds, which picks one app at random, stores its link and
 * puts its image into slot 8 of every picture array. refreshAds can be called again later to
 * re-roll that choice.
 */
package com.mimelix.coloring.princess.constants;

import android.graphics.Bitmap;

import com.mimelix.coloring.princess.MyMoreApps;
import com.mimelix.coloring.princess.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every member is static, so one copy is shared by the whole process and the last write wins.
 * Reading a static final primitive or String with a constant initializer is copied into the caller
 * at compile time and does not initialize this class. Touching any other member does, and that
 * runs every initializer below once.
 */
public class MyConstant {

public static final String USER_PROP_REWARD= "My_DailyRewardCount";
public static boolean showRate= false;
public static boolean canShowAd = true;
/**
 * Has no initializer, so it stays 0.0 until some other code sets it; dividing a double by it
 * before then yields Infinity or NaN instead of throwing.
 */
public static double screenRatio;
public static int imag_loaded_count;
public static int unlocked, unLockPercentage;
public static boolean isBackFromReward= false, isFromReward= false;
public static int onSizeCalled = 0;
/**
 * SOUND_SETTING and MUSIC_SETTING have no initializer and start as false, the same value as
 * SOUND_OFF and MUSIC_OFF below.
 */
public static boolean isZoomedButtonClicked=false,SOUND_SETTING,MUSIC_SETTING;
    public static int score=0;

    //TODO moreApps
    static ArrayList<MyMoreApps> moreApps = new ArrayList<>();
    /**
     * Must stay below the moreApps initializer, because addMoreApps adds into moreApps and would
     * hit a null list if it ran first. The returned object is moreApps itself, so both fields name
     * one list.
     */
    static ArrayList<MyMoreApps> moreAppsRef = addMoreApps();

    // More apps initialization
    static MyMoreApps balloonPopApp, alphabetsApp, pianoRhymesApp, preschoolLearningApp, babyFirstWordApp, animalSoundApp, numbersTracingApp, kidsColorsShapesApp, nurseryRhymesPuzzleApp, alphabetNumberPianoApp;
    /**
     * These fields, like those on the line above, are declared after addMoreApps has already run,
     * yet they keep its values because they have no initializer. Adding one, even "= null", would
     * wipe them when initialization reaches this declaration.
     */
    private static MyMoreApps preschoolAlphabetsApp, memoryAnimalsApp, spotItApp, preschoolColoringApp, carsColoringApp, yogaKidsApp, christmasColoringApp;
    // Links
    public static String moreAppLink = "market://details?id=com.example.nailart.nailsalongame";
    public static String youtubeLink = "https://www.youtube.com/watch?v=EXAMPLE_VIDEO&list=EXAMPLE_PLAYLIST&index=2";
    /**
     * Both stay 0 until refreshAds first runs from the static block at the end of the class.
     */
    static int randomIndex1, randomIndex2;
/**
 * Builds one MyMoreApps per app from an image resource id and a store link, then appends each to
 * the shared list. Each call appends seventeen more entries, so a second call would leave
 * thirty-four, with every app listed twice.
 */
private static ArrayList<MyMoreApps> addMoreApps() {

    // Create more apps objects
    balloonPopApp = new MyMoreApps(R.drawable.free_1, "market://details?id=com.example.balloonpopkids");
    alphabetsApp = new MyMoreApps(R.drawable.free_2, "market://details?id=com.example.alphabats");
    pianoRhymesApp = new MyMoreApps(R.drawable.free_3, "market://details?id=com.example.piano.rhymes");
    preschoolLearningApp = new MyMoreApps(R.drawable.free_4, "market://details?id=com.example.preschool.learning");
    babyFirstWordApp = new MyMoreApps(R.drawable.free_5, "market://details?id=com.example.babyfirstword");
    animalSoundApp = new MyMoreApps(R.drawable.free_6, "market://details?id=com.example.animal.sound");
    numbersTracingApp = new MyMoreApps(R.drawable.free_7, "market://details?id=com.example.numbers123.tracing");
    kidsColorsShapesApp = new MyMoreApps(R.drawable.free_8, "market://details?id=com.example.colorsandshapes");
    nurseryRhymesPuzzleApp = new MyMoreApps(R.drawable.free_9, "market://details?id=com.example.puzzles.nurseryrhymes");
    alphabetNumberPianoApp = new MyMoreApps(R.drawable.free_10, "market://details?id=com.example.alphabet.number.piano");
    preschoolAlphabetsApp = new MyMoreApps(R.drawable.free_11, "market://details?id=com.example.preschoolworksheets.alphabets");
    memoryAnimalsApp = new MyMoreApps(R.drawable.free_12, "market://details?id=com.example.memory.animals");
    spotItApp = new MyMoreApps(R.drawable.free_13, "market://details?id=com.example.spotit.finddifferences");
    preschoolColoringApp = new MyMoreApps(R.drawable.free_14, "market://details?id=com.example.coloring.preschool");
    carsColoringApp = new MyMoreApps(R.drawable.free_15, "market://details?id=com.example.coloring.cars");
    yogaKidsApp = new MyMoreApps(R.drawable.free_16, "market://details?id=com.example.yogakidsworkouts");
    christmasColoringApp = new MyMoreApps(R.drawable.free_17, "market://details?id=com.example.coloring.christmas");

    // Add to list
    moreApps.add(balloonPopApp);
    moreApps.add(alphabetsApp);
    moreApps.add(pianoRhymesApp);
    moreApps.add(preschoolLearningApp);
    moreApps.add(babyFirstWordApp);
    moreApps.add(animalSoundApp);
    moreApps.add(numbersTracingApp);
    moreApps.add(kidsColorsShapesApp);
    moreApps.add(nurseryRhymesPuzzleApp);
    moreApps.add(alphabetNumberPianoApp);
    moreApps.add(preschoolAlphabetsApp);
    moreApps.add(memoryAnimalsApp);
    moreApps.add(spotItApp);
    moreApps.add(preschoolColoringApp);
    moreApps.add(carsColoringApp);
    moreApps.add(yogaKidsApp);
    moreApps.add(christmasColoringApp);

    // Returns the same list it filled, not a copy, so later changes through either field show in
    // both.
    return moreApps;
}
    // Method to get a random integer between min and max (inclusive)
    public static int getRandomInt(int min, int max) {
        // A new Random is made on every call. nextInt(bound) returns 0 to bound-1, so adding min
        // gives min to max; for example, (0, 16) gives nextInt(17) plus 0, which is 0 to 16. If
        // max < min, or the span overflows int (such as Integer.MIN_VALUE to Integer.MAX_VALUE),
        // the bound is not positive and nextInt throws IllegalArgumentException.
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    // Method to get a list of count - 1 non-repeating random integers within a specified range
    public static ArrayList<Integer> getRandomNonRepeatingIntegers(int count, int min, int max) {
        ArrayList<Integer> randomNumbers = new ArrayList<>();
        while
                (randomNumbers.size() < count - 1) {
            // Duplicates are thrown away and redrawn, so later picks need more tries. With 15 of
            // 17 indices already taken, each draw succeeds with odds of only 2 in 17.
            int randomInt = getRandomInt(min, max);
            if (!randomNumbers.contains(randomInt)) {
                randomNumbers.add(randomInt);
            }
        }
        return randomNumbers;
    }
    static int randomPick2 , randomPick3 , randomPick4 , randomPick5;
    /**
     * Runs after the list was filled, so the size is 17 here and the result holds 16 distinct
     * indices in 0 to 16.
     */
    static ArrayList<Integer> randomIndices = getRandomNonRepeatingIntegers(moreApps.size(), 0, moreApps.size() - 1);
    static {
        // Reads positions 2 to 5, so the list must hold at least six entries, which means at least
        // seven apps. With fewer, get throws during class initialization and the class fails to
        // load. Positions 0 and 1 are not read here.
        randomPick2 = randomIndices.get(2);
        randomPick3 = randomIndices.get(3);
        randomPick4 = randomIndices.get(4);
        randomPick5 = randomIndices.get(5);
    }
    /**
     * Resolved once at class load. refreshAds does not touch these links, so they keep the same
     * apps for the life of the process.
     */
    static String pickLinkName2 = moreApps.get(randomIndices.get(2)).getLinkName();
    static String pickLinkName3 = moreApps.get(randomIndices.get(3)).getLinkName();
    static String pickLinkName4 = moreApps.get(randomIndices.get(4)).getLinkName();
    static String pickLinkName5 = moreApps.get(randomIndices.get(5)).getLinkName();
    /**
     * Draws a new app index, stores that app's link, and writes its image id into slot 8 of all
     * eleven picture arrays. The arrays must already exist, so this must not be called before
     * their initializer has run, or the writes throw NullPointerException.
     */
    public static void refreshAds(){
        randomIndex1 = MyConstant.getRandomInt(0, moreApps.size() - 1);
        // Drawn independently of randomIndex1, so the two can be equal.
        randomIndex2 = MyConstant.getRandomInt(0, moreApps.size() - 1);
        // The link and the image written below both come from randomIndex1, so the stored link
        // always belongs to the app whose picture is shown.
        randomCorrectLink1 = moreApps.get(randomIndex1).getLinkName();

        // index 8 of every picture list shows the promoted app
        int replacingImg = moreAppsRef.get(randomIndex1).getImageName();
        // The arrays are changed in place, so anything already holding a reference to one of them
        // sees the new slot 8 without reassigning.
        bitmapIds[8] = replacingImg;
        bitmapCoupleIds[8] = replacingImg;
        bitmapDollIds[8] = replacingImg;
        bitmapNailArtsIds[8] = replacingImg;
        bitmapAccessorieIds[8] = replacingImg;
        bitmapPetIds[8] = replacingImg;
        bitmapUnicornIds[8] = replacingImg;
        bitmapHardIds[8] = replacingImg;
        bitmapGlowIds[8] = replacingImg;
        bitmapFrameIds[8] = replacingImg;
        bitmapMandalaIds[8] = replacingImg;
    }

    /**
     * Has no initializer, so the value refreshAds writes from the final static block is not
     * overwritten. It is null only if read while the class is still initializing.
     */
    public static String randomCorrectLink1;
    public static String randomCorrectLink2;

    //TODO categories
    public static int CATAGORY = 1;
    public static final int CAT_COLOR= 1;
    public static final int CAT_GAME= 2;

    //TODO Folder directories
    /** Base address of the picture server; every picture download builds its URL from it. */
    public static String PICTURE_SERVER = "https://publisher.example/wp-content/uploads/PrincessColoring/";
    /** Base address of the more-apps files on the same server, such as the YouTube link (youtube.txt). */
    public static String MORE_APPS_SERVER = "https://publisher.example/wp-content/uploads/MoreappsAds/";
    public static final String DIR_GLOW= "Glow";
    public static final String DIR_DAILY= "Daily_pic";
    public static final String DIR_MANDALA= "Mandala";
    public static final String DIR_PET= "Pets";
    public static final String DIR_UNICORN= "Unicorn";
    public static final String DIR_COUPLE= "Couples";
    public static final String DIR_DOLL= "Dolls";
    public static final String DIR_NAILART= "Nail_arts";
    public static final String DIR_ACCESSORIES= "Accessories";
    public static final String DIR_FRAME= "Frames";
    public static final String DIR_FOURPLUS= "Princess_big";
    public static final String DIR_TWOPLUS= "Princess_small";

    //TODO type of Color/Game categories
    public static final int TYPE_GLOW= 2;
    public static final int TYPE_TWOPLUS= 0;
    public static final int TYPE_FOURPLUS= 1;
    public static final int TYPE_COUPLE= 3;
    public static final int TYPE_DOLL= 4;
    public static final int TYPE_NAIL_ART= 5;
    public static final int TYPE_ACCESSORIES= 6;
    public static final int TYPE_PET= 7;
    public static final int TYPE_UNICORN= 8;
    public static final int TYPE_FRAME= 9;
    public static final int TYPE_MANDALA= 10;
    /**
     * Shares the value 0 with TYPE_TWOPLUS, so the two cannot be told apart by value.
     */
    public static final int TYPE_COLOR= 0;

    //TODO Events
    public static final String EVENT_EASY = "My_cat_easy";//easy all
    public static final String EVENT_HARD = "My_cat_hard";
    public static final String EVENT_REWARD = "My_cat_reward";
    public static final String EVENT_COUPLE = "My_cat_couple";
    public static final String EVENT_DOLL = "My_cat_doll";
    public static final String EVENT_NAIL_ART = "My_cat_nail_art";
    public static final String EVENT_ACCESSORIES = "My_cat_accessories";
    public static final String EVENT_PET = "My_cat_pet";
    public static final String EVENT_UNICORN = "My_cat_unicorn";
    public static final String EVENT_FRAME = "My_cat_frame";
    public static final String EVENT_MANDALA = "My_cat_mandala";
    public static final String EVENT_GLOW = "My_cat_glow";
    public static final String EVENT_PRINCESS_MAKER = "My_cat_princess_maker";
    public static final String EVENT_EDITOR = "My_cat_img_editor";


//TODO repeated use data variables
public static String IMG_NAME= "";
public static int differenceLevel;
public static boolean updateChecked = false;
public static int fingerMovingCounter;
public static boolean ISGG= true, isPurchase = false;
    public static boolean sticketMoving = true;


//TODO settings for use
    public static final boolean MUSIC_ON= true;
    public static final boolean MUSIC_OFF= false;
    public static final boolean SOUND_ON= true;
    public static final boolean SOUND_OFF= false;
//TODO image editor
    public static Bitmap selectedImageFromBitmap, selectedPatternBitmap;
    public static boolean isBackFromGlow= false, isBackFromImageEditor= false;

//TODO image editor's coloring console
    public static boolean IS_RAINBOW_COLOR_SELECTED = true;


//TODO glow pen
public static final int TYPE_BUCKET = 0;
public static final int TYPE_BRUSH = 1;
public static final int TYPE_ERASER = 2;
public static final int TYPE_GLITTER = 2;
public static final int TYPE_PATTERN = 1;
public static final int TYPE_TEXTURE = 3;
    /**
     * Starts at 0, which matches none of the pen styles 1 to 3 until it is assigned.
     */
    public static int TYPE_GLOW_PEN;
    public static final int TYPE_GLOW_PEN_PLAIN = 1;
    public static final int TYPE_GLOW_PEN_DOTTED = 2;
    public static final int TYPE_GLOW_PEN_DASHED = 3;
    /**
     * Starts at 5, the same as TYPE_GLOW_RADIUS1, the smallest of the three radii.
     */
    public static int TYPE_GLOW_RADIUS = 5;
    public static final int TYPE_GLOW_RADIUS1 = 5;
    public static final int TYPE_GLOW_RADIUS2 = 8;
    public static final int TYPE_GLOW_RADIUS3 = 10;
    /**
     * SELECTED_TOOL and selectedTool are separate fields. Both start at 0, which equals
     * TYPE_BUCKET, and writing one leaves the other unchanged.
     */
    public static int SELECTED_TOOL;
    public static int selectedTool;

    //TODO Keys
    public static final String KEY_IMAGE1 = "image_1";
    public static final String KEY_IMAGE2 = "image_2";
    public static final String KEY_POINTS = "points";
    public static final String KEY_IMAGE_ID = "image_id";
    public static final String JSON_ARRAY_NAME = "Grid";
    public static final String JSON_ROW = "row";
    public static final String JSON_COLUMN = "column";
    public static final String JSON_COLOR = "Color";
    public static final String MAX = "max";
    public static final String PICTURE_CODE = "grid_picture";

    public static final int GRID10 = 10, GRID15 = 15;
    /**
     * Starts at GRID10; the only other named size is GRID15.
     */
    public static int GRID_SIZE = 10;
    public static int widthInPixels, heightInPixels, S_IMAGE_ID;
    public static int strokeWidth;

//TODO for pixel art
    public static int HintCount = 2;
    public static int PUZZLE_PIECES=0, PP_WIDTH=0, PP_HEIGHT=0;
    /**
     * Stays null until assigned, as does pixels further down, so readers must check before
     * indexing.
     */
    public static int[] expPixels = null;
    public static int ratioX,ratioY;

//TODO drawing pad
    public static int TYPE_FILL = 0;

    /**
     * drawWidth and drawHeight start equal, giving a 700 by 700 pad unless changed.
     */
    public static int drawWidth = 700;
    public static int drawHeight = 700;


    //drawing pad #2
    public static int BRUSH_SIZE = 30;
    public static int DRAW_COLOR = 0;
    public static final int TYPE_BRUSH_SIZE1 = 20;
    public static final int TYPE_BRUSH_SIZE2 = 30;
    public static final int TYPE_BRUSH_SIZE3 = 40;


    //TODO erase tool
    public static boolean erase= false;
    public static int eraseWidth = 50;

    public static boolean eraser = false;

    public static float eraseX, eraseY;
    public static float eraseR = 30;


    //TODO zoomed image data
    public static final double DEF_SCR_WIDTH= 1080, DEF_SCR_HIGHT= 1870;
    public static int screen_H, screen_W;
    public static int penWidth, brushWidth, brush1Width;

    public static int selected_color;

    // Color
    public static int[] colorArray = {
            R.color.black1, R.color.color13, R.color.brown1, R.color.color10,
            R.color.orange1, R.color.pink1, R.color.purple1, R.color.red1,
            R.color.white1, R.color.yellow1, R.color.skin, R.color.grey
    };


    /**
     * Slot 0 of each array is a fixed first picture, and slot 8 holds the promoted app's image.
     * randomIndex1 is still 0 while these arrays are built, so slot 8 first gets the image of the
     * first app in the list. The static block at the end of the class then replaces it through
     * refreshAds. selected_bitmapIds has no initializer and stays null until assigned.
     */
    public static Integer[] selected_bitmapIds, bitmapIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.easy_1,
            R.drawable.easy_2, R.drawable.easy_3, R.drawable.easy_4, R.drawable.easy_5,
            R.drawable.easy_6, R.drawable.easy_7, moreAppsRef.get(randomIndex1).getImageName(), R.drawable.easy_8, R.drawable.easy_9,
            R.drawable.easy_10, R.drawable.easy_11, R.drawable.easy_12, R.drawable.easy_13,
            R.drawable.easy_14, R.drawable.easy_15, R.drawable.easy_16, R.drawable.easy_17
    },
    bitmapCoupleIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.couple_1,
            R.drawable.couple_2, R.drawable.couple_3, R.drawable.couple_4, R.drawable.couple_5,
            R.drawable.couple_6, R.drawable.couple_10, moreAppsRef.get(randomIndex1).getImageName(), R.drawable.couple_7, R.drawable.couple_8,
            R.drawable.couple_9
    },
    bitmapDollIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.doll_1, R.drawable.doll_2, R.drawable.doll_3,
            R.drawable.doll_4, R.drawable.doll_5, R.drawable.doll_6, R.drawable.doll_7,
            moreAppsRef.get(randomIndex1).getImageName(), R.drawable.doll_8, R.drawable.doll_9, R.drawable.doll_10,
            R.drawable.doll_11, R.drawable.doll_12, R.drawable.doll_13, R.drawable.doll_14, R.drawable.doll_15,
            R.drawable.doll_17, R.drawable.doll_18
    },
    bitmapNailArtsIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.nail_26, R.drawable.nail_27,
            R.drawable.nail_28, R.drawable.nail_29, R.drawable.nail_1, R.drawable.nail_2,
            R.drawable.nail_3, moreAppsRef.get(randomIndex1).getImageName(), R.drawable.nail_4, R.drawable.nail_5,
            R.drawable.nail_6, R.drawable.nail_7, R.drawable.nail_8, R.drawable.nail_9,
            R.drawable.nail_10, R.drawable.nail_11, R.drawable.nail_12, R.drawable.nail_13
    },
    bitmapAccessorieIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.accessories_1, R.drawable.accessories_2,
            R.drawable.accessories_3, R.drawable.accessories_4, R.drawable.accessories_5,
            R.drawable.accessories_6, R.drawable.accessories_7, moreAppsRef.get(randomIndex1).getImageName(),
            R.drawable.accessories_8, R.drawable.accessories_9, R.drawable.accessories_10,
            R.drawable.accessories_11, R.drawable.accessories_12, R.drawable.accessories_13,
            R.drawable.accessories_14, R.drawable.accessories_15, R.drawable.accessories_16, R.drawable.accessories_17
    },
    bitmapPetIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.pet_27, R.drawable.pet_28,
            R.drawable.pet_29, R.drawable.pet_30, R.drawable.pet_31, R.drawable.pet_32,
            R.drawable.pet_33, moreAppsRef.get(randomIndex1).getImageName(), R.drawable.pet_35,
            R.drawable.pet_36, R.drawable.pet_1, R.drawable.pet_2,
            R.drawable.pet_3, R.drawable.pet_4, R.drawable.pet_5,
            R.drawable.pet_6, R.drawable.pet_7, R.drawable.pet_8,
            R.drawable.pet_9, R.drawable.pet_10, R.drawable.pet_11,
            R.drawable.pet_12, R.drawable.pet_13, R.drawable.pet_14
    },
    bitmapUnicornIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.unicorn_1, R.drawable.unicorn_2,
            R.drawable.unicorn_3, R.drawable.unicorn_4, R.drawable.unicorn_5,
            R.drawable.unicorn_6, R.drawable.unicorn_7, moreAppsRef.get(randomIndex1).getImageName(),
            R.drawable.unicorn_8, R.drawable.unicorn_9, R.drawable.unicorn_10
    },
    bitmapFrameIds = new Integer[] {
            R.drawable.bitmap12, R.drawable.frame_1, R.drawable.frame_2,
            R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5,
            R.drawable.frame_6, R.drawable.frame_7, moreAppsRef.get(randomIndex1).getImageName(),
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11,
            R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16,
            R.drawable.frame_17
    },
    bitmapHardIds = new Integer[] {
            R.drawable.bitmap12,  R.drawable.hard_1, R.drawable.hard_2,
            R.drawable.hard_3, R.drawable.hard_4, R.drawable.hard_5, R.drawable.hard_6,
            R.drawable.hard_7, moreAppsRef.get(randomIndex1).getImageName(), R.drawable.hard_8, R.drawable.hard_9,
            R.drawable.hard_10, R.drawable.hard_11, R.drawable.hard_12, R.drawable.hard_13,
            R.drawable.hard_14, R.drawable.hard_15, R.drawable.hard_16, R.drawable.hard_17
    },

    bitmapMandalaIds = new Integer[] {R.drawable.bitmap12, R.drawable.m_1,
            R.drawable.m_2, R.drawable.m_3, R.drawable.m_4, R.drawable.m_5, R.drawable.m_6, R.drawable.m_7,
            moreAppsRef.get(randomIndex1).getImageName(), R.drawable.m_8, R.drawable.m_9, R.drawable.m_10,
            R.drawable.m_11, R.drawable.m_12, R.drawable.m_13, R.drawable.m_14,
            R.drawable.m_15, R.drawable.m_16, R.drawable.m_17, R.drawable.m_18,
            R.drawable.m_19, R.drawable.m_20, R.drawable.m_21, R.drawable.m_22,R.drawable.m_23
    },

    bitmapGlowIds = new Integer[] {R.drawable.black,
            R.drawable.glow_1, R.drawable.glow_2,
            R.drawable.glow_3, R.drawable.glow_4, R.drawable.glow_5, R.drawable.glow_6,
            R.drawable.glow_7, moreAppsRef.get(randomIndex1).getImageName(), R.drawable.glow_8, R.drawable.glow_9,
            R.drawable.glow_10, R.drawable.glow_11, R.drawable.glow_12, R.drawable.glow_13,
            R.drawable.glow_14, R.drawable.glow_15, R.drawable.glow_16, R.drawable.glow_17,
            R.drawable.glow_18, R.drawable.glow_19, R.drawable.glow_20, R.drawable.glow_21,
            R.drawable.glow_22, R.drawable.glow_23
    };
    public static boolean hint_main= true, hint_pixel_menu=true,hint_pixelart=true;
    public static boolean correct1=false, correct2=false, correct3=false, correct4=false, correct5=false, correct6=false, correct7=false,correct8=false, correct9=false, correct10=false;

    static boolean isSetupDone= false;

    public static int[] pixels = null;


    /**
     * Starts at 50, like eraseWidth and defaultEraserSize, but all three are separate fields that
     * can drift apart.
     */
    public static int ERASER_WIDTH = 50;
    /**
     * The defaults differ from the current values above: defaultBrushSize 20 against BRUSH_SIZE
     * 30, and defaultGlowRadius 8 against TYPE_GLOW_RADIUS 5.
     */
    public static int defaultBrushSize= 20, defaultEraserSize= 50, defaultGlowRadius= 8, defaultSelectedIndex=0;

public static boolean isBackFromDrawActivity= false,showNewApp= false, fromGridActivityColoringBook= false;
public static boolean isMusicPlaying, isNewAppShown; public static int levelMid;
public static int COlORING_BOOK_ID;
static boolean isFirstLaunch= false;

    /**
     * These unit ids are public and not final, so readers get whatever value was last assigned.
     */
    public static String interstitial= "YOUR_INTERSTITIAL_AD_UNIT_ID",
    banner_ad_unit_id= "YOUR_BANNER_AD_UNIT_ID",
    ADMOB_AD_UNIT_ID= "YOUR_NATIVE_AD_UNIT_ID",
    ADMOB_APP_ID= "YOUR_ADMOB_APP_ID",
    reward_advideo_id= "YOUR_REWARDED_AD_UNIT_ID";

public static boolean firstTime= true;

    static {
        // Must stay the last initializer in the class, because refreshAds writes into the picture
        // arrays. Placed before their initializer, it would find them null and class loading would
        // fail.
        refreshAds();
    }

}
