/*
 * Shows a grid of coloring pictures in a RecyclerView and turns taps into either opening the
 * drawing screen or asking the hosting GridActivityColoringBook to show an ad. The constructor
 * measures the screen once, and onBindViewHolder uses those sizes for every tile. onBindViewHolder
 * also picks each tile's image source by position and shows the lock icon from the purchase flag
 * and a per-book position threshold. The click listener decodes the tapped picture into
 * selectedBitmap and copies it into static MyConstant fields before calling
 * finishActivityOnItemSelect or showAd. A one-second clickable gate, cleared by disableClick,
 * drops repeated taps, and slot 8 answers taps with a toast and long presses with openUrl.
 */
package com.mimelix.coloring.princess.drawing;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for a grid of pictures. An item string is either a drawable resource id written in
 * decimal or a file path, depending on its position. Clicks open the drawing screen, show an ad,
 * or show a "more apps" hint, depending on MyConstant.COlORING_BOOK_ID and whether the purchase flag is
 * set.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * Used for inflation, resources, preferences and starting activities. On the locked,
     * past-threshold click path it is cast to GridActivityColoringBook, so on that path it must be
     * that activity.
     */
    private Context mContext;
    /**
     * Display size in raw pixels. cal_screenSize fills these only from the constructor, and
     * onBindViewHolder reads them for every tile; nothing measures them again afterwards.
     */
    int screenHeight, screenWidth;
    /**
     * Bitmap decoded by the latest accepted tap. If a resource string fails to parse, the field
     * keeps the previous tap's bitmap, and that bitmap can then be written into
     * MyConstant.selectedImageFromBitmap.
     */
    Bitmap selectedBitmap;
    /**
     * Debounce gate read by the click listener. disableClick clears it and sets it back one second
     * later.
     */
    private boolean clickable = true;

    /**
     * Item strings indexed by adapter position. refresh assigns the caller's list without copying
     * it, so later changes to that list object show up here without any notify call.
     */
    ArrayList<String> items;

    /**
     * Screen size is measured at construction, so the context must be able to supply the window
     * service at this point.
     */
    public ImageAdapter(Context context,  ArrayList<String> items) {
        System.err.println("image adapte");
        mContext = context;
        this.items = items;
        clickable = true;
        cal_screenSize();
    }

    // disable button for quick animation
    private void disableClick(){
        // Clearing the gate before the delayed reset means every tap in the next 1000 ms is
        // ignored. A Handler built with no arguments uses the calling thread's Looper, and onClick
        // runs on the main thread, so the reset also runs there.
        clickable = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickable = true;
            }
        }, 1000);
    }

    private void animateClicked(View view) {
        // The animation only plays on the tapped tile. Nothing waits for it, so the activity start
        // or the ad request happens while it runs.
        Animation animationScale = AnimationUtils.loadAnimation(mContext,R.anim.pop_in_low);
        view.startAnimation(animationScale);
    }

    private void cal_screenSize(){
        // The sizes come from the default display's metrics in raw pixels, which is why the tile
        // math below uses plain pixel offsets.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    // decode a picture from a file path
    private Bitmap getPicture(String path){
        File file = new File(path);
        // decodeFile returns null when the file is missing or cannot be decoded, and that null
        // then becomes selectedBitmap.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    // check for view more app - just showing the toast
    private void checkMoreAppsClick(int pos){
        // A toast is shown only for position 8, the "more apps" tile. Any other position does nothing.
        if(pos == 8){
            Toast.makeText(mContext,R.string.longpress,Toast.LENGTH_LONG).show();
        }
    }

    // open link for view more app if long press
    private void checkMoreAppsLongClick(int pos){
        // Slot 8 of every book shows the app of randomCorrectLink1. Callers only reach this for
        // the book ids checked in onLongClick.
        if(MyConstant.COlORING_BOOK_ID == 1){
            if(pos == 8){
                openUrl(MyConstant.randomCorrectLink1);
            }
        }else {
            if(pos == 8 ){
                openUrl(MyConstant.randomCorrectLink1);
            }
        }
    }

    private void openUrl(String url) {
        // Uri.parse does not validate the link. A link that no installed activity can handle lands
        // in the catch below.
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged, with an empty tag, so the user sees no reaction to the
            // long press.
            Log.w("", "Android Market is not installed");
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null, since size is called on it directly.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. RecyclerView pools holders by view type, so a
        // holder is only ever rebound to the position it was created for, at the cost of one
        // holder per position.
        return position;
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Inflating with a null parent drops the root's XML layout params, which is why the next
        // line sets them explicitly. viewType is ignored because every type uses the same layout.
        @SuppressLint("InflateParams") View view =  LayoutInflater.from(mContext)
                .inflate(R.layout.grid_layout_view, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every tile. The lock and click rules depend on position, so
     * they apply to whatever string now sits at each index.
     */
    public void refresh(ArrayList<String> newItems){
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
        // grid layout elements
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division. On a 1080x1920 display the tile is 1080/2-30 = 510 pixels wide and
        // 1920/3+100 = 740 pixels tall.
        params.width = (screenWidth/2)-30;
        params.height = (screenHeight/3)+100;
        params.gravity = Gravity.CENTER;
        // Margins are raw pixels: 15 left, 0 right, 10 top and bottom. Two tiles plus their left
        // margins take screenWidth minus 30 pixels, for example 1050 of 1080.
        params.setMargins(15, 10, 0, 10);
        // The params go on the inner container, so the item root keeps the MATCH_PARENT width set
        // in onCreateViewHolder.
        holder.container.setLayoutParams(params);

        try {
            // Positions below selected_bitmapIds.length must hold resource ids as decimal strings. Later
            // positions must hold file paths.
            if(position < MyConstant.selected_bitmapIds.length){
                try {
                    // The decimal string is parsed into a resource id. A non-numeric string is
                    // printed and the image keeps what it already showed, which is the layout
                    // default or this position's previous bind.
                    holder.image.setImageResource(Integer.parseInt(items.get(position)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else {
                // createFromPath returns null for a missing or undecodable file, which clears the
                // image.
                holder.image.setImageDrawable(Drawable.createFromPath(items.get(position)));
            }
        }catch (Exception e) {
            // Any other failure while loading the picture is printed and binding goes on, so the
            // tile still gets its lock state and listeners.
            e.printStackTrace();
        }

        // if ads free then no thing to lock
        if(SharedPreference.getBuyChoise(mContext)==0) {
            // showing lock icon on specific positions.
            if (MyConstant.COlORING_BOOK_ID == 0) {
                // COlORING_BOOK_ID values not listed here leave the lock icon as the layout inflated it.
                if (position < 30) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            // Each threshold N means positions 0 to N-1 show no lock. These values must match the
            // thresholds in the click listener, which decides between opening the picture and
            // showing an ad.
            if (MyConstant.COlORING_BOOK_ID == 1) {
                if (position < 30) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            if (MyConstant.COlORING_BOOK_ID == 5) {
                if (position < 20) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            // Threshold 11 still covers slot 8, so book 8's more-apps tile shows no lock.
            if (MyConstant.COlORING_BOOK_ID == 8) {
                if (position < 11) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            // Example for book 3: positions 0 to 16 show no lock, and 17 onward show it.
            if (MyConstant.COlORING_BOOK_ID == 3) {
                if (position < 17) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            if (MyConstant.COlORING_BOOK_ID == 7) {
                if (position < 26) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            if (MyConstant.COlORING_BOOK_ID == 6) {
                if (position < 20) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            if (MyConstant.COlORING_BOOK_ID == 4) {
                if (position < 20) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            if (MyConstant.COlORING_BOOK_ID == 9) {
                if (position < 20) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
            if (MyConstant.COlORING_BOOK_ID == 10) {
                if (position < 26) {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // With the purchase flag set, every tile is unlocked whatever the book id.
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }

        // The listener captures the position from bind time. refresh rebinds all tiles through
        // notifyDataSetChanged, so each tile gets a listener for its current position.
        holder.container.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The gate is checked and closed before any work, so a double tap cannot
                        // decode twice or start two activities.
                        if(clickable) {
                            disableClick();
                            animateClicked(view);
                            // Cleared on every accepted tap, including the slot 8 toast path and
                            // the ad path.
                            MyConstant.isMusicPlaying = false;
                            try {
                                // Same index rule as in binding. The picture is decoded at full
                                // size on the main thread on each tap.
                                if(position < MyConstant.selected_bitmapIds.length){
                                    try {
                                        // decodeResource returns null when the resource cannot be
                                        // decoded as a bitmap, leaving selectedBitmap null.
                                        selectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), Integer.parseInt(items.get(position)));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    selectedBitmap = getPicture(items.get(position));
                                }
                            }catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // selecting the item
                            if(SharedPreference.getBuyChoise(mContext) == 0 ){
                                // Locked-mode pattern, repeated for each book id: position 0 opens
                                // the drawing screen, slot 8 only toasts, other positions below
                                // the threshold store the bitmap and open it, and positions at or
                                // past the threshold store the bitmap and call showAd instead.
                                if(MyConstant.COlORING_BOOK_ID == 0) {
                                    if (position < 30) {
                                        // Position 0 skips the three static writes, so the drawing
                                        // screen starts with whatever selectedImageFromBitmap and
                                        // levelMid already hold.
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        // The bitmap and flags are written exactly as on the open
                                        // path, but before showAd. This adapter does not start
                                        // DrawActivity on this path.
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                // The blocks are separate ifs, but at most one can match because
                                // each tests a different COlORING_BOOK_ID. With a value not listed, a
                                // click in the locked mode does nothing beyond the decode and the
                                // music flag.
                                if(MyConstant.COlORING_BOOK_ID == 1) {
                                    if (position < 30 ) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                if(MyConstant.COlORING_BOOK_ID == 5) {
                                    if (position < 20) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                // Book 8's threshold is 11, so taps on 1 to 7, 9 and 10 open the
                                // picture and taps from 11 onward go to the ad.
                                if(MyConstant.COlORING_BOOK_ID == 8) {
                                    if (position < 11) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                // Book 3's threshold is 17, so taps from position 17 onward go to
                                // the ad.
                                if(MyConstant.COlORING_BOOK_ID == 3) {
                                    if (position < 17) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                if(MyConstant.COlORING_BOOK_ID == 7) {
                                    if (position < 26) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                if(MyConstant.COlORING_BOOK_ID == 6) {
                                    if (position < 20) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                if(MyConstant.COlORING_BOOK_ID == 4) {
                                    if (position < 20) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                if(MyConstant.COlORING_BOOK_ID == 9) {
                                    if (position < 20) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                                if(MyConstant.COlORING_BOOK_ID == 10) {
                                    if (position < 26) {
                                        if (position == 0) {
                                            finishActivityOnItemSelect();
                                        } else if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        MyConstant.selectedImageFromBitmap = selectedBitmap;
                                        MyConstant.isNewAppShown = true;
                                        MyConstant.levelMid = 0;
                                        ((GridActivityColoringBook) mContext).showAd();;
                                    }
                                }
                            }else {
                                // With the purchase flag set there is no threshold. Position 0
                                // still opens without the static writes.
                                if (position == 0) {
                                    finishActivityOnItemSelect();
                                } else {
                                    // Both arms toast at slot 8, the more-apps tile of every
                                    // book, whose link a long press opens (onLongClick).
                                    if (MyConstant.COlORING_BOOK_ID == 1 || MyConstant.COlORING_BOOK_ID == 4 || MyConstant.COlORING_BOOK_ID == 5 || MyConstant.COlORING_BOOK_ID == 6 || MyConstant.COlORING_BOOK_ID == 7 || MyConstant.COlORING_BOOK_ID == 9 || MyConstant.COlORING_BOOK_ID == 10 ) {
                                        // The two arms run identical steps, so this id test does
                                        // not change the outcome.
                                        if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    } else {
                                        if (position == 8) {
                                            checkMoreAppsClick(position);
                                        } else {
                                            MyConstant.selectedImageFromBitmap = selectedBitmap;
                                            MyConstant.isNewAppShown = true;
                                            MyConstant.levelMid = 0;
                                            finishActivityOnItemSelect();
                                        }
                                    }
                                }
                            }
                        }
                    }
        });

        // long click listener - only for open moreApps
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Every book whose slot 8 answers a tap with the long-press hint is in this set.
                // For COlORING_BOOK_ID values outside it, a long press does nothing but is still
                // consumed.
                if (MyConstant.COlORING_BOOK_ID == 0 || MyConstant.COlORING_BOOK_ID == 3 || MyConstant.COlORING_BOOK_ID == 8
                        || MyConstant.COlORING_BOOK_ID == 1 || MyConstant.COlORING_BOOK_ID == 4
                        || MyConstant.COlORING_BOOK_ID == 5 || MyConstant.COlORING_BOOK_ID == 6 ||
                        MyConstant.COlORING_BOOK_ID == 7 || MyConstant.COlORING_BOOK_ID == 9 ||
                        MyConstant.COlORING_BOOK_ID == 10)
                checkMoreAppsLongClick(position);
                // Returning true marks the long press as handled, so the framework does not also
                // deliver a click after it; a long press on slot 8 does not also show the toast.
                return true;
            }
        });
    }

    /**
     * Any DrawActivity instance held in the static field is finished before the new one is started
     * with KEY_GAME set to "coloring".
     */
    public void finishActivityOnItemSelect(){
        if(DrawActivity.drawActivity != null) {
            DrawActivity.drawActivity.finish();
        }
        Intent i = new Intent(mContext, DrawActivity.class);
        i.putExtra(IntentExtras.KEY_GAME, "coloring");
        // Set before startActivity. The launch is asynchronous, so the flag is already true when
        // the new activity runs.
        MyConstant.fromGridActivityColoringBook = true;
        mContext.startActivity(i);
    }

    /**
     * Looks its views up once at creation. Since each position has its own view type, a holder
     * stays tied to a single position.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView image;
        ImageView lockIcon;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The id imageView must resolve to a FrameLayout and the other two ids to ImageViews.
            // If any id is missing, findViewById returns null and binding fails on that field.
            container = itemView.findViewById(R.id.imageView);
            image = itemView.findViewById(R.id.imageViewInside);
            lockIcon = itemView.findViewById(R.id.lock);
        }
    }

}
