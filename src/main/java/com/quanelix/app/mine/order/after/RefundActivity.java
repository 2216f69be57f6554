/*
 * Lists the user's return requests page by page in a pull-to-refresh list and lets each row act on
 * its request. The first load and pull-to-refresh ask for page 1 and replace the list through
 * getRefundOrderHandler, while load-more bumps current and appends through loadRefundOrder. Both
 * handlers change refundlist, which is the same List object handed to RefundAdapter, so a
 * notifyDataSetChanged call is enough to redraw, and both switch between the empty view and the
 * list. Row buttons come back through mListener to open logistics entry or to offer a phone call.
 */
package com.quanelix.app.mine.order.after;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.im.IMActivity;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.mine.order.finished.Apply_RefundActivity;
import com.quanelix.app.mine.order.finished.RefundGood;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity implements View.OnClickListener{

	
	private XListView refund_list;
	private RefundAdapter refundAdapter;
	
	private TextView child_title;
	private int user_id;
	/**
	 * current is the 1-based page to request and page_num is its size; with 10 per page, two
	 * load-mores after the first load ask for pages 2 and 3, so the list can hold up to 30 rows.
	 */
	private int current=1;
	private int page_num =10;
	
	private RelativeLayout rl;
	
	private LinearLayout no_cart;
	
	private CustomDialogdelete.Builder customDialogdelete; 
	/**
	 * Shared by reference with refundAdapter, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<RefundGood.RefundObjEntity> refundlist = new ArrayList<RefundGood.RefundObjEntity>();

	RefundGood.RefundObjEntity rg;
	/**
	 * Handles page-1 responses for both the first load and pull-to-refresh, and hides the loading
	 * dialog before parsing.
	 */
	private Handler getRefundOrderHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (RefundActivity.this == null || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("--------------退货列表------", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					String obj = jsobj.getString("obj");
					JsonUtil<RefundGood.RefundObjEntity> jsonUtil = new JsonUtil<RefundGood.RefundObjEntity>();
					List<RefundGood.RefundObjEntity> listDate = jsonUtil.json2List(obj, RefundGood.RefundObjEntity.class.getName());					

					// The toast only reports the server's no-more-pages message; the parsed list
					// is still applied below.
					if (jsobj.getString("msg").equals("没有更多的分页内容")) {
						ToastMessage("没有更多数据");
					}
					// Clearing first makes a refresh replace the rows instead of adding page 1
					// again after them.
					refundlist.clear();
					refundlist.addAll(listDate);
					if (refundlist.size() == 0) {
						no_cart.setVisibility(View.VISIBLE);
						refund_list.setVisibility(View.GONE);
					} else {
						no_cart.setVisibility(View.GONE);
						refund_list.setVisibility(View.VISIBLE);
					}
					refundAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				break;
			}
			return true;
		}
	});
	
	private RefundAdapter.RefundClickListener mListener = new RefundAdapter.RefundClickListener() {


		@Override
		public void OnWriteLogistics(String apply_id) {
			Intent intent = new Intent(RefundActivity.this, Return_Goods_infoActivity.class);
			intent.putExtra("apply_id", apply_id);
			startActivity(intent);
		}

		@Override
		public void OnCustomerService(final String tel) {
			   // A new confirm dialog is built for each tap, so it shows the number of the row
			   // that was tapped.
			   customDialogdelete=new CustomDialogdelete.Builder(RefundActivity.this);
			   customDialogdelete.setTitle("是否拨打电话   "+tel);
			   customDialogdelete.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {					
			          // ACTION_CALL dials at once without showing the dialer, which on Android
			          // needs the CALL_PHONE permission.
			          Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"  + tel));
			          startActivity(intent);
					dialog.dismiss();
				}
			   });
			   customDialogdelete.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			   customDialogdelete.create().show();
		}
	};
	
	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh restarts paging at page 1 and uses the replacing handler.
			current = 1;
			ApiClient.GetRefund(RefundActivity.this, refund(1, current, page_num), getRefundOrderHandler,
					getToken(),getCityCode());
			refundAdapter.notifyDataSetChanged();

			// The indicators are stopped after a fixed 3000 ms, whether or not the response has
			// arrived.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 3000);
		}

		@Override
		public void onLoadMore() {
			// current is advanced before the request so that loadData asks for the next page.
			current++;
			loadData();
			refundAdapter.notifyDataSetChanged();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 3000);
		}
	};
		

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_refund);
		AppManager.getAppManager().addActivity(this);
		// getUser_id must hold a decimal integer here, or parseInt throws NumberFormatException.
		user_id = Integer.parseInt(getUser_id());
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(getResources().getString(R.string.return1));
		
		rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() {
		refund_list = (XListView) findViewById(R.id.refund_list);
		no_cart = (LinearLayout) findViewById(R.id.no_cart);
		// The adapter and its listener are wired before getDateNet so the response handler has an
		// adapter to notify.
		refundAdapter = new RefundAdapter(this, refundlist);
		refundAdapter.setmListener(mListener);
		refund_list.setAdapter(refundAdapter);
		refund_list.setPullLoadEnable(true);
		refund_list.setPullRefreshEnable(true);
		refund_list.setXListViewListener(xlistviewlistener);
		onLoadend();
		getDateNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 获取网络数据
	 */
	public void getDateNet() {
		// With no network, neither the loading dialog nor the request is made here;
		// pull-to-refresh still requests without this check.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.GetRefund(this, refund(1, current, page_num), getRefundOrderHandler, getToken(),getCityCode());
		}
	}

	/**
	 * Builds the paging query from the user id returned by getUser_id, the page number and the
	 * page size.
	 */
	public OrderParameter refund(int user_id, int current, int page_num) {
		OrderParameter ob = new OrderParameter();
		ob.setUser_id(getUser_id());
		ob.setCurrent_page(current);
		ob.setPage_num(page_num);
		return ob;
	}

	/**
	 * Ends both the refresh and load-more animations, stamps the refresh time and hides the
	 * footer.
	 */
	private void onLoadend() {
		refund_list.stopRefresh();
		refund_list.stopLoadMore();
		refund_list.setRefreshTime(CommonUtil.getCurrentTime());
		refund_list.hideFooterView();
	}

	private void loadData() {
		ApiClient.GetRefund(RefundActivity.this, refund(user_id, current, page_num), loadRefundOrder, getToken(),getCityCode());
	}
	
	private Handler loadRefundOrder = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (RefundActivity.this == null || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("--------------退货列表------", msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					String obj = jsobj.getString("obj");
					JsonUtil<RefundGood.RefundObjEntity> jsonUtil = new JsonUtil<RefundGood.RefundObjEntity>();
					List<RefundGood.RefundObjEntity> listDate = jsonUtil.json2List(obj, RefundGood.RefundObjEntity.class.getName());
					
					if (jsobj.getString("msg").equals("没有更多的分页内容")) {
						ToastMessage("没有更多数据");
					}
					// Unlike the page-1 handler, this one appends, so the list grows with each
					// loaded page.
					refundlist.addAll(listDate);
					if (refundlist.size() == 0) {
						no_cart.setVisibility(View.VISIBLE);
						refund_list.setVisibility(View.GONE);
					} else {
						no_cart.setVisibility(View.GONE);
						refund_list.setVisibility(View.VISIBLE);
					}
					refundAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				break;
			}
			return true;
		}
	});
	
	/**
	 * Maps clicks by view id to the logistics info, refund application and chat screens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt2:
			startActivity(new Intent(RefundActivity.this,Return_Goods_infoActivity.class));
			break;
		case R.id.bt1:
			startActivity(new Intent(RefundActivity.this,Apply_RefundActivity.class));
			break;
		case R.id.customer_service:
			startActivity(new Intent(RefundActivity.this,IMActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
