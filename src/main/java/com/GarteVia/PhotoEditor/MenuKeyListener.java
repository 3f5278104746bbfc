/*
 * Closes the share popup on the menu or back key.
 */
package com.GarteVia.PhotoEditor;

import android.view.KeyEvent;
import android.view.View;

/**
 * The share menu's key listener: the menu key or back closes the popup.
 */
class MenuKeyListener implements View.OnKeyListener{

	final ComicImageCreator creator;
	MenuKeyListener(ComicImageCreator creator){
		this.creator = creator;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Any other key returns false, so it is left to the next handler.
		if(keyCode!=KeyEvent.KEYCODE_MENU&&keyCode!=KeyEvent.KEYCODE_BACK){
			return false;
		}
		creator.popupMenu.dismiss();
		return true;
	}

}
