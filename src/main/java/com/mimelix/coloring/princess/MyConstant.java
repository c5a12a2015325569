/*
 * Holds the app's shared static state and configuration: string constants for event names and JSON
 * keys, mutable fields for drawing, sound, hint and grid settings, and per-category arrays of
 * drawable resource IDs. Static initializers run top to bottom. First addMoreApps fills
 * moreAppList with 17 entries. Then getRandomNonRepeatingIntegers draws distinct positions into
 * that list, and those positions decide which entries' images go into the category arrays and
 * which links go into moreAppLink0 to moreAppLink5. The draw happens once, when the class is
 * initialized, so the mixed-in entries stay fixed for as long as the class stays loaded.
 */
package com.mimelix.coloring.princess;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Random;

public class MyConstant {
    /**
     * The EVENT_ strings and USER_PROP_REWARD are final literals, so whatever matches on them
     * depends on these exact spellings; renaming a field is harmless but changing its value is
     * not.
     */
    public static final String EVENT_EDITOR = "My_cat_img_editor";

    public static final String EVENT_REWARD = "My_cat_reward";
    public static final String USER_PROP_REWARD ="My_DailyRewardCount";
    // categories
    public static final String EVENT_EASY = "My_cat_easy";
    public static final String EVENT_COUPLE ="My_cat_couple";
    public static final String EVENT_DOLL = "My_cat_doll";
    public static final String EVENT_NAIL_ART = "My_cat_nail_art";
    public static final String EVENT_ACCESSORIES = "My_cat_accessories";
    public static final String EVENT_PET = "My_cat_pet";
    public static final String EVENT_UNICORN = "My_cat_unicorn";
    public static final String EVENT_FRAME = "My_cat_frame";
    public static final String EVENT_HARD = "My_cat_hard";
    public static final String EVENT_MANDALA = "My_cat_mandala";
    public static final String EVENT_GLOW = "My_cat_glow";
    
    /**
     * score has no initializer, so it starts at 0 and keeps whatever value was last written for as
     * long as the class stays loaded.
     */
    public static int score;
    /**
     * CATAGORY is mutable and starts at 1, the same value as CAT_COLOR; CAT_GAME, 2, is the only
     * other category value defined here.
     */
    public static int CATAGORY = 1;
    public static final int CAT_COLOR =1;
    public static final int CAT_GAME =2;

    /**
     * Both Bitmap fields start null; a Bitmap held in a static field stays reachable until the
     * field is reassigned or set to null.
     */
    public static Bitmap selectedPatternBitmap;
    public static Bitmap selectedImageFromBitmap;
    public static boolean eraser;

    public static int brushWidth;
    public static int selected_color;

    /**
     * These int fields have no initializer and read as 0 until something assigns them.
     */
    public static int screen_W;
    public static int screen_H;
    public static int penWidth;
    /**
     * expPixels starts null, as does tempPixels further down, so code that reads either must
     * handle null.
     */
    public static int[] expPixels;
    public static int brush1Width;

    /**
     * These package-private flags are visible only inside this package; the sound, music, pause
     * and finish flags all start false.
     */
    static boolean isSoundPlaying=false;
    static int levelLow;
    static int levelMid;
    static boolean isMusicPlaying=false;
    static boolean isPaused=false;
    /**
     * Key strings for JSON: the literal values, not the field names, must match the keys read or
     * written, so their exact case matters, e.g. "Grid" and "Color" are capitalized while "row"
     * and "column" are not.
     */
    public static final String JSON_ARRAY_NAME="Grid";
    public static final String KEY_IMAGE_ID="image_id";
    public static final String PICTURE_CODE="grid_picture";
    public final static String JSON_COLOR="Color";
    public final static String JSON_ROW="row";
    public final static String JSON_COLUMN="column";
    public final  static String KEY_IMAGE1= "image_1";
    public final static  String KEY_IMAGE2="image_2";
    public final static String KEY_POINTS="points";
    /**
     * PP_WIDTH, PP_HEIGHT and PUZZLE_PIECES start at 0 until assigned.
     */
    public static int PP_WIDTH;
    public static int PP_HEIGHT;
    public static int PUZZLE_PIECES;
    static boolean isFinished=false;

