package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Container that shows the page of a push notification over a main activity
 */
public class SGPushOverlayContainer extends FrameLayout {
	
	/**
	 * constructor used when inflated from a layout
	 */
	public SGPushOverlayContainer(Context pContext, AttributeSet pAttributes) {
		super(pContext, pAttributes);
	}
	
	
	/**
	 * shows the container with the given page in a WebView
	 * 
	 * @param pUrl
	 */
	public void showPage(String pUrl) {
		WebView webView = new WebView(this.getContext());
		this.removeAllViews();
		this.addView(webView);
		webView.loadUrl(pUrl);
		this.setVisibility(View.VISIBLE);
	}
}
