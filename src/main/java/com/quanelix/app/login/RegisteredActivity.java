/*
 * Runs account registration from a phone number, an SMS code, a password with confirmation and an
 * agreement checkbox. Three server calls are chained through Handlers. check_Phone runs before a
 * code is sent and starts the resend countdown. check_Sms runs when judge passes on the register
 * click. If the code is confirmed, Info_register_app sends the phone and password. Each step
 * replaces mLogin with a new Login that holds only the fields its call needs. A successful
 * registration stores the returned user id and finishes with result 1.
 */
package com.quanelix.app.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.TimeCountUtil;
import com.quanelix.app.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phonenumber, et_verification,et_password, et_confirmpwd;
	private Button bt_validation, bt_registered;
	private CheckBox cb_agreement;
	private TextView tv_agreement;
	CommonUtil mCommonUtil;
	Login mLogin;
	TimeCountUtil timeCountUtil;
	private LinearLayout re_ll_back;
	private ImageView im_logo;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_registered);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		im_logo=(ImageView)findViewById(R.id.im_logo);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		// The phone input type gives both the number field and the code field a numeric keypad.
		et_phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);
		et_verification = (EditText) findViewById(R.id.et_verification);
		et_verification.setInputType(InputType.TYPE_CLASS_PHONE);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		// setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the
		// next line.
		tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_agreement.getPaint().setAntiAlias(true);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
		bt_registered = (Button) findViewById(R.id.bt_registered);
		bt_registered.setOnClickListener(this);
		bt_validation = (Button) findViewById(R.id.bt_validation);
		bt_validation.setOnClickListener(this);
		re_ll_back = (LinearLayout) findViewById(R.id.re_ll_back);
		re_ll_back.setOnClickListener(this);
		mCommonUtil = new CommonUtil();
		// 60 one-second ticks on the code button, started from check_phoneHandler.
		timeCountUtil = new TimeCountUtil(RegisteredActivity.this, 60000, 1000,
				bt_validation);// 构造CountDownTimer对象
		// Returning false keeps onClick working while the pressed and released backgrounds are
		// swapped.
		bt_registered.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int iAction = event.getAction();

				if (iAction == MotionEvent.ACTION_DOWN) {

					bt_registered.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape4));
				}

				else if (iAction == MotionEvent.ACTION_UP) {
					bt_registered.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape2));
				}
				return false;
			}
		});
	}

	HashMap<String, Object> map = new HashMap<String, Object>();

	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_ll_back:// 点击左上角返回箭头
			finish();
			break;
		case R.id.tv_agreement:// 点击用户协议
			showAlertDialog(tv_agreement);
			break;
		case R.id.bt_validation:// 点击获取验证码
			if (et_phonenumber.getText().toString() != null
					&& !et_phonenumber.getText().toString().equals("")) {
				if (mCommonUtil.isMobileNO(et_phonenumber.getText().toString())&&et_phonenumber.getText().toString().length()==11) {
					check_phone();
				} else {
					Toast.makeText(this, R.string.correctphonenumber,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.phonenumber, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bt_registered:// 点击注册
			judge();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first failed rule shows a toast. An empty password and one shorter than 6
	 * characters share R.string.password, so "abc12" stops there before isPwd runs. The
	 * confirmation is compared as typed, while info_register_appdata sends the trimmed password.
	 * The agreement box is checked last, and only a full pass sends the code for checking.
	 */
	public void judge() {
		if (et_phonenumber.getText().toString() != null
				&& !et_phonenumber.getText().toString().equals("")) {
			if (mCommonUtil.isMobileNO(et_phonenumber.getText().toString())&&et_phonenumber.getText().toString().length()==11) {
				if (et_verification.getText().toString() != null
						&& !et_verification.getText().toString().equals("")) {
					if (et_password.getText().toString() != null
							&& !et_password.getText().toString().equals("")) {
						if (et_password.getText().toString().length() < 6) {
							Toast.makeText(RegisteredActivity.this,
									R.string.password, Toast.LENGTH_SHORT)
									.show();
						} else if (!mCommonUtil.isPwd(et_password.getText()
							.toString())) {
							Toast.makeText(RegisteredActivity.this,
										R.string.passwordformat, Toast.LENGTH_SHORT)
										.show();
						} else if (!et_password.getText().toString()
								.equals(et_confirmpwd.getText().toString())) {
							Toast.makeText(RegisteredActivity.this,
									R.string.twopassword, Toast.LENGTH_SHORT)
									.show();
						} else if (!cb_agreement.isChecked()) {
							Toast.makeText(RegisteredActivity.this,
									R.string.pleaseagreement,
									Toast.LENGTH_SHORT).show();
						} else {
							check_sms();
						}
					} else {
						Toast.makeText(RegisteredActivity.this,
								R.string.password, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.verification,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.correctphonenumber,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.phonenumber, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The single confirm button only dismisses the dialog.
	 */
	public void showAlertDialog(View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private Handler check_phoneHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive after finishing are ignored.
			if (null == RegisteredActivity.this || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:// 成功
				Log.i("-------------发送短信前 验证手机号是否可用------",
						msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;

				try {
					String msgs = jsobj.getString("msg");
					String type = jsobj.getString("type");
					// Unlike the reset screen, only an exact "false" blocks here; any other type
					// value starts the countdown.
					if (type.equals("false")) {
						ToastMessage(msgs);
					} else {
						timeCountUtil.start();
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

	private void check_phone() {
		check_phonedata();
		if (baseHasNet()) {
			// The token comes from LocalAppConfigUtil rather than getToken.
			ApiClient.check_Phone(this, mLogin, check_phoneHandler,
					LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),
					getCityCode());
		}
	}

	private void check_phonedata() {
		mLogin = new Login();
		mLogin.setPhonenumber(et_phonenumber.getText().toString().trim());
		// Type 0 here, where the reset screen sends 1 to the same call.
		mLogin.setType(0);
	}

	private Handler check_smsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (null == RegisteredActivity.this || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:// 成功
				Log.i("-------------统一验证短信验证码------", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;

				try {
					jsobj.getString("obj");
					String msgs = jsobj.getString("msg");
					String type = jsobj.getString("type");
					// A confirmed code leads straight to the registration request, which shows the
					// loading dialog again until its own handler hides it.
					if (type.equals("true")) {
						info_register_app();
					} else {
						ToastMessage(msgs);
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

	private void check_sms() {
		check_smsdata();
		if (baseHasNet()) {
			// Shown before the request and hidden by check_smsHandler; without a network nothing
			// is shown or sent.
			diaLoading.show();
			ApiClient.check_Sms(this, mLogin, check_smsHandler,
					LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),
					getCityCode());
		}
	}

	private void check_smsdata() {
		mLogin = new Login();
		mLogin.setPhonenumber(et_phonenumber.getText().toString().trim());
		// The code is sent untrimmed, while the phone number is trimmed.
		mLogin.setVerification(et_verification.getText().toString());

	}

	private Handler info_register_appHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (null == RegisteredActivity.this || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:// 成功
				Log.i("-------------注册------", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;

				try {
					// Read before "type" and used only on success, where Integer.parseInt turns it
					// into the user id; a non-numeric value would throw NumberFormatException,
					// which the JSONException catch does not cover.
					String obj = jsobj.getString("obj");
					String msgs = jsobj.getString("msg");
					// The server's message is shown whether or not registration succeeded.
					ToastMessage(msgs);
					String type = jsobj.getString("type");
					if (type.equals("true")) {
						LocalAppConfigUtil.getInstance(RegisteredActivity.this).setCurrentUserId(Integer.parseInt(obj));
						Intent tent = new Intent(RegisteredActivity.this,
								LoginActivity.class);
						// Result 1 goes to whichever screen started this one; the Intent only
						// carries data back and does not launch LoginActivity.
						setResult(1, tent);
						finish();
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

	private void info_register_app() {
		info_register_appdata();
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.Info_register_app(this, mLogin, info_register_appHandler,
					LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),
					getCityCode());
		}
	}

	private void info_register_appdata() {
		// A new Login holding only the phone and the trimmed password; the SMS code is not sent
		// again.
		mLogin = new Login();
		mLogin.setPhonenumber(et_phonenumber.getText().toString().trim());
		mLogin.setPassword(et_password.getText().toString().trim());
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

	@Override
	protected void onDestroy() {
		// Removes the entry added in setContentView.
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
