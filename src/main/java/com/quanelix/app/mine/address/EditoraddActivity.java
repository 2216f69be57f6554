/*
 * Edits or deletes one existing shipping address, passed in as the "obj" extra. getBeforeData
 * fills the form and the province, city and district ids from that bean. The area picker reads a
 * local area database through AreaInfoDBUtil and cascades: a province change reloads cities, a
 * city change reloads districts, and each reload resets the lower wheels to index 0 and calls
 * confirmSelectedInfo. confirmSelectedInfo writes the chosen ids and labels, which initParamData
 * later sends. Save validates the form and sends ApiClient.EditAddress; delete confirms and sends
 * ApiClient.DeleteAddress. Both then finish without waiting for the reply.
 */
package com.quanelix.app.mine.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.NetUtils;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.wheel.Area;
import com.quanelix.app.view.wheel.AreaInfoDBUtil;
import com.quanelix.app.view.wheel.OnWheelChangedListener;
import com.quanelix.app.view.wheel.WheelView;
import com.quanelix.app.view.wheel.adapter.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EditoraddActivity extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener {

	private TextView child_title, right_top, ed_tv_province, ed_tv_city,
			ed_tv_area;
	private EditText ed_et_name, ed_et_phonenumber, ed_et_address;
	private LinearLayout ed_ll_add;
	private Button ed_bt_save;
	private RelativeLayout rl, ed_ll_default;
	private ToggleButton ed_tb_default1;
	private LayoutInflater inflater = null;
	private Intent intent;
	/**
	 * Both come from the intent bean, and stay 0 if no bean was passed.
	 */
	int isdefault, address_id;
	private AddressBean mAddress;
	String mSelectedAddress, province, city, district, address;
	CommonUtil mCommonUtil;
	private WheelView mViewProvince, mViewCity, mViewDistrict;
	/**
	 * Remain -1 until set from the intent bean or by the picker; initParamData sends them as they
	 * stand.
	 */
	int mSelectedProvinceId = -1, mSelectedCityId = -1, mSelectedCountyId = -1;
	private UserInfoDialog uid;

	/**
	 * Holds the picker view inflated most recently; getDataPick inflates a new one each time the
	 * dialog opens.
	 */
	View view = null;

	private AreaInfoDBUtil areaUtil;
	AreaWheelAdapter provinceAdapter;
	AreaWheelAdapter cityAdapter;
	AreaWheelAdapter countyAdapte;
	/**
	 * Each list lines up with its wheel, so a wheel's current item is also the index into its
	 * list.
	 */
	List<Area> provinceAreaList, cityAreaList, countyAreaList;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_editoradd);
		AppManager.getAppManager().addActivity(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void initView() {
		ed_ll_add = (LinearLayout) findViewById(R.id.ed_ll_add);
		ed_ll_add.setOnClickListener(this);
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(R.string.editor_title);
		right_top = (TextView) findViewById(R.id.right_top);
		right_top.setText(R.string.delete);
		right_top.setOnClickListener(this);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		ed_tv_province = (TextView) findViewById(R.id.ed_tv_province);
		ed_tv_city = (TextView) findViewById(R.id.ed_tv_city);
		ed_tv_area = (TextView) findViewById(R.id.ed_tv_area);
		ed_et_name = (EditText) findViewById(R.id.ed_et_name);
		ed_tb_default1 = (ToggleButton) findViewById(R.id.ed_tb_default1);
		ed_ll_default = (RelativeLayout) findViewById(R.id.ed_ll_default);
		ed_et_phonenumber = (EditText) findViewById(R.id.ed_et_phonenumber);
		ed_et_address = (EditText) findViewById(R.id.ed_et_address);
		ed_bt_save = (Button) findViewById(R.id.ed_bt_save);
		ed_bt_save.setOnClickListener(this);
		// Swaps the background on press and release; returning false lets the click still reach
		// onClick.
		ed_bt_save.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int iAction = motionEvent.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					ed_bt_save.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shape11));
				} else if (iAction == MotionEvent.ACTION_UP) {
					ed_bt_save.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shape3));
				}
				return false;
			}
		});
		// getBeforeData needs the views found above; initData then creates areaUtil, which the
		// picker needs.
		getBeforeData();
		initData();
	}

	// 获取行政区域信息
	public void initData() {
		areaUtil = new AreaInfoDBUtil(this);
		provinceAreaList = new ArrayList<Area>();
		cityAreaList = new ArrayList<Area>();
		countyAreaList = new ArrayList<Area>();
	}

	private void getBeforeData() {
		intent = getIntent();
		AddressBean obj = (AddressBean) intent.getSerializableExtra("obj");
		// With no bean, the form stays empty and the ids stay -1.
		if (obj != null) {
			isdefault = obj.isIsdefault();
			address_id = obj.getAddress_id();
			ed_et_name.setText(obj.getName());
			ed_et_phonenumber.setText(obj.getPhonenumber());
			ed_et_address.setText(obj.getAddress());
			ed_tv_province.setText(obj.getProvince_name());
			ed_tv_city.setText(obj.getCity_name());
			ed_tv_area.setText(obj.getArea_name());
			// For the default address, the default row is hidden and the toggle is left checked,
			// so a save keeps it default; other addresses can switch it on.
			if (isdefault == 1) {
				ed_ll_default.setVisibility(View.GONE);
				ed_tb_default1.setChecked(true);
			} else {
				ed_tb_default1.setChecked(false);
			}
			mSelectedProvinceId = obj.getProvince();
			mSelectedCityId = obj.getCity();
			mSelectedCountyId = obj.getArea();
		}
	}

	/**
	 * Builds a new bean from the current form and picker state; a checked toggle gives isdefault
	 * 1, an unchecked one 0.
	 */
	private void initParamData() {
		mAddress = new AddressBean();
		mAddress.set_id(Integer.valueOf(getUser_id()));
		mAddress.setAddress_id(address_id);
		mAddress.setName(ed_et_name.getText().toString());
		mAddress.setPhonenumber(ed_et_phonenumber.getText().toString());
		mAddress.setProvince(mSelectedProvinceId);
		mAddress.setCity(mSelectedCityId);
		mAddress.setArea(mSelectedCountyId);
		mAddress.setAddress(ed_et_address.getText().toString());
		if (ed_tb_default1.isChecked()) {
			isdefault = 1;
		} else {
			isdefault = 0;
		}
		mAddress.setIsdefault(isdefault);

	}

	/**
	 * A delete request needs only the user id and the address id.
	 */
	private void deleteParamData() {
		mAddress = new AddressBean();
		mAddress.set_id(Integer.valueOf(getUser_id()));
		mAddress.setAddress_id(address_id);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ed_ll_add:
			popAreaSelector();
			break;
		case R.id.ed_bt_save:
			// The checks run in order and the first failure shows its toast and stops the save.
			if (ed_et_name.getText().toString() == null
					|| ed_et_name.getText().toString().equals("")) {
				Toast.makeText(this, R.string.name1, Toast.LENGTH_SHORT).show();
			} else if (ed_et_phonenumber.getText().toString() == null
					|| ed_et_phonenumber.getText().toString().equals("")) {
				Toast.makeText(this, R.string.phone1, Toast.LENGTH_SHORT)
						.show();
			} else if (!CommonUtil.isMobileNO(ed_et_phonenumber.getText()
					.toString())
					|| ed_et_phonenumber.getText().toString().length() != 11) {
				Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (ed_tv_province.getText().toString().equals("省、")) {
				Toast.makeText(this, R.string.add1, Toast.LENGTH_SHORT).show();
			} else if (ed_et_address.getText().toString() == null
					|| ed_et_address.getText().toString().equals("")) {
				Toast.makeText(this, R.string.add2, Toast.LENGTH_SHORT).show();
			} else {
				// Reads the form into mAddress before the request is sent.
				initParamData();
				if (baseHasNet()) {
					diaLoading.show();
					ApiClient.EditAddress(this, mAddress, editaddsHandler,
							getToken(), getCityCode());
				}
				// Loading is shown and the screen finishes once the edit is sent, without waiting
				// for editaddsHandler, which ignores messages once finishing, so an edit result is
				// only logged if it arrives earlier. With no network baseHasNet says so and the
				// screen stays with the edit.
				if (NetUtils.isConnected(this)) {
					diaLoading.show();
					finish();
				}
			}
			break;
		case R.id.right_top:
			showAlertDialog(right_top);
			break;
		default:
			break;
		}
	}

	public void showAlertDialog(View view) {
		CustomDialogdelete.Builder builder = new CustomDialogdelete.Builder(
				this);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete is sent and the screen finishes at once; deleteaddsHandler
						// drops replies once finishing, and AddressActivity reloads its list when
						// it resumes.
						deleteParamData();
						ApiClient.DeleteAddress(EditoraddActivity.this,
								mAddress, deleteaddsHandler, getToken(),
								getCityCode());
						EditoraddActivity.this.finish();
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

	/**
	 * Hides loading and logs a DATA_OK reply, but only while the screen is not finishing.
	 */
	private Handler editaddsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || EditoraddActivity.this.isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.e("-------------修改收货地址------", msg.obj.toString());
				break;
			default:
				break;
			}
			return true;
		}
	});
	private Handler deleteaddsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || EditoraddActivity.this.isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.e("-------------删除收货地址------", msg.obj.toString());
				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 地址资源本地化
	 */
	private View getDataPick() {
		// Builds a fresh picker each time and wires the wheels before they are filled.
		view = inflater.inflate(R.layout.wheel_city_picker, null);
		mViewProvince = (WheelView) view.findViewById(R.id.province);
		mViewCity = (WheelView) view.findViewById(R.id.city);
		mViewDistrict = (WheelView) view.findViewById(R.id.area);

		setAreaSelectorListener();
		// Provinces come from getAreas(0, 1); cities and districts come from getAreas(0, id) with
		// the id of the parent entry.
		provinceAreaList = areaUtil.getAreas(0, 1);
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				convertToAreaArr(provinceAreaList)));

		// The wheels stop at their ends and show 7 rows each.
		mViewProvince.setCyclic(false);
		mViewCity.setCyclic(false);
		mViewDistrict.setCyclic(false);
		mViewProvince.setCurrentItem(0);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// updateCities already calls updateAreas, so the extra call repeats the district load;
		// both reset to the first entry, replacing the ids from getBeforeData until the picker
		// is cancelled (popAreaSelector puts them back).
		updateCities();
		updateAreas();
		return view;
	}

	/**
	 * 选择地区
	 */
	private void setAreaSelectorListener() {
		// All three wheels report to onChanged, which drives the cascade.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// For example, moving the province wheel to index 3 loads the cities of
		// provinceAreaList.get(3), sets city and district to index 0 and updates the ids and
		// labels. A city change skips the province step, and a district change only re-reads the
		// selection.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			confirmSelectedInfo();
		}
	}

	/**
	 * 转换地区数组为字符串数组
	 * 
	 * @param list
	 *            地区列表
	 */
	private String[] convertToAreaArr(List<Area> list) {
		// Keeps the list order, so array index i is list entry i; an empty list gives an empty
		// array.
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i).getName();
		}
		return arr;
	}

	/**
	 * 根据省份/地区确定城市
	 */
	private void updateCities() {
		// provinceAreaList must already be loaded by getDataPick, because the province wheel's
		// current item indexes into it.
		int pid = provinceAreaList.get(mViewProvince.getCurrentItem()).getID();
		cityAreaList = areaUtil.getAreas(0, pid);
		String[] cities = convertToAreaArr(cityAreaList);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据城市确定地区
	 */
	private void updateAreas() {
		// Needs cityAreaList to have an entry at the city wheel's current item.
		int cid = cityAreaList.get(mViewCity.getCurrentItem()).getID();
		countyAreaList = areaUtil.getAreas(0, cid);
		String[] areas = convertToAreaArr(countyAreaList);
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		confirmSelectedInfo();
	}

	/**
	 * 确定选择后的地区信息
	 */
	private void confirmSelectedInfo() {
		// Reads each list at its wheel's current position; these are the ids initParamData sends
		// on save.
		Area mSelectedProvince = provinceAreaList.get(mViewProvince
				.getCurrentItem());
		Area mSelectedCity = cityAreaList.get(mViewCity.getCurrentItem());
		Area mSelectedCounty = countyAreaList.get(mViewDistrict
				.getCurrentItem());

		mSelectedProvinceId = mSelectedProvince.getID();
		mSelectedCityId = mSelectedCity.getID();
		mSelectedCountyId = mSelectedCounty.getID();
		// The joined name is only logged; the three labels below are what the form shows.
		mSelectedAddress = mSelectedProvince.getName()
				+ mSelectedCity.getName() + mSelectedCounty.getName();

		Log.i("当前用户选择的省市区信息为：", mSelectedAddress + " id信息为:"
				+ mSelectedProvinceId + " " + mSelectedCityId + " "
				+ mSelectedCountyId);

		ed_tv_province.setText(mSelectedProvince.getName());
		ed_tv_city.setText(mSelectedCity.getName());
		ed_tv_area.setText(mSelectedCounty.getName());
	}

	/**
	 * 弹出地区选择器
	 */
	private void popAreaSelector() {
		// A new dialog is built for each opening, with the picker added into its lll container.
		uid = new UserInfoDialog(this, R.layout.activity_select_time);
		uid.show();
		LinearLayout lll = (LinearLayout) uid.findViewById(R.id.lll);
		// Building the picker selects its first entries; cancelling puts back the area held before.
		final int[] ids = { mSelectedProvinceId, mSelectedCityId, mSelectedCountyId };
		final String[] names = { ed_tv_province.getText().toString(), ed_tv_city.getText().toString(), ed_tv_area.getText().toString() };
		View wheel = getDataPick();
		lll.addView(wheel);
		uid.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mSelectedProvinceId = ids[0];
				mSelectedCityId = ids[1];
				mSelectedCountyId = ids[2];
				ed_tv_province.setText(names[0]);
				ed_tv_city.setText(names[1]);
				ed_tv_area.setText(names[2]);
			}
		});
		// cancel() fires the OnCancelListener above, restoring the saved ids and labels.
		uid.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						uid.cancel();
					}
				});
		// dismiss() does not fire the cancel listener, so the area picked on the wheels is kept.
		uid.findViewById(R.id.determine).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						uid.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for time tracking.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}
}
