/*
 * Shows the user's orders in a pull-to-refresh list, fetched ten at a time through
 * ApiClient.All_Oder. A fresh load resets the page counter to 1 and replaces allorderlist; fresh
 * loads happen on open, on pull-down, and after a receipt confirmation or a successful
 * cancellation. A pull-up raises the counter and sends its reply to a separate handler that
 * appends. Row actions from the adapter arrive through mListener, which opens confirm dialogs for
 * receipt and cancellation, or starts the checkout screen for payment. Each network reply lands on
 * a Handler that hides the shared loading dialog, and only DATA_OK replies are acted on.
 */
package com.quanelix.app.mine.order.all;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.quanelix.app.cashier.CheckstandActivity;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.mine.order.TotalOrderDetailsActivity;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.DetermineDialog;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout no_cart;
	private XListView all_order_list;//全部订单
	/**
	 * The handlers clear and add to this same list object and then call notifyDataSetChanged on
	 * the adapter built from it, so the field must keep pointing at that object.
	 */
	private List<AllOrder.AllObjEntity> allorderlist=new ArrayList<AllOrder.AllObjEntity>();//全部订单
	private AllOrderAapter allOrderAapter;//全部订单适配器

	private LinearLayout pay_total_order,lot1,lot2;//支付订单
	/**
	 * Page number sent as current_page. It is 1 for a fresh load and is incremented before each
	 * load-more request, so after two pull-ups it is 3.
	 */
	private int current=1;
	private int page_num=10; //每页条目
	/**
	 * Replaced by a new builder each time a receipt or cancel prompt opens.
	 */
	private CustomDialogdelete.Builder customDialogdelete;
	/**
	 * Integer form of getUser_id(), set in setContentView and sent only by loadData.
	 */
	private int user_id;
	private RelativeLayout rl;
	private TextView child_title;

	@Override
	protected void setContentView() {
		setContentView(R.layout.all_order);
		AppManager.getAppManager().addActivity(this);
		// Integer.parseInt throws NumberFormatException when getUser_id() returns null or
		// non-numeric text, so a numeric user id must exist before this screen opens.
		user_id = Integer.parseInt(getUser_id());
		
	}

	@Override
	protected void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(getResources().getString(R.string.alloreder));
		no_cart = (LinearLayout) findViewById(R.id.no_cart);
		all_order_list = (XListView) findViewById(R.id.all_order_list);
		allOrderAapter = new AllOrderAapter(this, allorderlist);
		allOrderAapter.setmListener(mListener);
		all_order_list.setAdapter(allOrderAapter);
		
		// Turns on both gestures; xlistviewlistener handles them.
		all_order_list.setPullLoadEnable(true);
		all_order_list.setPullRefreshEnable(true);
		all_order_list.setXListViewListener(xlistviewlistener);
		// Clears any refresh or load-more state and hides the footer before the first request goes
		// out.
		onLoadend();
		getDateNet();
	}
	
	//获取全部订单数据
	public void getDateNet() {
		// With no network nothing is sent, and the list keeps its current content.
		if (baseHasNet()) {
			diaLoading.show();
			// Resetting to 1 keeps this replace-style reload in step with the next load-more,
			// which then asks for page 2.
			current = 1;
			ApiClient.All_Oder(AllOrderActivity.this, AllOrder(1, current, page_num), getAllOrderHandler, getToken(), getCityCode());
		}
	}
	
	private Handler getAllOrderHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			 // Replies that arrive once the activity is finishing are dropped without touching its
			 // views.
			 if( null!=this &&!isFinishing()){
	                diaLoading.hide();
	            switch (msg.what) {
					case HttpRequestStatus.DATA_OK:
						Log.i("--------------我的订单------",msg.obj.toString());
						JSONObject jsobj=(JSONObject) msg.obj;
						try {
							String obj = jsobj.getString("obj");
							JsonUtil<AllOrder.AllObjEntity> jsonUtil=new JsonUtil<AllOrder.AllObjEntity>();
							List<AllOrder.AllObjEntity> listDate = jsonUtil.json2List(obj, AllOrder.AllObjEntity.class.getName());
							// The server message is checked before the list changes; the toast
							// appears, but the parsed list is still applied even when it is empty.
							if(jsobj.getString("msg").equals("没有更多的分页内容")){
								ToastMessage("没有更多数据");
							}
							// Clearing before adding makes the first page replace everything
							// shown.
							allorderlist.clear();
							allorderlist.addAll(listDate);
							// An empty result swaps the list for the no_cart placeholder view.
							if (allorderlist.size()==0) {
								no_cart.setVisibility(View.VISIBLE);
								all_order_list.setVisibility(View.GONE);
							}else {
								no_cart.setVisibility(View.GONE);
								all_order_list.setVisibility(View.VISIBLE);
							}
							allOrderAapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					break;

				default:
					break;
				}
	        }
			return true;
		}
	});
	
	/**
	 * The user id in the request comes from getUser_id() as a string; current and page_num are
	 * copied as given.
	 */
	public OrderParameter  AllOrder(int user_id,int current,int page_num){
		OrderParameter ob=new OrderParameter();
		ob.setUser_id(getUser_id());
		ob.setCurrent_page(current);
		ob.setPage_num(page_num);
		return ob;
	}
	
	@Override
	public void onClick(View v) {
		// Tapping a total-order view opens TotalOrderDetailsActivity, and bt1 opens the checkout
		// screen with no order attached.
		switch (v.getId()) {
		
		case R.id.pay_total_order2:
			
			startActivity(new Intent(AllOrderActivity.this, TotalOrderDetailsActivity.class));

			break;
		case R.id.fukuan1:
			startActivity(new Intent(AllOrderActivity.this, TotalOrderDetailsActivity.class));
			break;
			
		case R.id.bt1:
			
			startActivity(new Intent(AllOrderActivity.this, CheckstandActivity.class));
			
			break;
			
		default:
			break;
		}
	}
	
	
	private Handler confirmOrderHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			  if( null!=this &&!isFinishing()){
	                diaLoading.hide();
				switch (msg.what) {
				// Any DATA_OK reply counts as a successful receipt confirmation; the body is not
				// inspected.
				case HttpRequestStatus.DATA_OK:
					Log.i("--------------待收货------",msg.obj.toString());
					 JSONObject obj = (JSONObject) msg.obj;
					 // Reloads through getDateNet, which replaces the list with the first page.
					 getDateNet();
					 allOrderAapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
	        }
			return true;
		}
	});
	
	
	/**
	 * 取消订单结果，成功后提示取消成功
	 */
	private Handler canelOrderHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			  if( null!=this &&!isFinishing()){
	                diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("--------------取消订单------",msg.obj.toString());
					JSONObject jsobj=(JSONObject) msg.obj;
					try {
						jsobj.getString("obj");
						String msgTest = jsobj.getString("msg");
						String type = jsobj.getString("type");
						// The type field is compared as the string "true"; any other value shows
						// the server's msg as a toast and leaves the list alone.
						if(type.equals("true")){
							getDateNet();
							allOrderAapter.notifyDataSetChanged();
							// The dialog opens as soon as the reload request is sent, before the
							// new first page arrives.
							showAlertDialog();
						}else{
							ToastMessage(msgTest);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;

				default:
					break;
				}
	        }
			return true;
		}
	});
	
	
	
	
	
	
	/**
	 * 取消订单结果，成功后提示取消成功及退款说明
	 */
	private Handler orderCanelHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			  if( null!=this &&!isFinishing()){
	                diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("--------------取消订单------",msg.obj.toString());
					JSONObject jsobj=(JSONObject) msg.obj;
					try {
						jsobj.getString("obj");
						String msgTest = jsobj.getString("msg");
						String type = jsobj.getString("type");
						if(type.equals("true")){
							getDateNet();
							allOrderAapter.notifyDataSetChanged();
							// Same flow as canelOrderHandler; only the success dialog differs, as
							// its text adds the refund note.
							alertDialogShow();
						}else{
							ToastMessage(msgTest);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;

				default:
					break;
				}
	        }
			return true;
		}
	});
	
	//处理下拉刷新与上拉加载更多
	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Unlike getDateNet, this reload shows no loading dialog and skips the network check;
			// getAllOrderHandler still replaces the list.
			current = 1;
			ApiClient.All_Oder(AllOrderActivity.this, AllOrder(1, current, page_num), getAllOrderHandler, getToken(), getCityCode());
			allOrderAapter.notifyDataSetChanged();
			// The pull state is cleared after a fixed 3000 ms whether or not the reply has come
			// back.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadend();
				}
			}, 3000);

		}

		@Override
		public void onLoadMore() {
			// Raised before the request, so from page 1 this asks for page 2.
			current++;
			loadData();
			allOrderAapter.notifyDataSetChanged();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadend();
				}
			}, 3000);

		}
	};
	
	// 结束下拉刷新与上拉加载状态
	private void onLoadend() {
		all_order_list.stopRefresh();
		all_order_list.stopLoadMore();
		// Stamps the header with the current time, shown as the last refresh time.
		all_order_list.setRefreshTime(CommonUtil.getCurrentTime());
		all_order_list.hideFooterView();
	}

	private void loadData() {
		// Sends the int user_id field and routes the reply to loadAllOrder, which appends rather
		// than replaces.
		ApiClient.All_Oder(this, AllOrder(user_id, current, page_num), loadAllOrder, getToken(), getCityCode());
	}
	private Handler loadAllOrder = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			 if( null!=this &&!isFinishing()){
	                diaLoading.hide();
	            switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("--------------已完成------",msg.obj.toString());
					JSONObject jsobj = (JSONObject) msg.obj;
					try {
						String obj = jsobj.getString("obj");
						JsonUtil<AllOrder.AllObjEntity> jsonUtil = new JsonUtil<AllOrder.AllObjEntity>();
						List<AllOrder.AllObjEntity> listDate = jsonUtil.json2List(obj, AllOrder.AllObjEntity.class.getName());
						if (jsobj.getString("msg").equals("没有更多的分页内容")) {
							ToastMessage("没有更多数据");
						}
						// Appends without clearing: ten rows plus a ten-row page 2 gives twenty,
						// and an empty page leaves the list as it was.
						allorderlist.addAll(listDate);
						if (allorderlist.size()==0) {
							no_cart.setVisibility(View.VISIBLE);
							all_order_list.setVisibility(View.GONE);
						}else {
							no_cart.setVisibility(View.GONE);
							all_order_list.setVisibility(View.VISIBLE);
						}
					allOrderAapter.notifyDataSetChanged();
				} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
	
				default:
					break;	
				}
	         }
			return true;
			
			
		}
	});
	
	private AllOrderAapter.AllOrderClickListener mListener = new AllOrderAapter.AllOrderClickListener() {
		
		@Override
		public void OnReceipt( final String order_sn) { //确认收货
					// Confirming receipt needs a second tap on the dialog's positive button before
					// any request is sent.
					customDialogdelete = new CustomDialogdelete.Builder(AllOrderActivity.this);
					customDialogdelete.setTitle("是否确认收货");
					customDialogdelete.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									OrderParameter ob = new OrderParameter();
									ob.setOrder_sn(order_sn);
									// On success confirmOrderHandler reloads from page 1, so the
									// row reflects the new order state.
									ApiClient.Confrim_Order(AllOrderActivity.this, ob,confirmOrderHandler, getToken(), getCityCode());
									dialog.dismiss();
			
								}
			
							});
					customDialogdelete.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
			
								}
			
							});
			
					customDialogdelete.create().show();
		}
		
		@Override
		public void onCancel(final String out_trade_sn,final String status) { //取消订单
			customDialogdelete = new CustomDialogdelete.Builder(AllOrderActivity.this);
			customDialogdelete.setTitle("是否取消订单");
			customDialogdelete.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
					@Override                              
					public void onClick(DialogInterface dialog, int which) {      //取消订单url和参数
						 OrderParameter ob = new OrderParameter();
						 ob.setOrder_sn(out_trade_sn);
						 // A status of "11" routes the reply to canelOrderHandler, whose success
						 // dialog is the plain one. Any other status goes to orderCanelHandler,
						 // whose dialog mentions a refund.
						 if(status.equals("11")){
							 ApiClient.Canel_Order(AllOrderActivity.this, ob, canelOrderHandler,getToken(), getCityCode());
						 }else{
							 ApiClient.Canel_Order(AllOrderActivity.this, ob, orderCanelHandler,getToken(), getCityCode());
						 }
						 dialog.dismiss();
			
					}
			
				});
			customDialogdelete.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
			
						}
			
					});
			
			customDialogdelete.create().show();
		}

		@Override
		public void OnPayNow(String order_amount, String order_all_id, String goods_name) {  //支付单
			OrderPay ob=new OrderPay();
			// Double.valueOf throws NumberFormatException if order_amount is not numeric text, so
			// the adapter must pass a parsable amount.
			ob.setMoney(Double.valueOf(order_amount));
			ob.setOrderId(order_all_id);
			ob.setGoodsName(goods_name);
			Intent intent = new Intent(AllOrderActivity.this, CheckstandActivity.class);
			// This putExtra overload compiles only because OrderPay is Serializable or Parcelable;
			// CheckstandActivity reads it back under the key order_pay.
			intent.putExtra("order_pay", ob);
			startActivity(intent);
		}
		
	};
	
	
	/**
	 * Success notice for cancellations sent with status "11"; it only offers a dismiss button.
	 */
	public void showAlertDialog() {								
		 DetermineDialog.Builder builder = new DetermineDialog.Builder(this);  	                     
		builder.setTitle("取消订单成功");	        
	    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                
            }  
        });  
        builder.create().show();  	
	}
	/**
	 * Success notice for every other cancelled status; it tells the user when the refund will
	 * arrive.
	 */
	public void alertDialogShow() {								
		 DetermineDialog.Builder builder = new DetermineDialog.Builder(this);  	                     
		builder.setTitle("取消订单成功,退款将在3-5个工作日退还至您的支付账户");	        
	    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                
            }  
        });  
        builder.create().show();  	
	}
	
}
