/*
 * Writes a debug-level log line under the tag DebugUtil.
 */
package com.GarteVia.PhotoEditor;

import android.util.Log;

public class DebugLog
{
    public static void log(String paramString)
    {
        Log.d("DebugUtil", paramString);
    }
}
