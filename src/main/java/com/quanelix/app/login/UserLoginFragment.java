/*
 * Inflates a username and password form and exposes its two fields to the hosting code through
 * getters; it reads no input itself.
 */
package com.quanelix.app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;

/**
 * 账号密码登录
 */
public class UserLoginFragment extends BaseFragment {
	/**
	 * Both getters return null until onCreateView has run, since these fields are assigned only
	 * there.
	 */
	private EditText et_username;
	private EditText et_password;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.userloginfragment, null);
		et_username = (EditText) view.findViewById(R.id.et_username);
		et_password = (EditText) view.findViewById(R.id.et_password);
		return view;
	}

	/**
	 * 用户名
	 */
	public EditText username() {
		return et_username;
	}

	/**
	 * 密码
	 */
	public EditText password() {
		return et_password;
	}
}
