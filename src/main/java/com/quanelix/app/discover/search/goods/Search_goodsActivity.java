/*
 * Shows results for a keyword passed in the "keyword" extra, loading one page of ten entries from
 * ApiClient.search when a network is available. The response handler turns each entry of the
 * returned "data" array into a StoreBean and appends it to one shared list. A list adapter and a
 * grid adapter both read that list, and only one of their views is visible at a time. The sort
 * tabs only change highlight colors and the price arrow icon. The switch control swaps between the
 * list and the grid.
 */
package com.quanelix.app.discover.search.goods;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.search.Search;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.StoreUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_goodsActivity extends BaseActivity implements View.OnClickListener{

    
    private LinearLayout sg_ll_back;
    private LinearLayout sg_ll_search;
    private LinearLayout sg_ll_comprehensive;
    private LinearLayout sg_ll_sales;
    private LinearLayout sg_ll_good;
    private LinearLayout sg_ll_price;
    private LinearLayout sg_ll_switch;
    private ImageView sg_iv_switch;
    private ImageView sg_iv_sorting;
	private ListView sg_lv;
	private GridView sg_gl;
	private TextView sg_tv_comprehensive;
	private TextView sg_tv_sales;
	private TextView goods_name;
	
	private TextView sg_tv_good;
	private TextView sg_tv_price;
	/**
	 * Price arrow state: 0 means the next price tap shows the "othre" icon, 1 means it shows
	 * "othre1".
	 */
	private int price = 0;
	/**
	 * View mode: 0 while the list is visible, 1 while the grid is visible; initView starts in list
	 * mode.
	 */
	private int switch1 = 0;
	Intent intent;
	Search_goodsAdapter adapter;
	/**
	 * Results are appended here by searchHandler; never cleared in this class.
	 */
	private List<StoreBean> searchlist = new ArrayList<StoreBean>();
	Goods_gridAdapter adapter1;
	Search search;
	/**
	 * Page number for the request; it stays at 1 in this class.
	 */
	private int  current =  1;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_search_goods);
		AppManager.getAppManager().addActivity(this);

	}
	@Override
	protected void initView() {
		sg_ll_comprehensive = (LinearLayout) findViewById(R.id.sg_ll_comprehensive);
		sg_ll_comprehensive.setOnClickListener(this);
		sg_ll_sales = (LinearLayout) findViewById(R.id.sg_ll_sales);
		sg_ll_sales.setOnClickListener(this);
		sg_ll_good = (LinearLayout) findViewById(R.id.sg_ll_good);
		sg_ll_good.setOnClickListener(this);
		sg_ll_price = (LinearLayout) findViewById(R.id.sg_ll_price);
		sg_ll_price.setOnClickListener(this);
		sg_ll_switch = (LinearLayout) findViewById(R.id.sg_ll_switch);
		sg_ll_switch.setOnClickListener(this);
		sg_ll_search = (LinearLayout) findViewById(R.id.sg_ll_search);
		sg_ll_search.setOnClickListener(this);
		sg_ll_back = (LinearLayout) findViewById(R.id.sg_ll_back);

		sg_ll_back.setOnClickListener(this);
		sg_iv_switch = (ImageView) findViewById(R.id.sg_iv_switch);
		sg_iv_sorting = (ImageView) findViewById(R.id.sg_iv_sorting);
		sg_tv_comprehensive = (TextView) findViewById(R.id.sg_tv_comprehensive);
		sg_tv_sales = (TextView) findViewById(R.id.sg_tv_sales);
		goods_name = (TextView) findViewById(R.id.goods_name);
		// The keyword must be put into goods_name before getSearchShop runs, because getsearchData
		// reads the keyword back from this TextView.
		intent = getIntent();
		goods_name.setText(intent.getStringExtra("keyword"));
		sg_tv_good = (TextView) findViewById(R.id.sg_tv_good);
		sg_tv_price = (TextView) findViewById(R.id.sg_tv_price);
          
		sg_lv = (ListView) findViewById(R.id.sg_lv);
		
		getSearchShop(current);
		adapter = new Search_goodsAdapter(this, searchlist);
		sg_lv.setAdapter(adapter);
		
		sg_gl = (GridView) findViewById(R.id.sg_gl);
		// Both adapters share searchlist, and the handler notifies both.
		adapter1 = new Goods_gridAdapter(this, searchlist);
		sg_gl.setAdapter(adapter1);
		
		sg_tv_comprehensive.setTextColor(getResources().getColor(R.color.orange));
		// Hiding the grid matches switch1's starting value of 0, so the first switch tap shows the
		// grid.
		sg_gl.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sg_ll_back:
			finish();
			break;
		case R.id.sg_ll_search:
				// Closes this screen, returning to whatever screen opened it.
				finish();
			
			break;
		case R.id.sg_ll_switch:
			switch1();
			break;
		case R.id.sg_ll_comprehensive:
			// The comprehensive, sales and rating tabs reset every highlight through cancel,
			// highlight themselves and reset the price arrow state; the result list is not
			// re-queried.
			cancel();
			price = 0;
			sg_tv_comprehensive.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.sg_ll_sales:
			cancel();
			price = 0;
			sg_tv_sales.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.sg_ll_good:
			cancel();
			price = 0;
			sg_tv_good.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.sg_ll_price:
			cancel();
			sg_tv_price.setTextColor(getResources().getColor(R.color.orange));
		     sg_iv_sorting.setImageResource(R.drawable.othre);
			// Toggles the arrow: the first tap finds price 0, shows "othre" and sets 1; the next
			// tap shows "othre1" and sets 0.
			switch (price) {
			case 0:	
				sg_iv_sorting.setImageResource(R.drawable.othre);
				price = 1;
				break;
			case 1:
				sg_iv_sorting.setImageResource(R.drawable.othre1);
				price = 0;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Resets all four tab labels to the default color and the price arrow to its neutral icon
	 * before a tab highlights itself.
	 */
	public void cancel() {
		sg_tv_comprehensive.setTextColor(getResources().getColor(R.color.black1));
		sg_tv_sales.setTextColor(getResources().getColor(R.color.black1));
		sg_tv_good.setTextColor(getResources().getColor(R.color.black1));
		sg_tv_price.setTextColor(getResources().getColor(R.color.black1));
		sg_iv_sorting.setImageResource(R.drawable.thre);
	}
	
	 /**
	  * Swaps which of the two views is visible and flips switch1; the icon shows the layout the
	  * next tap will switch to.
	  */
	 public void switch1(){
		    switch (switch1) {
			case 0:
				sg_lv.setVisibility(View.GONE);
				sg_gl.setVisibility(View.VISIBLE);
				sg_iv_switch.setImageResource(R.drawable.row);
				switch1 = 1;
				break;
			case 1:
				sg_gl.setVisibility(View.GONE);
				sg_lv.setVisibility(View.VISIBLE);
				sg_iv_switch.setImageResource(R.drawable.coose);
				switch1 = 0;
				break;
			default:
				break;
			}
	    }
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			AppManager.getAppManager().finishActivity(this);
		}
	 /**
		 * 搜索店铺
		 * 
		 * @param current
		 *            当前页码
		 */
		private void getSearchShop(int current) {
			// The request object is built even without a network, but the request is sent only
			// when baseHasNet is true; otherwise the list stays empty.
			getsearchData(current);
			if (baseHasNet()) {
				ApiClient.search(this, search, searchHandler, getToken(),
						getCityCode(), "");
			}
		}

	

		/**
		 * 搜索
		 * 
		 * @param current
		 */
		private void getsearchData(int current) {
			search = new Search();
			search.setKeyword(goods_name.getText().toString());
			search.setGd_citycode(LocalAppConfigUtil.getInstance(this)
					.getLastCityCode());
			
			// Without a current location, latitude and longitude are sent as empty strings instead
			// of being left out.
			if (MyApplication.getCurrentAMapLocation() == null) {
				search.setLat("");
				search.setLon("");
			} else {
				search.setLat(MyApplication.getCurrentAMapLocation()
						.getLatitude() + "");
				search.setLon(MyApplication.getCurrentAMapLocation()
						.getLongitude() + "");
			}
			
			// Page fields are sent as strings: page 1 with ten entries per page.
			search.setPage_num(current + "");
			search.setPage_size("10");
			// 默认搜索范围
			search.setRange("500");
		}
		/**
		 * 搜索
		 */
		private Handler searchHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (this == null) {
					return true;
				}
				Search_goodsActivity.this.diaLoading.hide();
				// Only DATA_OK is handled. The loading dialog is hidden for every message.
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
				

					JSONObject jsobj = (JSONObject) msg.obj;
					Log.i("-------------商铺搜索------", jsobj.toString());
					try {
						// "obj" is read as a string and parsed again, so it may arrive either as a
						// JSON-encoded string or as a nested object.
						String obj = jsobj.getString("obj");
					 
						String msga = jsobj.getString("msg");
						// Success is signalled by the string "true" in "type"; any other value
						// shows the server's "msg" as a toast.
						if (jsobj.getString("type").equals("true")) {

							String data = new JSONObject(obj).getString("data");
							JSONArray jsonArray = new JSONArray(data);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								try {
									// An entry that StoreUtil cannot convert is logged and
									// skipped, so the other entries are still added.
									searchlist.add(StoreUtil.JsonStore(jsonObject));

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Both adapters must be notified because they share searchlist and
							// either view may be the visible one.
							adapter.notifyDataSetChanged();
							adapter1.notifyDataSetChanged();
						} else {
							ToastMessage(msga);
							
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
		}
);
}
