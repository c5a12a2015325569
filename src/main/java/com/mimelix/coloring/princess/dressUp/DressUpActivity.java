/*
 * Runs a dress-up screen in which a character is drawn as stacked image layers (body, dress,
 * accessory, face, hair front and back, crown, gloves, shoes) over a chosen background and stage.
 * Each category button sets categoryType and calls loadListItems, which refills the shared items
 * list, builds a new horizontal list adapter, and applies a tapped entry to the matching layer
 * while saving its position in a per-category index field. Stickers are extra ImageViews added to
 * stickerContainer, dragged by its touch listener and removed by dropping them on the delete
 * button. Saving runs savePageDialog, then saveBitmap, a Dexter permission check if needed,
 * CapturePhotoUtils.insertImage and goToShare. Lock flags are cleared from stored preferences in
 * onCreate and onResume, and a tap on a locked entry opens the unlock dialog instead.
 */
package com.mimelix.coloring.princess.dressUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.ads.Interstitial;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.purchase.PurchaseDialogActivity;
import com.mimelix.coloring.princess.tools.DisplayManager;
import com.mimelix.coloring.princess.tools.RedirectManager;
import com.mimelix.coloring.princess.tools.RemoveBackButton;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;
import com.mimelix.coloring.princess.util.PermissionRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the single click listener for back, capture and every category button, and keeps the
 * outfit choice in plain instance fields, so leaving a category and coming back shows the last
 * selection again.
 */
