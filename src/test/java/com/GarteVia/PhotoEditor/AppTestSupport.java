/*
 * Test helpers. launch starts whatever activity the manifest marks as launcher, through
 * Robolectric, and expects it to be MainActivity. waitFor alternates real sleeps with advancing
 * the main looper, so both background threads and posted callbacks get to run. freePort and
 * startPromoServer start the local promo server in a separate JVM.
 */
package com.GarteVia.PhotoEditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does, and the promo stand-in, for the tests. */
final class AppTestSupport
{
    /** The launcher's MAIN/LAUNCHER intent, resolved through the manifest. */
    static MainActivity launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launch intent, so the test depends on the manifest's
        // launcher entry and not on a class named here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The cast fails with ClassCastException if the launcher isn't MainActivity; setup
            // runs create through resume.
            return (MainActivity)Robolectric.buildActivity(launcher, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour at the drawable's centre. */
    static int centerColor(android.graphics.drawable.Drawable drawable)
    {
        // A ColorDrawable has one colour everywhere; any other drawable is taken to be a
        // BitmapDrawable and fails the cast if it isn't.
        if (drawable instanceof android.graphics.drawable.ColorDrawable)
            return ((android.graphics.drawable.ColorDrawable)drawable).getColor();
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable)drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // 500 rounds of 20 ms give the ten seconds; each round sleeps in real time for other
        // threads, then moves the looper clock.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static int freePort() throws Exception
    {
        // Port 0 lets the system pick a free port; the socket closes at once, so the server can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts stubs/PromoServer.java on a free port with the data file; returns it once it listens. */
    static Process startPromoServer(String dataFile, int port) throws Exception
    {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Starts the java launcher on the single source file directly; errors are merged into the
        // output stream.
        Process server = new ProcessBuilder(java, "stubs/PromoServer.java", String.valueOf(port), new File(dataFile).getAbsolutePath())
            .redirectErrorStream(true).start();
        // Blocks until the server writes its first line; an error printed at start also ends the
        // wait, because the two streams are merged.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return server;
    }
}
