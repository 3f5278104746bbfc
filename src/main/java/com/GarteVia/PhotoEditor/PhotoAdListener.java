package com.GarteVia.PhotoEditor;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * The app's ad listener.
 */
class PhotoAdListener extends AdListener{

	final Context context;
	PhotoAdListener(Context context){
		this.context = context;
	}

}
