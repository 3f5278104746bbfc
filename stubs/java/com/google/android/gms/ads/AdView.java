/*
 * Stand-in for the ad SDK's banner view, which no registry serves here. It shows no ad; it keeps
 * what it is given, so a run can see what was asked for.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView
{
  public final Context context;
  public String adUnitId;
  public AdListener listener;
  public AdRequest lastRequest;
  public int loadCount = 0;
  public int refreshCount = 0;

  public AdView(Context context)
  {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId)
  {
    this.adUnitId = adUnitId;
  }

  /**
   * Only records the request and counts the call, whereas the SDK's AdView fetches an ad here.
   */
  public void loadAd(AdRequest request)
  {
    this.lastRequest = request;
    this.loadCount++;
  }

  /** The listener told of the ad's events. */
  public void setAdListener(AdListener listener)
  {
    this.listener = listener;
  }

  public void refresh()
  {
    this.refreshCount++;
  }
}
