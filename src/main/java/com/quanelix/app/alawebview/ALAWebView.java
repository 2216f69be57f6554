/*
 * WebView that turns on JavaScript, keeps link navigation inside itself through a default
 * WebViewClient, exposes the JSAPI object to page scripts, and forwards each received page title
 * to an optional listener.
 */
package com.quanelix.app.alawebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanelix.app.jsapi.JSAPI;

/**
 * 应用内网页：开启JavaScript，网页在本控件内跳转，网页标题变化时通知界面；网页经JavaScript接口"JSAPI"
 * (JSAPI.cmdSwitch)调用本地功能
 */
public class ALAWebView extends WebView {

	private OnTitleChangeListener onTitleChangeListener;

	public ALAWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(JSAPI.getInstance(context, this), "JSAPI");
		setWebViewClient(new WebViewClient());
		// The listener field is read when each title arrives, so a listener set after construction
		// still receives later titles.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (onTitleChangeListener != null) {
					onTitleChangeListener.OnTitleChange(title);
				}
			}
		});
	}

	public void setOnTitleChangeListener(OnTitleChangeListener onTitleChangeListener) {
		this.onTitleChangeListener = onTitleChangeListener;
	}

	/**
	 * 网页标题变化监听
	 */
	public interface OnTitleChangeListener {
		void OnTitleChange(String title);
	}
}
