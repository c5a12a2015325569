/*
 * Converts one design's JSON into PixelArt cells, keeping the array order and turning each colour
 * string into an ARGB int with Color.parseColor.
 */
package com.mimelix.coloring.princess.pixelart

import android.graphics.Color
import com.mimelix.coloring.princess.constants.MyConstant
import org.json.JSONObject

/** One cell of a pixel-art design: its place on the board and the colour it must get. */
data class PixelArt(val row: Int, val column: Int, val color: Int)

/**
 * Reads one design of a Grid file: its cells under "Grid", each with "row", "column" and "Color"
 * ("#rrggbb").
 */
fun parseJsonToPixelArtList(json: JSONObject): ArrayList<PixelArt> {
    val cells = ArrayList<PixelArt>()
    /**
     * getJSONArray, getInt and getString throw JSONException on a missing key or a wrong type, and
     * parseColor throws IllegalArgumentException on a bad colour, so one faulty cell fails the
     * whole design.
     */
    val array = json.getJSONArray(MyConstant.JSON_ARRAY_NAME)
    for (i in 0 until array.length()) {
        val cell = array.getJSONObject(i)
        cells.add(
            PixelArt(
                cell.getInt(MyConstant.JSON_ROW),
                cell.getInt(MyConstant.JSON_COLUMN),
                Color.parseColor(cell.getString(MyConstant.JSON_COLOR))
            )
        )
    }
    return cells
}
