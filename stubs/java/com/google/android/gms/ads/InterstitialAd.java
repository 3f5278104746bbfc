/*
 * Stand-in for the ad SDK's full-screen (interstitial) ad, which no registry serves here. It shows
 * no ad; it counts the times it was asked to, so a run can see it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
  public final Context context;
  public int showCount = 0;

  public InterstitialAd(Context context)
  {
    this.context = context;
  }

  public void show()
  {
    this.showCount++;
  }
}
