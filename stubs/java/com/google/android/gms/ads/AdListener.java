/*
 * Stand-in for the ad SDK's listener base class, which no registry serves here. The stand-in ads
 * raise no events by themselves.
 */
package com.google.android.gms.ads;

public class AdListener
{
  public void onAdClosed()
  {
  }
}
