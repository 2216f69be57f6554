/*
 * Shows a goods page in an ALAWebView and adds that goods to the cart. onStart reads the "good_id"
 * extra, builds the page URL from it, writes a user_id cookie for that URL and loads the page.
 * Page titles are copied into tv_title. The add-cart button sends a CartAttribute through
 * ApiClient.AddGoodCart, and addCartHandler turns the reply into a toast.
 */
package com.quanelix.app.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.alawebview.ALAWebView;
import com.quanelix.app.alawebview.ALAWebViewActivity;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.shopcar.CartAttribute;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面：网页展示商品，加入购物车
 */
public class GoodsDetailActivity extends ALAWebViewActivity implements
		View.OnClickListener {

	private TextView tv_title;
	/**
	 * Set in onStart and reused by addCart; it is null when the extra is missing.
	 */
	private String good_id;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_goods_detail);
	}

	@Override
	protected void initView() {
		// webView is inherited from ALAWebViewActivity and must be assigned here before onStart
		// loads the page.
		webView = (ALAWebView) findViewById(R.id.webView);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.rl).setOnClickListener(this);
		findViewById(R.id.tab_close).setOnClickListener(this);
		findViewById(R.id.bt_add_cart).setOnClickListener(this);
		webView.setOnTitleChangeListener(new ALAWebView.OnTitleChangeListener() {

			@Override
			public void OnTitleChange(String title) {
				tv_title.setText(title);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read in onStart rather than initView, so the URL is rebuilt and reloaded each time the
		// screen becomes visible again.
		good_id = getIntent().getStringExtra("good_id");
		// For example, good_id "57" ends the URL with goods_id=57; a missing extra ends it with
		// goods_id=null.
		String url = "http://web.shopmall.example/index.php?app=goods&act=detail&goods_id="
				+ good_id;
		// The cookie is written before loadUrl so the first page request already carries user_id.
		synCookies(url);
		webView.loadUrl(url);
	}

	public void synCookies(String url) {
		// createInstance must run before CookieSyncManager.getInstance, which the final sync uses.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The user_id cookie set next has no expiry, so it is itself a session cookie and is
		// cleared and rewritten on each call.
		cookieManager.removeSessionCookie();
		// A user id of 0, the logged-out value that addCart checks, is still written as user_id=0.
		cookieManager.setCookie(url, "user_id=" + getCurrentUserId());
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 加入购物车，未登录时先登录
	 */
	private void addCart() {
		// 0 means no logged-in user: the login screen opens and no request is sent, so the user
		// taps again after logging in.
		if (getCurrentUserId() == 0) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// Returns silently when onStart found no id or there is no network.
		if (good_id == null || !hasNet()) {
			return;
		}
		CartAttribute cartAttribute = new CartAttribute();
		cartAttribute.setUser_id(getCurrentUserId());
		// good_id must be numeric here, or parseInt throws.
		cartAttribute.setGoods_id(Integer.parseInt(good_id));
		// Each tap adds one unit; the other CartAttribute fields stay at 0 or null.
		cartAttribute.setQuantity(1);
		diaLoading.show();
		ApiClient.AddGoodCart(this, cartAttribute, addCartHandler, getToken(),
				getCityCode());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl:
			// Goes through onBackPressed, unlike tab_close, which finishes directly.
			onBackPressed();
			break;
		case R.id.tab_close:
			finish();
			break;
		case R.id.bt_add_cart:
			addCart();
			break;
		default:
			break;
		}
	}

	private Handler addCartHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A reply that arrives after the screen began finishing is dropped before the dialog
			// or a toast is touched.
			if (GoodsDetailActivity.this.isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				try {
					ToastMessage(((JSONObject) msg.obj).getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Every status other than DATA_OK shows the same failure toast.
			default:
				ToastMessage("加入购物车失败");
				break;
			}
			return true;
		}
	});
}
