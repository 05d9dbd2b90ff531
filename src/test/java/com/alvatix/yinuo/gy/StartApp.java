/*
 * Walks the app from SplashActivity through each activity it starts, building each one under
 * Robolectric from the intent that started it. The walk stops at the first screen that starts
 * nothing within two seconds of idling. That screen's decor view is drawn into a bitmap with
 * native graphics and written as a PNG.
 */
package com.alvatix.yinuo.gy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.StandInServer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, as a phone would: the manifest's Application, then SplashActivity
 * and each screen it opens, against the backend stand-in; saves target/screen.png of the screen
 * reached. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A server set on the command line is kept; otherwise a fresh StandInServer on a free port
        // serves the run.
        if (System.getProperty("gy.server") == null) {
            System.setProperty("gy.server", "http://127.0.0.1:" + StandInServer.start(0).port() + "/");
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (Intent next; (next = nextScreen(screen)) != null; ) {
            // Building from next keeps the extras the previous screen put on the intent.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; saved target/screen.png");
    }

    private static Intent nextScreen(Activity screen) {
        // Two seconds of main-looper time lets posted delays, such as the splash's, run before the
        // started activity is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(screen).getNextStartedActivity();
    }
}
