/*
 * Login screen with two in-app login modes on a two-page pager (phone number plus SMS code, and
 * username plus password) and WeChat, QQ and Weibo sign-in through ShareSDK. The login button
 * checks the fields of the page that mLoginState marks, copies them into a Login object and sends
 * it through ApiClient. A Handler receives the server reply, and on success it stores the user id
 * in LocalAppConfigUtil and finishes. Platform listeners copy the profile into the shared uid,
 * nickname and avatar fields, then post a message whose handler builds an Oauth request; that
 * reply goes to oauthHandler. A cursor image under the two tabs slides whenever the pager changes
 * page.
 */
package com.quanelix.app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.favorite.MyFragmentPageAdapter;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.net.Token;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.FixedSpeedScroller;
import com.quanelix.app.view.CustomViewPager;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and tab, as the ShareSDK listener for the WeChat
 * flow started by authorize(), and as the Handler.Callback that receives the UIHandler messages
 * those callbacks post.
 */
public class LoginActivity extends BaseActivity implements
		 View.OnClickListener, PlatformActionListener,
		Handler.Callback {

	
	/**
	 * What codes handled by handleMessage(Message); authorize(), login() and the activity's own
	 * platform callbacks post them through UIHandler.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * Equal in value to MSG_LOGIN, so QQ error and cancel messages sent to this activity through
	 * UIHandler take the MSG_LOGIN branch of handleMessage.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	CommonUtil mCommonUtil;
	Login mLogin;
	Oauth oauth;
	/**
	 * 0 selects the SMS page and 1 the password page; iconChange sets it, and onClick uses it to
	 * pick which fields to validate and which request to send.
	 */
	public int mLoginState = 0;
	private Button bt_Login, bt_registered,  bt_forgetpwd;
	private ImageView imageView;
	private CustomViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private MyFragmentPageAdapter mAdapter;
	public FragmentManager fManager;
	public MyPageChangeListener myPageChange;
	private RelativeLayout rl_phoneLogin, rl_userLogin;
	private UserLoginFragment userloginfragment;
	private YanzLoginFragment yanzloginfragment;
	private EditText et_username, et_password, et_phonenumber,
			et_verification;
	private Button weixinLogin, qqLogin, re_bt_back,weiboLogin;
	/**
	 * Written by the platform callbacks before they post a message, and read by the handler that
	 * builds the Oauth request, so they carry the profile from the callback to that handler.
	 */
	private String nickname,uid,avatar;

	/**
	 * Left margin in pixels that centres the cursor line within half the screen width; computed in
	 * initViews.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Page the cursor currently sits over; onPageSelected uses it as the start of the next slide.
	 */
	private int currIndex = 0;
	HashMap<String, Object>map=new HashMap<String, Object>();

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		ShareSDK.initSDK(LoginActivity.this);
		
		// The order matters: initViewPage builds fragmentList before the adapter wraps it, and
		// initViews finds mPager before setAdapter is called on it.
		initViewPage();
		fManager = getSupportFragmentManager();
		mAdapter = new MyFragmentPageAdapter(fManager, fragmentList);
		initViews();
		mPager.setAdapter(mAdapter);
		// Starts on the SMS page with mLoginState 0, matching fragment index 0.
		iconChange(0);
		mPager.setOverScrollMode(CustomViewPager.OVER_SCROLL_NEVER);
		bt_Login.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int iAction = event.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					bt_Login.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape4));
				} else if (iAction == MotionEvent.ACTION_UP) {
					bt_Login.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape2));
				}
				// Returning false leaves the event unconsumed, so the click still reaches onClick
				// after the background swap.
				return false;
			}
		});
		
		ShareSDK.initSDK(this);
	}
		

	@Override
	protected void initView() {
		// Repeats the view lookup and listener wiring; each run installs a new page-change
		// listener and a new pager scroller.
		initViews();
	}

	/**
	 * Page order is fixed here: index 0 is the SMS fragment and index 1 the password fragment, and
	 * iconChange and mLoginState both rely on it.
	 */
	private void initViewPage() {
		fragmentList = new ArrayList<Fragment>();
		yanzloginfragment = new YanzLoginFragment();
		userloginfragment = new UserLoginFragment();
		fragmentList.add(yanzloginfragment);
		fragmentList.add(userloginfragment);
	}

	private void initViews() {
		bt_forgetpwd = (Button) findViewById(R.id.bt_forgetpwd);
		bt_forgetpwd.setOnClickListener(this);
		bt_Login = (Button) findViewById(R.id.bt_Login);
		bt_Login.setOnClickListener(this);
		weixinLogin = (Button) findViewById(R.id.weixinLogin);
		weixinLogin.setOnClickListener(this);
		qqLogin = (Button) findViewById(R.id.qqLogin);
		qqLogin.setOnClickListener(this);
		re_bt_back = (Button) findViewById(R.id.re_bt_back);
		re_bt_back.setOnClickListener(this);
		weiboLogin = (Button) findViewById(R.id.weiboLogin);
		weiboLogin.setOnClickListener(this);
		bt_registered = (Button) findViewById(R.id.bt_registered);
		bt_registered.setOnClickListener(this);
		mPager = (CustomViewPager) findViewById(R.id.viewpager);
		mPager.setOnPageChangeListener(new MyPageChangeListener());
		rl_phoneLogin = (RelativeLayout) findViewById(R.id.rl_phoneLogin);
		rl_phoneLogin.setOnClickListener(this);
		rl_userLogin = (RelativeLayout) findViewById(R.id.rl_userLogin);
		rl_userLogin.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.cursor);
		// The cursor is made as wide as this label text measured at 23 sp, and 2 px tall.
		width = getTextWidth(this, "手机验证登录", 23);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) width, 2);
		imageView.setLayoutParams(para);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.line)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: screenW 1080 and bmpW 200 give offset (540 − 200) / 2 = 170, which centres the
		// line in the left half.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
		// setOnPageChangeListener replaces the listener set earlier, so only this instance, built
		// after offset and bmpW are known, stays installed.
		myPageChange = new MyPageChangeListener();
		mPager.setOnPageChangeListener(myPageChange);
		pagerspeed();

	}

	/* 登录 */
	private Handler info_loginHandler = new android.os.Handler(
			new android.os.Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {

					// Drops the reply if the activity is finishing so no toast or finish() runs on
					// a closing screen; returning true marks the message handled.
					if (null == LoginActivity.this || isFinishing()) {
						return true;
					}
					// Hides the loading dialog for every reply code, not only DATA_OK.
					diaLoading.hide();
					switch (msg.what) {
					case HttpRequestStatus.DATA_OK:// 成功
						Log.e("-------------登录------", msg.obj.toString());
						JSONObject jsobj = (JSONObject) msg.obj;
						try {
							// The reply carries the user id in "obj", the message text in "msg"
							// and the string "true" in "type" on success; a missing key throws
							// JSONException, which is only printed.
							String userId = jsobj.getString("obj");
							String msgText = jsobj.getString("msg");
							String type = jsobj.getString("type");
							Log.i("LoginActivity", "登录信息："+userId);
							if (type.equals("true")) {// 登录成功

								ToastMessage("登录成功！");
								Intent intent = new Intent();
								intent.setAction("getUserInfo");
								sendBroadcast(intent); // 发送Action为”getUserInfo“的广播
								// The id string is stored as the user name and also parsed as an
								// int; a non-numeric "obj" throws NumberFormatException, which the
								// JSONException handler does not catch.
								LocalAppConfigUtil.getInstance(LoginActivity.this)
										.setCurrentUserName(userId);
								LocalAppConfigUtil.getInstance(LoginActivity.this)
										.setCurrentUserId(Integer.parseInt(userId));
									
								finish();
								
							} else {
								ToastMessage(msgText);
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
	
	/* 第三方登录 */
		private Handler oauthHandler = new android.os.Handler(
			new android.os.Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					
					if (null == LoginActivity.this || isFinishing()) {
						return true;
					}
					diaLoading.hide();
					switch (msg.what) {
					case HttpRequestStatus.DATA_OK:// 成功
						Log.e("-------------第三方登录------", msg.obj.toString());
						JSONObject jsobj = (JSONObject) msg.obj;
						try {
							String userId = jsobj.getString("obj");
							String msgText = jsobj.getString("msg");
							if (jsobj.getString("type").equals("true")) {
								Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT)
										.show();
								LocalAppConfigUtil
										.getInstance(LoginActivity.this)
										.setCurrentUserId(Integer.parseInt(userId));
								finish();
							} else {
								ToastMessage(msgText);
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

	private void geinfo_login() {
		
			// Reads the fields first; when baseHasNet is false nothing is sent and no message is
			// shown from here.
			info_loginUserID();
			if (baseHasNet()) {
				ApiClient.Info_Login(LoginActivity.this, mLogin,
						info_loginHandler, getToken(), getCityCode());
			}	
	}

	private void info_loginUserID() {
		// Takes the EditTexts from the password fragment, so its views must already exist; each
		// call builds a new Login from the current text.
		et_username = userloginfragment.username();
		et_password = userloginfragment.password();
		mLogin = new Login();
		mLogin.setUsername(et_username.getText().toString());
		mLogin.setPassword(et_password.getText().toString());

	}
	/*验证短信*/
	private Handler check_smsHandler = new android.os.Handler(
			new android.os.Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {

					
					if (null == (LoginActivity.this) || isFinishing()) {
						return true;
					}
					diaLoading.hide();
					switch (msg.what) {
					case HttpRequestStatus.DATA_OK:// 成功
						Log.e("-------------验证短信登录------", msg.obj.toString());
						JSONObject jsobj = (JSONObject) msg.obj;
						try {
							String userId = jsobj.getString("obj");
							String msgText = jsobj.getString("msg");
							if (jsobj.getString("type").equals("true")) {

								LocalAppConfigUtil
										.getInstance(LoginActivity.this)
										.setCurrentUserId(Integer.parseInt(userId));
								finish();
								 
							
							} else {
								ToastMessage(msgText);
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
				ApiClient.check_Sms(LoginActivity.this, mLogin,
						check_smsHandler, getToken(), getCityCode());
			}
	 
		 
	}

	private void check_smsdata() {
		
		mLogin = new Login();
		et_phonenumber = yanzloginfragment.phonenumber();
		et_verification = yanzloginfragment.verification();
		// The phone number is trimmed and the code is not, while onClick validates the untrimmed
		// text.
		mLogin.setPhonenumber(et_phonenumber.getText().toString().trim());
		mLogin.setVerification(et_verification.getText().toString());
 
	}


	/**
	 * Accepts either a page index or a tab view id, which share branches; any other value leaves
	 * the page and mLoginState unchanged.
	 */
	public void iconChange(int num) {
		switch (num) {
		case 0:
		case R.id.rl_phoneLogin:
			mPager.setCurrentItem(0);
			mLoginState = 0;
			break;
		case 1:
		case R.id.rl_userLogin:
			mPager.setCurrentItem(1);
			mLoginState = 1;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_Login:
			// Fetches the fields of both fragments every time, whichever mode is active.
			et_phonenumber = yanzloginfragment.phonenumber();
			et_verification = yanzloginfragment.verification();
			et_username = userloginfragment.username();
			et_password = userloginfragment.password();
			switch (mLoginState) {
			case 0:
				// SMS mode checks in order an empty number, then the CommonUtil phone check
				// together with a length of exactly 11, then an empty code; the first failure
				// shows its toast and nothing is sent. For example, a 10-digit number fails the
				// second check.
				if (et_phonenumber.getText().toString() == null
						|| et_phonenumber.getText().toString().equals("")) {
					Toast.makeText(this, R.string.phonenumber,
							Toast.LENGTH_SHORT).show();

				} else if (!CommonUtil.isMobileNO(et_phonenumber.getText()
						.toString())
						|| !(et_phonenumber.getText().toString().length() == 11)) {
					Toast.makeText(this, R.string.correctphonenumber,
							Toast.LENGTH_SHORT).show();

				} else if (et_verification.getText().toString() == null
						|| et_verification.getText().toString().equals("")) {
					Toast.makeText(this, R.string.verification,
							Toast.LENGTH_SHORT).show();
				} else {

					check_sms();

				}
				break;
			case 1:
				// Password mode only checks that username and password are non-empty; there is no
				// format or length rule.
				if (et_username.getText().toString() == null
						|| et_username.getText().toString().equals("")) {
					Toast.makeText(this, R.string.username, Toast.LENGTH_SHORT)
							.show();
				} else if (et_password.getText().toString() == null
						|| et_password.getText().toString().equals("")) {
					Toast.makeText(this, R.string.password, Toast.LENGTH_SHORT)
							.show();
				} else {

					geinfo_login();

				}

				break;
			}
			break;
		case R.id.bt_forgetpwd:
			startActivity(new Intent(this, ForgetpwdActivity.class));
			break;
		case R.id.bt_registered:
			Intent intent = new Intent(LoginActivity.this,
					RegisteredActivity.class);
			// Request code 6 pairs with onActivityResult, which also closes this screen when
			// registration returns result code 1.
			startActivityForResult(intent, 6);
			break;
		case R.id.weixinLogin:
			
			final Platform weixin = ShareSDK.getPlatform(LoginActivity.this,Wechat.NAME);
			 
			// 已授权则先清除，再重新授权
			if (weixin.isValid()) {
				weixin.removeAccount();
			}
			// WeChat goes through authorize() with this activity as listener, so its results reach
			// the activity's own onComplete, onError and onCancel.
			authorize(new Wechat(LoginActivity.this));
			break;
		case R.id.qqLogin:
			final Platform platQQ =ShareSDK.getPlatform(LoginActivity.this,QQ.NAME);
			// 设置登录回调
			platQQ.setPlatformActionListener(qqlistener);
			platQQ.showUser(null);
			platQQ.removeAccount();
			break;
			
		case R.id.weiboLogin:
			Platform platsina=ShareSDK.getPlatform(LoginActivity.this,SinaWeibo.NAME);
			if(platsina.isValid())
			{
				platsina.removeAccount();
			}
			// Weibo results go to sinalistener, which reads the profile from the result map
			// instead of the platform database.
			platsina.setPlatformActionListener(sinalistener);
			platsina.showUser(null);
			platsina.removeAccount();
			break;
			
		case R.id.re_bt_back:
			finish();
			break;
		case R.id.rl_phoneLogin:
			mPager.setCurrentItem(0);
			break;
		case R.id.rl_userLogin:
			mPager.setCurrentItem(1);
			break;
		}

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for request 6 closes the login screen; any other result leaves it
		// open.
		if(requestCode == 6 && resultCode == 1){
			finish();
		}
	}
	
/* 三方登录 */
	PlatformActionListener qqlistener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = t;
			UIHandler.sendMessage(msg, LoginActivity.this);
			ShareSDK.logDemoEvent(4, platform);

			System.out.println("onError..........");
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// arg1 codes shared with thirdhand: 1 success, 2 error, 3 cancel.
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = platform.getDb().getUserId();
			msg.what = 0;
			
			if (platform.getName().equals(QQ.NAME)) {
			

			}
			UIHandler.sendMessage(msg, LoginActivity.this);
			
			System.out.println(res);
			// The profile fields are filled before thirdhand is messaged, so its handler reads
			// this login's values.
			nickname =platform.getDb().getUserName();
			avatar=platform.getDb().getUserIcon();
			uid =platform.getDb().getUserId();
			 
			thirdhand.sendMessage(msg);
			System.out.println("onComplete........");

		}

		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, LoginActivity.this);
			thirdhand.sendMessage(msg);
		}

		// Created with the no-argument constructor while the activity is being built, so it runs
		// on the looper of the thread that constructs the activity.
		Handler thirdhand = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.arg1) {
				case 1:
					/* 三方登录 */
					Toast.makeText(LoginActivity.this, "成功",
							Toast.LENGTH_SHORT).show();
					
					// Builds the Oauth request with type "qq" from the shared fields, shows the
					// dialog and sends it; oauthHandler hides the dialog and handles the reply.
					oauth=new Oauth();
					oauth.setUid(uid);
					oauth.setNickname(nickname);
					oauth.setAvatar(avatar);
					oauth.setType("qq");
					diaLoading.show();
					ApiClient.oauth(LoginActivity.this, oauth, oauthHandler, getToken(), getCityCode());
					break;
				case 2:
					// 失败
					Toast.makeText(LoginActivity.this, "失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					// 取消
					Toast.makeText(LoginActivity.this, "取消·····",
							Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};

	};
/* 新浪微博回调 */
	
	PlatformActionListener sinalistener = new PlatformActionListener() {
		 
		public void onError(Platform platform, int arg1, Throwable t) {
			System.out.println("授权失败..........");
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = t;
			sharehand.sendMessage(msg);
			System.out.println(t);
			  
			  
		}
		
		public void onComplete(Platform platform, int arg1,
				HashMap<String, Object> res) {
			 
			System.out.println("onComplete........");
			// Reads "id", "name" and "avatar_hd" from the result map; a missing key makes
			// toString() throw NullPointerException.
			uid=res.get("id").toString();
			 nickname=res.get("name").toString();
			 avatar=res.get("avatar_hd").toString();
			 Message msg=new Message();
			 msg.arg1=1;
			 msg.obj="yes";
			 sharehand.sendMessage(msg);
			System.out.println(res);
			 
		}
		
		public void onCancel(Platform platform, int arg1) {
			Message msg=new Message();
			msg.arg1=3;
			sharehand.sendMessage(msg);
			 
		}
	};
 
	/**
	 * Uses the same arg1 codes as thirdhand (1 success, 2 error, 3 cancel), but success sends an
	 * Oauth request with type "weibo".
	 */
	Handler sharehand=new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
		/* 三方登录 */
				oauth=new Oauth();
				oauth.setUid(uid);
				oauth.setNickname(nickname);
				oauth.setAvatar(avatar);
				oauth.setType("weibo");
				diaLoading.show();
				ApiClient.oauth(LoginActivity.this, oauth, oauthHandler, getToken(), getCityCode());
				break;
			case 2:
				// 失败
				Toast.makeText(LoginActivity.this, "失败", Toast.LENGTH_SHORT)
						.show();
				  
				break;
			case 3:
				// 取消
				Toast.makeText(LoginActivity.this, "取消·····",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
		
	};
	/**
	 * If the platform already holds a non-empty user id, it posts MSG_USERID_FOUND and MSG_LOGIN
	 * and returns; that path never posts MSG_AUTH_COMPLETE, so no Oauth request is sent. Otherwise
	 * it registers this activity as listener and calls showUser, whose result arrives in
	 * onComplete.
	 */
	private void authorize(Platform plat) {
		// 判断指定平台是否已经完成授权
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(true);
		// 授权并获取用户信息
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 先取用户信息，再通知界面线程：回调在平台的后台线程，界面线程随时可能读取
		uid=platform.getDb().getUserId();
		nickname=platform.getDb().getUserName();
		avatar=platform.getDb().getUserIcon();
		// Only the user-info action leads to the WeChat Oauth request; other actions only log.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
		System.out.println("---------------------------" + res);
		System.out.println("------User Name ---------"
				+ platform.getDb().getUserName());
		System.out.println("------User ID ---------"
				+ platform.getDb().getUserId());
		Log.i("!!!!微信回调信息!!!!!", "uid="+uid+",nickname="+nickname);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only user-info failures produce a toast; other actions are just printed.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
		System.out.println("---------onError------------------");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	/**
	 * userId and userInfo are not used; only the platform name reaches handleMessage, as msg.obj.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_USERID_FOUND: {
				Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_LOGIN: {
				getString(R.string.logining, msg.obj);
				System.out.println("---------------");
			}
			break;
			case MSG_AUTH_CANCEL: {
				// 取消授权
				Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				System.out.println("-------MSG_AUTH_CANCEL--------");
			}
			break;
			case MSG_AUTH_ERROR: {
				// 授权失败
				Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
				System.out.println("-------MSG_AUTH_ERROR--------");
			}
			break;
			case MSG_AUTH_COMPLETE: {
				// 授权成功
				System.out.println("--------MSG_AUTH_COMPLETE-------");
				// Builds the WeChat Oauth request from the fields onComplete filled before it
				// posted this message.
				oauth=new Oauth();
				oauth.setUid(uid);
				Log.i("uid!!!!", uid);
				oauth.setNickname(nickname);
				oauth.setAvatar(avatar);
				oauth.setType("weixin");
				diaLoading.show();
				ApiClient.oauth(LoginActivity.this, oauth, oauthHandler, getToken(), getCityCode());
			}
			break;
			
		}
		return false;
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between the two tab positions. With offset 170 and bmpW 200, one = 540, exactly
		 * half of a 1080-pixel screen. The field is computed once, when the listener is
		 * constructed.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2; // 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {
			
				// State 2 is the settling state, so mLoginState follows the page after a swipe or
				// a tab tap that called setCurrentItem.
				if (state == 2) {
					int i = mPager.getCurrentItem();
					iconChange(i);
				}
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Example: moving from page 0 to page 1 with one = 540 slides the cursor from x 0 to x
			// 540.
			Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);

			imageView.startAnimation(animation);
		}

	}

	public void pagerspeed() {
		try {
			// Swaps ViewPager's private mScroller for a FixedSpeedScroller so page changes take
			// 300 ms, the same as the cursor animation. Any reflection failure is swallowed and
			// the default scroller stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mPager.getContext(), new AccelerateInterpolator());
			field.set(mPager, scroller);
			scroller.setmDuration(300);
		} catch (Exception e) {

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the AppManager list it joined in setContentView.
		AppManager.getAppManager().finishActivity(this);
	}

	public Token appTokenparameter() {
		Token token = new Token();
		// Each call builds a fresh random UUID, so two calls never share a device id.
		token.setDevice_id(UUID.randomUUID() + "");
		token.setDevice_type("android");
		return token;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private HashMap<String, Object> mapValue = new HashMap<String, Object>();
	private Handler getATokenHandler = new android.os.Handler(
			new android.os.Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					if (null == LoginActivity.this || isFinishing()) {
						return true;
					}
					switch (msg.what) {
					// Codes -5 and -1 both show the network-failure toast.
					case -5:
						Eixt();
						break;
					case -1:

						Eixt();
						break;
					case 0:
						JSONObject json = (JSONObject) msg.obj;
						try {
							// Unlike the other handlers, this one reads "type" as a boolean. A
							// non-empty token in "obj" starts the password login.
							if (json.getBoolean("type")) {
								json.getString("msg");
								String token_code = json.getString("obj");
								if (token_code != null
										&& !token_code.equals("")) {
									geinfo_login();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}

			});

	public void Eixt() {
		Toast.makeText(this, "网络连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Pixel width of the tab label text; initViews sets it and uses it as the cursor width.
	 */
	float width = 0;

	/**
	 * 计算文字的宽度
	 * 
	 * @param text
	 *            要测量的文字
	 * @param textSize
	 *            文字大小（sp）
	 * @return 返回文字宽度
	 */
	public float getTextWidth(Context Context, String text, int textSize) {
		TextPaint paint = new TextPaint();
		float density = getResources().getDisplayMetrics().scaledDensity;
		// Converts sp to pixels with scaledDensity; for example 23 sp at a scaled density of 3.0
		// gives a 69 px text size.
		paint.setTextSize(textSize * density);
		return paint.measureText(text);
	}
}
