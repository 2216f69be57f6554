/*
 * Portrait base screen built on a plain Activity. onCreate makes the loading dialog, then calls
 * the subclass's setContentView, initView and initData in that order, so initData can rely on
 * views found in initView. Helpers read the stored user id and token through LocalAppConfigUtil,
 * check the network with a toast, and show toasts. onDestroy dismisses the loading dialog.
 */
package com.quanelix.app.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.utils.NetUtils;
import com.quanelix.app.utils.StringUtils;
import com.quanelix.app.view.DialogLoading;

/**
 * Activity 基类
 * 
 * 
 */
public abstract class BaseActivity2 extends Activity {

	protected DialogLoading diaLoading;

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		diaLoading = new DialogLoading(this);

		setContentView();
		initView();
		initData();
	}

	abstract protected void setContentView();

	abstract protected void initView();
	
	abstract protected void initData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (diaLoading != null) {
			diaLoading.dismiss();
		}
	}

	/**
	 * 当前activity是否有网络连接
	 * 
	 * @return
	 */
	protected boolean baseHasNet() {
		// Returns false after showing the no-network toast, so callers can guard a request with if
		// (baseHasNet()).
		if (!NetUtils.isConnected(this)) {
			ToastMessage(getString(R.string.net_no));
			return false;
		}
		return true;
	}
  /**
   * 获取当前用户ID
   * @return 当前用户ID
   */
	public String getUser_id() {
		// Appending "" turns the int id into text; with no stored id this is "0".
		return LocalAppConfigUtil.getInstance(this)
				.getCurrentUserId() + "";
	}
  /**
   * 获取数据接口的令牌
   * @return 数据接口的令牌
   */
	public String getToken() {
		return LocalAppConfigUtil.getInstance(this).getDataInterfaceToken();
	}
	
	/**
	 * 返回 事件监听
	 * @param v 返回按钮视图
	 */
	public void onBack(View v) {
		finish();
		StringUtils.hideSystemKeyBoard(this, v);
	}

	/**
	 * 联系客服/联系技师 事件监听
	 * @param v 联系客服/联系技师视图
	 */
	public void onToChat(View v) {

	}

	protected void ToastMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void ToastMessage(String msg, int time) {
		Toast.makeText(this, msg, time).show();
	}

}
