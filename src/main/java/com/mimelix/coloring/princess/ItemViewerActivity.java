/*
 * Shows one saved picture and offers delete, back and share. The file path arrives in the
 * launching intent under the key "index" and is kept in imagePath, which both the delete dialog
 * and the share code use. Delete asks for confirmation in a custom dialog, removes the file and,
 * only if that succeeds, returns to GalleryActivity through onBackPressed. Share re-encodes the
 * picture as a PNG in the app cache and hands it out through a FileProvider URI, and immersive
 * full-screen mode is set again on every resume.
 */
package com.mimelix.coloring.princess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.mimelix.coloring.princess.media.MyMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ItemViewerActivity extends Activity {

	ImageView imageView, deleteButton, backButton, shareButton;
	MyMediaPlayer mediaPlayer;
	String imagePath;

	private void animateClicked(View view) {
		Animation scale_low = AnimationUtils.loadAnimation(this,
				R.anim.pop_in_low);
		view.startAnimation(scale_low);
	}

	/**
	 * The sticky immersive flag lets bars that a swipe reveals hide again by themselves. This runs
	 * from onResume so the flags are reapplied each time the activity comes back to the
	 * foreground.
	 */
	private void hideNavigation() {
		View decorView = getWindow().getDecorView();
		// This code will hide all the navigation views
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, GalleryActivity is started explicitly, so leaving the
		// viewer always lands on the gallery. The delete flow reuses this method to leave after a
		// successful delete.
		super.onBackPressed();
		mediaPlayer.playSound(R.raw.click);

		Intent i = new Intent(ItemViewerActivity.this, GalleryActivity.class);
		ItemViewerActivity.this.finish();
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set content view
		setContentView(R.layout.activity_item_viewer);

		mediaPlayer = new MyMediaPlayer(this);

		Bitmap image;
		Bundle b = getIntent().getExtras();
		// decodeFile returns null when the file is missing or cannot be decoded, and the image
		// view then shows nothing.
		imagePath = b.getString("index");
		image = BitmapFactory.decodeFile(imagePath);

		// initialise gallery image view
		imageView = findViewById(R.id.img);
		imageView.setImageBitmap(image);

		// initialise delete button
		deleteButton = findViewById(R.id.delete);
		deleteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mediaPlayer.playSound(R.raw.click);
				File pictureFile = new File(imagePath).getAbsoluteFile();
				// Build dialog box
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(dm);
				// The dialog is the screen width minus a ninth, and its height is an eighth more
				// than its width. On a 1080 px wide screen that gives 1080 - 120 = 960 wide and
				// 960 + 120 = 1080 high.
				final int width = dm.widthPixels - (dm.widthPixels / 9);
				final int height = width + (width / 8);
				FrameLayout.LayoutParams wmLayoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				wmLayoutParams.height = height;
				wmLayoutParams.width = width;
				wmLayoutParams.gravity = Gravity.CENTER;

				// Below KitKat, vis stays 0, so the dialog gets no immersive flags there.
				int vis = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				}
				try {
					final Dialog dialog = new Dialog(ItemViewerActivity.this,
							R.style.AlertDialogCustom);
					// The window stays non-focusable while it is shown, so showing it does not
					// disturb the immersive flags on its decor view. The flag is cleared right
					// after show, and the dialog then takes focus as usual.
					dialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					dialog.getWindow().getDecorView()
							.setSystemUiVisibility(vis);
					dialog.setContentView(R.layout.dialog_save_delete);
					// Because the dialog is not cancelable, only the yes and no buttons close it.
					dialog.setCancelable(false);
					ConstraintLayout bg = (ConstraintLayout) dialog
							.findViewById(R.id.bg_dialog);
					bg.setLayoutParams(wmLayoutParams);
					ImageView picture = (ImageView) dialog
							.findViewById(R.id.picture);
					ImageView yes = dialog.findViewById(R.id.yes);
					ImageView no = dialog.findViewById(R.id.no);
					final TextView msg = dialog.findViewById(R.id.msg);
					Typeface myFont = Typeface.createFromAsset(getAssets(),
							"ARLRDBD.TTF");
					msg.setTypeface(myFont);
					picture.setImageResource(R.drawable.img_delete);
					msg.setText(getString(R.string.delete));

					// Button clicked
					yes.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							animateClicked(v);
							mediaPlayer.playSound(R.raw.click);
							dialog.dismiss();
							// The dialog is dismissed before the delete. If delete returns false,
							// the viewer stays open on the same picture.
							boolean deleted = pictureFile.delete();
							if (deleted == true){
								onBackPressed();
							}
						}
					});
					no.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							animateClicked(v);
							mediaPlayer.playSound(R.raw.click);
							dialog.dismiss();
						}
					});

					dialog.show();
					dialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				} catch (Exception e) {
					// Any failure while building or showing the dialog is only printed, and the
					// viewer stays as it was.
					e.printStackTrace();
				}

			}
		});

		// initialise back button
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				animateClicked(v);
				onBackPressed();
			}
		});

		// initialise share button
		shareButton = findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				animateClicked(v);
				sharePicture();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		hideNavigation();
	}

	public void shareApp(Activity activity) {
		// Sends the raw path string, parsed as a URI, with a fixed JPEG type. sharePicture instead
		// goes through the cache copy and a FileProvider.
		mediaPlayer.playSound(R.raw.click);
		Intent share = new Intent();
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
		share.setType("image/jpeg");
		startActivity(Intent.createChooser(share, "Share"));
	}

	public void sharePicture() {
		String packageName = getPackageName();

		Bitmap image;
		image = BitmapFactory.decodeFile(imagePath);
		// An unreadable picture gives no bitmap: there is nothing to share.
		if (image == null) {
			return;
		}

		// Save this bitmap to a file.
		try {
			File cachePath = new File(getCacheDir(), "images");
			// noinspection ResultOfMethodCallIgnored
			cachePath.mkdirs(); // don't forget to make the directory
			// The file name never changes, so each share overwrites the previous copy. Quality 100
			// has no effect for PNG, which is lossless.
			FileOutputStream stream = new FileOutputStream(cachePath
					+ "/image.png");
			image.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Sharing now would send an earlier share's file.
			return;
		}

		File cachePath = new File(this.getCacheDir(), "images");
		// The authority must match a FileProvider the app declares with a path that covers the
		// cache images folder, or getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(this,
				"com.mimelix.coloring.princess.fileprovider", new File(cachePath, "image.png"));
		if (uri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The MIME type comes from the content resolver for this URI, and read permission is
			// granted so the receiving app can open the file.
			shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Checkout my amazing art with this awesome app: https://play.google.com/store/apps/details?id="
									+ packageName);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(shareIntent, "Choose an app"));
		}

	}
}
