/*
 * Shows a promotional activity's web page and lets the user share it. The activity id comes either
 * from an "ad_id" extra or from the act_id query parameter of a deep-link URI read in getIntData.
 * onStart syncs a user_id cookie, loads the detail page for that id and requests the activity's
 * details from ApiClient. act_infoHandler stores the theme, intro, address, image and times from
 * the reply. The share button works only once those times are set, because showShare builds its
 * text from them.
 */
package com.quanelix.app.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quanelix.app.R;
import com.quanelix.app.alawebview.ALAWebView;
import com.quanelix.app.alawebview.ALAWebViewActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.NetUtils;
import com.quanelix.app.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告详情界面
 */
public class AdvertWebActivity extends ALAWebViewActivity implements
		View.OnClickListener {

	private RelativeLayout rl_finish;
	private String url;
	private TextView tv_title;
	private String ad_id;
	private String adid;
	private ImageView im_share;
	private String address;
	private String theme;
	private String details;
	private String intro;
	private String thumb_main_images;
	private String start_time;
	private String end_time;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_web_advert);
		// Runs right after the layout is set, so adid is ready before onStart chooses an id.
		getIntData();
	}

	public void getIntData() {
		Intent intent = getIntent();
		Uri data = intent.getData();
		String scheme = intent.getScheme();
		System.out.println("scheme:" + scheme);
		if (data != null) {
			data.getHost();

			intent.getDataString();

			// act_id from the deep link; it stays null when the activity is opened without a data
			// URI.
			adid = data.getQueryParameter("act_id");

			data.getPath();

			data.getEncodedPath();

			data.getQuery();
			if (!baseHasNet()) {
				return;
			} else {
				ApiClient.act_info(this, act_infoHandler, adid, getToken(),
						getCityCode());
			}
		}
	}

	@Override
	protected void initView() {
		webView = (ALAWebView) findViewById(R.id.webView);

		im_share = (ImageView) findViewById(R.id.im_share);
		rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
		rl_finish.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.tab_close).setOnClickListener(this);
		// The title is capped at two thirds of the screen width; for example, a 1080-pixel-wide
		// screen gives 720.
		tv_title.getLayoutParams().width = ScreenUtils.getScreenWidth(this) * 2 / 3;
		webView.setOnTitleChangeListener(new ALAWebView.OnTitleChangeListener() {

			@Override
			public void OnTitleChange(String title) {
				// Replaces the header text whenever the web view reports a new page title.
				tv_title.setText(title);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		ad_id = getIntent().getStringExtra("ad_id");
		// An explicit extra wins; the deep-link id is used only when no "ad_id" extra was passed.
		if (ad_id == null) {
			ad_id = adid;
		}
		url = "http://web.shopmall.example/index.php?app=go&act=detail&act_id="
				+ ad_id;
		// Cookies are written before loadUrl so that the first page request already carries
		// user_id.
		synCookies(url);
		webView.loadUrl(url);
		Log.i("weburl!!!!!!!", url);
		Log.i("ad_id!!!!!!!", ad_id);
		if (baseHasNet()) {
			ApiClient.act_info(this, act_infoHandler, ad_id, getToken(),
					getCityCode());
		}
		im_share.setOnClickListener(this);
	}

	public void synCookies(String url) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Existing session cookies are dropped before the user_id cookie is set for this url and
		// synced.
		cookieManager.removeSessionCookie();
		int userId = LocalAppConfigUtil.getInstance(this).getCurrentUserId();
		// Both branches produce user_id=<id>; a user id of 0 gives user_id=0.
		if (userId == 0) {
			cookieManager.setCookie(url, "user_id=0");
		} else {
			cookieManager.setCookie(url, "user_id=" + userId);
		}
		CookieSyncManager.getInstance().sync();
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		Intent intent = getIntent();
		// 定义时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用，否则可以不提供
		if (intent.getStringExtra("theme") == null) {
			// The server-loaded theme is used only when the launching intent gave no theme extra.
			oks.setTitle(theme);
		} else {
			oks.setTitle(intent.getStringExtra("theme"));
		}

		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);

		// text是分享文本，所有平台都需要这个字段
		oks.setText("#" + theme + "#--" + intro + "<活动地址:" + address + "  活动时间"
				+ sdf.format(new Date(Long.parseLong(start_time) * 1000)) + "-"
				+ sdf.format(new Date(Long.parseLong(end_time) * 1000)) + ">"
				+ url);

		// 网络图片的url，所有平台都支持此参数
		if (intent.getStringExtra("thumb_main_images") == null) {
			// The image follows the same rule: an intent extra wins over the server value.
			oks.setImageUrl(thumb_main_images);
		} else {
			oks.setImageUrl(intent.getStringExtra("thumb_main_images"));
		}
		oks.setUrl(url);
		// The comment repeats the share text: the theme between hashes, the intro, the address,
		// the start and end times, then the url. Times arrive as seconds and are multiplied by
		// 1000 for Date, so "60" becomes 60000 ms before formatting as MM-dd HH:mm.
		oks.setComment("#" + theme + "#--" + intro + "<活动地址:" + address + "  活动时间"
				+ sdf.format(new Date(Long.parseLong(start_time) * 1000)) + "-"
				+ sdf.format(new Date(Long.parseLong(end_time) * 1000)) + ">"
				+ url);

		// site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSite(getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tab_close finishes the activity outright, while rl_finish goes back through
		// onBackPressed.
		case R.id.tab_close:
			finish();
			break;
		case R.id.rl_finish:
			onBackPressed();
			break;
		case R.id.im_share:
			// The share text needs the activity's times, which come with its details.
			if (start_time != null) {
				showShare();
			}
			break;

		default:
			break;
		}

	}

	private Handler act_infoHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive while the activity is finishing are ignored before the dialog is
			// touched.
			if (AdvertWebActivity.this == null
					|| AdvertWebActivity.this.isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("-----广告详情----", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					// Fields are filled only when the server reports type "true"; otherwise
					// start_time keeps its earlier value, which is null if no reply set it, and
					// sharing stays blocked.
					if (jsobj.getString("type").equals("true")) {
						JSONObject obj = jsobj.getJSONObject("obj");
						theme = obj.getString("theme");
						details = obj.getString("details");
						thumb_main_images = obj.getString("thumb_main_images");
						// The start time used for sharing is taken from down_time.
						start_time = obj.getString("down_time");
						end_time = obj.getString("end_time");
						address = obj.getString("address");
						intro = obj.getString("intro");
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

	/**
	 * Shows the no-network toast and returns false when offline, so callers skip their request.
	 */
	protected boolean baseHasNet() {
		if (!NetUtils.isConnected(this)) {
			ToastMessage(getString(R.string.net_no));
			return false;
		}
		return true;
	}
}
