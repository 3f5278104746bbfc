/*
 * End-to-end tests of the editor activity under Robolectric. Each test starts at the launcher,
 * clicks a gender button and builds ComicImageCreator from the intent that click started. Picks go
 * through the real grids, and their effects are read from AppConfig's static arrays and from the
 * last javascript: URL loaded into the WebView. The editor calls page functions by loading those
 * URLs. AppConfig's state outlives each test, so setUp resets the selections first.
 */
package com.GarteVia.PhotoEditor;

import static com.GarteVia.PhotoEditor.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics give bitmaps real pixels, which centerColor, the saved PNG and drawFrame depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest
{
    private ComicImageCreator creator;

    @Before
    public void setUp()
    {
        // AppConfig is static, so a pick in one test would otherwise carry into the next.
        AppConfig.selectedItems = new int[2][16];
        for (int i = 0; i < 2; i++)
            AppConfig.selectedColors[i] = AppConfig.defaultColors[i].clone();
        // Storage starts mounted; the test that needs it removed changes the state itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens the editor from the launcher's button, the album types with their items. */
    private ComicImageCreator open(String editType, int[] items)
    {
        MainActivity main = launch();
        // "album_female" also ends with "female", so the album types press the matching gender
        // button.
        main.findViewById(editType.endsWith("female") ? R.id.btn_female : R.id.btn_male).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (items != null)
            intent.putExtra("editType", editType).putExtra("items", items);
        creator = Robolectric.buildActivity(ComicImageCreator.class, intent).setup().get();
        // Runs the work the activity posted during setup before any assertion.
        idle();
        return creator;
    }

    private void idle()
    {
        shadowOf(creator.getMainLooper()).idle();
    }

    private String lastPageCall()
    {
        // Each page call is a javascript: URL load, so the last URL loaded is the last call made.
        return shadowOf(creator.webView).getLastLoadedUrl();
    }

    private void pick(int category, int item)
    {
        // The page turns first, so the click lands on that category's grid; the item number is
        // passed as both position and id.
        creator.viewPager.setCurrentItem(category);
        ((AdapterView<?>)creator.gridViews.get(category)).performItemClick(null, item, item);
        idle();
    }

    /** Option 15 item 1, with no view reported as focused, as on a device where nothing has taken the focus. */
    private void openBubbleBox()
    {
        pick(15, 1);
    }

    /** Draws one frame, which runs the scroll animations as the device's next frame would. */
    private void drawFrame()
    {
        // Uses the decor's size from setup's layout as the size of the throwaway canvas.
        View decor = creator.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void click(int id)
    {
        creator.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id)
    {
        return creator.findViewById(id).getVisibility();
    }

    private void finishPage()
    {
        // Sends the WebView client the finish of headEdit.html, as a real load would; that is what
        // makes the editor call initHeadEdit.
        shadowOf(creator.webView).getWebViewClient().onPageFinished(creator.webView, "file:///android_asset/headEdit.html");
        idle();
    }

    @Test
    public void opensWithItsLayoutAdTabsAndPreviewPage()
    {
        open("male", null);
        // Robolectric's default screen is 470 dp high at density 1: 235 for the preview, 470 - 48 - 235 below
        assertEquals(235, creator.findViewById(R.id.relativelayout_bg).getLayoutParams().height);
        assertEquals(187, creator.findViewById(R.id.relativelayout_op).getLayoutParams().height);
        assertEquals(0xFF4682E6, centerColor(creator.findViewById(R.id.imageview_myoface_loading).getBackground()));
        // The banner loads once when the editor opens.
        assertEquals(1, creator.adView.loadCount);
        assertEquals(16, creator.tabWidget.getChildCount());
        assertEquals("Bubble", ((TextView)creator.tabWidget.getChildAt(15).findViewById(R.id.tv_title)).getText());
        assertEquals(16, creator.viewPager.getAdapter().getCount());
        // The first URL loaded is the editor page; nothing is called on it until it finishes.
        assertEquals("file:///android_asset/headEdit.html", lastPageCall());

        finishPage();
        assertEquals("javascript:initHeadEdit(" + creator.buildParamString() + ")", lastPageCall());
        // The loading cover stays up after the page finishes and is gone only after the looper has
        // run for a second.
        assertEquals(View.VISIBLE, visibility(R.id.relativelayout_myoface_loading));
        shadowOf(creator.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, visibility(R.id.relativelayout_myoface_loading));
    }

    @Test
    public void gridCellsShowThumbnailsOrColoursAndMarkTheSelection()
    {
        open("male", null);
        GridItemAdapter faces = creator.gridAdapters.get(0);
        ImageView selected = (ImageView)faces.getView(0, null, null);
        ImageView other = (ImageView)faces.getView(1, null, null);
        // Set by GridItemAdapter from creator.gridRowHeight through dpToPx, at density 1.
        assertEquals(57, selected.getLayoutParams().height);
        assertEquals(creator.getResources().getColor(R.color.grid_item_selected), centerColor(selected.getBackground()));
        assertEquals(Color.TRANSPARENT, centerColor(other.getBackground()));
        // Thumbnails are shared through BitmapCache under the drawable id as a string: the cell
        // holds that very bitmap.
        assertSame(BitmapCache.getBitmap(String.valueOf(AppConfig.maleOption0Items[1])), ((BitmapDrawable)other.getDrawable()).getBitmap());
        ImageView skin = (ImageView)creator.gridAdapters.get(1).getView(2, null, null);
        // The skin swatch for item 2 is drawn in the same colour that the pick test sees sent as
        // '#8d5524'.
        assertEquals(0xFF8D5524, centerColor(skin.getDrawable()));

        // the cache counts bytes: two bitmaps of more than half its size don't fit together
        int height = BitmapCache.computeCacheSize(creator) / 4096 / 2 + 1;
        // 1024 ARGB_8888 pixels take 4096 bytes per row; for a cache of 4 194 304 bytes that gives
        // 513 rows, 2 101 248 bytes per bitmap, so storing the second evicts the first.
        BitmapCache.putBitmap("first", Bitmap.createBitmap(1024, height, Bitmap.Config.ARGB_8888));
        BitmapCache.putBitmap("second", Bitmap.createBitmap(1024, height, Bitmap.Config.ARGB_8888));
        assertNull(BitmapCache.getBitmap("first"));
    }

    @Test
    public void opensOnASavedSelection()
    {
        // Grid positions per option, in option order.
        int[] items = { 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1 };
        open("album_female", items);
        // The female album type sets the gender to 1.
        assertEquals(1, ComicImageCreator.gender);
        assertEquals(0xFFEB6EAA, centerColor(creator.findViewById(R.id.imageview_myoface_loading).getBackground()));
        finishPage();
        // Traced: slot 0 is 0 for female; option 0 at position 1 gives femaleOption0Values[1] = 5
        // in slot 1, and option 10 at position 2 gives 6 in slot 11. Both colour slots keep their
        // defaults even though their positions are 2 and 1.
        assertEquals("javascript:initHeadEdit(0,5,'#f5d0a9',1,'#4a2c0a',2,1,3,0,3,1,6,0,1,1,0,3)", lastPageCall());
    }

    @Test
    public void pickingAnOptionStoresItAndCallsItsPageFunction()
    {
        open("male", null);
        pick(1, 2);
        // A colour pick sends the colour right away, in quoted hex.
        assertEquals("javascript:setSkinColor('#8d5524')", lastPageCall());
        pick(3, 1);
        finishPage();
        // Male sets slot 0 to 1; the skin and hair picks show up in slots 2 and 4, and every other
        // slot keeps its item 0 value.
        assertEquals("javascript:initHeadEdit(1,1,'#8d5524',1,'#111111',1,1,1,0,1,0,1,0,1,0,0,1)", lastPageCall());

        pick(2, 1);
        // The position, 1, is stored, while the page gets option2Values[1], which is 2.
        assertEquals(1, AppConfig.selectedItems[0][2]);
        assertEquals("javascript:setHair(2)", lastPageCall());
        ImageView marked = (ImageView)creator.gridAdapters.get(2).getView(1, null, null);
        assertEquals(creator.getResources().getColor(R.color.grid_item_selected), centerColor(marked.getBackground()));

        AppConfig.selectedItems[0][14] = 2;
        pick(5, 2);
        // Picking eyes resets the option 14 selection to 0; the eyes value at position 2 is 3.
        assertEquals(0, AppConfig.selectedItems[0][14]);
        assertEquals("javascript:setEyes(3)", lastPageCall());

        pick(15, 0);
        // Bubble item 0 sends its value 0 through setBubble.
        assertEquals("javascript:setBubble(0)", lastPageCall());
        openBubbleBox();
        assertEquals(View.VISIBLE, visibility(R.id.relativelayout_edittext));
        // Item 1 opens the text box and calls bubbleEdit with empty text instead of setBubble.
        assertEquals("javascript:bubbleEdit('')", lastPageCall());
        click(R.id.relativelayout_edittext);
        // Tapping the box's layer hides it as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.relativelayout_edittext));
    }

    @Test
    public void changingCategoryBySwipeOrTabMovesTitleCursorAndStrip()
    {
        open("male", null);
        creator.viewPager.setCurrentItem(10);
        // The looper time lets the page change settle; the frame drawn next runs the scroll
        // animations.
        shadowOf(creator.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawFrame();
        assertEquals(10, creator.currentIndex);
        int blue = creator.getResources().getColor(R.color.tabtxt_selected_blue);
        assertEquals(blue, ((TextView)creator.tabWidget.getChildAt(10).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView)creator.tabWidget.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());
        float[] cursor = new float[9];
        creator.tabCursor.getImageMatrix().getValues(cursor);
        // Matrix value 2 is the x translation: the cursor sits ten cursor widths in, within half a
        // pixel.
        assertEquals(creator.cursorWidth * 10, cursor[2], 0.5f);
        // The tab strip has scrolled toward tab 10.
        assertTrue(creator.scrollView.getScrollX() > 0);

        // The tab's tag "6" goes through TabChangeListener, which sets the pager; the page change
        // then updates currentIndex.
        creator.tabWidget.getChildAt(6).performClick();
        idle();
        assertEquals(6, creator.viewPager.getCurrentItem());
        assertEquals(6, creator.currentIndex);

        openBubbleBox();
        creator.viewPager.setCurrentItem(14);
        // Turning to another page while the bubble box is open hides it.
        assertEquals(View.INVISIBLE, visibility(R.id.relativelayout_edittext));
    }

    @Test
    public void bubbleTextIsSentEscapedUpToFifteenCharacters()
    {
        open("male", null);
        openBubbleBox();
        creator.bubbleEdit.setText("it's a \\ test");
        click(R.id.btn_qipao);
        // The typed text is it's a \ test; the quote goes out as \' and the backslash doubled, so
        // the page's quoted string reads back the typed text.
        assertEquals("javascript:bubbleEdit('it\\'s a \\\\ test')", lastPageCall());

        // Sixteen characters, one over the limit.
        creator.bubbleEdit.setText("sixteen letters!");
        click(R.id.btn_qipao);
        assertEquals("Do not over 15 words", ShadowToast.getTextOfLatestToast());
        // A rejected text calls nothing: the last call is still the previous one.
        assertEquals("javascript:bubbleEdit('it\\'s a \\\\ test')", lastPageCall());
    }

    private ListView openShareMenu()
    {
        // The share button opens the popup, whose list is R.id.listView.
        click(R.id.btnShare);
        assertTrue(creator.popupMenu.isShowing());
        return creator.popupMenu.getContentView().findViewById(R.id.listView);
    }

    @Test
    public void shareMenuShowsTutorialSharesAndSaves() throws Exception
    {
        open("male", null);
        ListView menu = openShareMenu();
        // The entries are used as 0 tutorial, 1 share, 2 save.
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("Save", menu.getAdapter().getItem(2));
        // Robolectric's WebView takes no frame from layout; on a device it fills the 320 x 235 preview
        creator.webView.setRight(320);
        creator.webView.setBottom(235);
        menu.performItemClick(null, 2, 2);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "cartoonimage").listFiles();
        // Save creates the cartoonimage folder on external storage and writes one PNG into it.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals("Picture saved to: " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((android.media.SoundPool)ReflectionHelpers.getField(creator, "saveSound")).wasResourcePlayed(R.raw.save_succeed));
        // The save toast names the full path, the save sound plays, and the popup closes.
        assertFalse(creator.popupMenu.isShowing());

        openShareMenu().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(creator).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends a chooser wrapping ACTION_SEND whose stream is the file at savedFilePath.
        assertEquals(Uri.fromFile(new File(creator.savedFilePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // a file where the folder should be makes the next save fail: it gives 1 and shares nothing
        for (File file : saved[0].getParentFile().listFiles())
            file.delete();
        assertTrue(saved[0].getParentFile().delete() && saved[0].getParentFile().createNewFile());
        assertEquals(1, creator.saveScreenshot("x.png", false));
        openShareMenu().performItemClick(null, 1, 1);
        assertNull(shadowOf(creator).getNextStartedActivity());

        openShareMenu().performItemClick(null, 0, 0);
        // The tutorial entry shows the tutorial layer.
        assertEquals(View.VISIBLE, visibility(R.id.relativelayout_userlearn));

        menu = openShareMenu();
        menu.requestFocus();
        // The back key reaches MenuKeyListener through the focused list, and the listener closes
        // the popup.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(creator.popupMenu.isShowing());
    }

    @Test
    public void savingWithoutStorageGivesTheMessageAndTwo()
    {
        open("male", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, saving returns 2 and shows message group 0, code 2.
        assertEquals(2, creator.saveScreenshot("x.png", true));
        assertEquals(MessageText.getMessage(0, 2), ShadowToast.getTextOfLatestToast());
        // nothing is shared, and the save sound doesn't play
        openShareMenu().performItemClick(null, 1, 1);
        assertNull(shadowOf(creator).getNextStartedActivity());
        openShareMenu().performItemClick(null, 2, 2);
        assertFalse(shadowOf((android.media.SoundPool)ReflectionHelpers.getField(creator, "saveSound")).wasResourcePlayed(R.raw.save_succeed));
    }

    @Test
    public void settingsPanelRestoresTogglesSoundAndShowsTheTutorial()
    {
        open("male", null);
        click(R.id.btnSettings);
        // The settings button shows the settings panel.
        assertEquals(View.VISIBLE, visibility(R.id.relativelayout_settings));

        AppConfig.selectedItems[0][2] = 2;
        click(R.id.button_settings_huanyuan);
        // The reset button puts the selections back to item 0; its last page call is setBubble(0).
        assertEquals(0, AppConfig.selectedItems[0][2]);
        assertEquals("javascript:setBubble(0)", lastPageCall());

        click(R.id.button_settings_soundswitch);
        assertFalse(AppConfig.soundOn);
        // Each toggle flips soundOn and writes it to the editor's prefs as 0 or 1.
        assertEquals(0, creator.prefs.getInt("SwitchSoundOn", -1));
        assertEquals(0xFFC83232, centerColor(creator.findViewById(R.id.button_settings_soundswitch).getBackground()));
        click(R.id.button_settings_soundswitch);
        assertEquals(1, creator.prefs.getInt("SwitchSoundOn", -1));

        click(R.id.button_settings_userlearn);
        assertEquals(View.INVISIBLE, visibility(R.id.relativelayout_settings));
        // The tutorial button hides the panel as INVISIBLE and shows the tutorial, which a tap
        // then removes as GONE.
        assertEquals(View.VISIBLE, visibility(R.id.relativelayout_userlearn));
        click(R.id.relativelayout_userlearn);
        assertEquals(View.GONE, visibility(R.id.relativelayout_userlearn));

        click(R.id.btnSettings);
        click(R.id.button_settings_close);
        assertEquals(View.INVISIBLE, visibility(R.id.relativelayout_settings));
    }

    @Test
    public void tutorialShowsOnTheFirstEntryOnly()
    {
        open("male", null);
        assertEquals(View.VISIBLE, visibility(R.id.relativelayout_userlearn));
        // The first entry writes 0 to the flag.
        assertEquals(0, creator.prefs.getInt("NeverEnteredEditorActivity", -1));
        // Opening again runs launch, whose onCreate reads that 0 into AppConfig, so the tutorial
        // stays hidden.
        open("male", null);
        assertEquals(View.GONE, visibility(R.id.relativelayout_userlearn));
    }

    @Test
    public void backReturnsTwoAndSlidesOut()
    {
        open("male", null);
        click(R.id.btnBackIndex);
        // The back button finishes with result 2 and slides the editor out with in_from_left.
        assertEquals(2, shadowOf(creator).getResultCode());
        assertTrue(creator.isFinishing());
        assertEquals(R.anim.in_from_left, shadowOf(creator).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void bannerLoadsAtStartAndOnShareAndRefreshesWhenAnAdCloses()
    {
        open("male", null);
        assertEquals(1, creator.adView.loadCount);
        openShareMenu();
        // Each opening of the share menu loads the banner again.
        assertEquals(2, creator.adView.loadCount);
        creator.adView.listener.onAdClosed();
        // Closing an ad refreshes the banner once, through the listener the editor gave it.
        assertEquals(1, creator.adView.refreshCount);
    }

    @Test
    public void paramStringPutsEachOptionInItsSlot()
    {
        open("male", null);
        // slotOfOption[o] is the field that option o fills in buildParamString; no option has slot
        // 0, which holds the gender flag.
        int[] slotOfOption = { 1, 2, 3, 4, 7, 6, 5, 16, 13, 14, 11, 8, 10, 9, 15, 12 };
        String[] base = creator.buildParamString().split(",");
        assertEquals(17, base.length);
        assertEquals("1", base[0]);
        for (int option = 0; option < 16; option++) {
            // The colour options change through selectedColors; all the others move to item 1.
            if (option == 1 || option == 3)
                AppConfig.selectedColors[0][option] = "abcdef";
            else
                AppConfig.selectedItems[0][option] = 1;
            String[] fields = creator.buildParamString().split(",");
            for (int slot = 0; slot < 17; slot++)
                assertEquals("option " + option + " slot " + slot, slot == slotOfOption[option], !fields[slot].equals(base[slot]));
            AppConfig.selectedItems[0][option] = 0;
            // Each option is reset before the next, so only one change is in effect at a time.
            AppConfig.selectedColors[0] = AppConfig.defaultColors[0].clone();
        }
    }

    @Test
    public void formatOptionGivesColoursAsQuotedHexAndOthersAsValues()
    {
        open("female", null);
        // The arguments are gender, option and item: female option 1 at item 2 gives the quoted
        // colour.
        assertEquals("'#8d5524'", creator.formatOption(1, 1, 2));
        // Option 0 at item 2 gives femaleOption0Values[2], which is 6.
        assertEquals("6", creator.formatOption(1, 0, 2));
    }
}
