/*
 * Runs the forgot-password step: the user enters an 11-digit phone number, asks for an SMS code,
 * then submits that code, and a confirmed code opens ModifypwdActivity with the phone number. Each
 * button click first checks the fields on the device, then builds a fresh Login in mLogin and
 * passes it to ApiClient together with a Handler. That Handler gets the JSON reply on the main
 * thread. When the reply's "type" is "true", the 60-second resend countdown starts or the next
 * screen opens; otherwise the server's "msg" is shown. Request code 4 links the opened screen back
 * here, so its result of 1 closes this screen as well.
 */
package com.quanelix.app.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.person.ModifypwdActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.TimeCountUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetpwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText fp_et_phonenumber, fp_et_verification;
	private Button fp_bt_validation, fp_bt_next;
	CommonUtil mCommonUtil;
	Login mLogin;
	TimeCountUtil timeCountUtil;
	private RelativeLayout rl;
	private TextView child_title;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_forgetpwd);
		// Registered here so that the finishActivity call in onDestroy has an entry to remove.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);

		fp_et_phonenumber = (EditText) findViewById(R.id.fp_et_phonenumber);
		fp_et_verification = (EditText) findViewById(R.id.fp_et_verification);
		fp_bt_validation = (Button) findViewById(R.id.fp_bt_validation);
		fp_bt_validation.setOnClickListener(this);
		// 60000 ms in total with 1000 ms ticks gives a 60-step countdown on the code button; it is
		// started only by check_phoneHandler after the server accepts the number.
		timeCountUtil = new TimeCountUtil(ForgetpwdActivity.this, 60000, 1000,
				fp_bt_validation);// 构造CountDownTimer对象

		fp_bt_next = (Button) findViewById(R.id.fp_bt_next);
		fp_bt_next.setOnClickListener(this);
		
		child_title=(TextView)findViewById(R.id.child_title);
		child_title.setText(R.string.fp_title);
		// Swaps the background while the button is pressed and back on release; returning false
		// leaves the event unconsumed, so onClick still fires.
		fp_bt_next.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int iAction = event.getAction();

				if (iAction == MotionEvent.ACTION_DOWN) {

					fp_bt_next.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape8));
				}

				else if (iAction == MotionEvent.ACTION_UP) {
					fp_bt_next.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape7));
				}
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4 matches the startActivityForResult call in check_smsHandler. A result of 1 from the
		// password screen closes this screen too; any other result leaves the user here.
		if (requestCode == 4) {
			if (resultCode == 1) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fp_bt_validation:// 点击获取验证码
			// Checks run in order: empty text shows the phonenumber toast, and failing isMobileNO
			// or a length other than 11 shows the correctphonenumber toast. For example, a
			// 10-digit entry stops at the length test.
			if (fp_et_phonenumber.getText().toString() != null
					&& !fp_et_phonenumber.getText().toString().equals("")) {
				if (mCommonUtil.isMobileNO(fp_et_phonenumber.getText()
						.toString())
						&& fp_et_phonenumber.getText().toString().length() == 11) {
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

		case R.id.fp_bt_next:// 点击下一步
			if (fp_et_phonenumber.getText().toString() != null
					&& !fp_et_phonenumber.getText().toString().equals("")) {
				if (mCommonUtil.isMobileNO(fp_et_phonenumber.getText()
						.toString())
						&& fp_et_phonenumber.getText().toString().length() == 11) {
					// The code is only checked for being non-empty here; whether it is correct is
					// left to the server.
					if (fp_et_verification.getText().toString() != null
							&& !fp_et_verification.getText().toString()
									.equals("")) {
						check_sms();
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
			break;
		default:
			break;
		}
	}

	private Handler check_phoneHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A reply that arrives after the screen started finishing is dropped and still
			// reported as handled.
			if (null == ForgetpwdActivity.this || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			Log.i("--------------msg------", msg.what + "");
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:// 成功
				Log.i("-------------发送短信前 验证手机号是否可用------",
						msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;

				try {
					// The value is not used, but a missing "obj" key throws JSONException, which
					// skips the rest, so neither the countdown nor a toast happens.
					jsobj.getString("obj");
					String msgs = jsobj.getString("msg");
					String type = jsobj.getString("type");
					// Compared as the string "true"; any other value shows the server's msg and
					// the button stays usable.
					if (type.equals("true")) {
						timeCountUtil.start();
					} else {
						ToastMessage(msgs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Other statuses only hide the loading dialog.
			default:
				break;
			}
			return true;
		}
	});

	private void check_phone() {
		check_phonedata();
		// Without a network no request is sent and the countdown never starts.
		if (baseHasNet()) {
			ApiClient.check_Phone(this, mLogin, check_phoneHandler, getToken(),
					getCityCode());
		}
	}

	private void check_phonedata() {
		mLogin = new Login();
		mLogin.setPhonenumber(fp_et_phonenumber.getText().toString().trim());
		// Type 1 is sent with the phone to check_Phone; the registration screen sends 0 to the
		// same call.
		mLogin.setType(1);
	}

	private Handler check_smsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (null == ForgetpwdActivity.this || isFinishing()) {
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
					if (type.equals("true")) {
						Intent intent = new Intent(ForgetpwdActivity.this,
								ModifypwdActivity.class);
						// Trimmed the same way as the number that was verified.
						intent.putExtra("phone", fp_et_phonenumber.getText().toString().trim());
						startActivityForResult(intent, 4);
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
		ApiClient.check_Sms(this, mLogin, check_smsHandler, getToken(),
				getCityCode());
	}

	private void check_smsdata() {
		// A new Login each time, so the type set by check_phonedata is not carried into the code
		// check.
		mLogin = new Login();
		mLogin.setPhonenumber(fp_et_phonenumber.getText().toString().trim());
		mLogin.setVerification(fp_et_verification.getText().toString().trim());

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
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
