/*
 * Settings screen that shows the cache size and app version. Its rows dial the support number,
 * open the intro, agreement and feedback screens, check for updates, clear caches and log out, and
 * every row is routed through onClick. An update check posts client_type 2 via
 * ApiClient.App_Version. getAppVersionHandler parses the reply into a Version, stores it in
 * VersionUpdateParams on MyApplication and starts VersionUpdateService. Logout goes through a
 * confirm dialog that resets the stored user id to 0, clears WebView cookies and switches to
 * LoginActivity.
 */
package com.quanelix.app.mine.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.shopcar.CartAttribute;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CallSystemActivityUtil;
import com.quanelix.app.utils.DataCleanManager;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.version.Version;
import com.quanelix.app.version.VersionUpdateParams;
import com.quanelix.app.version.VersionUpdateService;
import com.quanelix.app.view.CustomDialogdelete;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private RelativeLayout clear_cache;// 清除缓存
	private RelativeLayout update;// 软件升级
	private RelativeLayout advice_feedback;// 意见反馈
	private Button bt_log_out;// 退出当前的登录
	private TextView child_title;// 标题
	private RelativeLayout ll_call;// 拨打电话
	private TextView tv_phonenumber;// 客服电话
	private TextView tv_version;// 当前版本号
	private RelativeLayout rl_user_agreement;// 用户协议布局
	private RelativeLayout rl_app_introduce;// 软件说明布局
	private MyApplication application;
	private TextView cache_size;//缓存内存;
	private TextView version_text;//版本类型;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_set);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		cache_size = (TextView) findViewById(R.id.cache_size);
		try {
			// If reading the cache size fails, the label keeps its layout text.
			cache_size.setText(ImageLoaderConfig.getTotalCacheSize(SetActivity.this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		bt_log_out = (Button) findViewById(R.id.bt_log_out);
		bt_log_out.setOnClickListener(this);
		bt_log_out.setOnTouchListener(this);

		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		
		tv_version = (TextView) findViewById(R.id.tv_version);
		version_text = (TextView) findViewById(R.id.version_text);
		try {
			// Both checks test a fixed host string; "api.mall.example" contains neither word, so
			// the label is hidden.
			boolean isTest = "api.mall.example".contains("test");
			boolean isBeta = "api.mall.example".contains("beta");
			if(isTest){
				version_text.setText("[开发]");
			}else if(isBeta){
				version_text.setText("[测试]");
			}else{
				version_text.setVisibility(View.GONE);
			}
			// The version name comes from the installed package; if the lookup fails, the label
			// keeps its layout text.
			tv_version.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ll_call = (RelativeLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);

		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(R.string.set);

		advice_feedback = (RelativeLayout) findViewById(R.id.advice_feedback);
		advice_feedback.setOnClickListener(this);

		rl_user_agreement = (RelativeLayout) findViewById(R.id.rl_user_agreement);
		rl_user_agreement.setOnClickListener(this);
		rl_app_introduce = (RelativeLayout) findViewById(R.id.rl_app_introduce);
		rl_app_introduce.setOnClickListener(this);

		update = (RelativeLayout) findViewById(R.id.update);
		update.setOnClickListener(this);

		clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
		clear_cache.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	private Handler getAppVersionHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (this != null && !isFinishing()) {
				// The loading dialog shown by the update row is dismissed for every reply while
				// the screen is alive; only DATA_OK is acted on.
				diaLoading.dismiss();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					JSONObject json = (JSONObject) msg.obj;
					try {
						// Nothing happens unless "type" is true. A missing key or a non-number
						// value lands in the catch, and no update starts.
						if (json.getBoolean("type")) {
							JSONObject obj = json.getJSONObject("obj");
							String versionSer = obj.getString("version_num");
							String mVerUrl = obj.getString("download_url");
							json.getString("msg");
							// 检查到更新
							Version v = new Version();
							v.setUrl(mVerUrl);
							// Server version number must be an integer string; a reply that is
							// not (like is_force below) is dropped as malformed JSON is.
							v.setVersionCode(Integer.parseInt(versionSer));

							String version_update = obj.getString("is_force");
							// Example: is_force "1" marks the update mandatory; "0" or any other
							// integer makes it optional.
							if (Integer.parseInt(version_update) == 1) {
								v.setUpdateMust(true);
							} else {
								v.setUpdateMust(false);
							}
							List<String> changeList = new ArrayList<String>();
							// The whole version_info text becomes the single change entry.
							changeList.add(obj.getString("version_info"));
							v.setChangeContent(changeList);

							// 启动更新服务
							Intent intent = new Intent(SetActivity.this,
									VersionUpdateService.class);
							VersionUpdateParams params = new VersionUpdateParams();
							params.setCallerContext(SetActivity.this);
							params.setVersionFromServer(v);
							params.setWay(1);
							application = (MyApplication) getApplication();
							// The params reach the service through MyApplication, since the Intent
							// carries no extras.
							application.setVersionUpdateParams(params);
							startService(intent);
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
			}
			return true;
		}
	});
	double size = 0;

	/**
	 * Measures the external cache directory with DataCleanManager and keeps the result in size.
	 */
	private double getcache_size() throws Exception {
		File file = getExternalCacheDir();
		size = DataCleanManager.getFolderSize(file);

		return size;
	}
	String size1 = "";

	/**
	 * Formatted form of getcache_size(), also kept in size1; errors from measuring propagate to
	 * the caller.
	 */
	private String getcache_size1() throws Exception {
		size1 = DataCleanManager.getFormatSize(getcache_size());

		return size1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_call:
			// 拨打客服电话
			CallSystemActivityUtil.callPhone(SetActivity.this, tv_phonenumber
					.getText().toString().trim());
			break;
		case R.id.rl_app_introduce:// 软件说明
			startActivity(new Intent(SetActivity.this,
					AppIntroduceActivity.class));
			break;
		case R.id.rl_user_agreement:// 用户协议
			startActivity(new Intent(SetActivity.this,
					UserAgreementActivity.class));
			break;
		case R.id.advice_feedback:// 意见反馈
			startActivity(new Intent(SetActivity.this, FeedbackActivity.class));
			break;
		case R.id.update:// 软件升级
			// Without network the row does nothing. With network, the dialog stays up until
			// getAppVersionHandler dismisses it.
			if (baseHasNet()) {
				diaLoading.show();
				ApiClient.App_Version(this, appParameter(),
						getAppVersionHandler, getToken(), getCityCode());
			}
			break;
		case R.id.clear_cache:// 清除缓存
			new DataCleanManager();
			// Clears the app's internal cache and then the image loader caches before re-reading
			// the total, so the label shows the new size. The success toast appears only if that
			// re-read succeeds.
			DataCleanManager.cleanInternalCache(this);
			ImageLoaderConfig.removeCacheAll(imageLoader);
			
			try {
				cache_size.setText(ImageLoaderConfig.getTotalCacheSize(this));
				ToastMessage("清除成功");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.bt_log_out:// 退出当前的登录
			showAlertDialog(bt_log_out);
			break;

		default:
			break;
		}

	}

	/**
	 * Shared ImageLoader singleton whose caches the clear-cache row empties.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 此方法用于设置更新版本时的参数
	 */
	public CartAttribute appParameter() {
		// The update request carries only client_type 2.
		CartAttribute cartAttribute = new CartAttribute();
		cartAttribute.setClient_type(2);
		return cartAttribute;
	}

	/**
	 * 退出登录按钮的触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int iAction = event.getAction();
		if (iAction == MotionEvent.ACTION_DOWN) {
			bt_log_out.setBackgroundDrawable(getResources().getDrawable(
					R.color.orange2));
		} else if (iAction == MotionEvent.ACTION_UP) {
			bt_log_out.setBackgroundDrawable(getResources().getDrawable(
					R.color.orange));

		}

		// Returning false leaves the event unconsumed, so the click listener still runs onClick
		// after ACTION_UP.
		return false;

	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	/**
	 * Title: showAlertDialog
	 * <p>
	 * Description: 弹出对话框
	 * </p>
	 */
	public void showAlertDialog(View view) {
		CustomDialogdelete.Builder builder = new CustomDialogdelete.Builder(
				this);
		builder.setTitle("是否退出登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Resets the stored user id to 0 and opens LoginActivity before this screen
				// finishes; cookie removal also drops WebView cookies from the session.
				LocalAppConfigUtil.getInstance(SetActivity.this)
						.setCurrentUserId(0);
				startActivity(new Intent(SetActivity.this, LoginActivity.class));
				removeCookie(SetActivity.this);
				finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 清除cookie
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void removeCookie(Context context) {
		// createInstance must come before CookieSyncManager.getInstance(), which otherwise throws;
		// sync() then flushes the removal to storage.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
