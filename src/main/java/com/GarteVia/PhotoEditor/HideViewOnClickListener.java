/*
 * Click handler that hides the creator's userLearnLayout with GONE, so it also takes no layout
 * space.
 */
package com.GarteVia.PhotoEditor;

import android.view.View;

class HideViewOnClickListener implements View.OnClickListener{

	final ComicImageCreator creator;
	HideViewOnClickListener(ComicImageCreator creator) {
		this.creator = creator;
	}
	
	@Override
	public void onClick(View v) {
		creator.userLearnLayout.setVisibility(View.GONE);
	}
	
}
