/*
 * Runs UI work for ComicImageCreator on the handler's thread, chosen by msg.what. Values 1 to 3
 * show fixed bottom toasts, 7 and 8 show and hide the overlay, 9 hides the loading layout, 10
 * calls the page's initHeadEdit, and 11 sets up the web view. Other values are ignored. Setting up
 * the page with 11 leads, through HeadEditWebViewClient, to message 10 when loading finishes.
 */
package com.GarteVia.PhotoEditor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

class CreatorHandler extends Handler{

	final ComicImageCreator creator;
	CreatorHandler(ComicImageCreator creator){
		this.creator = creator;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			creator.showBottomToast("\ufffd?\ufffd????\ufffd???\ufffd\ufffd??\u8bf7\ufffd????\ufffd\ufffd??\ufffd?");
			break;
		case 2:
			creator.showBottomToast("SD??\ufffd\u5df2??????,\ufffd???\ufffd\ufffd????\ufffd\ufffd??\ufffd???????");
			break;
		case 3:
			creator.showBottomToast("???\ufffd?\ufffd?\ufffd?\u4fe1\ufffd??\u8bf7\ufffd??\ufffd?\ufffd?");
			break;
		case 7:
			creator.overlayView.setVisibility(View.VISIBLE);
			break;
		case 8:
			creator.overlayView.setVisibility(View.INVISIBLE);
			break;
		case 9:
			creator.loadingLayout.setVisibility(View.GONE);
			break;
		case 10:
			// buildParamString supplies the argument list, so the page's initHeadEdit receives the
			// creator's current options.
			String initString = "javascript:initHeadEdit(" + creator.buildParamString() + ")";
			creator.webView.loadUrl(initString);
			// Posts message 9 one second later, so the loading layout stays up while the page
			// applies the options.
			Message msgLoading = new Message();
			msgLoading.what=9;
			creator.handler.sendMessageDelayed(msgLoading,1000);
			break;
		case 11:
			try {
				creator.webView = (WebView) creator.findViewById(R.id.webview);
				WebSettings ws = creator.webView.getSettings();
				ws.setJavaScriptEnabled(true);
				creator.webView.setHorizontalScrollBarEnabled(false);
				creator.webView.setVerticalScrollBarEnabled(false);
				creator.webView.setWebChromeClient(new WebChromeClient());
				creator.webView.setWebViewClient(new HeadEditWebViewClient(this));
				// Exposes this handler object to page script under the name headEdit. It is
				// registered before loadUrl so the page that loads next can see it.
				creator.webView.addJavascriptInterface(this,"headEdit");
				creator.webView.loadUrl("file:///android_asset/headEdit.html");
				creator.webView.reload();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while setting up the web view is logged and reported with a centre
				// toast instead of being rethrown.
				creator.showCenterToast("?????\ufffd\ufffd??\ufffd?n??????\ufffd?O \ufffd?????????\ufffd\ufffd????\ufffd\ufffd??\ufffd?\u9875\ufffd?\ufffd\ufffd??\ufffd?\ufffd?~");
			}
			break;
		}
	}
	
	
}