    // hint
    public static int HintCount=2;
    /**
     * HintCount, declared just above, starts at 2, and each hint_ flag starts true.
     */
    public static boolean hint_main=true;
    public static boolean hint_pixel_menu=true;
    public static boolean hint_pixelart=true;

    /**
     * SOUND_SETTING and MUSIC_SETTING have no initializer, so they start false, equal to SOUND_OFF
     * and MUSIC_OFF; the ON and OFF constants are plain true and false, so comparing against them
     * is the same as testing the boolean itself.
     */
    public static boolean SOUND_SETTING;
    public static  final boolean SOUND_ON =true;
    public static  final boolean SOUND_OFF =false;
    public static boolean MUSIC_SETTING;
    public static  final boolean MUSIC_ON =true;
    public static  final boolean MUSIC_OFF =false;



    // Glow Brush
        public static boolean isBackFromGlow=false;
    /**
     * isBackFromGlow and isBackFromImageEditor start false and isGlowEnabled starts true;
     * TYPE_GLOW is 2, the same value as CAT_GAME, so the two constants cannot be told apart by
     * value alone.
     */
    public static boolean isBackFromImageEditor=false;
    static boolean isGlowEnabled=true;
    public static final int TYPE_GLOW = 2;
    static int maxUndoSteps=5;
    static boolean isHintShown=false;
    static double scaleFactor;
    static int defaultSelection=0;
    static float zoomScaleX;
    static float zoomScaleY;
    /**
     * baseWidth and baseHeight are both 700, so any ratio taken from them is 1:1.
     */
    static int baseWidth=700;
    static int baseHeight=700;
    static int resetCount=0;
    public static int ratioX;
    public static int ratioY;
    /**
     * defaultBrushWidth (int 30) and defaultBrushSize (float 30.0f, below) hold the same number in
     * different types, and strokeWidth and eraseWidth both hold 50; changing one of a pair does
     * not change the other.
     */
    static int defaultBrushWidth=30;
    public static boolean updateChecked=false;
    static int drawColor=0;
    static int defaultPadding=50;

    public static boolean showNewApp=false;
    static boolean isNewAppShown=false;
    public static String IMG_NAME="";
    static int[] tempPixels=null;
    static float defaultBrushSize=30.0f;
    static int strokeWidth=50;
    static int eraseWidth=50;
    static int fillCount;
    /**
     * correct1 to correct10 are ten separate flags that all start false; they are not an array, so
     * code that checks all of them must name each one.
     */
    public static boolean correct1;
    public static boolean correct2;
    public static boolean correct3;
    public static boolean correct4;
    public static boolean correct5;
    public static boolean correct6;
    public static boolean correct7;
    public static boolean correct8;
    public static boolean correct9;
    public static boolean correct10;
    public static int imag_loaded_count;
    static int loadedIndex;

    public static int unlocked;
    /**
     * GRID_SIZE starts at 10, equal to GRID10; GRID15 is the only other grid size constant defined
     * here.
     */
    public static int GRID_SIZE=10;
    static int fillColor;
    static int tempValueU;
    static int tempValueV;
    public static final int GRID10=10;
    public static final int GRID15=15;

    /**
     * moreAppList must stay above the field that calls addMoreApps: statics initialize in textual
     * order, and if this line moved below that call, addMoreApps would add to a null list and
     * class initialization would fail with a NullPointerException.
     */
    static ArrayList<MyMoreApps>moreAppList=new ArrayList<>();
    static MyMoreApps balloonPopApp;
    static MyMoreApps alphabetApp;
    static MyMoreApps pianoRhymesApp;
    static MyMoreApps preschoolLearningApp;
    static MyMoreApps nurseryPuzzlesApp;
    static MyMoreApps alphabetPianoApp;
    static MyMoreApps babyFirstWordApp;
    static MyMoreApps animalSoundApp;
    static MyMoreApps numbersTracingApp;
    static MyMoreApps colorsShapesApp;
    /**
     * The private MyMoreApps fields are read nowhere in this class; addMoreApps is the only place
     * that assigns them or any of the named entry fields above.
     */
    private static MyMoreApps alphabetWorksheetsApp;
    private static  MyMoreApps memoryAnimalsApp;
    private static MyMoreApps spotItApp;
    private static MyMoreApps preschoolColoringApp;
    private static MyMoreApps carsColoringApp;
    private static MyMoreApps yogaWorkoutsApp;
    private static MyMoreApps christmasColoringApp;


