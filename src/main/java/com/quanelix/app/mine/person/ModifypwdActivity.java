/*
 * Sets a new password for the phone number passed in the "phone" intent extra. Confirm checks, in
 * order, that the password is non-empty, at least 6 characters, passes isPwd, and equals the
 * confirmation field, and it toasts only the first failure. When all pass, a UserInfo holding the
 * phone and trimmed password is sent through ApiClient.edit_User_Password. On a "true" reply the
 * activity returns result code 1 and finishes. The back button simply finishes.
 */
package com.quanelix.app.mine.person;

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
import com.quanelix.app.login.ForgetpwdActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifypwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText mp_et_password ;//登入密码
	private EditText mp_et_confirmpwd ;//确认密码
	private Button mp_bt_back;//返回
	private Button mp_bt_confirm;//确认
	private RelativeLayout rl; 
	private TextView tv_title;
	
	CommonUtil mCommonUtil;
	UserInfo userInfo;
	/**
	 * Read once in initView from the "phone" extra; it stays null if the extra is absent and is
	 * sent as-is.
	 */
	private String phonenumber;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_modifypwd);
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	protected void initView() {
		// Runs before any view lookup, so phonenumber is set before a confirm click can use it.
		getPhone();
		rl = (RelativeLayout) findViewById(R.id.rl);
		mp_et_password = (EditText) findViewById(R.id.mp_et_password);
		mp_et_confirmpwd = (EditText) findViewById(R.id.mp_et_confirmpwd);
		
		mp_bt_back = (Button) findViewById(R.id.mp_bt_back);
		mp_bt_back.setOnClickListener(this);
	
		mp_bt_confirm = (Button) findViewById(R.id.mp_bt_confirm);
		mp_bt_confirm.setOnClickListener(this);
		mp_bt_confirm.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int iAction = event.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					mp_bt_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape8));
				} else if (iAction == MotionEvent.ACTION_UP) {
					mp_bt_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape7));
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mp_bt_back:
			finish();
			break;
			
		case R.id.mp_bt_confirm:
			if(mp_et_password.getText().toString() != null && !mp_et_password.getText().toString().equals("")){//判断不为空
				// The untrimmed length is checked; for example, "abc12" (5 characters) gets the
				// password toast, the same one shown for empty input.
				if(mp_et_password.getText().toString().length() < 6){
					Toast.makeText(this, R.string.password, Toast.LENGTH_SHORT).show();
				}else if(!mCommonUtil.isPwd(mp_et_password.getText().toString())){
					Toast.makeText(this, R.string.passwordformat, Toast.LENGTH_SHORT).show();
				}else if(!mp_et_password.getText().toString().equals(mp_et_confirmpwd.getText().toString())){
					Toast.makeText(this, R.string.twopassword, Toast.LENGTH_SHORT).show();
					
				}else {
					edit_user_password();
				}
			}else {
				Toast.makeText(this, R.string.password, Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
		
	}
	
	
	public void getPhone(){
		Intent intent = getIntent();
		phonenumber = intent.getStringExtra("phone");
	}
	
	private void edit_user_password(){//修改密码
		
		edit_user_passworddata();
		
		if(baseHasNet()){
			// Shown only when a request is sent; edit_user_passwordHandler hides it.
			diaLoading.show();
			ApiClient.edit_User_Password(this, userInfo, edit_user_passwordHandler, getToken(), getCityCode());
		}
	}
	
	

	
	private void edit_user_passworddata(){
		
		userInfo = new UserInfo();
		
		userInfo.setPhone_mob(phonenumber);
		userInfo.setPassword(mp_et_password.getText().toString().trim());
	}
	
	private Handler edit_user_passwordHandler =new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Skips all handling once the activity is finishing.
			if(this == null || isFinishing()){
				return true;
			}
			diaLoading.hide();
			switch(msg.what){
				case HttpRequestStatus.DATA_OK://获取数据成功
					Log.i("-------------忘记密码------", msg.obj.toString());
					JSONObject jsobj = (JSONObject)msg.obj;
					
					try {
						// Both "msg" and "type" must exist, or JSONException is caught and nothing
						// further happens.
						String MSG = jsobj.getString("msg");
						String type = jsobj.getString("type");
						if(type.equals("true")){
							// The intent only carries the result; setResult delivers code 1 to
							// whichever activity started this one for a result.
							Intent tent = new Intent(ModifypwdActivity.this,ForgetpwdActivity.class); 
			                setResult(1, tent); //设置返回数据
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
		MobclickAgent.onResume(ModifypwdActivity.this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ModifypwdActivity.this);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Removes this instance from AppManager, undoing the addActivity in setContentView.
		AppManager.getAppManager().finishActivity(ModifypwdActivity.this);
	}
}
