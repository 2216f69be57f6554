/*
 * Collects a new delivery address and submits it: a name, a phone number, street text, and a
 * province, city and county picked from three linked wheels filled from a local area database.
 * Tapping the area row opens a dialog holding the wheels. Scrolling a wheel refills the wheels
 * below it and copies the current picks into the mSelected…Id fields and the three labels. Save
 * validates the input, builds an AddressBean and, when baseHasNet() returns true, shows the
 * loading dialog and sends the bean through ApiClient. The reply reaches newaddsHandler, which
 * closes the screen on success or shows the server's message. The selected ids start at -1, which
 * checkData reads as no area chosen.
 */
package com.quanelix.app.mine.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.view.wheel.Area;
import com.quanelix.app.view.wheel.AreaInfoDBUtil;
import com.quanelix.app.view.wheel.OnWheelChangedListener;
import com.quanelix.app.view.wheel.WheelView;
import com.quanelix.app.view.wheel.adapter.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 * 
 */
public class NewaddressActivity extends BaseActivity implements
		OnClickListener, OnWheelChangedListener {
	private TextView child_title;
	private RelativeLayout rl;
	private TextView new_tv_province;
	private TextView new_tv_city;
	private TextView new_tv_area;
	private EditText new_et_name;
	private EditText new_et_phonenumber;
	private EditText new_et_address;
	private Button new_bt_save;
	private LinearLayout new_ll_add;
	private ToggleButton new_tb_default1;
	private AddressBean mAddress;
	private AreaInfoDBUtil areaUtil;
	/**
	 * Sent as the bean's isdefault flag: 1 marks the address as default and 0 does not; it is set
	 * by initParamData.
	 */
	private int default_id;
	private LayoutInflater inflater = null;
	

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_newadd);
		// The inflater is needed later by getDataPick, so it must be set before the area dialog
		// can open.
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void initView() {
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(R.string.add_title);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		new_tv_province = (TextView) findViewById(R.id.new_tv_province);
		new_tv_city = (TextView) findViewById(R.id.new_tv_city);
		new_tv_area = (TextView) findViewById(R.id.new_tv_area);
		new_et_name = (EditText) findViewById(R.id.new_et_name);
		new_et_phonenumber = (EditText) findViewById(R.id.new_et_phonenumber);
		new_et_address = (EditText) findViewById(R.id.new_et_address);
		new_bt_save = (Button) findViewById(R.id.new_bt_save);
		new_bt_save.setOnClickListener(this);
		new_ll_add = (LinearLayout) findViewById(R.id.new_ll_add);
		new_ll_add.setOnClickListener(this);
		new_bt_save.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int iAction = motionEvent.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					new_bt_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape11));
				} else if (iAction == MotionEvent.ACTION_UP) {
					new_bt_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
				}
				// Returning false leaves the touch unconsumed, so the click listener still runs
				// the save logic after the background swap.
				return false;
			}
		});
		new_tb_default1 = (ToggleButton) findViewById(R.id.new_tb_default1);
		initData();
	}

	public void initData() {
		// areaUtil must exist before getDataPick queries it. The empty lists keep the list fields
		// non-null until the picker fills them.
		areaUtil = new AreaInfoDBUtil(this);
		provinceAreaList = new ArrayList<Area>();
		cityAreaList = new ArrayList<Area>();
		countyAreaList = new ArrayList<Area>();
	}

	@SuppressLint("HandlerLeak")
	private Handler newaddsHandler = new Handler(new Handler.Callback() {
		@SuppressLint("ShowToast")
		@Override
		public boolean handleMessage(Message msg) {
			// Returns early once the activity is finishing, so no dialog or toast touches a
			// closing screen.
			if (this == null || isFinishing()) {
				return true;
			}
			// The loading dialog is hidden for every message, not only DATA_OK, which pairs it
			// with the show() call in onClick.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("-------------新增收货地址------", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					// getString throws JSONException when a key is missing. A reply without "obj",
					// "msg" or "type" therefore neither finishes nor toasts; it only prints the
					// stack trace.
					jsobj.getString("obj");
					String message = jsobj.getString("msg");
					// The server's type is compared as the string "true". Any other value shows
					// msg and keeps the form open for another try.
					if (jsobj.getString("type").equals("true")) {
						finish();
					}else {
						ToastMessage(message);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_ll_add:
			popAreaSelector();
			break;
		case R.id.new_bt_save:
			// The order matters: validation first, then the bean is built from the checked fields,
			// and the loading dialog is shown only when a request is actually sent.
			if (checkData()) {
				initParamData();// 初始化数据
				if (baseHasNet()) {
					diaLoading.show();
					ApiClient.AddAddress(this, mAddress, newaddsHandler,
							getToken(), getCityCode());
				}
			}
			break;
		}
	}

	/**
	 * 校验用户填入的地址信息
	 * */
	private boolean checkData() {
		// Checks run in a fixed order and only the first failing check shows its toast. For
		// example, an empty name hides any phone problem, and the method returns true only when
		// every check passes.
		boolean flag = false;
		if (new_et_name.getText().toString() == null
				|| new_et_name.getText().toString().equals("")) {
			Toast.makeText(this, R.string.name1, Toast.LENGTH_SHORT).show();
		} else if (new_et_phonenumber.getText().toString() == null
				|| new_et_phonenumber.getText().toString().equals("")) {
			Toast.makeText(this, R.string.phone1, Toast.LENGTH_SHORT).show();
		} else if (!CommonUtil.isMobileNO(new_et_phonenumber.getText()
				.toString())
				|| new_et_phonenumber.getText().toString().length() != 11) {
			Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (mSelectedProvinceId == -1 || mSelectedCityId == -1
				|| mSelectedCountyId == -1) {
			Toast.makeText(this, R.string.add1, Toast.LENGTH_SHORT).show();
		} else if (new_et_address.getText().toString() == null
				|| new_et_address.getText().toString().equals("")) {
			Toast.makeText(this, R.string.add2, Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/** 初始化地址实体类 */
	private void initParamData() {
		mAddress = new AddressBean();
		// Integer.valueOf throws NumberFormatException if the stored user id is not numeric.
		mAddress.set_id(Integer.valueOf(getUser_id()));
		mAddress.setName(new_et_name.getText().toString().trim());
		mAddress.setPhonenumber(new_et_phonenumber.getText().toString().trim());
		mAddress.setProvince(mSelectedProvinceId);
		mAddress.setCity(mSelectedCityId);
		mAddress.setArea(mSelectedCountyId);
		mAddress.setAddress(new_et_address.getText().toString().trim());
		if (new_tb_default1.isChecked()) {
			default_id = 1;
		} else {
			// With the toggle off, the address still becomes the default when the launching
			// intent's listsize extra equals "0". The code expects that extra to be present.
			if (getIntent().getStringExtra("listsize").equals("0")) {
				default_id = 1;

			} else {
				default_id = 0;
			}
		}
		mAddress.setIsdefault(default_id);
	}

	AreaWheelAdapter provinceAdapter;
	AreaWheelAdapter cityAdapter;
	AreaWheelAdapter countyAdapte;
	// 省份id
	int mSelectedProvinceId = -1;
	// 城市id
	int mSelectedCityId = -1;
	// 县id
	int mSelectedCountyId = -1;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	// 选择的地址
	String mSelectedAddress;
	CommonUtil mCommonUtil;
	List<Area> provinceAreaList;
	List<Area> cityAreaList;
	List<Area> countyAreaList;
	


	View view = null;

	private View getDataPick() {
		// A fresh picker view is inflated on each dialog opening, so wheel positions start again
		// from the first entries rather than the previous choice.
		view = this.inflater.inflate(R.layout.wheel_city_picker, null);
		mViewProvince = (WheelView) view.findViewById(R.id.province);
		mViewCity = (WheelView) view.findViewById(R.id.city);
		mViewDistrict = (WheelView) view.findViewById(R.id.area);
		setAreaSelectorListener();
		// Provinces are the rows getAreas returns for arguments 0 and 1. Each wheel index maps to
		// the same index in its list.
		provinceAreaList = areaUtil.getAreas(0, 1);
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				convertToAreaArr(provinceAreaList)));
		// 不给滚轮设置循环
		mViewProvince.setCyclic(false);
		mViewCity.setCyclic(false);
		mViewDistrict.setCyclic(false);
		// 设置滚轮的默认选项
		mViewProvince.setCurrentItem(0);
		// 设置可见选项的条数
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// updateCities already calls updateAreas, so the county wheel is filled again by the next
		// line. Both paths end in confirmSelectedInfo, which writes the first entries into the ids
		// and labels.
		updateCities();
		updateAreas();
		return view;
	}

	/*
	 * 描述：添加监听事件.
	 */
	private void setAreaSelectorListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	/*
	 * 描述：在滚动选项的时，设置滚轮的改变效果
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheels cascade. A province change resets the city wheel to 0, which resets the
		// county wheel to 0 and then confirms. A city change starts at the county step, and a
		// county change only confirms.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			confirmSelectedInfo();
		}
	}

	/*
	 * 描述：将list集合中封装的对象转换成String[]
	 */
	private String[] convertToAreaArr(List<Area> list) {
		// Names are kept in list order so that wheel position i always refers to list.get(i),
		// which the update and confirm methods rely on.
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i).getName();
		}
		return arr;
	}

	/*
	 * 描述：首先根据id和系统预置的地址sqlite数据库和表，拿到城市的list数据，然后将其转换成String[],设置城市的滚轮数据源
	 */
	private void updateCities() {
		// The current province's ID selects the cities. If getAreas returns an empty list, the
		// later get(0) on cityAreaList throws, so every province needs at least one city.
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

	/*
	 * 描述：首先根据id和系统预置的地址sqlite数据库和表，拿到县的list数据，然后将其转换成String[],设置县的滚轮数据源
	 */
	private void updateAreas() {
		// The current city's ID selects the counties. As with cities, each city needs at least one
		// county or confirmSelectedInfo's get call throws.
		int cid = cityAreaList.get(mViewCity.getCurrentItem()).getID();
		countyAreaList = areaUtil.getAreas(0, cid);
		String[] areas = convertToAreaArr(countyAreaList);
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict
				.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		confirmSelectedInfo();
	}

	/*
	 * 描述：拿到滚动的省市县，并拿到其id和滚动到的位置
	 */
	private void confirmSelectedInfo() {
		// Each wheel's position indexes its own list. For example, positions 2, 0, 0 take the IDs
		// and names of provinceAreaList.get(2), cityAreaList.get(0) and countyAreaList.get(0).
		Area mSelectedProvince = provinceAreaList.get(mViewProvince.getCurrentItem());
		Area mSelectedCity = cityAreaList.get(mViewCity.getCurrentItem());
		Area mSelectedCounty = countyAreaList.get(mViewDistrict.getCurrentItem());
		mSelectedProvinceId = mSelectedProvince.getID();
		mSelectedCityId = mSelectedCity.getID();
		mSelectedCountyId = mSelectedCounty.getID();
		// mSelectedAddress joins the three names with no separator. Here it is used only in the
		// log line.
		mSelectedAddress = mSelectedProvince.getName()
				+ mSelectedCity.getName() + mSelectedCounty.getName();
		Log.i("当前用户选择的省市区信息为：", mSelectedAddress + " id信息为:"
				+ mSelectedProvinceId + " " + mSelectedCityId + " "
				+ mSelectedCountyId);
		new_tv_province.setText(mSelectedProvince.getName());
		new_tv_city.setText(mSelectedCity.getName());
		new_tv_area.setText(mSelectedCounty.getName());
	}

	private UserInfoDialog uid;

	/**
	 * Opens the dialog, saves the current area, then builds the wheels, which overwrites the ids
	 * and labels with the first entries.
	 */
	private void popAreaSelector() {
		uid = new UserInfoDialog(this, R.layout.activity_select_time);
		uid.show();
		LinearLayout lll = (LinearLayout) uid.findViewById(R.id.lll);
		// Building the picker selects its first entries; cancelling puts back the area held before.
		final int[] ids = { mSelectedProvinceId, mSelectedCityId, mSelectedCountyId };
		final String[] names = { new_tv_province.getText().toString(), new_tv_city.getText().toString(), new_tv_area.getText().toString() };
		View wheel = getDataPick();
		lll.addView(wheel);
		// uid.cancel() from the cancel button triggers this listener, but dismiss() from the
		// determine button does not, so only confirming keeps the wheel picks.
		uid.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface dialog) {
				mSelectedProvinceId = ids[0];
				mSelectedCityId = ids[1];
				mSelectedCountyId = ids[2];
				new_tv_province.setText(names[0]);
				new_tv_city.setText(names[1]);
				new_tv_area.setText(names[2]);
			}
		});
		uid.findViewById(R.id.cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						uid.cancel();
					}
				});
		uid.findViewById(R.id.determine).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						uid.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session calls are paired: onResume here matches onPause below on every
		// visit to the screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
