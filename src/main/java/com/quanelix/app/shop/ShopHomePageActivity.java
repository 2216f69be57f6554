/*
 * Shows a shop's home page in a web view. onStart reads the shop_id extra, sets a user_id cookie
 * for the goods_relation URL and loads it. Tapping the search field opens SearchPageActivity with
 * the same shop_id, and tapping rl closes the screen.
 */
package com.quanelix.app.shop;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quanelix.app.R;
import com.quanelix.app.alawebview.ALAWebView;
import com.quanelix.app.alawebview.ALAWebViewActivity;
import com.quanelix.app.base.LocalAppConfigUtil;

public class ShopHomePageActivity extends ALAWebViewActivity implements
		View.OnClickListener {

	private RelativeLayout rl;
	private EditText et_home_page;
	String shop_id;

	@Override
	protected void setContentView() {
		setContentView(R.layout.shop_home_page);
	}

	@Override
	protected void initView() {
		webView = (ALAWebView) findViewById(R.id.webView);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setOnClickListener(this);
		et_home_page = (EditText) findViewById(R.id.et_home_page);
		et_home_page.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// shop_id must be read before the URL is built; a missing extra puts the text "null" into
		// the URL.
		getShop_id();

		String url = "http://web.shopmall.example/index.php?app=goods_relation&shop_id="
				+ shop_id;
		Log.e("aaa", url);
		// The cookie is synced before loading so the page request carries user_id.
		synCookies(url);
		webView.loadUrl(url);
	}

	private void synCookies(String url) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Clears session cookies, then sets user_id=<id> for this url and syncs.
		cookieManager.removeSessionCookie();
		int userId = LocalAppConfigUtil.getInstance(this).getCurrentUserId();
		if (userId == 0) {
			cookieManager.setCookie(url, "user_id=0");
		} else {
			cookieManager.setCookie(url, "user_id=" + userId);
		}
		CookieSyncManager.getInstance().sync();
	}

	public void getShop_id() {
		shop_id = getIntent().getStringExtra("shop_id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl:
			finish();
			break;
		case R.id.et_home_page:
			Intent intent = new Intent(this, SearchPageActivity.class);
			intent.putExtra("shop_id", shop_id);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
