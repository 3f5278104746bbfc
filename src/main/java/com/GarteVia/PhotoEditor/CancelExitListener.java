/*
 * Dialog button handler that opens the market rating page and then finishes the activity,
 * whichever button was pressed.
 */
package com.GarteVia.PhotoEditor;

import android.content.DialogInterface;

class CancelExitListener
    implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    CancelExitListener(MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.openMarketRating();
        activity.finish();
    }
}
