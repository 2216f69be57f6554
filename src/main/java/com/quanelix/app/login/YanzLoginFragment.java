/*
 * Fragment for logging in with an SMS code. It inflates the phone and code fields and the
 * code-request button, and exposes them through accessors for the hosting screen. On a button
 * click it validates the phone number and asks the server through ApiClient.check_Phone whether
 * that number can receive a code. The 60-second countdown on the button starts only when the
 * reply's "type" is not "false".
 */
package com.quanelix.app.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.TimeCountUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证登录
 */
public class YanzLoginFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private Button bt_validation;
	private EditText et_phonenumber;
	private EditText et_verification;
	View view;
	CommonUtil mCommonUtil;
	TimeCountUtil timeCountUtil;
	Login mLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.yanzfragment, null);

		bt_validation = (Button) view.findViewById(R.id.bt_validation);
		bt_validation.setOnClickListener(this);
		// 60000 ms total with 1000 ms steps, bound to bt_validation; started only after the server
		// accepts the number.
		timeCountUtil = new TimeCountUtil(getActivity(), 60000, 1000,
				bt_validation);

		et_phonenumber = (EditText) view.findViewById(R.id.et_phonenumber);
		et_verification = (EditText) view.findViewById(R.id.et_verification);

		return view;
	}

	/**
	 * 手机号
	 */
	public EditText phonenumber() {
		return et_phonenumber;
	}

	/**
	 * 验证码
	 */
	public EditText verification() {
		return et_verification;
	}

	/**
	 * 验证码按钮
	 */
	public Button bt_validation() {
		return bt_validation;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 验证码按钮
		case R.id.bt_validation:
			// A number must be non-empty, pass isMobileNO and be exactly 11 characters long; a
			// 10-digit entry gets the second toast.
			if (et_phonenumber.getText().toString() == null
					|| et_phonenumber.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT)
						.show();
			} else if (!mCommonUtil.isMobileNO(et_phonenumber.getText()
					.toString())
					|| et_phonenumber.getText().toString().length() != 11) {
				Toast.makeText(getActivity(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			} else {
				check_phone();// 验证手机号是否可用
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 发送短信接口前验证手机号是否可用
	 */
	private void check_phone() {
		check_phonedata();
		// Without a network no request is sent and the countdown never starts.
		if (baseHasNet()) {
			ApiClient.check_Phone(getActivity(), mLogin, check_phoneHandler,
					getToken(), getCityCode());
		}
	}

	private void check_phonedata() {
		// A fresh Login is built on each click, carrying the trimmed number and type 1.
		mLogin = new Login();
		mLogin.setPhonenumber(et_phonenumber.getText().toString().trim());
		mLogin.setType(1);
	}

	private Handler check_phoneHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Returns early when the fragment is detached (getActivity is null) or its host
			// activity is finishing, so no UI is touched.
			if (this == null || getActivity() == null
					|| getActivity().isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.e("-------------发送短信前 验证手机号是否可用------",
						msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					String msgText = jsobj.getString("msg");
					// On "false" the server's message is shown and the button stays usable; any
					// other type starts the countdown without a toast.
					if (jsobj.getString("type").equals("false")) {
						ToastMessage(msgText);
					} else {
						timeCountUtil.start();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
			return true;
		}
	});

}
