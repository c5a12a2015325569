/*
 * Opens the coloring screen on the bundled princess outline. The bitmap and
 * fromGridActivityColoringBook are placed in MyConstant before super.onCreate, so they are in
 * place when the inherited start-up runs.
 */
package com.mimelix.coloring.princess.PrincessMaker;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;

public class PrincessMakerActivity extends ColoringActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyConstant.selectedImageFromBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.princess_outline);
        MyConstant.fromGridActivityColoringBook = true;
        super.onCreate(savedInstanceState);
    }
}
