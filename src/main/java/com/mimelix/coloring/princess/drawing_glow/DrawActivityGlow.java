/*
 * Runs the glow colouring screen. The activity builds the palette and tool buttons. It keeps the
 * chosen colour on the GlowView and the chosen pen and glow size in MyConstant statics, and it
 * saves or leaves the page. GlowView owns the page bitmap, which is rebuilt from the picture on
 * every size change. A stroke is drawn live on top while the finger moves and is painted into the
 * bitmap only on release. Pens are created when a stroke starts, so a tool chosen mid-stroke
 * applies from the next stroke. Music follows resume, pause and destroy.
 */
package com.mimelix.coloring.princess.drawing_glow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.ads.BannerAd;
import com.mimelix.coloring.princess.ads.Interstitial;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MediaPlayerSoundAndMusic;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;

/**
 * The glow coloring screen. The glow grid hands the picture over in
 * MyConstant.selectedImageFromBitmap (none for the blank page); it shows on a black page, and finger
 * strokes paint over it in a colour of MyConstant.colorArray with a glow of MyConstant.TYPE_GLOW_RADIUS,
 * plain, dotted or dashed after MyConstant.TYPE_GLOW_PEN.
 */
public class DrawActivityGlow extends Activity implements View.OnClickListener {
    /** The newest instance; the grid finishes it before it opens another picture. */
    public static DrawActivityGlow drawActivityGlow;

    /**
     * Order matters: showSelected treats the pen at index i as chosen when TYPE_GLOW_PEN equals i
     * + 1.
     */
    private static final int[] PEN_IDS = {R.id.pen_plain, R.id.pen_dotted, R.id.pen_dashed};
    /**
     * Index i pairs with TYPE_GLOW_RADIUS1, 2 or 3 in showSelected's radii array.
     */
    private static final int[] RADIUS_IDS = {R.id.radius1, R.id.radius2, R.id.radius3};

    private GlowView glowView;
    private ViewGroup colors;
    private MyMediaPlayer mediaPlayer;
    private MediaPlayerSoundAndMusic mediaPlayerSoundAndMusic;
    private BannerAd myAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        drawActivityGlow = this;
        // Every page opens with the plain pen and the default glow.
        MyConstant.TYPE_GLOW_PEN = MyConstant.TYPE_GLOW_PEN_PLAIN;
        MyConstant.TYPE_GLOW_RADIUS = MyConstant.defaultGlowRadius;

        mediaPlayer = new MyMediaPlayer(this);
        mediaPlayer.playSelectArtRandomSound();
        mediaPlayerSoundAndMusic = new MediaPlayerSoundAndMusic();
        mediaPlayerSoundAndMusic.instializeMusic(this, R.raw.welcome);
        // Created now so it can be shown later on back. The listener ignores every outcome.
        Interstitial.createAd(this, new Interstitial.AdListener() {
            @Override
            public void OnLoad() {
            }

            @Override
            public void OnClose() {
            }

            @Override
            public void OnFailed() {
            }
        }, MyConstant.ISGG);

