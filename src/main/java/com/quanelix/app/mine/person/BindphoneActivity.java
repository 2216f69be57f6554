/*
 * Lets the user bind a new mobile number through three server calls in a fixed order. The code
 * button validates the number and asks the server whether it can be used, and a "true" reply
 * starts a 60-second countdown on that button. The submit button validates the number and the code
 * and sends them for SMS checking. A "true" reply there triggers the request that changes the
 * user's phone, and that reply's "true" closes the screen. Each step rebuilds the shared mLogin
 * field from the current inputs just before its ApiClient call. Every reply is handled by its own
 * Handler, which toasts the server's msg whenever type is not "true".
 */
package com.quanelix.app.mine.person;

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
import com.quanelix.app.login.Login;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.TimeCountUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BindphoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText bp_ed_phone; //电话号码EditText
	private EditText bp_ed_verification;//验证码
	private Button bp_bt_verification;//获取验证码
	private Button bh_bt_submit;//提交
	private TextView child_title;//titel
	private RelativeLayout rl;
	
	CommonUtil mCommonUtil;
	/**
	 * Request payload shared by all three calls; it is replaced by a fresh Login before each call,
	 * so it only carries the fields that call sets.
	 */
	Login mLogin;
	
	/**
	 * Drives the countdown on the code button; it is started only from check_phoneHandler after
	 * the server accepts the number, not on the click itself.
	 */
	TimeCountUtil timeCountUtil;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_bindphone);
		// Registers with AppManager; onDestroy removes the same instance, so the two calls stay
		// paired.
		AppManager.getAppManager().addActivity(this);
	}
 
	@Override
	protected void initView() {
		bp_ed_phone = (EditText) findViewById(R.id.bp_ed_phone);
		bp_ed_verification = (EditText) findViewById(R.id.bp_ed_verification);
		
		bp_bt_verification = (Button) findViewById(R.id.bp_bt_verification);
		bp_bt_verification.setOnClickListener(this);
		
		bh_bt_submit= (Button) findViewById(R.id.bh_bt_submit);
		bh_bt_submit.setOnClickListener(this);
		
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(R.string.bindingphone);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		
		// 60000 ms total with 1000 ms ticks, that is 60 ticks bound to bp_bt_verification.
		timeCountUtil = new TimeCountUtil(this, 60000, 1000, bp_bt_verification);
		
		// Swaps the submit background on press and release; returning false leaves the event
		// unconsumed, so the click listener still fires.
		bh_bt_submit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int iAction = event.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					bh_bt_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape11));
				} else if (iAction == MotionEvent.ACTION_UP) {
					bh_bt_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
				}
				return false;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bp_bt_verification:
			// Empty input gets the phonenumber toast; non-empty input moves on to the format
			// check.
			if(bp_ed_phone.getText().toString() != null && !bp_ed_phone.getText().toString().equals("")){//判断不为空
				// The number must pass isMobileNO and be exactly 11 characters; for example, a
				// 10-digit entry gets the correctphonenumber toast and no request is sent.
				if(mCommonUtil.isMobileNO(bp_ed_phone.getText().toString()) && bp_ed_phone.getText().toString().length() == 11){
					check_phone();//验证手机号是否可用
				}else{
					Toast.makeText(this, R.string.correctphonenumber, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.bh_bt_submit:
			
			if(bp_ed_phone.getText().toString() != null && !bp_ed_phone.getText().toString().equals("")){//判断不为空
				if(mCommonUtil.isMobileNO(bp_ed_phone.getText().toString()) && bp_ed_phone.getText().toString().length() == 11){//判断手机号格式
					// Checks run in order (empty number, number format, then empty code), and only
					// the first failure is toasted.
					if(bp_ed_verification.getText().toString() != null && !bp_ed_verification.getText().toString().equals("")){//判断验证码不为空
						check_sms();//统一验证短信验证码
					}else {
						Toast.makeText(this, R.string.verification, Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, R.string.correctphonenumber, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, R.string.phonenumber, Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
	}
	}
	
	
	/**
	 * Builds mLogin, then sends the availability request only when baseHasNet returns true.
	 */
	private void check_phone(){//验证手机号是否可用
		check_phonedata();
		if(baseHasNet()){
			ApiClient.check_Phone(this, mLogin, check_phoneHandler, getToken(), getCityCode());
			
		}
	}
	
	private void check_phonedata(){
		mLogin = new Login();
		mLogin.setPhonenumber(bp_ed_phone.getText().toString().trim());
		mLogin.setType(0);
	}
	
	private Handler check_phoneHandler =new Handler(new Handler.Callback() {

		@SuppressWarnings("unused")
		@Override
		public boolean handleMessage(Message msg) {
			// Once the activity is finishing, the reply is dropped without touching views or the
			// dialog.
			if(this == null || isFinishing()){
				return true;
			}
			diaLoading.hide();
			// Only DATA_OK is acted on; any other status just hides the loading dialog.
			switch(msg.what){
				case HttpRequestStatus.DATA_OK://获取数据成功
					Log.i("-------------发送短信前 验证手机号是否可用------", msg.obj.toString());
					JSONObject jsobj = (JSONObject)msg.obj;
					Log.i("----------jsobj-------", jsobj+"");
					try {
						// All three keys must be present. A missing one throws JSONException,
						// which is caught below, so neither the countdown nor a toast happens.
						String obj = jsobj.getString("obj");
						String MSG = jsobj.getString("msg");
						String type = jsobj.getString("type");
						if(type.equals("true")){
							timeCountUtil.start();
						}else{
							ToastMessage(MSG);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
			return true;
		}
	});
	
	/**
	 * Sends the phone number and the typed code; on success the reply handler chains into
	 * update_user_phone.
	 */
	private void check_sms(){//统一验证短信验证码
		check_smsdata();
		ApiClient.check_Sms(this, mLogin, check_smsHandler, getToken(), getCityCode());
	}
	
	private void check_smsdata(){
		mLogin = new Login();
		mLogin.setPhonenumber(bp_ed_phone.getText().toString().trim());
		mLogin.setVerification(bp_ed_verification.getText().toString().trim());
	}
	
	private Handler check_smsHandler =new Handler(new Handler.Callback() {

		@SuppressWarnings("unused")
		@Override
		public boolean handleMessage(Message msg) {
			if(this == null || isFinishing()){
				return true;
			}
			diaLoading.hide();
			switch(msg.what){
				case HttpRequestStatus.DATA_OK://获取数据成功
					Log.i("-------------统一验证短信验证码------", msg.obj.toString());
					JSONObject jsobj = (JSONObject)msg.obj;
					try {
						String obj = jsobj.getString("obj");
						String MSG = jsobj.getString("msg");
						String type = jsobj.getString("type");
						if(type.equals("true")){
							// Replaces mLogin with the user id and phone payload and sends the
							// change request.
							update_user_phone();//更换用户手机号
							
						}else{
							ToastMessage(MSG);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
			return true;
		}
	});
	
	private void update_user_phone(){//更换用户手机号
		
		update_user_phonedata();
		
		if(baseHasNet()){
			// Shown here and hidden by update_user_phoneHandler when the reply arrives.
			diaLoading.show();
			ApiClient.update_User_Phone(this, mLogin, update_user_phoneHandler, getToken(), getCityCode());
		}
	}
	

	
	private void update_user_phonedata(){
		
		mLogin = new Login();
		// getUser_id must be a decimal integer string; anything else makes parseInt throw
		// NumberFormatException before any request is sent.
		mLogin.setUser_id(Integer.parseInt(getUser_id()));
		mLogin.setPhonenumber(bp_ed_phone.getText().toString().trim());
	}
	


	private Handler update_user_phoneHandler =new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(this == null || isFinishing()){
				return true;
			}
			diaLoading.hide();
			switch(msg.what){
				case HttpRequestStatus.DATA_OK://获取数据成功
					Log.i("-------------更换用户手机号------", msg.obj.toString());
					JSONObject jsobj = (JSONObject)msg.obj;
					
					try {
						String MSG = jsobj.getString("msg");
						String type = jsobj.getString("type");
						if(type.equals("true")){
							// On success the screen just closes, with no result set for the
							// caller.
							finish();
						}else{
							ToastMessage(MSG);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
			return true;
		}
	});

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so Umeng records this screen's visible time.
		MobclickAgent.onResume(BindphoneActivity.this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BindphoneActivity.this);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		AppManager.getAppManager().finishActivity(BindphoneActivity.this);
	}
	
}