    /**
     * Builds 17 MyMoreApps, each pairing drawable free_N with a link string, and stores each one
     * in its named field. It appends them to the shared moreAppList and returns that same list
     * object, so allMoreApps and moreAppList are one list. The list is not cleared first, so a
     * second call would append another 17 and double the size used for the random draw.
     */
    private static ArrayList<MyMoreApps> addMoreApps() {

        balloonPopApp =new MyMoreApps(R.drawable.free_1,
                "market://details?id=com.example.moreapp01");
        alphabetApp =new MyMoreApps(R.drawable.free_2,
                "market://details?id=com.example.moreapp02");
        pianoRhymesApp =new MyMoreApps(R.drawable.free_3,
                "market://details?id=com.example.moreapp03");
        preschoolLearningApp =new MyMoreApps(R.drawable.free_4,
                "market://details?id=com.example.moreapp04");
        babyFirstWordApp =new MyMoreApps(R.drawable.free_5,
                "market://details?id=com.example.moreapp05");
        animalSoundApp =new MyMoreApps(R.drawable.free_6,
                "market://details?id=com.example.moreapp06");
        numbersTracingApp =new MyMoreApps(R.drawable.free_7,
                "market://details?id=com.example.moreapp07");
        colorsShapesApp =new MyMoreApps(R.drawable.free_8,
                "market://details?id=com.example.moreapp08");
        nurseryPuzzlesApp =new MyMoreApps(R.drawable.free_9,
                "market://details?id=com.example.moreapp09");
        alphabetPianoApp =new MyMoreApps(R.drawable.free_10,
                "market://details?id=com.example.moreapp10");
        alphabetWorksheetsApp =new MyMoreApps(R.drawable.free_11,
                "market://details?id=com.example.moreapp11");
        memoryAnimalsApp =new MyMoreApps(R.drawable.free_12,
                "market://details?id=com.example.moreapp12");
        spotItApp =new MyMoreApps(R.drawable.free_13,
                "market://details?id=com.example.moreapp13");
        preschoolColoringApp =new MyMoreApps(R.drawable.free_14,
                "market://details?id=com.example.moreapp14");
        carsColoringApp =new MyMoreApps(R.drawable.free_15,
                "market://details?id=com.example.moreapp15");
        yogaWorkoutsApp =new MyMoreApps(R.drawable.free_16,
                "market://details?id=com.example.moreapp16");
        christmasColoringApp =new MyMoreApps(R.drawable.free_17,
                "market://details?id=com.example.moreapp17");

        // Append order sets list positions: index i holds the entry built with free_(i+1), e.g.
        // index 0 is free_1 and index 16 is free_17, and the random indices below refer to these
        // positions.
        moreAppList.add(balloonPopApp);
        moreAppList.add(alphabetApp);
        moreAppList.add(pianoRhymesApp);
        moreAppList.add(preschoolLearningApp);
        moreAppList.add(babyFirstWordApp);
        moreAppList.add(animalSoundApp);
        moreAppList.add(numbersTracingApp);
        moreAppList.add(colorsShapesApp);
        moreAppList.add(nurseryPuzzlesApp);
        moreAppList.add(alphabetPianoApp);
        moreAppList.add(alphabetWorksheetsApp);
        moreAppList.add(memoryAnimalsApp);
        moreAppList.add(spotItApp);
        moreAppList.add(preschoolColoringApp);
        moreAppList.add(carsColoringApp);
        moreAppList.add(yogaWorkoutsApp);
        moreAppList.add(christmasColoringApp);

        return moreAppList;
    }
    /**
     * The ad unit ID strings are non-final, so they can be reassigned at runtime; the
     * interstitial, reward and native IDs are package-private, while the banner and app IDs are
     * public.
     */
    static String interstitialAdUnitId ="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String banner_ad_unit_id="YOUR_ADMOB_BANNER_AD_UNIT_ID";
    static String rewardAdUnitId ="YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    public static String ADMOB_APP_ID="YOUR_ADMOB_APP_ID";
    static String nativeAdUnitId="YOUR_ADMOB_NATIVE_AD_UNIT_ID";


    /**
     * pictureIds has no initializer and stays null until something assigns it.
     */
    static Integer[] pictureIds;

