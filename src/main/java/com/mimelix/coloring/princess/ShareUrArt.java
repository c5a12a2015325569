/*
 * Decodes the image at imagePath twice: once to show it, and again on every share, where it is
 * re-encoded into the shared cache file. The share goes through the app's FileProvider with a read
 * grant, so the receiving app can open the file. The back button and the system back both go
 * through onBackPressed, which plays the click.
 */
package com.mimelix.coloring.princess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture just saved (its path in the "BitmapImage" extra) with a share button and a
 * back button.
 */
public class ShareUrArt extends Activity {

	private MyMediaPlayer mediaPlayer;
	private String imagePath;

	private void animateClicked(View view) {
		// Plays the same pop animation on whichever button was tapped.
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in_low));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_ur_art);

		mediaPlayer = new MyMediaPlayer(this);
		imagePath = getIntent().getStringExtra("BitmapImage");

		ImageView imageView = findViewById(R.id.img);
		// decodeFile returns null for a missing or unreadable path, which leaves the image view
		// empty.
		imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

		findViewById(R.id.share_btn).setOnClickListener(v -> {
			animateClicked(v);
			mediaPlayer.playClickSound();
			sharePicture();
		});
		findViewById(R.id.back).setOnClickListener(v -> {
			animateClicked(v);
			onBackPressed();
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		RemoveBackButton.hideBackButtonBar(this);
	}

	@Override
	public void onBackPressed() {
		// The click plays after super, which has already started finishing the screen.
		super.onBackPressed();
		mediaPlayer.playClickSound();
	}

	/**
	 * Copies the picture as PNG to cache/images/image.png, which the FileProvider serves, and
	 * offers it to the apps that can receive it.
	 */
	public void sharePicture() {
		File cachePath = new File(getCacheDir(), "images");
		cachePath.mkdirs();
		// The file name is fixed, so each share overwrites the previous copy.
		File shared = new File(cachePath, "image.png");
		try (FileOutputStream stream = new FileOutputStream(shared)) {
			// If the file cannot be decoded, decodeFile returns null and compress throws
			// NullPointerException. The RuntimeException catch turns that into a logged return,
			// the same as a write failure.
			BitmapFactory.decodeFile(imagePath).compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return;
		}

		Uri uri = FileProvider.getUriForFile(this, "com.mimelix.coloring.princess.fileprovider", shared);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// Without this grant the receiving app could not open the FileProvider Uri.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The FileProvider derives the type from the .png extension.
		shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				"Checkout my amazing art with this awesome app: https://play.google.com/store/apps/details?id="
						+ getPackageName());
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "Choose an app"));
	}
}
