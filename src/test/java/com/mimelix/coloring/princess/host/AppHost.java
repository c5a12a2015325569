/*
 * Plays the app step by step as one Robolectric test: run() reads the steps, each step acts on the
 * top screen, and settle() then lets the app react until nothing changes. The host keeps its own
 * stack of activity controllers in place of the system. settle() pops finished screens and hands
 * their results down, starts every intent the app fired, answers picks and permission requests,
 * and runs again while anything moved. After each step report() prints a line and saves a PNG of
 * the top screen, with its dialog if one shows. servePictures, downloadThreads and
 * assertEndWhenClosed are static so other tests can use them.
 */
package com.mimelix.coloring.princess.host;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command's host (scripts/run.sh): Robolectric plays the device. It launches an activity,
 * starts every activity the app starts, answers image picks, serves the picture server stand-in
 * and runs the steps given in the system property host.args, printing and drawing each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = RealMediaBitmap.class)
public class AppHost {
    private static final String PKG = "com.mimelix.coloring.princess";

    /** One shown activity and, when it was started for a result, the request code. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * -1 when the screen was not started for a result; settle hands a result down only for
         * codes of 0 or more.
         */
        final int requestCode;
        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
        Activity activity() { return controller.get(); }
    }

    /**
     * The last element is the top screen; launch pushes, while settle and relaunch pop.
     */
    private final List<Screen> stack = new ArrayList<>();
    private final File out = new File("target/run");
    /**
     * pickFile stays set after a pick, so later requests get the same file. pendingPick is cleared
     * once answered, and a pick is delivered only when both are present, whichever came first.
     */
    private File pickFile;
    private Intent pendingPick;
    private int pendingPickCode;
    private int shots;
    /**
     * getLastRequestedPermission keeps returning the same request object, so it is remembered and
     * compared by identity to answer each request once.
     */
    private ShadowActivity.PermissionsRequest answeredPermissions;

    @Test
    public void run() throws Exception {
        String raw = System.getProperty("host.args", "");
        List<String> args = new ArrayList<>();
        for (String a : raw.split("\u001f")) if (!a.isEmpty()) args.add(a);
        out.mkdirs();
        // An hour per sound: ShadowMediaPlayer doubles a looping player's pending events at every
        // loop, so looping music with a short duration soon floods the main looper.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        HttpServer server = servePictures();
        try {
            // A first argument starting with a dot names the activity to launch; for example
            // ".dressUp.DressUpActivity" becomes PKG plus that name. Otherwise MainActivity
            // starts.
            String first = !args.isEmpty() && args.get(0).startsWith(".") ? args.remove(0) : ".MainActivity";
            launch(new Intent(RuntimeEnvironment.getApplication(), activityClass(PKG + first)), -1);
            settle();
            report("start");
            for (int i = 0; i < args.size(); i++) {
                String step = args.get(i);
                // The label adds the step's first argument, as in "tap capture". back and relaunch
                // take none, so they must not borrow the next step, and a shot step later replaces
                // the label with its own argument.
                String label = i + 1 < args.size() && !step.equals("back") && !step.equals("relaunch") ? step + " " + args.get(i + 1) : step;
                switch (step) {
                    case "tap": view(args.get(++i)).performClick(); break;
                    case "longpress": view(args.get(++i)).performLongClick(); break;
                    case "touch": {
                        View v = view(args.get(++i));
                        float x = Float.parseFloat(args.get(++i)), y = Float.parseFloat(args.get(++i));
                        touch(v, MotionEvent.ACTION_DOWN, x, y);
                        touch(v, MotionEvent.ACTION_UP, x, y);
                        break;
                    }
                    case "drag": {
                        View v = view(args.get(++i));
                        float x1 = Float.parseFloat(args.get(++i)), y1 = Float.parseFloat(args.get(++i));
                        float x2 = Float.parseFloat(args.get(++i)), y2 = Float.parseFloat(args.get(++i));
                        touch(v, MotionEvent.ACTION_DOWN, x1, y1);
                        // Ten even moves: from (0, 0) to (100, 50) they pass (10, 5), (20, 10) and
                        // so on, with the last one at the up point.
                        for (int k = 1; k <= 10; k++) {
                            touch(v, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10);
                        }
                        touch(v, MotionEvent.ACTION_UP, x2, y2);
                        break;
                    }
                    case "back": back(); break;
                    case "wait": waitFor(Long.parseLong(args.get(++i))); break;
                    // Every screen is closed, newest first, and a fresh MainActivity starts with
                    // no request code.
                    case "relaunch":
                        while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
                        launch(new Intent(RuntimeEnvironment.getApplication(), activityClass(PKG + ".MainActivity")), -1);
                        break;
                    // The pick is answered at once if the app is already waiting for one,
                    // otherwise when the request arrives.
                    case "pick": pickFile = new File(args.get(++i)).getAbsoluteFile(); answerPick(); break;
                    // shot only names the screenshot; settle and report still run as for any step.
                    case "shot": label = args.get(++i); break;
                    default: throw new IllegalArgumentException("unknown step: " + step);
                }
                settle();
                report(label);
            }
        } finally {
            server.stop(0);
        }
    }

    // ---- the host's part

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        // The screen below is paused and stopped unless it is finishing, since settle closes
        // finishing screens itself.
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = top().controller;
            if (!below.get().isFinishing()) below.pause().stop();
        }
        Class<? extends Activity> cls = activityClass(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Screen(c, requestCode));
        c.setup();
    }

    private Screen top() { return stack.get(stack.size() - 1); }

    /** Runs the main looper, then closes what finished and starts what was started, until calm. */
    private void settle() throws Exception {
        // At most 50 rounds. A round that finds nothing to close, start or answer ends the call,
        // and after 50 busy rounds it returns anyway.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // Finished screens are popped from the top down. A popped screen started for a result
            // hands its result code and data to the one below. That one restarts and resumes
            // unless it is finishing too, in which case the loop pops it next.
            while (!stack.isEmpty() && (top().activity().isFinishing() || top().activity().isDestroyed())) {
                changed = true;
                Screen done = stack.remove(stack.size() - 1);
                close(done);
                if (!stack.isEmpty()) {
                    Activity below = top().activity();
                    if (done.requestCode >= 0) {
                        ShadowActivity sd = shadowOf(done.activity());
                        shadowOf(below).receiveResult(done.activity().getIntent(), sd.getResultCode(), sd.getResultIntent());
                    }
                    if (!below.isFinishing()) top().controller.restart().resume();
                }
            }
            // Robolectric hands out started intents newest first: take them all, start the oldest first.
            List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
            for (Screen sc : stack) {
                ShadowActivity.IntentForResult r;
                while ((r = shadowOf(sc.activity()).getNextStartedActivityForResult()) != null) forResults.add(r);
            }
            List<Intent> started = new ArrayList<>();
            // Inserting each intent at index 0 reverses the queue, so the app's intents start in
            // the order it fired them.
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(0, i);
            for (Intent next : started) {
                changed = true;
                int code = -1;
                // Matched by identity, since the same Intent object sits in both queues; with no
                // match the code stays -1.
                for (ShadowActivity.IntentForResult r : forResults) if (r.intent == next) code = r.requestCode;
                if (next.hasCategory(Intent.CATEGORY_HOME)) {
                    // The home screen takes over: the app's screens leave (finishAffinity is not
                    // played by Robolectric for the activities below).
                    System.out.println("  (home screen)");
                    while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
                } else if (isOurs(next)) {
                    launch(next, code);
                } else if (isPick(next)) {
                    pendingPick = next;
                    pendingPickCode = code;
                    answerPick();
                } else {
                    System.out.println("  (outside the app: " + next.getAction() + " " + next.getDataString() + ")");
                }
            }
            // An answered permission request counts as a change, so the looper runs again for what
            // the callback posted.
            if (!stack.isEmpty() && answerPermissions()) changed = true;
            if (!changed) return;
        }
    }

    private void close(Screen s) {
        ActivityController<? extends Activity> c = s.controller;
        // An activity that destroyed itself is only dropped from the stack, never destroyed twice.
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** An activity of the app or of a library it declares (such as Dexter's permission screen). */
    private boolean isOurs(Intent i) {
        // Any explicit intent counts as the app's, whatever class it names; implicit ones are
        // picks or leave the app.
        return i.getComponent() != null;
    }

    /** Answers a permission request as a user who allows it. */
    private boolean answerPermissions() {
        Activity a = top().activity();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request == null || request == answeredPermissions) return false;
        answeredPermissions = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // PackageManager.PERMISSION_GRANTED is 0, so a fresh int array reports every permission as
        // granted.
        int[] granted = new int[request.requestedPermissions.length];
        System.out.println("  (permission allowed: " + String.join(", ", request.requestedPermissions) + ")");
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return true;
    }

    private static boolean isPick(Intent i) {
        String a = i.getAction();
        return Intent.ACTION_PICK.equals(a) || Intent.ACTION_GET_CONTENT.equals(a)
                || Intent.ACTION_OPEN_DOCUMENT.equals(a) || MediaStore.ACTION_IMAGE_CAPTURE.equals(a);
    }

    /** Answers a waiting image pick or camera request with the picked file. */
    private void answerPick() throws Exception {
        // Waits until both a request and a file exist and a screen is open.
        if (pendingPick == null || pickFile == null || stack.isEmpty()) return;
        Intent data = new Intent();
        // For the camera the file is written into the EXTRA_OUTPUT Uri and the result carries no
        // data; with no output Uri nothing is written.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pendingPick.getAction())) {
            Uri target = pendingPick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (target != null) {
                try (OutputStream os = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(target)) {
                    Files.copy(pickFile.toPath(), os);
                }
            }
        } else {
            // Other picks get a copy in the cache directory, returned as a file Uri. The copy is
            // replaced each time, so picking the same file twice works.
            File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_" + pickFile.getName());
            Files.copy(pickFile.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            data.setData(Uri.fromFile(copy));
        }
        // The result goes to the top activity with RESULT_OK, whichever screen made the request.
        shadowOf(top().activity()).receiveResult(pendingPick, Activity.RESULT_OK, data);
        pendingPick = null;
    }

    /**
     * The newest dialog that shows over the top activity, if any: a closed screen's timer may show
     * a dialog later, so the latest one shown need not be the top one.
     */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            android.content.Context c = d.getContext();
            // Dialog contexts can be wrappers such as a themed context, so the chain is unwrapped
            // down to the first Activity before comparing.
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == top().activity()) return d;
        }
        return null;
    }

    private void back() {
        Dialog d = topDialog();
        if (d != null) d.onBackPressed();
        else top().activity().onBackPressed();
    }

    private void waitFor(long ms) throws Exception {
        // Each round moves the simulated clock 50 ms and sleeps 20 ms of real time so download
        // threads can progress. A wait of 120 runs three rounds: 150 ms of clock and about 60 ms
        // real.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    private View view(String idName) {
        Activity a = top().activity();
        int id = a.getResources().getIdentifier(idName, "id", PKG);
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        Dialog d = topDialog();
        // With a dialog over the top activity only the dialog is searched, so views behind it
        // cannot be reached.
        View v = d != null ? d.findViewById(id) : a.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + (d != null ? "the dialog over " : "") + a.getClass().getSimpleName());
        return v;
    }

    /**
     * Kept across calls so move and up events carry the time of the last down, which ties them
     * into one gesture.
     */
    private static long downTime;

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what shows

    private void report(String step) throws Exception {
        StringBuilder line = new StringBuilder(String.format("[%02d] %-16s ", shots, step));
        if (stack.isEmpty()) {
            // A closed app writes no image, so shots does not grow and the next image reuses the
            // number.
            line.append("no activity: the app is closed");
            System.out.println(line);
            return;
        }
        Activity a = top().activity();
        line.append("activity: ").append(a.getClass().getName().replace(PKG, ""));
        Dialog d = topDialog();
        boolean dialog = d != null;
        if (dialog) line.append(" | dialog: ").append(d.getClass().getSimpleName());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        android.widget.Toast shown = ShadowToast.getLatestToast();
        // When the latest toast has no text set, as with a custom view, the first child of its
        // view is read if it is a TextView.
        if (toast == null && shown != null && shown.getView() instanceof android.view.ViewGroup) {
            View text = ((android.view.ViewGroup) shown.getView()).getChildAt(0);
            if (text instanceof android.widget.TextView) toast = ((android.widget.TextView) text).getText();
        }
        if (toast != null) line.append(" | last toast: ").append(toast);
        View root = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a screen not yet laid out still gets a 1
        // by 1 bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        root.draw(c);
        if (dialog) {
            View dv = d.getWindow().getDecorView();
            // The screen is dimmed and the dialog drawn centred over it, with its offset kept at 0
            // when it is larger than the screen.
            c.drawColor(Color.argb(120, 0, 0, 0));
            c.save();
            c.translate(Math.max(0, (bmp.getWidth() - dv.getWidth()) / 2f), Math.max(0, (bmp.getHeight() - dv.getHeight()) / 2f));
            dv.draw(c);
            c.restore();
        }
        // Runs of characters other than letters, digits and underscore become one underscore, so
        // "tap capture" at shot 3 gives 03-tap_capture.png in target/run.
        File f = new File(out, String.format("%02d-%s.png", shots++, step.replaceAll("[^A-Za-z0-9_]+", "_")));
        try (FileOutputStream fos = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println(line + " -> " + f.getPath());
    }

    /**
     * The picture server stand-in: serves stubs/server on this machine only and points
     * MyConstant.PICTURE_SERVER and MyConstant.MORE_APPS_SERVER at it. Tests that download use it too.
     */
    public static HttpServer servePictures() throws java.io.IOException {
        File root = new File("stubs/server");
        // Port 0 lets the system pick a free port, read back below for the base URL.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            File f = new File(root, ex.getRequestURI().getPath());
            // Files are looked up under stubs/server by the request path. Missing files,
            // directories and paths whose canonical form leaves that root all get 404 with no
            // body.
            if (!f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, f.length());
                try (OutputStream os = ex.getResponseBody(); InputStream in = Files.newInputStream(f.toPath())) {
                    in.transferTo(os);
                }
            }
            ex.close();
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort() + "/wp-content/uploads/";
        MyConstant.PICTURE_SERVER = base + "PrincessColoring/";
        MyConstant.MORE_APPS_SERVER = base + "MoreappsAds/";
        return s;
    }

    /** The threads of every running download queue: Volley's cache and network dispatchers. */
    public static Set<Thread> downloadThreads() {
        Set<Thread> found = new HashSet<>();
        // Scans every live thread; the set is new, so callers may remove from it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof CacheDispatcher || t instanceof NetworkDispatcher) found.add(t);
        }
        return found;
    }

    /** Closes the screen and checks that each of these threads ends within 5 s. */
    public static void assertEndWhenClosed(ActivityController<?> screen, Set<Thread> threads) throws InterruptedException {
        screen.pause().stop().destroy();
        long end = System.currentTimeMillis() + 5000;
        // One 5 s deadline covers all joins. The wait never drops below 1 ms, because join(0)
        // would wait forever.
        for (Thread t : threads) t.join(Math.max(1, end - System.currentTimeMillis()));
        for (Thread t : threads) assertFalse(t.getName() + " still runs", t.isAlive());
    }
}
