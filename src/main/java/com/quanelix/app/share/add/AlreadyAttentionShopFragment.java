/*
 * Lists the stores the current user follows, 10 per page, and lets the user pick one to hand back
 * to the calling activity. Creating the view sends the first page request. Each pull-up raises the
 * page number and sends another request. The handler parses every reply and appends its stores to
 * the list behind the adapter. A tap packs the chosen store into an Intent, sets it as the
 * activity result and finishes the activity. mStoreBean serves first as the request parameters and
 * is then overwritten by the handler while parsing, so it is rebuilt before each request.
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

public class AlreadyAttentionShopFragment extends BaseFragment {
	private XListView gf_lv;
	private LinearLayout no_cart;
	/**
	 * Holds every store loaded so far. Replies are appended and nothing here removes rows, so page
	 * 2 lands after page 1's rows.
	 */
	private List<StoreBean> list = new ArrayList<StoreBean>();
	StoreAdapter mAdapter;
	StoreBean mStoreBean;
	/**
	 * Page number sent with the next request; it starts at 1, and onLoadMore raises it before
	 * sending.
	 */
	private int current = 1;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 这个决定了Fragment显示的ＵＩ
		view = inflater.inflate(R.layout.alreadyattentiongoodsfragment, null);
		initView();
		current = 1;
		return view;
	}

	private void initView() {
		gf_lv = (XListView) view.findViewById(R.id.gf_lv);
		// The reply is read from list, mAdapter and no_cart when the handler runs, so those have
		// to be set by then.
		getattention_shop();
		gf_lv.setPullLoadEnable(true);
		gf_lv.setPullRefreshEnable(false);
		gf_lv.setXListViewListener(xlistviewlistener);
		// This is the list the adapter wraps and the handler appends to, so the adapter sees every
		// page.
		list = new ArrayList<StoreBean>();
		mAdapter = new StoreAdapter(getActivity(), list);
		gf_lv.setAdapter(mAdapter);
		// Starts with no refresh or load-more indicator running and the footer hidden.
		onLoadend();
		no_cart = (LinearLayout) view.findViewById(R.id.no_cart);
		gf_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by the list header
				Intent intent = new Intent(getActivity(),
						EditShareActivity.class);
				intent.putExtra("name", list.get(position - 1).getStore_name());
				intent.putExtra("store_id", list.get(position - 1).getStore_id());
				intent.putExtra("store_type", "1");
				// With RESULT_OK the caller receives these extras.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();

			}
		});
	}

	private void onLoadend() {
		gf_lv.stopRefresh();
		gf_lv.stopLoadMore();
		gf_lv.setRefreshTime(CommonUtil.getCurrentTime());
		gf_lv.hideFooterView();
	}

	// 用于存放后台返回json 对象
	private Handler attention_shopHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A reply that arrives after the activity is gone or finishing is dropped without
			// touching any view.
			if (AlreadyAttentionShopFragment.this == null
					|| getActivity() == null
					|| getActivity().isFinishing()) {
				return true;
			}
			// The dialog shown in getattention_shop is hidden on every message, whatever its
			// status; only DATA_OK changes the list.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("-------------关注店铺------", msg.obj.toString());
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray array = obj.getJSONArray("obj");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						mStoreBean = new StoreBean();
						// store_logo fills both the address field and the photo field.
						mStoreBean.setStore_address(item.getString("store_logo"));
						mStoreBean.setStore_name(item.getString("shop_name")
								+ "");
						mStoreBean.setStore_collection(item
								.getString("like_num"));
						mStoreBean.setStore_photo(item.getString("store_logo"));
						// shop_id arrives as a string and is parsed into an Integer.
						mStoreBean.setStore_id(Integer.valueOf(item
								.getString("shop_id")));
						
						list.add(mStoreBean);
					}
					// The empty view shows only when no page so far has returned a store.
					if (list.size() == 0) {
						no_cart.setVisibility(View.VISIBLE);
						gf_lv.setVisibility(View.GONE);
					} else {
						no_cart.setVisibility(View.GONE);
						gf_lv.setVisibility(View.VISIBLE);
					}
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			}

			return true;
		}
	});

	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// The page goes up before the request, so the first pull-up asks for page 2 after the
			// initial page 1.
			current++;
			getattention_shop();
			// The load-more indicator is stopped after a fixed 3 seconds, whether or not the reply
			// has come.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 3000);
		}
	};

	private void getattention_shop() {
		attention_shopUserID(current);
		// With no network, nothing is sent and no dialog appears.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.attention_Shop(getActivity(), mStoreBean,
					attention_shopHandler, getToken(), getCityCode());
		}
	}

	private void attention_shopUserID(int page) {
		// Request parameters are the user id, a page size of 10 and the page number. The user id
		// is turned into a string and parsed back into an Integer.
		mStoreBean = new StoreBean();
		String user_id = "" +
				LocalAppConfigUtil.getInstance(getActivity())
						.getCurrentUserId();
		mStoreBean.setUser_id(Integer.valueOf(user_id));
		mStoreBean.setPage_num(10);
		mStoreBean.setCurrent_page(page);
	}

}
