/*
 * Applies a grid option choice for the creator's current category. It records the selection in
 * AppConfig per gender and category, and redraws that category's grid. It shows or hides the
 * bubble text box for category 15, and sends the choice to the web page as a javascript: call
 * named by getOptionName.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener{

	final ComicImageCreator creator;
	GridItemClickListener(ComicImageCreator creator){
		this.creator = creator;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int selection, long id) {
		// Drops clicks outside the current category's option list.
		if(selection<0||selection>=creator.optionLabels.get(creator.currentIndex).size()){
			return;
		}
		creator.currentValue = selection;
		//记录当前分类的选项
		AppConfig.selectedItems[ComicImageCreator.gender][creator.currentIndex] = selection;
		// Colours of options 1 and 3 are kept as "rrggbb", which buildParamString reads.
		if(creator.currentIndex==1||creator.currentIndex==3){
			// Drops the first three characters of the option's string resource and keeps the rest.
			AppConfig.selectedColors[ComicImageCreator.gender][creator.currentIndex] = creator.getResources().getString(creator.optionLabels.get(creator.currentIndex).get(selection)).substring(3);
		}
		 if(creator.currentIndex!=1){
		 }
		creator.gridAdapters.get(creator.currentIndex).setCategory(creator.currentIndex);
		creator.gridAdapters.get(creator.currentIndex).notifyDataSetChanged();
		//第15类选中第1项时显示文字输入框，否则隐藏
		if(creator.currentIndex==15){
			if(creator.currentValue!=1){
				creator.editTextLayout.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) creator.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(creator.bubbleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				creator.editTextLayout.setVisibility(View.VISIBLE);
				creator.bubbleEdit.setFocusable(true);
				creator.bubbleEdit.setFocusableInTouchMode(true);
				creator.bubbleEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) creator.bubbleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(creator.bubbleEdit, 0);
			}
		}
		// A choice in categories 4 to 7 resets category 14 to option 0 and tells the page before
		// the new choice is sent.
		if(creator.currentIndex==5||creator.currentIndex==4||creator.currentIndex==6||creator.currentIndex==7){
			//重置第14类的选项
			AppConfig.selectedItems[ComicImageCreator.gender][14]=0;
			String funcStr = "javascript:"+creator.getOptionName(14)+"("+creator.formatOption(ComicImageCreator.gender,14,0)+")";
			creator.webView.loadUrl(funcStr);
		}
		// Builds a call such as javascript:name(args), with name from getOptionName and args from
		// formatOption for this gender, category and value.
		String functionStr = "javascript:"+creator.getOptionName(creator.currentIndex)+"("+creator.formatOption(ComicImageCreator.gender,creator.currentIndex,creator.currentValue)+")";
		creator.webView.loadUrl(functionStr);
		// Sent after the category call, so the bubble receives emptyText once option 1 of category
		// 15 has been applied.
		if(creator.currentIndex==15&&creator.currentValue==1){
			String bubbleStr = "javascript:bubbleEdit('"+creator.emptyText+"')";
			creator.webView.loadUrl(bubbleStr);
		}
	}
	
}
