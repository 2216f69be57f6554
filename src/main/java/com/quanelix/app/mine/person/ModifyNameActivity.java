/*
 * Edits the user's nickname. The current name arrives as the "username" intent extra and prefills
 * the field. Confirm trims the input, rejects it with a toast if it is empty or shorter than 2
 * characters, and then builds a UserInfo with the user id and nickname. That payload is sent
 * through ApiClient.edit_User_Name when the network is available. edit_user_infoHandler closes the
 * screen on a "true" reply and otherwise toasts the server's msg.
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
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户名
 */
public class ModifyNameActivity extends BaseActivity {
	
	private EditText mn_et_username;
	private Button mn_bt_confirm;
	private RelativeLayout rl;
	private TextView child_title;
	
	/**
	 * Replaced on each confirm by modify_user_name, so no fields from an earlier attempt are
	 * carried over.
	 */
	UserInfo mUserInfo;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_modifyname);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(getResources().getString(R.string.modifyname));
		
		mn_et_username = (EditText) findViewById(R.id.mn_et_username);
		
		Intent intent = getIntent();
		String username = intent.getStringExtra("username");
		// A missing extra leaves the field empty, because TextView treats null text as empty.
		mn_et_username.setText(username);
		
		mn_bt_confirm = (Button) findViewById(R.id.mn_bt_confirm);
		mn_bt_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mn_et_username.getText().toString().trim().equals("")){
					Toast.makeText(ModifyNameActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
						
					} else {
						// Length is measured after trimming; for example, " a " trims to "a",
						// length 1, and is rejected, while " ab " counts as 2 and passes.
						if(mn_et_username.getText().toString().trim().length()<2){
							Toast.makeText(ModifyNameActivity.this, "请输入2-8个字符", Toast.LENGTH_SHORT).show();
							
						}else{
							
							getmodify_user_name();
					}
				}
			}
		});
		
		// Swaps the confirm background on press and release; returning false lets the click
		// listener still run.
		mn_bt_confirm.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int iAction = event.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					mn_bt_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape11));
				} else if (iAction == MotionEvent.ACTION_UP) {
					mn_bt_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
				}
				return false;
			}
		});
		
	}

	private void getmodify_user_name(){
		
		modify_user_name();
		if(baseHasNet()){
			// Shown only when a request is actually sent; edit_user_infoHandler hides it.
			diaLoading.show();
			ApiClient.edit_User_Name(this, mUserInfo, edit_user_infoHandler, getToken(), getCityCode());
		}
	}
	
	
	private void modify_user_name(){
		
		mUserInfo = new UserInfo();
		mUserInfo.setUser_id(getUser_id());
		String username = mn_et_username.getText().toString().trim();
		mUserInfo.setNickname(username);
	}
	
	private Handler edit_user_infoHandler =new Handler(new Handler.Callback() {

		@SuppressWarnings("unused")
		@Override
		public boolean handleMessage(Message msg) {
			// Drops the reply if the activity is already finishing.
			if(this == null || isFinishing()){
				return true;
			}
			diaLoading.hide();
			switch(msg.what){
				case HttpRequestStatus.DATA_OK://获取数据成功
					Log.i("------------- 修改用户信息------", msg.obj.toString());
					JSONObject jsobj = (JSONObject)msg.obj;
					
					try {
						// "obj", "msg" and "type" must all exist; a missing key throws
						// JSONException, which is caught, and the screen stays open without a
						// toast.
						String obj = jsobj.getString("obj");
						String MSG = jsobj.getString("msg");
						String type = jsobj.getString("type");
						if(type.equals("true")){
							// Closes without setting a result, so the caller sees no result code.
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
		MobclickAgent.onResume(ModifyNameActivity.this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ModifyNameActivity.this);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Removes the instance registered in setContentView from AppManager.
		AppManager.getAppManager().finishActivity(ModifyNameActivity.this);
	}
	
}