    /**
     * Calling addMoreApps here is what fills moreAppList; every field below that reads
     * moreAppList.size() or allMoreApps relies on this line running first.
     */
    static ArrayList<MyMoreApps> allMoreApps=addMoreApps();

    // random, distinct indices into the more-apps list
    static ArrayList<Integer>randomIndices=getRandomNonRepeatingIntegers(moreAppList.size(),0, moreAppList.size()-1);
    /**
     * With size 17, randomIndices holds 16 distinct positions in 0..16, so one entry is left out
     * of each draw. randomIndex0 to randomIndex5 take the first six, which are therefore six
     * different entries. Example: if randomIndices starts [4, 11, 0, 9, 2, 15, ...], randomIndex0
     * is 4, which points at the entry built with free_5.
     */
    static int randomIndex0=randomIndices.get(0);
   static int randomIndex1=randomIndices.get(1);
    static int randomIndex2=randomIndices.get(2);
    static int randomIndex3=randomIndices.get(3);
    static int randomIndex4=randomIndices.get(4);
    static int randomIndex5=randomIndices.get(5);

    /**
     * Each moreAppLinkN reads the same list position as randomIndexN, so it is the link of the
     * entry whose image randomIndexN puts into the category arrays; keeping the two in step is
     * what pairs an image with its link.
     */
    static String moreAppLink0=moreAppList.get(randomIndices.get(0)).getLinkName();
    static String moreAppLink1=moreAppList.get(randomIndices.get(1)).getLinkName();
    static String moreAppLink2=moreAppList.get(randomIndices.get(2)).getLinkName();
    static String moreAppLink3=moreAppList.get(randomIndices.get(3)).getLinkName();
    static String moreAppLink4=moreAppList.get(randomIndices.get(4)).getLinkName();
    static String moreAppLink5=moreAppList.get(randomIndices.get(5)).getLinkName();


    /**
     * tempIndexA and tempIndexB have no initializer and read as 0, the same as tempCounterS's
     * explicit start value.
     */
    static int tempIndexA;
    static int tempIndexB;
    static int tempCounterS=0;

    /**
     * colorArray holds 12 color resource IDs, not ARGB values, so each must be resolved through
     * the app's resources before it can be used as a color.
     */
    public static   int[] colorArray={
            R.color.black1, R.color.color13,
            R.color.brown1, R.color.color10,
            R.color.orange1, R.color.pink1,
            R.color.purple1, R.color.red1,
            R.color.white1, R.color.yellow1,
            R.color.skin,
            R.color.grey,
    };

    /**
     * Returns an int from min to max inclusive. nextInt(max - min + 1) gives 0..max-min, and
     * adding min shifts that range; for example, min 0 and max 16 call nextInt(17) and yield 0 to
     * 16. If max is below min, or if max - min + 1 overflows, the bound is not positive and
     * nextInt throws IllegalArgumentException.
     */
    public static int getRandomInt(int min, int max) {
            // A fresh, unseeded Random is created on every call; no generator is shared between
            // calls.
            Random random = new Random();
            return random.nextInt(max - min + 1) + min;
        }

        // returns size - 1 distinct values in [min, max]
        public static ArrayList<Integer> getRandomNonRepeatingIntegers(int size, int min, int max) {
            ArrayList<Integer> numbers = new ArrayList<Integer>();
            // Draws repeat until the list reaches size - 1, throwing away repeats, and contains
            // scans the list so far. With 17 possible values and 16 wanted, the last pick succeeds
            // with a 2-in-17 chance per draw. If size - 1 exceeds max - min + 1, the loop can
            // never finish; if size is 1 or less, the body never runs and the list comes back
            // empty.
            while (numbers.size() < size-1) {
                int random = getRandomInt(min, max);
                if (!numbers.contains(random)) {
                    numbers.add(random);
                }
            }
            // Values are kept in draw order, so the leading elements are themselves random picks
            // and can be taken as random choices directly.
            return numbers;
        }

