/*
 * Keeps the creator's tab strip in step with its pager. Selecting a page scrolls to and highlights
 * its tab and updates currentIndex, and scrolling moves the tab cursor with the page.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PageChangeListener implements ViewPager.OnPageChangeListener{

	final ComicImageCreator creator;
	PageChangeListener(ComicImageCreator creator){
		this.creator = creator;
	}
	
	@Override
	public void onPageSelected(int position) {
		if(position<0||position>=AppConfig.tabTitles.length){
			return;
		}
		creator.scrollToTab(position);
		((TextView) creator.tabWidget.getChildAt(creator.currentIndex)
				.findViewById(R.id.tv_title))
				.setTextColor(Color.BLACK);
		((TextView) creator.tabWidget.getChildAt(position)
				.findViewById(R.id.tv_title))
				.setTextColor(creator.getResources().getColor(R.color.tabtxt_selected_blue));
		// Updated only after the old tab, found through currentIndex, has been turned back to
		// black.
		creator.currentIndex = position;
		//离开第15类时隐藏文字输入框和软键盘
		if(creator.currentIndex!=15&&creator.editTextLayout.getVisibility()==View.VISIBLE){
			creator.editTextLayout.setVisibility(View.INVISIBLE);
			InputMethodManager imm = (InputMethodManager) creator.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(creator.bubbleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onPageScrolled(int position, float offsetPercent, int offsetPixel) {
		//随页面滑动移动标签游标
		Matrix matrix = new Matrix();
		// The cursor offset is cursorWidth times position plus fraction: with cursorWidth 120,
		// page 2 and offset 0.5, the cursor sits at 240 + 60 = 300 px.
		matrix.setTranslate(creator.cursorWidth * position, 0);
		matrix.postTranslate(creator.cursorWidth * offsetPercent, 0);
		creator.tabCursor.setImageMatrix(matrix);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}
	
}
