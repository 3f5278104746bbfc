/*
 * Web view client for the head editor page. When a page finishes loading, it sends message 10 to
 * the creator's handler, which CreatorHandler handles by calling the page's initHeadEdit.
 */
package com.GarteVia.PhotoEditor;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HeadEditWebViewClient extends WebViewClient{
	
	final CreatorHandler handler;
	HeadEditWebViewClient(CreatorHandler handler){
		this.handler = handler;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Message msg = new Message();
		msg.what = 10;
		handler.creator.handler.sendMessage(msg);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}
	
}