    /**
     * Each category array has bitmap12 at index 0 (black in the glow array) and an entry from the
     * other-apps list at index 8, chosen by randomIndex0. This array has 19 entries and only that
     * one list image. The hard array uses randomIndex2 and randomIndex3 and the glow array uses
     * randomIndex4 and randomIndex5, so their list images differ from every other category's and
     * from each other.
     */
    static Integer[] easyImages={
            R.drawable.bitmap12,
            R.drawable.easy_1,
            R.drawable.easy_2,
            R.drawable.easy_3,
            R.drawable.easy_4,
            R.drawable.easy_5,
            R.drawable.easy_6,
            R.drawable.easy_7,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.easy_8,
            R.drawable.easy_9,
            R.drawable.easy_10,
            R.drawable.easy_11,
            R.drawable.easy_12,
            R.drawable.easy_13,
            R.drawable.easy_14,
            R.drawable.easy_15,
            R.drawable.easy_16,
            R.drawable.easy_17,
    };
    /**
     * 12 entries, with the only list image at index 8.
     */
    static Integer[] coupleImages={
            R.drawable.bitmap12,
            R.drawable.couple_1,
            R.drawable.couple_2,
            R.drawable.couple_3,
            R.drawable.couple_4,
            R.drawable.couple_5,
            R.drawable.couple_6,
            R.drawable.couple_10,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.couple_7,
            R.drawable.couple_8,
            R.drawable.couple_9,

    };
    /**
     * 19 entries, with list images at index 8 and at the last index, 18, which uses randomIndex1,
     * so the two images are different entries.
     */
    static Integer[] dollImages={
            R.drawable.bitmap12,
            R.drawable.doll_1,
            R.drawable.doll_2,
            R.drawable.doll_3,
            R.drawable.doll_4,
            R.drawable.doll_5,
            R.drawable.doll_6,
            R.drawable.doll_7,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.doll_8,
            R.drawable.doll_9,
            R.drawable.doll_10,
            R.drawable.doll_11,
            R.drawable.doll_12,
            R.drawable.doll_13,
            R.drawable.doll_14,
            R.drawable.doll_15,
            R.drawable.doll_17,
            allMoreApps.get(randomIndex1).getImageName(),

    };
    /**
     * 20 entries, with list images at index 8 and at the last index, 19.
     */
    static Integer[] nailArtImages={
            R.drawable.bitmap12,
            R.drawable.nail_26,
            R.drawable.nail_27,
            R.drawable.nail_28,
            R.drawable.nail_29,
            R.drawable.nail_1,
            R.drawable.nail_2,
            R.drawable.nail_3,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.nail_4,
            R.drawable.nail_5,
            R.drawable.nail_6,
            R.drawable.nail_7,
            R.drawable.nail_8,
            R.drawable.nail_9,
            R.drawable.nail_10,
            R.drawable.nail_11,
            R.drawable.nail_12,
            R.drawable.nail_13,
            allMoreApps.get(randomIndex1).getImageName(),

    };
    /**
     * 20 entries, with list images at index 8 and at the last index, 19.
     */
    static Integer[] accessoriesImages={
            R.drawable.bitmap12,
            R.drawable.accessories_1,
            R.drawable.accessories_2,
            R.drawable.accessories_3,
            R.drawable.accessories_4,
            R.drawable.accessories_5,
            R.drawable.accessories_6,
            R.drawable.accessories_7,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.accessories_8,
            R.drawable.accessories_9,
            R.drawable.accessories_10,
            R.drawable.accessories_11,
            R.drawable.accessories_12,
            R.drawable.accessories_13,
            R.drawable.accessories_14,
            R.drawable.accessories_15,
            R.drawable.accessories_16,
            R.drawable.accessories_17,
            allMoreApps.get(randomIndex1).getImageName(),
    };

