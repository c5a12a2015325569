/*
 * Runs the coloring screen. It holds a DrawingPicture canvas, a tool bar (pen, eraser, bucket,
 * stickers, zoom, save, new page, back), two slide-in drawers for brush size and fill kind, a
 * bottom strip of swatches and a pop-up color picker. Most state is shared through static fields:
 * MyConstant's DRAW_COLOR, SELECTED_TOOL, strokeWidth, erase, TYPE_FILL and BRUSH_SIZE, plus this
 * class's useTexture and ispatternClicked. The tool handlers write these fields and the canvas and
 * strip adapter read them. onCreate builds things in a fixed order (views, strip adapter, drawers,
 * default color, picker) because each later step uses what an earlier one set. Tool taps go
 * through onClick and swatch taps through HorizontalAdapter; saving or leaving goes through a
 * confirm dialog, a storage-permission request, a gallery insert and then ShareUrArt or a grid
 * screen.
 */
package com.mimelix.coloring.princess.drawing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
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
import com.mimelix.coloring.princess.daily_reward.GridRewardsActivity;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.DisplayManager;
import com.mimelix.coloring.princess.tools.RemoveBackButton;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;
import com.mimelix.coloring.princess.util.OnPermissionListener;
import com.mimelix.coloring.princess.util.PermissionRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the single click listener for every tool button and for the picker's close button;
 * onClick tells them apart by view id.
 */
public class DrawActivity extends Activity implements View.OnClickListener{
	//Drawing Variables
	private DrawingPicture myDrawView;
	private ImageView pen, eraser, save, back, newPage, zoom,choose_colortype,mPaint;
	/**
	 * Tool codes are stored in MyConstant.SELECTED_TOOL and passed to menuSelectedClick. The
	 * eraser button stores BRUSH, so SELECTED_TOOL == BRUSH means erasing, while the bucket stores
	 * 0. SAVE and NEW_PAGE change no icon.
	 */
	private static final int PEN=1, BRUSH=2, ERASER=3, SAVE=4, NEW_PAGE=5,PAINT=6,ZOOM=7,STICKER=8;
	private static final String TAG = "DrawActivity";
	/**
	 * Drawing cache of the canvas, set only when the picture is saved on the way out through
	 * saveBitmapOnBackPressed.
	 */
	public static Bitmap myart;
	/**
	 * Record whether each drawer was opened by its button. The pen and fill-type buttons read them
	 * to choose between open and close, and closeAllDrawer and the drawer item taps reset them to
	 * false.
	 */
	private boolean isDrawerOpened=false,isdraweropenedBrush=false,isdraweropenedColor=false;
	private DrawerLayout dr_layout_brush,dr_layout_color;
	private View drawerViewBrush,drawerViewColor;
	private RecyclerView  horizontal_recycler_view;
	private VerticalSeekBar seekbar_var;
	private SeekBar seekbar_hor;
	private RelativeLayout seekbar_lay;
	 public FrameLayout zoomFrame;
	private FrameLayout horizontal_recycler_view_frameview,ad;
	private String recentActivity;
	/**
	 * Index of the swatch chosen in the bottom strip, -1 before any choice. setSelectedColorTick
	 * ticks a row when its position equals this value.
	 */
	private int row_index = -1;
	/**
	 * Default swatch set by refreshData and still waiting to be applied. It goes back to -1 once a
	 * bound row has shown the tick for it.
	 */
	private int listItemDefaultPos=-1;
	private HorizontalAdapter horizontalAdapter;
	private BannerAd myAdView;
	public static ImageView iv;
	/**
	 * Set in onCreate to the live instance and returned by getDrawActivity.
	 */
	public static DrawActivity drawActivity;
	/**
	 * Static mode flags read by the swatch adapter. With ispatternClicked a tap calls setPattern,
	 * with useTexture it calls setTexture, and with neither it sets a plain color.
	 */
	public static boolean ispatternClicked;
	public static boolean useTexture;
	/**
	 * Sticker drawable ids in grid order; a sticker tap looks up its resource here by adapter
	 * position.
	 */
	ArrayList<Integer> stickerIds = new ArrayList<>();
	 LinearLayout stickerLayout;
	private boolean isZoom = false;
	ImageView stickerButton;
	RecyclerView stickerRecyclerView;
	/**
	 * Set by the eraser button and cleared by a swatch, pen or bucket tap. While it is set,
	 * isDefaultPosition leaves the brush alone, so a list refresh does not end erasing.
	 */
	boolean eraserActive;
	/**
	 * elapsedRealtime of the last accepted pen and eraser taps, used to drop a repeat that comes
	 * within 500 ms.
	 */
	long lastPenClickTime;
	long lastEraserClickTime;
    @Override
    public void onBackPressed() {
		// The hardware back key clears both return flags and asks whether to save; unlike the
		// on-screen back button it does not check clickEnabled.
		MyConstant.isBackFromGlow = false;
		MyConstant.isBackFromImageEditor = false;
		savePageDialogOnBackPressed();
    }

	// Color Picker
	ConstraintLayout popUpPicker;
	LinearLayout pickerContainer,colorHistory;
	ColorPickerView colorPicker;
	/**
	 * Five color-history slots, shown by colorHistory's children; selectedColorIndex picks the
	 * slot that picker changes write into.
	 */
	int []recentColors;
	/**
	 * Last color chosen in the picker. In color mode the swatch at size - 2 of the strip shows
	 * this color and applies it when tapped.
	 */
	int currentColor;
	int selectedColorIndex=0;
	public boolean isCol_picked=false;
	LinearLayout leftTop;//id = leftTop
	View layer;
	ImageView closePickerButton;
	/**
	 * Guard against repeated taps. disableClick clears it and a handler sets it back after 700 ms.
	 * Opening or closing the picker and the save, new page and back dialogs only run while it is
	 * true.
	 */
	boolean clickEnabled;
	public MyMediaPlayer mediaPlayer;
	private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		drawActivity = DrawActivity.this;
		ispatternClicked = false;
		useTexture = false;
		// Every new drawing screen starts on plain colors with no pattern bitmap, whatever the
		// last session left in these static fields.
		MyConstant.TYPE_FILL = 0;
		MyConstant.selectedPatternBitmap = null;
		//Color Picker Initialization
		clickEnabled=true;
		// The picker color and all five history slots start as the same color25 resource.
		currentColor = ContextCompat.getColor(this,R.color.color25);
		recentColors = new int[]{
				ContextCompat.getColor(this, R.color.color25),
				ContextCompat.getColor(this, R.color.color25),
				ContextCompat.getColor(this, R.color.color25),
				ContextCompat.getColor(this, R.color.color25),
				ContextCompat.getColor(this, R.color.color25)
		};

		permissionRequest = new PermissionRequest(this);
		analytics = FirebaseAnalytics.getInstance(this);
		// The preference object is used by onRequestPermissionsResult to record a permanent
		// storage refusal.
		if(preference==null)
			preference = new SharedPreference("pref_name", "pref_key");
		// initialize and initializeOnSizeChangedValue touch only MyConstant and fields, so they
		// run before setContentView. Everything from findByViewIds on needs the inflated layout.
		initialize();
		initializeOnSizeChangedValue();
		initializeMediaPlayer();
		// The interstitial is prepared here with an empty listener and is shown only in
		// finishActivityNoSave.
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

		Bundle b = getIntent().getExtras();
		// The game key is later passed on to ShareUrArt. A value of "maker" makes leaving without
		// saving just finish, with no grid screen opened.
		recentActivity = b.getString(IntentExtras.KEY_GAME);

		setContentView(R.layout.activity_draw);

		findByViewIds();

