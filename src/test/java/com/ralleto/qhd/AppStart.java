/*
 * Runs the app in Robolectric with native graphics on a 360x640dp xhdpi screen while a StubServer
 * listens on its default port. It resolves the manifest's launcher and drives the main looper for
 * about two seconds so startup work can finish. It then follows at most one activity the launcher
 * started. That activity's visible texts are printed depth-first and its window is drawn into a
 * PNG file. The server is stopped whether or not any step throws.
 */
package com.ralleto.qhd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches the
 * manifest's launcher Activity, prints the texts on screen and writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // start() returns the server, so it is listening before the launcher is built and can be
        // stopped in finally if building or drawing fails.
        StubServer server = StubServer.create(StubServer.DEFAULT_PORT).start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher class is loaded by name from the resolved component, so the command
            // follows whatever the manifest declares.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Twenty rounds of a 100 ms sleep, each followed by idling the main looper, give other
            // threads real time to finish and let their posted callbacks run: 20 × 100 ms is about
            // two seconds.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            Activity shown = activity;
            // Only the first activity the launcher started is followed, one level deep; if none
            // was started, or its intent names no component, the launcher itself is captured.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                shown = Robolectric.buildActivity(started, next).setup().get();
                ShadowLooper.idleMainLooper();
            }
            View root = shown.getWindow().getDecorView();
            System.out.println("== " + shown.getClass().getName() + " ==");
            printTexts(root);
            // The bitmap takes the decor view's laid-out size and is filled white first, so
            // transparent areas come out white in the PNG.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            // A relative path, resolved against the working directory; the target directory must
            // already exist, or FileOutputStream throws and no screenshot is written.
            File out = new File("target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE is skipped together
     * with all of its children, and empty TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