    /**
     * 26 entries, with list images at index 8 and 19; pet_9 to pet_14 follow at indices 20 to 25.
     */
    static Integer[] petImages={
            R.drawable.bitmap12,
            R.drawable.pet_27,
            R.drawable.pet_28,
            R.drawable.pet_29,
            R.drawable.pet_30,
            R.drawable.pet_31,
            R.drawable.pet_32,
            R.drawable.pet_33,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.pet_35,
            R.drawable.pet_36,
            R.drawable.pet_1,
            R.drawable.pet_2,
            R.drawable.pet_3,
            R.drawable.pet_4,
            R.drawable.pet_5,
            R.drawable.pet_6,
            R.drawable.pet_7,
            R.drawable.pet_8,
            allMoreApps.get(randomIndex1).getImageName(),
            R.drawable.pet_9,
            R.drawable.pet_10,
            R.drawable.pet_11,
            R.drawable.pet_12,
            R.drawable.pet_13,
            R.drawable.pet_14,
    };
    /**
     * 11 entries, with the only list image at index 8.
     */
    static Integer[] unicornImages={
            R.drawable.bitmap12,
            R.drawable.unicorn_1,
            R.drawable.unicorn_2,
            R.drawable.unicorn_3,
            R.drawable.unicorn_4,
            R.drawable.unicorn_5,
            R.drawable.unicorn_6,
            R.drawable.unicorn_7,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.unicorn_8,
            R.drawable.unicorn_9,

    };
    /**
     * 20 entries, with list images at index 8 and at the last index, 19; the hard array that
     * follows has the same layout but draws its two images through randomIndex2 and randomIndex3.
     */
    static Integer[] frameImages={
            R.drawable.bitmap12,
            R.drawable.frame_1,
            R.drawable.frame_2,
            R.drawable.frame_3,
            R.drawable.frame_4,
            R.drawable.frame_5,
            R.drawable.frame_6,
            R.drawable.frame_7,
            allMoreApps.get(randomIndex0).getImageName(),
            R.drawable.frame_8,
            R.drawable.frame_9,
            R.drawable.frame_10,
            R.drawable.frame_11,
            R.drawable.frame_12,
            R.drawable.frame_13,
            R.drawable.frame_14,
            R.drawable.frame_15,
            R.drawable.frame_16,
            R.drawable.frame_17,
            allMoreApps.get(randomIndex1).getImageName(),
    };
    //hard
    static Integer[] hardImages={
            R.drawable.bitmap12,
            R.drawable.hard_1,
            R.drawable.hard_2,
            R.drawable.hard_3,
            R.drawable.hard_4,
            R.drawable.hard_5,
            R.drawable.hard_6,
            R.drawable.hard_7,
            allMoreApps.get(randomIndex2).getImageName(),
            R.drawable.hard_8,
            R.drawable.hard_9,
            R.drawable.hard_10,
            R.drawable.hard_11,
            R.drawable.hard_12,
            R.drawable.hard_13,
            R.drawable.hard_14,
            R.drawable.hard_15,
            R.drawable.hard_16,
            R.drawable.hard_17,
            allMoreApps.get(randomIndex3).getImageName(),
    };
    /**
     * 26 entries, with list images at index 8 and 19 and m_18 to m_23 at indices 20 to 25.
     */
    static Integer[] mandalaImages={
            R.drawable.bitmap12,
            R.drawable.m_1,  R.drawable.m_2, R.drawable.m_3, R.drawable.m_4, R.drawable.m_5,
            R.drawable.m_6, R.drawable.m_7, allMoreApps.get(randomIndex0).getImageName(), R.drawable.m_8,
            R.drawable.m_9, R.drawable.m_10, R.drawable.m_11, R.drawable.m_12, R.drawable.m_13,
            R.drawable.m_14, R.drawable.m_15, R.drawable.m_16, R.drawable.m_17, allMoreApps.get(randomIndex1).getImageName(),
            R.drawable.m_18, R.drawable.m_19, R.drawable.m_20, R.drawable.m_21, R.drawable.m_22,
            R.drawable.m_23,
    };

    /**
     * Same 26-entry layout as the mandala array, but index 0 is black rather than bitmap12, and
     * the list images at index 8 and 19 come from randomIndex4 and randomIndex5.
     */
    static Integer[] glowImages={
            R.drawable.black,
            R.drawable.glow_1,  R.drawable.glow_2, R.drawable.glow_3, R.drawable.glow_4, R.drawable.glow_5,
            R.drawable.glow_6, R.drawable.glow_7, allMoreApps.get(randomIndex4).getImageName(), R.drawable.glow_8,
            R.drawable.glow_9, R.drawable.glow_10, R.drawable.glow_11, R.drawable.glow_12, R.drawable.glow_13,
            R.drawable.glow_14, R.drawable.glow_15, R.drawable.glow_16, R.drawable.glow_17, allMoreApps.get(randomIndex5).getImageName(),
            R.drawable.glow_18, R.drawable.glow_19, R.drawable.glow_20, R.drawable.glow_21, R.drawable.glow_22,
            R.drawable.glow_23,
    };

}
