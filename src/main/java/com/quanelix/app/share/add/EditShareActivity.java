/*
 * Composes a share post from text, uploaded image URLs and at most one linked goods or shop, then
 * sends it with ApiClient.AddShare. Image URLs arrive through a broadcast receiver that is
 * registered in setContentView and unregistered in onDestroy. The linked object comes back through
 * onActivityResult. urlList, object_type and object_id are the state that addShareData reads when
 * send is tapped. When the reply's type is "true", ShareFragment.isresult is set and the screen
 * finishes with RESULT_OK.
 */
package com.quanelix.app.share.add;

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
import com.quanelix.app.image.choose.ImageItem;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.share.NoScrollGridAdapter;
import com.quanelix.app.share.ShareFragment;
import com.quanelix.app.utils.CustomConstants;
import com.quanelix.app.utils.IntentConstants;
import com.quanelix.app.view.ImageChooseActivity;
import com.quanelix.app.view.NoScrollGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表分享：文字，最多8张图片（ImageChooseActivity上传后以广播送回地址），可关联一件商品或一家店铺
 */
public class EditShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One request code serves both the goods and the shop pickers; onActivityResult tells them
	 * apart by which extras are present.
	 */
	private static final int CHOOSE_OBJECT = 1;
	private EditText et_content;
	private NoScrollGridView gridview;
	private TextView tv_object;
	/** 已上传图片的地址 */
	private ArrayList<String> urlList = new ArrayList<String>();
	/** 关联对象：0无，1店铺，2商品 */
	private int object_type = 0;
	/**
	 * Stays 0 until a goods or shop is chosen, and is always sent together with object_type.
	 */
	private int object_id = 0;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_edit_share);
		// Registered as the layout is set, before any image can be picked; unregisterReceiver in
		// onDestroy must find this same registration.
		registerReceiver(imageReceiver, new IntentFilter("com.quanelix.android.action.Image.RECEIVED"));
	}

	@Override
	protected void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		// The adapter holds urlList itself, so it shows URLs that are appended later.
		gridview.setAdapter(new NoScrollGridAdapter(this, urlList));
		tv_object = (TextView) findViewById(R.id.tv_object);
		findViewById(R.id.add_image).setOnClickListener(this);
		findViewById(R.id.add_goods).setOnClickListener(this);
		findViewById(R.id.add_shop).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_image:
			// With 5 URLs already held, the picker is told it may add MAX_IMAGE_SIZE - 5 more; at
			// the limit only the toast shows.
			if (urlList.size() >= CustomConstants.MAX_IMAGE_SIZE) {
				ToastMessage("最多选择" + CustomConstants.MAX_IMAGE_SIZE + "张图片");
			} else {
				Intent intent = new Intent(this, ImageChooseActivity.class);
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, ImageChooseActivity.localImages(this));
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE - urlList.size());
				intent.putExtra("code", "editshare");
				// Started without a result; the uploaded URLs come back through imageReceiver
				// instead.
				startActivity(intent);
			}
			break;
		case R.id.add_goods:
			// Goods picker; its result carries goods_type and goods_id.
			startActivityForResult(new Intent(this, AlreadyAttentionActivity.class), CHOOSE_OBJECT);
			break;
		case R.id.add_shop:
			// Shop picker; its result carries store_type and store_id.
			startActivityForResult(new Intent(this, AlreadyCollectionActivity.class), CHOOSE_OBJECT);
			break;
		case R.id.tv_send:
			String content = et_content.getText().toString().trim();
			// A post needs text or at least one image; text of only whitespace counts as empty
			// because of trim.
			if (content.equals("") && urlList.size() == 0) {
				ToastMessage("说点什么吧");
			} else if (baseHasNet()) {
				diaLoading.show();
				ApiClient.AddShare(this, addShareData(content), addShareHandler, getToken(), getCityCode());
			}
			break;
		}
	}

	private AddShare addShareData(String content) {
		AddShare addShare = new AddShare();
		addShare.setUser_id(Integer.valueOf(getUser_id()));
		addShare.setContent(content);
		addShare.setObject_type(object_type);
		addShare.setObject_id(object_id);
		// 图片地址以逗号分隔
		addShare.setPic_arr(TextUtils.join(",", urlList));
		return addShare;
	}

	/**
	 * 每张图片上传完成后送来它的地址
	 */
	private BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One broadcast may carry several URLs; a broadcast without the "urllist" extra is
			// ignored.
			ArrayList<String> urls = intent.getStringArrayListExtra("urllist");
			if (urls != null) {
				// URLs are appended in arrival order, which is also their order in pic_arr.
				urlList.addAll(urls);
				// A fresh adapter over the same list makes the grid redraw with the new cells.
				gridview.setAdapter(new NoScrollGridAdapter(EditShareActivity.this, urlList));
			}
		}
	};

	/**
	 * 选中的商品（goods_id、goods_type "2"）或店铺（store_id、store_type "1"）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the earlier choice in place.
		if (requestCode == CHOOSE_OBJECT && resultCode == RESULT_OK && data != null) {
			// If goods_type is present the result is a goods; anything else is read as a shop, and
			// a new choice replaces the earlier one.
			if (data.hasExtra("goods_type")) {
				// The type arrives as a string, so "2" becomes object_type 2; a missing or
				// non-numeric value makes Integer.valueOf throw.
				object_type = Integer.valueOf(data.getStringExtra("goods_type"));
				object_id = data.getIntExtra("goods_id", 0);
			} else {
				object_type = Integer.valueOf(data.getStringExtra("store_type"));
				object_id = data.getIntExtra("store_id", 0);
			}
			tv_object.setText(data.getStringExtra("name"));
		}
	}

	private Handler addShareHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A reply that arrives after the screen began finishing is dropped, so no dialog or
			// toast touches a closing activity.
			if (isFinishing()) {
				return true;
			}
			// The dialog is hidden for every reply; statuses other than DATA_OK do nothing
			// further.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					ToastMessage(jsobj.getString("msg"));
					// type is compared as the string "true"; any other value keeps the editor open
					// after the toast so the user can retry.
					if (jsobj.getString("type").equals("true")) {
						// 分享页在onResume时按此标记重新加载
						ShareFragment.isresult = true;
						setResult(RESULT_OK);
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
		// Matches the registerReceiver call in setContentView.
		unregisterReceiver(imageReceiver);
		AppManager.getAppManager().finishActivity(this);
	}
}
