/*
 * Shows and edits the signed-in user's profile: avatar, name, birthday, phone, password and QQ,
 * WeChat and Weibo bindings. On start, and on every onResume, getuser_info requests the profile
 * and user_infoHandler fills the rows. A new avatar goes through checkPic (camera or gallery),
 * onActivityResult (crop overlay) and the confirm button, which crops on a worker thread, saves a
 * JPEG and posts TO_UPLOAD_FILE so handler starts UploadUtil. Birthdays come from a wheel picker
 * in a dialog. Each bind path ends in an Oauth sent to ApiClient, built from the usid, nickname
 * and avatar fields that the platform callbacks fill first.
 */
package com.quanelix.app.mine.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.quanelix.app.login.Oauth;
import com.quanelix.app.login.UserpwdActivity;
import com.quanelix.app.mine.person.picture.CropUtil;
import com.quanelix.app.mine.person.picture.CropView;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.utils.UploadUtil;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.view.CircularImage;
import com.quanelix.app.view.wheel.OnWheelScrollListener;
import com.quanelix.app.view.wheel.WheelView;
import com.quanelix.app.view.wheel.adapter.NumericWheelAdapter;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements OnClickListener, OnTouchListener,
		UploadUtil.OnUploadProcessListener, PlatformActionListener, Callback {
	Oauth oauth;
	CircularImage my_im_touxiang;
	private TextView if_tv_username;
	private RelativeLayout rl;
	private TextView child_title;
	private TextView if_tv_birthday;
	private RelativeLayout if_ll_show;
	private RelativeLayout if_ll_name;
	private RelativeLayout if_ll_birthday;
	private RelativeLayout if_ll_bindingphone;
	private RelativeLayout if_ll_bindingqq;
	private RelativeLayout if_ll_bindingwx;
	private RelativeLayout if_ll_bindingwb;
	private RelativeLayout if_ll_userpwd;
	private TextView tv_phonenumber;
	private TextView tv_phone;
	private TextView tv_qq;
	private TextView tv_weixin;
	private TextView tv_weibo;
	private TextView tv_pwd;
	private UserInfo mUserInfo;
	UserInfo ui;
	private List<String> listPic;
	private UserInfoDialog uid;
	private LayoutInflater inflater = null;
	/**
	 * Picker start values. mMonth is zero-based, because getDataPick adds 1 before using it. This
	 * class never changes these three fields, so the picker always opens on the same date.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	/**
	 * Holds the "yyyy-MM" part of the chosen date. The determine button overwrites it before the
	 * day is appended.
	 */
	String birthday = "1996-01";
	View view = null;
	String user_birthday;
	private Button bt_quxiao;
	private Button bt_queding;

	private CropView cropView;

	private RelativeLayout rl_tpjq;

	/**
	 * Written on the crop worker thread, then read inside the runOnUiThread block that shows it in
	 * the avatar view.
	 */
	private Bitmap croppedBitmap;

	private Uri photoUri;

	/**
	 * These four fields are shared between the platform callbacks and the handlers. The callbacks
	 * store the user id, name and icon here, and the handlers read them back when they build the
	 * Oauth. type is set in onClick just before unbinding() reads it.
	 */
	String nickname;
	String avatar;
	String usid;
	String type;

	/**
	 * Runs before initView. ShareSDK is initialised here so the later ShareSDK.getPlatform calls
	 * in onClick have an initialised SDK. The inflater is kept for getDataPick.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_information);
		AppManager.getAppManager().addActivity(this);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化sharesdk
		ShareSDK.initSDK(this);

	}

	/**
	 * Every row gets both a click listener and a touch listener: onTouch only tints the row and
	 * returns false, so the click still arrives at onClick. The method ends by requesting the
	 * profile and showing the loading dialog.
	 */
	protected void initView() {
		my_im_touxiang = (CircularImage) findViewById(R.id.my_im_touxiang);
		my_im_touxiang.setImageResource(R.drawable.icon_pic);
		if_tv_username = (TextView) findViewById(R.id.if_tv_username);

		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(getResources().getString(R.string.information));
		if_tv_birthday = (TextView) findViewById(R.id.if_tv_birthday);
		// 点击头像
		if_ll_show = (RelativeLayout) findViewById(R.id.if_ll_show);
		if_ll_show.setOnClickListener(this);
		if_ll_show.setOnTouchListener(this);
		// 设置用户名
		if_ll_name = (RelativeLayout) findViewById(R.id.if_ll_name);
		if_ll_name.setOnClickListener(this);
		if_ll_name.setOnTouchListener(this);
		// 设置生日
		if_ll_birthday = (RelativeLayout) findViewById(R.id.if_ll_birthday);
		if_ll_birthday.setOnClickListener(this);
		if_ll_birthday.setOnTouchListener(this);
		// 绑定手机号
		if_ll_bindingphone = (RelativeLayout) findViewById(R.id.if_ll_bindingphone);
		if_ll_bindingphone.setOnClickListener(this);
		if_ll_bindingphone.setOnTouchListener(this);
		// 绑定qq
		if_ll_bindingqq = (RelativeLayout) findViewById(R.id.if_ll_bindingqq);
		if_ll_bindingqq.setOnClickListener(this);
		if_ll_bindingqq.setOnTouchListener(this);
		// 绑定微信
		if_ll_bindingwx = (RelativeLayout) findViewById(R.id.if_ll_bindingwx);
		if_ll_bindingwx.setOnClickListener(this);
		if_ll_bindingwx.setOnTouchListener(this);
		// 绑定微博
		if_ll_bindingwb = (RelativeLayout) findViewById(R.id.if_ll_bindingwb);
		if_ll_bindingwb.setOnClickListener(this);
		if_ll_bindingwb.setOnTouchListener(this);
		// 登录密码
		if_ll_userpwd = (RelativeLayout) findViewById(R.id.if_ll_userpwd);
		if_ll_userpwd.setOnClickListener(this);
		if_ll_userpwd.setOnTouchListener(this);

		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);

		
		
		cropView = (CropView) findViewById(R.id.cropView);
		bt_quxiao = (Button) findViewById(R.id.bt_quxiao);
		bt_queding = (Button) findViewById(R.id.bt_queding);
		rl_tpjq = (RelativeLayout) findViewById(R.id.rl_tpjq);

		bt_quxiao.setOnClickListener(this);
		bt_queding.setOnClickListener(this);
		
		getuser_info();
		diaLoading.show();
	}

	/**
	 * The year wheel covers 1950 to the current year, so the item index is year minus 1950. For
	 * example, mYear 1996 gives item 46. Month items are month minus 1, and day items are day
	 * minus 1. The day wheel's length comes from initDay. The inflated view is also kept in the
	 * view field.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;

		view = inflater.inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setCyclic(true);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		return view;
	}

	// 滚轮滑动监听
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		// When the year or month wheel stops, the day wheel gets a new adapter so its length
		// matches. For example, stopping on February 2001 gives 28 days. The day wheel has no
		// scroll listener of its own.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月

			initDay(n_year, n_month);
		}
	};

	/**
	 * Replaces the day wheel's adapter with days 1 to getDay(year, month), shown zero-padded as
	 * "%02d" with the day label.
	 */
	private void initDay(int year, int month) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * A year is treated as a leap year when year % 4 is 0. For example, 2000 and month 2 give 29,
	 * and 1999 and month 2 give 28. Months 1, 3, 5, 7, 8, 10 and 12 give 31; any other month
	 * number falls to the default of 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id. The two crop buttons live in the rl_tpjq overlay; the other ids
		// are the profile rows.
		switch (view.getId()) {
		// 取消
		case R.id.bt_quxiao:

			rl_tpjq.setVisibility(View.GONE);

			break;
		// 确定
		case R.id.bt_queding:

			rl_tpjq.setVisibility(View.GONE);

			// Cropping and writing the file run off the UI thread. Only the avatar update is
			// posted back with runOnUiThread. The upload itself is started by posting
			// TO_UPLOAD_FILE to handler, so toUploadFile is called from handler's thread rather
			// than this worker.
			new Thread() {
				public void run() {

					croppedBitmap = cropView.getOutput();

					runOnUiThread(new Runnable() {
						public void run() {
							my_im_touxiang.setImageBitmap(croppedBitmap);
						}
					});
					// Saves the crop as a JPEG at quality 90 in the external storage root. picPath
					// below names that same file, so the upload sends exactly what was saved here.
					Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ketwangwai"+".jpg"));
					CropUtil.saveOutput(InformationActivity.this, destination, croppedBitmap, 90);
					
					File dir = Environment.getExternalStorageDirectory();

					picPath = dir.getAbsolutePath() + "/ketwangwai"+".jpg";

					if (picPath != null) {
						handler.sendEmptyMessage(TO_UPLOAD_FILE);
					}

					runOnUiThread(new Runnable() {
						public void run() {

						}
					});
				}
			}.start();

			break;
		// 头像点击提交头像
		case R.id.if_ll_show:
			checkPic();

			break;
		// 点击名字弹出层
		case R.id.if_ll_name:

			Intent intent = new Intent(InformationActivity.this, ModifyNameActivity.class);
			intent.putExtra("username", if_tv_username.getText().toString());
			startActivity(intent);
			break;
		// 选择生日
		case R.id.if_ll_birthday:
			timePic();
			break;
		// 绑定手机号
		case R.id.if_ll_bindingphone:
			startActivity(new Intent(InformationActivity.this, BindphoneActivity.class));
			break;
		// 绑定qq
		case R.id.if_ll_bindingqq:
			// The bind state is read back from the label text that user_infoHandler sets: "已绑定"
			// means bound, so a tap asks to unbind that type. Any other text starts authorization.
			if (tv_qq.getText().toString().trim().equals("已绑定")) {
				type = "qq";
				unbinding();

			} else {
				// The QQ row goes through the QZone platform. An existing authorization is removed
				// first so the user authorizes again. showUser asks for the user's info, and the
				// result arrives on qqlistener.
				Platform platQQ = ShareSDK.getPlatform(this, QZone.NAME);
				if (platQQ.isValid()) {
					platQQ.removeAccount();
				}
				platQQ.setPlatformActionListener(qqlistener);
				platQQ.showUser(null);
				platQQ.removeAccount();
			}
			break;
		// 绑定微信
		case R.id.if_ll_bindingwx:
			if (tv_weixin.getText().toString().trim().equals("已绑定")) {
				type = "weixin";
				unbinding();
			} else {
				Platform wx = ShareSDK.getPlatform(this, Wechat.NAME);
				if (wx.isValid()) {
					wx.removeAccount();
				}
				// WeChat, unlike the other two, goes through authorize() with this activity as the
				// listener. Its result therefore reaches onComplete and handleMessage below.
				authorize(new Wechat(this));
			}
			break;
		// 绑定微博
		case R.id.if_ll_bindingwb:
			if (tv_weibo.getText().toString().trim().equals("已绑定")) {
				type = "weibo";
				unbinding();
			} else {
				// Same sequence as QQ, but with the Weibo platform, and the result arrives on
				// sinalistener.
				Platform platsina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				if (platsina.isValid()) {
					platsina.removeAccount();
				}
				platsina.setPlatformActionListener(sinalistener);
				platsina.showUser(null);
				platsina.removeAccount();
			}
			break;
		// 修改登录密码
		case R.id.if_ll_userpwd:
			Intent intent2 = new Intent(InformationActivity.this, UserpwdActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Only ACTION_DOWN (grey2) and ACTION_UP (white) change a row's colour; other actions such
		// as MOVE or CANCEL leave it as it is. Returning false lets the click go on to onClick.
		int iAction = motionEvent.getAction();
		if (iAction == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.if_ll_show:
				if_ll_show.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			case R.id.if_ll_name:
				if_ll_name.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			case R.id.if_ll_birthday:
				if_ll_birthday.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			case R.id.if_ll_bindingphone:
				if_ll_bindingphone.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			case R.id.if_ll_bindingqq:
				if_ll_bindingqq.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			case R.id.if_ll_bindingwx:
				if_ll_bindingwx.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			case R.id.if_ll_bindingwb:
				if_ll_bindingwb.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			case R.id.if_ll_userpwd:
				if_ll_userpwd.setBackgroundColor(getResources().getColor(R.color.grey2));
				break;
			default:
				break;
			}
		} else if (iAction == MotionEvent.ACTION_UP) {
			switch (view.getId()) {
			case R.id.if_ll_show:
				if_ll_show.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.if_ll_name:
				if_ll_name.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.if_ll_birthday:
				if_ll_birthday.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.if_ll_bindingphone:
				if_ll_bindingphone.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.if_ll_bindingqq:
				if_ll_bindingqq.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.if_ll_bindingwx:
				if_ll_bindingwx.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.if_ll_bindingwb:
				if_ll_bindingwb.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.if_ll_userpwd:
				if_ll_userpwd.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
			}
		}
		return false;
	}

	private void unbinding() {
		// Confirmation dialog. In this layout the text_pick_photo view is the confirm button.
		// getUser_id() must be a decimal string, because Integer.valueOf parses it. The reply goes
		// to unbinding_oauthHandler.
		uid = new UserInfoDialog(this, R.layout.activity_select_unbinding);
		uid.show();
		uid.findViewById(R.id.text_cancle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				uid.dismiss();
			}

		});

		uid.findViewById(R.id.text_pick_photo).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				oauth = new Oauth();
				oauth.setUser_id(Integer.valueOf(getUser_id()));
				oauth.setType(type);
				ApiClient.unbinding_Oauth(InformationActivity.this, oauth, unbinding_oauthHandler, getToken(), getCityCode());
				// Calling onResume directly reloads the profile at once, before the unbind reply
				// has come back.
				onResume();
				uid.dismiss();
			}
		});

	}

	/**
	 * The camera intent writes its photo to a fixed temp file on external storage.
	 * onActivityResult reads the same path back for PHOTOHRAPH. The gallery pick returns its image
	 * as the result intent's data URI.
	 */
	private void checkPic() {
		uid = new UserInfoDialog(this, R.layout.activity_select_pic);
		uid.show();
		uid.findViewById(R.id.text_cancle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				uid.dismiss();
			}

		});
		uid.findViewById(R.id.text_take_photo).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"ketwangwai_temp" + ".jpg")));
				startActivityForResult(intent, PHOTOHRAPH);
				uid.dismiss();
			}
		});
		uid.findViewById(R.id.text_pick_photo).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType(IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTOZOOM);
				uid.dismiss();
			}
		});
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Request codes for startActivityForResult. NONE is 0, the same value as
	 * Activity.RESULT_CANCELED, so onActivityResult uses it to return early on a cancelled result.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int TO_SELECT_PHOTO = 3;// 选择图片
	/**
	 * Set by the crop worker thread and read by toUploadFile through handler.
	 */
	private String picPath = null;

	// 时间点击弹出层
	private void timePic() {
		// Each call makes a new dialog and a new picker from getDataPick, so the wheels reset to
		// the mYear, mMonth and mDay start values every time.
		uid = new UserInfoDialog(this, R.layout.activity_select_time);
		uid.show();
		LinearLayout lll = (LinearLayout) uid.findViewById(R.id.lll);
		lll.addView(getDataPick());
		uid.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				uid.dismiss();
			}

		});
		uid.findViewById(R.id.determine).setOnClickListener(new OnClickListener() {
			String mDay;

			public void onClick(View v) {

				// The date is read from the three wheels: birthday holds "yyyy-MM" and the day is
				// zero-padded to two digits, so the final value looks like "1996-01-05".
				birthday = String.format("%d-%02d", year.getCurrentItem() + 1950, month.getCurrentItem() + 1);
				if ((day.getCurrentItem() + 1) < 10) {
					mDay = "0" + (day.getCurrentItem() + 1);
				} else {
					mDay = "" + (day.getCurrentItem() + 1);
				}
				if_tv_birthday.setText(birthday + "-" + mDay);

				// The label is updated before the server replies. user_birthday, for example
				// "1996-01-05", is what modify_the_birthday puts into the request.
				user_birthday = birthday + "-" + mDay;
				getmodify_the_birthday();
				diaLoading.show();
				uid.dismiss();
			}
		});

	}

	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	/**
	 * Upload endpoint, sent by toUploadFile together with the user id and file-type form fields.
	 */
	private static String requestURL = "https://api.mallapp.example/index.php?app=usercenter&act=upload_user_icon";
	/**
	 * 上传服务器响应回调
	 */
	private Handler handler = new Handler() {
		// Created as a field on the main thread. It receives the worker thread's TO_UPLOAD_FILE
		// and UploadUtil's callbacks. The init and progress messages are ignored. On
		// UPLOAD_FILE_DONE it logs the response code, message and time, then reloads the profile
		// so the server's new portrait URL is shown.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:

				toUploadFile();
				break;
			case UPLOAD_INIT_PROCESS:

				break;
			case UPLOAD_IN_PROCESS:

				break;
			case UPLOAD_FILE_DONE:
				String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时：" + UploadUtil.getRequestTime() + "秒";
				Log.i("----------result--------", result);
				onResume();
				diaLoading.hide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 上传文件到服务器
	 */
	private void toUploadFile() {
		// The file at picPath goes under the form key "uploadfile", with user_id and a file type
		// of user_icon. Setting this activity as the listener routes the upload callbacks to
		// onUploadDone, onUploadProcess and initUpload.
		String fileKey = "uploadfile";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", getUser_id());
		params.put("http_param_filetype", "user_icon");
		uploadUtil.uploadFile(picPath, fileKey, requestURL, params);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 (cancelled) stops here for both request codes.
		if (resultCode == NONE)
			return;

		// 拍照
		if (requestCode == PHOTOHRAPH) {
			Uri source = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ketwangwai_temp" + ".jpg"));

			rl_tpjq.setVisibility(View.VISIBLE);
			cropView.of(source).asSquare().initialize(this);

		}

		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			Uri source = data.getData();

			rl_tpjq.setVisibility(View.VISIBLE);
			cropView.of(source).asSquare().initialize(this);

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 读取信息

	protected void onResume() {
		// Runs when the screen first appears and on each return to it. This class also calls it
		// directly after uploads and binds, just to reload the profile. MobclickAgent.onResume
		// pairs with the onPause call in onPause.
		super.onResume();
		diaLoading.show();
		getuser_info();
		MobclickAgent.onResume(this);
	}

	private Handler user_infoHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Replies that arrive after the activity has started finishing are dropped, so they
			// never touch its views.
			if (InformationActivity.this == null || InformationActivity.this.isFinishing())
				return true;
			diaLoading.hide();
			JSONObject obj;
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.e("------------- 获取用户信息------", msg.obj.toString());
				listPic = new ArrayList<String>();
				obj = (JSONObject) msg.obj;
				try {
					// All fields come from the reply's "obj" object. A missing key throws
					// JSONException, and the rows after that point keep their old values.
					JSONObject js = obj.getJSONObject("obj");

					/**
					 * 用户名获取
					 **/
					if_tv_username.setText(js.getString("user_name"));

					/**
					 * 生日时间获取
					 **/
					if (js.getString("birthday").equals("null")) {
						if_tv_birthday.setText("");
					} else {
						if_tv_birthday.setText(js.getString("birthday"));
					}
					/**
					 * 头像
					 **/
					String picPath;
					picPath = js.getString("portrait");
					listPic.add(picPath);
					ImageLoader.getInstance().displayImage(listPic.get(0), my_im_touxiang, ImageLoaderConfig.shopImage());
					/**
					 * 绑定手机
					 **/
					if (!js.getString("phone_mob").equals("null")) {
						tv_phonenumber.setText(js.getString("phone_mob"));
						tv_phone.setVisibility(View.GONE);
					}
					/**
					 * 绑定qq
					 **/
					if (Integer.valueOf(js.getString("is_set_qq")) == 1) {
						tv_qq.setText("已绑定");
						tv_qq.setTextColor(getResources().getColor(R.color.grey3));
					} else {
						tv_qq.setText("未设置");
						tv_qq.setTextColor(getResources().getColor(R.color.blue));
					}

					/**
					 * 绑定微信
					 **/
					if (Integer.valueOf(js.getString("is_set_weixin")) == 1) {
						tv_weixin.setText("已绑定");
						tv_weixin.setTextColor(getResources().getColor(R.color.grey3));
					} else {
						tv_weixin.setText("未设置");
						tv_weixin.setTextColor(getResources().getColor(R.color.blue));
					}
					/**
					 * 绑定微博
					 **/
					if (Integer.valueOf(js.getString("is_set_weibo")) == 1) {
						tv_weibo.setText("已绑定");
						tv_weibo.setTextColor(getResources().getColor(R.color.grey3));
					} else {
						tv_weibo.setText("未设置");
						tv_weibo.setTextColor(getResources().getColor(R.color.blue));
					}
					/**
					 * 是否设置过密码
					 **/
					if (Integer.valueOf(js.getString("is_set_password")) == 1) {
						tv_pwd.setText("已设置");
						tv_pwd.setTextColor(getResources().getColor(R.color.grey3));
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
	 * The request is sent only when baseHasNet() reports a connection. The reply comes back to
	 * user_infoHandler.
	 */
	private void getuser_info() {
		user_infoUserID();
		if (this.baseHasNet()) {
			diaLoading.show();
			ApiClient.user_Info(this, mUserInfo, user_infoHandler, getToken(), getCityCode());
		}
	}

	/**
	 * Builds the request object for the profile call, carrying only the user id.
	 */
	private void user_infoUserID() {
		mUserInfo = new UserInfo();
		mUserInfo.setUser_id(this.getUser_id());
	}

	/**
	 * On DATA_OK, the reply's msg is shown as a toast only when its type field is not the string
	 * "true", so a successful edit is silent. A reply with no "obj" key throws at the first
	 * getString, before that check is reached.
	 */
	private Handler edit_user_infoHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (InformationActivity.this == null || InformationActivity.this.isFinishing())
				return true;
			diaLoading.hide();
			JSONObject obj;
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.e("------------- 修改用户信息------", msg.obj.toString());

				obj = (JSONObject) msg.obj;
				try {
					obj.getString("obj");
					String msga = obj.getString("msg");
					String type = obj.getString("type");
					if (!type.equals("true")) {
						ToastMessage(msga);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return true;
		}
	});

	/**
	 * Builds the edit request with the user id and user_birthday in yyyy-MM-dd form, as set by the
	 * determine button.
	 */
	private void modify_the_birthday() {
		mUserInfo = new UserInfo();
		mUserInfo.setUser_id(this.getUser_id());
		mUserInfo.setBirthday(user_birthday);

	}

	private void getmodify_the_birthday() {
		modify_the_birthday();
		if (this.baseHasNet()) {
			diaLoading.show();
			ApiClient.edit_User_Birthday(this, mUserInfo, edit_user_infoHandler, getToken(), getCityCode());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume for session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands this activity to AppManager.finishActivity, the counterpart of the addActivity
		// call in setContentView.
		AppManager.getAppManager().finishActivity(this);
		
	}

	/**
	 * 上传服务器响应回调
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * 上传服务器中，回调
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
		// arg1 carries the uploaded size; handler currently ignores UPLOAD_IN_PROCESS.
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	/**
	 * 开始上传
	 */
	@Override
	public void initUpload(int fileSize) {
		// arg1 carries the file size; handler currently ignores UPLOAD_INIT_PROCESS.
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	PlatformActionListener qqlistener = new PlatformActionListener() {

		@Override
		// 取消授权
		public void onCancel(Platform platform, int action) {
			// what 2 lands in the MSG_LOGIN case of this activity's handleMessage. thirdhand
			// reacts only to arg1 1, so it does nothing for MSG_AUTH_CANCEL, whose value is 3.
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = MSG_AUTH_CANCEL;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, InformationActivity.this);
			thirdhand.sendMessage(msg);
		}

		@Override
		// 授权成功
		public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
			// arg1 1 makes thirdhand send a bind request of type "qq". The id, name and icon are
			// stored in the fields before thirdhand.sendMessage, so the handler builds the Oauth
			// from this login. what 0 matches no case in handleMessage.
			String qs;
			qs = platform.getDb().getUserId();
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = qs;
			msg.what = 0;

			if (platform.getName().equals(QQ.NAME)) {
			}

			UIHandler.sendMessage(msg, InformationActivity.this);
			System.out.println(data);
			nickname = platform.getDb().getUserName();
			avatar = platform.getDb().getUserIcon();
			usid = platform.getDb().getUserId();
			thirdhand.sendMessage(msg);
			System.out.println("onComplete........");
		}

		@Override
		// 授权失败
		public void onError(Platform platform, int action, Throwable throwable) {
			// Errors go only to this activity's handleMessage, where what 2 falls into the
			// MSG_LOGIN case; thirdhand is not told.
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = throwable;
			UIHandler.sendMessage(msg, InformationActivity.this);
			ShareSDK.logDemoEvent(4, platform);
			System.out.println("onError..........");
		}
	};

	// 新浪微博回调
	PlatformActionListener sinalistener = new PlatformActionListener() {

		// sharehand reads only arg1: 1 means success and binds as "weibo", 2 means an error and
		// shows a toast, 3 means a cancel and shows a toast.
		@Override
		public void onError(Platform platform, int action, Throwable error) {
			System.out.println("授权失败..........");
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = error;
			sharehand.sendMessage(msg);
			System.out.println(error);

		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			System.out.println("onComplete........");
			// Reads the raw Weibo response map. The keys "id", "name" and "avatar_hd" must be
			// present, because toString is called on each value.
			usid = res.get("id").toString();
			nickname = res.get("name").toString();
			avatar = res.get("avatar_hd").toString();
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = "yes";
			sharehand.sendMessage(msg);
			System.out.println(res);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消授权
			Message msg = new Message();
			msg.arg1 = 3;
			sharehand.sendMessage(msg);
		}
	};

	/**
	 * what codes for messages posted through UIHandler and handled by handleMessage. MSG_LOGIN and
	 * MSG_ACTION_CCALLBACK are both 2, so a what of 2 always lands in the MSG_LOGIN case.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/**
	 * For arg1 1, builds the bind request from the usid, nickname and avatar fields that
	 * sinalistener has just set. onResume reloads the profile right away, without waiting for
	 * binding_oauthHandler.
	 */
	Handler sharehand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				// 成功
				oauth = new Oauth();
				oauth.setUser_id(Integer.valueOf(getUser_id()));
				oauth.setUid(usid);
				oauth.setNickname(nickname);
				oauth.setAvatar(avatar);
				oauth.setType("weibo");
				diaLoading.show();
				ApiClient.binding_Oauth(InformationActivity.this, oauth, binding_oauthHandler);
				onResume();
			}
				break;
			case 2: {
				// 失败
				Toast.makeText(InformationActivity.this, "失败", Toast.LENGTH_SHORT).show();
			}
				break;
			case 3: {
				// 取消
				Toast.makeText(InformationActivity.this, "取消····", Toast.LENGTH_SHORT).show();
			}
				break;
			}
		}
	};

	/**
	 * Only arg1 1 is acted on, so cancel and error messages from qqlistener pass through with no
	 * effect here. On success it does what sharehand does, but with type "qq".
	 */
	Handler thirdhand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				// 成功
				oauth = new Oauth();
				oauth.setUser_id(Integer.valueOf(getUser_id()));
				oauth.setUid(usid);
				oauth.setNickname(nickname);
				oauth.setAvatar(avatar);
				oauth.setType("qq");
				diaLoading.show();
				ApiClient.binding_Oauth(InformationActivity.this, oauth, binding_oauthHandler);
				onResume();

			}
				break;

			}

		}
	};

	/**
	 * When the platform already holds an authorization with a non-empty user id, it posts
	 * MSG_USERID_FOUND and login() and returns. No new request is made. Otherwise it registers
	 * this activity as the listener, enables SSO and calls showUser, which leads to onComplete,
	 * onError or onCancel.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only a user-info action counts as complete and triggers the bind. The id, name and icon
		// are stored before MSG_AUTH_COMPLETE is posted, as this may run on the SDK's thread and
		// the main thread builds the bind request from them.
		usid = platform.getDb().getUserId();
		nickname = platform.getDb().getUserName();
		avatar = platform.getDb().getUserIcon();
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}

		System.out.println("---------------------------" + res);
		System.out.println("------User Name ---------" + platform.getDb().getUserName());
		System.out.println("------User ID ---------" + platform.getDb().getUserId());
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	/** 处理操作结果 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		// Posts MSG_LOGIN with the platform name to handleMessage through UIHandler.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * UIHandler callback for this activity's what codes. MSG_AUTH_COMPLETE builds the "weixin"
	 * bind request from the fields set in onComplete and shows the loading dialog until
	 * binding_oauthHandler hides it. It returns false in every case.
	 */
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
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_CANCEL--------");

		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_ERROR--------");

		}
			break;
		case MSG_AUTH_COMPLETE: {
			System.out.println("--------MSG_AUTH_COMPLETE-------");
			oauth = new Oauth();
			oauth.setUser_id(Integer.valueOf(getUser_id()));
			oauth.setUid(usid);
			oauth.setNickname(nickname);
			oauth.setAvatar(avatar);
			oauth.setType("weixin");
			diaLoading.show();
			ApiClient.binding_Oauth(this, oauth, binding_oauthHandler);
		}
			break;

		}
		return false;
	}

	/**
	 * Shared by the QQ, Weibo and WeChat binds. On DATA_OK it shows the server's msg whatever the
	 * outcome. It does not refresh the profile: the QQ and Weibo paths already call onResume
	 * themselves.
	 */
	private Handler binding_oauthHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (InformationActivity.this == null || InformationActivity.this.isFinishing())
				return true;
			diaLoading.hide();
			JSONObject obj;
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.e("------------- 绑定第三方账户------", msg.obj.toString());
				obj = (JSONObject) msg.obj;
				try {
					String msgbingdings = obj.getString("msg");
					ToastMessage(msgbingdings);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return true;

		}
	});

	/**
	 * After showing the server's msg, it reloads the profile so the row's label switches back to
	 * its unbound state.
	 */
	private Handler unbinding_oauthHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (InformationActivity.this == null || InformationActivity.this.isFinishing())
				return true;
			diaLoading.hide();
			JSONObject obj;
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.e("------------- 解除第三方绑定------", msg.obj.toString());

				obj = (JSONObject) msg.obj;
				try {
					String msgbingdings = obj.getString("msg");
					ToastMessage(msgbingdings);
					onResume();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return true;
		}
	});
}
