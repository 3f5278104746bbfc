/*
 * Stand-in for the ad SDK's banner view, which no registry serves here. It shows no ad; it keeps
 * what it is given, so a run can see what was asked for.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class f
{
  public final Context context;
  public String adUnitId;
  public AdListener listener;
  public b_2 lastRequest;
  public int loadCount = 0;
  public int refreshCount = 0;

  public f(Context context)
  {
    this.context = context;
  }

  /** Sets the ad unit. */
  public void a(String adUnitId)
  {
    this.adUnitId = adUnitId;
  }

  /** Loads an ad for the request. */
  public void a(b_2 request)
  {
    this.lastRequest = request;
    this.loadCount++;
  }

  /** Sets the listener told of the ad's events. */
  public void a(AdListener listener)
  {
    this.listener = listener;
  }

  public void refresh()
  {
    this.refreshCount++;
  }
}