        setContentView(R.layout.activity_draw_glow);
        glowView = findViewById(R.id.glow_canvas);
        colors = findViewById(R.id.glow_colors);
        // Child i gets colorArray[i] as a ColorDrawable background, which onClick and showSelected
        // read back. colorArray needs at least as many entries as there are swatches.
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setBackgroundColor(ContextCompat.getColor(this, MyConstant.colorArray[i]));
            colors.getChildAt(i).setOnClickListener(this);
        }
        for (int id : PEN_IDS) findViewById(id).setOnClickListener(this);
        for (int id : RADIUS_IDS) findViewById(id).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // A new page starts with red, as the other drawing screens do.
        glowView.color = ContextCompat.getColor(this, R.color.red1);
        showSelected();

        // The banner starts one second after creation, as on the other drawing screens.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            FrameLayout adViewTop = findViewById(R.id.adViewTop);
            if (SharedPreference.getBuyChoise(this) == 0) {
                myAdView = new BannerAd(this);
                myAdView.SetAD(adViewTop, MyConstant.ISGG);
            } else {
                adViewTop.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Swatches are recognised by their parent, not by id. Their colour is read back from the
        // background set in onCreate.
        if (v.getParent() == colors) {
            mediaPlayer.playSound(R.raw.select);
            glowView.color = ((ColorDrawable) v.getBackground()).getColor();
        } else {
            mediaPlayer.playSound(R.raw.click);
        }
        // At most one branch matches, and swatch clicks fall through all of them.
        if (id == R.id.pen_plain) MyConstant.TYPE_GLOW_PEN = MyConstant.TYPE_GLOW_PEN_PLAIN;
        else if (id == R.id.pen_dotted) MyConstant.TYPE_GLOW_PEN = MyConstant.TYPE_GLOW_PEN_DOTTED;
        else if (id == R.id.pen_dashed) MyConstant.TYPE_GLOW_PEN = MyConstant.TYPE_GLOW_PEN_DASHED;
        else if (id == R.id.radius1) MyConstant.TYPE_GLOW_RADIUS = MyConstant.TYPE_GLOW_RADIUS1;
        else if (id == R.id.radius2) MyConstant.TYPE_GLOW_RADIUS = MyConstant.TYPE_GLOW_RADIUS2;
        else if (id == R.id.radius3) MyConstant.TYPE_GLOW_RADIUS = MyConstant.TYPE_GLOW_RADIUS3;
        else if (id == R.id.save) saveBitmap();
        else if (id == R.id.back) onBackPressed();
        // Runs after every click so the faded and full-strength states follow the new choice.
        showSelected();
    }

    /** The chosen colour, pen and glow show at full strength, the others faded. */
    private void showSelected() {
        for (int i = 0; i < colors.getChildCount(); i++) {
            View c = colors.getChildAt(i);
            // Compared by colour value, so two swatches with the same colour would both show as
            // chosen.
            c.setAlpha(((ColorDrawable) c.getBackground()).getColor() == glowView.color ? 1f : 0.4f);
        }
        int[] radii = {MyConstant.TYPE_GLOW_RADIUS1, MyConstant.TYPE_GLOW_RADIUS2, MyConstant.TYPE_GLOW_RADIUS3};
        for (int i = 0; i < 3; i++) {
            findViewById(PEN_IDS[i]).setAlpha(MyConstant.TYPE_GLOW_PEN == i + 1 ? 1f : 0.4f);
            findViewById(RADIUS_IDS[i]).setAlpha(MyConstant.TYPE_GLOW_RADIUS == radii[i] ? 1f : 0.4f);
        }
    }

    /** Saves the page through CapturePhotoUtils and shows the saved file on the share screen. */
    private void saveBitmap() {
        try {
            // The page bitmap holds the picture and every finished stroke, but not a stroke still
            // in progress.
            CapturePhotoUtils.insertImage(this, getContentResolver(), glowView.page, "glow", "storage");
            mediaPlayer.playSound(R.raw.camera_click);
            Intent intent = new Intent(this, ShareUrArt.class);
            // The saved file's path is read from CapturePhotoUtils.file right after insertImage.
            // Any exception is only logged, and the share screen does not open.
            intent.putExtra("BitmapImage", CapturePhotoUtils.file.getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Back returns to the glow grid. */
    @Override
    public void onBackPressed() {
        // Flag left in MyConstant for the grid to read.
        MyConstant.isBackFromGlow = true;
        mediaPlayer.StopMp();
        finish();
        // The grid is started afresh instead of returning through super.onBackPressed.
        startActivity(new Intent(this, GridActivityColoringBookGlow.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        Interstitial.showInterstitial(this, MyConstant.ISGG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaPlayerSoundAndMusic.startMainMusic();
        RemoveBackButton.hideBackButtonBar(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayerSoundAndMusic.pauseMainMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerSoundAndMusic.destroyMusic();
        // Cleared only if no newer instance has replaced it in the meantime.
        if (drawActivityGlow == this) drawActivityGlow = null;
    }

    /** The page: the picture fitted on black, and the strokes painted into it. */
    public static class GlowView extends View {
        /**
         * Null until the view has a non-zero size, and touches are ignored until then.
         */
        Bitmap page;
        /**
         * White is only the default. The activity sets red in onCreate, before any touch.
         */
        int color = Color.WHITE;
        /**
         * Non-null only between ACTION_DOWN and ACTION_UP of a stroke.
         */
        private Path path;
        /**
         * Built at ACTION_DOWN so a stroke keeps its colour, pen and glow throughout.
         */
        private Paint glow, line;

        public GlowView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // BlurMaskFilter needs software drawing.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A bitmap of zero size cannot be created, so the page waits for a real size.
            if (w == 0 || h == 0) return;
            // Recreated on every size change, so strokes already painted are replaced by a fresh
            // page.
            page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            canvas.drawColor(Color.BLACK);
            Bitmap picture = MyConstant.selectedImageFromBitmap;
            if (picture != null) {
                // Fits the whole picture and centres it. For example, an 800x800 picture in a
                // 1080x1600 view scales by min(1.35, 2) = 1.35 to 1080x1080 and sits 260 px from
                // the top.
                float scale = Math.min((float) w / picture.getWidth(), (float) h / picture.getHeight());
                float pw = picture.getWidth() * scale, ph = picture.getHeight() * scale;
                canvas.drawBitmap(picture, null, new RectF((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2), null);
            }
        }

        /** A stroke's glow (blurred, wider) and its line, after the pen and glow chosen when it starts. */
        private Paint pen(boolean blurred) {
            // Line width is 6dp and glow radius is TYPE_GLOW_RADIUS dp. For example, at density 3
            // with radius 10, w = 18 and r = 30, so the glow stroke is 48 px wide and blurred by
            // 30 px.
            float d = getResources().getDisplayMetrics().density, w = 6 * d, r = MyConstant.TYPE_GLOW_RADIUS * d;
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeWidth(blurred ? w + r : w);
            if (blurred) p.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
            // Dotted draws 1 px segments 3w apart that the round cap widens into dots, and dashed
            // draws 4w dashes with 3w gaps.
            if (MyConstant.TYPE_GLOW_PEN == MyConstant.TYPE_GLOW_PEN_DOTTED)
                p.setPathEffect(new DashPathEffect(new float[]{1, 3 * w}, 0));
            else if (MyConstant.TYPE_GLOW_PEN == MyConstant.TYPE_GLOW_PEN_DASHED)
                p.setPathEffect(new DashPathEffect(new float[]{4 * w, 3 * w}, 0));
            return p;
        }

        private void drawStroke(Canvas canvas) {
            // The glow is drawn first, so the sharp line sits on top of its halo.
            canvas.drawPath(path, glow);
            canvas.drawPath(path, line);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false before the page exists lets touches pass through until layout.
            if (page == null) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    glow = pen(true);
                    line = pen(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (path != null) path.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    if (path != null) {
                        // The release point ends the stroke before it is painted into the page and
                        // dropped.
                        path.lineTo(event.getX(), event.getY());
                        drawStroke(new Canvas(page));
                        path = null;
                    }
                    break;
            }
            // Redraws after every event so the live stroke follows the finger.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (page != null) canvas.drawBitmap(page, 0, 0, null);
            // The stroke in progress is drawn over the page but not yet into it.
            if (path != null) drawStroke(canvas);
        }
    }
}
