/*
 * Shows the current user's followed goods as a paged list and hands the tapped one back to the
 * host activity. Each request first builds a GoodsBean with the user id, page_num 10 and the page
 * number. ApiClient.attention_Goods then sends it while a loading dialog shows.
 * attention_goodsHandler appends the parsed rows to data and switches between the list and the
 * empty view. Loading more advances current and sends the next request, and the footer resets
 * three seconds later whatever the reply.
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
import com.quanelix.app.mine.favorite.goods.GoodsAdapter;
import com.quanelix.app.mine.favorite.goods.GoodsBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyAttentionGoodsFragment extends BaseFragment {
	private XListView gf_lv;
	GoodsAdapter mAdapter;
	GoodsBean mGoodsBean;
	/**
	 * The adapter is bound to this list, so rows appended by the handler appear after
	 * notifyDataSetChanged. initView replaces it with an empty list.
	 */
	private List<GoodsBean> data = new ArrayList<GoodsBean>();
	/**
	 * The page number starts at 1, is reset in onCreateView and goes up by one on each load more.
	 */
	private int current = 1;
	private LinearLayout no_cart;

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.alreadyattentiongoodsfragment, null);
		initView();
		current = 1;
		return view;
	}

	/**
	 * Stops both the refresh and load-more indicators, stamps the refresh time and hides the
	 * footer. It runs once after setup and again three seconds after each load more.
	 */
	private void onLoadend() {
		gf_lv.stopRefresh();
		gf_lv.stopLoadMore();
		gf_lv.setRefreshTime(CommonUtil.getCurrentTime());
		gf_lv.hideFooterView();
	}

	private void initView() {
		gf_lv = (XListView) view.findViewById(R.id.gf_lv);
		getattention_goods();
		gf_lv.setPullLoadEnable(true);
		// Only loading more is enabled, and onRefresh is empty.
		gf_lv.setPullRefreshEnable(false);
		gf_lv.setXListViewListener(xlistviewlistener);
		data = new ArrayList<GoodsBean>();
		mAdapter = new GoodsAdapter(getActivity(), data);
		gf_lv.setAdapter(mAdapter);
		onLoadend();
		no_cart = (LinearLayout) view.findViewById(R.id.no_cart);

		gf_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The click position is one ahead of data: position 1 reads data[0]. The type "2"
				// is the same code ShareListAdapter treats as a goods share.
				Intent intent = new Intent(getActivity(), EditShareActivity.class);
				intent.putExtra("name", data.get(position - 1).getGoods_name());
				intent.putExtra("goods_id", data.get(position - 1).getGoods_id());
				intent.putExtra("goods_type", "2");
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
	}

	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			current++;
			getattention_goods();
			// The footer resets after a fixed 3000 ms delay, whether or not the reply has arrived.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadend();
				}
			}, 3000);
		}
	};

	private void getattention_goods() {
		// The request bean has to be rebuilt before every send, because the handler overwrites
		// mGoodsBean with each parsed row.
		attention_goodsUserID(current);
		// With no network nothing is sent, but load more has already advanced current. If page 2
		// is skipped offline, the next load more asks for page 3.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.attention_Goods(getActivity(), mGoodsBean, attention_goodsHandler, getToken(), getCityCode());
		}
	}

	private Handler attention_goodsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Drops replies once the fragment is detached or the host activity is finishing, so
			// views are not touched after leaving.
			if (this == null || AlreadyAttentionGoodsFragment.this.getActivity() == null
					|| AlreadyAttentionGoodsFragment.this.getActivity().isFinishing()) {
				return true;
			}
			// The dialog hides for every reply, but only DATA_OK is parsed.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("-------------收藏商品------", msg.obj.toString());
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The price gets a yen sign and a space in front, and goods_id is parsed from
					// text into an Integer. A JSONException stops the loop. Rows added before it
					// stay in data, but the adapter is not notified.
					JSONArray array = obj.getJSONArray("obj");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						mGoodsBean = new GoodsBean();
						mGoodsBean.setGoods_photo(item.getString("goods_image"));
						mGoodsBean.setGoods_name("" + item.getString("goods_name"));
						mGoodsBean.setGoods_price("￥ " + item.getString("goods_price"));

						mGoodsBean.setGoods_describe_one(item.getString("specification"));
						mGoodsBean.setGoods_id(Integer.valueOf(item.getString("goods_id")));
						data.add(mGoodsBean);
					}

					// The empty view shows only when no page so far has returned a row, since data
					// only grows.
					if (data.size() == 0) {
						no_cart.setVisibility(View.VISIBLE);
						gf_lv.setVisibility(View.GONE);
					} else {
						no_cart.setVisibility(View.GONE);
						gf_lv.setVisibility(View.VISIBLE);
					}

					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			return true;
		}
	});

	/**
	 * The user id goes through a string and back to an Integer. page_num is fixed at 10 and
	 * current_page is the requested page.
	 */
	private void attention_goodsUserID(int current_page) {
		mGoodsBean = new GoodsBean();
		String user_id = LocalAppConfigUtil.getInstance(getActivity()).getCurrentUserId() + "";
		mGoodsBean.setUser_id(Integer.valueOf(user_id));
		mGoodsBean.setPage_num(10);
		mGoodsBean.setCurrent_page(current_page);
	}
}
