/*
 * Dialog button handler that shows the interstitial ad and then finishes the activity, ignoring
 * which button was pressed.
 */
package com.GarteVia.PhotoEditor;

import android.content.DialogInterface;

class ConfirmExitListener
    implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    ConfirmExitListener(MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.showInterstitialAd();
        activity.finish();
    }
}
