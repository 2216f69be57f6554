/*
 * Lets a user change their password. The confirm button's click listener checks the three fields,
 * and upd_password copies them into a UserInfo and, when a network is available, shows the loading
 * dialog and sends the request through ApiClient. The reply arrives on upd_passwordHandler, which
 * hides the dialog, shows the server's "msg" text and closes the screen only when "type" is
 * "true". The activity registers with AppManager when its layout is set and removes itself on
 * destroy, and it reports resume and pause to MobclickAgent.
 */
package com.quanelix.app.login;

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
import com.quanelix.app.mine.person.UserInfo;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UserpwdActivity extends BaseActivity {
	private TextView child_title;
	private EditText up_et_pwd;// 原密码
	private EditText up_et_newpwd;// 新密码
	private EditText up_et_newpwd2;// 确认密码
	private Button up_bt_ok;// 完成
	UserInfo mUserInfo;
	CommonUtil mCommonUtil;
	private RelativeLayout rl;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_userpwd);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		child_title = (TextView) this.findViewById(R.id.child_title);
		child_title.setText(R.string.userpwd);

		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);

		up_et_pwd = (EditText) this.findViewById(R.id.up_et_pwd);
		up_et_newpwd = (EditText) this.findViewById(R.id.up_et_newpwd);
		up_et_newpwd2 = (EditText) this.findViewById(R.id.up_et_newpwd2);

		up_bt_ok = (Button) this.findViewById(R.id.up_bt_ok);
		up_bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure, so only one toast
				// appears; for example, a 5-character new password fails the length check before
				// the format check runs.
				if (up_et_pwd.getText().toString().equals("")
						|| up_et_pwd.getText().toString() == null) {
					Toast.makeText(UserpwdActivity.this,
							R.string.original_pwd1, Toast.LENGTH_SHORT).show();
				} else if (up_et_newpwd.getText().toString().equals("")
						|| up_et_newpwd.getText().toString() == null) {
					Toast.makeText(UserpwdActivity.this, R.string.password,
							Toast.LENGTH_SHORT).show();
				} else if (up_et_newpwd.getText().toString().length() < 6) {
					Toast.makeText(UserpwdActivity.this, R.string.password,
							Toast.LENGTH_SHORT).show();
				} else if (!mCommonUtil.isPwd(up_et_newpwd.getText().toString())) {
					Toast.makeText(UserpwdActivity.this,
							R.string.passwordformat, Toast.LENGTH_SHORT).show();
				} else if (!up_et_newpwd.getText().toString()
						.equals(up_et_newpwd2.getText().toString())) {
					Toast.makeText(UserpwdActivity.this, R.string.twopassword,
							Toast.LENGTH_SHORT).show();
				} else {
					upd_password();
				}
			}
		});
		// Swaps the background while the button is pressed; returning false leaves the event
		// unconsumed, so the click listener still fires.
		up_bt_ok.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int iAction = event.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					up_bt_ok.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape11));
				} else if (iAction == MotionEvent.ACTION_UP) {
					up_bt_ok.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape3));
				}
				return false;
			}
		});
	}

	/**
	 * 修改密码
	 */
	private void upd_password() {
		// mUserInfo is rebuilt from the fields before each request, so a retry sends the current
		// input.
		upd_passwordData();
		// With no network nothing is sent and the loading dialog is not shown.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.upd_Password(this, mUserInfo, upd_passwordHandler,
					getToken(), getCityCode());
		}
	}

	private void upd_passwordData() {
		mUserInfo = new UserInfo();
		mUserInfo.setUser_id(getUser_id());
		mUserInfo.setOrig_password(up_et_pwd.getText().toString().trim());
		mUserInfo.setNew_password(up_et_newpwd.getText().toString().trim());
		mUserInfo.setConfirm_password(up_et_newpwd2.getText().toString().trim());
	}

	/**
	 * Receives the result that ApiClient posts for the password request; returning true marks each
	 * message as handled.
	 */
	private Handler upd_passwordHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Skips all UI work once the activity is finishing.
			if (this == null || isFinishing()) {
				return true;
			}
			// The dialog is hidden for every message code, so failed requests also end the loading
			// state, although only DATA_OK produces a toast.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("------------- 修改密码------", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					String msgText = jsobj.getString("msg");
					ToastMessage(msgText);
					// The server message is shown in both cases, but the screen closes only on
					// "true", so after a rejected change the fields stay filled for correction; a
					// missing key throws JSONException, which is only logged.
					if (jsobj.getString("type").equals("true")) {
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

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session covers only the time the screen is in
		// front.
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
		// Matches the addActivity call in setContentView so AppManager no longer tracks this
		// screen.
		AppManager.getAppManager().finishActivity(this);
	}
}