		// The banner view, the ads SDK and setAd are set up one second after creation, through a
		// handler on the main looper.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> runOnUiThread(() -> {
			myAdView = new BannerAd(this);
			MobileAds.initialize(this);
			setAd();
		}), 1000);


		// Order matters here. setBottomColorLayout creates the adapter that setDefaultColor
		// notifies, and the drawers must exist before their listeners are set. refreshData then
		// swaps in a fresh adapter and marks index size - 3 as the default. With the 33-entry
		// color list that is index 30, whose color is R.color.color2, the same color
		// setDefaultColor picked.
		List<Data> list = getFillTypeDate(0);
		setBottomColorLayout(list);
		drawerImplementationForBrush();
		drawerImplementationForColor();
		chooseDrawingType();
		setDefaultColor();
		setUpColorPicker();
		// eraserActive is cleared before refreshData so the binding of the default swatch is
		// allowed to select the pen.
		eraserActive=false;
		refreshData(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both drawers are set GONE on every resume. They become VISIBLE only while open, so a
		// closed drawer does not take touches meant for the canvas.
		disableColorDrawer(dr_layout_color);
		disableBrushDrawer(dr_layout_brush);
		mediaPlayerSoundAndMusic.startMainMusic();
		//Remove BackPress Button Bar And Set FullScreen
		RemoveBackButton.hideBackButtonBar(this);
	}

	/**
	 * Fills the sticker panel with a three-column grid of the drawables listed below; tapping one
	 * places it on the canvas and hides the panel.
	 */
	private void loadStickerToList() {
		stickerRecyclerView.setHasFixedSize(true);
		stickerRecyclerView.setLayoutManager(new GridLayoutManager(this , 3));
		// The list is cleared first, so calling this again rebuilds it instead of appending
		// duplicates.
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
		StickerAdapter horizontalAdapterSticker = new StickerAdapter(this, stickerIds);

		stickerRecyclerView.setAdapter(horizontalAdapterSticker);
		// The tapped position is looked up in stickerIds, which is the same list object handed to
		// the adapter, so positions line up.
		horizontalAdapterSticker.addOnItemClickListener(position -> addStickerToCanvas(stickerIds.get(position)));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Music is paused in both onPause and onStop; only onResume starts it again.
		mediaPlayerSoundAndMusic.pauseMainMusic();
	}

	@Override
	public void onStop(){
		super.onStop();
		mediaPlayerSoundAndMusic.pauseMainMusic();
	}

	/**
	 * Creates the click-sound player and plays one random selection sound at once, then prepares
	 * the background track that onResume starts.
	 */
	private void initializeMediaPlayer() {
		// Click Sound
		mediaPlayer = new MyMediaPlayer(this);
		mediaPlayer.playSelectArtRandomSound();

		// Main Music
		mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
		mediaPlayerSoundAndMusic.instializeMusic(this , R.raw.welcome);
	}

	private void initialize() {
		// Screen height and width go into MyConstant for the rest of the app. screenRatio is
		// height over width, for example 2400 / 1080 ≈ 2.22.
		MyConstant.heightInPixels = DisplayManager.getScreenHeight(this);
		MyConstant.widthInPixels = DisplayManager.getScreenWidth(this);
		MyConstant.screenRatio = ((double) (MyConstant.heightInPixels)) / ((double) MyConstant.widthInPixels);
		// Starts with no tool selected (-1) and erasing off. writePermission stays false until a
		// permission callback sets it.
		MyConstant.erase = false;
		MyConstant.SELECTED_TOOL = -1;
		writePermission=false;
		ispatternClicked=false;
	}

	private void initializeOnSizeChangedValue() {
		// Resets the shared onSizeCalled counter to 0 for this new screen.
		MyConstant.onSizeCalled = 0;
	}

	/**
	 * Looks up every view and wires the shared click listener, then sets up the two pan bars and
	 * the sticker grid; it must run after setContentView.
	 */
	private void findByViewIds(){
		stickerButton = findViewById(R.id.stickers);
		stickerLayout = findViewById(R.id.lay_sticker);
		stickerRecyclerView = findViewById(R.id.st_recyclerview);
		// Color Picker
		popUpPicker = findViewById(R.id.lay_popUpPicker);
		pickerContainer = findViewById(R.id.picker_container);
		closePickerButton = findViewById(R.id.close_picker);
		colorHistory = findViewById(R.id.col_history);
		layer = findViewById(R.id.layer);

		zoom = findViewById(R.id.zoom);
		seekbar_hor = findViewById(R.id.seekbar_hor);
		seekbar_var = findViewById(R.id.seekbar_var);
		seekbar_lay = findViewById(R.id.seekbar_lay);

		zoomFrame = findViewById(R.id.zoomFrame);

		horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
		horizontal_recycler_view_frameview=findViewById(R.id.horizontal_recycler_view_frameview);
		leftTop = findViewById(R.id.leftTop);

		myDrawView= findViewById(R.id.draw);
		pen= findViewById(R.id.pen);


		choose_colortype=findViewById(R.id.choose_colortype);
		ad = findViewById(R.id.adViewTop);
		back = findViewById(R.id.back);
		eraser= findViewById(R.id.eraser);
		save= findViewById(R.id.save);
		newPage= findViewById(R.id.newPage);
		// Color Picker
		mPaint = findViewById(R.id.mPaint);
		iv = findViewById(R.id.iv);

		pen.setOnClickListener(this);
		eraser.setOnClickListener(this);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		newPage.setOnClickListener(this);
		// Color Picker
		mPaint.setOnClickListener(this);
		choose_colortype.setOnClickListener(this);
		back.setOnClickListener(this);
		zoom.setOnClickListener(this);
		stickerButton.setOnClickListener(this);

		// Color Picker
		closePickerButton.setOnClickListener(this);


		// The horizontal bar moves the zoom pivot along x to progress percent of the frame width
		// and keeps the last y. For example, width 1080 and progress 50 give 1080 * 50 / 100 = 540
		// in integer arithmetic.
		seekbar_hor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				seek_cos_X = zoomFrame.getWidth() * progress/100;


				//Pivot point is the center of zoom location
				if (seek_cos_X < zoomFrame.getHeight()){
					zoomFrame.setPivotX(zoomFrame.getWidth() * progress/100);
					zoomFrame.setPivotY(seek_cos_Y);
				}

			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// The vertical bar does the same for y, using progress percent of the frame height and
		// keeping the last x. Both bars share the static seek_cos_X and seek_cos_Y.
		seekbar_var.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				seek_cos_Y = zoomFrame.getHeight() * progress/100;
				//Pivot point is the center of zoom location
				if (seek_cos_Y < zoomFrame.getHeight()){
					zoomFrame.setPivotX(seek_cos_X);
					zoomFrame.setPivotY(zoomFrame.getHeight() * progress/100);
				}
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// The sticker grid is filled here because it needs stickerRecyclerView, found above.
		loadStickerToList();
		// Color Picker
		popUpPicker.setVisibility(View.GONE);
	}



	/**
	 * Builds the first strip adapter over the given list. The horizontal manager uses
	 * reverseLayout true and stackFromEnd true, so items are laid out from the end of the strip.
	 */
	public void setBottomColorLayout(List<Data>list) {
		horizontalAdapter = new HorizontalAdapter(list,getApplication());
		LinearLayoutManager horizontalLayoutManager= new LinearLayoutManager(DrawActivity.this,LinearLayoutManager.HORIZONTAL, true);
		horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
		horizontal_recycler_view.setAdapter(horizontalAdapter);
		horizontalLayoutManager.setStackFromEnd(true);
	}

	/**
	 * Adapter for the bottom strip. A tap applies a color, pattern or texture to the canvas
	 * depending on the static mode flags, and each bind also applies the pending default swatch.
	 * It reads and writes the activity's row_index and listItemDefaultPos directly.
	 */
	public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {


		List<Data> items = Collections.emptyList();

		Context context;

		/**
		 * The application context is used only to resolve color resources.
		 */
		public HorizontalAdapter(List<Data> horizontalList,Application application){
			this.items = horizontalList;
			this.context=application;
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView mainImage,tickImage,colorImage;
			public MyViewHolder(View view) {
				super(view);
				mainImage =  view.findViewById(R.id.imageview);
				tickImage =  view.findViewById(R.id.imageviewTick);
				colorImage =  view.findViewById(R.id.color);
			}
		}


		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View itemView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.vertical_menu, parent, false);

			return new MyViewHolder(itemView);
		}





		//-------------------------
		//				This should run only when brush is selected here it sets the color of brush
		//--------------------------



		private void isDefaultPosition(int position) {
			// Called on every bind with row_index. It acts only while row_index equals
			// listItemDefaultPos, that is, between refreshData and the first bind that clears the
			// default. It then applies the default entry as a tap would, except while the eraser
			// is active, so a refresh after the eraser button keeps erasing.
			if(position==listItemDefaultPos)
			{
				if(!eraserActive)
				{
					brushSelectedOnClickButton();
					if (MyConstant.erase) {
						// Leaving erase mode restores the pen icon, the PEN tool and the
						// BRUSH_SIZE stroke width before the color is applied.
						turnEraserToBrush();
					}

					if (useTexture) {
						myDrawView.setTexture(items.get(position).getTxt());
						leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
					}
					else if(ispatternClicked){
						myDrawView.setPattern(items.get(position).getTxt());
					}
					else
					{
						// In color mode index size - 2 is the picked-color swatch, so it applies
						// currentColor instead of its resource color.
						if (position == getItemCount() - 2) {
							MyConstant.DRAW_COLOR = currentColor;
						} else {
							MyConstant.DRAW_COLOR = ContextCompat.getColor(context, items.get(position).colorId);
						}
						myDrawView.setPathColor(MyConstant.DRAW_COLOR);
						horizontal_recycler_view_frameview.setBackgroundColor(MyConstant.DRAW_COLOR);
						leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
					}
				}
			}
		}

		private void setSelectedColorTick(MyViewHolder holder, int position) {

			// While a default is pending, the first row bound shows the tick and clears
			// listItemDefaultPos. Rows bound after that tick only when their position equals
			// row_index.
			if(listItemDefaultPos!=-1)
			{
				if(row_index==listItemDefaultPos)
				{
					holder.tickImage.setVisibility(View.VISIBLE);
					listItemDefaultPos=-1;
				}
				else
				{
					holder.tickImage.setVisibility(View.INVISIBLE);
				}
			}
			else if(row_index==position)
			{
				holder.tickImage.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tickImage.setVisibility(View.INVISIBLE);
			}
			// In color mode the last item is the picker button and never shows a tick. A picker
			// tap moves row_index to size - 2, so the picked-color swatch is ticked instead.
			if(MyConstant.TYPE_FILL == 0) {
				if (position == getItemCount()-1 ) {
					holder.tickImage.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Binds the image and, in color mode, turns item size - 2 into the picked-color art tinted
		 * by currentColor. It then sets the tap handler and runs isDefaultPosition before
		 * setSelectedColorTick. That order lets the default apply before the tick code clears
		 * listItemDefaultPos.
		 */
		@Override
		public void onBindViewHolder(MyViewHolder holder, final @SuppressLint("RecyclerView") int position) {
		holder.mainImage.setImageResource(items.get(position).imageId);
			// Only plain color lists get the tinted swatch; in pattern or texture lists index size
			// - 2 is an ordinary item.
			if(!useTexture && !ispatternClicked) {
				if (position == getItemCount() - 2) {
					holder.mainImage.setImageResource(R.drawable.picked_col_top);
					holder.colorImage.setImageResource(R.drawable.picked_col_bg);
					holder.colorImage.setColorFilter(currentColor);
				}
			}
			holder.mainImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Any swatch tap ends eraser mode, and brushSelectedOnClickButton switches an
					// erase stroke back to the pen.
					eraserActive=false;
					mediaPlayer.playSound(R.raw.click);
					brushSelectedOnClickButton();
					// row_index is set and the list redrawn before the choice is applied, so the
					// tick moves right away.
					row_index = position;
					notifyDataSetChanged();
					if (useTexture) {
						myDrawView.setTexture(items.get(position).getTxt());
						leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);

					} else {
						myDrawView.isDraw = true;
							if(ispatternClicked){
								myDrawView.setPattern(items.get(position).getTxt());
							}
						else {
								// Worked example on the 33-item color list. Index 32 (col_picker)
								// ticks index 31, applies currentColor, then toggles the picker if
								// clickEnabled allows. Index 31 applies currentColor. Indexes 0 to
								// 30 apply their resource color. Both of the last two paths close
								// an open picker.
								if (position == getItemCount() - 1) {
									row_index = getItemCount() - 2;
									MyConstant.DRAW_COLOR = currentColor;
									// The redraw is repeated now that row_index points at the
									// picked-color swatch. Behind the guard, taps within 700 ms
									// only update the color and do not toggle the picker.
									if(clickEnabled) {
										notifyDataSetChanged();
										disableClick();
										if (popUpPicker.getVisibility() == View.VISIBLE) {
											closePicker();
										} else {
											// Both drawers are closed before the picker opens.
											closeAllDrawer();
											openPicker();

										}
									}
								}
								else if(position==getItemCount()-2){
									MyConstant.DRAW_COLOR=currentColor;
									closePickerIfOpen();

								}
								else
								{
									MyConstant.DRAW_COLOR = ContextCompat.getColor(context, items.get(position).colorId);
									closePickerIfOpen();
								}
							// Only in plain color mode: the new DRAW_COLOR goes to the canvas path
							// and tints the strip frame and the top-left panel.
							myDrawView.setPathColor(MyConstant.DRAW_COLOR);
							horizontal_recycler_view_frameview.setBackgroundColor(MyConstant.DRAW_COLOR);
							leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
						}
					}
				}
			});
			isDefaultPosition(row_index);
			setSelectedColorTick(holder, position);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	/**
	 * Resets to the color2 resource and the pen tool, and ticks index size - 3 of the list for the
	 * current TYPE_FILL. In color mode that is index 30, which holds the same color2 entry. It
	 * notifies horizontalAdapter, so setBottomColorLayout must already have run.
	 */
	public void setDefaultColor(){
		Log.d("Current color","");
		MyConstant.DRAW_COLOR= ContextCompat.getColor(this,R.color.color2);
		horizontal_recycler_view_frameview.setBackgroundColor(MyConstant.DRAW_COLOR);
		leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
		turnEraserToBrush();
			// For other fill types, size - 3 is just the third item from the end, for example
			// index 24 of the 27 patterns. getFillTypeDate builds a new list here only to count
			// it.
			row_index=getFillTypeDate(MyConstant.TYPE_FILL).size() - 3;
		horizontalAdapter.notifyDataSetChanged();
	}

	/**
	 * Wires the brush drawer: three size items, each choosing the pen at a size and switching the
	 * strip to plain colors, and a listener that plays sounds and disables the drawer view when it
	 * closes.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void drawerImplementationForBrush() {
		dr_layout_brush = findViewById(R.id.dr_layout_brush);
		drawerViewBrush= findViewById(R.id.drawer_brush);

		View ivBrushSize1 = findViewById(R.id.ivBrushSize1);
		View ivBrushSize2 = findViewById(R.id.ivBrushSize2);
		View ivBrushSize3 = findViewById(R.id.ivBrushSize3);

		dr_layout_brush.closeDrawer(drawerViewBrush);
		isdraweropenedBrush=false;

		// A size tap sets the tool, size and erase-off through setBrushClick, clears useTexture,
		// then reloads the color list through setFillType, which also closes the color drawer.
		ivBrushSize1.setOnClickListener(v -> {
			setBrushClick(dr_layout_brush,drawerViewBrush, MyConstant.TYPE_BRUSH_SIZE1);
			useTexture=false;
			setFillType(dr_layout_color,drawerViewColor, 0,false);
			MyConstant.TYPE_FILL = 0;
		});

		ivBrushSize2.setOnClickListener(v -> {
			setBrushClick(dr_layout_brush,drawerViewBrush, MyConstant.TYPE_BRUSH_SIZE2);
			useTexture=false;
			setFillType(dr_layout_color,drawerViewColor, 0,false);
			MyConstant.TYPE_FILL = 0;
		});

		ivBrushSize3.setOnClickListener(v -> {
			setBrushClick(dr_layout_brush,drawerViewBrush, MyConstant.TYPE_BRUSH_SIZE3);
			useTexture=false;					setFillType(dr_layout_color,drawerViewColor, 0,false);
			MyConstant.TYPE_FILL = 0;
		});

		// ActionBarDrawerToggle is used here only as a DrawerListener; the new Toolbar and the two
		// string ids just satisfy its constructor.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(DrawActivity.this, dr_layout_brush, new Toolbar(DrawActivity.this), R.string.app_name, R.string.black_bat){
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);		//Play Music Here
				mediaPlayer.playSound(R.raw.drawer_close);
				disableBrushDrawer(dr_layout_brush);		//This Code disable Touch for Draw
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);				//Play Music Here
				mediaPlayer.playSound(R.raw.drawer);
				enableBrushDrawer(dr_layout_brush);

			}
		};
		dr_layout_brush.addDrawerListener(actionBarDrawerToggle);

	}

	/**
	 * Disabling sets the drawer GONE, not focusable, not clickable and not enabled;
	 * enableBrushDrawer undoes all four. The color drawer's pair below does the same.
	 */
	private void disableBrushDrawer(DrawerLayout dr_layout) {
		dr_layout.setVisibility(View.GONE);
		dr_layout.setFocusable(false);
		dr_layout.setClickable(false);
		dr_layout.setEnabled(false);
	}

	private void enableBrushDrawer(DrawerLayout dr_layout) {
		dr_layout.setVisibility(View.VISIBLE);
		dr_layout.setFocusable(true);
		dr_layout.setClickable(true);
		dr_layout.setEnabled(true);
	}

	/**
	 * Wires the fill-kind drawer. Items 1 to 4 select fill 0 (plain colors), 1 (patterns), 2
	 * (glitter) and 3 (textures). Fills 1 and 2 set ispatternClicked so swatches call setPattern,
	 * and fill 3 sets useTexture so they call setTexture. Each item reloads the strip through
	 * setFillType.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void drawerImplementationForColor() {
		dr_layout_color = findViewById(R.id.dr_layout_color);
		drawerViewColor= findViewById(R.id.drawer_color);

		View ivColorSize1 = findViewById(R.id.ivColorSize1);
		View ivColorSize2 = findViewById(R.id.ivColorSize2);
		View ivColorSize3 = findViewById(R.id.ivColorSize3);
		View ivColorSize4 = findViewById(R.id.ivColorSize4);

			dr_layout_color.closeDrawer(drawerViewColor);
			isdraweropenedColor = false;


		// Items 1 to 3 also set isDraw on the canvas; item 4 leaves isDraw as it is.
		ivColorSize1.setOnClickListener(v -> {
				Log.d("ColorClicked1",String.valueOf(myDrawView.isDraw)+String.valueOf(DrawActivity.useTexture)+String.valueOf(isdraweropenedColor));
				myDrawView.isDraw = true;
				useTexture = false;					setFillType(dr_layout_color,drawerViewColor, 0,false);
				MyConstant.TYPE_FILL = 0;
			});
		ivColorSize2.setOnClickListener(v -> {
				Log.d("ColorClicked2",String.valueOf(myDrawView.isDraw)+String.valueOf(DrawActivity.useTexture)+String.valueOf(isdraweropenedColor));
				myDrawView.isDraw = true;
				useTexture = false;					setFillType(dr_layout_color,drawerViewColor, 1,true);
				MyConstant.TYPE_FILL = 1;
			});

			ivColorSize3.setOnClickListener(v -> {

				myDrawView.isDraw = true;
				useTexture = false;					setFillType(dr_layout_color,drawerViewColor, 2,true);
				MyConstant.TYPE_FILL = 2;
				useTexture = false;
			});
			ivColorSize4.setOnClickListener(v -> {
				useTexture = true;
				// Color Picker
				setFillType(dr_layout_color,drawerViewColor, 3,false);
				MyConstant.TYPE_FILL = 3;
			});


			ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(DrawActivity.this, dr_layout_color, new Toolbar(DrawActivity.this), R.string.app_name, R.string.black_bat){
				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);		//Play Music Here

					mediaPlayer.playSound(R.raw.drawer_close);
					disableColorDrawer(dr_layout_color);		//This Code disable Touch for Draw

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);				//Play Music Here
					mediaPlayer.playSound(R.raw.drawer);

					enableColorDrawer(dr_layout_color);

				}

				@Override
				public void onDrawerStateChanged(int newState) {
					super.onDrawerStateChanged(newState);
					// When a drag settles, a drawer that is
					// still partly visible is opened fully; otherwise it is closed.
					if(newState==DrawerLayout.STATE_IDLE){
						if (dr_layout_color.isDrawerVisible(Gravity.LEFT|Gravity.START)){
							dr_layout_color.openDrawer(Gravity.LEFT|Gravity.START);
						}
						else {
							dr_layout_color.closeDrawer(Gravity.LEFT|Gravity.START);
						}
					}
				}
			};


			dr_layout_color.addDrawerListener(actionBarDrawerToggle);

	}

	private void disableColorDrawer(DrawerLayout dr_layout) {
		dr_layout.setVisibility(View.GONE);
		dr_layout.setFocusable(false);
		dr_layout.setClickable(false);
		dr_layout.setEnabled(false);
	}

	private void enableColorDrawer(DrawerLayout dr_layout) {
		dr_layout.setVisibility(View.VISIBLE);
		dr_layout.setFocusable(true);
		dr_layout.setClickable(true);
		dr_layout.setEnabled(true);
	}

	/**
	 * Replaces the strip adapter with one over the new list and marks the default swatch. That is
	 * size - 3 in color mode (index 30 of 33), otherwise the last item, for example index 26 of
	 * the 27 reversed patterns, which is pat_1. row_index is set to the same index, so the next
	 * bind applies and ticks it.
	 */
	@SuppressLint("NotifyDataSetChanged")
	private void refreshData(List<Data> list)

	{
		horizontalAdapter = new HorizontalAdapter(list,getApplication());
		horizontal_recycler_view.setAdapter(horizontalAdapter);
		if(MyConstant.TYPE_FILL == 0)
			listItemDefaultPos=horizontalAdapter.getItemCount() - 3;
		else
			listItemDefaultPos=horizontalAdapter.getItemCount() - 1;
		row_index=listItemDefaultPos;
		horizontalAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps TYPE_FILL to a freshly built list: 0 colors, 1 patterns, 2 glitter, 3 textures; any
	 * other value falls back to colors.
	 */
	public List<Data> getFillTypeDate(int typeFill){
		List<Data> list;
		switch (typeFill){
			case 0:
				list = setBottomColorsList();
				break;
			case 1:
				list = setBottomPatternList();
				break;
			case 2:
				list = setBottomGlitterList();
				break;
			case 3:
				list = setBottomTextureList();
				break;
			default:
				list = setBottomColorsList();
		}
		return list;
	}

	/**
	 * Acts only when clickEnabled is true, and then starts the 700 ms block even if the picker is
	 * already hidden, so a picker tap right after cannot open it.
	 */
	public void closePickerIfOpen(){
		if(clickEnabled){
			disableClick();
			if(popUpPicker.getVisibility() == View.VISIBLE)
				closePicker();
		}
	}


	/**
	 * Closes the given drawer, stores the fill kind in TYPE_FILL, sets ispatternClicked from
	 * picker and reloads the strip through refreshData. useTexture is left to the caller.
	 */
	private void setFillType(DrawerLayout dr_layout, View drawerView , int typeFill, boolean picker){
		ispatternClicked=false;
		dr_layout.closeDrawer(drawerView);
		MyConstant.TYPE_FILL = typeFill;
		isdraweropenedColor = false;
			ispatternClicked = picker;
		refreshData(getFillTypeDate(typeFill));
	}

	/**
	 * Closes both drawers and resets their open flags; the closed callbacks then disable the
	 * drawer views.
	 */
	private void closeAllDrawer(){

		dr_layout_color.closeDrawer(drawerViewColor);

		dr_layout_brush.closeDrawer(drawerViewBrush);
		isdraweropenedColor=false;
		isdraweropenedBrush=false;
	}

	/**
	 * Selects the pen at the chosen size with erase off, closes the drawer and plays the select
	 * sound.
	 */
	private void setBrushClick(DrawerLayout dr_layout,View drawerView ,int brushSize){
		MyConstant.SELECTED_TOOL = PEN;
		dr_layout.closeDrawer(drawerView);
		mediaPlayer.playSound(R.raw.select);
		isdraweropenedBrush=false;
		MyConstant.BRUSH_SIZE=brushSize;
		MyConstant.erase = false;
	}

	/**
	 * Color strip: 31 color entries, then the picked-color swatch at index 31 and the picker
	 * button at index 32, 33 in all. The adapter and refreshData rely on these two being at size -
	 * 2 and size - 1, and on the default color sitting at size - 3.
	 */
	public List<Data> setBottomColorsList(){
		List<Data> list  = new ArrayList<Data>();
		list.clear();
		list.add(new Data(1, R.drawable.c10_white, "Image 2",R.color.color25));
		list.add(new Data(1, R.drawable.c14_black, "Image 2",R.color.color26));
		list.add(new Data(2, R.drawable.c13_gray, "Image 1",R.color.grey));
		list.add(new Data(3, R.drawable.c9_grey2, "Image 1",R.color.color24));
		list.add(new Data(4, R.drawable.c8_brown2, "Image 2",R.color.color23));
		list.add(new Data(5, R.drawable.c8_brown1, "Image 1",R.color.color22));
		list.add(new Data(6, R.drawable.c8_brown0, "Image 1",R.color.color220));
		list.add(new Data(7, R.drawable.c7_pink3, "Image 3",R.color.color21));
		list.add(new Data(8, R.drawable.c7_pink2, "Image 2",R.color.color20));
		list.add(new Data(9, R.drawable.c7_pink1, "Image 1",R.color.color19));
		list.add(new Data(10, R.drawable.c6_purple3, "Image 3",R.color.color18));
		list.add(new Data(11, R.drawable.c6_purple2, "Image 2",R.color.color17));
		list.add(new Data(12, R.drawable.c6_purple1, "Image 1",R.color.color16));
		list.add(new Data(13, R.drawable.c5_blue4, "Image 3",R.color.color15));
		list.add(new Data(14, R.drawable.c5_blue3, "Image 2",R.color.color14));
		list.add(new Data(15, R.drawable.c5_blue2, "Image 1",R.color.color13));
		list.add(new Data(16, R.drawable.c5_blue1, "Image 3",R.color.color12));
		list.add(new Data(17, R.drawable.c5_blue0, "Image 3",R.color.color120));
		list.add(new Data(18, R.drawable.c4_green4, "Image 2",R.color.color11));
		list.add(new Data(19, R.drawable.c4_green3, "Image 1",R.color.color10));
		list.add(new Data(20, R.drawable.c4_green2, "Image 3",R.color.color9));
		list.add(new Data(21, R.drawable.c4_green1, "Image 2",R.color.color8));
		list.add(new Data(22, R.drawable.c12_skin, "Image 2",R.color.skin));
		list.add(new Data(23, R.drawable.c4_green0, "Image 2",R.color.color80));
		list.add(new Data(24, R.drawable.c3_yellow2, "Image 1",R.color.color7));
		list.add(new Data(25, R.drawable.c3_yellow1, "Image 3",R.color.color6));
		list.add(new Data(26, R.drawable.c3_yellow0, "Image 3",R.color.color60));
		list.add(new Data(27, R.drawable.c2_orange2, "Image 2",R.color.color5));
		list.add(new Data(28, R.drawable.c2_orange1, "Image 1",R.color.color4));
		list.add(new Data(29, R.drawable.c1_red3, "Image 3",R.color.color3));
		list.add(new Data(30, R.drawable.c1_red2, "Image 2",R.color.color2));

		list.add(new Data(30, R.drawable.picked_col_top, "Image 2",R.color.color2));
		list.add(new Data(30, R.drawable.col_picker, "Image 2",R.color.color2));
		return list;
	}

	/**
	 * Texture strip of 24 entries. The tapped entry's getTxt is passed to setTexture, and
	 * refreshData defaults to the last entry, index 23.
	 */
	public List<Data> setBottomTextureList(){
		List<Data> list  = new ArrayList<Data>();
		list.clear();
		list.add(new Data(23,R.drawable.txt23,"frame_9",R.color.color25));
		list.add(new Data(22,R.drawable.txt22,"frame_18",R.color.grey));
		list.add(new Data(21,R.drawable.txt21,"frame_10",R.color.color24));
		list.add(new Data(20,R.drawable.txt20,"txtr20",R.color.color23));
		list.add(new Data(19,R.drawable.txt19,"txtr19",R.color.color22));
		list.add(new Data(18,R.drawable.txt18,"txtr18",R.color.color220));
		list.add(new Data(17,R.drawable.txt17,"txtr17",R.color.color21));
		list.add(new Data(16,R.drawable.txt16,"txtr16",R.color.color20));
		list.add(new Data(15,R.drawable.txt15,"txtr15",R.color.color19));
		list.add(new Data(14,R.drawable.txt14,"txtr14",R.color.color18));
		list.add(new Data(13,R.drawable.txt13,"txtr13",R.color.color17));
		list.add(new Data(12,R.drawable.txt12,"txtr12",R.color.color16));
		list.add(new Data(11,R.drawable.txt11,"txtr11",R.color.color15));
		list.add(new Data(10,R.drawable.txt10,"txtr10",R.color.color14));
		list.add(new Data(9,R.drawable.txt9,"txtr9",R.color.color13));
		list.add(new Data(8,R.drawable.txt8,"txtr8",R.color.color12));
		list.add(new Data(7,R.drawable.txt7,"txtr7",R.color.color120));
		list.add(new Data(6,R.drawable.txt6,"txtr6",R.color.color11));
		list.add(new Data(5,R.drawable.txt5,"txtr5",R.color.color10));
		list.add(new Data(4,R.drawable.txt4,"txtr4",R.color.color9));
		list.add(new Data(3,R.drawable.txt3,"txtr3",R.color.color8));
		list.add(new Data(2,R.drawable.txt2,"txtr2",R.color.skin));
		list.add(new Data(1,R.drawable.txt1,"txtr1",R.color.color80));
		list.add(new Data(0,R.drawable.c10_white,"",R.color.color25));

		return list;
	}

	/**
	 * The 27 patterns are added in order and then reversed, so index 0 holds pat_27 and the last
	 * index, the default, holds pat_1.
	 */
	public List<Data> setBottomPatternList(){
		List<Data> list  = new ArrayList<Data>();
		list.clear();
		list.add(new Data(1, R.drawable.pat_1, "patt_1",R.color.color25));
		list.add(new Data(2, R.drawable.pat_2, "patt_2",R.color.color24));
		list.add(new Data(3, R.drawable.pat_3, "patt_3",R.color.color23));
		list.add(new Data(4, R.drawable.pat_4, "patt_4",R.color.color22));
		list.add(new Data(5, R.drawable.pat_5, "patt_5",R.color.color21));
		list.add(new Data(6, R.drawable.pat_6, "patt_6",R.color.color20));
		list.add(new Data(7, R.drawable.pat_7, "patt_7",R.color.color19));
		list.add(new Data(8, R.drawable.pat_8, "patt_8",R.color.color18));
		list.add(new Data(9, R.drawable.pat_9, "patt_9",R.color.color17));
		list.add(new Data(10, R.drawable.pat_10, "patt_10",R.color.color16));
		list.add(new Data(11, R.drawable.pat_11, "patt_11",R.color.color15));
		list.add(new Data(12, R.drawable.pat_12, "patt_12",R.color.color14));
		list.add(new Data(13, R.drawable.pat_13, "patt_13",R.color.color13));
		list.add(new Data(14, R.drawable.pat_14, "patt_14",R.color.color12));
		list.add(new Data(15, R.drawable.pat_15, "patt_15",R.color.color11));
		list.add(new Data(16, R.drawable.pat_16, "patt_16",R.color.color10));
		list.add(new Data(17, R.drawable.pat_17, "patt_17",R.color.color9));
		list.add(new Data(18, R.drawable.pat_18, "patt_18",R.color.color9));
		list.add(new Data(19, R.drawable.pat_19, "patt_19",R.color.color9));
		list.add(new Data(20, R.drawable.pat_20, "patt_20",R.color.color9));
		list.add(new Data(21, R.drawable.pat_21, "patt_21",R.color.color9));
		list.add(new Data(22, R.drawable.pat_22, "patt_22",R.color.color9));
		list.add(new Data(23, R.drawable.pat_23, "patt_23",R.color.color9));
		list.add(new Data(24, R.drawable.pat_24, "patt_24",R.color.color9));
		list.add(new Data(25, R.drawable.pat_25, "patt_25",R.color.color9));
		list.add(new Data(26, R.drawable.pat_26, "patt_26",R.color.color9));
		list.add(new Data(27, R.drawable.pat_27, "patt_27",R.color.color9));
		Collections.reverse(list);
		return list;
	}

	/**
	 * 20 glitter entries. git_18 is added last, so after the reverse it sits at index 0, and the
	 * default last index holds git_1.
	 */
	public List<Data> setBottomGlitterList(){
		List<Data> list  = new ArrayList<Data>();
		list.clear();
		list.add(new Data(1, R.drawable.git_1, "g_1",R.color.color25));
		list.add(new Data(2, R.drawable.git_2, "g_2",R.color.color24));
		list.add(new Data(3, R.drawable.git_3, "g_3",R.color.color23));
		list.add(new Data(4, R.drawable.git_4, "g_4",R.color.color22));
		list.add(new Data(5, R.drawable.git_5, "g_5",R.color.color21));
		list.add(new Data(6, R.drawable.git_6, "g_6",R.color.color20));
		list.add(new Data(7, R.drawable.git_7, "g_7",R.color.color19));
		list.add(new Data(8, R.drawable.git_8, "g_8",R.color.color18));
		list.add(new Data(9, R.drawable.git_9, "g_9",R.color.color17));
		list.add(new Data(10, R.drawable.git_10, "g_10",R.color.color16));
		list.add(new Data(11, R.drawable.git_11, "g_11",R.color.color15));
		list.add(new Data(12, R.drawable.git_12, "g_12",R.color.color14));
		list.add(new Data(13, R.drawable.git_13, "g_13",R.color.color14));
		list.add(new Data(14, R.drawable.git_14, "g_14",R.color.color14));
		list.add(new Data(15, R.drawable.git_15, "g_15",R.color.color14));
		list.add(new Data(16, R.drawable.git_16, "g_16",R.color.color14));
		list.add(new Data(17, R.drawable.git_17, "g_17",R.color.color14));
		list.add(new Data(19, R.drawable.git_19, "g_19",R.color.color14));
		list.add(new Data(20, R.drawable.git_20, "g_20",R.color.color14));

		list.add(new Data(18, R.drawable.git_18, "g_18",R.color.color14));
		Collections.reverse(list);
		return list;
	}

	/**
	 * Always returns to the pen: icon, SELECTED_TOOL PEN, stroke width BRUSH_SIZE and erase off.
	 * brushSelectedOnClickButton below does the same only when SELECTED_TOOL is BRUSH, the value
	 * the eraser button sets.
	 */
	public void turnEraserToBrush() {
		menuSelectedClick(PEN);
		MyConstant.SELECTED_TOOL = PEN;
		MyConstant.strokeWidth = MyConstant.BRUSH_SIZE;
		MyConstant.erase = false;
	}

	private void brushSelectedOnClickButton() {
		if(MyConstant.SELECTED_TOOL == BRUSH) {
			menuSelectedClick(PEN);
			MyConstant.SELECTED_TOOL = PEN;
			MyConstant.strokeWidth = MyConstant.BRUSH_SIZE;
			MyConstant.erase = false;
		}
	}

	/**
	 * Sets the four tool icons so only the given tool shows its selected art. BRUSH and ZOOM show
	 * none selected; SAVE and NEW_PAGE leave the icons as they are.
	 */
	private void menuSelectedClick(int menu) {
		switch (menu) {
			case PEN: {
				pen.setImageResource(R.drawable.menu1pencil_sel);
				eraser.setImageResource(R.drawable.menu4eraser);
				mPaint.setImageResource(R.drawable.menu3bucket);
				stickerButton.setImageResource(R.drawable.but_3);

				break;
			}
			case BRUSH: {
				pen.setImageResource(R.drawable.menu1pencil);
				eraser.setImageResource(R.drawable.menu4eraser);
				mPaint.setImageResource(R.drawable.menu3bucket);
				stickerButton.setImageResource(R.drawable.but_3);
				break;
			}
			case ERASER:{
				pen.setImageResource(R.drawable.menu1pencil);
				eraser.setImageResource(R.drawable.menu4eraser_sel);
				mPaint.setImageResource(R.drawable.menu3bucket);
				stickerButton.setImageResource(R.drawable.but_3);
				break;
			}
			case PAINT:{
				pen.setImageResource(R.drawable.menu1pencil);
				eraser.setImageResource(R.drawable.menu4eraser);
				mPaint.setImageResource(R.drawable.menu3bucket_sel);
				stickerButton.setImageResource(R.drawable.but_3);
				break;
			}
			case SAVE:
			{
				break;
			}
			case NEW_PAGE:
			{
				break;
			}
			case ZOOM:
			{
				pen.setImageResource(R.drawable.menu1pencil);
				eraser.setImageResource(R.drawable.menu4eraser);
				mPaint.setImageResource(R.drawable.menu3bucket);
				stickerButton.setImageResource(R.drawable.but_3);
				break;
			}
			case STICKER:{
				pen.setImageResource(R.drawable.menu1pencil);
				eraser.setImageResource(R.drawable.menu4eraser);
				mPaint.setImageResource(R.drawable.menu3bucket);
				stickerButton.setImageResource(R.drawable.but_3_sel);
				break;
			}
		}
	}

	/**
	 * Last pivot set by the two pan bars. They are static so both listeners share them and each
	 * bar keeps the other's axis.
	 */
	private static float seek_cos_X = 0;
	private static float seek_cos_Y = 0;

	/**
	 * Scales zoomFrame about the given pivot. The zoom button uses 2x or 1x with pivot (0, 0), and
	 * the pan bars then move the pivot.
	 */
	public void zoom(Float scaleX , Float scaleY , PointF pivot) {
		zoomFrame.setPivotX(pivot.x);
		zoomFrame.setPivotY(pivot.y);
		zoomFrame.setScaleX(scaleX);
		zoomFrame.setScaleY(scaleY);
	}


	@Override
	public void onClick(View v) {
		// Every handled view plays the pop animation and a click first, then the id selects the
		// action. Most actions also close the picker and hide the sticker panel if it is shown.
		animateClicked(v);
		mediaPlayer.playSound(R.raw.click);
		switch(v.getId()) {
			case R.id.zoom: {
				// isZoomedButtonClicked flips on every tap, alongside the local isZoom, and both
				// bars go back to 0 each time.
				if(!MyConstant.isZoomedButtonClicked){
					MyConstant.isZoomedButtonClicked=true;
					Log.d("Zoomed_Clicked1","Clicked");
				}
				else {
					MyConstant.isZoomedButtonClicked = false;
					Log.d("Zoomed_Clicked2","Clicked");
				}
				seekbar_hor.setProgress(0);
				seekbar_var.setProgress(0);
				// When zoomed in, a tap hides the bars and returns to 1x. Otherwise it zooms to 2x
				// about the top-left corner with the bars shown; the analytics event is logged
				// only when zooming in.
				if (isZoom) {
					seekbar_lay.setVisibility(View.GONE);
					zoom(1f, 1f, new PointF(0f, 0f));
					isZoom = false;
					zoom.setImageResource(R.drawable.zoom_in);
				} else {
					seekbar_lay.setVisibility(View.VISIBLE);
					zoom(2f, 2f, new PointF(0f, 0f));
					isZoom = true;
					zoom.setImageResource(R.drawable.zoom_out);
					// Use Bundle for Custom Event
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Zoom_Button");
					analytics.logEvent("Zoom_Event", bundle);
				}
				closePickerIfOpen();
				if (stickerLayout.getVisibility()==View.VISIBLE)
					stickerLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.choose_colortype:{
				myDrawView.isDraw=true;
				// The drawer view is made VISIBLE first because it is GONE while closed;
				// isdraweropenedColor then decides between open and close.
				enableColorDrawer(dr_layout_color);
				if(!isdraweropenedColor) {
					dr_layout_color.openDrawer(drawerViewColor);
					isdraweropenedColor = true;
				}
				else {
					dr_layout_color.closeDrawer(drawerViewColor);
					isdraweropenedColor = false;
				}
				closePickerIfOpen();
				Log.d("cpc",String.valueOf(isdraweropenedColor));
				break;

			}

			case R.id.close_picker:
			{
				// Redraws the strip only if a color was picked since the last close, so the
				// picked-color swatch shows it.
				if(isCol_picked)
					horizontalAdapter.notifyDataSetChanged();
				isCol_picked=false;
				closePickerIfOpen();
				break;
			}

			case R.id.eraser:
			{
				// Taps within 500 ms of the last accepted one are ignored entirely; the time is
				// stored only for accepted taps.
				if (SystemClock.elapsedRealtime() - lastEraserClickTime < 500) {
					return;
				}
				lastEraserClickTime = SystemClock.elapsedRealtime();

				MyConstant.sticketMoving = true;
				// Leaving texture mode rebuilds the strip with colors through
				// setBottomColorLayout, which sets no default swatch.
				if(useTexture){
					useTexture=false;
					MyConstant.TYPE_FILL=0;
					//Bottom Color Layout
					setBottomColorLayout(getFillTypeDate(0));
					ispatternClicked=false;

				}
				//Drawing Panel
				myDrawView.isDraw = true;

				menuSelectedClick(ERASER);

				// Erasing is stored as tool BRUSH with eraseWidth as the stroke width; the next
				// swatch tap sees BRUSH and returns to the pen.
				MyConstant.SELECTED_TOOL = BRUSH;
				MyConstant.strokeWidth = MyConstant.eraseWidth;

				MyConstant.erase = true;

				closeAllDrawer();
				eraserActive=true;
				closePickerIfOpen();
				if (stickerLayout.getVisibility()==View.VISIBLE)
					stickerLayout.setVisibility(View.GONE);
				break;
			}
			// Toggles the sticker panel. sticketMoving is cleared only here and is set back by the
			// eraser, bucket, pen, save and new page buttons.
			case R.id.stickers:{
				MyConstant.sticketMoving = false;
				menuSelectedClick(STICKER);
				myDrawView.isDraw = true;
				if(stickerLayout.getVisibility()==View.VISIBLE)
					stickerLayout.setVisibility(View.GONE);
				else
					stickerLayout.setVisibility(View.VISIBLE);
				closePickerIfOpen();
				break;
			}

			case R.id.mPaint:{
				myDrawView.isDraw=true;
				MyConstant.sticketMoving = true;
				if(useTexture) {
					useTexture=false;
					ispatternClicked=false;
					MyConstant.TYPE_FILL = 0;
				}
				menuSelectedClick(PAINT);
				// Bucket: tool 0, stroke width 0, erase off. A texture list falls back to plain
				// colors, while pattern and glitter lists stay, and refreshData reapplies the
				// default swatch of the current list.
				MyConstant.SELECTED_TOOL = 0;
				MyConstant.strokeWidth = 0;
				MyConstant.erase = false;
				closeAllDrawer();
				if(MyConstant.TYPE_FILL==3)
					MyConstant.TYPE_FILL = 0;
				refreshData(getFillTypeDate(MyConstant.TYPE_FILL));
				if(eraserActive){
					eraserActive=false;
				}
				closePickerIfOpen();
				if (stickerLayout.getVisibility()==View.VISIBLE)
					stickerLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.pen:{

				// Same 500 ms tap filter as the eraser.
				if (SystemClock.elapsedRealtime() - lastPenClickTime < 500) {
					return;
				}
				lastPenClickTime = SystemClock.elapsedRealtime();

				// The pen button toggles the brush drawer. It also drops texture mode back to
				// colors (TYPE_FILL 3 becomes 0) and reloads the strip with its default swatch.
				useTexture=false;
				myDrawView.isDraw = true;
				MyConstant.SELECTED_TOOL = PEN;
				MyConstant.erase = false;
				MyConstant.sticketMoving = true;
				menuSelectedClick(PEN);
				enableBrushDrawer(dr_layout_brush);
				if(!isdraweropenedBrush) {
					dr_layout_brush.openDrawer(drawerViewBrush);
					isdraweropenedBrush = true;
				}
				else {
					dr_layout_brush.closeDrawer(drawerViewBrush);
					isdraweropenedBrush = false;
				}
				if(MyConstant.TYPE_FILL==3)
					MyConstant.TYPE_FILL = 0;
				refreshData(getFillTypeDate(MyConstant.TYPE_FILL));
				if(eraserActive){
					eraserActive=false;
				}
				closePickerIfOpen();
				if (stickerLayout.getVisibility()==View.VISIBLE) {
					Log.d("Sticker_visibility", "Sticker_visibility");
					stickerLayout.setVisibility(View.GONE);
				}
				break;
			}

			case R.id.save:
			{
				MyConstant.sticketMoving = true;
				menuSelectedClick(SAVE);
				// The save dialog opens only when clickEnabled is true; the drawers close either
				// way.
				if(clickEnabled){
					disableClick();
					savePageDialog();
				}
				closeAllDrawer();
				closePickerIfOpen();
				if (stickerLayout.getVisibility()==View.VISIBLE)
					stickerLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.newPage:
			{
				MyConstant.sticketMoving = true;
				menuSelectedClick(NEW_PAGE);
				if(clickEnabled) {
					disableClick();
					createNewPageDialog(-1);
				}
				// setDefaultColor runs as soon as the dialog is shown, before the user answers and
				// whatever the answer is.
				setDefaultColor();
				closeAllDrawer();
				closePickerIfOpen();
				if (stickerLayout.getVisibility()==View.VISIBLE)
					stickerLayout.setVisibility(View.GONE);
				break;
			}

			case R.id.back:
			{
				MyConstant.isBackFromGlow = false;
				MyConstant.isBackFromImageEditor = false;
				if (clickEnabled) {
					disableClick();
					savePageDialogOnBackPressed();
				}
				closeAllDrawer();
				break;
			}
		}
	}

	// Color Picker
	private void closePicker(){
		// Slides the picker 2000 px down over 500 ms and sets it GONE at the end. The close button
		// is disabled during the slide and layer is made visible.
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 2000);
		animate.setDuration(500);
		popUpPicker.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				layer.setVisibility(View.VISIBLE);
				closePickerButton.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layer.setVisibility(View.VISIBLE);
				popUpPicker.setVisibility(View.GONE);
				closePickerButton.setEnabled(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}
	/**
	 * Clamps selectedColorIndex into 0..4, the five history slots, and shrinks that slot to 0.9
	 * scale while resetting the others to 1. It then slides the picker up from 2000 px below over
	 * 500 ms. layer is hidden while the picker is open, and the close button stays disabled until
	 * the slide ends.
	 */
	private void openPicker(){
		if(selectedColorIndex <0 || selectedColorIndex >= recentColors.length){
			selectedColorIndex=0;
		}
		for (int i=0;i<recentColors.length;i++) {
			if(i==selectedColorIndex){
				colorHistory.getChildAt(i).setScaleX(0.9f);
				colorHistory.getChildAt(i).setScaleY(0.9f);
			}else {
				colorHistory.getChildAt(i).setScaleX(1f);
				colorHistory.getChildAt(i).setScaleY(1f);
			}
		}
		TranslateAnimation animate = new TranslateAnimation(0, 0, 2000, 0);
		animate.setDuration(500);

		popUpPicker.setVisibility(View.VISIBLE);
		popUpPicker.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				layer.setVisibility(View.GONE);
				popUpPicker.setVisibility(View.VISIBLE);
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

	// Color Picker
	public void setUpColorPicker() {
		// Builds the picker view, starting at the selected history color, and puts it in
		// pickerContainer in place of any earlier one.
		colorPicker = new ColorPickerView(this);
		colorPicker.setInitialColor(recentColors[selectedColorIndex]);
		// Each color change writes the selected history slot, tints that slot's view, sets
		// isCol_picked and redraws the strip. DRAW_COLOR follows only in color mode with the
		// picked-color swatch (size - 2) selected; otherwise the panels keep showing the old
		// DRAW_COLOR. An IndexOutOfBoundsException from the slot access is only logged.
		colorPicker.subscribe(new ColorObserver() {
			@Override
			public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
				try {
					currentColor = color;
					recentColors[selectedColorIndex] = color;
					((ImageView) colorHistory.getChildAt(selectedColorIndex)).setColorFilter(recentColors[selectedColorIndex]);
					isCol_picked=true;
					horizontalAdapter.notifyDataSetChanged();
					if(MyConstant.TYPE_FILL==0 && row_index==horizontalAdapter.getItemCount()-2)
						MyConstant.DRAW_COLOR=currentColor;
					horizontal_recycler_view_frameview.setBackgroundColor(MyConstant.DRAW_COLOR);
					leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
				}catch (IndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
			}
		});
		pickerContainer.removeAllViews();
		pickerContainer.addView(colorPicker);
		// Tapping a history slot makes it the selected slot and loads its color into the picker.
		// It applies that color at once as DRAW_COLOR to the canvas and panels, whatever strip
		// item is ticked, then rescales the slots as openPicker does.
		for (int i=0;i<colorHistory.getChildCount();i++){
			final int colorIndex = i;
			colorHistory.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playClickSound();
					selectedColorIndex=colorIndex;
					colorPicker.setInitialColor(recentColors[selectedColorIndex]);
					currentColor=recentColors[colorIndex];
					MyConstant.DRAW_COLOR= currentColor;
					horizontalAdapter.notifyDataSetChanged();

						myDrawView.setPathColor(MyConstant.DRAW_COLOR);
					 horizontal_recycler_view_frameview.setBackgroundColor(MyConstant.DRAW_COLOR);

					leftTop.setBackgroundColor(MyConstant.DRAW_COLOR);
					for (int i=0;i<recentColors.length;i++) {
						if(i==selectedColorIndex){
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
	 * Plays the pop_in_low animation on the tapped view.
	 */
	private void animateClicked(View v){
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in_low));
	}

	private PermissionRequest permissionRequest;
	/**
	 * Request code for the storage request, matched in onRequestPermissionsResult.
	 */
	private final int CODE_REQUEST_PERMISSION = 1001;
	private boolean writePermission;

	/**
	 * PermissionRequest picks one of three callbacks. The lower-version path asks the system for
	 * WRITE_EXTERNAL_STORAGE. The dialog path shows the custom dialog if a permanent refusal was
	 * stored, and otherwise asks the system. The upper-version path only sets writePermission, and
	 * it is the only path here that sets the flag.
	 */
	public void requestPermissionWrite() {

		permissionRequest.requestPermissionWrite(new OnPermissionListener() {
			@Override
			public void onLowerVersionPermission(String[] permissions) {
				ActivityCompat.requestPermissions(DrawActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_PERMISSION);
				Log.v("DrawActivity", "Permission is granted");
			}

			@Override
			public void onPermissionDialog(String[] permissions) {
				if(SharedPreference.getStoragePermissionNever(DrawActivity.this)!=0) {
					ShowDialogPermissions(2);
				}
				else {
					ActivityCompat.requestPermissions(DrawActivity.this, permissions, CODE_REQUEST_PERMISSION);
				}
			}
			@Override
			public void onUpperVersionPermission(String[] permissions) {
				writePermission=true;
				Log.v("DrawActivity", "Permission is granted");
			}
		});

	}


	/**
	 * For each refused permission with no rationale to show (always the case below Android M),
	 * stores 2 as the never-ask value. Later requests then open the custom dialog, whose long
	 * press goes to app settings. A grant sets nothing here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case CODE_REQUEST_PERMISSION: {
				for (int index = 0; index < permissions.length; index++) {
					String permission = permissions[index];
					if (grantResults[index] == PackageManager.PERMISSION_DENIED) {

						boolean showRationale;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							showRationale = shouldShowRequestPermissionRationale( permission );

						} else {
							showRationale = false;
						}

						if (!showRationale) {
							// user also checked "never ask again"
							preference.saveStoragePermissionNever(this , 2);
						}
					}
				}

			}
			return;
		}
	}

	/**
	 * Custom permission dialog sized to the screen minus a third of its height and a seventh of
	 * its width. For example, 1920 x 1080 gives 1280 x 926, since 1080 / 7 truncates to 154. The
	 * message depends on type, and for type 2 also on the Android level.
	 */
	private void ShowDialogPermissions(final int type) {

		final Typeface typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");

		int h = DisplayManager.getScreenHeight(DrawActivity.this);
		int w = DisplayManager.getScreenWidth(DrawActivity.this);
		h = h - h / 3;
		w = w - w / 7;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.height = h;
		params.width = w;
		params.gravity = Gravity.CENTER;

		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.first_time_dialog);

		TextView txt1 = dialog.findViewById(R.id.title);
		txt1.setTypeface(typeface);
		txt1 = dialog.findViewById(R.id.desc);
		txt1.setTypeface(typeface);
		TextView link1 = dialog.findViewById(R.id.link1);
		link1.setTypeface(typeface);
		txt1 = dialog.findViewById(R.id.desc1);
		txt1.setTypeface(typeface);
		TextView msg = dialog.findViewById(R.id.msg);
		msg.setTypeface(typeface);

		LinearLayout ll = dialog.findViewById(R.id.bg_dialog);
		ll.setLayoutParams(params);
		LinearLayout lay_tnc = dialog.findViewById(R.id.lay_tnc);
		LinearLayout lay_permissions = dialog.findViewById(R.id.lay_permissions);
		Button btnNo = dialog.findViewById(R.id.dialogbtn_close);
		btnNo.setTypeface(typeface);
		Button btnYes = dialog.findViewById(R.id.dialogbtn_retry);
		btnYes.setTypeface(typeface);
		Button btnNext = dialog.findViewById(R.id.dialogbtn_next);
		btnNext.setTypeface(typeface);

		// The layout also holds a terms section; here only the permissions section is shown.
		lay_tnc.setVisibility(View.GONE);
		lay_permissions.setVisibility(View.VISIBLE);

		btnYes.setText(getString(R.string.next));
		switch (type) {
			case 1 :{
				msg.setText(getString(R.string.msg_save_coloring_pages));
				break;
			}


			case 2 :{
				// Android 13 and up, then levels above Q but below Tiramisu, then Q and below each
				// get their own message.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					msg.setText(getString(R.string.msg_save_coloring_pages4));
				}
				else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
					msg.setText(getString(R.string.msg_save_coloring_pagesMiddle));
				}
				else {
					msg.setText(getString(R.string.msg_save_coloring_pages2));
				}
				break;
			}
		}
		link1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://privacy.example/privacy-policy/"));
				startActivity(i);
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// A short tap only shows a toast; the action needs a long press.
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(DrawActivity.this, getString(R.string.longpress), Toast.LENGTH_SHORT).show();
			}
		});

		btnYes.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				// On long press the dialog closes. With a stored refusal it opens this app's
				// details page in system settings with request code 1111; otherwise it asks the
				// system again.
				dialog.dismiss();
				
				/*checking permissions */
				if(SharedPreference.getStoragePermissionNever(DrawActivity.this)!=0) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivityForResult(intent, 1111);
				}
				else {
					ActivityCompat.requestPermissions(DrawActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_PERMISSION);
				}
				return true;
			}
		});

		dialog.show();

	}

	/**
	 * Save confirm dialog, width w - w / 9 and height that width plus an eighth. For example, a
	 * 1080-wide screen gives 960 x 1080. Yes calls saveBitmap; No only closes.
	 */
	public void savePageDialog(){
		int h = DisplayManager.getScreenHeight(DrawActivity.this);
		int w = DisplayManager.getScreenWidth(DrawActivity.this);

		w = w - w/9;
		h = w + w / 8;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.height = h;
		params.width = w;
		params.gravity = Gravity.CENTER;

		// currentApiVersion stays 0 below Jelly Bean, which sends those devices to the
		// setSystemUiVisibility branch.
		int currentApiVersion = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			currentApiVersion = Build.VERSION.SDK_INT;
		}
		try {
			final Dialog dialog = new Dialog(DrawActivity.this, R.style.AlertDialogCustom);
			// The window is kept not focusable while it is shown and its system bars are hidden,
			// and regains focus only afterwards, so showing it does not bring the bars back.
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.setContentView(R.layout.dialog_save_delete);
			dialog.setCancelable(true);

			ConstraintLayout cl = dialog.findViewById(R.id.bg_dialog);
			cl.setLayoutParams(params);

			ImageView pic = dialog.findViewById(R.id.picture);
			ImageView yes = dialog.findViewById(R.id.yes);
			ImageView no = dialog.findViewById(R.id.no);

			TextView txt = dialog.findViewById(R.id.msg);
			Typeface typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
			txt.setTypeface(typeface);

			pic.setImageResource(R.drawable.img_save);
			txt.setText(getString(R.string.store_picture_title));

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playSound(R.raw.click);
					dialog.dismiss();
					saveBitmap();
				}
			});

			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playSound(R.raw.click);
					dialog.dismiss();
				}
			});

			dialog.show();

			// Android 11 and up hide both bars through WindowInsetsController, showing them
			// briefly on swipe; older levels use the immersive sticky flags.
			if(currentApiVersion >= Build.VERSION_CODES.R){
				dialog.getWindow().setDecorFitsSystemWindows(false);
				final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
				if (insetsController != null) {
					insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
					insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
				}
			} else {
				dialog.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
								| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						);
			}
			// Focus is given back only after the bars are hidden, so the dialog can take taps.
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Exit dialog: same size and layout plus a cross. Yes saves and goes to ShareUrArt, No leaves
	 * without saving, and the cross only closes the dialog and stays on this screen.
	 */
	public void savePageDialogOnBackPressed(){
		int h = DisplayManager.getScreenHeight(DrawActivity.this);
		int w = DisplayManager.getScreenWidth(DrawActivity.this);

		w = w - w/9;
		h = w + w / 8;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.height = h;
		params.width = w;
		params.gravity = Gravity.CENTER;

		int currentApiVersion = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			currentApiVersion = Build.VERSION.SDK_INT;
		}
		try {
			final Dialog dialog = new Dialog(DrawActivity.this, R.style.AlertDialogCustom);
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.setContentView(R.layout.dialog_save_delete);
			dialog.setCancelable(true);

			ConstraintLayout cl = dialog.findViewById(R.id.bg_dialog);
			cl.setLayoutParams(params);

			ImageView pic = dialog.findViewById(R.id.picture);
			ImageView yes = dialog.findViewById(R.id.yes);
			ImageView no = dialog.findViewById(R.id.no);
			ImageView cross = dialog.findViewById(R.id.cross);

			TextView txt = dialog.findViewById(R.id.msg);
			Typeface typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
			txt.setTypeface(typeface);

			pic.setImageResource(R.drawable.img_save);
			txt.setText(getString(R.string.store_picture_title));
			cross.setVisibility(View.VISIBLE);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playSound(R.raw.click);
					dialog.dismiss();
					saveBitmapOnBackPressed();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playSound(R.raw.click);
					dialog.dismiss();
					finishActivityNoSave();
				}
			});
			cross.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playClickSound();
					dialog.dismiss();
				}
			});

			dialog.show();

			if(currentApiVersion >= Build.VERSION_CODES.R){
				dialog.getWindow().setDecorFitsSystemWindows(false);
				final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
				if (insetsController != null) {
					insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
					insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
				}
			} else {
				dialog.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
								| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						);
			}
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Asks for storage permission, then saves only if writePermission is true by the time the
	 * request call returns.
	 */
	private void saveBitmap(){
		requestPermissionWrite();
		if(writePermission){
			// The drawing cache is stored as the image and destroyed afterwards. A failed insert
			// skips the shutter sound and asks the user to try again.
			myDrawView.setDrawingCacheEnabled(true);
			try {
				CapturePhotoUtils.insertImage(this, this.getContentResolver(), myDrawView.getDrawingCache(), "drawing", "storage");
				mediaPlayer.playSound(R.raw.camera_click);
			} catch (Exception e) { Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show(); }
			myDrawView.destroyDrawingCache();
		}
	}
	/**
	 * finish() is requested before saving; Activity.finish only schedules the close, so the insert
	 * and the dialogs still run. The return flags mark this screen as the one being left, and the
	 * capture is also kept in the static myart. On failure a toast shows and the screen still
	 * closes.
	 */
	private void saveBitmapOnBackPressed(){
		requestPermissionWrite();
		if(writePermission){
			myDrawView.setDrawingCacheEnabled(true);
			try {
				finish();
				MyConstant.isBackFromImageEditor = false;
				MyConstant.isBackFromDrawActivity = true;
				MyConstant.isBackFromGlow = false;
				CapturePhotoUtils.insertImage(this, this.getContentResolver(), myDrawView.getDrawingCache(), "drawing", "storage");
				mediaPlayer.playSound(R.raw.camera_click);
				myart= myDrawView.getDrawingCache();
			}
			catch (Exception e){
				Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show();
				return;
			}
				// This runs only when the insert succeeded.
				finishActivity();
		}
	}

	public static DrawActivity getDrawActivity() {
		return drawActivity;
	}

	/**
	 * Hands the sticker resource to the canvas and closes the sticker panel.
	 */
	public void addStickerToCanvas(int stickerId) {
		myDrawView.addNewSticker(stickerId);
		stickerLayout.setVisibility(View.GONE);
	}


	/**
	 * Shows the banner only when the stored buy choice is 0; otherwise the ad container is hidden.
	 * It runs from the delayed handler, after myAdView exists.
	 */
	private void setAd(){
		FrameLayout adViewTop=findViewById(R.id.adViewTop);
		if (SharedPreference.getBuyChoise(this) == 0) {
			myAdView.SetAD(adViewTop, MyConstant.ISGG);
		}else {
			adViewTop.setVisibility(View.GONE);
		}
	}

	/**
	 * When CapturePhotoUtils.file has a path, opens ShareUrArt with that path and the game key;
	 * otherwise it takes the no-save exit. Exceptions are only logged.
	 */
	private void finishActivity(){

		try {


			if(CapturePhotoUtils.file.getAbsolutePath() != null) {
				MyConstant.isBackFromDrawActivity = true;
				mediaPlayer.StopMp();
				mediaPlayer.playSound(R.raw.click);
				Intent intent = new Intent(DrawActivity.this, ShareUrArt.class);
				intent.putExtra("BitmapImage", CapturePhotoUtils.file.getAbsolutePath());
				intent.putExtra(IntentExtras.KEY_GAME, recentActivity);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
			else
				finishActivityNoSave();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the return, stops the click player and finishes. It then opens the reward grid if
	 * isFromReward is set, otherwise the coloring-book grid, unless the game key is "maker", in
	 * which case no screen is opened. The interstitial prepared in onCreate is shown last.
	 */
	private void finishActivityNoSave() {
		MyConstant.isBackFromDrawActivity = true;
		mediaPlayer.StopMp();
		mediaPlayer.playSound(R.raw.click);
		finish();
		if (MyConstant.isFromReward) {
			startActivity(new Intent(DrawActivity.this, GridRewardsActivity.class));
		} else {
			if (recentActivity != null && recentActivity.equals("maker"))
				finish();
			else
				startActivity(new Intent(DrawActivity.this, GridActivityColoringBook.class));
		}

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

		//		Show Interstitials Ads
		Interstitial.showInterstitial(DrawActivity.this, MyConstant.ISGG);
	}

	/**
	 * Clear-page dialog with the same sizing and window handling as the save dialog; Yes calls
	 * startNew on the canvas and No only closes.
	 */
	public void createNewPageDialog(final int pos) {

		int h = DisplayManager.getScreenHeight(this);
		int w = DisplayManager.getScreenWidth(this);

		w = w - w / 9;
		h = w + w / 8;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.height = h;
		params.width = w;
		params.gravity = Gravity.CENTER;

		int currentApiVersion = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			currentApiVersion = Build.VERSION.SDK_INT;
		}

		try {
			final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.setContentView(R.layout.dialog_save_delete);
			dialog.setCancelable(true);

			ConstraintLayout cl = dialog.findViewById(R.id.bg_dialog);
			cl.setLayoutParams(params);

			ImageView pic = dialog.findViewById(R.id.picture);
			ImageView yes = dialog.findViewById(R.id.yes);
			ImageView no = dialog.findViewById(R.id.no);

			TextView txt = dialog.findViewById(R.id.msg);
			Typeface typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
			txt.setTypeface(typeface);

			pic.setImageResource(R.drawable.img_delete);
			txt.setText(getString(R.string.clear));

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playSound(R.raw.click);
					dialog.dismiss();
					myDrawView.startNew();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateClicked(view);
					mediaPlayer.playSound(R.raw.click);
					dialog.dismiss();
				}
			});

			dialog.show();

			if (currentApiVersion >= Build.VERSION_CODES.R) {
				dialog.getWindow().setDecorFitsSystemWindows(false);
				final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
				if (insetsController != null) {
					insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
					insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
				}
			} else {
				dialog.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
								| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				);
			}
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recycles both canvas bitmaps and nulls the references, so nothing is left holding a recycled
	 * bitmap.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(myDrawView.canvasBitmap!=null){
			myDrawView.canvasBitmap.recycle();
			myDrawView.canvasBitmap=null;
		}
		if(myDrawView.kidBitmap!=null){
			myDrawView.kidBitmap.recycle();
			myDrawView.kidBitmap=null;
		}
	}

	/**
	 * Inserts the chosen page only once. The flag is cleared before insertKidBitmap, so another
	 * call does nothing until something sets it again.
	 */
	public void insertBitmap() {
		if(MyConstant.selectedImageFromBitmap != null && MyConstant.fromGridActivityColoringBook) {
			MyConstant.fromGridActivityColoringBook = false;
			insertKidBitmap(MyConstant.selectedImageFromBitmap);
		}
	}



	/**
	 * Size of the last scaled page, kept in static fields.
	 */
	public static int newWidth,newHeight;
	/**
	 * Stretches the page to drawWidth x drawHeight, each axis on its own. For example, 500 x 800
	 * into 1000 x 1200 gives scales 2.0 and 1.5 and a 1000 x 1200 bitmap. A zero target skips
	 * scaling, but the tool is still set. Books 5 and 9 start on the pen and all others on the
	 * bucket (tool 0). Any exception finishes the screen.
	 */
	public void insertKidBitmap(Bitmap bitmap) {
		try {
			myDrawView.kidBitmap = bitmap;
			double heightScale = (double) (MyConstant.drawHeight) / (double) (myDrawView.kidBitmap.getHeight());
			double widthScale = (double) (MyConstant.drawWidth) / (double) (myDrawView.kidBitmap.getWidth());

			newWidth = (int) (myDrawView.kidBitmap.getWidth() * widthScale);
			newHeight = (int) (myDrawView.kidBitmap.getHeight() * heightScale);


			if (newHeight > 0 && newWidth > 0) {
				myDrawView.kidBitmap = Bitmap.createScaledBitmap(myDrawView.kidBitmap, newWidth, newHeight, true);

				myDrawView.setKidsImage();

				if (MyConstant.selectedTool == -1)
					MyConstant.selectedTool = PEN;

			}
			if((MyConstant.COlORING_BOOK_ID==5 || MyConstant.COlORING_BOOK_ID==9)) {
				MyConstant.SELECTED_TOOL = PEN;
				menuSelectedClick(PEN);
			}
			else {
				MyConstant.SELECTED_TOOL = 0;
				menuSelectedClick(PAINT);
			}
			MyConstant.strokeWidth = 0;
			MyConstant.erase = false;
			myDrawView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Points MyConstant.selected_bitmapIds at the page set for COlORING_BOOK_ID and logs a
	 * category event. An ID not listed, such as 2, keeps the previous set and logs the reward
	 * event. ID 5 also hides the bucket button's parent view.
	 */
	private void chooseDrawingType() {
		if (MyConstant.COlORING_BOOK_ID == 0) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapIds;
			analytics.logEvent("My_cat_easy",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 3) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapCoupleIds;
			analytics.logEvent("My_cat_couple",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 4) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapDollIds;
			analytics.logEvent("My_cat_doll",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 6) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapAccessorieIds;
			analytics.logEvent("My_cat_accessories",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 5) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapNailArtsIds;
			analytics.logEvent("My_cat_nail_art",null);
			((View)mPaint.getParent()).setVisibility(View.GONE);
		}
		else if(MyConstant.COlORING_BOOK_ID == 7) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapPetIds;
			analytics.logEvent("My_cat_pet",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 8) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapUnicornIds;
			analytics.logEvent("My_cat_unicorn",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 9) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapFrameIds;
			analytics.logEvent("My_cat_frame",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 10) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapMandalaIds;
			analytics.logEvent("My_cat_mandala",null);
		}
		else if(MyConstant.COlORING_BOOK_ID == 1) {
			MyConstant.selected_bitmapIds = MyConstant.bitmapHardIds;
			analytics.logEvent("My_cat_hard",null);
		}
		else {
			analytics.logEvent("My_cat_reward",null);
		}
	}
	/**
	 * Preference store written by onRequestPermissionsResult.
	 */
	private SharedPreference preference;
	FirebaseAnalytics analytics;

	/**
	 * Clears clickEnabled and sets it back after 700 ms on the main looper. Overlapping calls each
	 * post their own reset, so the first reset to run re-enables clicks.
	 */
	private void disableClick(){
		clickEnabled=false;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(()-> clickEnabled=true, 700);
	}


}
