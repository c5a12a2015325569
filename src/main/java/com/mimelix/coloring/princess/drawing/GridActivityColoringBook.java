/*
 * Lists the coloring pictures of the book chosen by MyConstant.COlORING_BOOK_ID in a two-column
 * grid. onCreate runs intialize to pick the bundled resource ids and the folder name. It then
 * fills imagePaths with those ids as strings, followed by files already saved in the private
 * folder. A worker thread reads the server's count file and queues Volley downloads for missing
 * PNGs; each one is saved, appended, and pushed to the adapter. A rewarded video ad is loaded at
 * start and reloaded after every close. isRewarded decides whether the adapter opens the chosen
 * picture or the choice is cleared. Music follows the start, pause and stop callbacks, and the ad
 * and the queue are released in onDestroy.
 */
package com.mimelix.coloring.princess.drawing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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
import com.mimelix.coloring.princess.Editor.ImageEditorActivity;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class GridActivityColoringBook extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Reused by finishActivity to start MainActivity.
     */
    private Intent intent;

    private LinearLayout topll;

    private ImageView back;

    private ImageView gallery;

    private ImageView imageEditor;

    private MyMediaPlayer myMediaPlayer;
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;

    /**
     * Written by the worker thread from the count file's first line.
     */
    int maxImages ;
    /**
     * Holds bundled resource ids as decimal strings first, then absolute file paths; the adapter
     * receives this same list object.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Server base, replaced with MyConstant.PICTURE_SERVER in onCreate before any download reads
     * it.
     */
    private String file_url = "http://appstudio.example/wp-content/uploads/PrincessColoring/";
    private final String txt_file = "0.txt";
    private final String img_file = "";
    /**
     * Set by intialize; serves both as the server subfolder and as the private directory name.
     */
    private  String pic_directory = "";
    /** One queue for every download of this screen, made on the first one and stopped in onDestroy. */
    private RequestQueue imageQueue;

    private RecyclerView gridView;
    ImageAdapter adapter;

    /**
     * Replaced by each Load_Reward call.
     */
    RewardedVideoAd rewardedVideoAd;

    /**
     * Set by onRewarded, then read and reset in onRewardedVideoAdClosed.
     */
    private boolean isRewarded = false;

    private void animateClicked(View v) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_in_low);
        v.startAnimation(animation);
    }

    /**
     * Runs on a worker thread because network I/O on the main thread throws. The first line of
     * "0.txt" is the image count N, and files "1.png" to "N.png" missing from the local directory
     * are downloaded. For example, pic_directory "Dolls" with first line "12" checks 1.png through
     * 12.png. A missing or non-numeric first line throws, is logged, and nothing is fetched; the
     * reader is closed either way.
     */
    private void checkTotalServerImages ( ) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no connected network the thread ends without fetching, and this method
                    // does not retry.
                    if(isNetworkAvailable()) {
                        URL countFileUrl = new URL(file_url + pic_directory + "/" + txt_file);

                        Log.d("Download_Testing","url: "+file_url+pic_directory+"/"+txt_file);

                        try (BufferedReader in = new BufferedReader(new InputStreamReader(countFileUrl.openStream()))) {

                            maxImages = Integer.parseInt(in.readLine());

                                Log.d("Download_Testing","max: "+maxImages);
                            String singleFileName = "";
                            for (int x = 1; x <= maxImages; x++) {
                                singleFileName = x + img_file + ".png";
                                // Only files not already in the private folder are queued, so
                                // pictures saved on earlier visits are not fetched again.
                                if (checkifImageExists(singleFileName) == null) {
                                    startDownload(singleFileName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("Download_Testing","error: "+e.toString());
                }
            }
        });
        thread.start();
    }
    /**
     * Applies immersive-sticky flags. It is called from onResume and whenever the window regains
     * focus, for example after the ad or another window took it.
     */
    private void hideNavigation() {

        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Clears any earlier selection and records the display size in MyConstant. It then maps the
     * book id to the bundled id array and the folder used locally and on the server.
     */
    private void intialize() {
        MyConstant.selectedImageFromBitmap = null;
        Display display = getWindowManager().getDefaultDisplay();
        MyConstant.screen_H = display.getHeight();
        MyConstant.screen_W = display.getWidth();


        // Indexes not listed here, including 1 and 2, fall through to bitmapHardIds and
        // DIR_FOURPLUS.
        if (MyConstant.COlORING_BOOK_ID == 0) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapIds;
            pic_directory = MyConstant.DIR_TWOPLUS;

        }  else if(MyConstant.COlORING_BOOK_ID == 3) {

            MyConstant.selected_bitmapIds = MyConstant.bitmapCoupleIds;
            pic_directory = MyConstant.DIR_COUPLE;

        }
        else if(MyConstant.COlORING_BOOK_ID == 4) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapDollIds;
            pic_directory = MyConstant.DIR_DOLL;

        }
        else if(MyConstant.COlORING_BOOK_ID == 6) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapAccessorieIds;
            pic_directory = MyConstant.DIR_ACCESSORIES;

        }
        else if(MyConstant.COlORING_BOOK_ID == 5) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapNailArtsIds;
            pic_directory = MyConstant.DIR_NAILART;

        }
        else if(MyConstant.COlORING_BOOK_ID == 7) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapPetIds;
            pic_directory = MyConstant.DIR_PET;

        }
        else if(MyConstant.COlORING_BOOK_ID == 8) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapUnicornIds;
            pic_directory = MyConstant.DIR_UNICORN;

        }
        else if(MyConstant.COlORING_BOOK_ID == 9) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapFrameIds;
            pic_directory = MyConstant.DIR_FRAME;

        }
        else if(MyConstant.COlORING_BOOK_ID == 10) {
            MyConstant.selected_bitmapIds = MyConstant.bitmapMandalaIds;
            pic_directory = MyConstant.DIR_MANDALA;

        }

        else {
            MyConstant.selected_bitmapIds = MyConstant.bitmapHardIds;
            pic_directory = MyConstant.DIR_FOURPLUS;


        }


    }

    /**
     * True only when an active network exists and reports connected; called from the worker
     * thread.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    /**
     * Shows the custom_toast layout centred for a short time; used when no ad is ready.
     */
    private void CustomToast() {
        View layout = getLayoutInflater().inflate(R.layout.custom_toast, null);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * The editor opens only on API 21 and above; older devices get the not_supported message
     * instead.
     */
    private void launchImageEditor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, ImageEditorActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Appends the private folder's files in reverse listFiles order, after the bundled ids. getDir
     * creates the folder if it is missing, so a first visit adds nothing.
     */
    private void loadPictures() {

        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(pic_directory, Context.MODE_PRIVATE);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (int i = files.length - 1; i >= 0; i--) {
                    imagePaths.add(files[i].getAbsolutePath());

                }
            }

        }
    }

    /**
     * Opens the URL with ACTION_VIEW; if no app can handle it, the failure is logged instead of
     * thrown.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(gotoMarket);
        } catch (ActivityNotFoundException e) {
            Log.w("", "Android Market is not installed");
        }

    }

    /**
     * Writes the bitmap as PNG into the private folder, overwriting any file with the same name.
     * Returns the absolute path, or null on IOException so the caller skips the entry. The quality
     * value does not matter for lossless PNG.
     */
    private String saveBitmapToInternalStorage(Bitmap b, String filename) {

        ContextWrapper cw = new ContextWrapper(this);

        File directory = cw.getDir(pic_directory, Context.MODE_PRIVATE);

        File mypath = new File(directory, filename);
        try (FileOutputStream fos = new FileOutputStream(mypath)) {

            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return mypath.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void startDownload(final String fileName) {
        // Built from the same base and folder as the count file, so the count file and the
        // pictures sit side by side on the server.
        String url = file_url + pic_directory + "/" + fileName;

        // Created lazily by the first download; only the worker loop calls this method.
        if (imageQueue == null) imageQueue = Volley.newRequestQueue(this);
        // A max width and height of 0 keep the full decoded size; RGB_565 uses 2 bytes per pixel
        // and has no alpha channel.
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // save image here

                        String  path = saveBitmapToInternalStorage(bitmap,fileName);
                        Log.d("Download_Testing","path: "+path);
                        if(path!=null) {
                            // Volley delivers responses on the main thread, after onCreate has
                            // finished and set adapter. New downloads are appended after all
                            // existing entries.
                            imagePaths.add(path);

                            adapter.refresh(imagePaths);
                        }


                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.d("Download_Testing","onErrorResponse: "+error.toString());

                    }
                });
        imageQueue.add(request);

    }

    /**
     * Returns the absolute path when the file exists in the private folder, otherwise null; the
     * download loop uses it as an existence test.
     */
    public String checkifImageExists(String fileName) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(pic_directory, Context.MODE_PRIVATE);
        File file = new File(directory, fileName);

        Log.d("ImagesActivity", " string " + file);

        if (file.exists()) {
            return (file.getAbsolutePath());
        } else {

            return null;
        }
    }

    /**
     * Sets MyConstant.showNewApp, then returns to MainActivity. finish only schedules the close,
     * so startActivity still works after it.
     */
    public void finishActivity() {
        MyConstant.showNewApp = true;
        finish();
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this screen; finishActivity also launches
        // MainActivity.
        finishActivity();

    }

    @Override
    public void onClick(View v) {
        animateClicked(v);
        // Every clicked view gets the pop animation and click sound before the id is checked.
        myMediaPlayer.playClickSound();
        int viewId = v.getId();
        switch (viewId) {


            case R.id.back:
                myMediaPlayer.playClickSound();
                finishActivity();
                break;


            case R.id.gallery:
                // This screen is left running under the gallery.
                Intent intent = new Intent(this, GalleryActivity.class);
                startActivity(intent);
                break;


            case R.id.ImgEditor:
                launchImageEditor();
                break;


            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // HTTPS
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            file_url = MyConstant.PICTURE_SERVER;
        } else {
            file_url = MyConstant.PICTURE_SERVER;
        }


        // intialize must run before checkTotalServerImages and the loop below, both of which read
        // pic_directory and MyConstant.selected_bitmapIds.
        intialize();
        setContentView(R.layout.grid_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        myMediaPlayer = new MyMediaPlayer(this);
        mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        // Music is prepared here, started in onStart, paused in onPause and onStop, and released
        // in onDestroy.
        mediaPlayerSoundAndMusic.instializeMusic(this, R.raw.submenu);

        topll = findViewById(R.id.topll);

        gridView = findViewById(R.id.grid_view);
        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        imageEditor = findViewById(R.id.ImgEditor);
        imageEditor.setOnClickListener(this);

        // Downloader -------------------------

        checkTotalServerImages();


        // Bundled resource ids are stored as decimal strings, so they share the String list with
        // file paths and come first in the grid.
        for (int i = 0; i < MyConstant.selected_bitmapIds.length; ++i) {

            imagePaths.add(String.valueOf(MyConstant.selected_bitmapIds[i]).trim());

        }
        // Previously downloaded files follow the bundled ids; new downloads are appended after
        // them.
        loadPictures();

        Load_Reward();

         // The adapter shares imagePaths, which the download responses keep appending to.
         adapter = new ImageAdapter(this, imagePaths);
        gridView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerSoundAndMusic.destroyMusic();
        // rewardedVideoAd is always set, because onCreate calls Load_Reward.
        rewardedVideoAd.destroy(this);
        // Null when no download was ever started.
        if (imageQueue != null) imageQueue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayerSoundAndMusic.pauseMainMusic();


    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigation();

    }


    /**
     * Initializes the ads SDK, takes the rewarded instance, registers this activity as listener
     * and requests an ad. It runs in onCreate and again after every close, so a fresh ad is
     * loading for the next tap.
     */
    private void Load_Reward() {
        MobileAds.initialize(this, MyConstant.ADMOB_APP_ID);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd(MyConstant.ADMOB_AD_UNIT_ID,
                new AdRequest.Builder().build());
    }
    /**
     * Shows the ad if one has loaded; otherwise clears the choice and shows the custom toast.
     */
    public void showAd() {
        if (rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();
        else {
            // No reward can come, so the locked picture the tap chose must not open later.
            MyConstant.selectedImageFromBitmap = null;
            CustomToast();
        }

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

    /**
     * If the reward was earned during this showing, the flag is reset and the adapter acts on the
     * chosen picture. Otherwise the choice is cleared, so closing early opens nothing. Either way
     * a new ad is requested.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (isRewarded) {
            isRewarded = false;
            adapter.finishActivityOnItemSelect();
        } else
            MyConstant.selectedImageFromBitmap = null;
        Load_Reward();
    }

    /**
     * Only records the reward; the picture opens after the ad closes.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        isRewarded = true;

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        // A failed load is only logged; showAd then finds no loaded ad and shows the toast.
        Log.d("REWARDED_VIDEO","onRewardedVideoAdFailedToLoad: "+i);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }



    @Override
    protected void onStart() {
        super.onStart();

        // Music runs only while the screen is visible; onStop pauses it.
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
        // The bars are hidden again only when focus returns, not when it is lost.
        if (hasFocus) {
            hideNavigation();
        }
    }
}
