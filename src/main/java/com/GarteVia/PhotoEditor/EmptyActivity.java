package com.GarteVia.PhotoEditor;

import android.app.Activity;

/**
 * The content of every editor tab; what shows is the option grid in the ViewPager.
 */
public class EmptyActivity extends Activity
{
}
