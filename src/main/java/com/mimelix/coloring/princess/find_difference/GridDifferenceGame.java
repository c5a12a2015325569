/*
 * Shows a one-column list of spot-the-difference picture pairs: ten pairs bundled as drawables,
 * plus any downloaded pairs whose two files are both in the private DifferenceGame directory.
 * onCreate builds the views, then the list and adapter, then starts a background thread. That
 * thread reads the server's picture count, refreshes Points.json, and asks Volley for each missing
 * image. Volley responses save each image into the same directory and append a pair to the list
 * once both halves exist. The stored maximum in SharedPreference sets how many downloaded pairs
 * loadPictures looks for on the next start.
 */
package com.mimelix.coloring.princess.find_difference;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.NetworkStats;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class GridDifferenceGame extends Activity implements View.OnClickListener {

    /**
     * Used both as the getDir name for all local files and as the folder segment in every server
     * URL.
     */
    public final String dir = "DifferenceGame";
    /**
     * Holds bundled pairs first, then downloaded ones; after loadPictures builds it, Volley
     * responses append to it.
     */
    ArrayList<DifferenceGamePic> pictures;
    DifferenceGameAdapter adapter;
    ImageView backButton;
    MyMediaPlayer clickSoundPlayer;
    /**
     * Each of the two request queues gets its own one of these tags.
     */
    private final String CANCELABLE_IMAGEPOINT_REQUEST_TAG = "volleyImagePointRequest";
    private final String CANCELABLE_IMAGEPOINT_REQUEST_TAG2 = "volleyImagePointRequest2";
    RecyclerView recyclerView;
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;
    RequestQueue firstRequestQueue;
    RequestQueue secondRequestQueue;
    /**
     * Base of every download URL; onCreate overwrites it with MyConstant.PICTURE_SERVER before the
     * download thread starts.
     */
    private String file_url = "https://downloads.example/wp-content/uploads/PrincessColoring/";
    private final String thumbnail = "thumb_";
    private final String picture = "s_";
    private final String d_picture = "s_d";
    private final String txt_file = "0.txt";
    private final String json_file = "json.txt";
    private final String fileName = "Points.json";
    SharedPreference sharedPreference;
    /**
     * Written by the download thread from the count file's first line; stays 0 until a fetch
     * succeeds.
     */
    int serverPictureCount = 0;
    /**
     * Index-aligned with differenceResIds: entry i of each array forms bundled pair number i+1 in
     * loadPictures.
     */
    int[] pictureResIds = {R.drawable.s_1,
            R.drawable.s_2,
            R.drawable.s_3,
            R.drawable.s_4,
            R.drawable.s_5,
            R.drawable.s_6,
            R.drawable.s_7,
            R.drawable.s_8,
            R.drawable.s_9,
            R.drawable.s_10};

    /**
     * Must be at least as long as pictureResIds, because loadPictures reads both arrays with the
     * same index.
     */
    int[] differenceResIds = {R.drawable.s_d1,
            R.drawable.s_d2,
            R.drawable.s_d3,
            R.drawable.s_d4,
            R.drawable.s_d5,
            R.drawable.s_d6,
            R.drawable.s_d7,
            R.drawable.s_d8,
            R.drawable.s_d9,
            R.drawable.s_d10};


    /**
     * Plays pop_in_low on the tapped view; the click's action runs at once and does not wait for
     * the animation.
     */
    private void animateClicked(View view) {

        Animation anim = AnimationUtils.loadAnimation(GridDifferenceGame.this, R.anim.pop_in_low);
        view.startAnimation(anim);
    }

    /**
     * Runs on a separate thread. It reads the first line of 0.txt as the server's picture count,
     * raises the stored maximum if the server has more and Points.json could be refreshed, and
     * requests every pair that is not fully on disk. Any failure is only logged.
     */
    private void checkTotalServerImages() {
        // Network and file reads run here, off the UI thread; this thread only queues requests and
        // never touches the list itself.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try{
                    // With no network nothing is requested, and the list keeps what loadPictures
                    // found on disk.
                    if (NetworkStats.isNetworkAvailable(getApplicationContext())){
                        URL requestURL = new URL(file_url + dir + "/" + txt_file);
                        Log.d("Download_Testing","url: " + file_url + dir + "/" + txt_file);

                        try (BufferedReader in = new BufferedReader(new InputStreamReader(requestURL.openStream()))) {
                            String countLine = in.readLine();
                            // A missing or non-numeric first line makes parseInt throw, and the
                            // outer catch logs it, so nothing is downloaded; a first line of 12
                            // makes the count 12.
                            serverPictureCount = Integer.parseInt(countLine);
                            Log.d("Download_Testing","max: " + serverPictureCount);
                            // The stored maximum only ever grows, and only once Points.json has been
                            // refreshed, so a failed fetch is tried again on the next visit.
                            if(serverPictureCount > sharedPreference.getMaxPicture(GridDifferenceGame.this)){
                                if (updateJSON()) {
                                    sharedPreference.saveMaxPicture(GridDifferenceGame.this, serverPictureCount);
                                }
                            }

                            // Pairs are numbered from 1. With a count of 3 this checks
                            // s_1.png/s_d1.png through s_3.png/s_d3.png, whether or not the stored
                            // maximum was raised.
                            for(int i = 1; i <= serverPictureCount; i+=1) {
                                String name = picture + i + ".png";

                                String d_name = d_picture + i + ".png";

                                // A pair is requested when either half is missing; startDownload
                                // then fetches only the halves that are absent.
                                if (checkifImageExists(name) == null || checkifImageExists(d_name) == null) {
                                    startDownload(name, d_name);
                                }
                            }
                        }

                    }



                } catch (Exception ex){
                    Log.d("Download_Testing","error: " + ex.toString());

                }

            }
        }).start();
    }





    /**
     * Must run before loadPictures, which sets its adapter on recyclerView.
     */
    private void initIds()
    {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);

        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));

    }

    /**
     * Scans every entry and compares both stored values; returns true at the first entry where
     * both match, and false for an empty list.
     */
    private boolean isInList(String pic, String d){
        boolean exists = false;

        for(int i = 0; i < pictures.size(); i+= 1){
            if(pictures.get(i).getPicture().equals(pic) && pictures.get(i).getD_picture().equals(d)){
                exists = true;
                break;

            }
        }

        return exists;
    }

    private void loadPictures()
    {
        // Rebuilt from scratch on each call, so entries come only from the arrays and from files
        // found on disk.
        pictures = new ArrayList<>();

        for(int i = 0; i < pictureResIds.length; i+= 1){
            // A bundled entry carries its number as the name and its drawable ids as decimal
            // strings; pair 1 gets "1" and String.valueOf(R.drawable.s_1).
            pictures.add(new DifferenceGamePic(String.valueOf(i+1), String.valueOf(pictureResIds[i]), String.valueOf(differenceResIds[i])));

        }
        // The stored maximum only rises after a count fetch with a saved Points.json. A pair still
        // downloading is skipped here, and startDownload's callbacks add it later.
        for(int i =1; i <= sharedPreference.getMaxPicture(this); i+= 1)
        {
            String name = picture + i + ".png";
            String d_name = d_picture + i + ".png";

            String pic_path = checkifImageExists(name);
            String dpic_path = checkifImageExists(d_name);

            // Only pairs with both halves on disk are listed; a half-downloaded pair is only
            // logged.
            if(pic_path != null && dpic_path != null){

                pictures.add(new DifferenceGamePic(name, pic_path, dpic_path));

            } else {

                Log.d("Download_Testing","path : " + dpic_path);
            }
        }



        adapter = new DifferenceGameAdapter(this, pictures);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Writes into the directory that checkifImageExists reads and overwrites any file with the
     * same name. Returns the absolute path, or null when opening or writing throws IOException.
     */
    private String saveBitmapToInternalStorage(Bitmap bitmap, String filename) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File mypath = new File(directory, filename);

        try (FileOutputStream fileOutputStream = new FileOutputStream(mypath)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return null;

        }
        return mypath.getAbsolutePath();
    }

    /**
     * Each missing half gets its own request, on one of two queues made on first use and stopped
     * in onDestroy. Whichever response lands second sees both files on disk and adds the entry.
     * The isInList check stops a duplicate if both callbacks see both files.
     */
    private void startDownload(final String name, final String dname) {

        String url = file_url + dir + "/" + name;
        String url2 = file_url + dir + "/" + dname;

        // Checked again here, so a half saved after the caller's check is not requested a second
        // time.
        if(checkifImageExists(name) == null) {

            if (firstRequestQueue == null) firstRequestQueue = Volley.newRequestQueue(this);
            // A maximum width and height of 0 decode the image at full size. RGB_565 has no alpha
            // channel, so the saved PNG is opaque.
            final ImageRequest imageRequest = new ImageRequest(url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            String path = saveBitmapToInternalStorage(response, name);
                            Log.d("Download_Testing","path: " + path);
                            String pic_path = checkifImageExists(name);
                            String dpic_path = checkifImageExists(dname);

                            // Volley delivers responses on the main thread, so this append and the
                            // adapter refresh run on the UI thread.
                            if(pic_path != null && dpic_path != null && !isInList(pic_path, dpic_path)){

                                pictures.add(new DifferenceGamePic(name, pic_path, dpic_path));
                                adapter.refreshList(pictures);

                            }

                        }
                    }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Log.d("Download_Testing","onErrorResponse: " + error.toString() + "\n url :" + url);

                }
            });

            imageRequest.setTag(CANCELABLE_IMAGEPOINT_REQUEST_TAG);
            firstRequestQueue.add(imageRequest);
        }

        // Same as the branch above, but for the difference half with the second queue and tag;
        // either response may be the one that completes the pair.
        if(checkifImageExists(dname) == null){
            if (secondRequestQueue == null) secondRequestQueue = Volley.newRequestQueue(this);
            final ImageRequest imageRequest = new ImageRequest(url2,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            String path = saveBitmapToInternalStorage(response, dname);
                            Log.d("Download_Testing","path: " + path);
                            String pic_path = checkifImageExists(name);
                            String dpic_path = checkifImageExists(dname);

                            if(pic_path != null && dpic_path != null && !isInList(pic_path, dpic_path)){

                                pictures.add(new DifferenceGamePic(name, pic_path, dpic_path));
                                adapter.refreshList(pictures);

                            }

                        }
                    }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Log.d("Download_Testing","onErrorResponse: " + error.toString() + "\n url :" + url2);

                }
            });

            imageRequest.setTag(CANCELABLE_IMAGEPOINT_REQUEST_TAG2);
            secondRequestQueue.add(imageRequest);
        }

    }

    /**
     * Called from the download thread, never the UI thread. Lines are joined without separators,
     * which keeps JSON content valid. Returns whether Points.json was rewritten; on any error it
     * keeps its previous contents.
     */
    private boolean updateJSON(){
        try {
            URL requestURL = new URL(file_url + dir + "/" + json_file);
            Log.d("Download_Testing","url: " + file_url + dir + "/" + json_file);

            StringBuilder sb = new StringBuilder();
            String line;

            try (BufferedReader in = new BufferedReader(new InputStreamReader(requestURL.openStream()))) {
                while ((line = in.readLine()) != null)
                {
                    sb.append(line);

                }
            }
            return saveJSONData(sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns the file's absolute path if it exists in the private directory, and null otherwise.
     * getDir creates the directory if it is missing, so this also works on a fresh install.
     */
    public String checkifImageExists(String imagename)
    {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File file = new File(directory, imagename);
        Log.d("ImagesActivity"," string "+file);
        if(file.exists()) {
            return file.getAbsolutePath();
        } else
            return null;
    }

    /**
     * Both the back view and the system back key come here, so both set MyConstant.showNewApp
     * before finishing.
     */
    public void finishActivity(){

        MyConstant.showNewApp = true;
        finish();
    }

    /**
     * Reads Points.json in one read, with the buffer sized by available(), and decodes it with the
     * platform default charset. Returns null if the file is missing or unreadable.
     */
    public String getJSONData(){
        String json = null;
        try {
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir(dir, Context.MODE_PRIVATE);
            File file = new File(directory, fileName);
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            json = new String(buffer);
        } catch (IOException ex) {
            Log.e("TAG","Error in Reading: "+ex.getLocalizedMessage());
            return null;
        }

        return json;
    }
    @Override
    public void onClick(View view) {
        animateClicked(view);
        clickSoundPlayer.playClickSound();

        // Only the back view has a case; any other clicked view just animates and plays the sound.
        switch ((view.getId())) {

            case R.id.back:
                finishActivity();
                break;



        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_difference_game);
        file_url = MyConstant.PICTURE_SERVER;

        // Created only once per instance; loadPictures and the download thread both read the
        // stored maximum through it.
        if (sharedPreference == null) {
            sharedPreference = new SharedPreference("pref_name", "pref_key");
        }

        clickSoundPlayer = new MyMediaPlayer(this);
        mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        mediaPlayerSoundAndMusic.instializeMusic(this, R.raw.submenu);

        initIds();
        loadPictures();
        checkTotalServerImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerSoundAndMusic.destroyMusic();
        // A queue exists only if startDownload made a request, hence the null checks.
        if (firstRequestQueue != null) firstRequestQueue.stop();
        if (secondRequestQueue != null) secondRequestQueue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();

        RemoveBackButton.hideBackButtonBar(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Music starts here and is paused in onPause and onStop, so it plays only while the
        // activity is visible.
        mediaPlayerSoundAndMusic.startMainMusic();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    /**
     * Replaces any existing Points.json, since FileWriter without append truncates. Write errors
     * are only logged, and false is returned.
     */
    public boolean saveJSONData(String data){
        try {
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir(dir, Context.MODE_PRIVATE);
            // Creates Writer that points to the Points.json in the Storage; it is closed on every path
            try (FileWriter writer = new FileWriter(directory+"/" + fileName)) {
                // Writes the JsonString to the FileWriter
                writer.write(data);
                // Flushes data to the Points.json file
                writer.flush();
            }
            // Reached only if the write and flush finish without IOException; updateJSON returns
            // this value, and it decides whether the stored maximum is raised.
            return true;
        } catch(IOException ex){
            Log.e("TAG","Error in Writing: "+ex.getLocalizedMessage());
            return false;
        }
    }

    /**
     * The system back key goes through finishActivity instead of the default behaviour.
     */
    @Override
    public void onBackPressed() {

        finishActivity();
    }
}
