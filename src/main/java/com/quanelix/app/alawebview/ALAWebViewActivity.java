/*
 * Base screen for pages shown in an ALAWebView, fixed to portrait. onCreate creates the loading
 * dialog, then calls the subclass's setContentView and initView, and then checks the network,
 * showing a toast when offline. onResume hands this screen and its webView to JSAPI. onDestroy
 * dismisses the dialog, destroys the web view and clears MyApplication.isWebPageOpen. The back key
 * walks back through the web history before it closes the screen.
 */
package com.quanelix.app.alawebview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.jsapi.JSAPI;
import com.quanelix.app.utils.NetUtils;
import com.quanelix.app.view.DialogLoading;

/**
 *  WebView基类 
 */
public abstract class ALAWebViewActivity extends Activity {
	protected ALAWebView webView;
protected DialogLoading diaLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	     diaLoading = new DialogLoading(this);
		// Subclasses must assign webView here or in initView, because onResume, onDestroy and
		// onBackPressed all use it.
		setContentView();
		initView();
		// The result is ignored here; the call only shows the no-network toast.
		hasNet();
	}

	abstract protected void setContentView();

	abstract protected void initView();

	@Override
	protected void onResume() {
		super.onResume();
		// The page bridge is one instance: it answers the page whose screen is shown.
		JSAPI.getInstance(this, webView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (diaLoading != null) {
			diaLoading.dismiss();
		}
	    webView.removeAllViews();
	    webView.destroy();
	    
		MyApplication.isWebPageOpen = false;
	}

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
        	webView.goBack();
        } else {
            finish();
        }
    }
	/**
	 * 是否有网络
	 * @return
	 */
	protected boolean hasNet() {
		if (!NetUtils.isConnected(this)) {
			ToastMessage(getString(R.string.net_no));
			return false;
		}
		return true;
	}

	/**
	 * 获取当前用户ID
	 * @return 当前登录用户用户ID
	 */
	public int getCurrentUserId(){
		return LocalAppConfigUtil.getInstance(this).getCurrentUserId();
	}

	/**
	 * 获取令牌
	 * @return 当前登录用户的令牌
	 */
	public String getToken(){
		return LocalAppConfigUtil.getInstance(this).getDataInterfaceToken();
	}
	
	public String getCityCode(){
		return LocalAppConfigUtil.getInstance(this).getLastCityCode();
	}

	public void ToastMessage(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void ToastMessage(String msg, int time){
		Toast.makeText(this, msg, time).show();
	}
}
