/*
 * Shows a two-column grid of coloring pictures for the glow set: bundled drawable ids come first,
 * then PNG files from a private app directory, and numbered pictures listed on the server but
 * missing on the device are downloaded and appended as they arrive. onCreate must call intialize
 * before anything builds a path, because pic_directory selects both the private directory and the
 * server subfolder. showAd plays a rewarded video when one is loaded. onRewarded sets isRewarded,
 * and onRewardedVideoAdClosed then either opens the drawing screen through the adapter or clears
 * the chosen picture, and loads the next ad. Back actions return to MainActivity.
 */
package com.mimelix.coloring.princess.drawing_glow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mimelix.coloring.princess.GalleryActivity;
import com.mimelix.coloring.princess.MainActivity;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class GridActivityColoringBookGlow extends Activity
        implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Created at the end of onCreate and refreshed by each finished download with the whole
     * imagePaths list.
     */
    ImageAdapterGlow imageAdapter;
    private RecyclerView gridView;
    /**
     * Holds drawable resource ids as decimal strings, followed by absolute file paths. The same
     * list object is handed to the adapter and grown by download callbacks.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Name of the server text file whose first line holds the count of numbered pictures for the
     * current directory.
     */
    private final String txt_file = "0.txt";

    /**
     * Written on the background thread in checkTotalServerImages and only read there.
     */
    int maxServerImages;

    private ImageView back, gallery;
    private LinearLayout topll;
    private Intent intent;
    private MyMediaPlayer myMediaPlayer;
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;
    /**
     * Replaced in onCreate by MyConstant.PICTURE_SERVER. Each URL is this base, then
     * pic_directory, a slash and the file name.
     */
    private String file_url = "https://downloads.example/wp-content/uploads/PrincessColoring/";
    private final String img_file = "";
    private String pic_directory = "";
    /** One queue for every download of this screen, made on the first one and stopped in onDestroy. */
    private RequestQueue requestQueue;

    //Ads
    RewardedVideoAd rewardedVideoAd;
    /**
     * Set only by onRewarded and reset when consumed in onRewardedVideoAdClosed, so a video closed
     * before its reward does not open a picture.
     */
    private boolean isRewarded = false;

    /**
     * Fallback shown by showAd when no ad is ready: a short toast using a custom layout, centered
     * on screen.
     */
    private void CustomToast() {

        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.custom_toast,
                null);

        Toast toast = new Toast(this);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    /**
     * Called from onCreate and again after every closed video, so the next ad is already loading
     * before the user asks for one.
     */
    private void Load_Reward() {
        MobileAds.initialize(this, MyConstant.ADMOB_APP_ID);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        rewardedVideoAd.loadAd(MyConstant.ADMOB_AD_UNIT_ID, new AdRequest.Builder().build());
    }

    private void animateClicked(View btn) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.pop_in_low);
        btn.startAnimation(myAnim);
    }

    /**
     * Position 8 holds the "more apps" tile: a tap only shows the long-press hint.
     */
    private void checkMoreAppsClick(int pos) {
        if (pos == 8) {
            Toast.makeText(this, R.string.longpress, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A long press on tile 8 leaves the app through openUrl with the fixed link.
     */
    private void checkMoreAppsLongClick(int pos) {
        if (pos == 8) {
            openUrl(MyConstant.randomCorrectLink1);
        }
    }

    /**
     * Network reads are not allowed on Android's main thread, so the count and the existence
     * checks run on a new thread. Example: the file reads "12" and 1.png to 10.png already exist,
     * so only 11.png and 12.png are queued.
     */
    private void checkTotalServerImages() {
        Thread read_Txt = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When offline, nothing is fetched and no retry is scheduled; pictures already
                    // saved still show through loadPictures.
                    if (isNetworkAvailable()) {
                        // Create a URL for the desired page
                        URL url = new URL(file_url + pic_directory + "/" + txt_file);
                        Log.d("Download_Testing", "url: " + file_url + pic_directory + "/" + txt_file);
                        try (BufferedReader in = new BufferedReader(
                                new InputStreamReader(url.openStream()))) {
                            // An empty file gives a null line, parseInt then throws, and the catch
                            // below logs it without starting any download; the reader is closed
                            // either way.
                            maxServerImages = Integer.parseInt(in.readLine());
                            Log.d("Download_Testing", "max: " + maxServerImages);
                            // Check if it is already downloaded or not
                            for (int i = 1; i <= maxServerImages; i++) {
                                String imgName = i + ".png";
                                if (checkifImageExists(imgName) == null) {
                                    //Not exist, so download it
                                    startDownload(imgName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A bad URL, an I/O failure or a non-numeric first line all end here, with
                    // nothing downloaded.
                    Log.d("Download_Testing", "error: " + e.toString());
                }
            }
        });
        read_Txt.start();
    }

    /**
     * Called from onResume and on every focus gain, because the system can bring the bars back
     * after dialogs or app switches.
     */
    private void hideNavigation() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * Must run before the picture list is built. It sets
     * pic_directory, which every file path and server URL in this class depends on.
     */
    private void intialize() {
        // Clears any picture chosen on an earlier visit so it cannot carry over into this screen.
        MyConstant.selectedImageFromBitmap = null;
        Display display = getWindowManager().getDefaultDisplay();
        MyConstant.screen_H = display.getHeight();
        MyConstant.screen_W = display.getWidth();
        // onCreate turns these ids into the first grid entries.
        MyConstant.selected_bitmapIds = MyConstant.bitmapGlowIds;
        pic_directory = MyConstant.DIR_GLOW;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * getDir creates the directory when it is absent, so a first run simply finds no files. The
     * loop appends in reverse of listFiles order, which the platform does not guarantee to be
     * sorted.
     */
    private void loadPictures() {
        ContextWrapper contextWrapper = new ContextWrapper(this);
        File directory = contextWrapper.getDir(pic_directory, Context.MODE_PRIVATE);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (int i = files.length - 1; i >= 0; i--)
                {
                    imagePaths.add(files[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * Opens the link with whatever app handles ACTION_VIEW. If no app can, only a warning is
     * logged.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Log.w("", "Android Market is not installed");
        }
    }

    /**
     * Writes into the same private directory that loadPictures and checkifImageExists read,
     * replacing any file with that name. It returns the absolute path, or null when writing fails,
     * and callers skip null.
     */
    private String saveBitmapToInternalStorage(Bitmap bitmapImage, String name) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(pic_directory, Context.MODE_PRIVATE);
        File mypath = new File(directory, name);
        try (FileOutputStream fos = new FileOutputStream(mypath)) {

            // PNG is lossless, so the quality value has no effect here.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return mypath.getAbsolutePath();
    }

    /**
     * Invoked from the worker thread, but Volley delivers responses on the main thread. That is
     * where imagePaths and the adapter are updated.
     */
    private void startDownload(final String name) {
        String url = file_url + pic_directory + "/" + name;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        ImageRequest imageRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        String path = saveBitmapToInternalStorage(response, name);
                        Log.d("Download_Testing", "path: " + path);
                        if (path != null) {
                            // Because callbacks run on the main thread only after onCreate
                            // returns, the adapter already exists. New pictures always land after
                            // the bundled and locally loaded ones.
                            imagePaths.add(path);
                            imageAdapter.refresh(imagePaths);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.d("Download_Testing", "onErrorResponse: " + error.toString());
                // Each failed picture shows its own toast, so several failures show several
                // toasts.
                Toast.makeText(GridActivityColoringBookGlow.this, "error!!", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(imageRequest);
    }

    /**
     * Returns the absolute path when the file is present in the picture directory, otherwise null.
     * The download loop uses it purely as an existence test.
     */
    public String checkifImageExists(String imgName) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(pic_directory, Context.MODE_PRIVATE);
        File file = new File(directory, imgName);
        Log.d("ImagesActivity", " string " + file);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Sets the global showNewApp flag, then closes this screen and starts MainActivity.
     */
    public void finishActivity() {
        MyConstant.showNewApp = true;
        finish();
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Finishes any drawing screen still held in the static field, so only one stays open, before
     * starting a fresh one.
     */
    public void finishActivityOnItemSelect() {
        if (DrawActivityGlow.drawActivityGlow != null)
            DrawActivityGlow.drawActivityGlow.finish();
        finish();
        startActivity(new Intent(this, DrawActivityGlow.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        // Every tapped view plays the pop animation; only the gallery button also plays the click
        // sound.
        animateClicked(v);
        switch (v.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.gallery:
                myMediaPlayer.playSound(R.raw.click);
                startActivity(new Intent(this, GalleryActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            file_url = MyConstant.PICTURE_SERVER;
        } else {
            file_url = MyConstant.PICTURE_SERVER;
        }
        intialize();
        setContentView(R.layout.grid_layout_glow);
        myMediaPlayer = new MyMediaPlayer(this);
        mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        mediaPlayerSoundAndMusic.instializeMusic(this, R.raw.submenu);
        topll = findViewById(R.id.topll);
        gridView = findViewById(R.id.grid_view);
        gridView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager =
                new GridLayoutManager(this, 2);
        gridView.setLayoutManager(mLayoutManager);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        // The download thread starts before the list below is filled. Its additions still come
        // last because they arrive through main-thread callbacks.
        checkTotalServerImages();
        // Ids are stored as strings so bundled pictures and file paths share one list type.
        for (int i = 0; i < MyConstant.selected_bitmapIds.length; i++) {
            imagePaths.add(String.valueOf(MyConstant.selected_bitmapIds[i]));
        }
        loadPictures();
        imageAdapter = new ImageAdapterGlow(this, imagePaths);
        gridView.setAdapter(imageAdapter);
        Load_Reward();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue prevents further downloads from being dispatched after the screen is
        // gone.
        super.onDestroy();
        mediaPlayerSoundAndMusic.destroyMusic();
        rewardedVideoAd.destroy(this);
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is paused in both onPause and onStop and restarted in onStart.
        mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigation();
    }

    /**
     * With a reward, the adapter opens the chosen picture. Without one, the selection is cleared
     * so it cannot open later. Either way the next ad starts loading.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (isRewarded) {
            isRewarded = false;
            imageAdapter.finishActivityOnItemSelect();
        } else
            MyConstant.selectedImageFromBitmap = null;
        Load_Reward();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        isRewarded = true;
    }

    /**
     * The empty callbacks are required by the listener interface. After a failed load, isLoaded
     * stays false, so showAd falls back to the toast.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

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
    protected void onStart() {
        super.onStart();
        mediaPlayerSoundAndMusic.startMainMusic();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigation();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Public so other grid code can request a video. The outcome is handled in onRewarded and
     * onRewardedVideoAdClosed.
     */
    public void showAd() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            // No reward can come, so the locked picture the tap chose must not open later.
            MyConstant.selectedImageFromBitmap = null;
            CustomToast();

        }
    }
}
