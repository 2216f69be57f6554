/*
 * Lists the signed-in user's shipping addresses and lets the user open, add or delete one. The
 * list is fetched with ApiClient.GetAddress2 from initView and again on every onResume.
 * addsListHandler parses the JSON reply into AddressBean objects and hands them to the adapter. A
 * row tap opens EditoraddActivity with that bean, the add button opens NewaddressActivity, and the
 * swipe delete item asks for confirmation before calling ApiClient.DeleteAddress. A successful
 * delete calls onResume to reload the list. The static ab serves both as the request parameters
 * and as the scratch bean during parsing, so it is rebuilt before each request.
 */
package com.quanelix.app.mine.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.swipe.SwipeMenu;
import com.quanelix.app.view.swipe.SwipeMenuCreator;
import com.quanelix.app.view.swipe.SwipeMenuItem;
import com.quanelix.app.view.swipe.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {

	private Button add_bt_add;
	private SwipeMenuListView add_lv_add;
	private TextView child_title;
	private RelativeLayout rl;

	/**
	 * Stays null until the first list response is parsed, then is replaced by a new list on each
	 * response.
	 */
	List<AddressBean> mMessageList;
	AddressAdapter mAdapter;
	int address_id;
	Intent intent;

	/**
	 * Static, and overwritten by each parsed row in addsListHandler, so after a load it holds the
	 * last address rather than request parameters.
	 */
	private static AddressBean ab;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_address);
		// Registers the screen with AppManager; onDestroy removes it again with finishActivity.
		AppManager.getAppManager().addActivity(this);
		diaLoading.show();
	}

	@Override
	protected void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		add_bt_add = (Button) findViewById(R.id.add_bt_add);
		add_bt_add.setOnClickListener(this);
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(R.string.address);
		add_lv_add = (SwipeMenuListView) findViewById(R.id.add_lv_add);
		add_lv_add.setPullLoadEnable(false);
		add_lv_add.setPullRefreshEnable(false);
		mAdapter = new AddressAdapter(this);
		add_lv_add.setAdapter(mAdapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds two items: index 0 keeps the default look, and index 1 is the red delete
			// item, 90dp wide.
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.rounded);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		add_lv_add.setMenuCreator(creator);
		// step 2. listener item click event
		add_lv_add
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Only index 1, the delete item added second, reacts; a click on the first
						// item is ignored.
						switch (index) {
						case 1:
							showAlertDialog(add_lv_add, position);
							break;
						}
					}
				});
		add_lv_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The list view's item positions run one ahead of mMessageList, so position 1 maps
				// to element 0; the swipe-menu callback above indexes without this shift.
				AddressBean mapObject = mMessageList.get(position - 1);
				intent = new Intent(AddressActivity.this,
						EditoraddActivity.class);
				intent.putExtra("obj", mapObject);
				startActivity(intent);
			}
		});
		// Fills ab with the user id before the list request, since parsing may have left a row
		// bean in it.
		addressUserID();
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.GetAddress2(this, ab, addsListHandler, getToken(),
					getCityCode());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		diaLoading.show();
		// Reloads on every resume, so edits made in EditoraddActivity or NewaddressActivity show
		// up on return; unlike initView, this call has no network check.
		addressUserID();
		ApiClient.GetAddress2(this, ab, addsListHandler, getToken(),
				getCityCode());
		// Redraws the list the adapter already holds; new rows appear only when addsListHandler
		// hands them over.
		mAdapter.notifyDataSetChanged();
		MobclickAgent.onResume(this); // 统计时长
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_bt_add:
			Intent intent = new Intent(this, NewaddressActivity.class);
			// The current address count is passed as a string ("0" makes the new address the
			// default); mMessageList is only set once a list response has arrived, and until then
			// the count is unknown and nothing is forced.
			intent.putExtra("listsize", mMessageList == null ? "" : mMessageList.size() + "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void addressUserID() {
		ab = new AddressBean();
		// Integer.valueOf throws NumberFormatException if the stored user id is not numeric.
		ab.set_id(Integer.valueOf(getUser_id()));
	}

	/**
	 * Same as addressUserID plus the address id to delete.
	 */
	private void deleteParamData(int address_id) {
		ab = new AddressBean();
		ab.set_id(Integer.valueOf(getUser_id()));
		ab.setAddress_id(address_id);
	}

	/**
	 * dp2px
	 */
	private int dp2px(int dp) {
		// For example, 90dp on a screen with density 2.0 gives 180px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());

	}

	public void showAlertDialog(View view, final int position) {
		CustomDialogdelete.Builder builder = new CustomDialogdelete.Builder(
				this);
		builder.setTitle("是否删除该地址");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						AddressBean mapObject = mMessageList.get(position);
						// Kept in the field, then copied into a fresh ab by deleteParamData as the
						// delete request parameters.
						address_id = mapObject.getAddress_id();
						deleteParamData(address_id);
						ApiClient.DeleteAddress(AddressActivity.this, ab,
								deleteaddsHandler, getToken(), getCityCode());
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

	private AsyncHttpResponseHandler addsListHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// Only status 200 is parsed; other success codes leave the list unchanged.
			if (statusCode == 200) {
				String result = new String(responseBody);
				try {
					JSONObject jsobj = new JSONObject(result);
					Log.i("js", jsobj.toString());
					JSONArray array = jsobj.getJSONArray("obj");
					// A missing key or wrong type throws JSONException, which skips
					// setmMessageItems, so the adapter keeps its earlier items.
					mMessageList = new ArrayList<AddressBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						ab = new AddressBean();
						ab.setName(obj.getString("consignee"));
						ab.setPhonenumber(obj.getString("phone_mob"));
						// Joins the parts with no separator, for example "P"+"C"+"D"+"12 Road"
						// gives "PCD12 Road".
						ab.setTotal_address(obj.getString("province_name")
								+ obj.getString("city_name")
								+ obj.getString("district_name")
								+ obj.getString("address"));
						ab.setAddress(obj.getString("address"));
						ab.setProvince_name(obj.getString("province_name"));
						ab.setCity_name(obj.getString("city_name"));
						ab.setArea_name(obj.getString("district_name"));
						ab.setAddress_id(obj.getInt("addr_id"));
						ab.setProvince(obj.getInt("province"));
						ab.setCity(obj.getInt("city"));
						ab.setArea(obj.getInt("district"));
						// EditoraddActivity treats the value 1 as the default address.
						ab.setIsdefault(obj.getInt("default_id"));
						mMessageList.add(ab);
					}
					mAdapter.setmMessageItems(mMessageList);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Runs after both success and failure, so the loading dialog shown before the request
			// is always hidden.
			diaLoading.hide();
		}
	};

	private Handler deleteaddsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Results that arrive after the screen starts finishing are dropped before any view is
			// touched.
			if (this == null || AddressActivity.this.isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("------------- 取消关注商品------", msg.obj.toString());
				// Calls onResume directly to refetch the list; this also shows loading again and
				// sends another analytics resume.
				AddressActivity.this.onResume();
				break;
			default:
				break;
			}
			return true;
		}
	});

}
