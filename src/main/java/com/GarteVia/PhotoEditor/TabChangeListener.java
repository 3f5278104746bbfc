/*
 * Moves the pager to the page named by the selected tab's tag.
 */
package com.GarteVia.PhotoEditor;

import android.widget.TabHost;

/**
 * A tab tap turns the pager to that tab's page; the tab tags are the page indexes.
 */
class TabChangeListener implements TabHost.OnTabChangeListener{

	final ComicImageCreator creator;
	TabChangeListener(ComicImageCreator creator){
		this.creator = creator;
	}

	@Override
	public void onTabChanged(String tabId) {
		// A tag that isn't a decimal number makes parseInt throw NumberFormatException.
		creator.viewPager.setCurrentItem(Integer.parseInt(tabId));
	}

}
