/*
 * Form screen for submitting a new merchant. It collects text fields, takes coordinates from
 * MyApplication's last location fix, and gathers photo URLs that ImageChooseActivity broadcasts
 * back after uploading. Submit checks the fields, the location, at least one photo and the
 * network. It then sends a Shopbean through ApiClient.upload_Shop behind the loading dialog. The
 * handler hides the dialog, toasts the server's msg and closes the screen when type is "true".
 */
package com.quanelix.app.discover.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.text.TextUtils;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.image.choose.ImageItem;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.share.NoScrollGridAdapter;
import com.quanelix.app.utils.CustomConstants;
import com.quanelix.app.utils.IntentConstants;
import com.quanelix.app.view.ImageChooseActivity;
import com.quanelix.app.view.NoScrollGridView;
import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加商家：名称、地址、所在位置、电话、营业时间和最多4张照片（ImageChooseActivity上传后以广播送回地址）
 */
public class Add_MerchantsActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name, et_address, et_phone, et_business_time;
	private TextView tv_location;
	private NoScrollGridView gridview;
	/** 已上传照片的地址 */
	private ArrayList<String> urlList = new ArrayList<String>();
	private String latitude;
	private String longitude;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_add_merchants);
		// Registered as soon as the layout is set, before the chooser can be opened, so no upload
		// result is missed while this screen exists.
		registerReceiver(imageReceiver, new IntentFilter("com.quanelix.android.action.add_Image.RECEIVED"));
	}

	@Override
	protected void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_address = (EditText) findViewById(R.id.et_address);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_business_time = (EditText) findViewById(R.id.et_business_time);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		// The adapter receives the same list instance that imageReceiver later appends to.
		gridview.setAdapter(new NoScrollGridAdapter(this, urlList));
		findViewById(R.id.add_image).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		locate();
	}

	/**
	 * 商家所在位置取最近一次的定位
	 */
	private void locate() {
		AMapLocation location = MyApplication.getCurrentAMapLocation();
		// With no fix yet, latitude stays null, which submit reports as a missing location;
		// tapping the label calls locate again.
		if (location == null) {
			tv_location.setText("定位失败，点击重试");
		} else {
			// Kept as strings because Shopbean takes the coordinates as text.
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			tv_location.setText(latitude + "," + longitude);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location:
			locate();
			break;
		case R.id.add_image:
			// The chooser is allowed only the remaining slots, the limit minus the URLs already
			// held.
			if (urlList.size() >= CustomConstants.FOUR_IMAGE_SIZE) {
				ToastMessage("最多选择" + CustomConstants.FOUR_IMAGE_SIZE + "张图片");
			} else {
				Intent intent = new Intent(this, ImageChooseActivity.class);
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, ImageChooseActivity.localImages(this));
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.FOUR_IMAGE_SIZE - urlList.size());
				intent.putExtra("code", "add_merchants");
				startActivity(intent);
			}
			break;
		case R.id.btn_submit:
			// Fields are trimmed first, so input of only spaces counts as empty.
			if (text(et_name).equals("") || text(et_address).equals("") || text(et_phone).equals("")
					|| text(et_business_time).equals("")) {
				ToastMessage("请填写完整的商家信息");
			} else if (latitude == null) {
				ToastMessage("请先定位商家位置");
			} else if (urlList.size() == 0) {
				ToastMessage("请上传商家照片");
			} else if (baseHasNet()) {
				diaLoading.show();
				ApiClient.upload_Shop(this, shopData(), uploadShopHandler, getToken(), getCityCode());
			}
			break;
		}
	}

	private String text(EditText et) {
		return et.getText().toString().trim();
	}

	private Shopbean shopData() {
		Shopbean shop = new Shopbean();
		// getUser_id returns text, which is parsed back to an Integer; a non-numeric id would
		// throw NumberFormatException.
		shop.setUser_id(Integer.valueOf(getUser_id()));
		shop.setShop_name(text(et_name));
		shop.setShop_address(text(et_address));
		shop.setLatitude(latitude);
		shop.setLongitude(longitude);
		shop.setPhone(text(et_phone));
		shop.setBusiness_time(text(et_business_time));
		// 照片地址以逗号分隔
		shop.setPhoto(TextUtils.join(",", urlList));
		return shop;
	}

	/**
	 * 每张照片上传完成后送来它的地址
	 */
	private BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<String> urls = intent.getStringArrayListExtra("urllist");
			if (urls != null) {
				// URLs are appended rather than replaced, so several chooser rounds add up; the
				// adapter is rebuilt to show the longer list.
				urlList.addAll(urls);
				gridview.setAdapter(new NoScrollGridAdapter(Add_MerchantsActivity.this, urlList));
			}
		}
	};

	private Handler uploadShopHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive after the screen began closing are ignored, so the dialog and
			// toasts are not touched then.
			if (isFinishing()) {
				return true;
			}
			diaLoading.hide();
			// Only DATA_OK is handled; any other message just hides the dialog.
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					ToastMessage(jsobj.getString("msg"));
					// getString turns a JSON boolean true into "true" as well, so either form of
					// the flag closes the screen.
					if (jsobj.getString("type").equals("true")) {
						finish();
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
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setContentView; the screen is also removed from
		// AppManager's stack.
		unregisterReceiver(imageReceiver);
		AppManager.getAppManager().finishActivity(this);
	}
}
