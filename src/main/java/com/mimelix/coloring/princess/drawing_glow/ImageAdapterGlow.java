/*
 * Fills a RecyclerView grid with picture cards and turns a tap into opening DrawActivityGlow with
 * the chosen picture. Card size comes from the screen size, which the constructor measures once.
 * Each card shows the same picture in two image views, plus a lock overlay decided by
 * SharedPreference.getBuyChoise. A tap decodes the picture and stores it, with the isNewAppShown
 * and levelMid values, in static MyConstant fields. It then either finishes and restarts
 * DrawActivityGlow or asks GridActivityColoringBookGlow to show an ad, while a long press at
 * position 8 opens an external link.
 */
package com.mimelix.coloring.princess.drawing_glow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for the coloring-book pictures. An entry below MyConstant.selected_bitmapIds.length
 * holds a drawable resource id written as a decimal string; any later entry holds a path to an image
 * file.
 */
public class ImageAdapterGlow extends RecyclerView.Adapter<ImageAdapterGlow.ImageViewHolderGlow> {
    private Context mContext;
    private View myView;
    /**
     * Set to false for one second after an accepted tap, so quick repeat taps cannot start the
     * drawing screen twice.
     */
    private boolean clickable = true;
    MyMediaPlayer mediaPlayer;
    ArrayList<String> imageList;
    int screenHeight, screenWidth;
    Bitmap selectedBitmap;

    public ImageAdapterGlow(Context context, ArrayList<String> image) {
        System.err.println("image adapte");
        this.mContext = context;
        imageList = image;
        clickable = true;
        cal_screenSize();
    }

    private void animateClicked(View view) {
        Animation scale_low = AnimationUtils.loadAnimation(mContext,
                R.anim.pop_in_low);
        view.startAnimation(scale_low);
    }

    /**
     * Reads the display size only once. Cards are sized from these stored values, so later size
     * changes are not picked up.
     */
    private void cal_screenSize() {
        // get screen height and width
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        mediaPlayer = new MyMediaPlayer(mContext);
    }

    /**
     * Position 8 only shows a hint on tap; the link opens on long press.
     */
    private void checkMoreAppsClick(int position) {
        if (position == 8)
            Toast.makeText(mContext, R.string.longpress, Toast.LENGTH_LONG).show();
    }

    private void checkMoreAppsLongClick(int position) {
        if (position == 8)
            openUrl(MyConstant.randomCorrectLink1);
    }

    /**
     * The Handler is created on the thread that runs the click, which is the main thread, and it
     * resets the flag there after 1000 ms.
     */
    private void disableClick() {
        clickable = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickable = true;
            }
        }, 1000);
    }

    private Bitmap getPicture(String path) {
        File imgFile = new File(path);
        // Returns null when the file is missing or is not a decodable image. An image view given
        // null shows nothing.
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
    }

    private void openUrl(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can open the link. It is only logged, and the user sees
            // nothing.
            Log.w("", "Android Market is not installed");
        }
    }

    public void finishActivityOnItemSelect() {
        // A drawing screen that is already open, held in a static field, is finished first, so
        // only the new one started below remains.
        if (DrawActivityGlow.drawActivityGlow != null)
            DrawActivityGlow.drawActivityGlow.finish();
        Intent intent = new Intent(mContext, DrawActivityGlow.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh(ArrayList<String> newImageList) {
        // The list is replaced by reference, and every card is rebound because no finer change
        // information is given.
        this.imageList = newImageList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolderGlow holder, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Fits two cards per row, with room for margins. On a 1080 x 1920 screen a card is 1080 /
        // 2 - 30 = 510 px wide and 1920 / 3 + 100 = 740 px high.
        params.width = screenWidth / 2 - 30;
        params.height = screenHeight / 3 + 100;
        params.gravity = Gravity.CENTER;
        params.setMargins(15, 10, 0, 10);
        holder.frame.setLayoutParams(params);
        try {
            // The index decides how the entry is read. A non-numeric entry before the boundary
            // throws, which is only printed, and the card is left without images.
            if (position < MyConstant.selected_bitmapIds.length) {
                holder.imageViewInside.setImageResource(Integer.parseInt(imageList.get(position).trim()));
                holder.img.setImageResource(Integer.parseInt(imageList.get(position).trim()));
            } else {
                holder.imageViewInside.setImageBitmap(getPicture(imageList.get(position)));
                holder.img.setImageBitmap(getPicture(imageList.get(position)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When getBuyChoise returns 0, only positions 0 to 25, the first 26 cards, are unlocked.
        // Any other value unlocks all cards.
        if (SharedPreference.getBuyChoise(mContext) == 0) {
            if (position < 26) {
                holder.lock.setVisibility(View.INVISIBLE);
            } else {
                holder.lock.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lock.setVisibility(View.INVISIBLE);
        }

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickable) {
                    disableClick();
                    animateClicked(view);
                    Log.d("BITMAP_TEST", "source: " + imageList.get(position));
                    if (position < MyConstant.selected_bitmapIds.length) {
                        // The full bitmap is decoded on every accepted tap, even for positions 0
                        // and 8, which do not use it.
                        selectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), Integer.parseInt(imageList.get(position).trim()));
                    } else {
                        selectedBitmap = getPicture(imageList.get(position));
                    }
                    if (SharedPreference.getBuyChoise(mContext) == 0) {
                        // A locked card still stores its bitmap in MyConstant, then hands control
                        // to the host's showAd instead of opening the drawing screen. mContext
                        // must be a GridActivityColoringBookGlow, or the cast throws.
                        if (position > 25) {
                            mediaPlayer.StopMp();
                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                            MyConstant.isNewAppShown = true;
                            MyConstant.levelMid = 0;
                            ((GridActivityColoringBookGlow) mContext).showAd();
                        } else {
                            // Position 0 opens the drawing screen without storing a new bitmap, so
                            // MyConstant keeps whatever picture was set before.
                            if (position == 0) {
                                finishActivityOnItemSelect();
                            } else if (position == 8)
                                checkMoreAppsClick(position);
                            else {
                                MyConstant.selectedImageFromBitmap = selectedBitmap;
                                MyConstant.isNewAppShown = true;
                                MyConstant.levelMid = 0;
                                finishActivityOnItemSelect();
                            }
                        }
                    } else {
                        // These are the same choices as in the unlocked branch above, with no ad
                        // for any position.
                        if (position == 0) {
                            finishActivityOnItemSelect();
                        } else if (position == 8)
                            checkMoreAppsClick(position);
                        else {
                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                            MyConstant.isNewAppShown = true;
                            MyConstant.levelMid = 0;
                            finishActivityOnItemSelect();
                        }
                    }
                }
            }
        });

        holder.frame.setOnLongClickListener((new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press on every card, although only position 8
                // acts on it.
                checkMoreAppsLongClick(position);
                return true;
            }
        }));
    }

    @NonNull
    @Override
    public ImageViewHolderGlow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's XML parameters, so width and height
        // are set here explicitly.
        View v = LayoutInflater.from(mContext).inflate(R.layout.grid_layout_view_glow, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolderGlow(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different
        // position.
        return position;
    }

    public class ImageViewHolderGlow extends RecyclerView.ViewHolder {
        ImageView img, imageViewInside, lock;
        FrameLayout frame;

        public ImageViewHolderGlow(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            frame = itemView.findViewById(R.id.imageView);
            imageViewInside = itemView.findViewById(R.id.imageViewInside);
            lock = itemView.findViewById(R.id.lock);
        }
    }
}
