/*
 * Checks MainActivity, PromoHelper and AsyncImageLoader under Robolectric, with the promo server
 * run as a separate process for the tests that need one. setUp points PromoHelper.cid at a free
 * port that nothing serves, so a test that never calls serve meets an unreachable server, while
 * the other tests replace cid before launching. Results that arrive from other threads are awaited
 * with waitFor, and tearDown destroys any process that serve started.
 */
package com.GarteVia.PhotoEditor;

import static com.GarteVia.PhotoEditor.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest
{
    private Process server;

    @Before
    public void setUp() throws Exception
    {
        // Icon downloads are cached in a Temp folder on external storage, so the storage has to
        // look mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Nothing listens on this port, and anUnreachableServerLeavesTheListEmpty and
        // aCachedIconIsReadFromItsFile rely on that.
        PromoHelper.cid = "http://localhost:" + freePort() + "/promo";
    }

    @After
    public void tearDown()
    {
        if (server != null)
            server.destroy();
    }

    private String serve(String dataFile) throws Exception
    {
        // Returns only the base address, so callers add /promo; the server answers any POST with
        // the data file's JSON.
        int port = freePort();
        server = startPromoServer(dataFile, port);
        return "http://localhost:" + port;
    }

    /**
     * Finds the cell whose Integer tag equals its position and returns the centre colour of its
     * icon's background; a cell that is not yet laid out gives a NullPointerException.
     */
    private static int iconColor(MainActivity main, int position)
    {
        View cell = ((GridView)main.findViewById(R.id.gridview_promo)).findViewWithTag(position);
        return centerColor(cell.findViewById(R.id.sItemIcon).getBackground());
    }

    private static List<String> names(PromoHelper helper)
    {
        List<String> names = new ArrayList<>();
        for (ComicInfo info : helper.promoItems)
            names.add(info.getName());
        return names;
    }

    /**
     * Loads outside any activity; the one-element array lets the callback lambda set a flag that
     * the test then waits on.
     */
    private static PromoHelper loadPromo() throws Exception
    {
        PromoHelper helper = new PromoHelper(RuntimeEnvironment.getApplication());
        boolean[] loaded = { false };
        helper.load(() -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        return helper;
    }

    @Test
    public void buttonsStartTheEditorForEachGender()
    {
        MainActivity main = launch();
        main.findViewById(R.id.btn_male).performClick();
        Intent male = shadowOf(main).getNextStartedActivity();
        assertEquals(ComicImageCreator.class.getName(), male.getComponent().getClassName());
        assertEquals("male", male.getStringExtra("editType"));
        // getNextStartedActivity removes the intent it returns, so this reads the female button's
        // start rather than the male one's.
        main.findViewById(R.id.btn_female).performClick();
        assertEquals("female", shadowOf(main).getNextStartedActivity().getStringExtra("editType"));
    }

    @Test
    public void backAsksThenLeavesWithTheAdOrTheMarketPage()
    {
        MainActivity main = launch();
        main.onBackPressed();
        // Positive means leaving with the ad; idle runs what the click posted to the main looper
        // before the count is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(1, main.interstitialAd.showCount);
        assertTrue(main.isFinishing());

        main = launch();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.GarteVia.PhotoEditor", market.getDataString());
        assertEquals(0, main.interstitialAd.showCount);
        assertTrue(main.isFinishing());
    }

    @Test
    public void promoListShowsTheServersEntriesWithTheirIcons() throws Exception
    {
        PromoHelper.cid = serve("stubs/promo/promo.json") + "/promo";
        MainActivity main = launch();
        waitFor(() -> main.promoAdapter.getCount() == 3);
        assertEquals("Star Notes", ((GridItem)main.promoAdapter.getItem(1)).name);
        // puzzle.png is green; the default icon is grey
        waitFor(() -> iconColor(main, 0) == 0xFF2EA05A);
        // The Temp cache folder is created as a side effect of fetching the icons.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp").isDirectory());
    }

    @Test
    public void loadingWaitsWhileTheGridScrolls() throws Exception
    {
        PromoHelper.cid = serve("stubs/promo/promo.json") + "/promo";
        MainActivity main = launch();
        waitFor(() -> main.promoAdapter.getCount() == 3);
        GridView grid = main.findViewById(R.id.gridview_promo);
        // Calling the listener directly stands in for a real fling, and the rebind then happens
        // while the adapter holds loads back.
        main.promoAdapter.scrollListener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        main.promoAdapter.notifyDataSetChanged();
        // Any load that did start gets time to finish and post before the posts run, so a grey
        // icon here means loading was held rather than slow.
        Thread.sleep(300);
        shadowOf(main.getMainLooper()).idle();
        int grey = iconColor(main, 1);
        main.promoAdapter.scrollListener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // notes.png is yellow
        waitFor(() -> iconColor(main, 1) == 0xFFF0BE28);
        assertNotEquals(0xFFF0BE28, grey);
    }

    @Test
    public void installedAppsAreLeftOut() throws Exception
    {
        PromoHelper.cid = serve("stubs/promo/promo.json") + "/promo";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starnotes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // The entry for the installed package is dropped, and the others keep the server's order.
        assertEquals(List.of("Puzzle Garden", "Cloud Runner"), names(loadPromo()));
    }

    @Test
    public void aMissingKeyEndsTheListAndAMissingIconShowsTheDefault() throws Exception
    {
        PromoHelper.cid = serve("src/test/resources/promo/rules.json") + "/promo";
        MainActivity main = launch();
        waitFor(() -> main.promoAdapter.getCount() == 2);
        waitFor(() -> iconColor(main, 0) == 0xFF963CC8);
        // The second entry has no icon, so its cell keeps the default grey.
        assertEquals(0xFF787878, iconColor(main, 1));
        assertEquals(List.of("Shown", "No icon"), names(main.promoHelper));
    }

    @Test
    public void anUnreachableServerLeavesTheListEmpty() throws Exception
    {
        // cid still points at setUp's unserved port, so the request fails and no items are added.
        assertTrue(loadPromo().promoItems.isEmpty());
    }

    @Test
    public void aCachedIconIsReadFromItsFile() throws Exception
    {
        // The file takes the name the loader gives a download of this URL, and no server answers
        // at cid, so a 4-pixel-wide drawable can only come from the file.
        String url = PromoHelper.cid + "/cached.png";
        File cached = new File(Environment.getExternalStorageDirectory() + "/Temp/" + FileNameHelper.getFileName(url));
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(4, AsyncImageLoader.loadDrawable(url).getIntrinsicWidth());
        // each read closes its file
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++)
            AsyncImageLoader.loadDrawable(url);
        // /proc/self/fd lists this process's open descriptors on Linux; twenty reads that each
        // left a file open would add twenty.
        assertTrue(new File("/proc/self/fd").list().length < open + 20);
    }

    @Test
    public void aDownloadCutShortLeavesNoFile() throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0)) {
            String url = "http://localhost:" + socket.getLocalPort() + "/cut.png";
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    client.getInputStream().read(new byte[4096]);
                    // The chunk header announces 0x400 bytes, that is 1024, but only seven follow
                    // before the socket closes, so the body ends early.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n"
                        + "Transfer-Encoding: chunked\r\n\r\n400\r\npartial").getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
            // The loader must report the short body as an IOException and must leave no partial
            // file under the cache name.
            assertThrows(IOException.class, () -> AsyncImageLoader.loadDrawable(url));
            assertFalse(new File(Environment.getExternalStorageDirectory() + "/Temp/" + FileNameHelper.getFileName(url)).exists());
        }
    }

    @Test
    public void theEditorsSavedSettingsAreReadAtStart()
    {
        // Both flags are set false first so the asserts show that launch set them; with no saved
        // preferences both come back true.
        AppConfig.soundOn = false;
        AppConfig.neverEnteredEditor = false;
        launch();
        assertTrue(AppConfig.soundOn);
        assertTrue(AppConfig.neverEnteredEditor);

        // commit writes synchronously, so the next launch must read 0 for both keys and turn both
        // flags off.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
            .putInt("SwitchSoundOn", 0).putInt("NeverEnteredEditorActivity", 0).commit();
        launch();
        assertFalse(AppConfig.soundOn);
        assertFalse(AppConfig.neverEnteredEditor);
    }
}
