/*
 * Shows a shop's full goods list as a web page and opens SearchPageActivity for that shop when the
 * search field is tapped. onStart reads the store_id extra, writes a user_id cookie for the list
 * URL and loads it. The same id is forwarded to the search screen as shop_id. Resume and pause
 * report page start and end to MobclickAgent under the name SplashScreen.
 */
package com.quanelix.app.shop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.EditText;

import com.quanelix.app.R;
import com.quanelix.app.alawebview.ALAWebView;
import com.quanelix.app.alawebview.ALAWebViewActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AllGoodActivity extends ALAWebViewActivity implements
		View.OnClickListener {

	private String store_id;
	private EditText et_invoice;

	@Override
	protected void setContentView() {
		setContentView(R.layout.all_goods_list);
	}

	@TargetApi(16)
	@Override
	protected void initView() {
		webView = (ALAWebView) findViewById(R.id.webView);
		findViewById(R.id.head_back).setOnClickListener(this);
		et_invoice = (EditText) findViewById(R.id.et_invoice);

		// 输入框点击事件
		et_invoice.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		// Enters touch focus on the web view so the page can take input straight away.
		webView.requestFocusFromTouch();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start, and the list page is reloaded each time the activity becomes
		// visible.
		store_id = getIntent().getStringExtra("store_id");
		String url = "http://web.shopmall.example/index.php?app=search&act=storelist&store_id="
				+ store_id;
		// The cookie is set first, then the page loads, so the list request carries user_id.
		synCookies(url);
		webView.loadUrl(url);

	}

	public void synCookies(String url) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are cleared, then user_id=<id> is set for this url and synced.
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
		case R.id.et_invoice:
			Intent intent = new Intent(this, SearchPageActivity.class);
			// The search screen reads the id under "shop_id", not "store_id".
			intent.putExtra("shop_id", store_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Handler searchHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (AllGoodActivity.this == null
					|| AllGoodActivity.this.isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case 0:

				Log.i("-------------商铺搜索------", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				String msgText;
				try {
					// On what 0, the server's msg is shown only when type is not "true"; a missing
					// obj or msg key ends in the logged JSONException.
					jsobj.getString("obj");
					msgText = jsobj.getString("msg");

					if (!jsobj.getString("type").equals("true")) {
						ToastMessage(msgText);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("SplashScreen"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// onPageEnd runs before MobclickAgent.onPause, in the order the note in onResume asks for.
		MobclickAgent.onPageEnd("SplashScreen");

		MobclickAgent.onPause(this);
	}
}
