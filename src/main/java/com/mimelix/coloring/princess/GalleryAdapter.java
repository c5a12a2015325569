/*
 * Binds picture file paths to grid cells whose size is computed once from the screen metrics in
 * the constructor. Each cell shows the image, decoded differently before and after Android 10. A
 * tap animates the cell, plays a click, finishes the hosting GalleryActivity and opens
 * ItemViewerActivity with the path. The context passed in must be a GalleryActivity, because the
 * tap handler casts it.
 */
package com.mimelix.coloring.princess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.media.MyMediaPlayer;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryVieHolder> {

    private Context mCtx;
    private ArrayList<String> list;
    /**
     * Pixel cell size, set by cal_screenSize; used for the layout params and for pre-Q scaling.
     */
    int itemWidth, itemHeight;

    public GalleryAdapter(Context mCtx, ArrayList<String> list) {
        this.mCtx = mCtx;
        this.list = list;
        cal_screenSize();
    }
    private MyMediaPlayer myMediaPlayer;
    private void animateClicked(View v) {
        Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.pop_in_low);
        v.startAnimation(animation);
    }


    /**
     * Derives the cell size from the display. For example, 1080x1920 gives width 1080/2 - 30 = 510
     * and height 1920/3 + 100 = 740. It also creates the player used for click sounds.
     */
    private void cal_screenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        itemWidth = metrics.widthPixels / 2 - 30;
        itemHeight = height / 3 + 100;
        myMediaPlayer = new MyMediaPlayer(mCtx);

    }

    /**
     * Decodes the whole file and scales it to exactly itemWidth by itemHeight, ignoring aspect
     * ratio. On a NullPointerException it retries with an unscaled decode.
     */
    private Bitmap getPicture(String imageUrl) {
        try {
            File file = new File(imageUrl);
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            Bitmap bmScaledUp = BitmapFactory.decodeFile(file.getAbsolutePath(), bfo);
            bmScaledUp = Bitmap.createScaledBitmap(bmScaledUp, itemWidth, itemHeight, true);

            return bmScaledUp;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return BitmapFactory.decodeFile(imageUrl);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final GalleryVieHolder holder, final int position) {




        // From Android 10 the drawable is decoded at full size and scaled by the ImageView; older
        // versions get a bitmap pre-scaled to the cell.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable d = Drawable.createFromPath(list.get(position));
            holder.thumbImage.setImageDrawable(d);
        } else {
            holder.thumbImage.setImageBitmap(getPicture(list.get(position)));
        }

        // The listener captures the position at bind time.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateClicked(v);
                myMediaPlayer.playClickSound();

                Intent intent = new Intent(mCtx, ItemViewerActivity.class);
                // The "index" extra carries the file path, not a number.
                intent.putExtra("index", list.get(position));
                ((GalleryActivity) mCtx).finish();
                mCtx.startActivity(intent);


            }
        });
    }


    @NonNull
    @Override
    public GalleryVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the params set below are the only layout params the item
        // gets.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mCtx).inflate(R.layout.gallery_item, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // Margins in pixels: 15 left, 10 top and bottom, none right.
        layoutParams.setMargins(15, 10, 0, 10);
        view.setLayoutParams(layoutParams);
        return new GalleryVieHolder(view);

    }

    /**
     * Caches the clickable frame and the thumbnail view of one cell.
     */
    public class GalleryVieHolder extends RecyclerView.ViewHolder {
        FrameLayout parentLayout;
        ImageView thumbImage;

        public GalleryVieHolder(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent);
            thumbImage = v.findViewById(R.id.thumbImage);

        }
    }
}
