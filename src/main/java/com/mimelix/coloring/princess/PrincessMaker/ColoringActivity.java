/*
 * Runs a coloring screen. A ColoringView canvas is tied to a horizontal palette, a side drawer
 * that switches between four fill types (plain colors, patterns, glitter and textures), a pop-up
 * color picker with five remembered color slots, a sticker grid and a two-level zoom whose pivot
 * is moved by two seek bars. Choices are written to shared static state in MyConstant (DRAW_COLOR,
 * TYPE_FILL) and pushed into the canvas. The palette adapter decides ticks and the active fill
 * from row_index, listItemDefaultPos and the static useTexture and ispatternClicked flags. Saving
 * goes through a confirmation dialog and a Dexter storage-permission check that calls the save
 * again once permission is granted; the back-button path then opens ShareUrArt. A 700 ms
 * clickEnabled lock keeps quick repeated taps from opening dialogs or toggling the picker twice.
 */
package com.mimelix.coloring.princess.PrincessMaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mimelix.coloring.princess.color_picker.ColorObserver;
import com.mimelix.coloring.princess.color_picker.ColorPickerView;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.DisplayManager;
import com.mimelix.coloring.princess.tools.RemoveBackButton;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;
import com.mimelix.coloring.princess.util.PermissionRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements View.OnClickListener so the toolbar buttons (back, save, new page, fill-type chooser,
 * stickers, zoom and the picker's close button) all share onClick(View) and are told apart by view
 * id.
 */
public class ColoringActivity extends Activity implements View.OnClickListener {

    private final String TAG = ColoringActivity.class.getSimpleName();
    private static final int PEN = 1;
    private static final int BRUSH = 2;
    private static final int ERASER = 3;
    private static final int SAVE = 4;
    private static final int NEW_PAGE = 5;
    private static final int PAINT = 6;
    private static final int ZOOM = 7;
    private LinearLayout leftTop;
    private ImageView choose_colortype;
    private DrawerLayout dr_layout_color;
    public MyMediaPlayer mediaPlayer;
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;
    private FrameLayout ad;
    private BannerAd myAdView;
    private boolean isdraweropenedBrush = false;

    ImageView stickerButton;
    LinearLayout stickerLayout;
    RecyclerView stickerRecyclerView;
    private ImageView zoom;

    /**
     * Tracks whether the color drawer is open. The choose_colortype branch of onClick flips it;
     * the drawer's touch listener, setFillType and closeAllDrawer clear it. The real drawer state
     * is never read back, so every openDrawer or closeDrawer call has to update this flag too.
     */
    private boolean isdraweropenedColor = false;
    private ImageView save;
    private ImageView back;
    private ImageView newPage;
    private ColoringView myDrawView;
    /**
     * Static, so it outlives this instance. saveBitmapOnBackPressed assigns the canvas drawing
     * cache to it just before the share screen is started.
     */
    public static Bitmap myart;

    private FrameLayout horizontal_recycler_view_frameview;
    private RecyclerView horizontal_recycler_view;
    private HorizontalAdapter horizontalAdapter;
    /**
     * Together with ispatternClicked this picks the palette mode. useTexture true means texture
     * fill (type 3); ispatternClicked true means pattern or glitter (types 1 and 2); both false
     * means plain color (type 0). The adapter reads both flags when it binds and again when an
     * item is tapped. Because they are static, onCreate resets them.
     */
    public static boolean useTexture = false;
    public static boolean ispatternClicked = false;

    /**
     * Adapter position of the selected palette item, -1 until setDefaultColor or refreshData sets
     * it. With the 33-entry color list, refreshData sets it to 30.
     */
    private int row_index = -1;

    /**
     * Palette position that should carry the tick on the next bind. setSelectedColorTick puts it
     * back to -1 as soon as it has shown that tick; from then on only row_index decides which item
     * is ticked.
     */
    private int listItemDefaultPos = -1;
    private View drawerViewColor;
    ArrayList<Integer> stickerIds = new ArrayList<>();

    private RelativeLayout seekbar_lay;
    private SeekBar seekbar_hor;
    private VerticalSeekBar seekbar_var;
    private FrameLayout zoomFrame;
    public static ImageView iv;
    /**
     * Pivot offsets in pixels written by the two zoom seek bars. Each bar's listener uses the
     * value the other bar stored last, so the pivot combines both axes.
     */
    private static float seek_cos_X;
    private static float seek_cos_Y;
    private boolean isZoom = false;
    /**
     * isDefaultPosition applies the default item's fill only while this is false. onCreate and
     * every palette tap set it to false.
     */
    private boolean isDefaultSelectionPending;
    FirebaseAnalytics analytics;
    private PermissionRequest permissionRequest;
    /**
     * Held only in memory and set to false by initialize() on each onCreate. The first save in
     * each instance therefore goes through the Dexter check; only a report in which all requested
     * permissions are granted sets it to true.
     */
    private boolean writePermission;
    private final int CODE_REQUEST_PERMISSION = 1001;



    /**
     * Created in onCreate when null. It is used to write the permission counter; the reads go
     * through SharedPreference's static getters.
     */
    SharedPreference sharedPrefs;
    /**
     * Stores the screen size in MyConstant for other code. The cast to double before dividing
     * keeps the fraction: a 2400 by 1080 screen gives a ratio of about 2.22 instead of the integer
     * 2.
     */
    private void initialize() {
        MyConstant.heightInPixels = DisplayManager.getScreenHeight(ColoringActivity.this);
        MyConstant.widthInPixels = DisplayManager.getScreenWidth(ColoringActivity.this);
        MyConstant.screenRatio = (double) MyConstant.heightInPixels / MyConstant.widthInPixels;
        writePermission = false;
        ispatternClicked = false;

    }



    /**
     * Two players are set up here. MyMediaPlayer plays short effects and starts with a random
     * select-art sound; MediaPlayerSoundAndMusic loads the welcome track as background music.
     * onResume, onPause and onStop use mediaPlayerSoundAndMusic, so this must run in onCreate
     * before the first resume.
     */
    private void initializeMediaPlayer() {
        mediaPlayer = new MyMediaPlayer(ColoringActivity.this);

        mediaPlayer.playSelectArtRandomSound();
        mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        mediaPlayerSoundAndMusic.instializeMusic(ColoringActivity.this, R.raw.welcome);
    }

    // ACCESSOR METHODS

    static float getSeekX(){

        return seek_cos_X;
    }

    static float getSeekY(){

        return seek_cos_Y;
    }

    /**
     * The static helpers in this block take the activity as an argument and only read or write its
     * fields or forward to its private methods. The anonymous listeners and HorizontalAdapter call
     * through them, so renaming a private member means updating the matching helper too.
     */
    static FrameLayout getZoomFrame(ColoringActivity activity){
        return activity.zoomFrame;
    }

    static DrawerLayout getColorDrawer(ColoringActivity activity){
        return activity.dr_layout_color;
    }

    static View getColorDrawerView(ColoringActivity activity){
        return activity.drawerViewColor;
    }


    static ColoringView getDrawView(ColoringActivity activity){

        return activity.myDrawView;
    }

    static HorizontalAdapter getHorizontalAdapter(ColoringActivity activity){
        return activity.horizontalAdapter;
    }

    static int getRowIndex(ColoringActivity activity){
        return activity.row_index;
    }

    static void setRowIndex(ColoringActivity activity,int rowIndex){
        activity.row_index = rowIndex;
    }

    static int getListItemDefaultPos(ColoringActivity activity){
        return activity.listItemDefaultPos;
    }

    static void setListItemDefaultPos(ColoringActivity activity, int pos){
        activity.listItemDefaultPos = pos;
    }

    static FrameLayout getHorizontalRecyclerFrame(ColoringActivity activity){
        return activity.horizontal_recycler_view_frameview;
    }

    static LinearLayout getLeftTop(ColoringActivity activity){
        return activity.leftTop;
    }

    static void setWritePermission(ColoringActivity activity, boolean granted){
        activity.writePermission = granted;
    }

    static void setSeekX(float seekCosX){
        ColoringActivity.seek_cos_X = seekCosX;
    }

    static void setSeekY(float seekCosY){
        ColoringActivity.seek_cos_Y = seekCosY;
    }

    static void setColorDrawerOpened(ColoringActivity activity, boolean opened){
        activity.isdraweropenedColor = opened;
    }

    static void setBrushDrawerOpened(ColoringActivity activity,  boolean opened){
        activity.isdraweropenedBrush = opened;
    }

    /**
     * dialogIndexToOpen picks the message in ShowDialogPermissions: 1 for the save message, 2 for
     * the denied-permission message.
     */
    static void showPermissionDialogFor(ColoringActivity activity, int dialogIndexToOpen){
        activity.ShowDialogPermissions(dialogIndexToOpen);
    }

    static void disableClickFor(ColoringActivity activity){
        activity.disableClick();
    }

    static void openPickerFor(ColoringActivity activity){
        activity.openPicker();
    }

    static void closePickerFor(ColoringActivity activity){
        activity.closePicker();
    }

    static void closeAllDrawersFor(ColoringActivity activity){
        activity.closeAllDrawer();
    }

    static void hideColorDrawerFor(ColoringActivity activity, DrawerLayout drawer){
         activity.disableColorDrawer(drawer);
    }

    static void showColorDrawerFor(ColoringActivity activity, DrawerLayout drawer){
        activity.enableColorDrawer(drawer);
    }

    static void saveBitmapFor(ColoringActivity activity){
        activity.saveBitmap();
    }

    static void animateFor(ColoringActivity activity, View v){
        activity.animateClicked(v);
    }

    static void saveBitmapOnBackPressedFor(ColoringActivity activity){
        activity.saveBitmapOnBackPressed();
    }

    static void finishWithoutSave(ColoringActivity activity){
        activity.finishActivityNoSave();
    }

    static void applyFillType(ColoringActivity activity, DrawerLayout drawer, View content, int type, boolean isPattern){
        activity.setFillType( drawer, content, type, isPattern);
    }

    /**
     * Closes the drawer, records the new fill type and rebuilds the palette for it.
     * ispatternClicked must be set before refreshData so the new adapter binds in the right mode;
     * callers set useTexture before calling for the same reason. refreshData also resets the
     * default selection for the new list.
     */
    private void setFillType(DrawerLayout drawer, View content, int type, boolean isPattern){
        ispatternClicked = false;
        drawer.closeDrawer(content);
        MyConstant.TYPE_FILL = type;
        isdraweropenedColor = false;
        ispatternClicked = isPattern;
        refreshData(getFillTypeDate(type));
    }

    private void drawerImplementationForColor() {
        dr_layout_color = findViewById(R.id.dr_layout_color);
        drawerViewColor = findViewById(R.id.drawer_color);

        // Any touch that reaches the drawer layout itself closes the color drawer, clears both
        // open flags and is consumed, because the listener returns true.
        dr_layout_color.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                getColorDrawer(ColoringActivity.this).closeDrawer(getColorDrawerView(ColoringActivity.this));
                setBrushDrawerOpened(ColoringActivity.this,false);
                setColorDrawerOpened(ColoringActivity.this,false);
                return true;
            }
        });

        // The four options map in order to fill types 0 (colors), 1 (patterns), 2 (glitter) and 3
        // (textures), which are the cases of getFillTypeDate.
        final View ivColorSize1 = findViewById(R.id.ivColorSize1);
        final View ivColorSize2 = findViewById(R.id.ivColorSize2);
        final View ivColorSize3 = findViewById(R.id.ivColorSize3);
        final View ivColorSize4 = findViewById(R.id.ivColorSize4);


        // Starts closed so the isdraweropenedColor flag matches what is on screen.
        dr_layout_color.closeDrawer(drawerViewColor);
        isdraweropenedColor = false;

        ivColorSize1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turns the canvas's isDraw flag back on, which the sticker button turns off.
                // Choosing a plain color fill also sets useTexture to false so the new adapter
                // binds in color mode.
                getDrawView(ColoringActivity.this).isDraw = true;
                ColoringActivity.useTexture = false;
                applyFillType(ColoringActivity.this,getColorDrawer(ColoringActivity.this),getColorDrawerView(ColoringActivity.this), 0,false);
                MyConstant.TYPE_FILL = 0;
            }
        });

        ivColorSize2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDrawView(ColoringActivity.this).isDraw = true;
                ColoringActivity.useTexture = false;
                // Patterns pass isPattern true. Palette taps then call setPattern instead of
                // changing DRAW_COLOR.
                applyFillType(ColoringActivity.this,getColorDrawer(ColoringActivity.this),getColorDrawerView(ColoringActivity.this), 1,true);
                MyConstant.TYPE_FILL = 1;
            }
        });

        ivColorSize3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDrawView(ColoringActivity.this).isDraw = true;
                ColoringActivity.useTexture = false;
                applyFillType(ColoringActivity.this,getColorDrawer(ColoringActivity.this),getColorDrawerView(ColoringActivity.this), 2, true);
                MyConstant.TYPE_FILL = 2;
                ColoringActivity.useTexture = false;
            }

        });

        ivColorSize4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texture option sets useTexture before the adapter is rebuilt, so taps and
                // the default item go through setTexture. Unlike the other three options it leaves
                // the isDraw flag as it is.
                ColoringActivity.useTexture = true;
                applyFillType(ColoringActivity.this,getColorDrawer(ColoringActivity.this),getColorDrawerView(ColoringActivity.this), 3, false);
                MyConstant.TYPE_FILL = 3;
            }
        });

        // The toggle is used here as a drawer listener. The Toolbar given to its constructor is a
        // new instance that is not attached to any layout.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(ColoringActivity.this,
                dr_layout_color, new Toolbar(ColoringActivity.this), R.string.app_name, R.string.black_bat) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                mediaPlayer.playSound(R.raw.drawer_close);
                // After a close, the whole drawer layout is set to GONE and stays hidden until the
                // choose_colortype button enables it again. Opening plays a sound and makes the
                // layout visible.
                hideColorDrawerFor(ColoringActivity.this,getColorDrawer(ColoringActivity.this));
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mediaPlayer.playSound(R.raw.drawer);
                showColorDrawerFor(ColoringActivity.this,getColorDrawer(ColoringActivity.this));
            }
        };

        dr_layout_color.addDrawerListener(actionBarDrawerToggle);


    }



    private void chooseDrawingType() {
        // Logs one analytics event, with no parameters, for each onCreate.
        analytics.logEvent("My_cat_princess_maker", null);
    }

    /**
     * super is not called, so the back key never closes the screen directly. It clears both
     * MyConstant back flags and shows the save dialog, and only that dialog's buttons finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        MyConstant.isBackFromGlow = false;
        MyConstant.isBackFromImageEditor = false;
        savePageDialogOnBackPressed();
    }

    // this private method is using for closing all color/brush drawer
    private void closeAllDrawer() {
        // Also clears the brush flag, so both drawer flags read closed afterwards.
        dr_layout_color.closeDrawer(drawerViewColor);
        isdraweropenedColor = false;
        isdraweropenedBrush = false;

    }

    @Override
    public void onClick(View v) {
        // Every click sent here first plays the pop animation and the click sound, then the branch
        // for the view id runs.
        animateClicked(v);
        mediaPlayer.playSound(R.raw.click);
        switch (v.getId()) {

            case R.id.choose_colortype:
                // The drawer layout is GONE while closed, so it has to be made visible and enabled
                // before openDrawer can show anything.
                getDrawView(ColoringActivity.this).isDraw = true;
                enableColorDrawer(dr_layout_color);
                if (!isdraweropenedColor) {
                    dr_layout_color.openDrawer(drawerViewColor);
                    isdraweropenedColor = true;

                } else {
                    dr_layout_color.closeDrawer(drawerViewColor);
                    isdraweropenedColor = false;

                }
                closePickerIfOpen();
                break;


            case R.id.back:
                MyConstant.isBackFromGlow = false;
                MyConstant.isBackFromImageEditor = false;
                // The click lock stops a second tap within 700 ms from stacking another dialog.
                // Closing the drawers still happens even while the lock is held.
                if (clickEnabled){
                    disableClick();
                    savePageDialogOnBackPressed();
                }

                closeAllDrawer();


                break;

            case R.id.newPage:
                if (clickEnabled){
                    disableClick();
                    createNewPageDialog(-1);

                }

                // The draw color and palette selection are reset to the default color entry as
                // soon as the button is tapped, before the user answers the dialog.
                setDefaultColor();
                closeAllDrawer();
                closePickerIfOpen();
                break;

            case R.id.save:
                if (clickEnabled){
                    disableClick();
                    savePageDialog();

                }

                closeAllDrawer();
                closePickerIfOpen();
                break;

            case R.id.close_picker:
                // The palette is rebound only if the picker changed a color, so the picked-color
                // slot shows the new swatch. The flag is then cleared for the next opening.
                if (isCol_picked){
                    horizontalAdapter.notifyDataSetChanged();
                }
                isCol_picked = false;
                closePickerIfOpen();
                break;

            case R.id.stickers:

                // Drawing is turned off while the sticker panel is toggled. It stays off after the
                // panel is hidden again, until a fill option or palette tap sets isDraw back to
                // true.
                getDrawView(ColoringActivity.this).isDraw = false;
                if (stickerLayout.getVisibility() == View.VISIBLE){
                    stickerLayout.setVisibility(View.GONE);
                }else {
                    stickerLayout.setVisibility(View.VISIBLE);
                }
                closePickerIfOpen();

                break;

            case R.id.zoom:

                // Both seek bars go back to 0 first, so the stored pivot offsets point to the
                // top-left corner. The zoom then switches between 1x and 2x around (0,0), and the
                // seek bar panel is shown only while zoomed in.
                seekbar_hor.setProgress(0);
                seekbar_var.setProgress(0);
                if (isZoom) {

                    seekbar_lay.setVisibility(View.GONE);
                    zoom(1f,1f,new PointF(0,0));
                    isZoom = false;

                    zoom.setImageResource(R.drawable.zoom_in);
                }

                else {

                    seekbar_lay.setVisibility(View.VISIBLE);
                    zoom(2f,2f,new PointF(0,0));
                    isZoom = true;

                    zoom.setImageResource(R.drawable.zoom_out);
                }
                closePickerIfOpen();

                break;
        }
    }

    /**
     * Looks up the views and registers the click listeners. onCreate calls it before
     * setBottomColorLayout, drawerImplementationForColor and setUpColorPicker, which all use the
     * fields set here.
     */
    private void findByViewIds() {
        stickerButton = findViewById(R.id.stickers);
        stickerLayout = findViewById(R.id.lay_sticker);
        stickerRecyclerView = findViewById(R.id.st_recyclerview);
        popUpPickerLayout = findViewById(R.id.lay_popUpPicker);
        pickerContainer = findViewById(R.id.picker_container);
        closePickerButton = findViewById(R.id.close_picker);
        colorHistory = findViewById(R.id.col_history);
        layerView = findViewById(R.id.layer);
        zoom = findViewById(R.id.zoom);
        seekbar_hor = findViewById(R.id.seekbar_hor);
        seekbar_var = findViewById(R.id.seekbar_var);
        seekbar_lay = findViewById(R.id.seekbar_lay);
        zoomFrame = findViewById(R.id.zoomFrame);

        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
        horizontal_recycler_view_frameview = findViewById(R.id.horizontal_recycler_view_frameview);
        leftTop = findViewById(R.id.leftTop);
        myDrawView = findViewById(R.id.draw);

        choose_colortype = findViewById(R.id.choose_colortype);

        ad = findViewById(R.id.adViewTop);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        newPage = findViewById(R.id.newPage);
        iv = findViewById(R.id.iv);


        save.setOnClickListener(this);
        back.setOnClickListener(this);
        newPage.setOnClickListener(this);

        choose_colortype.setOnClickListener(this);

        back.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        zoom.setOnClickListener(this);
        closePickerButton.setOnClickListener(this);

        seekbar_hor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Maps progress 0 to 100 onto the frame width using integer arithmetic before
                    // the result becomes a float. A width of 1000 at progress 37 gives 370. The
                    // stored Y offset is reused for the pivot, and the pivot is changed only while
                    // the new X is below the frame height.
                    float cos_x = getZoomFrame(ColoringActivity.this).getWidth()*progress/100;
                    setSeekX(cos_x);


                    if (getSeekX() < getZoomFrame(ColoringActivity.this).getHeight()){
                        getZoomFrame(ColoringActivity.this).setPivotX(getZoomFrame(ColoringActivity.this).getWidth()*progress/100);
                        getZoomFrame(ColoringActivity.this).setPivotY(getSeekY());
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

                    // Same mapping for the vertical bar against the frame height: a height of 1600
                    // at progress 50 gives 800. The X offset from the horizontal bar is kept.
                    float cos_y = getZoomFrame(ColoringActivity.this).getHeight()*progress/100;
                    setSeekY(cos_y);


                    if (getSeekY() < getZoomFrame(ColoringActivity.this).getHeight()){
                        getZoomFrame(ColoringActivity.this).setPivotX(getSeekX());
                        getZoomFrame(ColoringActivity.this).setPivotY(getZoomFrame(ColoringActivity.this).getHeight()*progress/100);
                    }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Needs stickerRecyclerView, which was looked up above.
        loadStickerToList();

        // The picker panel starts hidden; openPicker slides it in and closePicker hides it again.
        popUpPickerLayout.setVisibility(View.GONE);

    }

    /**
     * The pivot is set before the scale so the frame grows around that point. The boxed Float
     * arguments are unboxed here, so passing null would throw a NullPointerException.
     */
    public void zoom(Float scaleX,Float scaleY, PointF pivot) {

        zoomFrame.setPivotX(pivot.x);
        zoomFrame.setPivotY(pivot.y);
        zoomFrame.setScaleX(scaleX);
        zoomFrame.setScaleY(scaleY);

    }

    /**
     * Builds a non-cancelable permission dialog sized to two thirds of the screen height and six
     * sevenths of its width. On a 1080 by 2400 screen that gives 2400-800=1600 by 1080-154=926
     * pixels. The message comes from type, unless the stored counter says the dialog has not been
     * shown before.
     */
    private void ShowDialogPermissions(int type) {
        final Typeface myfont = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
        int dialogHeight = DisplayManager.getScreenHeight(ColoringActivity.this);
        int dialogWidth = DisplayManager.getScreenWidth(ColoringActivity.this);
        dialogHeight = dialogHeight - dialogHeight/3;
        dialogWidth = dialogWidth - (dialogWidth/7);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.height = dialogHeight;
        params.width = dialogWidth;
        params.gravity = Gravity.CENTER;

        final Dialog dialog = new Dialog(ColoringActivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.first_time_dialog);

        TextView title = dialog.findViewById(R.id.title);
        title.setTypeface(myfont);
        TextView desc = dialog.findViewById(R.id.desc);
        desc.setTypeface(myfont);
        TextView link1 = dialog.findViewById(R.id.link1);
        link1.setTypeface(myfont);
        TextView desc1 = dialog.findViewById(R.id.desc1);
        desc1.setTypeface(myfont);
        TextView msg = dialog.findViewById(R.id.msg);
        msg.setTypeface(myfont);
        LinearLayout background = dialog.findViewById(R.id.bg_dialog);
        background.setLayoutParams(params);

        LinearLayout lyTNC = dialog.findViewById(R.id.lay_tnc);
        LinearLayout lyPermission = dialog.findViewById(R.id.lay_permissions);
        Button btnClose = dialog.findViewById(R.id.dialogbtn_close);
        btnClose.setTypeface(myfont);
        Button btnRetry = dialog.findViewById(R.id.dialogbtn_retry);
        btnRetry.setTypeface(myfont);
        Button btnNext = dialog.findViewById(R.id.dialogbtn_next);
        btnNext.setTypeface(myfont);

        lyTNC.setVisibility(View.GONE);
        lyPermission.setVisibility(View.VISIBLE);
        // The retry button is labelled next by default; the first-showing branch below relabels
        // it.
        btnRetry.setText(getString(R.string.next));
        switch (type) {
            case 1:
                msg.setText(getString(R.string.msg_save_coloring_pages));
                break;
            case 2:
                // From API 33 (TIRAMISU) the app asks for the media-image permissions instead of
                // external storage, so a different message string is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    msg.setText(getResources().getString(R.string.msg_save_coloring_pages4));
                } else {
                    msg.setText(getResources().getString(R.string.msg_save_coloring_pages2));
                }
                break;
        }

        // A counter of 0 means this dialog has never been shown. The retry label and the message
        // are then replaced, whatever type was passed.
        if (SharedPreference.getStoragePermissionNever(ColoringActivity.this) == 0) // first time asked
        {
            btnRetry.setText(getString(R.string.try_again));
            msg.setText(getString(R.string.msg_save_picture));

        }

        // Opens a privacy-policy web page through an ACTION_VIEW intent while the dialog stays
        // open.
        link1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://coloringmaker.example/privacy-policy/"));
                startActivity(i);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A single tap only shows a toast asking for a long press; the retry action itself is on
        // the long-press listener.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ColoringActivity.this, ColoringActivity.this.getString(R.string.longpress), Toast.LENGTH_SHORT).show();
            }
        });

        btnRetry.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog.dismiss();
                // A counter above 1 opens this app's system settings page, with request code 1111.
                // The counter reaches that value after the second showing, or when
                // requestPermissionWrite sees a permanent denial. Otherwise permission is
                // requested again with an empty afterGrant, so a grant here sets writePermission
                // but does not save; the user has to tap save again.
                if (SharedPreference.getStoragePermissionNever(ColoringActivity.this) > 1) { // permanently denied
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, 1111);
                } else {
                    requestPermissionWrite(() -> { });
                }
                return true;
            }
        });

        // The counter goes up after the listeners are set up, so the checks above see the value
        // from before this showing. The first showing reads 0 and stores 1, the second reads 1 and
        // stores 2, and after that it stays at 2.
        int timesShown = SharedPreference.getStoragePermissionNever(ColoringActivity.this);
        if (timesShown < 2) {
            sharedPrefs.saveStoragePermissionNever(ColoringActivity.this, timesShown + 1);
        }

        dialog.show();
    }

    /**
     * Replaces the adapter with a new one for the given list and chooses its default item. For
     * colors the default is count minus 3, the last ordinary color before the two special slots
     * (30 of 33). For other types it is count minus 1: index 26 of 27 patterns holds patt_1 after
     * the list is reversed, and index 23 of 24 textures is the plain white entry with an empty
     * texture name. row_index is set to the same value so the first bind ticks it.
     */
    private void refreshData(List<Data> arrayList) {
        horizontalAdapter = new HorizontalAdapter(arrayList, ColoringActivity.this.getApplication());
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        if (MyConstant.TYPE_FILL == 0) {
            listItemDefaultPos = horizontalAdapter.getItemCount() - 3;
        } else {
            listItemDefaultPos = horizontalAdapter.getItemCount() - 1;

        }
        row_index = listItemDefaultPos;
        horizontalAdapter.notifyDataSetChanged();
    }

    /**
     * The canvas bitmap is recycled once the activity is destroyed, and the reference is set to
     * null so later code sees null rather than a recycled bitmap. A null bitmap is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bitmap bm = myDrawView.canvasBitmap;
        if (bm != null) {
            bm.recycle();
            myDrawView.canvasBitmap = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Background music pauses whenever the screen leaves the foreground; onResume starts it
        // again.
        mediaPlayerSoundAndMusic.pauseMainMusic();

    }

    /**
     * It will request permission required, and runs afterGrant once it is granted
     * <p>
     */
    public void requestPermissionWrite(Runnable afterGrant) {
        // Asks Dexter for the permissions returned by permissions(). A permanent denial stores 2
        // in the counter, so the dialog's long press then goes to app settings. Unless every
        // permission is granted, the type-2 dialog is shown. Only when all are granted is
        // writePermission set and afterGrant run. A rationale request simply continues the request
        // without explaining anything.
        Dexter.withContext(this)
                .withPermissions(permissions())
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        /**  NEVER ASK AGAIN */
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            sharedPrefs.saveStoragePermissionNever(ColoringActivity.this, 2);
                        }
                        /** Permission not granted */
                        if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                            ShowDialogPermissions(2);

                        } else {
                            writePermission = true;
                            afterGrant.run();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * API 33 and above request read access to media images and video; older versions request read
     * and write access to external storage.
     */
    private String[] permissions() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
                new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                } :
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_REQUEST_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRequestPermissionRationale(permission);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer layout is hidden on every resume, so it only appears after the chooser button
        // is tapped. The system bars are hidden again as well.
        disableColorDrawer(dr_layout_color);
        mediaPlayerSoundAndMusic.startMainMusic();

        RemoveBackButton.hideBackButtonBar(ColoringActivity.this);

    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Hides the bars again whenever the window regains focus, for example after a dialog is
        // dismissed.
        if (hasFocus) RemoveBackButton.hideBackButtonBar(ColoringActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaPlayerSoundAndMusic.pauseMainMusic();

    }

    /**
     * The parameter has the same name as the field it hides; every caller here passes
     * dr_layout_color. GONE plus disabled keeps the closed drawer layout out of view and out of
     * focus and clicks.
     */
    private void disableColorDrawer(DrawerLayout dr_layout_color) {

        dr_layout_color.setVisibility(View.GONE);
        dr_layout_color.setFocusable(false);
        dr_layout_color.setClickable(false);
        dr_layout_color.setEnabled(false);
    }

    private void enableColorDrawer(DrawerLayout dr_layout_color) {

        dr_layout_color.setVisibility(View.VISIBLE);
        dr_layout_color.setFocusable(true);
        dr_layout_color.setClickable(true);
        dr_layout_color.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Static flags and MyConstant values live longer than one activity instance, so they are
        // reset before any view uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);
        ispatternClicked = false;
        useTexture = false;
        MyConstant.TYPE_FILL = 0;
        MyConstant.selectedPatternBitmap = null;
        clickEnabled = true;
        selectedColor = ContextCompat.getColor(ColoringActivity.this, R.color.color25);
        // Five remembered color slots, all starting at color25. colorHistory is expected to have
        // at least as many children, because openPicker and the swatch listeners index its
        // children by slot number.
        colorSlots = new int[]{
                ContextCompat.getColor(ColoringActivity.this, R.color.color25),
                ContextCompat.getColor(ColoringActivity.this, R.color.color25),
                ContextCompat.getColor(ColoringActivity.this, R.color.color25),
                ContextCompat.getColor(ColoringActivity.this, R.color.color25),
                ContextCompat.getColor(ColoringActivity.this, R.color.color25)};
        analytics = FirebaseAnalytics.getInstance(this);
        if (sharedPrefs == null) {
            sharedPrefs = new SharedPreference("pref_name", "pref_key");
        }


        permissionRequest = new PermissionRequest(ColoringActivity.this);


        initialize();
        initializeOnSizeChangedValue();
        initializeMediaPlayer();

        // Starts loading an interstitial ad; its callbacks do nothing here. finishActivityNoSave
        // shows the ad when the screen is left.
        Interstitial.createAd(ColoringActivity.this, new Interstitial.AdListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnFailed() {

            }

            @Override
            public void OnLoad() {

            }

        }, MyConstant.ISGG);

        // Views must be looked up before the palette, drawer and picker are built, since those
        // steps use the fields set there.
        findByViewIds();
        // The color list is built once here and used both for the first adapter and for the
        // refreshData call at the end of onCreate.
        List<Data> items = getFillTypeDate(0);
        setBottomColorLayout(items);

        drawerImplementationForColor();

        chooseDrawingType();

        // Needs the adapter from setBottomColorLayout and the strip views, because it notifies the
        // adapter and tints the views. setUpColorPicker then uses colorSlots and
        // selectedColorIndex.
        setDefaultColor();
        setUpColorPicker();
        isDefaultSelectionPending = false;

        // INITIALIZE ADS

        myAdView = new BannerAd(this);
         /* SET BANNER ADS */
        MobileAds.initialize(this);
        // The banner is loaded only when the stored purchase choice is 0; for any other value the
        // ad frame is hidden.
        setAd();
        // Replaces the adapter made by setBottomColorLayout and sets the default item, so the
        // first bind ticks position 30 of the 33 colors.
        refreshData(items);



    }

    /**
     * Called from onCreate after myAdView is created and MobileAds is initialized.
     */
    private void setAd() {

        FrameLayout adViewTop = findViewById(R.id.adViewTop);
        if (SharedPreference.getBuyChoise(ColoringActivity.this) == 0) {
            myAdView.SetAD(adViewTop, MyConstant.ISGG);
        } else {
            adViewTop.setVisibility(View.GONE);
        }


    }


    private void saveBitmap() {
        // The permission check reports back through its listener, which calls this method again
        // once the permission is granted.
        if (!writePermission) { requestPermissionWrite(this::saveBitmap); return; }


        if (writePermission) { // save the image
            // The drawing cache is enabled so getDrawingCache returns a snapshot of the canvas,
            // and it is destroyed after the attempt whether or not it succeeded. Any exception
            // from insertImage shows the try-again toast; the camera sound plays only on success.
            myDrawView.setDrawingCacheEnabled(true);
            try {
                CapturePhotoUtils.insertImage(ColoringActivity.this, ColoringActivity.this.getContentResolver(), myDrawView.getDrawingCache(), "drawing", "storage");
                mediaPlayer.playSound(R.raw.camera_click);

            } catch (Exception e) {
                Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show();
            }
            myDrawView.destroyDrawingCache();
        }
    }

    /**
     * Shows a save confirmation sized from the screen width. The width loses a ninth and the
     * height is the width plus an eighth: 1080 gives 960 wide and 1080 tall. Yes runs saveBitmap
     * (which may ask for permission first); no only closes the dialog.
     */
    public void savePageDialog() {


        int dialogHeight = DisplayManager.getScreenHeight(ColoringActivity.this);
        int dialogWidth = DisplayManager.getScreenWidth(ColoringActivity.this);
        dialogWidth = dialogWidth - dialogWidth / 9;
        dialogHeight = dialogWidth + dialogWidth / 8;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.height = dialogHeight;
        params.width = dialogWidth;
        params.gravity = Gravity.CENTER;


        int deviceSdk = android.os.Build.VERSION.SDK_INT;

        try {

            final Dialog dialog = new Dialog(ColoringActivity.this, R.style.AlertDialogCustom);
            // The window is kept unfocusable while it is shown and the bar-hiding flags are
            // applied, so the dialog does not take focus before the system bars are hidden. The
            // flag is cleared at the end so the dialog becomes focusable again.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


            dialog.setContentView(R.layout.dialog_save_delete);
            dialog.setCancelable(true);

            ConstraintLayout background = dialog.findViewById(R.id.bg_dialog);
            background.setLayoutParams(params);

            ImageView picture = dialog.findViewById(R.id.picture);
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            TextView msg = dialog.findViewById(R.id.msg);


            Typeface myfont = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
            msg.setTypeface(myfont);

            // set the dialog elements
            picture.setImageResource(R.drawable.img_save);
            msg.setText(getString(R.string.store_picture_title));


            // set OnClickListener

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    saveBitmap();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                }
            });

            // now show the dialog
            dialog.show();

            // From API 30 (R) the bars are hidden through WindowInsetsController, and a swipe
            // shows them only for a moment. Older versions use the immersive-sticky system UI
            // flags.
            if (deviceSdk >= android.os.Build.VERSION_CODES.R) { // 11
                dialog.getWindow().setDecorFitsSystemWindows(false);
                final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

                }
            } else { // 10 below
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same layout and sizing as savePageDialog, but both answers leave the screen: yes saves and
     * goes to the share screen, no finishes without saving. The dialog is cancelable, so back or
     * an outside tap dismisses it and editing continues.
     */
    public void savePageDialogOnBackPressed() {


        int dialogHeight = DisplayManager.getScreenHeight(ColoringActivity.this);
        int dialogWidth = DisplayManager.getScreenWidth(ColoringActivity.this);
        dialogWidth = dialogWidth - dialogWidth / 9;
        dialogHeight = dialogWidth + dialogWidth / 8;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.height = dialogHeight;
        params.width = dialogWidth;
        params.gravity = Gravity.CENTER;


        int deviceSdk = android.os.Build.VERSION.SDK_INT;

        try {

            final Dialog dialog = new Dialog(ColoringActivity.this, R.style.AlertDialogCustom);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


            dialog.setContentView(R.layout.dialog_save_delete);
            dialog.setCancelable(true);

            ConstraintLayout background = dialog.findViewById(R.id.bg_dialog);
            background.setLayoutParams(params);

            ImageView picture = dialog.findViewById(R.id.picture);
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            TextView msg = dialog.findViewById(R.id.msg);


            Typeface myfont = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
            msg.setTypeface(myfont);

            // set the dialog elements
            picture.setImageResource(R.drawable.img_save);
            msg.setText(getString(R.string.store_picture_title));


            // set OnClickListener

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    saveBitmapOnBackPressed();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    finishActivityNoSave();
                }
            });

            // now show the dialog
            dialog.show();

            if (deviceSdk >= android.os.Build.VERSION_CODES.R) { // 11
                dialog.getWindow().setDecorFitsSystemWindows(false);
                final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

                }
            } else { // 10 below
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same dialog with the delete image and the clear message. Only yes changes anything, by
     * calling startNew on the canvas.
     */
    public void createNewPageDialog(int selectedPosition) {
        int dialogHeight = DisplayManager.getScreenHeight(ColoringActivity.this);
        int dialogWidth = DisplayManager.getScreenWidth(ColoringActivity.this);
        dialogWidth = dialogWidth - dialogWidth / 9;
        dialogHeight = dialogWidth + dialogWidth / 8;


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.height = dialogHeight;
        params.width = dialogWidth;
        params.gravity = Gravity.CENTER;


        int deviceSdk = android.os.Build.VERSION.SDK_INT;

        try {

            final Dialog dialog = new Dialog(ColoringActivity.this, R.style.AlertDialogCustom);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


            dialog.setContentView(R.layout.dialog_save_delete);
            dialog.setCancelable(true);

            ConstraintLayout background = dialog.findViewById(R.id.bg_dialog);
            background.setLayoutParams(params);

            ImageView picture = dialog.findViewById(R.id.picture);
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            TextView msg = dialog.findViewById(R.id.msg);


            Typeface myfont = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
            msg.setTypeface(myfont);

            // set the dialog elements
            picture.setImageResource(R.drawable.img_delete);
            msg.setText(getString(R.string.clear));


            // set OnClickListener

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    myDrawView.startNew();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateClicked(v);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                }
            });

            // now show the dialog
            dialog.show();

            if (deviceSdk >= android.os.Build.VERSION_CODES.R) { // 11
                dialog.getWindow().setDecorFitsSystemWindows(false);
                final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

                }
            } else { // 10 below
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void saveBitmapOnBackPressed() {
        // As in saveBitmap, the listener calls this method again once the permission is granted.
        if (!writePermission) { requestPermissionWrite(this::saveBitmapOnBackPressed); return; }


        if (writePermission) { // save the image
            // Calling finish() only schedules the finish, so the capture below still runs on this
            // live instance. On an exception the toast is shown and the method returns before the
            // share screen is started; on success myart keeps the cached bitmap and finishActivity
            // opens ShareUrArt.
            myDrawView.setDrawingCacheEnabled(true);
            try {
                finish();
                MyConstant.isBackFromImageEditor = false;
                MyConstant.isBackFromGlow = false;
                CapturePhotoUtils.insertImage(ColoringActivity.this, ColoringActivity.this.getContentResolver(), myDrawView.getDrawingCache(), "drawing", "storage");
                mediaPlayer.playSound(R.raw.camera_click);

                myart = myDrawView.getDrawingCache();
            } catch (Exception e) {
                Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show();
                return;
            }

            finishActivity();

        }
    }

    /**
     * Works only when a bitmap was chosen and the grid flag is set. The flag is cleared before the
     * call, so a repeated call does nothing until something sets the flag again.
     */
    public void insertBitmap() {

        if (MyConstant.selectedImageFromBitmap != null) {

            if (MyConstant.fromGridActivityColoringBook) {
                MyConstant.fromGridActivityColoringBook = false;
                insertKidBitmap(MyConstant.selectedImageFromBitmap);
            }

        }

    }

    /**
     * Resets MyConstant.SELECTED_TOOL to 0 and redraws the canvas; if that throws, the exception
     * is logged and the activity finishes.
     */
    public void insertKidBitmap(Bitmap selectedImage) {

        try {
            MyConstant.SELECTED_TOOL = 0;
            myDrawView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Stops the effects player, plays a click, finishes, and then shows the interstitial loaded in
     * onCreate.
     */
    private void finishActivityNoSave() {
        mediaPlayer.StopMp();
        mediaPlayer.playSound(R.raw.click);
        finish();
        Interstitial.showInterstitial(ColoringActivity.this, MyConstant.ISGG);
    }

    /**
     * Uses the static file from CapturePhotoUtils. When its path is not null, ShareUrArt starts
     * with that path and the game key "maker", using a slide transition. Any exception, including
     * one from a null file, is only logged.
     */
    private void finishActivity(){



        try {

            if (CapturePhotoUtils.file.getAbsolutePath() != null) {

                mediaPlayer.StopMp();
                mediaPlayer.playSound(R.raw.click);
                Intent intent = new Intent(ColoringActivity.this, ShareUrArt.class);
                intent.putExtra("BitmapImage", CapturePhotoUtils.file.getAbsolutePath());
                intent.putExtra(IntentExtras.KEY_GAME, "maker");

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            } else {
                finishActivityNoSave();//finish activity
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    /**
     * 33 entries. The adapter relies on the last three positions: count minus 3 (color2) is the
     * default, count minus 2 is the picked-color slot that shows selectedColor, and count minus 1
     * opens the picker. The colorId of those last two entries is not used when they are tapped.
     */
    public List<Data> setBottomColorsList() {
        List<Data> items = new ArrayList<>();

        items.clear();
        items.add(new Data(1, R.drawable.c10_white, "Image 2", R.color.color25));
        items.add(new Data(1, R.drawable.c14_black, "Image 2", R.color.color26));
        items.add(new Data(2, R.drawable.c13_gray, "Image 1", R.color.grey));
        items.add(new Data(3, R.drawable.c9_grey2, "Image 1", R.color.color24));
        items.add(new Data(4, R.drawable.c8_brown2, "Image 2", R.color.color23));
        items.add(new Data(5, R.drawable.c8_brown1, "Image 1", R.color.color22));
        items.add(new Data(6, R.drawable.c8_brown0, "Image 1", R.color.color220));
        items.add(new Data(7, R.drawable.c7_pink3, "Image 3", R.color.color21));
        items.add(new Data(8, R.drawable.c7_pink2, "Image 2", R.color.color20));
        items.add(new Data(9, R.drawable.c7_pink1, "Image 1", R.color.color19));
        items.add(new Data(10, R.drawable.c6_purple3, "Image 3", R.color.color18));
        items.add(new Data(11, R.drawable.c6_purple2, "Image 2", R.color.color17));
        items.add(new Data(12, R.drawable.c6_purple1, "Image 1", R.color.color16));
        items.add(new Data(13, R.drawable.c5_blue4, "Image 3", R.color.color15));
        items.add(new Data(14, R.drawable.c5_blue3, "Image 2", R.color.color14));
        items.add(new Data(15, R.drawable.c5_blue2, "Image 1", R.color.color13));
        items.add(new Data(16, R.drawable.c5_blue1, "Image 3", R.color.color12));
        items.add(new Data(17, R.drawable.c5_blue0, "Image 3", R.color.color120));
        items.add(new Data(18, R.drawable.c4_green4, "Image 2", R.color.color11));
        items.add(new Data(19, R.drawable.c4_green3, "Image 1", R.color.color10));
        items.add(new Data(20, R.drawable.c4_green2, "Image 3", R.color.color9));
        items.add(new Data(21, R.drawable.c4_green1, "Image 2", R.color.color8));
        items.add(new Data(22, R.drawable.c12_skin, "Image 2", R.color.skin));
        items.add(new Data(23, R.drawable.c4_green0, "Image 2", R.color.color80));
        items.add(new Data(24, R.drawable.c3_yellow2, "Image 1", R.color.color7));
        items.add(new Data(25, R.drawable.c3_yellow1, "Image 3", R.color.color6));
        items.add(new Data(26, R.drawable.c3_yellow0, "Image 3", R.color.color60));
        items.add(new Data(27, R.drawable.c2_orange2, "Image 2", R.color.color5));
        items.add(new Data(28, R.drawable.c2_orange1, "Image 1", R.color.color4));
        items.add(new Data(29, R.drawable.c1_red3, "Image 3", R.color.color3));
        items.add(new Data(30, R.drawable.c1_red2, "Image 2", R.color.color2));
        items.add(new Data(30, R.drawable.picked_col_top, "Image 2", R.color.color2));
        items.add(new Data(30, R.drawable.col_picker, "Image 2", R.color.color2));

        return items;
    }


    /**
     * 20 glitter entries; entry 18 is added after 19 and 20. After the reverse, index 0 holds g_18
     * and index 19 holds g_1, which refreshData makes the default.
     */
    public List<Data> setBottomGlitterList() {
        List<Data> items = new ArrayList<>();

        items.clear();

        items.add(new Data(1, R.drawable.git_1, "g_1", R.color.color25));
        items.add(new Data(2, R.drawable.git_2, "g_2", R.color.color24));
        items.add(new Data(3, R.drawable.git_3, "g_3", R.color.color23));
        items.add(new Data(4, R.drawable.git_4, "g_4", R.color.color22));
        items.add(new Data(5, R.drawable.git_5, "g_5", R.color.color21));
        items.add(new Data(6, R.drawable.git_6, "g_6", R.color.color20));
        items.add(new Data(7, R.drawable.git_7, "g_7", R.color.color19));
        items.add(new Data(8, R.drawable.git_8, "g_8", R.color.color18));
        items.add(new Data(9, R.drawable.git_9, "g_9", R.color.color17));
        items.add(new Data(10, R.drawable.git_10, "g_10", R.color.color16));
        items.add(new Data(11, R.drawable.git_11, "g_11", R.color.color15));
        items.add(new Data(12, R.drawable.git_12, "g_12", R.color.color14));
        items.add(new Data(13, R.drawable.git_13, "g_13", R.color.color14));
        items.add(new Data(14, R.drawable.git_14, "g_14", R.color.color14));
        items.add(new Data(15, R.drawable.git_15, "g_15", R.color.color14));
        items.add(new Data(16, R.drawable.git_16, "g_16", R.color.color14));
        items.add(new Data(17, R.drawable.git_17, "g_17", R.color.color14));
        items.add(new Data(19, R.drawable.git_19, "g_19", R.color.color14));
        items.add(new Data(20, R.drawable.git_20, "g_20", R.color.color14));
        items.add(new Data(18, R.drawable.git_18, "g_18", R.color.color14));

        Collections.reverse(items);
        return items;
    }

    /**
     * 24 entries in descending order and not reversed. The last one, index 23, is the plain white
     * entry with an empty texture name, and refreshData makes it the default.
     */
    public List<Data> setBottomTextureList() {
        List<Data> items = new ArrayList<>();

        items.clear();

        items.add(new Data(23, R.drawable.txt23, "frame_9", R.color.color25));
        items.add(new Data(22, R.drawable.txt22, "frame_18", R.color.grey));
        items.add(new Data(21, R.drawable.txt21, "frame_10", R.color.color24));
        items.add(new Data(20, R.drawable.txt20, "txtr20", R.color.color23));
        items.add(new Data(19, R.drawable.txt19, "txtr19", R.color.color22));
        items.add(new Data(18, R.drawable.txt18, "txtr18", R.color.color220));
        items.add(new Data(17, R.drawable.txt17, "txtr17", R.color.color21));
        items.add(new Data(16, R.drawable.txt16, "txtr16", R.color.color20));
        items.add(new Data(15, R.drawable.txt15, "txtr15", R.color.color19));
        items.add(new Data(14, R.drawable.txt14, "txtr14", R.color.color18));
        items.add(new Data(13, R.drawable.txt13, "txtr13", R.color.color17));
        items.add(new Data(12, R.drawable.txt12, "txtr12", R.color.color16));
        items.add(new Data(11, R.drawable.txt11, "txtr11", R.color.color15));
        items.add(new Data(10, R.drawable.txt10, "txtr10", R.color.color14));
        items.add(new Data(9, R.drawable.txt9, "txtr9", R.color.color13));
        items.add(new Data(8, R.drawable.txt8, "txtr8", R.color.color12));
        items.add(new Data(7, R.drawable.txt7, "txtr7", R.color.color120));
        items.add(new Data(6, R.drawable.txt6, "txtr6", R.color.color11));
        items.add(new Data(5, R.drawable.txt5, "txtr5", R.color.color10));
        items.add(new Data(4, R.drawable.txt4, "txtr4", R.color.color9));
        items.add(new Data(3, R.drawable.txt3, "txtr3", R.color.color8));
        items.add(new Data(2, R.drawable.txt2, "txtr2", R.color.skin));
        items.add(new Data(1, R.drawable.txt1, "txtr1", R.color.color80));
        items.add(new Data(0, R.drawable.c10_white, "", R.color.color25));


        return items;
    }



    /**
     * 27 entries, reversed so that index 26, the default chosen by refreshData, holds patt_1.
     */
    public List<Data> setBottomPatternList() {
        List<Data> items = new ArrayList<>();

        items.clear();

        items.add(new Data(1, R.drawable.pat_1, "patt_1", R.color.color25));
        items.add(new Data(2, R.drawable.pat_2, "patt_2", R.color.color24));
        items.add(new Data(3, R.drawable.pat_3, "patt_3", R.color.color23));
        items.add(new Data(4, R.drawable.pat_4, "patt_4", R.color.color22));
        items.add(new Data(5, R.drawable.pat_5, "patt_5", R.color.color21));
        items.add(new Data(6, R.drawable.pat_6, "patt_6", R.color.color20));
        items.add(new Data(7, R.drawable.pat_7, "patt_7", R.color.color19));
        items.add(new Data(8, R.drawable.pat_8, "patt_8", R.color.color18));
        items.add(new Data(9, R.drawable.pat_9, "patt_9", R.color.color17));
        items.add(new Data(10, R.drawable.pat_10, "patt_10", R.color.color16));
        items.add(new Data(11, R.drawable.pat_11, "patt_11", R.color.color15));
        items.add(new Data(12, R.drawable.pat_12, "patt_12", R.color.color14));
        items.add(new Data(13, R.drawable.pat_13, "patt_13", R.color.color13));
        items.add(new Data(14, R.drawable.pat_14, "patt_14", R.color.color12));
        items.add(new Data(15, R.drawable.pat_15, "patt_15", R.color.color11));
        items.add(new Data(16, R.drawable.pat_16, "patt_16", R.color.color10));
        items.add(new Data(17, R.drawable.pat_17, "patt_17", R.color.color9));
        items.add(new Data(18, R.drawable.pat_18, "patt_18", R.color.color9));

        items.add(new Data(19, R.drawable.pat_19, "patt_19", R.color.color9));
        items.add(new Data(20, R.drawable.pat_20, "patt_20", R.color.color9));
        items.add(new Data(21, R.drawable.pat_21, "patt_21", R.color.color9));
        items.add(new Data(22, R.drawable.pat_22, "patt_22", R.color.color9));
        items.add(new Data(23, R.drawable.pat_23, "patt_23", R.color.color9));
        items.add(new Data(24, R.drawable.pat_24, "patt_24", R.color.color9));
        items.add(new Data(25, R.drawable.pat_25, "patt_25", R.color.color9));
        items.add(new Data(26, R.drawable.pat_26, "patt_26", R.color.color9));
        items.add(new Data(27, R.drawable.pat_27, "patt_27", R.color.color9));


        Collections.reverse(items);
        return items;
    }

    /**
     * Maps fill types 0 to 3 to the colors, patterns, glitter and textures lists; any other value
     * falls back to the color list. Each call builds a new list.
     */
    public List<Data> getFillTypeDate(int i){
        switch (i){
            case 0:
                return setBottomColorsList();

            case 1:
                return setBottomPatternList();

            case 2:
                return setBottomGlitterList();

            case 3:
                return setBottomTextureList();

            default:
                return setBottomColorsList();


        }
    }

    /**
     * The only place the layout manager is set. reverseLayout and stackFromEnd are both true.
     * refreshData later swaps only the adapter, so this orientation is kept for every fill type.
     */
    public void setBottomColorLayout(List<Data> items) {



        horizontalAdapter = new HorizontalAdapter(items, ColoringActivity.this.getApplication());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ColoringActivity.this, LinearLayoutManager.HORIZONTAL, true);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        horizontalLayoutManager.setStackFromEnd(true);
    }


    /**
     * An inner, non-static class, so it reads activity state directly (selectedColor,
     * clickEnabled, popUpPickerLayout). It keeps the application context for color resource
     * lookups.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<Data> items = Collections.emptyList();
        Context context;


        public HorizontalAdapter(List<Data> items, Application application) {
            this.items = items;
            this.context = application;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item comes from the vertical_menu layout; MyViewHolder looks up its three image
            // views.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Every item first shows its own image. In color mode the slot at count minus 2 is
            // then replaced with the picked-color artwork, and its background is tinted with
            // selectedColor.
            holder.imageView.setImageResource(items.get(position).imageId);
            if (!useTexture && !ispatternClicked){
                if (position == getItemCount() -2){
                    holder.imageView.setImageResource(R.drawable.picked_col_top);
                    holder.colorView.setImageResource(R.drawable.picked_col_bg);
                    holder.colorView.setColorFilter(selectedColor);
                }
            }


            // The listener keeps the position from bind time. Each tap calls notifyDataSetChanged,
            // which rebinds every item and gives them fresh listeners.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isDefaultSelectionPending = false;
                    mediaPlayer.playSound(R.raw.click);
                    // The selection is stored and the list rebound before the fill is applied, so
                    // the tick moves to the tapped item at once.
                    setRowIndex(ColoringActivity.this, position);
                    notifyDataSetChanged();
                    // In texture mode the item's texture name goes to the canvas, and leftTop is
                    // repainted with the unchanged DRAW_COLOR.
                    if (useTexture) {
                        getDrawView(ColoringActivity.this).setTexture(items.get(position).getTxt());
                        getLeftTop(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
                    }
                    else {

                        getDrawView(ColoringActivity.this).isDraw = true;

                        // Patterns and glitter both pass through setPattern with the item's
                        // texture name; DRAW_COLOR is left as it is.
                        if (ispatternClicked){
                            getDrawView(ColoringActivity.this).setPattern(items.get(position).getTxt());
                        } else{

                            // The picker slot moves the selection to the picked-color slot and
                            // makes selectedColor the draw color. With 33 colors, tapping 32
                            // selects 31. Under the click lock it then closes the picker if it is
                            // visible; otherwise it closes the drawers and opens the picker.
                            if (position == getItemCount() - 1){
                                setRowIndex(ColoringActivity.this, getItemCount() - 2);
                                ColoringActivity coloringActivity = getColoringActivity();
                                MyConstant.DRAW_COLOR = coloringActivity.selectedColor;
                                if (clickEnabled){
                                    notifyDataSetChanged();
                                    disableClickFor(ColoringActivity.this);
                                    if (popUpPickerLayout.getVisibility() == View.VISIBLE){
                                        closePickerFor(ColoringActivity.this);
                                    }
                                    else {

                                        closeAllDrawersFor(ColoringActivity.this);
                                        openPickerFor(ColoringActivity.this);

                                    }
                                }


                            }else if (position == getItemCount() - 2){
                                // The picked-color slot draws with whatever the picker or a
                                // history swatch set last.
                                MyConstant.DRAW_COLOR = selectedColor;
                                closePickerIfOpen();
                            }
                            else {
                                // Ordinary entries turn their colorId into a color int through the
                                // application context.
                                MyConstant.DRAW_COLOR = ContextCompat.getColor(context,items.get(position).colorId);
                                closePickerIfOpen();
                            }


                            // In color mode both strips are repainted with the new draw color
                            // after every tap.
                            getHorizontalRecyclerFrame(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
                            getLeftTop(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);

                        }
                    }

                }
            });

            // Runs on every bind with the current row. The default item's fill is therefore
            // applied during binding while row_index equals the default position and
            // isDefaultSelectionPending is false.
            isDefaultPosition(getRowIndex(ColoringActivity.this));

            setSelectedColorTick(holder, position);


        }



        /**
         * Applies the default item's fill the same way a tap would, without opening the picker.
         * Within a bind it runs before setSelectedColorTick, which puts the default back to -1, so
         * it only acts on the first bind after the default is set.
         */
        private void isDefaultPosition(int pos) {
            if (pos == getListItemDefaultPos(ColoringActivity.this) && !isDefaultSelectionPending) {
                if (useTexture){
                    getDrawView(ColoringActivity.this).setTexture(items.get(pos).getTxt());
                    getLeftTop(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
                }
                else {
                    if (ispatternClicked){
                        getDrawView(ColoringActivity.this).setPattern(items.get(pos).getTxt());
                    }
                    else {


                        if (pos == getItemCount() - 2){
                            MyConstant.DRAW_COLOR = selectedColor;
                        }
                        else {
                            MyConstant.DRAW_COLOR = ContextCompat.getColor(context,items.get(pos).colorId);
                        }
                        getHorizontalRecyclerFrame(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
                        getLeftTop(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
                    }

                }

            }
        }

        private void setSelectedColorTick(MyViewHolder holder, int position) {
            // While a default is pending, the first holder bound while row_index equals it gets
            // the tick, and the default is put back to -1. After that the tick is shown only on
            // the item whose position equals row_index.
            if (getListItemDefaultPos(ColoringActivity.this) != -1) {
                if (getRowIndex(ColoringActivity.this) == getListItemDefaultPos(ColoringActivity.this)) {
                    holder.tickView.setVisibility(View.VISIBLE);
                    setListItemDefaultPos(ColoringActivity.this, -1);
                } else {
                    holder.tickView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (getRowIndex(ColoringActivity.this) == position) {
                    holder.tickView.setVisibility(View.VISIBLE);
                } else {
                    holder.tickView.setVisibility(View.INVISIBLE);
                }
            }

            // In color mode the last slot, which opens the picker, never shows a tick.
            if (MyConstant.TYPE_FILL == 0){
                if(position == getItemCount() - 1){
                    holder.tickView.setVisibility(View.INVISIBLE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the item image, the tick overlay and the color layer that is tinted only for the
         * picked-color slot.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView tickView;
            ImageView colorView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
                tickView = itemView.findViewById(R.id.imageviewTick);
                colorView = itemView.findViewById(R.id.color);
            }
        }

        /**
         * Gives the click listener the outer activity so it can read selectedColor.
         */
        final ColoringActivity getColoringActivity(){
            return ColoringActivity.this;
        }

    }

    /**
     * Sets the draw color to color2, tints both strips and selects the list size minus 3 of the
     * current fill type; with colors that is 30, the color2 entry. A whole list is built just to
     * count it. horizontalAdapter must already exist. listItemDefaultPos is left as it is.
     */
    public void setDefaultColor() {
        MyConstant.DRAW_COLOR= ContextCompat.getColor(ColoringActivity.this, R.color.color2);
        getHorizontalRecyclerFrame(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
        getLeftTop(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
        setRowIndex(ColoringActivity.this, getFillTypeDate(MyConstant.TYPE_FILL).size() -3 );
        horizontalAdapter.notifyDataSetChanged();

    }

    /**
     * pickerContainer holds the ColorPickerView made in code; colorHistory holds one swatch child
     * per color slot; popUpPickerLayout is the panel that slides in and out.
     */
    LinearLayout pickerContainer, colorHistory;
    ConstraintLayout popUpPickerLayout;
    ColorPickerView colorPicker;
    ImageView closePickerButton;
    /**
     * Five remembered colors, indexed by selectedColorIndex; openPicker forces that index into 0
     * to 4.
     */
    int[] colorSlots;
    /**
     * Set when the picker reports a color. The close button reads it to decide whether the palette
     * needs rebinding.
     */
    public boolean isCol_picked = false;


    /**
     * The picker starts at the current slot's color. Each reported color becomes selectedColor, is
     * stored in that slot, tints the matching swatch and rebinds the palette. In color mode it
     * becomes DRAW_COLOR only if the picked-color slot (count minus 2) is the selected row. An
     * IndexOutOfBoundsException here is caught and logged.
     */
    public void setUpColorPicker() {
        colorPicker = new ColorPickerView(this);
        colorPicker.setInitialColor(colorSlots[selectedColorIndex]);

        colorPicker.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                try{

                    selectedColor =  color;
                    colorSlots[selectedColorIndex] = color;

                    ImageView c = (ImageView) colorHistory.getChildAt(selectedColorIndex);
                    c.setColorFilter(colorSlots[selectedColorIndex]);

                    isCol_picked = true;
                    getHorizontalAdapter(ColoringActivity.this).notifyDataSetChanged();

                    if (MyConstant.TYPE_FILL == 0) {
                        if (getRowIndex(ColoringActivity.this) == getHorizontalAdapter(ColoringActivity.this).getItemCount() - 2) {
                            MyConstant.DRAW_COLOR = selectedColor;
                        }
                    }
                    getHorizontalRecyclerFrame(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
                    getLeftTop(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);

                }catch (IndexOutOfBoundsException e){e.printStackTrace();}


            }
        });
        // Old content is removed first, so calling this again does not leave two pickers in the
        // container.
        pickerContainer.removeAllViews();
        pickerContainer.addView(colorPicker);




        // Tapping a swatch makes it the current slot, loads its color into the picker and sets it
        // as both selectedColor and DRAW_COLOR, whichever palette row is selected. The tapped
        // swatch shrinks to 0.9 scale and the others go back to full size.
        for ( int i = 0; i < colorHistory.getChildCount(); i++){
            final int index = i;
            colorHistory.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    animateClicked(v);
                    mediaPlayer.playClickSound();
                    selectedColorIndex = index;
                    colorPicker.setInitialColor(colorSlots[index]);

                    selectedColor =  colorSlots[index];
                    MyConstant.DRAW_COLOR = selectedColor;

                    getHorizontalAdapter(ColoringActivity.this).notifyDataSetChanged();

                    getHorizontalRecyclerFrame(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);
                    getLeftTop(ColoringActivity.this).setBackgroundColor(MyConstant.DRAW_COLOR);

                    for (int i = 0; i < colorSlots.length; i++){
                        if (i == selectedColorIndex){
                            colorHistory.getChildAt(i).setScaleX(0.9f);
                            colorHistory.getChildAt(i).setScaleY(0.9f);
                        }else {
                            colorHistory.getChildAt(i).setScaleX(1f);
                            colorHistory.getChildAt(i).setScaleY(1f);
                        }
                    }
                }
            });
        }
    }

    /**
     * False for 700 ms after each disableClick; dialog buttons, the picker toggle and
     * closePickerIfOpen check it.
     */
    private boolean clickEnabled;
    int selectedColorIndex = 0;
    /**
     * The color shown in the picked-color slot. It can differ from DRAW_COLOR when an ordinary
     * palette entry is selected.
     */
    int selectedColor;
    View layerView;

    /**
     * Adds the sticker with the given drawable id to the canvas and hides the sticker panel.
     */
    public void addStickerToCanvas(int stkId){
        myDrawView.addNewSticker(stkId);
        stickerLayout.setVisibility(View.GONE);
    }

    /**
     * Fills a three-column grid with 37 sticker drawables, numbered 1 to 38 except 25. A tap
     * passes the drawable id at that position to addStickerToCanvas.
     */
    private void loadStickerToList() {

        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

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

        stickerRecyclerView.setAdapter(stickerAdapter);
        stickerAdapter.addOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                addStickerToCanvas(stickerIds.get(position));
            }
        });
    }

    /**
     * Every call posts its own release on the main looper, so the earliest one wins. Calls at 0 ms
     * and 500 ms unlock at 700 ms, not 1200 ms.
     */
    private void disableClick(){
        clickEnabled = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 700);
    }

    /**
     * Acts only when unlocked, and takes the lock even when the picker is already closed. When the
     * new-page or save branch has just taken the lock, this call does nothing, and an open picker
     * stays open behind the dialog.
     */
    public void closePickerIfOpen(){
        if (clickEnabled){
            disableClick();
            if (popUpPickerLayout.getVisibility() == View.VISIBLE){
                closePicker();
            }
        }
    }

    private void openPicker(){




        // Forces the slot index into the 0 to 4 range before it is used to index colorSlots and
        // the swatch children.
        if (selectedColorIndex < 0 || selectedColorIndex >= 5){
            selectedColorIndex = 0;
        }

        for (int i = 0; i < colorSlots.length; i++){
            if (i == selectedColorIndex){
                colorHistory.getChildAt(i).setScaleX(0.9f);
                colorHistory.getChildAt(i).setScaleY(0.9f);
            }else {
                colorHistory.getChildAt(i).setScaleX(1f);
                colorHistory.getChildAt(i).setScaleY(1f);
            }
        }
        // Slides the panel up from 2000 pixels below over 500 ms. The close button is disabled
        // until the slide ends, so a close cannot start mid-animation, and layerView is hidden
        // while the picker is shown.
        TranslateAnimation animate = new TranslateAnimation(0f,0f,2000f,0f);
        animate.setDuration(500);
        popUpPickerLayout.setVisibility(View.VISIBLE);
        popUpPickerLayout.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layerView.setVisibility(View.GONE);
                popUpPickerLayout.setVisibility(View.VISIBLE);
                closePickerButton.setEnabled(false);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                closePickerButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    private void closePicker(){
        // Slides the panel 2000 pixels down over 500 ms and sets it to GONE only when the
        // animation ends, so it stays visible while it moves. layerView is shown again.
        TranslateAnimation animate = new TranslateAnimation(0f,0f,0f,2000f);
        animate.setDuration(500);
        popUpPickerLayout.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                 layerView.setVisibility(View.VISIBLE);
                 closePickerButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 layerView.setVisibility(View.VISIBLE);
                 popUpPickerLayout.setVisibility(View.GONE);
                 closePickerButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void animateClicked(View view){


        // Plays the pop_in_low animation on the tapped view; onClick and the dialog and swatch
        // buttons call it.
        Animation scale_in = AnimationUtils.loadAnimation(this, R.anim.pop_in_low);
        view.startAnimation(scale_in);


    }

    private void initializeOnSizeChangedValue() {
        // Resets the static MyConstant.onSizeCalled counter each time the screen is created.
        MyConstant.onSizeCalled = 0;

    }



}
