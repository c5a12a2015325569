/*
 * Binds a grid of find-the-difference pictures to a RecyclerView, sizes each cell from the screen,
 * and on a tap opens PlayDifferenceActivity with the picture and its difference rectangles. The
 * first ten positions are bundled pictures: their picture field is parsed as a resource id, and
 * their rectangles come from the imagepoints.xml asset at the same index. Later positions are
 * files on disk whose rectangles are read from JSON that the hosting GridDifferenceGame supplies,
 * keyed by the picture's id. Screen size is measured once, in the constructor, so every cell gets
 * the same size.
 */
package com.mimelix.coloring.princess.find_difference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.model.ImageModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class  DifferenceGameAdapter extends RecyclerView.Adapter<DifferenceGameAdapter.differenceGameViewHolder> {
    private Context mCtx;
    /**
     * Screen size in pixels, filled by cal_screenSize once at construction.
     */
    int screenWidth,screenHeight;


    private ArrayList<DifferenceGamePic> list;

    /**
     * The list is stored by reference, and the context must be a GridDifferenceGame, because
     * getPoints casts it to read the JSON.
     */
    public DifferenceGameAdapter(Context mCtx, ArrayList<DifferenceGamePic> list) {
        this.mCtx = mCtx;
        this.list = list;
        cal_screenSize();
    }

    @NonNull
    @Override
    public differenceGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);

        // Inflated without a parent, so the view gets its own layout params: full width, height of
        // its content.
        View view = inflater.inflate(R.layout.difference_game_item,null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setLayoutParams(params);


        return new differenceGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull differenceGameViewHolder holder, final int position) {

        // On a 1080 by 1920 screen each cell is 1050 by 600 pixels, with a 15-pixel left margin
        // and 10 pixels above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.width = screenWidth - 30;
        params.height = (screenHeight / 3) - 40;
        params.gravity = Gravity.CENTER;
        params.setMargins(15, 10, 0, 10);
        holder.itemLayout.setLayoutParams(params);

        final DifferenceGamePic item = list.get(position);

        holder.serialNumber.setText(String.valueOf(list.get(position).getId()));



        // The first ten pictures are bundled resources, the rest are files on disk
        if(position < 10){
            // Integer.valueOf turns the picture string into a resource id; a non-numeric value
            // throws NumberFormatException.
            Glide.with(mCtx).load(Integer.valueOf(item.getPicture())).into(holder.thumbnail);
        }else{
            Glide.with(mCtx).load(Uri.fromFile(getImageFile(item.getPicture()))).into(holder.thumbnail);
        }


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateClicked(v);
                Intent pIntent = new Intent(mCtx, PlayDifferenceActivity.class);

                // Bundled pictures pass empty image paths and let the position find the rectangles
                // in the XML asset.
                if(position < 10){
                    pIntent.putExtra("image_id", position);
                    pIntent.putExtra("image_1", "");
                    pIntent.putExtra("image_2", "");
                    pIntent.putExtra("points", getLocalPoints(position));
                }else{
                    pIntent.putExtra("image_id", position);
                    // The picture's id is also kept in MyConstant.IMG_NAME, a shared static,
                    // before the activity starts.
                    MyConstant.IMG_NAME = item.getId();
                    pIntent.putExtra("image_1", item.getPicture());
                    pIntent.putExtra("image_2", item.getD_picture());
                    pIntent.putExtra("points", getPoints(item.getId()));
                }


                mCtx.startActivity(pIntent);
            }
        });
    }

    private void animateClicked(View view) {
        // The pop animation runs on the tapped cell while the new activity is being started.
        Animation animation = AnimationUtils.loadAnimation(mCtx,R.anim.pop_in_low);
        view.startAnimation(animation);
    }

    private void cal_screenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)mCtx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Only wraps the path; it does not check that the file exists.
     */
    public static File getImageFile(String filePath){
        return new File(filePath);
    }

    /**
     * Parses the whole XML asset on each tap and takes the model at this position, so the asset's
     * entries must follow the grid order. A parse or read error returns an empty list, and
     * try-with-resources closes the stream.
     */
    private ArrayList<DifferencePoints>getLocalPoints(int position){

        ArrayList<DifferencePoints> pointList = new ArrayList<>();

        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        try (InputStream points = mCtx.getAssets().open("imagepoints.xml")) {
            SAXParser saxParser = saxParserFactory.newSAXParser();
            PointHandler pointHandler = new PointHandler();

            saxParser.parse(points, pointHandler);
            ArrayList<ImageModel> imageModels = pointHandler.getImgList();
            if(imageModels != null){
                pointList = imageModels.get(position).getPointData();
            }

        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return pointList;
    }


    /**
     * For JSON {"a":[{"x":10,"y":20,"w":30,"h":40}]} and name "a" this returns one
     * DifferencePoints(0,10,20,30,40), its index being the entry's place in the array. Null text
     * gives an empty list. A missing key or field throws JSONException, which is caught, so the
     * rectangles added before it are returned.
     */
    private ArrayList<DifferencePoints>getPoints(String name){
        String jsonText = ((GridDifferenceGame) mCtx).getJSONData();
        Log.d("DIFF ADAPTER",""+jsonText);
        ArrayList<DifferencePoints> pointList = new ArrayList<>();
        if(jsonText != null){
            try {
                JSONObject json = new JSONObject(jsonText);
                JSONArray array = json.getJSONArray(name);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jObject = array.getJSONObject(j);

                    int x = jObject.getInt("x");
                    int y = jObject.getInt("y");
                    int w = jObject.getInt("w");
                    int h = jObject.getInt("h");

                    pointList.add(new DifferencePoints(j,x,y,w,h));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("DIFF ADAPTER exp",""+e);
            }

        }

        return pointList;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps in the new list by reference and rebinds every visible cell.
     */
    public void refreshList(ArrayList<DifferenceGamePic> picArr){
        this.list = picArr;
        notifyDataSetChanged();
    }


    public class differenceGameViewHolder extends RecyclerView.ViewHolder{

        ImageView thumbnail,lock;
        TextView serialNumber;
        FrameLayout itemLayout;

        /**
         * Looks up the cell's views once, so onBindViewHolder can reuse them without searching
         * again.
         */
        public differenceGameViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.l_item);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            lock = itemView.findViewById(R.id.lock);
            serialNumber = itemView.findViewById(R.id.sl_no);
        }
    }
}
