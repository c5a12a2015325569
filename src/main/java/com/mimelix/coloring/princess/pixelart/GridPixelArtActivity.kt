/*
 * Shows a two-column grid of pixel-art thumbnails, loaded from a JSON asset picked by
 * MyConstant.GRID_SIZE. onCreate binds the views, builds the adapter over the activity's list and
 * then starts the first load. loadList reads the asset on the IO dispatcher, and parseJsonToList
 * collects the "Grid" elements and appends them on the main thread to that same list instance the
 * adapter holds. The switching button flips GRID_SIZE between 10 and 15, empties the list and
 * reloads it, and it also clears the global hint flag so the animated hint stays hidden.
 */
package com.mimelix.coloring.princess.pixelart

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimelix.coloring.princess.R
import com.mimelix.coloring.princess.constants.MyConstant
import com.mimelix.coloring.princess.media.MyMediaPlayer
import com.mimelix.coloring.princess.tools.RemoveBackButton
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class GridPixelArtActivity : Activity(), OnClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var iv_back: ImageView

    private lateinit var switching: ImageView
    private lateinit var adapter: PixelArtAdapter
    private lateinit var myMediaPlayer: MyMediaPlayer
    private lateinit var iv_hint: ImageView
    /**
     * The adapter keeps a reference to this exact list object, so the list is only cleared and
     * appended to after setupUI and never reassigned.
     */
    private var list: java.util.ArrayList<JSONObject> = java.util.ArrayList()
    private var loadJob: Job? = null

    private fun animateClick(view: View) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.pop_in_low)
        view.startAnimation(animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grid_pixel_art)
        // initIds must run before setupUI, because setupUI uses the bound views and hands the list
        // created in initIds to the adapter.
        initIds()
        setupUI()
        this.loadList(MyConstant.GRID_SIZE)
    }

    private fun initIds() {
        this.iv_hint = findViewById(R.id.hint) as ImageView
        this.iv_back = findViewById(R.id.back) as ImageView
        this.recyclerView = findViewById(R.id.recyclerview) as RecyclerView
        this.switching = findViewById(R.id.switching) as ImageView
        this.iv_back.setOnClickListener(this)
        this.switching.setOnClickListener(this)
        // This replaces the list before setupUI passes it to the adapter; a later reassignment
        // would leave the adapter holding the old list.
        list = ArrayList()
        myMediaPlayer = MyMediaPlayer(this)
    }

    private fun setupUI() {
        if (MyConstant.hint_pixel_menu) {
            iv_hint.visibility = View.VISIBLE
            // The hint view's drawable must be an AnimationDrawable, or this cast throws.
            iv_hint.drawable.let { it as AnimationDrawable }.start()
        } else {
            iv_hint.visibility = View.GONE
        }
        this.recyclerView.setHasFixedSize(true)
        this.recyclerView.layoutManager = GridLayoutManager(this, 2)
        this.adapter = PixelArtAdapter(this, this.list)
        this.recyclerView.adapter = this.adapter
        RemoveBackButton.hideBackButtonBar(this)
    }



    override fun onBackPressed() {
        // Sets the global showNewApp flag before the activity finishes.
        MyConstant.showNewApp = true
        finish()
    }

    override fun onClick(view: View) {
        myMediaPlayer.playClickSound()
        when (view.id) {
            R.id.back -> {
                // finish() only schedules the close, so the pop animation still starts on the
                // tapped view.
                onBackPressed()
                animateClick(view)
            }

            R.id.switching -> {
                MyConstant.hint_pixel_menu = false
                iv_hint.visibility = View.GONE
                // GRID_SIZE must change first: the grid is emptied and redrawn, then the asset for
                // the new size is loaded, and the adapter's lock check reads the new value.
                switchList()
                this.list.clear()
                this.adapter.notifyDataSetChanged()
                loadList(MyConstant.GRID_SIZE)
            }
        }
    }

    private fun switchList() {
        // Any value other than 10 becomes 10, so the toggle always ends on one of the two sizes.
        if (MyConstant.GRID_SIZE == 10) {
            MyConstant.GRID_SIZE = 15
            switching.setImageResource(R.drawable.hard_selected)
        } else {
            MyConstant.GRID_SIZE = 10
            switching.setImageResource(R.drawable.easy_selected)
        }
    }

    private fun loadList(gridSize: Int) {
       // The asset is read off the main thread. Parsed items are appended to the shared list on
       // the main thread; a load still running is cancelled, so only the newest size is listed.
       loadJob?.cancel()
       // The job runs in its own scope, not one tied to the activity, so loadJob is the only
       // handle that can cancel it.
       loadJob = CoroutineScope(Dispatchers.IO).launch {
           val jsonString = jSONFromAsset(gridSize)
           // A null result means the asset could not be opened or read, and the list is left as it
           // was.
           jsonString?.let {
               parseJsonToList(it)
           }
       }
    }

    private fun jSONFromAsset(gridSize: Int): String? {
        var json: String? = null
        // A size of 10 picks the 10x10 design file, and every other size picks the 15x15 file.
        val file =
            if (gridSize == 10) "Grid/GridDesign10x10.json" else "Grid/GridDesign15x15.json"
        try {
            val io = assets.open(file)
            // use closes the stream even if reading throws.
            json = io.use { stream ->
                val size = stream.available()
                val buffer = ByteArray(size)
                stream.read(buffer)
                String(buffer, Charsets.UTF_8)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * This expects a top-level "Grid" array, with one list item per element. If a bad element
     * throws partway through, nothing is added to the list.
     */
    private suspend fun parseJsonToList(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)
            val array = jsonObject.getJSONArray("Grid")
            val items = java.util.ArrayList<JSONObject>()
            // Items are kept in array order, so a grid position matches the element index in the
            // asset.
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                items.add(jsonObject)
                Log.d("JSON_TESTING", jsonObject.toString())
            }

            // Add to the list and notify the adapter on the main thread
            withContext(Dispatchers.Main) {
                list.addAll(items)
                adapter.notifyDataSetChanged()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
