/*
 * Binds each JSON element of the shared list to a square cell, which draws the picture with a new
 * PixelDrawing, shows or hides a lock image, and opens PixelArtActivity with the position and item
 * count when tapped. The cell side is computed once in init from the screen width and the
 * GRID_SIZE at that moment. One LayoutParams object is then shared by three views in every holder,
 * and each position gets its own view type.
 */
package com.mimelix.coloring.princess.pixelart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mimelix.coloring.princess.R
import com.mimelix.coloring.princess.SharedPreference
import com.mimelix.coloring.princess.constants.MyConstant
import com.mimelix.coloring.princess.media.MyMediaPlayer
import com.mimelix.coloring.princess.tools.DisplayManager
import org.json.JSONObject

class PixelArtAdapter(private val mCtx: Context, private val list: ArrayList<JSONObject>) :
    RecyclerView.Adapter<PixelArtAdapter.PixelViewHolder>() {
    var height: Int
    var layoutParams: FrameLayout.LayoutParams
    private val myMediaPlayer: MyMediaPlayer = MyMediaPlayer(mCtx)
    var width: Int

    init {
        // mCtx must be an Activity, or this cast throws.
        this.height = DisplayManager.getScreenHeight(mCtx as Activity)
        this.width = DisplayManager.getScreenWidth(mCtx)
        if (MyConstant.GRID_SIZE == 10) {
            // For a screen width of 1080 this gives 540 − 108 = 432.
            this.height = (this.width / 2) - (this.width / 10)
        } else {
            this.height = (this.width / 2) - (this.width / 10)
        }
        // The side is rounded down to a multiple of GRID_SIZE: 432 gives 430 for size 10 (432 % 10
        // = 2) and 420 for size 15 (432 % 15 = 12).
        this.height -= this.height % MyConstant.GRID_SIZE
        // WRAP_CONTENT is replaced by the square side, and the margins are side/40 (420 → 10).
        this.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        this.layoutParams.height = Math.round(this.height.toFloat())
        this.layoutParams.width = Math.round(this.height.toFloat())
        this.layoutParams.setMargins(0, this.height / 40, 0, this.height / 40)
        this.layoutParams.gravity = Gravity.CENTER
    }

    private fun animateClick(view: View) {
        val animation = AnimationUtils.loadAnimation(mCtx, R.anim.pop_in_low)
        view.startAnimation(animation)
    }

    /**
     * Returning the position makes every position its own view type, so RecyclerView never reuses
     * a holder from one position at another; onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onBindViewHolder(holder: PixelViewHolder, i: Int) {
        val json = list[i]
        // The same LayoutParams instance is assigned to all three views of every holder.
        holder.lock.layoutParams = layoutParams
        holder.clicker.layoutParams = layoutParams
        holder.parent.layoutParams = layoutParams
        // Old children are cleared first so a rebound cell holds only one thumbnail, because a new
        // PixelDrawing is built on every bind.
        holder.parent.removeAllViewsInLayout()
        val thumbnail = PixelDrawing(mCtx, null)
        thumbnail.setPicture(parseJsonToPixelArtList(json))
        holder.parent.addView(thumbnail)
        // The lock is hidden if the stored purchase value is above 0, or the size is not 15, or
        // the position is below 50; with size 15 and no purchase, position 50 onward is locked.
        holder.lock.visibility =
            if (SharedPreference.getBuyChoise(mCtx) > 0 || MyConstant.GRID_SIZE != 15 || i < 50)
                View.GONE else View.VISIBLE

        // The lock image is loaded into every holder, even those where it is hidden.
        Glide.with(mCtx)
            .load(R.drawable.lock)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.lock)

        // The listener is replaced on each bind and captures i; MAX gets the item count at tap
        // time, which is the current list size.
        holder.clicker.setOnClickListener {
            animateClick(it)
            myMediaPlayer.playSound(R.raw.click)
            val intent = Intent(mCtx, PixelArtActivity::class.java)
            intent.putExtra(MyConstant.PICTURE_CODE, i)
            intent.putExtra(MyConstant.MAX, itemCount)
            mCtx.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixelViewHolder {
        val view =
            LayoutInflater.from(mCtx).inflate(R.layout.pixelart_item, parent, false)
        return PixelViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class PixelViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var clicker: LinearLayout = itemView.findViewById(R.id.clicker)
        var lock: ImageView = itemView.findViewById(R.id.lock)

        var parent: LinearLayout = itemView.findViewById(R.id.parent)
        var sl_no: TextView = itemView.findViewById(R.id.sl_no)

    }
}
