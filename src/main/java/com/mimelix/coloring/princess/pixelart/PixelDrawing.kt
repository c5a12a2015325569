/*
 * Holds the cells, shares the painted array with the activity and redraws every cell in onDraw.
 * cellSize gives the activity the same cell size used to place the cells, so a touch maps back to
 * the cell drawn under it.
 */
package com.mimelix.coloring.princess.pixelart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.mimelix.coloring.princess.constants.MyConstant

/**
 * Draws a design's cells in their colours on a square GRID_SIZE by GRID_SIZE board. Once colours
 * and painted are set (the colouring screen), each cell shows the colour painted on it instead,
 * outlined, with the number of its own colour in colors until it holds that colour.
 */
class PixelDrawing(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var picture: List<PixelArt> = emptyList()
    var colors: List<Int> = emptyList()
    /**
     * Index-aligned with the picture list: painted[i] is the colour on picture[i], and 0 while
     * that cell is unpainted.
     */
    var painted: IntArray? = null
    private val paint = Paint()
    private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setPicture(picture: List<PixelArt>) {
        this.picture = picture
        invalidate()
    }

    /** The side of one cell in pixels. */
    fun cellSize(): Float = width.toFloat() / MyConstant.GRID_SIZE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the smaller of the two offered sizes for both sides, so the board is always square
        // and cellSize can work from width alone.
        val side = Math.min(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
        setMeasuredDimension(side, side)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
        val n = MyConstant.GRID_SIZE
        // The numbers are drawn half a cell tall.
        numberPaint.textSize = cellSize() / 2
        // Copied to a local val so the null check below smart-casts it for the rest of the loop.
        val painted = painted
        // The edges divide integers before converting to float. At width 1000 and n 15, column 1
        // spans 66 to 133 and column 2 starts at 133.
        for ((i, cell) in picture.withIndex()) {
            // Whole-pixel edges, so neighbouring cells meet without a seam.
            val left = (cell.column * width / n).toFloat()
            val top = (cell.row * width / n).toFloat()
            val right = ((cell.column + 1) * width / n).toFloat()
            val bottom = ((cell.row + 1) * width / n).toFloat()
            // The style is reset for each cell because the outline below leaves the paint in
            // STROKE.
            paint.style = Paint.Style.FILL
            // An unpainted cell holds 0 (transparent), so the white board shows.
            paint.color = painted?.get(i) ?: cell.color
            canvas.drawRect(left, top, right, bottom, paint)
            // Without painted, only the design colours are drawn, with no outlines or numbers.
            if (painted == null) continue
            paint.style = Paint.Style.STROKE
            paint.color = Color.LTGRAY
            canvas.drawRect(left, top, right, bottom, paint)
            if (painted[i] != cell.color) {
                val number = (colors.indexOf(cell.color) + 1).toString()
                // The number is centred across the cell; a baseline at 68% of the cell height puts
                // the half-cell-high digits roughly in the middle.
                canvas.drawText(number, (left + right) / 2, top + (bottom - top) * 0.68f, numberPaint)
            }
        }
    }
}
