/*
 * Centres a tab view in the creator's scroll view and then clears creator.scrollRunnable.
 */
package com.GarteVia.PhotoEditor;

import android.view.View;

class ScrollToViewRunnable implements Runnable{
	
	private final View view;
	final ComicImageCreator creator;
	ScrollToViewRunnable(ComicImageCreator creator,View view){
		this.view = view;
		this.creator = creator;
	}
	
	@Override
	public void run() {
		// Left edge minus half the spare width: left 500, scroll width 400 and view width 100 give
		// 500 - 150 = 350.
		int scrollX = view.getLeft()-(creator.scrollView.getWidth()-view.getWidth())/2;
		creator.scrollView.smoothScrollTo(scrollX, 0);
		creator.scrollRunnable = null;
	}
	
}