public class DressUpActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "DressUpActivity";
    /**
     * Parent of the category buttons. selectCatItem clears the background of each of its direct
     * children before it highlights one.
     */
    ConstraintLayout categoryLayout;
    /**
     * Replaced by a new instance on every loadListItems call. onResume calls refreshList on it,
     * which works only because onCreate has already run loadListItems once.
     */
    ListAdapter adapter;
    /**
     * Holds one of the TYPE_ values. It starts at 0, which is TYPE_BG, and this matches initIds
     * highlighting the background button and onCreate loading the background list first.
     */
    int categoryType;
    MyMediaPlayer mediaPlayer;
    /**
     * The zoom_in methods set one of these two flags and clear the other, so at most one is true.
     * The zoom_out methods clear only their own flag.
     */
    boolean isFaceZoomed;
    boolean isLegZoomed;
    /**
     * Set on ACTION_DOWN when the press lands on a sticker and cleared on every ACTION_UP, so a
     * move with no prior hit moves nothing.
     */
    View selectedSticker;
    ImageView deleteButton;
    /**
     * Zero means the width has not been read yet. initIds fills it, and addStickers reads it again
     * if it is still zero.
     */
    int cachedScreenWidth;
    ImageView backButton;
    FrameLayout topAdContainer;
    ImageView captureButton;
    /**
     * Filled from the rate-dialog preference only in onResume. Any value above zero clears the
     * lock flags, just as a positive purchase value does.
     */
    int rateDialogShown;
    ImageView bodyView;
    ImageView dressView;
    ImageView accessoryView;
    ImageView faceView;
    ImageView hairView;
    ImageView hairBackView;
    ImageView crownView;
    ImageView glovesView;
    ImageView shoesView;
    ImageView bodyItemButton;
    ImageView dressItemButton;
    /**
     * Plays the looping background music, started in onResume and paused in onPause and onStop.
     * Effects and click sounds go through mediaPlayer instead.
     */
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;
    ImageView accessoriesItemButton;
    ImageView faceItemButton;
    ImageView hairItemButton;
    private PermissionRequest permissionRequest;
    ImageView crownItemButton;
    ImageView glovesItemButton;
    ImageView shoesItemButton;
    /**
     * Holds the storage-permission dialog counter that ShowDialogPermissions and
     * requestPermissionWrite write. sharedPreference_never below stores the rate flags that
     * onResume reads back.
     */
    private SharedPreference sharedPreference;
    private SharedPreference sharedPreference_never;
    ImageView bgItemButton;
    ImageView stickersItemButton;
    ImageView stageView;
    ConstraintLayout captureLayout;
    /**
     * Starts false. Only requestPermissionWrite's grant callback sets it, so every save before a
     * reported full grant goes through the Dexter check first.
     */
    private boolean writePermission;
    RecyclerView recyclerView;
    /**
     * The touch listener hit-tests every child of this container as a sticker, so any view added
     * here becomes draggable and deletable.
     */
    FrameLayout stickerContainer;
    HorizontalScrollView scrollView;
    /**
     * Request code passed to ActivityCompat.requestPermissions from the permission dialog's long
     * press and matched in onRequestPermissionsResult.
     */
    private final int CODE_REQUEST_PERMISSION = 1001;
    /**
     * The values categoryType is given in onClick and switched on in loadListItems and the list's
     * click listener.
     */
    private final int TYPE_BG = 0;
    private final int TYPE_BODY = 8;
    private final int TYPE_DRESS = 1;
    private final int TYPE_ACCESSORIES = 2;
    private final int TYPE_FACE = 3;
    private final int TYPE_HAIR = 4;
    private final int TYPE_CROWN = 5;
    private final int TYPE_GLOVES = 6;
    private final int TYPE_SHOES = 7;
    private final int TYPE_STICKER = 9;
    /**
     * One list shared by every category. Each load method clears and refills it in place, so its
     * positions refer to the category currently shown, and the adapter and click listener read it
     * by position.
     */
    ArrayList<Dr_Item> items;
    /**
     * Per-category positions in that category's list, kept across category switches. loadListItems
     * reapplies them to the layer and passes them to the adapter as the highlighted entry.
     */
    int bodyIndex;
    int dressIndex;
    int accessoryIndex;
    int faceIndex;
    int hairIndex;
    int crownIndex;
    int glovesIndex;
    int shoesIndex;
    int bgIndex = 0;
    /**
     * Start true and are passed as the last constructor argument of the later entries in each
     * list. onCreate and onResume set them all false once a purchase or a rate tap has been
     * stored.
     */
    boolean faceUnlocked;
    boolean hairUnlocked;
    boolean dressUnlocked;
    boolean accessoriesUnlocked;
    boolean crownUnlocked;
    boolean glovesUnlocked;
    boolean shoesUnlocked;
    /**
     * Cleared by disableClick for one second. onClick ignores category and action taps while it is
     * false.
     */
    private boolean clickable;

    /**
     * Starts with the first entry of every category chosen, every lock flag true and clicks
     * enabled.
     */
    public DressUpActivity() {
        this.items = new ArrayList<>();
        this.bodyIndex = 0;
        this.dressIndex = 0;
        this.accessoryIndex = 0;
        this.faceIndex = 0;
        this.hairIndex = 0;
        this.crownIndex = 0;
        this.glovesIndex = 0;
        this.shoesIndex = 0;
        this.bgIndex = 0;
        this.faceUnlocked = true;
        this.hairUnlocked = true;
        this.dressUnlocked = true;
        this.accessoriesUnlocked = true;
        this.crownUnlocked = true;
        this.glovesUnlocked = true;
        this.shoesUnlocked = true;
        this.clickable = true;
    }

    /**
     * Builds and shows the storage-permission dialog. The mode and the stored counter decide its
     * text, and a long press on the retry button either requests the permissions again or opens
     * this app's system settings page.
     */
    private void ShowDialogPermissions(int mode) {
        String message;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
        int screenHeight = DisplayManager.getScreenHeight(this);
        int screenWidth = DisplayManager.getScreenWidth(this);
        // The dialog takes two thirds of the height and six sevenths of the width. On a 1080×1920
        // screen that is 1920 − 640 = 1280 high and 1080 − 154 = 926 wide, since integer division
        // gives 1080 / 7 = 154.
        int dialogHeight = screenHeight - (screenHeight / 3);
        int dialogWidth = screenWidth - (screenWidth / 7);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = dialogHeight;
        layoutParams.width = dialogWidth;
        layoutParams.gravity = Gravity.CENTER;
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.first_time_dialog);
        ((TextView) dialog.findViewById(R.id.title)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.desc)).setTypeface(typeface);
        TextView privacyLink = dialog.findViewById(R.id.link1);
        privacyLink.setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.desc1)).setTypeface(typeface);
        TextView messageText = dialog.findViewById(R.id.msg);
        messageText.setTypeface(typeface);
        ((LinearLayout) dialog.findViewById(R.id.bg_dialog)).setLayoutParams(layoutParams);
        LinearLayout tncLayout = dialog.findViewById(R.id.lay_tnc);
        LinearLayout permissionsLayout = dialog.findViewById(R.id.lay_permissions);
        Button closeButton = dialog.findViewById(R.id.dialogbtn_close);
        closeButton.setTypeface(typeface);
        Button retryButton = dialog.findViewById(R.id.dialogbtn_retry);
        retryButton.setTypeface(typeface);
        Button nextButton = dialog.findViewById(R.id.dialogbtn_next);
        nextButton.setTypeface(typeface);
        tncLayout.setVisibility(View.GONE);
        permissionsLayout.setVisibility(View.VISIBLE);
        retryButton.setText(getString(R.string.next));
        // Mode 1 uses one fixed message. Mode 2, the only mode requestPermissionWrite passes,
        // picks one message for API 33 and above and another below it. Any other mode leaves the
        // layout's own text.
        if (mode != 1) {
            if (mode == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    message = getResources().getString(R.string.msg_save_coloring_pages4);
                } else {
                    message = getResources().getString(R.string.msg_save_coloring_pages2);
                }
                messageText.setText(message);
            }
        } else {
            messageText.setText(getString(R.string.msg_save_coloring_pages));
        }
        // When the counter is still 0 this overrides both the mode message and the button label,
        // so the first showing always reads as a plain retry.
        if (SharedPreference.getStoragePermissionNever(this) == 0) {
            retryButton.setText(getString(R.string.try_again));
            messageText.setText(getString(R.string.msg_save_picture));
        }
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://studio.example/privacy-policy/"));
                startActivity(intent);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A short tap only shows a toast asking for a long press. The dialog is not cancelable, so
        // close or the long press below are the only ways out.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DressUpActivity.this, DressUpActivity.this.getString(R.string.longpress), Toast.LENGTH_SHORT).show();
            }
        });
        retryButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dialog.dismiss();
                // The counter is read after this showing has already raised it. With a first
                // showing from 0 it reads 1 here and asks for the permissions again. With a second
                // showing it reads 2 and opens the app's settings page, where the user must grant
                // them by hand.
                if (SharedPreference.getStoragePermissionNever(DressUpActivity.this) > 1) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", DressUpActivity.this.getPackageName(), null));
                    startActivityForResult(intent, 1111);
                } else {
                    ActivityCompat.requestPermissions(DressUpActivity.this, permissions(), CODE_REQUEST_PERMISSION);
                }
                return true;
            }
        });
        // Raises the counter by one per showing but stops at 2: 0 becomes 1, 1 becomes 2, and 2
        // stays 2. requestPermissionWrite also jumps it straight to 2 when Dexter reports a
        // permanent denial.
        int storagePermissionNever = SharedPreference.getStoragePermissionNever(this);
        if (storagePermissionNever < 2) {
            this.sharedPreference.saveStoragePermissionNever(this, storagePermissionNever + 1);
        }
        dialog.show();
    }

    /**
     * Adds a square sticker view to stickerContainer. Its side is a fifth of the screen width, for
     * example 1080 / 5 = 216 px, and the touch listener handles it from then on.
     */
    private void addStickers(int stickerResId) {
        if (this.cachedScreenWidth == 0) {
            this.cachedScreenWidth = DisplayManager.getScreenWidth(this);
        }
        final int stickerSize = cachedScreenWidth / 5;
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(stickerResId);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(stickerSize, stickerSize));
        this.stickerContainer.addView(imageView);
        // These set the sticker's top-left corner, not its centre, to the container's centre, so a
        // new sticker hangs right and down from the middle. If the container has not been laid out
        // yet, its width and height are 0 and the sticker starts at the corner.
        imageView.setX(this.stickerContainer.getWidth() / 2.0f);
        imageView.setY(this.stickerContainer.getHeight() / 2.0f);
    }

    /**
     * Plays the small pop animation used as tap feedback on buttons and dialog controls.
     */
    private void animateClicked(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in_low));
    }

    /**
     * Shows the dialog for a locked list entry. One button opens PurchaseDialogActivity, an
     * optional rate button records a rate tap and opens the store page, and close dismisses it.
     */
    private void dialogUnlock() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
        DisplayManager.getScreenHeight(this);
        int screenWidth = DisplayManager.getScreenWidth(this);
        // The width is eight ninths of the screen and the height is nine eighths of that width. On
        // a 1080-wide screen, 1080 − 120 = 960 wide and 960 + 120 = 1080 high, so the dialog can
        // be taller than it is wide.
        int dialogWidth = screenWidth - (screenWidth / 9);
        int dialogHeight = dialogWidth + (dialogWidth / 8);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = dialogHeight;
        layoutParams.width = dialogWidth;
        layoutParams.gravity = Gravity.CENTER;
        final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
        // The window is made non-focusable before show and focusable again right after, so the
        // navigation-hiding settings are applied before the dialog can take focus and bring the
        // system bars back.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setContentView(R.layout.dialog_unlock);
        dialog.setCancelable(true);
        RemoveBackButton.hideNavigationDialog(dialog);
        ((ConstraintLayout) dialog.findViewById(R.id.bg_dialog)).setLayoutParams(layoutParams);
        TextView messageText = dialog.findViewById(R.id.msg);
        ImageView closeButton = dialog.findViewById(R.id.close);
        ImageView rateButton = dialog.findViewById(R.id.buy);
        ImageView watchAdButton = dialog.findViewById(R.id.watch_ad);
        messageText.setTypeface(typeface);
        // Despite the variable name, this button opens the purchase screen and does not show an
        // ad.
        watchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateClicked(view);
                mediaPlayer.playClickSound();
                startActivity(new Intent(DressUpActivity.this, PurchaseDialogActivity.class));
                dialog.dismiss();
            }
        });

        // MyConstant.showRate decides whether the rate button appears. INVISIBLE still keeps its
        // space in the layout, and the listener stays attached either way.
        if (MyConstant.showRate) {
            rateButton.setVisibility(View.VISIBLE);
        } else {
            rateButton.setVisibility(View.INVISIBLE);
        }
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.playClickSound();
                // Both stored values are set to 1. onResume reads getshowRateDialog when the user
                // comes back from the store page, finds it above 0 and unlocks all entries.
                sharedPreference_never.save(DressUpActivity.this, 1);
                sharedPreference_never.saveshowRateDialog(DressUpActivity.this, 1);
                RedirectManager.rateUs(DressUpActivity.this);
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateClicked(view);
                mediaPlayer.playClickSound();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Debounces taps for 1000 ms on the main looper. onClick still animates the button and plays
     * the click sound during that window, but does nothing else.
     */
    private void disableClick() {
        this.clickable = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                clickable = true;
            }
        }, 1000);
    }

    /**
     * Opens ShareUrArt with the path of the image saved last. Any exception is printed and the
     * share screen is skipped; for example, if CapturePhotoUtils.file is null, getAbsolutePath
     * throws and the catch handles it.
     */
    private void goToShare() {
        try {
            if (CapturePhotoUtils.file.getAbsolutePath() != null) {
                mediaPlayer.playSound(R.raw.click);

                // The "dressUp" game key goes with the path, so the share screen can tell which
                // game sent the image.
                startActivity(new Intent(this, ShareUrArt.class)
                        .putExtra("BitmapImage", CapturePhotoUtils.file.getAbsolutePath())
                        .putExtra(IntentExtras.KEY_GAME, "dressUp"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, wires this activity as the click listener, and installs the sticker drag
     * handling. It must run after setContentView and before loadListItems, which uses recyclerView
     * and the layer views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initIds() {
        backButton = findViewById(R.id.back);
        captureButton = findViewById(R.id.capture);
        bodyView = findViewById(R.id.body);
        dressView = findViewById(R.id.dress);
        accessoryView = findViewById(R.id.accessory);
        faceView = findViewById(R.id.face);
        hairView = findViewById(R.id.hair);
        hairBackView = findViewById(R.id.hair_b);
        crownView = findViewById(R.id.crown);
        glovesView = findViewById(R.id.gloves);
        shoesView = findViewById(R.id.shoes);
        stageView = findViewById(R.id.stage);
        stickersItemButton = findViewById(R.id.item_stickers);
        captureLayout = findViewById(R.id.captureLay);
        recyclerView = findViewById(R.id.recyclerview);
        stickerContainer = findViewById(R.id.stickerContainer);
        deleteButton = findViewById(R.id.delete);
        scrollView = findViewById(R.id.scrollView);
        categoryLayout = findViewById(R.id.catLay);
        topAdContainer = findViewById(R.id.adViewTop);
        bodyItemButton = findViewById(R.id.item_body);
        dressItemButton = findViewById(R.id.item_dress);
        accessoriesItemButton = findViewById(R.id.item_accessories);
        faceItemButton = findViewById(R.id.item_face);
        hairItemButton = findViewById(R.id.item_hair);
        crownItemButton = findViewById(R.id.item_crown);
        glovesItemButton = findViewById(R.id.item_gloves);
        shoesItemButton = findViewById(R.id.item_shoes);
        bgItemButton = findViewById(R.id.item_bg);
        // The list scrolls horizontally, one row of icons under the character.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        bodyItemButton.setOnClickListener(this);
        dressItemButton.setOnClickListener(this);
        accessoriesItemButton.setOnClickListener(this);
        faceItemButton.setOnClickListener(this);
        hairItemButton.setOnClickListener(this);
        crownItemButton.setOnClickListener(this);
        glovesItemButton.setOnClickListener(this);
        shoesItemButton.setOnClickListener(this);
        bgItemButton.setOnClickListener(this);
        stickersItemButton.setOnClickListener(this);
        // Drag stickers around; dropping one on the delete button removes it
        stickerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                RectF hoverBounds;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int action = motionEvent.getAction();
                // A press hit-tests every sticker without stopping at the first match. When
                // stickers overlap, the last child wins, which is the one drawn on top.
                if (action == MotionEvent.ACTION_DOWN) {
                    int i = 0;
                    while (i < stickerContainer.getChildCount()) {
                        View child = stickerContainer.getChildAt(i);
                        RectF stickerBounds = new RectF();
                        float childX = child.getX();
                        float childY = child.getY();
                        stickerBounds.set(childX, childY, child.getWidth() + childX, childY + child.getHeight());
                        if (stickerBounds.contains(x, y)) {
                            selectedSticker = child;
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        i++;
                    }
                } else if (action != MotionEvent.ACTION_UP) {
                    // A move centres the selected sticker under the finger. width / 2 is integer
                    // division, so an odd width is off by half a pixel. The delete icon shows its
                    // selected image only while the finger is inside the button's bounds.
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (selectedSticker != null) {
                            selectedSticker.setX(x - (selectedSticker.getWidth() / 2));
                            selectedSticker.setY(y - (selectedSticker.getHeight() / 2));
                            float deleteX = deleteButton.getX();
                            float deleteY = deleteButton.getY();
                            hoverBounds = new RectF(deleteX, deleteY, deleteButton.getWidth() + deleteX, deleteY + deleteButton.getHeight());
                            if (hoverBounds.contains(x, y)) {
                                deleteButton.setImageResource(R.drawable.stick_delete_sel);
                            } else {
                                deleteButton.setImageResource(R.drawable.stick_delete);
                            }
                        }
                    }
                } else {
                    // A lift ends the drag. The delete button is hidden and reset, and the
                    // sticker is removed only if the finger lifts inside the button's bounds. The
                    // selection is cleared either way. Other actions change nothing.
                    deleteButton.setVisibility(View.GONE);
                    deleteButton.setImageResource(R.drawable.stick_delete);
                    if (selectedSticker != null) {
                        float deleteX = deleteButton.getX();
                        float deleteY = deleteButton.getY();
                        RectF dropBounds = new RectF(deleteX, deleteY, deleteButton.getWidth() + deleteX, deleteY + deleteButton.getHeight());
                        if (dropBounds.contains(x, y)) {
                            stickerContainer.removeView(selectedSticker);
                            mediaPlayer.playSound(R.raw.whoose);
                        }
                    }
                    selectedSticker = null;
                }
                // Consuming every event, including a press that hits no sticker, keeps the
                // container receiving the MOVE and UP events of that gesture.
                return true;
            }
        });
        // Caches the width so addStickers does not have to read it again for each sticker.
        cachedScreenWidth = DisplayManager.getScreenWidth(this);
        // Highlights the background button, because categoryType starts as TYPE_BG.
        selectCatItem(bgItemButton);
    }

    /**
     * Must run before onResume, whose startMainMusic call uses this object. onCreate calls it
     * after initIds and before loadListItems.
     */
    private void initializeMediaPlayer() {
        this.mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        this.mediaPlayerSoundAndMusic.instializeMusic(this, R.raw.submenu);
    }

    /**
     * Seven entries. Position 0 has item 0, so selecting it sets resource 0 and leaves the
     * accessory layer empty. Positions 1 and 2 pass false, and positions 3 to 6 pass
     * accessoriesUnlocked.
     */
    private void loadAccessories() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.ico_none, 0, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_acc1, R.drawable.dr_acc1, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_acc2, R.drawable.dr_acc2, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_acc3, R.drawable.dr_acc3, this.accessoriesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_acc4, R.drawable.dr_acc4, this.accessoriesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_acc5, R.drawable.dr_acc5, this.accessoriesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_acc6, R.drawable.dr_acc6, this.accessoriesUnlocked));
    }

    /**
     * Initialises Mobile Ads and loads the banner only when the stored purchase value is 0. Any
     * other value hides the top ad container instead.
     */
    private void loadBannerAd() {
        if (SharedPreference.getBuyChoise(this) == 0) {
            MobileAds.initialize(this);
            ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        } else {
            topAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Three backgrounds. Each gives the top picture twice and the stage picture as the third
     * resource. The adapter and listener use getItem for the capture layout background and
     * getItem2 for stageView.
     */
    private void loadBg() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.dr_bg_top1, R.drawable.dr_bg_top1, R.drawable.dr_stage1, false));
        this.items.add(new Dr_Item(R.drawable.dr_bg_top2, R.drawable.dr_bg_top2, R.drawable.dr_stage2, false));
        this.items.add(new Dr_Item(R.drawable.dr_bg_top3, R.drawable.dr_bg_top3, R.drawable.dr_stage3, false));
    }

    /**
     * Five body choices built with a four-resource constructor that has no lock argument. The
     * click listener and loadListItems use getItem for bodyView.
     */
    private void loadBody() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.dr_skin, R.drawable.dr_skin_txtr, R.drawable.dr_body1, R.color.skin4));
        this.items.add(new Dr_Item(R.drawable.dr_skin, R.drawable.dr_skin_txtr, R.drawable.dr_body2, R.color.skin1));
        this.items.add(new Dr_Item(R.drawable.dr_skin, R.drawable.dr_skin_txtr, R.drawable.dr_body3, R.color.skin5));
        this.items.add(new Dr_Item(R.drawable.dr_skin, R.drawable.dr_skin_txtr, R.drawable.dr_body4, R.color.skin2));
        this.items.add(new Dr_Item(R.drawable.dr_skin, R.drawable.dr_skin_txtr, R.drawable.dr_body5, R.color.skin3));
    }

    /**
     * Twelve entries: a "none" entry with item 0 that clears the crown layer, two entries passing
     * false, then nine passing crownUnlocked.
     */
    private void loadCrown() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.ico_none, 0, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown1, R.drawable.dr_crown1, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown2, R.drawable.dr_crown2, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown3, R.drawable.dr_crown3, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown4, R.drawable.dr_crown4, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown5, R.drawable.dr_crown5, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown6, R.drawable.dr_crown6, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown7, R.drawable.dr_crown7, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown8, R.drawable.dr_crown8, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown9, R.drawable.dr_crown9, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown10, R.drawable.dr_crown10, this.crownUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_crown11, R.drawable.dr_crown11, this.crownUnlocked));
    }

    /**
     * Thirteen dresses, each using the same resource for icon and layer. There is no "none" entry,
     * so the dress layer is never left empty. The first five pass false and the remaining eight
     * pass dressUnlocked.
     */
    private void loadDress() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.dr_dress7, R.drawable.dr_dress7, false));
        this.items.add(new Dr_Item(R.drawable.dr_dress1, R.drawable.dr_dress1, false));
        this.items.add(new Dr_Item(R.drawable.dr_dress2, R.drawable.dr_dress2, false));
        this.items.add(new Dr_Item(R.drawable.dr_dress3, R.drawable.dr_dress3, false));
        this.items.add(new Dr_Item(R.drawable.dr_dress5, R.drawable.dr_dress5, false));
        this.items.add(new Dr_Item(R.drawable.dr_dress4, R.drawable.dr_dress4, this.dressUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_dress6, R.drawable.dr_dress6, this.dressUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_dress8, R.drawable.dr_dress8, this.dressUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_dress9, R.drawable.dr_dress9, this.dressUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_dress10, R.drawable.dr_dress10, this.dressUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_dress11, R.drawable.dr_dress11, this.dressUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_dress12, R.drawable.dr_dress12, this.dressUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_dress13, R.drawable.dr_dress13, this.dressUnlocked));
    }

    /**
     * Twelve faces with no "none" entry. The first four pass false and the other eight pass
     * faceUnlocked.
     */
    private void loadFace() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.dr_ico_face1, R.drawable.dr_face1, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face2, R.drawable.dr_face2, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face3, R.drawable.dr_face3, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face4, R.drawable.dr_face4, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face5, R.drawable.dr_face5, this.faceUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face6, R.drawable.dr_face6, this.faceUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face7, R.drawable.dr_face7, this.faceUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face8, R.drawable.dr_face8, this.faceUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face9, R.drawable.dr_face9, this.faceUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face10, R.drawable.dr_face10, this.faceUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face11, R.drawable.dr_face11, this.faceUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_face12, R.drawable.dr_face12, this.faceUnlocked));
    }

    /**
     * Eleven entries: "none" with item 0, three entries passing false, then seven passing
     * glovesUnlocked.
     */
    private void loadGloves() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.ico_none, 0, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves5, R.drawable.dr_gloves5, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves8, R.drawable.dr_gloves8, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves7, R.drawable.dr_gloves7, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves2, R.drawable.dr_gloves2, this.glovesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves3, R.drawable.dr_gloves3, this.glovesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves4, R.drawable.dr_gloves4, this.glovesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves1, R.drawable.dr_gloves1, this.glovesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves6, R.drawable.dr_gloves6, this.glovesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves9, R.drawable.dr_gloves9, this.glovesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_gloves10, R.drawable.dr_gloves10, this.glovesUnlocked));
    }

    /**
     * Eleven entries. Position 0 passes 0 as its back resource, so choosing it empties
     * hairBackView. Position 1 uses the constructor without a back resource, so what getItem2
     * gives hairBackView for it depends on Dr_Item. The rest pass front and back pictures, and
     * eight of them pass hairUnlocked.
     */
    private void loadHair() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair0, R.drawable.dr_hair0, 0, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair2, R.drawable.dr_hair2, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair1, R.drawable.dr_hair1, R.drawable.dr_hair1_b, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair3, R.drawable.dr_hair3, R.drawable.dr_hair3_b, this.hairUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair4, R.drawable.dr_hair4, R.drawable.dr_hair4_b, this.hairUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair6, R.drawable.dr_hair6, R.drawable.dr_hair6_b, this.hairUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair7, R.drawable.dr_hair7, R.drawable.dr_hair7_b, this.hairUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair8, R.drawable.dr_hair8, R.drawable.dr_hair8_b, this.hairUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair9, R.drawable.dr_hair9, R.drawable.dr_hair9_b, this.hairUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair10, R.drawable.dr_hair10, R.drawable.dr_hair10_b, this.hairUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_hair11, R.drawable.dr_hair11, R.drawable.dr_hair11_b, this.hairUnlocked));
    }

    /**
     * Rebuilds the list for categoryType. It refills items, reapplies the stored choice to its
     * layer, then creates a new adapter with that position highlighted and a click listener that
     * applies later taps. For example, switching to crowns with crownIndex 3 redraws crown 3 and
     * highlights icon 3. Stickers keep no index, so selIndex stays −1 and nothing is highlighted.
     */
    private void loadListItems() {
        int selIndex = -1;
        int bgIcon = 0;
        switch (this.categoryType) {
            case TYPE_BG:
                loadBg();
                if (this.bgIndex != -1) {
                    // Reapplying here keeps the layers in step with the stored indices, even
                    // though the list object was just refilled.
                    this.captureLayout.setBackgroundResource(this.items.get(this.bgIndex).getItem());
                    this.stageView.setImageResource(this.items.get(this.bgIndex).getItem2());
                }
                selIndex = this.bgIndex;
                break;
            case TYPE_DRESS:
                loadDress();
                selIndex = this.dressIndex;
                if (selIndex != -1) {
                    this.dressView.setImageResource(this.items.get(selIndex).getItem());
                }
                break;
            case TYPE_ACCESSORIES:
                loadAccessories();
                selIndex = this.accessoryIndex;
                if (selIndex != -1) {
                    this.accessoryView.setImageResource(this.items.get(selIndex).getItem());
                }
                break;
            case TYPE_FACE:
                // Only the face category gives the adapter a backing icon. Every other category
                // passes 0.
                bgIcon = R.drawable.dr_face;
                loadFace();
                if (this.faceIndex != -1) {
                    this.faceView.setImageResource(this.items.get(this.faceIndex).getItem());
                }
                selIndex = this.faceIndex;
                break;
            case TYPE_HAIR:
                loadHair();
                selIndex = this.hairIndex;
                if (selIndex != -1) {
                    this.hairView.setImageResource(this.items.get(selIndex).getItem());
                }
                break;
            case TYPE_CROWN:
                loadCrown();
                selIndex = this.crownIndex;
                if (selIndex != -1) {
                    this.crownView.setImageResource(this.items.get(selIndex).getItem());
                }
                break;
            case TYPE_GLOVES:
                loadGloves();
                selIndex = this.glovesIndex;
                if (selIndex != -1) {
                    this.glovesView.setImageResource(this.items.get(selIndex).getItem());
                }
                break;
            case TYPE_SHOES:
                loadShoes();
                selIndex = this.shoesIndex;
                if (selIndex != -1) {
                    this.shoesView.setImageResource(this.items.get(selIndex).getItem());
                }
                break;
            case TYPE_BODY:
                loadBody();
                selIndex = this.bodyIndex;
                if (selIndex != -1) {
                    this.bodyView.setImageResource(this.items.get(selIndex).getItem());
                }
                break;
            case TYPE_STICKER:
                loadStickers();
                break;
            default:
                break;
        }
        // A fresh adapter and listener on every call means the listener's switch always sees the
        // current categoryType and items.
        this.adapter = new ListAdapter(this, this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setSel_index(selIndex);
        this.adapter.setBgIcon(bgIcon);
        this.adapter.addOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                mediaPlayer.playClickSound();
                // The click sound plays for every tap. A locked entry skips the random cheer and
                // the selection change and opens the unlock dialog instead.
                if (!DressUpActivity.this.items.get(position).isLocked()) {
                    playRandomSound();
                    // The highlight moves before the switch, so even the sticker case highlights
                    // briefly until it resets the index to −1.
                    DressUpActivity.this.adapter.setSel_index(position);
                    Dr_Item item = DressUpActivity.this.items.get(position);
                    switch (DressUpActivity.this.categoryType) {
                        case TYPE_BG:
                            DressUpActivity.this.bgIndex = position;
                            DressUpActivity.this.captureLayout.setBackgroundResource(item.getItem());
                            DressUpActivity.this.stageView.setImageResource(item.getItem2());
                            return;
                        case TYPE_DRESS:
                            DressUpActivity.this.dressIndex = position;
                            DressUpActivity.this.dressView.setImageResource(item.getItem());
                            return;
                        case TYPE_ACCESSORIES:
                            DressUpActivity.this.accessoryIndex = position;
                            DressUpActivity.this.accessoryView.setImageResource(item.getItem());
                            return;
                        case TYPE_FACE:
                            DressUpActivity.this.faceIndex = position;
                            DressUpActivity.this.faceView.setImageResource(item.getItem());
                            return;
                        case TYPE_HAIR:
                            DressUpActivity.this.hairIndex = position;
                            DressUpActivity.this.hairView.setImageResource(item.getItem());
                            // Hair is the only category that sets two layers from one tap: the
                            // front picture from getItem and the back picture from getItem2.
                            DressUpActivity.this.hairBackView.setImageResource(item.getItem2());
                            return;
                        case TYPE_CROWN:
                            DressUpActivity.this.crownIndex = position;
                            DressUpActivity.this.crownView.setImageResource(item.getItem());
                            return;
                        case TYPE_GLOVES:
                            DressUpActivity.this.glovesIndex = position;
                            DressUpActivity.this.glovesView.setImageResource(item.getItem());
                            return;
                        case TYPE_SHOES:
                            DressUpActivity.this.shoesIndex = position;
                            DressUpActivity.this.shoesView.setImageResource(item.getItem());
                            return;
                        case TYPE_BODY:
                            DressUpActivity.this.bodyIndex = position;
                            DressUpActivity.this.bodyView.setImageResource(item.getItem());
                            return;
                        case TYPE_STICKER:
                            // A sticker tap adds a new view each time rather than replacing one,
                            // so tapping the same icon twice gives two stickers.
                            DressUpActivity.this.addStickers(item.getItem());
                            DressUpActivity.this.adapter.setSel_index(-1);
                            return;
                        default:
                            return;
                    }
                } else {
                    dialogUnlock();
                }
            }
        });
    }

    /**
     * Eleven entries: "none" with item 0, three entries passing false, then seven passing
     * shoesUnlocked.
     */
    private void loadShoes() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.ico_none, 0, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe5, R.drawable.dr_shoes5, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe8, R.drawable.dr_shoes8, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe10, R.drawable.dr_shoes10, false));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe1, R.drawable.dr_shoes1, this.shoesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe2, R.drawable.dr_shoes2, this.shoesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe3, R.drawable.dr_shoes3, this.shoesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe4, R.drawable.dr_shoes4, this.shoesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe6, R.drawable.dr_shoes6, this.shoesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe7, R.drawable.dr_shoes7, this.shoesUnlocked));
        this.items.add(new Dr_Item(R.drawable.dr_ico_shoe9, R.drawable.dr_shoes9, this.shoesUnlocked));
    }

    /**
     * Thirty-seven stickers, each using the same resource for icon and placed picture, and each
     * passing false.
     */
    private void loadStickers() {
        this.items.clear();
        this.items.add(new Dr_Item(R.drawable.stick_1, R.drawable.stick_1, false));
        this.items.add(new Dr_Item(R.drawable.stick_2, R.drawable.stick_2, false));
        this.items.add(new Dr_Item(R.drawable.stick_3, R.drawable.stick_3, false));
        this.items.add(new Dr_Item(R.drawable.stick_4, R.drawable.stick_4, false));
        this.items.add(new Dr_Item(R.drawable.stick_5, R.drawable.stick_5, false));
        this.items.add(new Dr_Item(R.drawable.stick_6, R.drawable.stick_6, false));
        this.items.add(new Dr_Item(R.drawable.stick_7, R.drawable.stick_7, false));
        this.items.add(new Dr_Item(R.drawable.stick_8, R.drawable.stick_8, false));
        this.items.add(new Dr_Item(R.drawable.stick_9, R.drawable.stick_9, false));
        this.items.add(new Dr_Item(R.drawable.stick_10, R.drawable.stick_10, false));
        this.items.add(new Dr_Item(R.drawable.stick_11, R.drawable.stick_11, false));
        this.items.add(new Dr_Item(R.drawable.stick_12, R.drawable.stick_12, false));
        this.items.add(new Dr_Item(R.drawable.stick_13, R.drawable.stick_13, false));
        this.items.add(new Dr_Item(R.drawable.stick_14, R.drawable.stick_14, false));
        this.items.add(new Dr_Item(R.drawable.stick_15, R.drawable.stick_15, false));
        this.items.add(new Dr_Item(R.drawable.stick_16, R.drawable.stick_16, false));
        this.items.add(new Dr_Item(R.drawable.stick_17, R.drawable.stick_17, false));
        this.items.add(new Dr_Item(R.drawable.stick_18, R.drawable.stick_18, false));
        this.items.add(new Dr_Item(R.drawable.stick_19, R.drawable.stick_19, false));
        this.items.add(new Dr_Item(R.drawable.stick_20, R.drawable.stick_20, false));
        this.items.add(new Dr_Item(R.drawable.stick_21, R.drawable.stick_21, false));
        this.items.add(new Dr_Item(R.drawable.stick_22, R.drawable.stick_22, false));
        this.items.add(new Dr_Item(R.drawable.stick_23, R.drawable.stick_23, false));
        this.items.add(new Dr_Item(R.drawable.stick_24, R.drawable.stick_24, false));
        this.items.add(new Dr_Item(R.drawable.stick_26, R.drawable.stick_26, false));
        this.items.add(new Dr_Item(R.drawable.stick_27, R.drawable.stick_27, false));
        this.items.add(new Dr_Item(R.drawable.stick_28, R.drawable.stick_28, false));
        this.items.add(new Dr_Item(R.drawable.stick_29, R.drawable.stick_29, false));
        this.items.add(new Dr_Item(R.drawable.stick_30, R.drawable.stick_30, false));
        this.items.add(new Dr_Item(R.drawable.stick_31, R.drawable.stick_31, false));
        this.items.add(new Dr_Item(R.drawable.stick_32, R.drawable.stick_32, false));
        this.items.add(new Dr_Item(R.drawable.stick_33, R.drawable.stick_33, false));
        this.items.add(new Dr_Item(R.drawable.stick_34, R.drawable.stick_34, false));
        this.items.add(new Dr_Item(R.drawable.stick_35, R.drawable.stick_35, false));
        this.items.add(new Dr_Item(R.drawable.stick_36, R.drawable.stick_36, false));
        this.items.add(new Dr_Item(R.drawable.stick_37, R.drawable.stick_37, false));
        this.items.add(new Dr_Item(R.drawable.stick_38, R.drawable.stick_38, false));
    }

    /**
     * Used by categories that need no zoom. If the leg zoom is on it zooms out from the leg,
     * otherwise if the face zoom is on it zooms out from the face, and with neither on it does
     * nothing.
     */
    private void manageScaling() {
        if (this.isLegZoomed) {
            manageScalingLeg();
        } else if (this.isFaceZoomed) {
            manageScalingFace();
        }
    }

    /**
     * Toggles the face zoom. When reached from manageScaling, isFaceZoomed is true, so only the
     * zoom-out branch runs there.
     */
    private void manageScalingFace() {
        if (this.isFaceZoomed) {
            zoom_out_Face();
        } else {
            zoom_in_Face();
        }
    }

    /**
     * Toggles the leg zoom. When reached from manageScaling, isLegZoomed is true, so only the
     * zoom-out branch runs there.
     */
    private void manageScalingLeg() {
        if (this.isLegZoomed) {
            zoom_out_Leg();
        } else {
            zoom_in_Leg();
        }
    }

    /**
     * API 33 and above asks for the media-image and media-video permissions. Older versions ask
     * for read and write external storage. Dexter and ActivityCompat both use this same list.
     */
    private String[] permissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * nextInt(7) yields 0 to 6. Cases 0 to 5 pick one sound each and 6 falls to the default, so
     * each of the seven sounds is equally likely.
     */
    private void playRandomSound() {
        switch (new Random().nextInt(7)) {
            case 0:
                mediaPlayer.playSound(R.raw.art1);
                return;
            case 1:
                mediaPlayer.playSound(R.raw.art2);
                return;
            case 2:
                mediaPlayer.playSound(R.raw.art4);
                return;
            case 3:
                mediaPlayer.playSound(R.raw.art5);
                return;
            case 4:
                mediaPlayer.playSound(R.raw.art6);
                return;
            case 5:
                mediaPlayer.playSound(R.raw.art7);
                return;
            default:
                mediaPlayer.playSound(R.raw.art8);
                return;
        }
    }

    /**
     * Shows the leave-screen confirmation in the shared save/delete layout, with the exit picture
     * and quit text. Yes finishes through finishActivity, and no only dismisses. The sizing is the
     * same as dialogUnlock, and any exception while building it is printed and no dialog appears.
     */
    private void quitDialog() {
        DisplayManager.getScreenHeight(this);
        int screenWidth = DisplayManager.getScreenWidth(this);
        int dialogWidth = screenWidth - (screenWidth / 9);
        int dialogHeight = dialogWidth + (dialogWidth / 8);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = dialogHeight;
        layoutParams.width = dialogWidth;
        layoutParams.gravity = Gravity.CENTER;
        try {
            final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.setContentView(R.layout.dialog_save_delete);
            dialog.setCancelable(true);
            ((ConstraintLayout) dialog.findViewById(R.id.bg_dialog)).setLayoutParams(layoutParams);
            ImageView pictureView = dialog.findViewById(R.id.picture);
            ImageView yesButton = dialog.findViewById(R.id.yes);
            ImageView noButton = dialog.findViewById(R.id.no);
            TextView messageText = dialog.findViewById(R.id.msg);
            messageText.setTypeface(Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF"));
            pictureView.setImageResource(R.drawable.img_exit);
            messageText.setText(getString(R.string.quit));
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animateClicked(view);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    finishActivity();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animateClicked(view);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                }
            });
            dialog.show();
            // API 30 and above hides status and navigation bars through WindowInsetsController and
            // lets a swipe show them briefly. Older versions set the matching immersive-sticky
            // system UI flags on the decor view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    insetsController.setSystemBarsBehavior(
                            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            // Focus is restored only after the bars are hidden, in the same order as in
            // dialogUnlock.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a reported full grant, the permission check starts and saving runs again once the
     * Dexter callback reports the grant. Only that callback sets writePermission, only to true,
     * and nothing resets it.
     */
    private void saveBitmap() {
        if (!writePermission) { requestPermissionWrite(this::saveBitmap); return; }
        if (writePermission) {
            // Destroying the old cache makes getDrawingCache render the current layers and
            // stickers again, instead of handing back a bitmap from an earlier save.
            captureLayout.setDrawingCacheEnabled(true);
            captureLayout.destroyDrawingCache();
            try {
                // If the insert throws, a retry toast is shown and the method returns before the
                // camera sound and goToShare, so the share screen opens only after a successful
                // insert.
                CapturePhotoUtils.insertImage(this, getContentResolver(), captureLayout.getDrawingCache(), "drawing", "storage");
                mediaPlayer.playSound(R.raw.camera_click);
            } catch (Exception e) {
                Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show();
                return;
            }
            goToShare();
        }
    }

    /**
     * Clears the background of every child of categoryLayout and then marks the given view with
     * the black circle, so exactly one category looks selected when the view is one of those
     * children.
     */
    private void selectCatItem(View view) {
        int i = 0;
        while (i < categoryLayout.getChildCount()) {
            categoryLayout.getChildAt(i).setBackgroundResource(0);
            i++;
        }
        view.setBackgroundResource(R.drawable.black_circle);
    }

    /**
     * Scales the whole capture layout around the face pivot. setFillAfter keeps the zoomed
     * transform once the animation ends, and starting it replaces any zoom animation already on
     * the view.
     */
    private void zoom_in_Face() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_pivot_15);
        animation.setFillAfter(true);
        this.captureLayout.startAnimation(animation);
        this.isFaceZoomed = true;
        this.isLegZoomed = false;
    }

    /**
     * Same as the face zoom but with the leg pivot. It clears isFaceZoomed, so a later face
     * category zooms in again from the leg view.
     */
    private void zoom_in_Leg() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_pivot_80);
        animation.setFillAfter(true);
        this.captureLayout.startAnimation(animation);
        this.isLegZoomed = true;
        this.isFaceZoomed = false;
    }

    /**
     * Reverses the face zoom and leaves isLegZoomed as it is, which is already false whenever the
     * face zoom was on.
     */
    private void zoom_out_Face() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_pivot_15);
        animation.setFillAfter(true);
        this.captureLayout.startAnimation(animation);
        this.isFaceZoomed = false;
    }

    private void zoom_out_Leg() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_pivot_80);
        animation.setFillAfter(true);
        this.captureLayout.startAnimation(animation);
        this.isLegZoomed = false;
    }

    /**
     * Sets MyConstant.showNewApp before finishing, for whichever screen reads it next.
     */
    public void finishActivity() {
        MyConstant.showNewApp = true;
        finish();
    }

    /**
     * Plays feedback first, then acts only when clickable is true, and disables clicks for a
     * second before dispatching by view id. Face, hair, crown and accessory categories zoom to the
     * face, shoes zoom to the legs, and the other categories reset any zoom.
     */
    @Override
    public void onClick(View view) {
        animateClicked(view);
        mediaPlayer.playClickSound();
        if (this.clickable) {
            disableClick();
            switch (view.getId()) {
                case R.id.back:
                    // Back goes through onBackPressed, which opens the quit dialog rather than
                    // closing straight away.
                    onBackPressed();
                    return;
                case R.id.capture:
                    savePageDialog();
                    return;
                case R.id.item_accessories:
                    selectCatItem(view);
                    this.categoryType = TYPE_ACCESSORIES;
                    loadListItems();
                    // Zooms in only when not already face-zoomed, because zoom_in_Face would
                    // otherwise restart the animation from its starting scale.
                    if (!this.isFaceZoomed) {
                        zoom_in_Face();
                        return;
                    }
                    return;
                case R.id.item_bg:
                    selectCatItem(view);
                    this.categoryType = TYPE_BG;
                    loadListItems();
                    manageScaling();
                    return;
                case R.id.item_body:
                    selectCatItem(view);
                    this.categoryType = TYPE_BODY;
                    loadListItems();
                    manageScaling();
                    return;
                case R.id.item_crown:
                    selectCatItem(view);
                    this.categoryType = TYPE_CROWN;
                    loadListItems();
                    if (!this.isFaceZoomed) {
                        zoom_in_Face();
                        return;
                    }
                    return;
                case R.id.item_dress:
                    selectCatItem(view);
                    this.categoryType = TYPE_DRESS;
                    loadListItems();
                    manageScaling();
                    return;
                case R.id.item_face:
                    selectCatItem(view);
                    this.categoryType = TYPE_FACE;
                    loadListItems();
                    if (!this.isFaceZoomed) {
                        zoom_in_Face();
                        return;
                    }
                    return;
                case R.id.item_gloves:
                    selectCatItem(view);
                    this.categoryType = TYPE_GLOVES;
                    loadListItems();
                    manageScaling();
                    return;
                case R.id.item_hair:
                    selectCatItem(view);
                    this.categoryType = TYPE_HAIR;
                    loadListItems();
                    if (!this.isFaceZoomed) {
                        zoom_in_Face();
                        return;
                    }
                    return;
                case R.id.item_shoes:
                    selectCatItem(view);
                    this.categoryType = TYPE_SHOES;
                    loadListItems();
                    // Legs zoom in unless already zoomed there. Coming from a face zoom,
                    // zoom_in_Leg switches pivots and clears the face flag.
                    if (!this.isLegZoomed) {
                        zoom_in_Leg();
                        return;
                    }
                    return;
                case R.id.item_stickers:
                    selectCatItem(view);
                    this.categoryType = TYPE_STICKER;
                    loadListItems();
                    manageScaling();
                    return;
                default:
                    return;
            }
        }
    }


    /**
     * Sets up preferences, sounds and an interstitial, then views, music, lock flags, the first
     * list and the banner, in that order. loadListItems needs the views from initIds and creates
     * the adapter that onResume later refreshes.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dress_up);
        this.sharedPreference = new SharedPreference("pref_name", "pref_key");
        if (this.sharedPreference_never == null) {
            this.sharedPreference_never = new SharedPreference("pref_name_nevershow", "pref_key_nevershow");
        }
        this.permissionRequest = new PermissionRequest(this);
        this.mediaPlayer = new MyMediaPlayer(this);
        // The interstitial is created here with empty load, fail and close callbacks, so nothing
        // in this screen reacts to its events.
        Interstitial.createAd(this, new Interstitial.AdListener() {
            @Override
            public void OnLoad() {
            }

            @Override
            public void OnFailed() {
            }

            @Override
            public void OnClose() {
            }
        }, MyConstant.ISGG);
        initIds();
        initializeMediaPlayer();
        // onResume has not run yet, so rateDialogShown is still 0 and only the stored purchase
        // value can clear the lock flags at this point. These flags must be set before
        // loadListItems builds the first list with them.
        if (SharedPreference.getBuyChoise(this) > 0 || this.rateDialogShown > 0) {
            this.faceUnlocked = false;
            this.hairUnlocked = false;
            this.dressUnlocked = false;
            this.accessoriesUnlocked = false;
            this.crownUnlocked = false;
            this.glovesUnlocked = false;
            this.shoesUnlocked = false;
        }
        loadListItems();
        loadBannerAd();
    }

    /**
     * Pauses the music whenever the screen leaves the foreground. onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    /**
     * Handles only the direct request made from the permission dialog's long press. Grant results
     * are not stored, so writePermission is unchanged and the next save still goes through
     * requestPermissionWrite.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_REQUEST_PERMISSION) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRequestPermissionRationale(permission);
                }
            }
        }
    }

    /**
     * Re-reads the rate flag on every return, for example from the store page or the purchase
     * screen. A positive rate or purchase value clears the lock flags and unlocks every entry in
     * the list shown now, and refreshes the adapter. Lists loaded later are built with the cleared
     * flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.rateDialogShown = this.sharedPreference_never.getshowRateDialog(this);
        if (SharedPreference.getBuyChoise(this) > 0 || this.rateDialogShown > 0) {
            this.faceUnlocked = false;
            this.hairUnlocked = false;
            this.dressUnlocked = false;
            this.accessoriesUnlocked = false;
            this.crownUnlocked = false;
            this.glovesUnlocked = false;
            this.shoesUnlocked = false;
            // Only the currently loaded category is unlocked here. Other categories pick up the
            // cleared flags when loadListItems rebuilds them.
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setLocked(false);
            }
            this.adapter.refreshList(this.items);
        }
        RemoveBackButton.hideBackButtonBar(this);
        this.mediaPlayerSoundAndMusic.startMainMusic();
    }

    /**
     * Pauses the music again on stop, so it stays silent even if onPause was skipped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    /**
     * Runs Dexter's check on the permissions for this API level. A full grant sets writePermission
     * and runs afterGrant, which is saveBitmap when called from there. Anything less shows the
     * permission dialog in mode 2.
     */
    public void requestPermissionWrite(Runnable afterGrant) {
        Dexter.withContext(this).withPermissions(permissions()).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // A permanent denial jumps the counter to 2, so the dialog's long press goes to
                // the settings page instead of asking again.
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    DressUpActivity.this.sharedPreference.saveStoragePermissionNever(DressUpActivity.this, 2);
                }
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    DressUpActivity.this.ShowDialogPermissions(2);
                } else {
                    writePermission = true;
                    afterGrant.run();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> list, PermissionToken permissionToken) {
                // Continues without a custom rationale, so the system permission prompt is shown
                // straight away.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Asks whether to save the current picture, using the shared save/delete layout with the save
     * picture and title. Yes leads to saveBitmap, and the sizing and system-bar handling match
     * quitDialog.
     */
    public void savePageDialog() {
        DisplayManager.getScreenHeight(this);
        int screenWidth = DisplayManager.getScreenWidth(this);
        int dialogWidth = screenWidth - (screenWidth / 9);
        int dialogHeight = dialogWidth + (dialogWidth / 8);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = dialogHeight;
        layoutParams.width = dialogWidth;
        layoutParams.gravity = Gravity.CENTER;
        try {
            final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.setContentView(R.layout.dialog_save_delete);
            dialog.setCancelable(true);
            ((ConstraintLayout) dialog.findViewById(R.id.bg_dialog)).setLayoutParams(layoutParams);
            ImageView pictureView = dialog.findViewById(R.id.picture);
            ImageView yesButton = dialog.findViewById(R.id.yes);
            ImageView noButton = dialog.findViewById(R.id.no);
            TextView messageText = dialog.findViewById(R.id.msg);
            messageText.setTypeface(Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF"));
            pictureView.setImageResource(R.drawable.img_save);
            messageText.setText(getString(R.string.store_picture_title));
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animateClicked(view);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                    // The dialog is dismissed before saving, so a permission dialog or the share
                    // screen opened by saveBitmap does not appear behind it.
                    saveBitmap();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animateClicked(view);
                    mediaPlayer.playSound(R.raw.click);
                    dialog.dismiss();
                }
            });
            dialog.show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    insetsController.setSystemBarsBehavior(
                            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back, whether from the system or the on-screen back button, only opens the quit dialog. The
     * activity closes only when the user confirms there.
     */
    @Override
    public void onBackPressed() {
        quitDialog();
    }
}
