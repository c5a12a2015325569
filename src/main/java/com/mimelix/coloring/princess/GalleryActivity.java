/*
 * Shows the picture files saved in the app's private "gallery" directory in a two-column grid.
 * onCreate does the setup in order: full screen, the opening sound, the font, and the back button.
 * It then has getFromSdcard fill fileList and show or hide the empty message, and only after that
 * builds the GalleryAdapter around that same list. onResume hides the system bars again each time
 * the screen returns. Separate MediaStore helpers can collect folder paths, image paths under a
 * path, image titles, or a content URI for an id.
 */
package com.mimelix.coloring.princess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.media.MyMediaPlayer;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends Activity {


    TextView heading;
    ImageView backButton;
    TextView emptyMsg;
    /**
     * Loaded once from assets in onCreate and shared by heading and emptyMsg.
     */
    Typeface typeface;

    MyMediaPlayer mediaPlayer;

    /**
     * Absolute paths appended by getFromSdcard; GalleryAdapter stores this same list object, so it
     * must be filled before the adapter is built.
     */
    private ArrayList<String> fileList = new ArrayList<String>();
    /**
     * Result of the last listing of the private "gallery" directory.
     */
    File[] files;

    /**
     * Queries MediaStore for images whose RELATIVE_PATH contains the folder pattern below. Returns
     * each distinct containing folder, ending in "/". Any exception ends the scan and returns the
     * folders gathered so far.
     */
    private ArrayList<String> getPicturePaths ()
    {

        // With % on both sides, LIKE matches the text anywhere in the relative path.
        String[] selectionArgs = {"%Pictures/PrincessColoring%"};

        ArrayList<String> picFolderUrl = new ArrayList<String>();

        Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Images.ImageColumns.DATA ,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID };
        try (Cursor cursor = this.getContentResolver().query(allImagesuri,projection, MediaStore.Images.Media.RELATIVE_PATH + " LIKE ? ",selectionArgs,null))
        {
            if (cursor != null)
                cursor.moveToFirst();

            do{

                @SuppressLint("Range") String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                @SuppressLint("Range") String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                @SuppressLint("Range") String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                // Keeps the path up to the last "folder/". For example, datapath
                // "/storage/emulated/0/Pictures/PrincessColoring/a.png" with folder
                // "PrincessColoring" gives "/storage/emulated/0/Pictures/", and the next line
                // makes it "/storage/emulated/0/Pictures/PrincessColoring/". If "folder/" is
                // absent, lastIndexOf gives -1, substring throws, and the catch returns the list
                // as it stands.
                String folderpaths =  datapath.substring(0, datapath.lastIndexOf(folder + "/"));
                folderpaths = folderpaths+folder+"/";
                // Adds each folder only once, even though many images share it.
                if (!picFolderUrl.contains(folderpaths))
                {
                    picFolderUrl.add(folderpaths);
                }
            } while (cursor.moveToNext());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return picFolderUrl;
    }


    /**
     * Applies immersive-sticky flags that hide the status and navigation bars; a swipe shows them
     * briefly and they hide again on their own.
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
     * Returns the DATA path of every image whose DATA contains path, in reverse cursor order. For
     * example, rows a, b, c come back as c, b, a.
     */
    public ArrayList<String> getAllImagesByFolder(String path) {

        ArrayList<String> listOfAllImages = new ArrayList<String>();

        Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA ,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE
        };

        // The path is wrapped in %, so it matches anywhere in the file path, including files in
        // deeper subfolders.
        try (Cursor cursor = getContentResolver().query(allImagesuri, projection, MediaStore.Images.ImageColumns.DATA+ " like ? ", new String[] {"%"+path+"%"}, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            do {
                String imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                listOfAllImages.add(imageUrl);
            } while (cursor.moveToNext());

            // newest images first
            ArrayList<String> reSortedList = new ArrayList<String>();
            for (int j = listOfAllImages.size() - 1; j > -1; j--)
            {
                reSortedList.add(listOfAllImages.get(j));
            }
            listOfAllImages = reSortedList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listOfAllImages;
    }


    /**
     * Collects the TITLE value of every image in external storage, in cursor order, rather than
     * file paths. The cursor is closed in finally.
     */
    public ArrayList<String> getAllShownImagesPath(Activity activity) {


        Uri uri;
        Cursor cursor;
        int column_index_title, column_index_folder_name;
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        String title = null;
        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        try {
            column_index_title = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE);
            column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                title = cursor.getString(column_index_title);

                listOfAllImages.add(title);
            }
        } finally {
            cursor.close();
        }
        return listOfAllImages;
    }

    public String getRealPath(String id)
    {

        // Appends the id as a path segment. For example, id "42" gives EXTERNAL_CONTENT_URI
        // followed by "/42", which is a content URI and not a file path.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();

        return uri.toString();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // mediaPlayer is created in onCreate; the back button also routes here.
        mediaPlayer.playSound(R.raw.click);

        finish();

    }


    /**
     * getDir returns the app-private directory for "gallery" and creates it if missing. Each
     * file's absolute path is appended to fileList in listFiles order. emptyMsg must already be
     * looked up, and a second call would append duplicates.
     */
    public void getFromSdcard() {
        ContextWrapper cw = new ContextWrapper(this);

        File directory = cw.getDir("gallery", Context.MODE_PRIVATE);
        if (directory.isDirectory()) {
            files = directory.listFiles();

            if (files != null && files.length > 0) {
                emptyMsg.setVisibility(View.GONE);
                for (File file : files)
                    fileList.add(file.getAbsolutePath());
            }
            else
            {
                emptyMsg.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title-bar removal must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);

        mediaPlayer = new MyMediaPlayer(this);
        mediaPlayer.playSound(R.raw.colortouch13);

        typeface = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");

        heading = findViewById(R.id.heading);
        heading.setTypeface(typeface);

        emptyMsg=findViewById(R.id.empty_msg);
        emptyMsg.setTypeface(typeface);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // Runs after emptyMsg is found and before the adapter is made, so the adapter sees the
        // filled list.
        getFromSdcard();

        RecyclerView mRecyclerView = findViewById(R.id.PhoneImageGrid);
        // GalleryAdapter sizes each cell as roughly half the screen width, which matches two
        // columns.
        final int columns = 2;
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        GalleryAdapter galleryAdapter = new GalleryAdapter(this, fileList);
        mRecyclerView.setAdapter(galleryAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        hideNavigation();


    }
}
