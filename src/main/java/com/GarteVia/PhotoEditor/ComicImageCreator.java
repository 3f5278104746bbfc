/*
 * Runs an Android screen that edits a cartoon head drawn by a local HTML page in a WebView, lets
 * the user pick parts from tabbed grids, and saves or shares the rendered picture. onCreate calls
 * initResources (preferences, sounds, screen size, gender and preselected items from the intent),
 * then sets the layout, loads an ad, and calls initViews (panel sizes, buttons, the page with this
 * activity exposed to its scripts). It then calls initData (per-gender label and value lists) and
 * initTabs (one tab and one grid per title). Selections live in static AppConfig arrays indexed by
 * gender and option index, and are turned into script calls for the page. Saving crops the
 * WebView's drawing cache, overlays placeholderBitmap at the bottom, writes a PNG and asks the
 * media scanner to index it.
 */
package com.GarteVia.PhotoEditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.GarteVia.PhotoEditor.menu.DropdownAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ComicImageCreator extends Activity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Height in dp of the lower panel: screen height in dp minus tabHeight minus topHeight, set in
   * initResources.
   */
  private int bottomHeight;
  private Button closeButton;
  Context context;
  EditText bubbleEdit;
  AdView adView;
  private View settingsPanel;
  private SoundPool saveSound;
  private int saveSoundId;
  private SoundPool shareSound;
  private int shareSoundId;
  private SoundPool shakeSound;
  private int shakeSoundId;
  /**
   * The four screen sizes come from the default display's metrics in initResources; the dp values
   * are derived from the px values with pxToDp.
   */
  private int screenHeightDp;
  private int screenHeightPx;
  private int screenWidthDp;
  private int screenWidthPx;
  /**
   * Width in px of the tab cursor and of every tab indicator: 0.17777 of the screen width,
   * truncated.
   */
  int cursorWidth;
  /**
   * Two fifths of bottomHeight minus 44, in dp, computed in initResources.
   */
  int gridRowHeight;
  private Button restoreButton;
  private RelativeLayout bgLayout;
  private static boolean isBusy = false;
  private static boolean isLoading = false;
  private static boolean isSharing = false;
  private Button backButton;
  private Button bubbleButton;
  private Button shareButton;
  private Button soundButton;
  private int topHeight;
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  private String appTag = "myoface";
  private String saveFolder = "cartoonimage";
  /**
   * Full path of the last save attempt; it is set before the file is written, so it also holds the
   * path of a save that failed.
   */
  String savedFilePath;
  /**
   * Set only after the PNG has been written and flushed, so it names the last completed save;
   * share menu item 1 reads it.
   */
  private String lastSharePath;
  /**
   * currentIndex is the option index being edited and currentValue the selected item within it;
   * initData and resetOptions refresh currentValue from AppConfig.selectedItems.
   */
  int currentIndex = 0;
  int currentValue = 0;
  /**
   * Tab strip height in dp, subtracted when splitting the screen into top and bottom panels.
   */
  private int tabHeight = 48;
  private boolean isSaving = false;
  /**
   * Sixteen lists, one per option index, filled by initData for the current gender; at indices 1
   * and 3 they hold the same color arrays as optionLabels.
   */
  private List<List<Integer>> optionValues = new ArrayList();

  /**
   * Same indexing as optionValues; entries are string resource ids, read by formatOption and
   * handed to each GridItemAdapter.
   */
  List<List<Integer>> optionLabels = new ArrayList();

  /**
   * gridAdapters and gridViews are parallel, one entry per tab, appended together in initTabs.
   */
  List<GridItemAdapter> gridAdapters = new ArrayList();

  List<View> gridViews = new ArrayList();
  /**
   * Decoded from R.drawable.pic_no at the end of initTabs and drawn over the bottom of each saved
   * picture.
   */
  private Bitmap placeholderBitmap = null;
  /**
   * 0 or 1; picks the row of every AppConfig per-gender array. Being static, it keeps its value
   * across instances of this activity.
   */
  static int gender = 0;

  View overlayView;
  WebView webView;

  /**
   * Receives a message with what 11 when WebView setup fails, and is also given to
   * HeadEditWebViewClient.
   */
  @SuppressLint({"JavascriptInterface"})
  CreatorHandler handler = new CreatorHandler(this);
  TabHost tabHost = null;

  ViewPager viewPager = null;
  /**
   * Hosts the tab content activities; it is created and dispatched before TabHost.setup uses it.
   */
  LocalActivityManager activityManager = null;
  String emptyText = "";
  private int sdkVersion = 10;
  private ImageView loadingImage;
  private Button userLearnButton;
  RelativeLayout loadingLayout;
  private RelativeLayout opLayout;
  HorizontalScrollView scrollView;
  RelativeLayout editTextLayout;
  /**
   * Kept so scrollToTab can cancel a scroll that has not run yet.
   */
  Runnable scrollRunnable;
  private RelativeLayout webViewLayout;
  ImageView tabCursor;
  TabWidget tabWidget;
  RelativeLayout userLearnLayout;
  PopupWindow popupMenu;

  /**
   * Rounds to nearest by adding 0.5 before truncation: 41 dp at density 1.5 is 61.5, plus 0.5 is
   * 62.0, giving 62 px.
   */
  public static int dpToPx(Context context, float dp)
  {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int)(0.5F + dp * scale);
  }

  /**
   * Returns null when bg is null; otherwise a new ARGB_8888 bitmap the size of bg, with fg drawn
   * at x 0 and y bgHeight minus fgHeight. For a 600x600 bg and a 600x100 fg, fg starts at y 500.
   */
  private Bitmap overlayBitmap(Bitmap bg, Bitmap fg)
  {
    Bitmap bmpTemp = null;
    if (bg != null)
    {
      int bgWidth = bg.getWidth();
      int bgHeight = bg.getHeight();

      int fgWidth = fg.getWidth();
      int fgHeight = fg.getHeight();

      bmpTemp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);

      Canvas dc = new Canvas(bmpTemp);
      dc.drawBitmap(bg, 0.0F, 0.0F, null);
      // the foreground is aligned to the bottom edge
      dc.drawBitmap(fg, 0.0F, bgHeight - fgHeight, null);
      dc.save(Canvas.ALL_SAVE_FLAG);
      dc.restore();
    }

    return bmpTemp;
  }

  /**
   * Options 1 and 3 yield the selected label's string resource minus its first three characters,
   * wrapped as a quoted literal beginning with '#'; every other option yields its numeric value in
   * decimal. The result is spliced into a script call by resetOptions.
   */
  final String formatOption(int genderIndex, int index, int value)
  {
    String r = null;
    if ((index == 1) || (index == 3))
      r = "'#" + getResources().getString(this.optionLabels.get(index).get(value)).substring(3) + "'";
    else {
      r = String.valueOf(this.optionValues.get(index).get(value));
    }
    return r;
  }

  /**
   * Copies the elements in order into a new list; an empty array gives an empty list.
   */
  private List<Integer> toList(Integer[] is)
  {
    List l = new ArrayList();
    for (int i = 0; i < is.length; i++) {
      l.add(is[i]);
    }
    return l;
  }

  /**
   * Short toast anchored to the bottom center, with no offset.
   */
  void showBottomToast(String message)
  {
    Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    toast.show();
  }

  /**
   * Same rounding as dpToPx in reverse: 1080 px at density 3.0 gives 360.5, truncated to 360 dp.
   */
  public static int pxToDp(Context context, float pxValue)
  {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int)(0.5F + pxValue / scale);
  }

  /**
   * Removing the pending runnable first means only the latest request runs; posting defers the
   * work to the scroll view's message queue instead of running it inline.
   */
  void scrollToTab(int index) {
    View tab = this.tabWidget.getChildAt(index);
    if (this.scrollRunnable != null) {
      this.scrollView.removeCallbacks(this.scrollRunnable);
    }
    this.scrollRunnable = new ScrollToViewRunnable(this, tab);
    this.scrollView.post(this.scrollRunnable);
  }

  void showCenterToast(String message)
  {
    Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  /**
   * Looks up the page function name for an option index from the string resources listed in
   * AppConfig.optionFunctionNames.
   */
  String getOptionName(int index)
  {
    return 
      getResources().getString(AppConfig.optionFunctionNames[index]);
  }

  /**
   * Sends the file as a file URI in EXTRA_STREAM with a generic image type, through a chooser
   * titled "share to ...".
   */
  private void shareImage(String imagePath)
  {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    shareIntent.putExtra(Intent.EXTRA_STREAM, 
      Uri.fromFile(new File(imagePath)));

    shareIntent.setType("image/*");
    startActivity(Intent.createChooser(shareIntent, "share to ..."));
  }

  /**
   * Builds a comma-separated argument list with no trailing comma. The first field is 1 when
   * gender is 0 and 0 otherwise; then come the values for options 0, 2, 6, 5, 4, 11, 13, 12, 10,
   * 15, 8, 9, 14 and 7, in that fixed, non-ascending order. Options 1 and 3 are placed after 0 and
   * 2 as quoted '#' strings taken from AppConfig.selectedColors rather than from optionValues.
   */
  final String buildParamString()
  {
    String param = "";
    param = param + (gender == 0 ? 1 : 0) + ',';
    param = param + optionValues.get(0).get(AppConfig.selectedItems[gender][0]) + ',';
    param = param + "'#" + AppConfig.selectedColors[gender][1] + "',";
    param = param + optionValues.get(2).get(AppConfig.selectedItems[gender][2]) + ',';
    param = param + "'#" + AppConfig.selectedColors[gender][3] + "',";
    param = param + optionValues.get(6).get(AppConfig.selectedItems[gender][6]) + ',';
    param = param + optionValues.get(5).get(AppConfig.selectedItems[gender][5]) + ',';
    param = param + optionValues.get(4).get(AppConfig.selectedItems[gender][4]) + ',';
    param = param + optionValues.get(11).get(AppConfig.selectedItems[gender][11]) + ',';
    param = param + optionValues.get(13).get(AppConfig.selectedItems[gender][13]) + ',';
    param = param + optionValues.get(12).get(AppConfig.selectedItems[gender][12]) + ',';
    param = param + optionValues.get(10).get(AppConfig.selectedItems[gender][10]) + ',';
    param = param + optionValues.get(15).get(AppConfig.selectedItems[gender][15]) + ',';
    param = param + optionValues.get(8).get(AppConfig.selectedItems[gender][8]) + ',';
    param = param + optionValues.get(9).get(AppConfig.selectedItems[gender][9]) + ',';
    param = param + optionValues.get(14).get(AppConfig.selectedItems[gender][14]) + ',';
    param = param + optionValues.get(7).get(AppConfig.selectedItems[gender][7]);
    return param;
  }

  /**
   * Returns 2 when external storage is not mounted, after showing a message, 1 when writing the
   * picture throws, and 0 once it is saved. Exceptions while writing are caught and printed.
   */
  public int saveScreenshot(String filePrefix, boolean showToast)
  {
    int flag = 0;

    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

      // With the drawing cache on, getDrawingCache renders the view's current contents into a
      // bitmap that the crop below reads.
      this.webView.setDrawingCacheEnabled(true);

      // Example: a 1080x540 cache gives an x offset of (1080 - 540) / 2 = 270 and a 540x540
      // square.
      int width = this.webView.getDrawingCache().getWidth();

      int height = this.webView.getDrawingCache().getHeight();

      // crop the centered square of the web view
      Bitmap webview_bitmap = Bitmap.createBitmap(this.webView.getDrawingCache(), (width - height) / 2, 0, height, height, null, false);

      // The crop has already been taken from the cache before caching is switched off again.
      this.webView.setDrawingCacheEnabled(false);
      if (webview_bitmap == null) {
        System.out.println("webview_bitmap is null.");
      }
      Bitmap layout_bitmap = overlayBitmap(webview_bitmap, this.placeholderBitmap);

      // getSaveDirectory checks the storage state again; on this branch it is mounted, so the
      // folder is on external storage.
      String webviewPath = getSaveDirectory();
      try
      {
        savedFilePath = (webviewPath + "/" + filePrefix);
        File fileFolder = new File(webviewPath);
        if (!fileFolder.exists()) {
          fileFolder.mkdirs();
        }
        File myCaptureFile = new File(webviewPath + "/" + filePrefix);

        // createNewFile returns false when the file already exists, and the stream below then
        // overwrites it.
        myCaptureFile.createNewFile();

        FileOutputStream out = new FileOutputStream(myCaptureFile);
        try {
          // PNG is lossless, so the quality argument of 50 has no effect on the output.
          layout_bitmap
            .compress(Bitmap.CompressFormat.PNG, 50, out);
          out.flush();
        } finally {
          out.close();
        }

        // The broadcast asks the media scanner to index the new file so it shows up in gallery
        // apps.
        Intent mediaScanIntent = new Intent(
          Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        File file = new File(webviewPath + "/" + 
          filePrefix);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);

        lastSharePath = (webviewPath + "/" + filePrefix);
        sendBroadcast(mediaScanIntent);
        if (showToast) {
          showBottomToast(
            getResources().getString(R.string.picture_path) + 
            webviewPath + "/" + filePrefix);
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        flag = 1;
      } catch (Exception e) {
        e.printStackTrace();
        flag = 1;
      }

    }
    else
    {
      // The text comes from MessageText; the method returns 2 without touching the web view.
      showBottomToast(MessageText.getMessage(0, 2));
      flag = 2;
    }
    return flag;
  }

  /**
   * Decoded bitmaps are cached by resource id as a string, so a resource is decoded again only
   * after the cache, which counts bytes, has dropped it.
   * RGB_565 stores 2 bytes per pixel and drops alpha: 180,000 bytes for 300x300, against 360,000
   * for ARGB_8888.
   */
  public Bitmap loadBitmap(int id)
  {
    // The cache key is the resource id written in decimal.
    Bitmap bitmap = BitmapCache.getBitmap(String.valueOf(id));
    if (bitmap == null) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inPurgeable = true;
      options.inInputShareable = true;
      try (InputStream is = getResources().openRawResource(id)) {
        bitmap = BitmapFactory.decodeStream(is, null, options);
      } catch (IOException e) {
        e.printStackTrace();
      }
      BitmapCache.putBitmap(String.valueOf(id), bitmap);
    }
    return bitmap;
  }

  /**
   * Clears both lists, then appends sixteen entries to each for gender 0 or 1; only indices 0 and
   * 10 differ between genders. Any other gender value leaves both lists empty. It ends by opening
   * option 0 and forcing option 15's selection to item 0. initTabs reads optionLabels, so this
   * must run first.
   */
  public void initData()
  {
    this.optionValues.clear();
    this.optionLabels.clear();
    if (gender == 0) {
      this.optionLabels.add(toList(AppConfig.maleOption0Items));
      this.optionLabels.add(toList(AppConfig.option1Colors));
      this.optionLabels.add(toList(AppConfig.option2Items));
      this.optionLabels.add(toList(AppConfig.option3Colors));
      this.optionLabels.add(toList(AppConfig.option4Items));
      this.optionLabels.add(toList(AppConfig.option5Items));
      this.optionLabels.add(toList(AppConfig.option6Items));
      this.optionLabels.add(toList(AppConfig.option7Items));
      this.optionLabels.add(toList(AppConfig.option8Items));
      this.optionLabels.add(toList(AppConfig.option9Items));
      this.optionLabels.add(toList(AppConfig.maleOption10Items));
      this.optionLabels.add(toList(AppConfig.option11Items));
      this.optionLabels.add(toList(AppConfig.option12Items));
      this.optionLabels.add(toList(AppConfig.option13Items));
      this.optionLabels.add(toList(AppConfig.option14Items));
      this.optionLabels.add(toList(AppConfig.option15Items));

      this.optionValues.add(toList(AppConfig.maleOption0Values));
      this.optionValues.add(toList(AppConfig.option1Colors));
      this.optionValues.add(toList(AppConfig.option2Values));
      this.optionValues.add(toList(AppConfig.option3Colors));
      this.optionValues.add(toList(AppConfig.option4Values));
      this.optionValues.add(toList(AppConfig.option5Values));
      this.optionValues.add(toList(AppConfig.option6Values));
      this.optionValues.add(toList(AppConfig.option7Values));
      this.optionValues.add(toList(AppConfig.option8Values));
      this.optionValues.add(toList(AppConfig.option9Values));
      this.optionValues.add(toList(AppConfig.maleOption10Values));
      this.optionValues.add(toList(AppConfig.option11Values));
      this.optionValues.add(toList(AppConfig.option12Values));
      this.optionValues.add(toList(AppConfig.option13Values));
      this.optionValues.add(toList(AppConfig.option14Values));
      this.optionValues.add(toList(AppConfig.option15Values));
    }
    if (gender == 1) {
      this.optionLabels.add(toList(AppConfig.femaleOption0Items));
      this.optionLabels.add(toList(AppConfig.option1Colors));
      this.optionLabels.add(toList(AppConfig.option2Items));
      this.optionLabels.add(toList(AppConfig.option3Colors));
      this.optionLabels.add(toList(AppConfig.option4Items));
      this.optionLabels.add(toList(AppConfig.option5Items));
      this.optionLabels.add(toList(AppConfig.option6Items));
      this.optionLabels.add(toList(AppConfig.option7Items));
      this.optionLabels.add(toList(AppConfig.option8Items));
      this.optionLabels.add(toList(AppConfig.option9Items));
      this.optionLabels.add(toList(AppConfig.femaleOption10Items));
      this.optionLabels.add(toList(AppConfig.option11Items));
      this.optionLabels.add(toList(AppConfig.option12Items));
      this.optionLabels.add(toList(AppConfig.option13Items));
      this.optionLabels.add(toList(AppConfig.option14Items));
      this.optionLabels.add(toList(AppConfig.option15Items));

      this.optionValues.add(toList(AppConfig.femaleOption0Values));
      this.optionValues.add(toList(AppConfig.option1Colors));
      this.optionValues.add(toList(AppConfig.option2Values));
      this.optionValues.add(toList(AppConfig.option3Colors));
      this.optionValues.add(toList(AppConfig.option4Values));
      this.optionValues.add(toList(AppConfig.option5Values));
      this.optionValues.add(toList(AppConfig.option6Values));
      this.optionValues.add(toList(AppConfig.option7Values));
      this.optionValues.add(toList(AppConfig.option8Values));
      this.optionValues.add(toList(AppConfig.option9Values));
      this.optionValues.add(toList(AppConfig.femaleOption10Values));
      this.optionValues.add(toList(AppConfig.option11Values));
      this.optionValues.add(toList(AppConfig.option12Values));
      this.optionValues.add(toList(AppConfig.option13Values));
      this.optionValues.add(toList(AppConfig.option14Values));
      this.optionValues.add(toList(AppConfig.option15Values));
    }

    this.currentIndex = 0;
    this.currentValue = AppConfig.selectedItems[gender][this.currentIndex];
    AppConfig.selectedItems[gender][15] = 0;
  }

  /**
   * Needs screenWidthPx from initResources and optionLabels from initData; it builds one tab and
   * one grid per AppConfig.tabTitles entry, using the same index for optionLabels. Each tab's
   * content is EmptyActivity; the visible content is the matching grid page in the ViewPager, and
   * both change listeners receive this activity.
   */
  public void initTabs(Bundle savedInstanceState)
  {
    this.scrollView = ((HorizontalScrollView)findViewById(R.id.scrollview));
    this.tabHost = ((TabHost)findViewById(R.id.tabhost));
    this.activityManager = new LocalActivityManager(this, true);

    // The manager must be dispatched before TabHost.setup(LocalActivityManager) can host tab
    // activities.
    this.activityManager.dispatchCreate(savedInstanceState);
    this.tabHost.setup();
    this.tabHost.setup(this.activityManager);

    this.tabWidget = this.tabHost.getTabWidget();

    this.tabCursor = ((ImageView)findViewById(R.id.tab_cursor));

    Bitmap sourceBmp = BitmapFactory.decodeResource(getResources(), 
      R.drawable.cursor);

    int width = sourceBmp.getWidth();
    int height = sourceBmp.getHeight();

    // Example: a 1080 px wide screen gives 0.17777 * 1080 = 191.99, truncated to 191 px.
    this.cursorWidth = ((int)(0.17777 * this.screenWidthPx));

    Matrix matrix = new Matrix();
    // Scales only horizontally, so the cursor keeps its source height.
    matrix.postScale(this.cursorWidth * 1.0F / (width * 1.0F), 1.0F);
    Bitmap resizedBitmap = Bitmap.createBitmap(sourceBmp, 0, 0, width, 
      height, matrix, true);
    this.tabCursor.setImageBitmap(resizedBitmap);

    if ((sourceBmp != null) && (!sourceBmp.isRecycled())) {
      sourceBmp.recycle();
    }

    Intent tabContent = new Intent(this, EmptyActivity.class);

    for (int i = 0; i < AppConfig.tabTitles.length; i++)
    {
      RelativeLayout tabIndicator = (RelativeLayout)LayoutInflater.from(this).inflate(
        R.layout.tabwidget, null);

      int tabIndicatorHeight = dpToPx(this, 40.0F);

      tabIndicator.setLayoutParams(new RelativeLayout.LayoutParams(
        this.cursorWidth, tabIndicatorHeight));

      TextView title = (TextView)tabIndicator.findViewById(R.id.tv_title);
      title.setText(getString(AppConfig.tabTitles[i]));
      title.setGravity(Gravity.CENTER);

      // Each tab's tag is its index as a string.
      this.tabHost.addTab(this.tabHost
        .newTabSpec(String.valueOf(i))
        .setIndicator(tabIndicator).setContent(tabContent));

      GridView gv = new GridView(this);

      // Three columns that stretch to fill the width, with 1 px gaps between cells.
      gv.setNumColumns(3);
      gv.setHorizontalSpacing(1);
      gv.setVerticalSpacing(1);
      gv.setColumnWidth(0);
      gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

      GridItemAdapter gvAdapter = new GridItemAdapter(this, this, this.optionLabels.get(i));
      gvAdapter.setCategory(i);
      gv.setAdapter(gvAdapter);

      gv.setSelector(R.drawable.grid_view_item_selector_xml);

      gv.setOnItemClickListener(new GridItemClickListener(this));

      gv.setVerticalScrollBarEnabled(true);
      gv.setBackgroundResource(R.color.gridview_background_blue);
      this.gridViews.add(gv);
      this.gridAdapters.add(gvAdapter);
    }

    this.viewPager = ((ViewPager)findViewById(R.id.viewpager));

    this.viewPager.setAdapter(new PageViewAdapter(this, this.gridViews, null));

    this.viewPager.setOnPageChangeListener(new PageChangeListener(this));

    this.tabHost.setOnTabChangedListener(new TabChangeListener(this));

    this.placeholderBitmap = BitmapFactory.decodeResource(getResources(), 
      R.drawable.pic_no);
  }

  /**
   * Reads the preferences file "config" and the SDK level, then creates three sound pools, each
   * allowing 10 streams and loading one sound. It splits the screen height in dp into halves: a
   * 640 dp screen gives topHeight 320, bottomHeight 640 - 48 - 320 = 272, and gridRowHeight (272 -
   * 44) * 2 / 5 = 91. Finally it picks the gender from the intent's "editType" extra.
   */
  public void initResources() {
    this.prefs = getSharedPreferences("config", MODE_PRIVATE);
    this.prefsEditor = this.prefs.edit();

    this.sdkVersion = Integer.parseInt(Build.VERSION.SDK);

    this.saveSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    this.saveSoundId = this.saveSound.load(this, R.raw.save_succeed, 1);
    this.shareSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    this.shareSoundId = this.shareSound.load(this, R.raw.share_succeed, 1);
    this.shakeSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    this.shakeSoundId = this.shakeSound.load(this, R.raw.shake, 1);

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    this.screenWidthPx = dm.widthPixels;
    this.screenHeightPx = dm.heightPixels;
    this.screenWidthDp = pxToDp(this, this.screenWidthPx);
    this.screenHeightDp = pxToDp(this, this.screenHeightPx);

    this.topHeight = (this.screenHeightDp / 2);
    this.bottomHeight = (this.screenHeightDp - this.tabHeight - this.topHeight);
    this.gridRowHeight = ((this.bottomHeight - 44) * 2 / 5);

    String editType = getIntent().getExtras().getString("editType");
    if (editType.equals("male")) {
      gender = 0;
    }
    else if (editType.equals("female")) {
      gender = 1;
    }
    // The "album_" types also replace the gender's selection row with the intent's "items" int
    // array. The return after album_male skips the album_female check.
    if (editType.equals("album_male")) {
      gender = 0;
      AppConfig.selectedItems[gender] = ((int[])getIntent().getSerializableExtra("items"));
      for (int i = 0; i < AppConfig.selectedItems[gender].length; i++) {
      }
      return;
    }
    if (editType.equals("album_female")) {
      gender = 1;
      AppConfig.selectedItems[gender] = ((int[])getIntent().getSerializableExtra("items"));
      for (int i = 0; i < AppConfig.selectedItems[gender].length; i++) {
      }
    }
  }

  /**
   * Sizes the top and web view panels to topHeight, the lower panel to bottomHeight and the
   * tutorial panel to bottomHeight minus 44, converting dp to px. It wires every button to
   * onClick, hides the settings panel, and shows the sound switch and loading picture matching
   * AppConfig.soundOn and gender. It then loads the head editor page with JavaScript on and this
   * activity exposed under the name "headEdit".
   */
  @SuppressLint({"JavascriptInterface"})
  public void initViews()
  {
    this.bgLayout = ((RelativeLayout)findViewById(R.id.relativelayout_bg));
    this.opLayout = ((RelativeLayout)findViewById(R.id.relativelayout_op));
    this.webViewLayout = ((RelativeLayout)findViewById(R.id.relativelayout_webview));
    this.loadingLayout = ((RelativeLayout)findViewById(R.id.relativelayout_myoface_loading));
    this.editTextLayout = ((RelativeLayout)findViewById(R.id.relativelayout_edittext));
    this.editTextLayout.setOnClickListener(this);

    RelativeLayout.LayoutParams bgLayoutLayoutParam = (RelativeLayout.LayoutParams)this.bgLayout.getLayoutParams();

    bgLayoutLayoutParam.height = dpToPx(this, this.topHeight);
    bgLayoutLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
    this.bgLayout.setLayoutParams(bgLayoutLayoutParam);

    RelativeLayout.LayoutParams opLayoutLayoutParam = (RelativeLayout.LayoutParams)this.opLayout.getLayoutParams();

    opLayoutLayoutParam.height = dpToPx(this, this.bottomHeight);

    opLayoutLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
    this.opLayout.setLayoutParams(opLayoutLayoutParam);

    RelativeLayout.LayoutParams webViewLayoutParam = (RelativeLayout.LayoutParams)this.webViewLayout.getLayoutParams();

    webViewLayoutParam.height = dpToPx(this, this.topHeight);
    webViewLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
    this.webViewLayout.setLayoutParams(webViewLayoutParam);

    RelativeLayout userLearnLayout2 = 
      (RelativeLayout)findViewById(R.id.relativelayout_userlearn2);

    RelativeLayout.LayoutParams userLearnLayout2Param = (RelativeLayout.LayoutParams)userLearnLayout2.getLayoutParams();

    userLearnLayout2Param.height = dpToPx(this, this.bottomHeight - 
      44);
    userLearnLayout2Param.width = ViewGroup.LayoutParams.MATCH_PARENT;
    userLearnLayout2.setLayoutParams(userLearnLayout2Param);

    this.backButton = ((Button)findViewById(R.id.btnBackIndex));
    this.shareButton = ((Button)findViewById(R.id.btnShare));
    this.shareButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    findViewById(R.id.btnSettings).setOnClickListener(this);

    this.bubbleButton = ((Button)findViewById(R.id.btn_qipao));
    this.bubbleButton.setOnClickListener(this);
    this.bubbleEdit = ((EditText)findViewById(R.id.et_qipao));
    this.settingsPanel = findViewById(R.id.relativelayout_settings);
    this.settingsPanel.setOnClickListener(this);
    this.settingsPanel.setVisibility(View.INVISIBLE);
    this.restoreButton = ((Button)findViewById(R.id.button_settings_huanyuan));
    this.restoreButton.setOnClickListener(this);
    this.soundButton = ((Button)findViewById(R.id.button_settings_soundswitch));
    this.soundButton.setOnClickListener(this);
    if (AppConfig.soundOn) {
      this.soundButton.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
    }
    else {
      this.soundButton.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
    }
    this.closeButton = ((Button)findViewById(R.id.button_settings_close));
    this.closeButton.setOnClickListener(this);
    this.userLearnButton = ((Button)findViewById(R.id.button_settings_userlearn));
    this.userLearnButton.setOnClickListener(this);
    this.loadingImage = 
      ((ImageView)findViewById(R.id.imageview_myoface_loading));
    if (gender == 0) {
      this.loadingImage
        .setBackgroundResource(R.drawable.pic_loading_boy);
    }
    else {
      this.loadingImage
        .setBackgroundResource(R.drawable.pic_loading_girl);
    }
    try
    {
      this.webView = ((WebView)findViewById(R.id.webview));
      this.webView.getSettings().setJavaScriptEnabled(true);

      this.webView.setHorizontalScrollBarEnabled(false);
      this.webView.setVerticalScrollBarEnabled(false);

      this.webView.setWebChromeClient(new WebChromeClient());

      this.webView.setWebViewClient(new HeadEditWebViewClient(this.handler));

      this.webView.addJavascriptInterface(this, "headEdit");
      this.webView.loadUrl("file:///android_asset/headEdit.html");
      this.webView.reload();
    }
    catch (Exception e) {
      e.printStackTrace();

      // If any WebView setup step throws, the handler is sent a message with what 11 after 5000
      // ms.
      Message msg = new Message();
      msg.what = 11;
      this.handler.sendMessageDelayed(msg, 5000L);
    }
  }

  /**
   * Returns the saveFolder directory on external storage when it is mounted, otherwise the app's
   * internal files directory.
   */
  public String getSaveDirectory() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
      .getExternalStorageDirectory().toString() + "/" + this.saveFolder : 
      getFilesDir().getPath();
  }

  /**
   * Restores all sixteen options, 0 to 15, to AppConfig's defaults for the current gender; options
   * 1 and 3 also reset their colors. For each option it loads a javascript: URL calling that
   * option's page function, named by getOptionName, with the argument built by formatOption. That
   * makes sixteen page calls, after which currentValue is refreshed for the open option.
   */
  public void resetOptions()
  {
    for (int i = 0; i <= 15; i++)
    {
      AppConfig.selectedItems[gender][i] = AppConfig.defaultItems[gender][i];
      if ((i == 1) || (i == 3)) {
        AppConfig.selectedColors[gender][i] = AppConfig.defaultColors[gender][i];
      }
      String optionName = getOptionName(i);
      String script = "javascript:" + optionName + "(" + 
        formatOption(gender, i, AppConfig.selectedItems[gender][i]) + ")";

      this.webView.loadUrl(script);
    }

    this.currentValue = AppConfig.selectedItems[gender][this.currentIndex];
  }

  /**
   * The file name is saveFolder followed by the current milliseconds and ".png". Two saves in the
   * same millisecond write to the same file. Returns saveScreenshot's result.
   */
  public int saveWithTimestamp()
  {
    long time = System.currentTimeMillis();

    String filename = this.saveFolder + time + ".png";   
    return saveScreenshot(filename, true);
  }

  /**
   * Called from onCreate and on every press of the share button; the listener is a
   * CreatorScrollView given this activity.
   */
  public void loadAd()
  {
	  AdRequest adRequest = new AdRequest.Builder().build();
	  this.adView.loadAd(adRequest);
	  this.adView.setAdListener(new CreatorScrollView(this, this));
  }

  /**
   * Dispatches clicks by view id. The back button finishes with result code 2 and a slide-out
   * animation. The share button opens a drop-down menu whose item clicks come back to onItemClick.
   * The settings entries show or hide the settings panel and the tutorial, reset the options or
   * toggle sound. The bubble button sends the edit text to the page.
   */
  public void onClick(View v) {
    int id = v.getId();
    switch (id)
    {
    case R.id.btnBackIndex:
      setResult(2, new Intent());
      finish();

      overridePendingTransition(R.anim.in_from_left,
        R.anim.out_to_right);
      break;
    case R.id.btnShare:
      loadAd();

      LinearLayout menuLayout = (LinearLayout)View.inflate(this, 
        R.layout.dropdown, null);

      ListView shareListView = (ListView)menuLayout.findViewById(R.id.listView);

      // The list is tagged with the share button's id, and key presses on it go to a
      // MenuKeyListener given this activity.
      shareListView.setTag(R.id.btnShare);
      DropdownAdapter mDropdownAdapter = new DropdownAdapter(
        getResources().getStringArray(R.array.menu), this);

      shareListView.setAdapter(mDropdownAdapter);

      int dropdownY = getResources().getDimensionPixelSize(
        R.dimen.menu_y);

      shareListView.setOnItemClickListener(this);
      shareListView.setOnKeyListener(new MenuKeyListener(this));

      // The popup is focusable and touchable outside its bounds, and is shown under shareButton
      // shifted down by the R.dimen.menu_y pixel size.
      this.popupMenu = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      this.popupMenu.setBackgroundDrawable(getResources().getDrawable(
        R.drawable.bg_dropdown));
      this.popupMenu.setFocusable(true);
      this.popupMenu.setOutsideTouchable(true);
      this.popupMenu.setTouchable(true);
      this.popupMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
      this.popupMenu.showAsDropDown(this.shareButton, 0, dropdownY);

      break;
    case R.id.btnSettings:
      this.settingsPanel.setVisibility(View.VISIBLE);
      break;
    case R.id.relativelayout_edittext:
      // A tap on the visible edit text layout hides it together with the soft keyboard.
      if (this.editTextLayout.getVisibility() == View.VISIBLE) {
        this.editTextLayout.setVisibility(View.INVISIBLE);
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(this.bubbleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
      break;
    case R.id.btn_qipao:
      String words = this.bubbleEdit.getText().toString();
      // The limit counts characters, not words: 16 characters are rejected with a toast and
      // nothing is sent to the page.
      if (words.length() > 15) {
        showBottomToast("Do not over 15 words");

        break;
      }
      // escape the text so it stays inside the script's string literal
      String escapedWords = words.replace("\\", "\\\\").replace("'", "\\'");
      String bubbleScript = "javascript:bubbleEdit('" + escapedWords + "')";
      this.webView.loadUrl(bubbleScript);
      break;
    case R.id.relativelayout_settings:
      this.settingsPanel.setVisibility(View.INVISIBLE);
      break;
    case R.id.button_settings_close:
      this.settingsPanel.setVisibility(View.INVISIBLE);
      break;
    case R.id.button_settings_userlearn:
      this.settingsPanel.setVisibility(View.INVISIBLE);

      this.userLearnLayout = ((RelativeLayout)findViewById(
        R.id.relativelayout_userlearn));
      this.userLearnLayout.setOnClickListener(new HideViewOnClickListener(this));
      this.userLearnLayout.setVisibility(View.VISIBLE);
      break;
    case R.id.button_settings_huanyuan:
      resetOptions();
      break;
    case R.id.button_settings_soundswitch:
      // The static flag is flipped and the button background follows it; the value from
      // AppConfig.getSwitchSoundOn is then stored under "SwitchSoundOn" and committed at once.
      if (AppConfig.soundOn) {
        AppConfig.soundOn = false;
        this.soundButton.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
      }
      else {
        AppConfig.soundOn = true;
        this.soundButton.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
      }

      int switchSoundOn = AppConfig.getSwitchSoundOn();
      this.prefsEditor.putInt("SwitchSoundOn", switchSoundOn);
      this.prefsEditor.commit();
    }
  }

  /**
   * initResources runs before setContentView because it reads only the intent, preferences and
   * display metrics, and initViews needs the heights it computes. BitmapCache is initialized
   * before initData and initTabs. On the first visit to the editor the tutorial layout is shown,
   * the static flag is cleared, and 0 is stored under "NeverEnteredEditorActivity".
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    initResources();

    setContentView(R.layout.comiccreator);

    this.context = this;

    this.adView = new AdView(this);
    this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

    loadAd();

    initViews();

    BitmapCache.init(getApplicationContext());

    initData();
    initTabs(savedInstanceState);

    if (AppConfig.neverEnteredEditor)
    {
      this.userLearnLayout = ((RelativeLayout)findViewById(R.id.relativelayout_userlearn));
      this.userLearnLayout.setOnClickListener(new HideViewOnClickListener(this));
      this.userLearnLayout.setVisibility(View.VISIBLE);
      AppConfig.neverEnteredEditor = false;
      this.prefsEditor.putInt("NeverEnteredEditorActivity", 0);
      this.prefsEditor.commit();
    }
  }

  /**
   * Drops the grid views and the pager reference, then releases all three sound pools before
   * calling the superclass.
   */
  protected void onDestroy()
  {
    for (int i = 0; i < this.gridViews.size(); i++) {
      this.gridViews.get(i);
    }

    this.gridViews.clear();
    this.viewPager = null;
    this.saveSound.release();
    this.shareSound.release();
    this.shakeSound.release();

    super.onDestroy();
  }

  /**
   * Positions follow the entries of R.array.menu: 0 opens the tutorial, 1 saves and then shares,
   * and 2 saves and plays the save sound; a save that fails shares nothing and plays no sound.
   * isSaving is cleared in finally, so it cannot stay set after an exception.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    switch (position)
    {
    case 0:
      this.settingsPanel.setVisibility(View.INVISIBLE);

      this.userLearnLayout = ((RelativeLayout)findViewById(R.id.relativelayout_userlearn));
      this.userLearnLayout.setOnClickListener(new HideViewOnClickListener(this));
      this.userLearnLayout.setVisibility(View.VISIBLE);

      this.popupMenu.dismiss();
      break;
    case 1:
      // Shares the picture that the save just above wrote; lastSharePath is only updated when
      // that save completes.
      if (saveWithTimestamp() == 0)
        shareImage(this.lastSharePath);
      this.popupMenu.dismiss();
      break;
    case 2:
      try
      {
        this.isSaving = true;
        if (saveWithTimestamp() == 0 && AppConfig.soundOn) {
          this.saveSound.play(this.saveSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      } finally {
        this.isSaving = false;
      }

      this.popupMenu.dismiss();
      break;
    default:
      System.out.println("default");
    }
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
  }
}
