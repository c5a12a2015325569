/*
 * The design index and the number of designs arrive as intent extras. loadDesign reads the asset,
 * builds the cells, the distinct colours and the painted array, and hands that same painted array
 * to PixelDrawing, so the board draws what paintAt writes. A palette tap sets selected, and a
 * board tap fills one cell with colors[selected]. Completion replaces this activity with a new one
 * for index + 1.
 */
package com.mimelix.coloring.princess.pixelart

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mimelix.coloring.princess.R
import com.mimelix.coloring.princess.constants.MyConstant
import com.mimelix.coloring.princess.media.MyMediaPlayer
import com.mimelix.coloring.princess.tools.RemoveBackButton
import org.json.JSONObject

/**
 * Colour by number: design "grid_picture" of the GRID_SIZE file, with a palette of its colours.
 * A tap on a cell paints it with the chosen colour. When every cell holds its own colour, the
 * game_end sound plays and the next design of the "max" opens, if one remains.
 */
class PixelArtActivity : Activity(), OnClickListener {

    private lateinit var board: PixelDrawing
    private lateinit var palette: LinearLayout
    private lateinit var iv_hint: ImageView
    private lateinit var myMediaPlayer: MyMediaPlayer
    private var index = 0
    private var max = 0
    private var cells: List<PixelArt> = emptyList()
    private var colors: List<Int> = emptyList()
    private lateinit var painted: IntArray
    private var selected = 0
    private var complete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pixel_art)
        // Both extras default to 0; with max 0, openNext never starts another design.
        index = intent.getIntExtra(MyConstant.PICTURE_CODE, 0)
        max = intent.getIntExtra(MyConstant.MAX, 0)
        myMediaPlayer = MyMediaPlayer(this)
        board = findViewById(R.id.board)
        palette = findViewById(R.id.palette)
        iv_hint = findViewById(R.id.hint)
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        loadDesign()
        if (MyConstant.hint_pixelart) {
            iv_hint.visibility = View.VISIBLE
            (iv_hint.drawable as AnimationDrawable).start()
        } else {
            iv_hint.visibility = View.GONE
        }
        RemoveBackButton.hideBackButtonBar(this)
    }

    private fun loadDesign() {
        // Any GRID_SIZE other than 10 reads the 15 by 15 file.
        val file =
            if (MyConstant.GRID_SIZE == 10) "Grid/GridDesign10x10.json" else "Grid/GridDesign15x15.json"
        val json = assets.open(file).use { String(it.readBytes(), Charsets.UTF_8) }
        // The file holds an array of designs and index picks one of them; an index past the end
        // throws JSONException.
        val design = JSONObject(json).getJSONArray(MyConstant.JSON_ARRAY_NAME).getJSONObject(index)
        cells = parseJsonToPixelArtList(design)
        // distinct keeps first-appearance order, so the swatch number i + 1 here matches the
        // number PixelDrawing prints, colors.indexOf(color) + 1.
        colors = cells.map { it.color }.distinct()
        // All zeros at first, meaning unpainted; entry i belongs to cells[i].
        painted = IntArray(cells.size)
        board.colors = colors
        // The board gets the array itself, not a copy, so paintAt's writes show after invalidate.
        board.painted = painted
        board.setPicture(cells)
        // Returning true consumes ACTION_DOWN, which is needed for ACTION_UP to be delivered; only
        // the lift paints.
        board.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) paintAt(event.x, event.y)
            true
        }
        val side = (resources.displayMetrics.density * 40).toInt()
        for ((i, color) in colors.withIndex()) {
            val swatch = TextView(this)
            swatch.setBackgroundColor(color)
            swatch.text = (i + 1).toString()
            swatch.setTextColor(Color.WHITE)
            swatch.setShadowLayer(3f, 0f, 0f, Color.BLACK)
            swatch.gravity = Gravity.CENTER
            swatch.tag = i
            swatch.setOnClickListener(this)
            val params = LinearLayout.LayoutParams(side, side)
            params.setMargins(side / 8, side / 8, side / 8, side / 8)
            palette.addView(swatch, params)
        }
        choose(0)
    }

    private fun choose(i: Int) {
        selected = i
        for (k in 0 until palette.childCount) {
            val scale = if (k == i) 1.25f else 1f
            palette.getChildAt(k).scaleX = scale
            palette.getChildAt(k).scaleY = scale
        }
    }

    private fun paintAt(x: Float, y: Float) {
        // Taps are ignored after completion, so the sound and openNext are scheduled only once.
        if (complete) return
        val size = board.cellSize()
        // A 900 px board at GRID_SIZE 15 has 60 px cells, so a lift at (130, 250) lands on column
        // 2, row 4.
        val row = (y / size).toInt()
        val column = (x / size).toInt()
        val i = cells.indexOfFirst { it.row == row && it.column == column }
        // A spot with no cell in the design, or outside the grid, changes nothing.
        if (i < 0) return
        // A wrong colour is stored too, and a later tap can overwrite any cell.
        painted[i] = colors[selected]
        board.invalidate()
        if (isComplete()) {
            complete = true
            myMediaPlayer.playSound(R.raw.game_end)
            // The finished picture stays on screen for 1.5 s before openNext runs.
            board.postDelayed({ openNext() }, 1500)
        }
    }

    /** True when every cell holds its own colour. */
    private fun isComplete(): Boolean = cells.indices.all { painted[it] == cells[it].color }

    private fun openNext() {
        // The user may have left during the delay. The last design, index max - 1, stays open
        // because nothing follows it.
        if (isFinishing || index + 1 >= max) return
        val intent = Intent(this, PixelArtActivity::class.java)
        intent.putExtra(MyConstant.PICTURE_CODE, index + 1)
        intent.putExtra(MyConstant.MAX, max)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onClick(view: View) {
        myMediaPlayer.playClickSound()
        if (view.id == R.id.back) {
            onBackPressed()
        } else {
            // The flag is static, so the hint stays hidden on every later pixel-art screen in this
            // process.
            MyConstant.hint_pixelart = false
            iv_hint.visibility = View.GONE
            // Any view other than back is a swatch, and its tag is its colour index.
            choose(view.tag as Int)
        }
    }
}
