/*
 * Starts MainActivity through AppTestSupport and advances its looper so background promo loading
 * can post its results, then renders the window's decor view into a bitmap and saves it as a PNG.
 */
package com.GarteVia.PhotoEditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's default run leaves it out): the app's start under Robolectric. It launches
 * MainActivity as the launcher does, lets the promo list load from the promo_url setting (start
 * stubs/PromoServer.java first), and writes the screen it shows to target/launcher.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
    @Test
    public void launch() throws Exception
    {
        MainActivity main = AppTestSupport.launch();
        // The loop runs 100 rounds of a 30 ms real sleep, which lets worker threads finish their
        // reads, followed by 30 ms of looper time to run what they posted, about 3 s in all.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes its size from the laid-out decor view, and a zero width or height would
        // make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity shows " + main.promoAdapter.getCount() + " promo entries; screen written to target/launcher.png");
    }
}
