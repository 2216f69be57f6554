/*
 * Base screen for fragment-based activities. It is locked to portrait and registered with
 * AppManager on creation, and it is built in a fixed order: loading dialog, then the subclass's
 * setContentView, then initView. It gives subclasses helpers that read the stored user, token and
 * city code from LocalAppConfigUtil, check the network with a toast, and show toasts. The back key
 * can be routed first to a view registered through setAllowDestroy, and allowDestroy then decides
 * whether the activity still handles it.
 */
package com.quanelix.app.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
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
public abstract class BaseActivity extends FragmentActivity {

	protected boolean allowFullScreen = true;
	private boolean allowDestroy = true;

	protected DialogLoading diaLoading;

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		allowFullScreen = true;
		AppManager.getAppManager().addActivity(this);

		// Created before the subclass hooks run, so setContentView and initView can already show
		// it.
		diaLoading = new DialogLoading(this);
		setContentView();
		initView();
	}
	
	abstract protected void setContentView();
	
	abstract protected void initView();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (diaLoading != null) {
			diaLoading.dismiss();
		}
	}

	public boolean isAllowFullScreen() {
		return allowFullScreen;
	}

	/**
	 * 当前activity是否有网络连接
	 * 
	 * @return
	 */
	protected boolean baseHasNet() {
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
		// The int id is turned into text; with no stored id this gives "0".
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
   * 获取当前城市代码
   * @return 当前城市代码
   */
	public String getCityCode() {
		return LocalAppConfigUtil.getInstance(this).getLastCityCode();
	}

	public void setAllowFullScreen(boolean allowFullScreen) {
		this.allowFullScreen = allowFullScreen;
	}

	public void setAllowDestroy(boolean allowDestroy) {
		this.allowDestroy = allowDestroy;
	}

	public void setAllowDestroy(boolean allowDestroy, View view) {
		this.allowDestroy = allowDestroy;
		this.view = view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; if no view was given through setAllowDestroy, the
		// default handling runs whatever allowDestroy holds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (view != null) {
				view.onKeyDown(keyCode, event);
				if (!allowDestroy) {
					// Returning false skips the default back handling in super.onKeyDown.
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 消息提示
	 * @param msg 消息提示
	 */
	public void ToastMessage(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
  /**
   * 消息提示框
   * @param msg
   * @param time
   */
	protected void ToastMessage(String msg, int time){
		Toast.makeText(this, msg, time).show();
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
}
