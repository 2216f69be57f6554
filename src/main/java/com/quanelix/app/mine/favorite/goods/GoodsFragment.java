/*
 * Shows the user's favorite goods in a pull-to-refresh swipe list and removes favorites on
 * request. getattention_goods fills mGoodsBean as the request object and calls the API.
 * attention_goodsHandler then appends the parsed beans to data, the list shared with GoodsAdapter,
 * and toggles the empty view. Refresh and a completed removal reset current to 1 and clear data
 * before reloading, while load-more only advances current. Swiping a row reveals two menu items;
 * the second opens a confirm dialog whose positive button calls the cancel API.
 */
package com.quanelix.app.mine.favorite.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.view.CustomDialogtwo;
import com.quanelix.app.view.refresh.XListView;
import com.quanelix.app.view.swipe.SwipeMenu;
import com.quanelix.app.view.swipe.SwipeMenuCreator;
import com.quanelix.app.view.swipe.SwipeMenuItem;
import com.quanelix.app.view.swipe.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFragment extends BaseFragment {
	private SwipeMenuListView gf_lv;
	View view;
	GoodsAdapter mAdapter;
	private List<GoodsBean> data;
	int goods_id;
	GoodsBean mGoodsBean;
	private LinearLayout no_cart;

	private LinearLayout ll_no_goods;

	/**
	 * Page number sent with each load; starts at 1.
	 */
	private int current = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.goodsfragment, null);
		initView();
		
		return view;
	}

	private void initView() {
		gf_lv = (SwipeMenuListView) view.findViewById(R.id.gf_lv);
		gf_lv.setPullRefreshEnable(true);
		gf_lv.setPullLoadEnable(true);
		gf_lv.setXListViewListener(xlistviewlistener);
		// Runs once before any load, so no refresh or load-more indicator and no footer show at
		// first.
		onLoadend();

		// The list must exist before the adapter and the first load, because the adapter keeps
		// this same list and the reply handler adds to it.
		data = new ArrayList<GoodsBean>();
		mAdapter = new GoodsAdapter(getActivity(), data);
		gf_lv.setAdapter(mAdapter);
		getattention_goods(current);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.rounded);
				deleteItem.setTitleColor(R.color.white);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		gf_lv.setMenuCreator(creator);

		gf_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is one more than the matching data index, so position 1 reads
				// data[0].
				String good_id = "" + data.get(position - 1).getGoods_id();
				Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
				intent.putExtra("good_id", good_id);
				getActivity().startActivity(intent);
			}
		});

		no_cart = (LinearLayout) view.findViewById(R.id.no_cart);
	}

	private Handler attention_goodsHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Drops the reply if the host activity is already closing or the fragment is detached
			// (getActivity() null), so no views are touched after it finishes.
			if (getActivity() == null || getActivity().isFinishing())
				return true;
			// Hides the loading dialog for every reply code; only DATA_OK changes the list.
			diaLoading.hide();

			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("-------------收藏商品------", msg.obj.toString());
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray array = obj.getJSONArray("obj");

					for (int i = 0; i < array.length(); i++) {
						JSONObject objArray = array.getJSONObject(i);
						// 注意为什不能放到外面，防止数据冲掉
						mGoodsBean = new GoodsBean();

						// A missing key makes getString throw JSONException, which is caught
						// below; rows parsed before it stay in data, but the adapter is not
						// notified.
						mGoodsBean.setGoods_photo(objArray.getString("goods_image"));

						mGoodsBean.setGoods_name("" + objArray.getString("goods_name"));

						// e.g. a price of "12.50" is shown as "￥ 12.50".
						mGoodsBean.setGoods_price("￥ " + objArray.getString("goods_price"));
						mGoodsBean.setGoods_describe_one(objArray.getString("specification"));
						// A non-numeric id throws NumberFormatException, which the JSONException
						// catch does not take.
						mGoodsBean.setGoods_id(Integer.valueOf(objArray.getString("goods_id")));
						data.add(mGoodsBean);

					}
					gf_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

						@Override
						public void onMenuItemClick(int position, SwipeMenu menu, int index) {
							switch (index) {
							case 1:
								showAlertDialog(gf_lv, position);
								break;

							default:
								break;
							}
						}
					});
					// Checked after appending, so an empty load-more page leaves earlier rows
					// visible; the empty view shows only when no rows exist at all.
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
	// 取消收藏商品
	private Handler cancel_attention_goods = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (getActivity() == null || getActivity().isFinishing())
				return true;
			diaLoading.hide();

			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("-------------收藏商品------", msg.obj.toString());
				// Reloads from page 1, as a refresh does.
				current = 1;
				data.clear();
				mAdapter.notifyDataSetChanged();
				getattention_goods(current);
				break;
			}
			return true;
		}
	});

	/**
	 * 我收藏的商品
	 * 
	 */
	private void getattention_goods(int page) {
		// Parameters are built before the network check; without a connection nothing is sent and
		// the loading dialog is not shown.
		attention_goodsUserID(page);
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.attention_Goods(getActivity(), mGoodsBean, attention_goodsHandler, getToken() ,getCityCode());

		}
	}

	private void attention_goodsUserID(int page) {
		mGoodsBean = new GoodsBean();
		String user_id = "" + LocalAppConfigUtil.getInstance(getActivity()).getCurrentUserId();
		// The user id passes through its string form to an Integer, so it must be numeric.
		mGoodsBean.setUser_id(Integer.valueOf(user_id));
		mGoodsBean.setPage_num(10);
		mGoodsBean.setCurrent_page(page);
	}

	/**
	 * 取消收藏商品的参数
	 * 
	 */

	private void cancel_attention_goodsUserID(int godsid) {
		// Replaces the shared request bean with one holding only the user id and the goods id.
		mGoodsBean = new GoodsBean();
		String user_id = "" + LocalAppConfigUtil.getInstance(getActivity()).getCurrentUserId();
		mGoodsBean.setUser_id(Integer.valueOf(user_id));
		mGoodsBean.setGoods_id(godsid);

	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 弹出对话框
	 */
	public void showAlertDialog(View view, final int position) {
		CustomDialogtwo.Builder builder = new CustomDialogtwo.Builder(getActivity());
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消收藏该商品并重新加载列表
				GoodsBean mapObject = data.get(position);
				goods_id = mapObject.getGoods_id();
				// Must run before the API call, because the call sends the mGoodsBean rebuilt
				// here; the reply goes to cancel_attention_goods.
				cancel_attention_goodsUserID(goods_id);
				ApiClient.cancel_attention_Goods(getActivity(), mGoodsBean, cancel_attention_goods, getToken(),
						getCityCode());
				diaLoading.show();
				dialog.dismiss();
			}

		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			current = 1;
			// Clears the list first so the page-1 reply replaces the old items instead of being
			// added after them; the adapter is told at once, so the list stops counting the old rows.
			data.clear();
			mAdapter.notifyDataSetChanged();

			getattention_goods(current);
			// Stops the refresh indicator after 500 ms, whether or not the reply has arrived.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoadend();
				}
			}, 500);
		}

		@Override
		public void onLoadMore() {
			// data is not cleared here, so the next page's rows are appended after the existing
			// ones.
			current++;
			getattention_goods(current);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoadend();
				}
			}, 500);
		}
	};

	/**
	 * 停止刷新或加载状态
	 */
	private void onLoadend() {
		gf_lv.stopRefresh();
		gf_lv.stopLoadMore();
		gf_lv.setRefreshTime(CommonUtil.getCurrentTime());
		gf_lv.hideFooterView();

	}

	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics agent records how long this page is
		// shown.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
