/*
 * Ad listener for the creator that refreshes creator.adView each time an ad is closed, after the
 * base class's own handling.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;

class CreatorScrollView extends PhotoAdListener{

	final ComicImageCreator creator;
	CreatorScrollView(ComicImageCreator creator,Context paramContext) {
		super(paramContext);
		this.creator = creator;
	}
	
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		creator.adView.refresh();
	};

}
