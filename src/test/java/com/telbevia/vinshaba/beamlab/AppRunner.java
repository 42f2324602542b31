package com.telbevia.vinshaba.beamlab;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as its host would: the launcher activity Trademark2, its splash, then the
 * MainActivity it starts with Trademark's splash and the menu. Run as a program it writes a PNG
 * of the screen that then shows (system property "screen", default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class AppRunner {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper's clock for a while, with real time for the splash timers' threads. */
    static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the state the screens share through static fields back to the app's first start. */
    static void resetState() {
        for (List<?> list : Arrays.asList(MainActivity.type, MainActivity.shape,
                MainActivity.magnitude, MainActivity.leftdistance, MainActivity.topspan, MainActivity.loadspan,
                MainActivity.color, MainActivity.savedBeamObject)) {
            list.clear();
        }
        MainActivity.beamlength = 0;
        MainActivity.forceDimensions = "KN";
        MainActivity.lengthDimensions = "m";
        MainActivity.accountEmail = MainActivity.accountName = MainActivity.loginemail = MainActivity.loginpass = "";
        MainActivity.saveIsLoaded = MainActivity.savedOther = false;
        MainActivity.resumeOrder = "";
        MainActivity.menu = 0;
        MainActivity.showLabels = true;
        SSupportModelActivity.fabOrder = 0;
        FixedModelActivity.fabOrder = 0;
        // an earlier test's snackbar never times out here and would hold back the next one
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppRunner.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** How many threads other than this one are running the app's code, such as its workers. */
    static long appThreads() {
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey() != Thread.currentThread() && Arrays.stream(e.getValue())
                        .anyMatch(frame -> frame.getClassName().startsWith("com.telbevia.")))
                .count();
    }

    /** Launches Trademark2 and follows it to MainActivity showing the menu. */
    static ActivityController<MainActivity> startApp() {
        ActivityController<Trademark2> splash = Robolectric.buildActivity(Trademark2.class).setup().visible();
        pass(2500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        pass(3500);
        return main;
    }

    @Test
    public void showStart() throws Exception {
        MainActivity main = startApp().get();
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
