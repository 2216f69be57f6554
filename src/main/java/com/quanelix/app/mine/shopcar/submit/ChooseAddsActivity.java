/*
 * Shows the signed-in user's delivery addresses in a list and returns the tapped one to the screen
 * that started this activity. initView creates the list and calls initData, which asks ApiClient
 * for the addresses with chooseHandler as the callback. onResume calls initData again, so the list
 * is fetched again after returning from the address management screen; on first launch both calls
 * run. chooseHandler parses the reply into AddressBean objects, installs a fresh
 * ChooseAddsAdapter, and sets an item listener that returns the chosen bean in an "address" extra
 * with RESULT_OK.
 */
package com.quanelix.app.mine.shopcar.submit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.address.AddressActivity;
import com.quanelix.app.mine.address.AddressBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_management;
	private ListView ca_lv;
	private List<AddressBean> list;
	ChooseAddsAdapter adapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_adds);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		tv_management = (TextView) findViewById(R.id.tv_management);
		tv_management.setOnClickListener(this);
		ca_lv = (ListView) findViewById(R.id.ca_lv);
		list=new ArrayList<>();
		initData();
	}

	/**
	 * 获取地址列表
	 */
	public void initData() {
	   
		AddressBean ab = new AddressBean();
		// The stored user id string must parse as an integer, otherwise NumberFormatException is
		// thrown before any request is made.
		ab.set_id(Integer.parseInt(getUser_id()));
		// Without a network nothing is sent and the loading dialog is not shown, so the rows
		// already on screen stay as they are.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.GetAddress(this, ab, chooseHandler,
					getToken(), getCityCode());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call made in setContentView.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_management:
			startActivity(new Intent(this, AddressActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private Handler chooseHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A reply that arrives once the activity is finishing is consumed without touching its
			// views.
			if (ChooseAddsActivity.this == null || isFinishing()) {
				return true;
			}
			// The dialog is hidden for every reply, including replies other than DATA_OK, which
			// are otherwise ignored.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("-------------获取收货地址------", msg.obj.toString());
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Each entry needs every key read below. A missing key throws JSONException,
					// which is caught and printed, and the previous adapter stays in place.
					JSONArray array = obj.getJSONArray("obj");
					list = new ArrayList<AddressBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj1 = array.getJSONObject(i);
						AddressBean ab = new AddressBean();
						ab.setName(obj1.getString("consignee"));
						ab.setPhonenumber(obj1.getString("phone_mob"));
						// The parts are joined with no separator, so province "A", city "B",
						// district "C" and address "D" give "ABCD".
						ab.setTotal_address(obj1.getString("province_name")
								+ obj1.getString("city_name")
								+ obj1.getString("district_name")
								+ obj1.getString("address"));
						ab.setAddress(obj1.getString("address"));
						ab.setProvince_name(obj1.getString("province_name"));
						ab.setCity_name(obj1.getString("city_name"));
						ab.setArea_name(obj1.getString("district_name"));
						ab.setAddress_id(obj1.getInt("addr_id"));
						ab.setProvince(obj1.getInt("province"));
						ab.setCity(obj1.getInt("city"));
						ab.setArea(obj1.getInt("district"));
						ab.setIsdefault(obj1.getInt("default_id"));
						list.add(ab);
					}
					adapter = new ChooseAddsAdapter(ChooseAddsActivity.this,
							list, 0);
					ca_lv.setAdapter(adapter);
					ca_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Reads the list field at tap time, and the handler replaces that
							// field on every successful reply.
							AddressBean o = list.get(position);
							Intent intent = new Intent(ChooseAddsActivity.this,
									ConfirmOrderActivity.class);
							intent.putExtra("address", o);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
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
	public void onBack(View view) {
		// Back also reports RESULT_OK but adds no "address" extra, so this result carries no
		// address.
		Intent i = new Intent(this, ConfirmOrderActivity.class);
		setResult(RESULT_OK, i);
		finish();
	}

}
