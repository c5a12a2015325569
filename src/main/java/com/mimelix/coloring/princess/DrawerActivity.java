/*
 * Shows a layout with a sliding drawer whose handle button reads "Close" while the drawer is open
 * and "Open" once it closes. On every resume it also hides the system bars, so the drawer screen
 * runs full screen each time it comes back to the front.
 */
package com.mimelix.coloring.princess;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SlidingDrawer;

import androidx.appcompat.app.AppCompatActivity;

public class DrawerActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        // Slide Down Panel
        SlidingDrawer simpleSlidingDrawer = findViewById(R.id.simpleSlidingDrawer);
        final Button buttonHandle = findViewById(R.id.handle);

        // The listeners capture the final handle button, so the label always reflects the drawer's
        // latest state, whether the user tapped the handle or dragged it.
        simpleSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                buttonHandle.setText("Close");
            }
        });

        simpleSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {

                buttonHandle.setText("Open");
            }
        });
        // End Slide Down Panel
    }


    private void hideNavigation(){

        // Picks the strongest bar-hiding mode the running platform level offers, falling back to
        // dimming the bars on the middle range of levels.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE|
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN| // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        else if (SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bars reappear whenever the window loses focus or another screen covers it, so they
        // are hidden again on each resume rather than once in onCreate.
        hideNavigation();
    }
}
