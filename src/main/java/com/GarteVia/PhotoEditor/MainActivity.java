/*
 * Runs the launcher screen. onCreate first loads the sound and first-entry flags from "config"
 * into AppConfig, then wires both buttons to onClick and starts the promo loader. The loader's
 * callback fills the promo grid once the list arrives. onClick starts the editor for a result,
 * with the gender in the "editType" extra, and back asks before leaving.
 */
package com.GarteVia.PhotoEditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher screen: a button for a male and one for a female face, each opening the editor,
 * and the promo list below them.
 */
public class MainActivity extends Activity
  implements View.OnClickListener
{
  InterstitialAd interstitialAd;
  PromoHelper promoHelper;
  ImageGridAdapter promoAdapter;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    // The settings the editor keeps in "config"; absent ones mean sound on and editor never entered.
    SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
    // A missing key reads as 1, so a first run has sound on and counts the editor as never
    // entered.
    AppConfig.soundOn = prefs.getInt("SwitchSoundOn", 1) == 1;
    AppConfig.neverEnteredEditor = prefs.getInt("NeverEnteredEditorActivity", 1) == 1;

    findViewById(R.id.btn_male).setOnClickListener(this);
    findViewById(R.id.btn_female).setOnClickListener(this);
    this.interstitialAd = new InterstitialAd(this);

    GridView promoGrid = (GridView)findViewById(R.id.gridview_promo);
    this.promoAdapter = new ImageGridAdapter(this, promoGrid);
    promoGrid.setAdapter(this.promoAdapter);
    this.promoHelper = new PromoHelper(this);
    // The loader works off the UI thread; the callback comes back on this thread's looper, so
    // adapter changes stay on the UI thread.
    this.promoHelper.load(new Runnable() {
      public void run() {
        showPromoItems();
      }
    });
  }

  /**
   * Runs on the UI thread once the loader has filled promoHelper.promoItems.
   */
  void showPromoItems()
  {
    // Called only after the loader has finished, so the list is complete and no longer changing.
    for (ComicInfo info : this.promoHelper.promoItems) {
      this.promoAdapter.addItem(info.getName(), info.getImg(), info.getUrl(), info.getType());
    }
    // The adapter is told only once, after every entry has been added.
    this.promoAdapter.notifyDataSetChanged();
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(this, ComicImageCreator.class);
    // Any view other than the male button counts as female; request code 1.
    intent.putExtra("editType", v.getId() == R.id.btn_male ? "male" : "female");
    startActivityForResult(intent, 1);
  }

  public void onBackPressed()
  {
    new AlertDialog.Builder(this)
      .setTitle(R.string.exit_title)
      .setPositiveButton(R.string.exit_confirm, new ConfirmExitListener(this))
      .setNegativeButton(R.string.exit_rate, new CancelExitListener(this))
      .show();
  }

  void openMarketRating()
  {
    // Opens the store page of this app's own package.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
  }

  void showInterstitialAd()
  {
    this.interstitialAd.show();
  }
}
