/*
 * Runs a photo-editing screen. It first asks for a camera shot or a gallery image, sets the
 * returned bitmap as the background of the DrawingPicture_ImgEdit canvas, and lets the user paint
 * over it with colors, patterns, glitter or textures, add stickers, undo and redo, zoom, and save
 * the result to the media store. Tool and fill choices are kept in static MyConstant fields
 * (SELECTED_TOOL, TYPE_FILL, DRAW_COLOR, BRUSH_SIZE, erase) and in the static ispatternClicked and
 * pattern fields. Two side drawers choose the brush size and the fill type, and each fill type
 * rebuilds the bottom HorizontalAdapter, whose click handler sends the chosen item to the canvas.
 * Saving and camera or gallery access go through Dexter permission requests. Leaving goes through
 * a save-or-discard dialog: saving opens the share screen, and discarding finishes the activity
 * and shows an interstitial.
 */
package com.mimelix.coloring.princess.Editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.Data;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.StickerAdapter;
import com.mimelix.coloring.princess.VerticalSeekBar;
import com.mimelix.coloring.princess.ads.BannerAd;
import com.mimelix.coloring.princess.ads.Interstitial;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.DisplayManager;
import com.mimelix.coloring.princess.tools.RemoveBackButton;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;
import com.mimelix.coloring.princess.util.PermissionRequest;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageEditorActivity extends Activity implements View.OnClickListener {

    /**
     * Variables list
     */
    private View drawerViewBrush , drawerViewColor;
    /**
     * Track whether each drawer is open, so that the pen and color-type buttons can toggle between
     * openDrawer and closeDrawer. Every code path that opens or closes a drawer also updates these
     * flags.
     */
    private boolean isdraweropenedBrush = false , isdraweropenedColor = false;
    /**
     * Adapter of the bottom selection strip. setBottomColorLayout and refreshData each replace it
     * with a new instance built from the current fill type's list.
     */
    private HorizontalAdapter horizontalAdapter;
    /**
     * Index of the selected row in the bottom strip, or -1 before any list is loaded. Each bind
     * compares it with the row position to place the tick mark.
     */
    private int row_index = -1;
    private VerticalSeekBar seekbar_var;

    /**
     * Index of the row that the next bind should apply automatically as the default selection. It
     * is set by refreshData and reset to -1 by setSelectedColorTick once that default has been
     * shown.
     */
    private int listItemDefaultPos = -1;

    /**
     * True only while the texture fill type is active. The adapter click handler checks it before
     * ispatternClicked, so a texture selection wins even if the pattern flag were also set.
     */
    private boolean useTexture = false;
    /**
     * True for the pattern and glitter fill types (1 and 2), which setFillType passes as
     * isPattern. False for plain colors and textures.
     */
    public static boolean ispatternClicked;
    /**
     * Texture name of the last pattern or glitter item applied, written by both the click handler
     * and isDefaultPosition.
     */
    public static String pattern;

    /**
     * Drawable resource ids of the sticker grid. The sticker click handler looks up the tapped id
     * here by position.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Static handles exposed to other classes. myart is set to the drawing cache when saving on
     * back, and instance is assigned in onCreate so that getImageEditorActivity returns the most
     * recently created editor.
     */
    public static ImageView iv;
    public static Bitmap myart;
    public static int newHeight;
    public static int newWidth;

    /**
     * Constants
     */
    private static final String TAG = "DrawActivity";
    /**
     * Request code for the image picker activity. onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Tool ids compared against MyConstant.SELECTED_TOOL and passed to menuSelectedClick.
     * initialize sets the selected tool to -1, meaning no tool.
     */
    private static final int NEW_PAGE=5;
    private static final int ERASER=3;
    private static final int ZOOM = 7;
    /**
     * initialize uses -1 for no tool.
     */
    private static final int PEN=1;
    private static final int BRUSH=2;
    private static final int SAVE=4;

    private static final int PAINT=6;




    /**
     * Reassigned on every onCreate, so it always points at the newest editor activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageEditorActivity instance;



    /**
     * Current zoom pivot offsets in pixels, shared by the two seek-bar listeners so that moving
     * one axis keeps the other axis's pivot.
     */
    private static float seekOffsetX, seekOffsetY;//start from 0

    private LinearLayout leftTop;
    private DrawingPicture_ImgEdit myDrawView; //canvas view
    private ImageView eraser;
    private ImageView pen;
    private ImageView save;
    private ImageView newPage;
    private ImageView choose_colortype, stickersButton;
    private ImageView zoom;
    private SeekBar seekbar_hor;
    private RelativeLayout seekbar_lay;
    private FrameLayout zoomFrame;
    private RecyclerView horizontal_recycler_view;
    private FrameLayout horizontal_recycler_view_frameview;
    /**
     * Tracks whether the zoom button last applied the 2x scale. It decides whether the next tap
     * zooms in or resets.
     */
    private boolean isZoom = false;
    private ImageView back;
    private DrawerLayout dr_layout_brush;
    private DrawerLayout dr_layout_color;

    LinearLayout stickerLayout;
    RecyclerView stickerRecycler;
    SharedPreference sharedPreference;

    /**
     * Holds the most recent back-press dialog built by savePageDialogOnBackPressed.
     */
    Dialog backDialog;

    /**
     * Media Player
     */
    public MyMediaPlayer mediaPlayer;
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;


    /**
     * Shared by both save paths. It is set true only inside the granted branch of
     * requestPermissionWrite.
     */
    private boolean writePermission;

    /** Dexter Permission variables */
    public final int REQUEST_PERMISSIONS = 111;
    private PermissionRequest permissionRequest;
    /**
     * forCameraGallery is set true when the camera or gallery permission request ends without
     * every permission granted and not permanently denied.
     */
    private boolean firstTime = true, forCameraGallery = false;


    private FrameLayout ad;
    /**
     * Banner wrapper created in onCreate before setAd runs. setAd dereferences it, so that order
     * must be kept.
     */
    private BannerAd myAdView ;


    // ***
    // ***
    // On Activity Creates
    // ***
    // ***
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the editor in a fixed order: preferences and the permission helper, static state
        // reset, media, ads, views, drawers, the default color list, and then the image picker
        // prompt. findByViewIds must run before anything that touches views. The bottom adapter
        // must exist before setDefaultColor calls notifyDataSetChanged on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        // Locks the screen to portrait, so the layout-based aspect ratio computed below stays
        // valid while the picker is open.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (sharedPreference == null){
            sharedPreference = new SharedPreference("pref_name" , "pref_key");
        }
        permissionRequest = new PermissionRequest(this);

        // Publishes this instance through the static field before any helper runs, so code that
        // calls getImageEditorActivity during setup sees this activity.
        instance = this;
        useTexture = false;
        /**
         * Called the initialize function to set the boolean values of constants
         */
        initialize();

        /**
         * Called the function to reset the size-changed counter of the canvas view
         */
        initializeOnSizeChangedValue();

        /**
         * Called the function initialize the media player
         */
        initializeMediaPlayer();


        // Creates the interstitial with callbacks that do nothing. finishActivityNoSave later
        // calls showInterstitial with the same MyConstant.ISGG value.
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
        } , MyConstant.ISGG);

        setContentView(R.layout.activity_image_editor);


        /**
         * find the view by their IDs using findViewById method
         */
        findByViewIds();

        // Type 0 selects the plain color list. It is used both for the first adapter and, after
        // setDefaultColor, for refreshData.
        List<Data> dataList = getFillTypeDate(0); //  - Default colors list
        setBottomColorLayout(dataList);


        drawerImplementationForBrush();
        drawerImplementationForColor();



        /**
         * click the default color
         */
        setDefaultColor();


        myDrawView.cleanUp();

        // refreshData builds a second adapter from the same list and sets row_index to the last
        // index. For the 31-entry color list that is index 30, which overrides the index 27 chosen
        // by setDefaultColor, and the first bind then applies row 30 through isDefaultPosition.
        refreshData(dataList);



        // Shows the camera, gallery or cancel choice right away. Cancelling finishes the activity,
        // so the editor never stays open without a picked image unless a picker result arrives.
        showImagePickerOptions();



        loadStickerToList();
        // Runs once after the canvas is first laid out, when its real size is known. It stores the
        // aspect ratio that launchCameraIntent and launchGalleryIntent pass to the picker.
        myDrawView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = myDrawView.getViewTreeObserver();
                // The listener removes itself first, so later layout passes do not recompute the
                // ratio.
                obs.removeOnGlobalLayoutListener(this);
                // Each ratio is the canvas size divided by 100, rounded to an int. Example: a
                // width of 1080 gives 10.8, Math.round gives 11, 10.8 is not above 11.5, so ratioX
                // becomes 11. A height of 1600 gives 16.0, so ratioY becomes 16, and the crop is
                // locked to an 11 by 16 shape.
                float ratioX = (float) myDrawView.getWidth() / 100;
                float ratioY = (float) myDrawView.getHeight() / 100;

                if(ratioX > ( Math.round(ratioX) + 0.5 ))
                {
                    MyConstant.ratioX = Math.round(ratioX) + 1;
                }
                else
                {
                    MyConstant.ratioX = Math.round(ratioX);
                }
                if(ratioY > ( Math.round(ratioY)+0.5 ))
                {
                    MyConstant.ratioY = Math.round(ratioY) +1;
                }
                else
                {
                    MyConstant.ratioY = Math.round(ratioY);
                }
            }
        });

        myAdView = new BannerAd(this) ;
        MobileAds.initialize(this);

         setAd();



    }

    /**
     * Loads the banner into the top container only when SharedPreference.getBuyChoise returns 0.
     * Any other value hides the container with GONE, so it takes no space in the layout.
     */
    private void setAd()
    {
        ad = findViewById(R.id.adViewTop);

        if((SharedPreference.getBuyChoise(this)==0)) {
            myAdView.SetAD(ad, MyConstant.ISGG);

        } else {
            ad.setVisibility(View.GONE) ;
        }
    }


    // ***
    // ***
    // To initialize constants
    // ***
    // ***
    private void initialize() {
        // Resets the screen metrics and the shared tool state that a previous editor session may
        // have left in the static fields. It must run before the drawers and the adapter read
        // MyConstant.SELECTED_TOOL and erase.
        MyConstant.heightInPixels = DisplayManager.getScreenHeight(ImageEditorActivity.this);
        MyConstant.widthInPixels = DisplayManager.getScreenWidth(ImageEditorActivity.this);
        // Height over width as a double. Example: 2400 by 1080 gives about 2.22. The cast keeps
        // the integer division from truncating it to 2.
        MyConstant.screenRatio = MyConstant.heightInPixels / (double) MyConstant.widthInPixels;
        MyConstant.erase = false;
        // -1 matches none of the tool constants, so brushSelectedOnClickButton changes nothing
        // until a tool is chosen.
        MyConstant.SELECTED_TOOL = -1;



        writePermission = false;
        ispatternClicked = false;

    }


    // ***
    // ***
    // To initialize media player
    // ***
    // ***
    private void initializeMediaPlayer(){
        // Plays a random selection sound as soon as the editor opens and prepares the background
        // music. onResume starts that music, and onPause and onStop pause it.
        mediaPlayer = new MyMediaPlayer(ImageEditorActivity.this);
        mediaPlayer.playSelectArtRandomSound();


        mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        mediaPlayerSoundAndMusic.instializeMusic(this, R.raw.welcome);
    }


    // ***
    // ***
    // To initialize followings
    // ***
    // ***
    private void initializeOnSizeChangedValue(){
        // Resets the shared counter of canvas size changes to zero for this session.
        MyConstant.onSizeCalled=0;
    }




    /**
     * Looks up every view and registers this activity as the click handler for the toolbar
     * buttons, so each tap on them lands in onClick. It also installs the two seek-bar listeners
     * that move the zoom pivot.
     */
    private void findByViewIds() {

        stickersButton = findViewById(R.id.stickers);
        stickerLayout = findViewById(R.id.lay_sticker);
        stickerRecycler = findViewById(R.id.st_recyclerview);

        zoom = findViewById(R.id.zoom);
        seekbar_hor = findViewById(R.id.seekbar_hor);
        seekbar_var = findViewById(R.id.seekbar_var);
        seekbar_lay = findViewById(R.id.seekbar_lay);
        zoomFrame = findViewById(R.id.zoomFrame);
        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
        horizontal_recycler_view_frameview = findViewById(R.id.horizontal_recycler_view_frameview);
        leftTop = findViewById(R.id.leftTop);
        myDrawView = findViewById(R.id.canvas_draw);
        pen = findViewById(R.id.pen);
        choose_colortype = findViewById(R.id.choose_colortype);
        ad = findViewById(R.id.adViewTop) ;
        back = findViewById(R.id.back);
        eraser = findViewById(R.id.eraser);
        save = findViewById(R.id.save);
        newPage = findViewById(R.id.newPage);
        iv = findViewById(R.id.iv);
        pen.setOnClickListener(this);
        eraser.setOnClickListener(this);
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        newPage.setOnClickListener(this);
        choose_colortype.setOnClickListener(this);
        back.setOnClickListener(this);
        zoom.setOnClickListener(this);
        stickersButton.setOnClickListener(this);


        // ***
        // ***
        // Move the zoom pivot along the zoomed frame
        // ***
        // ***
        seekbar_hor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset is an integer percentage of the frame width, because width times
                // progress is computed in int before the division. Example: width 1000 and
                // progress 37 give 370, so at 2x zoom the point 370 px from the left edge stays
                // fixed.
                seekOffsetX = ((zoomFrame.getWidth() * progress) / 100);
                if (seekOffsetX < zoomFrame.getHeight()) {
                    zoomFrame.setPivotX(((zoomFrame.getWidth() * progress) / 100));
                    zoomFrame.setPivotY(seekOffsetY);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_var.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Vertical counterpart of the pivot step. Example: height 1200 and progress 50
                // give 600. The pivot moves only while that offset is below the frame height, and
                // the stored X offset is reapplied with it.
                seekOffsetY = ((zoomFrame.getHeight() * progress) / 100);
                if (seekOffsetY < zoomFrame.getHeight()) {
                    zoomFrame.setPivotX(seekOffsetX);
                    zoomFrame.setPivotY(((zoomFrame.getHeight() * progress) / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }


    // ***
    // ***
    // To Setup brush size drawer
    // ***
    // ***
    @SuppressLint("ClickableViewAccessibility")
    private void drawerImplementationForBrush() {
        // Wires the brush-size drawer. Each of the three size views selects the pen with stroke
        // 20, 30 or 40, turns textures off and resets the fill to plain colors. The drawer toggle
        // listener plays sounds and hides or shows the drawer layout as it settles.
        dr_layout_brush = findViewById(R.id.dr_layout_brush);
        drawerViewBrush = findViewById(R.id.drawer_brush);


        /** Initializing Variables for Drawer **/
        View brush1 = findViewById(R.id.ivBrushSize1);
        View brush2 = findViewById(R.id.ivBrushSize2);
        View brush3 = findViewById(R.id.ivBrushSize3);



        /*
         *  Set Brush Sizes
         */
        dr_layout_brush.closeDrawer(drawerViewBrush);
        // The drawer starts closed, and the flag is aligned with it so the first pen tap opens it.
        isdraweropenedBrush = false;
        brush1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a size also forces fill type 0 and reloads the color list, so a brush
                // size is never combined with a pattern, glitter or texture fill.
                setBrushClick(dr_layout_brush , drawerViewBrush , 20);
                useTexture = false;
                setFillType(dr_layout_color , drawerViewColor , 0 , false);
                MyConstant.TYPE_FILL = 0;

            }
        });

        brush2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrushClick(dr_layout_brush , drawerViewBrush , 30);
                useTexture = false;
                setFillType(dr_layout_color , drawerViewColor , 0 , false);
                MyConstant.TYPE_FILL = 0;

            }
        });

        brush3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrushClick(dr_layout_brush , drawerViewBrush , 40);
                useTexture = false;
                setFillType(dr_layout_color , drawerViewColor , 0 , false);
                MyConstant.TYPE_FILL = 0;

            }
        });

        /*
         * When drawer period changes it identifies its closing period and perform specific functions to perform it correctly
         */
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, dr_layout_brush, new Toolbar(this),
                R.string.app_name, R.string.black_bat) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mediaPlayer.playSound(R.raw.drawer_close);
                // Once fully closed, the drawer layout is set to GONE and made non-clickable, so
                // it no longer sits over the canvas and takes its touches. onClick makes it
                // visible again before opening it.
                disableBrushDrawer(dr_layout_brush);


            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mediaPlayer.playSound(R.raw.drawer);
                // Restores visibility and input when the drawer settles open, which also covers
                // opening by a swipe rather than by the button.
                enableBrushDrawer(dr_layout_brush);

            }
        };

        // Set the drawer toggle as the DrawerListener
        dr_layout_brush.addDrawerListener(actionBarDrawerToggle);
    }

    /**
     * Wires the fill-type drawer: color1 to color3 select types 0 to 2 (plain colors, patterns,
     * glitter), and the fourth view selects type 3 (textures). Only types 1 and 2 set
     * ispatternClicked. The drawer toggle listener works like the brush drawer's.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void drawerImplementationForColor() {
        dr_layout_color = findViewById(R.id.dr_layout_color);
        drawerViewColor = findViewById(R.id.drawer_color);


        /** Initializing Variables for Drawer **/
        View color1 = findViewById(R.id.ivColorSize1);
        View color2 = findViewById(R.id.ivColorSize2);
        View color3 = findViewById(R.id.ivColorSize3);
        View texture = findViewById(R.id.ivColorSize4);


        /*
         *  Set color fills sizes
         */
        dr_layout_color.closeDrawer(drawerViewColor);
        isdraweropenedColor = false;
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useTexture = false;
                setFillType(dr_layout_color , drawerViewColor , 0 , false);
                MyConstant.TYPE_FILL = 0;

            }
        });

        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useTexture = false;
                // Types 1 and 2 pass isPattern true, so adapter clicks go to setPattern instead of
                // setting a color.
                setFillType(dr_layout_color , drawerViewColor , 1 , true);
                MyConstant.TYPE_FILL = 1;

            }
        });

        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useTexture = false;
                setFillType(dr_layout_color , drawerViewColor , 2 , true);
                MyConstant.TYPE_FILL = 2;

            }
        });

        texture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateClicked(view);
                useTexture = true;
                MyConstant.TYPE_FILL = 3;
                // Sets the texture flags immediately, but closes the drawer and loads the texture
                // list 100 ms later on the main thread, after the pop animation has started on the
                // tapped view. isPattern is false here, so the texture branch is reached through
                // useTexture alone.
                new Handler(Looper.getMainLooper()).postDelayed(() -> setFillType(dr_layout_color , drawerViewColor , 3 , false),100);

            }
        });

        /*
         * When drawer period changes it identifies its closing period and perform specific functions to perform it correctly
         */
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, dr_layout_color, new Toolbar(this),
                R.string.app_name, R.string.black_bat) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mediaPlayer.playSound(R.raw.drawer_close);
                disableColorDrawer(dr_layout_color);


            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mediaPlayer.playSound(R.raw.drawer);
                enableColorDrawer(dr_layout_color);

            }
        };

        // Set the drawer toggle as the DrawerListener
        dr_layout_color.addDrawerListener(actionBarDrawerToggle);

    }

    /**
     * Selects the pen tool with the given stroke width and closes the brush drawer. It writes
     * BRUSH_SIZE but not strokeWidth; turnEraserToBrush and brushSelectedOnClickButton copy
     * BRUSH_SIZE into strokeWidth later.
     */
    private void setBrushClick(DrawerLayout dr_layout_brush ,View view , int stroke_width) {
        MyConstant.SELECTED_TOOL = PEN;
        dr_layout_brush.closeDrawer(view);
        mediaPlayer.playSound(R.raw.select);
        isdraweropenedBrush = false;
        MyConstant.BRUSH_SIZE=stroke_width;
        MyConstant.erase=false;
    }

    /**
     * Closes the color drawer, records the fill type and the pattern flag, and replaces the bottom
     * list with the matching data. Through refreshData, the last item of the new list becomes the
     * selection applied on the next bind.
     */
    private void setFillType(DrawerLayout dr_layout_color ,View view , int type_fill , boolean isPattern) {
        ispatternClicked = false;
        dr_layout_color.closeDrawer(view);
        MyConstant.TYPE_FILL = type_fill;
        isdraweropenedColor = false;
        ispatternClicked = isPattern;
        List<Data> dataList = getFillTypeDate(type_fill); // 1 - patterns, 2- glits, 3- texts
        refreshData(dataList);
    }

    /**
     * Maps a fill type to its list: 0 colors, 1 patterns, 2 glitter, 3 textures. Any other value
     * falls back to the color list.
     */
    private List<Data> getFillTypeDate(int type_fill) {

        switch (type_fill) {
            case 0:
                return  setBottomColorsList();
            case 1:
                return  setBottomPatternList();
            case 2:
                return  setBottomGlitterList();
            case 3:
                return  setBottomTextureList();

        }

        return  setBottomColorsList();

    }

    /**
     * Replaces the adapter instead of updating the old one, and marks the last index as both the
     * selected row and the pending default. Example: the reversed pattern list has 27 entries, so
     * index 26, which holds patt_1, is applied and ticked on the first bind.
     */
    private void refreshData(List<Data> dataList){

        horizontalAdapter = new HorizontalAdapter(dataList ,getApplication());
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        row_index = horizontalAdapter.getItemCount() - 1;
        listItemDefaultPos = row_index;

        // The adapter was just attached, so this only asks for a full bind, which is when
        // isDefaultPosition applies the pending default.
        horizontalAdapter.notifyDataSetChanged();

    }

    private void animateClicked(View view){

        final Animation popIn = AnimationUtils.loadAnimation(this, R.anim.pop_in_low);
        view.startAnimation(popIn);

    }

    /**
     * Closes both drawers and clears both open flags, so the next toggle tap opens the drawer
     * again instead of trying to close it.
     */
    private void closeAllDrawer(){

        dr_layout_color.closeDrawer(drawerViewColor);
        dr_layout_brush.closeDrawer(drawerViewBrush);
        isdraweropenedColor = false;
        isdraweropenedBrush = false;

    }

    /**
     * Makes the color drawer layout visible and able to take input. It has to run before
     * openDrawer, because the layout is GONE after every close and after onResume.
     */
    private void enableColorDrawer(DrawerLayout dr_layout_color) {
        dr_layout_color.setVisibility(View.VISIBLE);
        dr_layout_color.setFocusable(true);
        dr_layout_color.setClickable(true);
        dr_layout_color.setEnabled(true);
    }

    /**
     * Hides the color drawer layout and stops it from taking focus or clicks, so touches reach the
     * views under it.
     */
    private void disableColorDrawer(DrawerLayout dr_layout_color) {

        dr_layout_color.setVisibility(View.GONE);
        dr_layout_color.setFocusable(false);
        dr_layout_color.setClickable(false);
        dr_layout_color.setEnabled(false);

    }

    /**
     * Brush-drawer counterpart of enableColorDrawer, called before openDrawer and when the drawer
     * settles open.
     */
    private void enableBrushDrawer(DrawerLayout dr_layout_brush) {
        dr_layout_brush.setVisibility(View.VISIBLE);
        dr_layout_brush.setFocusable(true);
        dr_layout_brush.setClickable(true);
        dr_layout_brush.setEnabled(true);
    }

    /**
     * Brush-drawer counterpart of disableColorDrawer, called when the drawer settles closed and in
     * onResume.
     */
    private void disableBrushDrawer(DrawerLayout dr_layout_brush) {

        dr_layout_brush.setVisibility(View.GONE);
        dr_layout_brush.setFocusable(false);
        dr_layout_brush.setClickable(false);
        dr_layout_brush.setEnabled(false);

    }



    /**
     * Sets the draw color to R.color.color5, shows it on the strip frame and the left panel,
     * returns to the pen, and marks row 27 selected. In the 31-entry color list, index 27 is
     * c2_orange2, whose color is color5, so the tick matches the color.
     */
    private void setDefaultColor() {
        MyConstant.DRAW_COLOR = ContextCompat.getColor(ImageEditorActivity.this, R.color.color5);

        horizontal_recycler_view_frameview.setBackgroundColor((MyConstant.DRAW_COLOR));
        leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);

        turnEraserToBrush();


        // Only the tick index changes here. The pending default index is left as it is, so a later
        // refreshData can still override this selection.
        row_index = 27;
        horizontalAdapter.notifyDataSetChanged();

    }

    /**
     * Returns from the eraser to the plain pen: highlights the pen icon, selects PEN, clears the
     * erase flag and restores the stroke width from BRUSH_SIZE.
     */
    public void turnEraserToBrush(){

        // turn eraser to normal brush
        menuSelectedClick(PEN);
        MyConstant.SELECTED_TOOL = PEN;
        // The stroke width comes from the last brush size the drawer stored, so the pen keeps the
        // size chosen before erasing.
        MyConstant.strokeWidth=MyConstant.BRUSH_SIZE;
        MyConstant.erase=false;


    }


    // Color / pattern / glitter / texture selection list
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * Adapter for the bottom strip of colors, patterns, glitter or textures. Each row shows an
         * item image and a tick. Selection state lives in the activity's row_index and
         * listItemDefaultPos, so every bind reads and may change activity state.
         */
        Context context;

        List<Data> items= Collections.emptyList();

        public HorizontalAdapter(List<Data> itemVal, Application application) {

            items=itemVal;
            context =  application;

        }

        @NonNull
        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            return new HorizontalAdapter.MyViewHolder(view);
        }

        /**
         * Binds the item image and a click handler for it. It then applies the pending default, if
         * there is one, and sets the tick. The order matters: isDefaultPosition must run before
         * setSelectedColorTick, which clears listItemDefaultPos.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.image.setImageResource(items.get(position).imageId);
            // The handler keeps the bind-time position, which the SuppressLint annotation allows.
            // That position matches the item because every change of list builds a new adapter.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mediaPlayer.playSound(R.raw.click);
                    brushSelectedOnClickButton();

                    row_index = position;
                    // A full rebind is used so the tick can leave the previously selected row and
                    // appear on the new one.
                    notifyDataSetChanged();

                    // Applies the item according to the mode. A texture sets the canvas texture
                    // and refreshes the left panel with the current color. A pattern or glitter
                    // sets the canvas pattern and records its name, and a setPattern failure is
                    // only printed. Otherwise the item's color resource becomes the draw color and
                    // the canvas path color.
                    if (useTexture) {
                        myDrawView.setTexture(items.get(position).getTxt());
                        leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
                    } else  if (ispatternClicked) {
                        try {
                            myDrawView.setPattern(items.get(position).getTxt());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pattern = items.get(position).getTxt();
                    } else {
                        // getColorId is a color resource id, so it is resolved to an ARGB value
                        // through ContextCompat with the application context that was passed in.
                        MyConstant.DRAW_COLOR = ContextCompat.getColor(context, items.get(position).getColorId());

                        myDrawView.setPathColor(MyConstant.DRAW_COLOR);
                        horizontal_recycler_view_frameview.setBackgroundColor(MyConstant.DRAW_COLOR);
                        leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);

                    }
                }
            });

            // Passes row_index rather than this row's position, so the pending default is applied
            // on whichever row binds first after a refresh.
            isDefaultPosition(row_index);

            setSelectedColorTick(holder, position);
        }

        /**
         * Applies item i the same way a click would, but only when i is the pending default index.
         * It also returns from the eraser to the pen, so a newly loaded list always draws with the
         * pen. Unlike the click handler, it does not catch exceptions from setPattern.
         */
        private void isDefaultPosition(int i) {
            if (i == listItemDefaultPos) {

                brushSelectedOnClickButton();

                if (MyConstant.erase == true){
                    turnEraserToBrush();
                }

                if (useTexture){
                    myDrawView.setTexture(items.get(i).getTxt());
                    leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);

                } else if (ispatternClicked) {
                    myDrawView.setPattern(items.get(i).getTxt());
                    pattern = items.get(i).getTxt();
                } else {
                    MyConstant.DRAW_COLOR = ContextCompat.getColor(context, items.get(i).getColorId());

                    myDrawView.setPathColor(MyConstant.DRAW_COLOR);
                    horizontal_recycler_view_frameview.setBackgroundColor(MyConstant.DRAW_COLOR);
                    leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
                }
            }
        }

        private void setSelectedColorTick(MyViewHolder holder, int position) {

            // While a default is pending, the first row bound gets the tick if row_index still
            // equals the default, and the pending index is then cleared. After that, a row shows
            // the tick only when its position equals row_index.
            if (listItemDefaultPos != -1) {
                if (row_index == listItemDefaultPos) {
                    holder.tick.setVisibility(View.VISIBLE);
                    listItemDefaultPos = -1;
                } else {
                    holder.tick.setVisibility(View.INVISIBLE);
                }
            } else {
                if (row_index == position) {
                    holder.tick.setVisibility(View.VISIBLE);
                } else {
                    holder.tick.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            ImageView tick;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.imageview);
                tick = view.findViewById(R.id.imageviewTick);


            }
        }
    }




    /**
     * Scales the frame that holds the canvas around the given pivot. Example: pivot (0, 0) with
     * scale 2 keeps the top-left corner fixed and shows the top-left quarter at double size. Scale
     * 1 returns the frame to its normal size.
     */
    public void zoom(Float scaleX, Float scaleY , PointF middlePoint) {


        zoomFrame.setPivotX(middlePoint.x);
        zoomFrame.setPivotY(middlePoint.y);
        zoomFrame.setScaleX(scaleX);
        zoomFrame.setScaleY(scaleY);


    }



    /**
     * Returns the most recently created editor, or null before any onCreate. After onDestroy it
     * still returns the destroyed instance until another one is created.
     */
    public static ImageEditorActivity getImageEditorActivity(){
        return instance;
    }



    // ***
    // ***
    // This is called to save current page as a image
    // ***
    // ***
    private void saveBitmap() {

        // writePermission is set true only by the callback in requestPermissionWrite, and is reset
        // to false only in initialize. Until then the save waits for that callback, which runs it
        // again once the permission is granted.
        if (!writePermission) { requestPermissionWrite(this::saveBitmap); return; }

        if (writePermission) {
            // The drawing cache is enabled so getDrawingCache returns the rendered canvas, and it
            // is destroyed after the insert. A failed insert asks to try again. The camera sound
            // plays only after a successful insert.
            myDrawView.setDrawingCacheEnabled(true);

            try {
                CapturePhotoUtils.insertImage(this, this.getContentResolver(), myDrawView.getDrawingCache(), "drawing", "storage");
                mediaPlayer.playSound(R.raw.camera_click);
            } catch (Exception e) {
                Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show();
            }
            myDrawView.destroyDrawingCache();
        }
    }

    // ***
    // ***
    // This is called to save current page as a image
    // ***
    // ***
    private void saveBitmapOnBackPressed() {

        // Same deferral as saveBitmap: without the permission, the request is made and this method
        // runs again from the granted callback.
        if (!writePermission) { requestPermissionWrite(this::saveBitmapOnBackPressed); return; }

        if (writePermission) {
            myDrawView.setDrawingCacheEnabled(true);

            try {
                // The return flags are set before the insert, so they are already set even if the
                // insert then fails.
                MyConstant.isBackFromImageEditor = true;
                MyConstant.isBackFromDrawActivity = false;
                MyConstant.isBackFromGlow = false;
                CapturePhotoUtils.insertImage(this, this.getContentResolver(), myDrawView.getDrawingCache(), "drawing", "storage");
                mediaPlayer.playSound(R.raw.camera_click);
                // Keeps the drawing cache bitmap in the static myart field for use after this
                // screen.
                myart = myDrawView.getDrawingCache();
            } catch (Exception e) {
                // A failed insert stays in the editor, so no share screen opens with an old file.
                Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only after a successful insert. finishActivity opens the share screen with
            // the saved file's path.
            finishActivity();
        }
    }


    /**
     * Builds the 31 plain colors. Each entry pairs a swatch drawable with the color resource that
     * the adapter resolves on click. Row 27 (color5) is the one setDefaultColor marks, and
     * refreshData makes row 30 the default.
     */
    public List<Data> setBottomColorsList() {

        List<Data> data = new ArrayList<>();
        data.clear();

        data.add(new Data(1, R.drawable.c10_white, "Image 2" , R.color.color25));
        data.add(new Data(1, R.drawable.c14_black, "Image 2" , R.color.color26));
        data.add(new Data(2, R.drawable.c13_gray, "Image 1" , R.color.grey));
        data.add(new Data(3, R.drawable.c9_grey2, "Image 1" , R.color.color24));
        data.add(new Data(4, R.drawable.c8_brown2, "Image 2" , R.color.color23));
        data.add(new Data(5, R.drawable.c8_brown1, "Image 1" , R.color.color22));
        data.add(new Data(6, R.drawable.c8_brown0, "Image 1" , R.color.color220));
        data.add(new Data(7, R.drawable.c7_pink3, "Image 3" , R.color.color21));
        data.add(new Data(8, R.drawable.c7_pink2, "Image 2" , R.color.color20));
        data.add(new Data(9, R.drawable.c7_pink1, "Image 1" , R.color.color19));
        data.add(new Data(10, R.drawable.c6_purple3, "Image 3" , R.color.color18));
        data.add(new Data(11, R.drawable.c6_purple2, "Image 2" , R.color.color17));
        data.add(new Data(12, R.drawable.c6_purple1, "Image 1" , R.color.color16));
        data.add(new Data(13, R.drawable.c5_blue4, "Image 3" , R.color.color15));
        data.add(new Data(14, R.drawable.c5_blue3, "Image 2" , R.color.color14));
        data.add(new Data(15, R.drawable.c5_blue2, "Image 1" , R.color.color13));
        data.add(new Data(16, R.drawable.c5_blue1, "Image 3" , R.color.color12));
        data.add(new Data(17, R.drawable.c5_blue0, "Image 3" , R.color.color120));
        data.add(new Data(18, R.drawable.c4_green4, "Image 2" , R.color.color11));
        data.add(new Data(19, R.drawable.c4_green3, "Image 1" , R.color.color10));
        data.add(new Data(20, R.drawable.c4_green2, "Image 3" , R.color.color9));
        data.add(new Data(21, R.drawable.c4_green1, "Image 2" , R.color.color8));
        data.add(new Data(22, R.drawable.c12_skin, "Image 2" , R.color.skin));
        data.add(new Data(23, R.drawable.c4_green0, "Image 2" , R.color.color80));
        data.add(new Data(24, R.drawable.c3_yellow2, "Image 1" , R.color.color7));
        data.add(new Data(25, R.drawable.c3_yellow1, "Image 3" , R.color.color6));
        data.add(new Data(26, R.drawable.c3_yellow0, "Image 3" , R.color.color60));
        data.add(new Data(27, R.drawable.c2_orange2, "Image 2" , R.color.color5));
        data.add(new Data(28, R.drawable.c2_orange1, "Image 1" , R.color.color4));
        data.add(new Data(29, R.drawable.c1_red3, "Image 3" , R.color.color3));
        data.add(new Data(30, R.drawable.c1_red2, "Image 2" , R.color.color2));

        return data;
    }


    // Patterns list
    public List<Data> setBottomPatternList() {

        // Builds 27 pattern entries. The text field is the name passed to setPattern, and the
        // color field is not used by the pattern branch.
        List<Data> data = new ArrayList<>();
        data.clear();

        data.add(new Data(1, R.drawable.pat_1, "patt_1" , R.color.color25));
        data.add(new Data(2, R.drawable.pat_2, "patt_2" , R.color.color24));
        data.add(new Data(3, R.drawable.pat_3, "patt_3" , R.color.color23));
        data.add(new Data(4, R.drawable.pat_4, "patt_4" , R.color.color22));
        data.add(new Data(5, R.drawable.pat_5, "patt_5" , R.color.color21));
        data.add(new Data(6, R.drawable.pat_6, "patt_6" , R.color.color20));
        data.add(new Data(7, R.drawable.pat_7, "patt_7" , R.color.color19));
        data.add(new Data(8, R.drawable.pat_8, "patt_8" , R.color.color18));
        data.add(new Data(9, R.drawable.pat_9, "patt_9" , R.color.color17));
        data.add(new Data(10, R.drawable.pat_10, "patt_10" , R.color.color16));
        data.add(new Data(11, R.drawable.pat_11, "patt_11" , R.color.color15));
        data.add(new Data(12, R.drawable.pat_12, "patt_12" , R.color.color14));
        data.add(new Data(13, R.drawable.pat_13, "patt_13" , R.color.color13));
        data.add(new Data(14, R.drawable.pat_14, "patt_14" , R.color.color12));
        data.add(new Data(15, R.drawable.pat_15, "patt_15" , R.color.color11));
        data.add(new Data(16, R.drawable.pat_16, "patt_16" , R.color.color10));
        data.add(new Data(17, R.drawable.pat_17, "patt_17" , R.color.color9));
        data.add(new Data(18, R.drawable.pat_18, "patt_18" , R.color.color9));
        data.add(new Data(19, R.drawable.pat_19, "patt_19" , R.color.color9));
        data.add(new Data(20, R.drawable.pat_20, "patt_20" , R.color.color9));
        data.add(new Data(21, R.drawable.pat_21, "patt_21" , R.color.color9));
        data.add(new Data(22, R.drawable.pat_22, "patt_22" , R.color.color9));
        data.add(new Data(23, R.drawable.pat_23, "patt_23" , R.color.color9));
        data.add(new Data(24, R.drawable.pat_24, "patt_24" , R.color.color9));
        data.add(new Data(25, R.drawable.pat_25, "patt_25" , R.color.color9));
        data.add(new Data(26, R.drawable.pat_26, "patt_26" , R.color.color9));
        data.add(new Data(27, R.drawable.pat_27, "patt_27" , R.color.color9));

        // Reversed so that patt_27 is at index 0 and patt_1 is last. refreshData defaults to the
        // last index, so patt_1 is applied first.
        Collections.reverse(data);
        return data;
    }

    // Glitter list
    public List<Data> setBottomGlitterList() {

        // Builds 20 glitter entries, which the adapter treats like patterns because type 2 sets
        // ispatternClicked.
        List<Data> data = new ArrayList<>();
        data.clear();

        data.add(new Data(1, R.drawable.git_1, "g_1" , R.color.color25));
        data.add(new Data(2, R.drawable.git_2, "g_2" , R.color.color24));
        data.add(new Data(3, R.drawable.git_3, "g_3" , R.color.color23));
        data.add(new Data(4, R.drawable.git_4, "g_4" , R.color.color22));
        data.add(new Data(5, R.drawable.git_5, "g_5" , R.color.color21));
        data.add(new Data(6, R.drawable.git_6, "g_6" , R.color.color20));
        data.add(new Data(7, R.drawable.git_7, "g_7" , R.color.color19));
        data.add(new Data(8, R.drawable.git_8, "g_8" , R.color.color18));
        data.add(new Data(9, R.drawable.git_9, "g_9" , R.color.color17));
        data.add(new Data(10, R.drawable.git_10, "g_10" , R.color.color16));
        data.add(new Data(11, R.drawable.git_11, "g_11" , R.color.color15));
        data.add(new Data(12, R.drawable.git_12, "g_12" , R.color.color14));
        data.add(new Data(13, R.drawable.git_13, "g_13" , R.color.color14));
        data.add(new Data(14, R.drawable.git_14, "g_14" , R.color.color14));
        data.add(new Data(15, R.drawable.git_15, "g_15" , R.color.color14));
        data.add(new Data(16, R.drawable.git_16, "g_16" , R.color.color14));
        data.add(new Data(17, R.drawable.git_17, "g_17" , R.color.color14));
        data.add(new Data(18, R.drawable.git_18, "g_18" , R.color.color14));
        data.add(new Data(19, R.drawable.git_19, "g_19" , R.color.color14));
        data.add(new Data(20, R.drawable.git_20, "g_20" , R.color.color14));

        // After reversing, g_1 is at index 19, the last index, so it becomes the default glitter.
        Collections.reverse(data);
        return data;
    }



    // Texture list
    public List<Data> setBottomTextureList() {

        // Builds the texture list, already in descending id order, so it is not reversed. The text
        // field is the name passed to setTexture.
        List<Data> data = new ArrayList<>();
        data.clear();

        data.add(new Data(23, R.drawable.txt23, "frame_9" , R.color.color25));
        data.add(new Data(22, R.drawable.txt22, "frame_18" , R.color.grey));
        data.add(new Data(21, R.drawable.txt21, "frame_10" , R.color.color24));
        data.add(new Data(20, R.drawable.txt20, "txtr20" , R.color.color23));
        data.add(new Data(19, R.drawable.txt19, "txtr19" , R.color.color22));
        data.add(new Data(18, R.drawable.txt18, "txtr18" , R.color.color220));
        data.add(new Data(17, R.drawable.txt17, "txtr17" , R.color.color21));
        data.add(new Data(16, R.drawable.txt16, "txtr16" , R.color.color20));
        data.add(new Data(15, R.drawable.txt15, "txtr15" , R.color.color19));
        data.add(new Data(14, R.drawable.txt14, "txtr14" , R.color.color18));
        data.add(new Data(13, R.drawable.txt13, "txtr13" , R.color.color17));
        data.add(new Data(12, R.drawable.txt12, "txtr12" , R.color.color16));
        data.add(new Data(11, R.drawable.txt11, "txtr11" , R.color.color15));
        data.add(new Data(10, R.drawable.txt10, "txtr10" , R.color.color14));
        data.add(new Data(9, R.drawable.txt9, "txtr9" , R.color.color13));
        data.add(new Data(8, R.drawable.txt8, "txtr8" , R.color.color12));
        data.add(new Data(7, R.drawable.txt7, "txtr7" , R.color.color120));
        data.add(new Data(6, R.drawable.txt6, "txtr6" , R.color.color11));
        data.add(new Data(5, R.drawable.txt5, "txtr5" , R.color.color10));
        data.add(new Data(4, R.drawable.txt4, "txtr4" , R.color.color9));
        data.add(new Data(3, R.drawable.txt3, "txtr3" , R.color.color8));
        data.add(new Data(2, R.drawable.txt2, "txtr2" , R.color.skin));
        data.add(new Data(1, R.drawable.txt1, "txtr1" , R.color.color80));


        // Appended last, so this id-0 white entry is the default that refreshData applies when
        // textures are chosen.
        data.add(new Data(0, R.drawable.c10_white, "" , R.color.color25));


        return data;
    }




    // ***
    // ***
    // This is called when user wants to go back
    // ***
    // ***
    @Override
    public void onBackPressed() {
        // Replaces the default back behavior: the activity does not finish here. It marks the
        // return as coming from this editor and shows the save-or-discard dialog, whose buttons
        // decide whether to save or leave.
        Log.d("IsCalled", String.valueOf(1));

        MyConstant.isBackFromGlow = false;
        MyConstant.isBackFromImageEditor = true;
        savePageDialogOnBackPressed();
    }


    // ***
    // ***
    // This is called to save page
    // ***
    // ***
    public void savePageDialog() {

        // Shows the save prompt from the toolbar. Yes saves and keeps the editor open, No only
        // closes the dialog. Any exception while building the dialog is printed and no dialog
        // appears.
        int screenHeight = DisplayManager.getScreenHeight(ImageEditorActivity.this);
        int screenWidth = DisplayManager.getScreenWidth(ImageEditorActivity.this);

        // The popup is the screen width minus a ninth, and one eighth taller than wide. Example:
        // width 1080 gives m 120, wid 960 and hei 960 + 120 = 1080.
        int m = (screenWidth / 9);

        int wid = screenWidth - m;
        int hei = wid+(wid/8);

        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layoutparams.height = hei;
        layoutparams.width = wid;
        layoutparams.gravity = Gravity.CENTER;
        int SDK_INT = Build.VERSION.SDK_INT;
        try {
            Dialog dialog ;
                dialog = new Dialog(ImageEditorActivity.this, R.style.AlertDialogCustom);
                // The window is made not focusable before it is shown and the system bars are
                // hidden, and the flag is cleared afterwards so the dialog can take touches and
                // focus again.
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.setContentView(R.layout.dialog_save_delete);

            dialog.setCancelable(true);
            ConstraintLayout popup = dialog.findViewById(R.id.bg_dialog);
            popup.setLayoutParams(layoutparams);
            ImageView discardBT = dialog.findViewById(R.id.no);
            ImageView saveBT = dialog.findViewById(R.id.yes);
            ImageView imgPicture= dialog.findViewById(R.id.picture);
            TextView title = dialog.findViewById(R.id.msg);
            Typeface mytypeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
            title.setTypeface(mytypeface);
            imgPicture.setImageResource(R.drawable.img_save);
            title.setText(getString(R.string.store_picture_title));

            saveBT.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    saveBitmap();
                }
            });

            discardBT.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                }
            });

            dialog.show();
            // On API 30 and later the insets controller hides the status and navigation bars,
            // which reappear briefly on a swipe. Older versions use the decor view's system UI
            // visibility flags instead.
            if (SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController ic = dialog.getWindow().getInsetsController();
                if (ic != null) {
                    ic.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    ic.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            }
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ***
    // ***
    // This is called to save page
    // ***
    // ***
    public void savePageDialogOnBackPressed() {

        // Back-press version of savePageDialog. Yes saves, opens the share screen and leaves; No
        // leaves without saving. Cancelling the dialog only dismisses it, so the user stays in the
        // editor.
        int screenHeight = DisplayManager.getScreenHeight(ImageEditorActivity.this);
        int screenWidth = DisplayManager.getScreenWidth(ImageEditorActivity.this);

        int m = (screenWidth / 9);

        int wid = screenWidth - m;
        int hei = wid+ (wid/8);

        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layoutparams.height = hei;
        layoutparams.width = wid;
        layoutparams.gravity = Gravity.CENTER;
        int SDK_INT = Build.VERSION.SDK_INT;
        try {

            Dialog dialog = new Dialog(ImageEditorActivity.this, R.style.AlertDialogCustom);
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.setContentView(R.layout.dialog_save_delete);
            dialog.setCancelable(true);
            // Kept in a field so this dialog stays reachable after the method returns.
            backDialog = dialog ;
            ConstraintLayout popup = dialog.findViewById(R.id.bg_dialog);
            popup.setLayoutParams(layoutparams);
            ImageView discardBT = dialog.findViewById(R.id.no);
            ImageView saveBT = dialog.findViewById(R.id.yes);
            ImageView imgPicture= dialog.findViewById(R.id.picture);
            TextView title = dialog.findViewById(R.id.msg);
            Typeface mytypeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
            title.setTypeface(mytypeface);
            imgPicture.setImageResource(R.drawable.img_save);
            title.setText(getString(R.string.store_picture_title));

            saveBT.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    saveBitmapOnBackPressed();
                }
            });

            discardBT.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    // Discarding leaves the editor through the same exit as the permission
                    // dialog's close button, including the interstitial.
                    finishActivityNoSave();
                }
            });


            dialog.show();
            if (SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController ic = dialog.getWindow().getInsetsController();
                if (ic != null) {
                    ic.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    ic.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            }
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ***
    // ***
    // ***
    // To change what will happen on different buttons clicked
    // ***
    // ***
    // ***
    private long lastClickTime = 0;
    /**
     * Handles the toolbar buttons registered in findByViewIds. Every tap first plays the pop
     * animation and the click sound, even when the pen debounce then ignores it. newPage calls
     * Redo and eraser calls Undo on the canvas.
     */
    @Override
    public void onClick(View v) {
        animateClicked(v);
        mediaPlayer.playSound(R.raw.click);
        switch (v.getId()) {

            case R.id.newPage:
                myDrawView.Redo();
                break;

            case R.id.eraser:
                myDrawView.Undo();
                break;

            case R.id.pen:


                // Ignores pen taps within 500 ms of the last accepted one. Example: a tap at
                // 10,000 ms is accepted, one at 10,300 ms returns here, and one at 10,600 ms is
                // accepted because 600 is at least 500.
                if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                useTexture = false;
                myDrawView.isDraw = true;
                MyConstant.SELECTED_TOOL = PEN;
                MyConstant.erase = false;
                menuSelectedClick(PEN);


                // The drawer layout is GONE after each close, so it is made visible before
                // openDrawer. The open flag then decides between opening and closing.
                enableBrushDrawer(dr_layout_brush);
                if (!isdraweropenedBrush) {
                    dr_layout_brush.openDrawer(drawerViewBrush);
                    isdraweropenedBrush = true;
                } else {
                    dr_layout_brush.closeDrawer(drawerViewBrush);
                    isdraweropenedBrush = false;
                }


                // Every accepted pen tap also resets the fill to plain colors, rebuilds the strip
                // and reselects the default color, so any active pattern, glitter or texture is
                // dropped.
                MyConstant.TYPE_FILL = 0;
                setBottomColorLayout(getFillTypeDate(0));
                setDefaultColor();
                break;

            case R.id.save:

                menuSelectedClick(SAVE);

                 savePageDialog();
                closeAllDrawer();
                break;

            case R.id.choose_colortype:
                enableColorDrawer(dr_layout_color);
                if (!isdraweropenedColor) {
                    dr_layout_color.openDrawer(drawerViewColor);
                    isdraweropenedColor = true;
                } else {
                    dr_layout_color.closeDrawer(drawerViewColor);
                    isdraweropenedColor = false;
                }


                break;

            case R.id.back:

                MyConstant.isBackFromGlow = false;
                MyConstant.isBackFromImageEditor = true;
                savePageDialogOnBackPressed();
                closeAllDrawer();
                break;

            case R.id.zoom:

                // The seek bars are reset to 0 on both zoom in and zoom out. The listeners run
                // only if a value actually changes.
                seekbar_hor.setProgress(0);
                seekbar_var.setProgress(0);

                // Toggles between normal size and 2x. In both states the pivot is (0, 0), so
                // zooming in always starts at the top-left corner, and the seek bars appear only
                // while zoomed.
                if (isZoom) {
                    seekbar_lay.setVisibility(View.GONE);
                    zoom(1.0f, 1.0f, new PointF(0, 0));
                    isZoom = false;
                    zoom.setImageResource(R.drawable.zoom_in);

                } else {
                    seekbar_lay.setVisibility(View.VISIBLE);
                    zoom(2.0f, 2.0f, new PointF(0, 0));
                    isZoom = true;
                    zoom.setImageResource(R.drawable.zoom_out);
                }
                break;


                case R.id.stickers:

                    // Toggles the sticker panel. Choosing a sticker also hides it, through
                    // addStickerToCanvas.
                    if (stickerLayout.getVisibility() == View.VISIBLE){
                        stickerLayout.setVisibility(View.GONE);
                    }else{
                        stickerLayout.setVisibility(View.VISIBLE);
                    }



                break;
        }
    }


    /**
     * Shows the picker's choice dialog. Camera and gallery first request permissions through
     * checkPermissions with flag true or false. Cancel finishes this activity.
     */
    private void showImagePickerOptions() {


        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                checkPermissions(true);
            }
            @Override
            public void onCancelSelected() {
                ImageEditorActivity.this.finish();
            }

            @Override
            public void onChooseGallerySelected() {
                checkPermissions(false);
            }
        });
    }





    /**
     * Opens the picker in camera mode with the crop locked to the ratio from the layout listener
     * and the bitmap capped at 1000 by 1000. If the layout pass has not run yet, the ratio fields
     * still hold their earlier values.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(ImageEditorActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", ImagePickerActivity.REQUEST_IMAGE_CAPTURE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", MyConstant.ratioX);
        intent.putExtra("aspect_ratio_Y", MyConstant.ratioY);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Gallery counterpart of launchCameraIntent: the same locked aspect ratio, but no maximum
     * bitmap size is passed.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(ImageEditorActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", ImagePickerActivity.REQUEST_GALLERY_IMAGE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", MyConstant.ratioX);
        intent.putExtra("aspect_ratio_Y", MyConstant.ratioY);
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    /**
     * Takes the picker result. On RESULT_OK the Uri in the path extra is decoded into a bitmap,
     * set as the canvas background, and the picker cache is cleared. Any other result for
     * REQUEST_IMAGE finishes the editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {


        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                Uri uri = null;

                if (data != null) {
                    // The picker returns the cropped image as a Uri parcelable under the path key.
                    // If data is null, uri stays null.
                    uri = data.getParcelableExtra("path");
                }

                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    // use the picked image as the canvas background
                    BitmapDrawable d = new BitmapDrawable(this.getResources(), bitmap);
                    myDrawView.setBackground(d);
                    // The cache is cleared only after the bitmap is decoded and set. If decoding
                    // throws IOException, the error is logged and the canvas keeps its previous
                    // background.
                    ImagePickerActivity.clearCache(ImageEditorActivity.this);
                } catch (IOException e) {
                    Log.d("GALLERY_PICKER", "onActivityResult: " + e.toString());
                }
            } else {
                finish();
            }
        }

    }










    /**
     * Passes the sticker's drawable id to the canvas and hides the sticker panel.
     */
    public void addStickerToCanvas(int stickerID){

        myDrawView.addNewSticker(stickerID);
        stickerLayout.setVisibility(View.GONE);

    }

    /**
     * Asks whether to start a new page. Cancel does nothing, No runs NewPageListener and Yes runs
     * SaveAndNewPageListener. Both listeners clear the canvas only when the position is negative.
     */
    public void createNewPageDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageEditorActivity.this);
        builder.setTitle(R.string.new_page_question)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNeutralButton(R.string.no, new NewPageListener(position))
                .setPositiveButton(R.string.yes, new SaveAndNewPageListener(position));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Saves, then starts a new page when the position is negative. startNew runs as soon as
     * saveBitmap returns; if the permission is not yet granted, the save itself runs later from
     * the permission callback.
     */
    class SaveAndNewPageListener implements DialogInterface.OnClickListener {
        final int position;

        SaveAndNewPageListener(int position) {
            this.position = position;
        }

        public void onClick(DialogInterface arg0, int which) {
            saveBitmap();
            if (position < 0) {
                myDrawView.startNew();
            }
        }
    }





    /**
     * Only clears MyConstant.fromGridActivityColoringBook when it is set; nothing else happens in
     * either case.
     */
    public void insertBitmap() {
        if (MyConstant.fromGridActivityColoringBook) {

            MyConstant.fromGridActivityColoringBook = false;
        }
    }

    /**
     * Starts a new page without saving, and only for a negative position.
     */
    class NewPageListener implements DialogInterface.OnClickListener {
        final int position;

        NewPageListener(int position) {
            this.position = position;
        }

        public void onClick(DialogInterface dialog, int which) {
            if (position < 0) {
                myDrawView.startNew();
            }
        }
    }


    /**
     * Requests the storage permissions for the running API level. If any is permanently denied,
     * the stored counter is set to 2 before the result is handled, which makes the dialog's long
     * press open the app settings. Only when all are granted are writePermission and afterGrant
     * run.
     */
    public void requestPermissionWrite(Runnable afterGrant){
        Dexter.withContext(this)
                .withPermissions(storagePermissions())
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            sharedPreference.saveStoragePermissionNever(ImageEditorActivity.this,2);
                        }
                        // On a partial or full denial the permission dialog is shown and
                        // afterGrant is never run, so the pending save is dropped.
                        if (!report.areAllPermissionsGranted()) {
                            // show dialog
                            ShowDialogPermissions(2 );
                        } else {
                            writePermission = true;
                            afterGrant.run();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> list, PermissionToken permissionToken) {
                        // The request goes on without showing a rationale first; the permission
                        // dialog serves as the explanation after a denial.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }


    /**
     * Shows the pen icon as selected when the fill type is pattern (1) or glitter (2). Other fill
     * types leave the icon unchanged.
     */
    private void isBrushSelected(){

        if (MyConstant.TYPE_FILL == 1 || MyConstant.TYPE_FILL == 2){
            pen.setImageResource(R.drawable.menu1pencil_sel);
        }
    }

    /**
     * Runs before an item is applied. It switches the BRUSH tool to the pen, and it also switches
     * tool 0 to the pen when a pattern or glitter is active, restoring the stroke width from
     * BRUSH_SIZE and turning off erase. Any other tool, such as -1 after initialize, is left
     * unchanged.
     */
    private void brushSelectedOnClickButton(){

        if (MyConstant.SELECTED_TOOL == BRUSH){
            menuSelectedClick(PEN);
            MyConstant.SELECTED_TOOL = PEN;
            MyConstant.strokeWidth=MyConstant.BRUSH_SIZE;
            MyConstant.erase=false;
        }
        if (MyConstant.SELECTED_TOOL == 0 && ispatternClicked){

            menuSelectedClick(PEN);
            MyConstant.SELECTED_TOOL = PEN;
            MyConstant.strokeWidth=MyConstant.BRUSH_SIZE;
            MyConstant.erase=false;
        }
    }

    /**
     * Only sets the pen icon: selected for PEN, unselected for BRUSH and ZOOM. Any other tool id,
     * such as SAVE, leaves the icon as it is.
     */
    private void menuSelectedClick(int tool) {

        switch (tool) {
            case PEN: //Paint
                pen.setImageResource(R.drawable.menu1pencil_sel);
                break;
            case BRUSH:
                pen.setImageResource(R.drawable.menu1pencil);
                break;

            case ZOOM:
                pen.setImageResource(R.drawable.menu1pencil);

                break;
        }
    }

    @Override
    protected void onResume() {
        // Hides the system bars again each time the activity returns, because they can reappear
        // while it is in the background.
        RemoveBackButton.hideBackButtonBar(this);

        // Both drawers are hidden on resume, so a drawer left half-settled cannot cover the
        // canvas. The toolbar buttons make them visible again before opening.
        disableColorDrawer(dr_layout_color);
        disableBrushDrawer(dr_layout_brush);
        mediaPlayerSoundAndMusic.startMainMusic();

        super.onResume();




    }

    /**
     * Music is paused in both onPause and onStop, and restarted by startMainMusic in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    @Override
    public void onDestroy() {
        // release the bitmap
        super.onDestroy();
        // The canvas bitmap is a static field on the canvas class, shared beyond this instance. It
        // is recycled and then set to null, so later null checks see that it is gone instead of
        // touching a recycled bitmap.
        if (DrawingPicture_ImgEdit.canvasBitmap != null) {
            DrawingPicture_ImgEdit.canvasBitmap.recycle();
            DrawingPicture_ImgEdit.canvasBitmap = null;
        }
        // The instance bitmap is recycled and set to null in the same way.
        if (myDrawView.kidBitmap != null) {
            myDrawView.kidBitmap.recycle();
            myDrawView.kidBitmap = null;
        }

    }


    // Stickers data added to list
    private void loadStickerToList() {

        // Fills the three-column sticker grid. The id list is cleared first so a repeated call
        // does not duplicate entries. A tapped position is mapped back to its drawable id through
        // stickerIds.
        stickerRecycler.setHasFixedSize(true);
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        stickerIds.clear();

        stickerIds.add(R.drawable.stick_1);
        stickerIds.add(R.drawable.stick_2);
        stickerIds.add(R.drawable.stick_3);
        stickerIds.add(R.drawable.stick_4);
        stickerIds.add(R.drawable.stick_5);
        stickerIds.add(R.drawable.stick_6);
        stickerIds.add(R.drawable.stick_7);
        stickerIds.add(R.drawable.stick_8);
        stickerIds.add(R.drawable.stick_9);
        stickerIds.add(R.drawable.stick_10);
        stickerIds.add(R.drawable.stick_11);
        stickerIds.add(R.drawable.stick_12);
        stickerIds.add(R.drawable.stick_13);
        stickerIds.add(R.drawable.stick_14);
        stickerIds.add(R.drawable.stick_15);
        stickerIds.add(R.drawable.stick_16);
        stickerIds.add(R.drawable.stick_17);
        stickerIds.add(R.drawable.stick_18);
        stickerIds.add(R.drawable.stick_19);
        stickerIds.add(R.drawable.stick_20);
        stickerIds.add(R.drawable.stick_21);
        stickerIds.add(R.drawable.stick_22);
        stickerIds.add(R.drawable.stick_23);
        stickerIds.add(R.drawable.stick_24);

        stickerIds.add(R.drawable.stick_26);
        stickerIds.add(R.drawable.stick_27);

        stickerIds.add(R.drawable.stick_28);
        stickerIds.add(R.drawable.stick_29);
        stickerIds.add(R.drawable.stick_30);
        stickerIds.add(R.drawable.stick_31);
        stickerIds.add(R.drawable.stick_32);
        stickerIds.add(R.drawable.stick_33);
        stickerIds.add(R.drawable.stick_34);
        stickerIds.add(R.drawable.stick_35);
        stickerIds.add(R.drawable.stick_36);
        stickerIds.add(R.drawable.stick_37);
        stickerIds.add(R.drawable.stick_38);




        StickerAdapter stickerAdapter = new StickerAdapter(this,stickerIds);
        stickerRecycler.setAdapter(stickerAdapter);

        stickerAdapter.addOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The position refers to the same stickerIds list given to the adapter, so the id
                // always matches the tapped cell.
                addStickerToCanvas(stickerIds.get(position));
            }
        });


    }


    // Requests storage and camera permissions, then opens the camera or the gallery
     void checkPermissions(boolean flag)
    {
        // Requests storage and camera permissions. A permanent denial stores counter 2 and shows
        // the dialog. Full success opens the camera when flag is true and the gallery otherwise. A
        // partial denial sets forCameraGallery and shows the dialog.
        Dexter.withContext(this)
                .withPermissions(permissions())
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Log.e("TAG", "onPermissionsChecked: entered3" );
                            sharedPreference.saveStoragePermissionNever(ImageEditorActivity.this,2);
                            ShowDialogPermissions(2 );
                        }
                        else {
                            if (report.areAllPermissionsGranted()) {
                                if (flag) {
                                    launchCameraIntent();
                                } else {
                                    launchGalleryIntent();
                                }
                            } else {
                                forCameraGallery = true;
                                ShowDialogPermissions(2);
                            }

                            Log.e("TAG", "onPermissionsChecked: entered2" );
                        }

                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    private String[] storagePermissions() {
        String grantPermissions[] ;
        // On API 33 and later, media read permissions replace the external storage permissions.
        // Below that, read and write external storage are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            grantPermissions = new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        }
        else {
            grantPermissions = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,

            };
        }
        return grantPermissions;
    }
    /**
     * The same split by API level as storagePermissions, with CAMERA added to both branches for
     * the picker.
     */
    private String[] permissions() {
        String grantPermissions[] ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            grantPermissions = new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
            };
        }
        else {
            grantPermissions = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }
        return grantPermissions;
    }
    /**
     * Builds the permission dialog. value selects the message: 1 gives the save message, and 2
     * picks one of three texts by API level (33 and later, above 29, or older). A stored counter
     * of 0 overrides the text with the deny message and labels the retry button try again. Close,
     * cancel and the retry long press all leave or retry.
     */
    private void ShowDialogPermissions(int value ){

        Typeface type = Typeface.createFromAsset(getAssets(),"ARLRDBD.TTF");
        int screenHeight = DisplayManager.getScreenHeight(this);
        int screenWidth = DisplayManager.getScreenWidth(this);

        // Example: a 1920 by 1080 screen gives a popup 1280 high
        // and 1080 - 154 = 926 wide.
        int popupHeight = (screenHeight - (screenHeight / 3));
        int popupWidth = (screenWidth - (screenWidth / 7));

        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.height = popupHeight;
        layoutparams.width = popupWidth;
        layoutparams.gravity = Gravity.CENTER;

          Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.first_time_dialog);

        TextView title = dialog.findViewById(R.id.title);
        title.setTypeface(type);
        TextView desc = dialog.findViewById(R.id.desc);
        desc.setTypeface(type);
        TextView link = dialog.findViewById(R.id.link1);
        link.setTypeface(type);
        TextView desc1 = dialog.findViewById(R.id.desc1);
        desc1.setTypeface(type);
        TextView msg = dialog.findViewById(R.id.msg);
        msg.setTypeface(type);

         LinearLayout bg = dialog.findViewById(R.id.bg_dialog);
        bg.setLayoutParams(layoutparams);

        LinearLayout lay_tnc = dialog.findViewById(R.id.lay_tnc);
        LinearLayout lay_permissions = dialog.findViewById(R.id.lay_permissions);


        Button btnClose = dialog.findViewById(R.id.dialogbtn_close);
        btnClose.setTypeface(type);
        Button btnretry = dialog.findViewById(R.id.dialogbtn_retry);
        btnretry.setTypeface(type);
        Button btnNext = dialog.findViewById(R.id.dialogbtn_next);
        btnNext.setTypeface(type);


        lay_tnc.setVisibility(View.GONE);
        lay_permissions.setVisibility(View.VISIBLE);
        btnretry.setText(getString(R.string.next));

        switch (value) {
            case 1:
                msg.setText(getString(R.string.msg_save_coloring_pages));
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API-33
                    msg.setText(getResources().getString(R.string.msg_save_coloring_pages5));
                }
                else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) //Android10 == API level 29
                {

                    msg.setText(getString(R.string.msg_save_coloring_pagesMiddleCam));
                }
                else
                {

                    msg.setText(getResources().getString(R.string.msg_save_coloring_pages3));
                }
                break;
        }
        // The counter is read before it is incremented below, so the deny text appears only the
        // first time the dialog is shown.
        if(SharedPreference.getStoragePermissionNever(ImageEditorActivity.this)==0)
        {
            btnretry.setText(getString(R.string.try_again));
            msg.setText(getString(R.string.msg_camera_permission_deny));
        }



        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent privacyPolicy = new Intent(Intent.ACTION_VIEW);
                privacyPolicy.setData(Uri.parse("http://studio.example/privacy-policy/"));
                startActivity(privacyPolicy);
            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishActivityNoSave();


            }
        });

        // A short tap only shows a hint. The retry action needs a long press.
        btnretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ImageEditorActivity.this, getString(R.string.longpress), Toast.LENGTH_SHORT).show();
            }
        });
        btnretry.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog.dismiss();
                // The counter read here has already been incremented. Example: first dialog,
                // counter 0 goes to 1, long press sees 1 and asks again with
                // checkPermissions(true). Second dialog, 1 goes to 2, long press sees 2, opens the
                // app settings and finishes the editor.
                if(SharedPreference.getStoragePermissionNever(ImageEditorActivity.this)>1) {
                    // open the app settings so the permission can be granted there

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1111);
                    finish();
                } else {
                    // The retry always passes flag true, so a grant here opens the camera even if
                    // the gallery was chosen first.
                    checkPermissions(true);
                }
                return true;
            }
        });
        // Dismissing the dialog with back or an outside tap leaves the editor without saving, like
        // the close button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishActivityNoSave();
            }
        });
        // The counter goes up by one per shown dialog and stops at 2. A permanent denial has
        // already stored 2, so it is not incremented further.
        if(SharedPreference.getStoragePermissionNever(ImageEditorActivity.this)<2) {
            sharedPreference.saveStoragePermissionNever(ImageEditorActivity.this, SharedPreference.getStoragePermissionNever(ImageEditorActivity.this) + 1);
        }
        dialog.show();
    }
    /**
     * Opens the share screen with the saved file's absolute path and stops the media player, but
     * does not finish this activity. A null path leaves without the share screen, and any
     * exception is only printed.
     */
    private void finishActivity() {
        try {
            if (CapturePhotoUtils.file.getAbsolutePath() != null) {
                MyConstant.isBackFromDrawActivity =true;
                mediaPlayer.StopMp();
                Intent i = new Intent(ImageEditorActivity.this, ShareUrArt.class);
                i.putExtra("BitmapImage", CapturePhotoUtils.file.getAbsolutePath());
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                finishActivityNoSave();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Leaves the editor: marks the return, stops the player, plays a click, finishes with the
     * slide transition and then shows the interstitial.
     */
    private void finishActivityNoSave()
    {
        MyConstant.isBackFromDrawActivity =true;
        mediaPlayer.StopMp();
        mediaPlayer.playSound(R.raw.click);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        Interstitial.showInterstitial(this, MyConstant.ISGG);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again whenever the window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            RemoveBackButton.hideBackButtonBar(this);
        }
    }
    /**
     * Attaches a new adapter to a horizontal layout manager with reverseLayout true, so index 0 is
     * placed at the far end of the strip.
     */
    private void setBottomColorLayout(List<Data> dataList) {
        horizontalAdapter = new HorizontalAdapter(dataList , getApplication());
        LinearLayoutManager horizontalLayoutManagaer =
                new LinearLayoutManager(ImageEditorActivity.this, LinearLayoutManager.HORIZONTAL, true);

        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        // stackFromEnd is set after the adapter is attached, and together with the reversed layout
        // it decides which end of the list is shown first.
        horizontalLayoutManagaer.setStackFromEnd(true);
    }



}
