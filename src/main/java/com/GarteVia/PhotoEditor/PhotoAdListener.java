/*
 * Overrides no callback, so every ad event gets AdListener's default handling; the context is
 * ignored.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * The app's ad listener.
 */
class PhotoAdListener extends AdListener{

	PhotoAdListener(Context context){
	}

}
