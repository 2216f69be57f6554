/*
 * Lists the shops the current user has bought from, page by page, and hands the tapped shop back
 * to the hosting activity as its result. initView requests the first page through getbuys_shops,
 * which fills mStoreBean with the user id, page size and page number before ApiClient sends it.
 * The reply arrives on get_buys_shopsHandler, which appends the parsed shops to list and refreshes
 * mAdapter. Pulling up increments current and requests the next page, so the pages build up in one
 * list.
 */
package com.quanelix.app.share.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.favorite.shop.StoreAdapter;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyCollectionShopFragment extends BaseFragment {

	View view;
	private XListView st_lv;// 店铺列表
	private List<StoreBean> list = new ArrayList<StoreBean>();// 电商店铺数据源
	StoreAdapter mAdapter;
	StoreBean mStoreBean;
	/**
	 * Page number sent with each request; it starts at 1 and grows only through onLoadMore.
	 */
	private int current = 1;
	private LinearLayout no_cart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.alreadyattentiongoodsfragment, null);
		initView();
		current = 1;

		return view;
	}

	private void initView() {
		st_lv = (XListView) view.findViewById(R.id.gf_lv);
		getbuys_shops();
		st_lv.setPullLoadEnable(true);
		// Pull-down refresh is turned off, and the listener's onRefresh does nothing; only pull-up
		// loading is active.
		st_lv.setPullRefreshEnable(false);
		st_lv.setXListViewListener(xlistviewlistener);
		list = new ArrayList<StoreBean>();
		mAdapter = new StoreAdapter(getActivity(), list);
		st_lv.setAdapter(mAdapter);
		// Stops both loading indicators, stamps the refresh time and hides the footer before any
		// data is shown.
		onLoadend();
		no_cart = (LinearLayout) view.findViewById(R.id.no_cart);
		st_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉头部，位置需减一
				Intent intent = new Intent(getActivity(),
						EditShareActivity.class);
				intent.putExtra("name", list.get(position - 1).getStore_name());
				intent.putExtra("store_id",
						list.get(position - 1).getStore_id());
				intent.putExtra("store_type", "1");
				// The chosen shop goes back to the calling activity in the result intent, with
				// store_type always "1" from this screen, and the activity then finishes at once.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();

			}
		});
	}

	private Handler get_buys_shopsHandler = new Handler(
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Replies can arrive after the fragment's activity is gone or finishing, so
					// they are dropped before any view or the loading dialog is touched.
					if (AlreadyCollectionShopFragment.this == null
							|| getActivity() == null
							|| getActivity().isFinishing()) {
						return true;
					}
					diaLoading.hide();
					switch (msg.what) {
					case HttpRequestStatus.DATA_OK:

						Log.i("-------------购买店铺------", msg.obj.toString());
						JSONObject obj = (JSONObject) msg.obj;
						try {
							JSONArray array = obj.getJSONArray("obj");
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								// mStoreBean is reused here to hold each parsed shop;
								// buys_shopsUserID builds a fresh bean before the next request, so
								// these values do not carry into request parameters.
								mStoreBean = new StoreBean();
								// store_logo fills both the address field and the photo field.
								mStoreBean.setStore_address(item
										.getString("store_logo"));
								mStoreBean
										.setStore_name("" + item
												.getString("shop_name"));
								mStoreBean.setStore_collection(item
										.getString("like_num"));
								mStoreBean.setStore_photo(item
										.getString("store_logo"));

								mStoreBean.setStore_id(Integer.valueOf(item
										.getString("shop_id")));
								// Items are appended rather than replacing the list; for example,
								// a first page of 10 shops followed by a second page of 4 leaves
								// 14 rows.
								list.add(mStoreBean);
							}

							// The empty view shows only when no shop has been loaded across all
							// pages so far.
							if (list.size() == 0) {
								no_cart.setVisibility(View.VISIBLE);
								st_lv.setVisibility(View.GONE);
							} else {
								no_cart.setVisibility(View.GONE);
								st_lv.setVisibility(View.VISIBLE);
							}
							mAdapter.notifyDataSetChanged();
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
	/**
	 * 刷新与加载更多
	 */
	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// Incremented before the request so that it asks for the next page; after the first
			// load, current goes from 1 to 2.
			current++;
			getbuys_shops();
			// The loading footer is closed on a fixed 3-second timer, whenever the reply actually
			// arrives.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 3000);
		}
	};

	private void onLoadend() {
		st_lv.stopRefresh();
		st_lv.stopLoadMore();
		st_lv.setRefreshTime(CommonUtil.getCurrentTime());
		st_lv.hideFooterView();
	}

	private void getbuys_shops() {
		// Parameters are rebuilt even when offline; in that case baseHasNet stops the request
		// after showing its message.
		buys_shopsUserID(current);
		if (!baseHasNet()) {
			return;
		} else {
			diaLoading.show();

			ApiClient.get_buys_Shops(getActivity(), mStoreBean,
					get_buys_shopsHandler, getToken(), getCityCode());
		}
	}

	private void buys_shopsUserID(int page) {
		// A new bean is built for each request, carrying the user id, a page size of 10 and the
		// requested page number passed to ApiClient.
		mStoreBean = new StoreBean();
		String user_id = "" + LocalAppConfigUtil.getInstance(getActivity())
				.getCurrentUserId();
		mStoreBean.setUser_id(Integer.valueOf(user_id));
		mStoreBean.setPage_num(10);
		mStoreBean.setCurrent_page(page);
	}

}
