/*
 * Searches within one shop through a web page. onStart builds the search URL from SEARCH_URL and
 * the shop_id extra, syncs a user_id cookie and loads the page. Tapping search_shop reloads that
 * URL with the field's text added as a URL-encoded keyword parameter.
 */
package com.quanelix.app.shop;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.alawebview.ALAWebView;
import com.quanelix.app.alawebview.ALAWebViewActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchPageActivity extends ALAWebViewActivity implements
		View.OnClickListener {

	/**
	 * Base for every search request; the shop id is appended directly after store_id=.
	 */
	private static final String SEARCH_URL = "http://web.shopmall.example/index.php?app=search&act=storesearch_list&store_id=";

	private EditText et_home_page;
	/**
	 * Holds the base plus the shop id once onStart runs; search clicks append keyword to it
	 * without storing the result.
	 */
	String url = SEARCH_URL;
	private TextView search_shop;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_search_page);

	}

	@TargetApi(16)
	@Override
	protected void initView() {
		webView = (ALAWebView) findViewById(R.id.webView);
		findViewById(R.id.head_back).setOnClickListener(this);
		et_home_page = (EditText) findViewById(R.id.et_home_page);
		search_shop = (TextView) findViewById(R.id.search_shop);
		et_home_page.setOnClickListener(this);
		search_shop.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 每次从基础地址拼接，避免重复追加店铺id
		url = SEARCH_URL + getIntent().getStringExtra("shop_id");
		synCookies(url);
		webView.loadUrl(url);
	}

	public void synCookies(String url) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are cleared, then user_id=<id> is set for this url and synced before
		// loading.
		cookieManager.removeSessionCookie();
		int userId = LocalAppConfigUtil.getInstance(this).getCurrentUserId();
		if (userId == 0) {
			cookieManager.setCookie(url, "user_id=0");
		} else {
			cookieManager.setCookie(url, "user_id=" + userId);
		}
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.et_home_page:
			// Makes the field focusable by touch and moves focus to it on tap.
			et_home_page.setFocusable(true);
			et_home_page.setFocusableInTouchMode(true);
			et_home_page.requestFocus();
			break;
		case R.id.search_shop:
			String keyword = et_home_page.getText().toString();
			try {
				// The keyword is URL-encoded as UTF-8; for example, "red shoe" becomes red+shoe,
				// giving ...&keyword=red+shoe appended to the shop's search URL.
				webView.loadUrl(this.url + "&keyword=" + URLEncoder.encode(keyword, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch only logs.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("SplashScreen"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("SplashScreen");

		MobclickAgent.onPause(this);
	}
}
