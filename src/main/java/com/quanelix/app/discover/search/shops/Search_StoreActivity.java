/*
 * Shows a paged, pull-to-refresh list of stores from a search request, and opens a store's home
 * page when a row is tapped. initView reads the "keyword" extra, sends the first request and
 * attaches an adapter that shares this activity's list. getsearchData builds a Search query,
 * getSearchShop sends it, and searchHandler fills the list when the reply arrives. The type and
 * current fields are set by the XListView listener before each request; they decide whether a
 * reply replaces the rows and which page is asked for. The keyword "直通车" switches to a mode with
 * an empty query keyword, no coordinates and the "ztc" flag.
 */
package com.quanelix.app.discover.search.shops;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.StoreUtil;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索全部商铺
 *
 */
public class Search_StoreActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ss_ll_back;
	private LinearLayout ss_ll_focus;
	private LinearLayout ss_ll_lead;
	private LinearLayout ss_ll_click;
	private LinearLayout ss_ll_search;
	private XListView ss_lv_store;
	/**
	 * The adapter holds this same list object, so the rows added or cleared by searchHandler show
	 * up after notifyDataSetChanged.
	 */
	private List<StoreBean> list = new ArrayList<StoreBean>();
	private Search_StoreAdapter adapter;
	private TextView ss_tv_focus;
	private TextView ss_tv_lead;
	private TextView ss_tv_click;
	private TextView tv_title;
	private TextView shop_name;
	private Intent intent;
	private String keyword;
	private String keywordExtra;
	private Search search;

	protected void setContentView() {
		setContentView(R.layout.activity_search_store);
		// The dialog is shown before any request; searchHandler hides it on a reply, and
		// getSearchShop hides it when there is no network.
		diaLoading.show();
		AppManager.getAppManager().addActivity(this);
	}

	protected void initView() {
		// This must run first so that keyword is set before getSearchShop builds the query further
		// down.
		getKeyword();
		ss_ll_focus = (LinearLayout) findViewById(R.id.ss_ll_focus);
		ss_ll_focus.setOnClickListener(this);
		ss_ll_search = (LinearLayout) findViewById(R.id.ss_ll_search);
		ss_ll_search.setOnClickListener(this);
		ss_ll_lead = (LinearLayout) findViewById(R.id.ss_ll_lead);
		ss_ll_lead.setOnClickListener(this);
		ss_ll_click = (LinearLayout) findViewById(R.id.ss_ll_click);
		ss_ll_click.setOnClickListener(this);
		ss_ll_back = (LinearLayout) findViewById(R.id.ss_ll_back);
		ss_ll_back.setOnClickListener(this);

		ss_tv_focus = (TextView) findViewById(R.id.ss_tv_focus);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		// 接收keyword
		shop_name = (TextView) findViewById(R.id.shop_name);
		intent = getIntent();
		// keywordExtra and keyword both come from the "keyword" extra, so a keyword of "直通车"
		// switches both the request and the adapter into that mode.
		keywordExtra = intent.getStringExtra("keyword");
		shop_name.setText(intent.getStringExtra("keyword"));
		ss_tv_lead = (TextView) findViewById(R.id.ss_tv_lead);
		ss_tv_click = (TextView) findViewById(R.id.ss_tv_click);

		ss_tv_focus.setTextColor(getResources().getColor(R.color.orange));
		ss_lv_store = (XListView) findViewById(R.id.ss_lv_store);
		ss_lv_store.setPullRefreshEnable(true);
		ss_lv_store.setPullLoadEnable(true);
		ss_lv_store.setXListViewListener(xlistviewlistener);
		// Resets the refresh header and hides the footer before the first page is fetched.
		onLoadend();
		// First page; type is still 0 here, so the reply adds to the empty list without clearing
		// it.
		current = 1;
		getSearchShop(current);

		adapter = new Search_StoreAdapter(Search_StoreActivity.this, list,
				keywordExtra);
		ss_lv_store.setAdapter(adapter);

		ss_lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Search_StoreActivity.this,
						ShopHomePageActivity.class);
				// List positions here are one higher than list indices, so the store at position -
				// 1 is the one tapped.
				intent.putExtra("shop_id",
						list.get(position - 1).getStore_id() + "");
				startActivity(intent);
			}
		});

		// An "in" extra of "more" hides the search bar and shows the keyword as the title; any
		// other value shows the search bar.
		if (getIntent().getStringExtra("in").equals("more")) {
			ss_ll_search.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(keyword);
		} else {
			ss_ll_search.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
		}
	}

	// 获取关键字
	public void getKeyword() {
		intent = getIntent();
		keyword = intent.getStringExtra("keyword");
	}

	/**
	 * 获取后台数据
	 */
	private void getSearchShop(int current) {
		// The query is rebuilt on every call, so the page number and location are always current.
		getsearchData(current);
		if (baseHasNet()) {
			// The request sends "ztc" only when the keyword is exactly "直通车"; any other keyword
			// sends an empty value. keywordExtra must not be null here.
			if (keywordExtra.equals("直通车")) {
				ApiClient.search(this, search, searchHandler,
						LocalAppConfigUtil.getInstance(this)
								.getDataInterfaceToken(), getCityCode(), "ztc");
			} else {
				ApiClient.search(this, search, searchHandler,
						LocalAppConfigUtil.getInstance(this)
								.getDataInterfaceToken(), getCityCode(), "");
			}
		} else {
			// No request, so no reply to hide the loading dialog.
			diaLoading.hide();
		}
	}

	/**
	 * 获取商铺数据
	 * 
	 * @param current 当前页码
	 * 
	 */
	private void getsearchData(int current) {
		search = new Search();
		if(keywordExtra.equals("直通车")){
			search.setKeyword("");
			search.setLat("");
			search.setLon("");
		}else{
			search.setKeyword(keyword);
			// With no known location, empty strings are sent for both coordinates.
			if (MyApplication.getCurrentAMapLocation() == null) {
				search.setLat("");
				search.setLon("");
			} else {
				search.setLat(MyApplication.getCurrentAMapLocation()
						.getLatitude()
						+ "");
				search.setLon(MyApplication.getCurrentAMapLocation()
						.getLongitude()
						+ "");
			}
		}
		search.setGd_citycode(LocalAppConfigUtil.getInstance(this)
				.getLastCityCode());
		// 当前页
		search.setPage_num(current + "");
		// 每页记录数
		search.setPage_size(10 + "");
		// 半径
		search.setRange("500");
	}
	// 1 为刷新，2 为加载更多
	private int type;
	/**
	 * Every message hides the dialog while the activity is alive, but only DATA_OK replies are
	 * parsed. The reply has "type", "msg" and "obj" members, and "obj" holds JSON whose "data"
	 * member is the array of stores.
	 */
	private Handler searchHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(this != null && !isFinishing()){
				diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("-------------商铺搜索------", msg.obj.toString());
					JSONObject jsobj = (JSONObject) msg.obj;
					try {
						String obj = jsobj.getString("obj");
						String errorMsg = jsobj.getString("msg");
						if (jsobj.getString("type").equals("true")) {
							String data = new JSONObject(obj).getString("data");
							JSONArray jsonArray = new JSONArray(data);
							// 先清空数据
							if (type == 1)
								list.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								// Each store is parsed in its own try, so one bad entry is skipped
								// and the rest are kept.
								try {
									list.add(StoreUtil.JsonStore(jsonObject));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							// If "type" is not "true", the server's "msg" is shown as a toast
							// instead.
							ToastMessage(errorMsg);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				}
			}
			return true;
		}
	});
	/**
	 * The page counter is shared by initView and both listener callbacks.
	 */
	int current = 1;
	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			type = 1;
			current = 1;
			getSearchShop(current);
			// The header and footer are stopped after a fixed 500 ms, whether or not the reply has
			// arrived.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 500);
		}

		@Override
		public void onLoadMore() {
			type = 2;
			// Example: with pages 1 and 2 shown, load more asks for page 3; refresh resets the
			// counter to 1.
			current = current + 1;
			getSearchShop(current);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 500);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ss_ll_back:
			finish();
			break;
		// The search bar also finishes this screen, returning to the one before it.
		case R.id.ss_ll_search:
			finish();
			break;
		// 关注度
		case R.id.ss_ll_focus:
			cancel();
			ss_tv_focus.setTextColor(getResources().getColor(R.color.orange));
			break;
		// 引流量
		case R.id.ss_ll_lead:
			cancel();
			ss_tv_lead.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.ss_ll_click:
			cancel();
			ss_tv_click.setTextColor(getResources().getColor(R.color.orange));
			break;
		}
	}

	/**
	 * Resets all three sort labels to black1 so that a caller can then highlight just one.
	 */
	public void cancel() {
		ss_tv_focus.setTextColor(getResources().getColor(R.color.black1));
		ss_tv_lead.setTextColor(getResources().getColor(R.color.black1));
		ss_tv_click.setTextColor(getResources().getColor(R.color.black1));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made by addActivity in setContentView.
		AppManager.getAppManager().finishActivity(this);
	}

	/** 加载信息结束 */
	private void onLoadend() {
		// Ends both the pull-refresh and load-more states and records the refresh time.
		ss_lv_store.stopRefresh();
		ss_lv_store.stopLoadMore();
		ss_lv_store.setRefreshTime(CommonUtil.getCurrentTime());
		ss_lv_store.hideFooterView();
	}
}
