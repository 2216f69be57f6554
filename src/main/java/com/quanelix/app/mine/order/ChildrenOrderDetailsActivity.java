/*
 * Shows the details of one child order and lets the buyer cancel it or confirm receipt. Setup
 * reads order identifiers from the launching Intent, then requests the order detail.
 * zi_order_detailHandler parses the reply, fills the shared views, sets the status field and adds
 * one inflated row per purchased item. The tv_payment button opens a dialog whose action depends
 * on that status: it sends a cancel request to canelOrderHandler or a confirm request to
 * confirmOrderHandler, and both can finish the screen. The status_comfirm area opens logistics
 * tracking only for courier-delivered orders.
 */
package com.quanelix.app.mine.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.order.logistics.LogisticsActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.DetermineDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set once in initView and written by the detail handler; the goods row views further down are
	 * reassigned by getDataPick1 for every inflated row.
	 */
	private TextView tv_goods_name, tv_goods_price, tv_goods_number,
			tv_specifications, tv_consignee, tv_phone_mob, tv_address,
			tv_amount, tv_discount, tv_shipping_amount, tv_order_amount,
			tv_shop_name, tv_get_time, wuliu_info, tv_order_detail, tv_payment,
			tv_order_time, tv_note, get_time, child_title;
	private ImageView im_goods_img;
	private LinearLayout top6, ll_choose, bt_goods, ll_order, status_comfirm,
			bt_shop_name;
	/**
	 * Starts as the Intent's "express_info_id" and is overwritten by each order's "express_num" in
	 * the reply; express_company comes from "express_code". Both are passed to LogisticsActivity.
	 */
	private String express_num = "", express_company;
	private RelativeLayout rl, rl_goods;
	/**
	 * status and get_time1 hold the last parsed order's values and drive both click handling and
	 * the dialog. status stays null until a detail reply arrives.
	 */
	String order_sn, address, status, out_trade_sn, express_info_id, get_time1;
	OutOrderDetail.OutOrderObjEntity mOutOrderDetail;
	OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity mOrder_info;
	OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity mGoodsInfoEntity;
	OutOrderDetail.OutOrderObjEntity.OrderExtmEntity mOrderExtmEntity;
	List<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity> listOrder_info;
	List<OutOrderDetail.OutOrderObjEntity.OrderExtmEntity> listOrderExtmEntity;
	List<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity> listGoodsInfo;
	int listOrder_infosize;
	/**
	 * Text shown as logistics info for courier orders whose status is not "20", "30" or "0", such
	 * as "40".
	 */
	String wuliu_msg = "";
	View view = null, view2 = null;
	private LayoutInflater inflater = null;
	private List<OutOrderDetail.OutOrderObjEntity> doneList = new ArrayList<OutOrderDetail.OutOrderObjEntity>();
	private List<String> listPic;
    Intent intent;
	/**
	 * Receives the detail reply. On DATA_OK it parses "obj", fills the address block, then loops
	 * over "order_info". Each entry overwrites the shared text views and status, so with several
	 * entries the last one is what shows, while goods rows from all entries accumulate in top6.
	 */
	private Handler zi_order_detailHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || isFinishing()) {
				return true;
			}
			// The loading dialog shown by out_order_detail is hidden before any result is handled,
			// whatever msg.what is.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				// rl_goods becomes visible only when data arrives; without a network no request is
				// made and it keeps its layout visibility.
				rl_goods.setVisibility(View.VISIBLE);
				JSONObject jsobj;
				Log.i("-------------子订单详情------", msg.obj.toString());
				jsobj = (JSONObject) msg.obj;
				doneList = new ArrayList<OutOrderDetail.OutOrderObjEntity>();
				listPic = new ArrayList<String>();
				// Any missing key makes getString or getJSONObject throw, which ends parsing at
				// that point; views already filled keep their new values and the rest keep the old
				// ones.
				try {
					JSONObject obj = jsobj.getJSONObject("obj");
					JSONObject order_extm = obj.getJSONObject("order_extm");
					listOrderExtmEntity = new ArrayList<OutOrderDetail.OutOrderObjEntity.OrderExtmEntity>();
					mOrderExtmEntity = new OutOrderDetail.OutOrderObjEntity.OrderExtmEntity();
					mOrderExtmEntity.setAddress(order_extm.getString("address"));
					mOrderExtmEntity.setConsignee(order_extm
							.getString("consignee"));
					mOrderExtmEntity.setPhone_mob(order_extm
							.getString("phone_mob"));
					tv_address.setText("收货地址:"
							+ order_extm.getString("address"));
					tv_consignee.setText(order_extm.getString("consignee"));
					tv_phone_mob.setText(order_extm.getString("phone_mob"));
					listOrderExtmEntity.add(mOrderExtmEntity);
					JSONArray array = obj.getJSONArray("order_info");

					listOrder_info = new ArrayList<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity>();
					for (int i = 0; i < array.length(); i++) {

						JSONObject obj1 = array.getJSONObject(i);
						mOrder_info = new OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity();
						mOrder_info.setShop_id(obj1.getString("shop_id"));
						mOrder_info.setGet_time(obj1.getString("get_time"));
						get_time1 = obj1.getString("get_time");
						mOrder_info.setStatus(obj1.getString("status"));
						status = obj1.getString("status");
						// Maps the status code to title and button. "20" shows waiting for receipt
						// with a cancel button, "30" the same title with a confirm-receipt button,
						// "40" completed, and "0" or any other code cancelled; the last two hide
						// the button.
						switch (status) {
						case "20":
							child_title.setText("等待收货");
							tv_payment.setText("取消订单");
							break;

						case "30":
							child_title.setText("等待收货");
							tv_payment.setText("确认收货");
							break;
						case "40":
							child_title.setText("已完成");
							tv_payment.setVisibility(View.INVISIBLE);
							break;
						case "0":
							child_title.setText("已取消");
							tv_payment.setVisibility(View.INVISIBLE);
							break;
						default:
							child_title.setText("已取消");
							tv_payment.setVisibility(View.INVISIBLE);
							break;
						}
						
						// A non-empty get_time marks a self-pickup order, and an empty one marks
						// merchant courier delivery. Example: status "30" with get_time "" shows
						// the courier label and the "seller has shipped" message, and later lets
						// status_comfirm open logistics.
						if (mOrder_info.getGet_time().length() > 0) {
							tv_get_time.setText(mOrder_info.getGet_time());
							if (mOrder_info.getStatus().equals("20")) {
								wuliu_info
										.setText("建议前往商家自提之前，请先与商家沟通确认");
							} else {
								wuliu_info.setText("买家已自提");
								get_time.setText("买家选择去商家自提商品");
							}

						} else {
							tv_get_time.setText("商家快递");
							get_time.setText("由商家选择快递公司进行发货");
							if (mOrder_info.getStatus().equals("20")) {
								wuliu_info.setText("您的订单正在处理，等待发货中...");
							} else if (mOrder_info.getStatus().equals("30")) {
								wuliu_info.setText("卖家已发货，正在通知快递公司揽件");
							} else if (mOrder_info.getStatus().equals("0")) {
								wuliu_info.setText("订单已取消");
							} else {
								wuliu_info.setText(wuliu_msg);
							}
						}
						mOrder_info.setShipping_amount(obj1
								.getString("shipping_amount"));
						mOrder_info.setInvoice(obj1.getString("invoice"));
						mOrder_info.setOrder_id(obj1.getString("order_id"));
						mOrder_info.setOut_trade_sn(obj1
								.getString("out_trade_sn"));
						mOrder_info.setOrder_sn(obj1.getString("order_sn"));
						tv_order_detail.setText(obj1.getString("order_sn"));
						mOrder_info
								.setGoods_amount(obj1.getString("goods_amount"));
						mOrder_info.setDiscount(obj1.getString("discount"));
						mOrder_info.setShop_name(obj1.getString("shop_name"));
						mOrder_info.setSeller_id(obj1.getString("seller_id"));
						// Copied into a final local so the listener below captures this entry's
						// seller_id. Each entry replaces the listener, so the last entry's seller
						// is the one opened.
						final String shop_id = obj1.getString("seller_id");
						express_num = obj1.getString("express_num");
						mOrder_info.setSeller_name(obj1
								.getString("seller_name"));
						tv_shop_name.setText(obj1.getString("seller_name"));
						mOrder_info.setAmount(obj1.getString("goods_amount"));
						mOrder_info.setOrder_amount(obj1
								.getString("order_amount"));
						mOrder_info.setPayment_name(obj1
								.getString("payment_name"));
						express_company = obj1.getString("express_code");
						tv_amount.setText("￥" + obj1.getString("goods_amount"));
						tv_order_amount.setText("￥"
								+ obj1.getString("order_amount"));
						tv_shipping_amount.setText("+ ￥"
								+ obj1.getString("shipping_amount"));
						tv_discount
								.setText("- ￥" + obj1.getString("discount"));
						mOrder_info.setNote(obj1.getString("note"));
						tv_note.setText(obj1.getString("note"));
						bt_shop_name.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										ChildrenOrderDetailsActivity.this,
										ShopHomePageActivity.class);
								intent.putExtra("shop_id", shop_id);
								startActivity(intent);
							}
						});

						// Goods for this entry go into a fresh listGoodsInfo, while listPic keeps
						// growing across entries because it is created once per reply.
						JSONArray goods_infoarray = obj1
								.getJSONArray("goods_info");
						listGoodsInfo = new ArrayList<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity>();
						for (int j = 0; j < goods_infoarray.length(); j++) {

							JSONObject obj2 = goods_infoarray.getJSONObject(j);
							mGoodsInfoEntity = new OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity();
							mGoodsInfoEntity.setSpecification(obj2
									.getString("specification"));
							mGoodsInfoEntity.setGoods_name(obj2
									.getString("goods_name"));
							mGoodsInfoEntity.setQuantity(obj2
									.getString("quantity"));
							mGoodsInfoEntity.setPrice(obj2.getString("price"));
							mGoodsInfoEntity.setGoods_image(obj2
									.getString("goods_image"));
							String picPath = obj2.getString("goods_image");
							listPic.add(picPath);
							mGoodsInfoEntity.setOrder_id(obj2
									.getString("order_id"));
							mGoodsInfoEntity.setGoods_id(obj2
									.getString("goods_id"));
							listGoodsInfo.add(mGoodsInfoEntity);

						}

						listOrder_info.add(mOrder_info);
						// each goods row is inflated into top6 and the item views are filled in
						for (int j = 0; j < listGoodsInfo.size(); j++) {
							// getDataPick1 inflates a new row and points the goods fields at it.
							// The setText calls that follow therefore fill that newest row, so
							// this call must come before them.
							top6.addView(getDataPick1());
							  tv_goods_name.setText(listGoodsInfo.get(j)
							  .getGoods_name());
							  tv_goods_price.setText("￥" +
							  listGoodsInfo.get(j).getPrice());
							  tv_goods_number.setText(listGoodsInfo.get(j)
							  .getQuantity());
							  tv_specifications.setText(listGoodsInfo.get(j)
							  .getSpecification());
							  ImageLoader.getInstance().displayImage(listPic.get(j),
							  im_goods_img, ImageLoaderConfig.shopImage());
							  // Final local so each row's click listener opens the goods detail
							  // for its own goods_id.
							  final String goods_id = listGoodsInfo.get(j)
							  .getGoods_id();
							  bt_goods.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(ChildrenOrderDetailsActivity.this,
											GoodsDetailActivity.class);
									intent.putExtra("good_id", goods_id);
									startActivity(intent);
								}
							});
						}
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
	});

	/**
	 * Handles the cancel reply. A "type" of the string "true" shows the refund notice dialog,
	 * which closes this screen; otherwise the server's "msg" is shown as a toast.
	 */
	private Handler canelOrderHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || isFinishing()) {
				return true;
			}
			diaLoading.hide();

			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				JSONObject jsobj;
				Log.i("--------------取消订单------", msg.obj.toString());
				jsobj = (JSONObject) msg.obj;
				try {
					String obj = jsobj.getString("obj");
					String message = jsobj.getString("msg");
					if (jsobj.getString("type").equals("true")) {
						showDetermineDialog();
					} else {
						ToastMessage(message);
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
	});
	/**
	 * Handles the confirm-receipt reply. Success finishes the activity, and failure shows the
	 * server's "msg".
	 */
	private Handler confirmOrderHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				JSONObject jsobj;
				Log.i("--------------确认收货------", msg.obj.toString());
				jsobj = (JSONObject) msg.obj;
				try {
					if (jsobj.getString("type").equals("true")) {
						finish();
					} else {
						ToastMessage(jsobj.getString("msg"));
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
	});
	/**
	 * Also obtains the inflater here, because getDataPick1 needs it once the detail reply arrives.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activityorder_details);
		AppManager.getAppManager().addActivity(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

	}
	/**
	 * The views are looked up before getBeforeData, which writes tv_order_time. out_order_detail
	 * runs last because its request is built from order_sn.
	 */
	@Override
	protected void initView() {
		rl_goods = (RelativeLayout) findViewById(R.id.rl_goods);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		child_title= (TextView) findViewById(R.id.child_title);
		ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
		ll_choose.setOnClickListener(this);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_payment.setOnClickListener(this);
		tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
		tv_consignee = (TextView) findViewById(R.id.tv_consignee);
		tv_phone_mob = (TextView) findViewById(R.id.tv_phone_mob);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_discount = (TextView) findViewById(R.id.tv_preferential);
		tv_shipping_amount = (TextView) findViewById(R.id.tv_shipping_amount);
		tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
		top6 = (LinearLayout) findViewById(R.id.top6);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_get_time = (TextView) findViewById(R.id.tv_get_time);
		wuliu_info = (TextView) findViewById(R.id.wuliu_info);
		status_comfirm = (LinearLayout) findViewById(R.id.status_comfirm);
		status_comfirm.setOnClickListener(this);
		bt_shop_name = (LinearLayout) findViewById(R.id.bt_shop_name);
		tv_note = (TextView) findViewById(R.id.tv_note);
		get_time = (TextView) findViewById(R.id.get_time);
		top6 = (LinearLayout) findViewById(R.id.top6);

		getBeforeData();
		out_order_detail();
	}
	
	/**
	 * Inflates one goods row with no parent and stores its child views in the activity fields,
	 * replacing the previous row's references. Only the most recent row can be updated through
	 * those fields.
	 */
	private View getDataPick1() {

		view2 = inflater.inflate(R.layout.all_order_item_item, null);

		tv_goods_name = (TextView) view2.findViewById(R.id.tv_goods_name);

		tv_goods_price = (TextView) view2.findViewById(R.id.tv_goods_price);

		im_goods_img = (ImageView) view2.findViewById(R.id.im_goods_img);
		tv_goods_number = (TextView) view2.findViewById(R.id.tv_goods_number);
		tv_specifications = (TextView) view2
				.findViewById(R.id.tv_specifications);
		bt_goods = (LinearLayout) view2.findViewById(R.id.bt_goods);
		return view2;
	}
	/**
	 * Reads the identifiers passed by the caller. order_sn keys the detail request and the confirm
	 * request, out_trade_sn the cancel request. A missing extra leaves the field null.
	 */
	private void getBeforeData() {
		intent = getIntent();
		order_sn = intent.getStringExtra("order_sn");
		out_trade_sn = intent.getStringExtra("out_trade_sn");
		wuliu_msg = intent.getStringExtra("wuliu_msg");
		express_num = intent.getStringExtra("express_info_id");
		tv_order_time.setText(intent.getStringExtra("add_times"));
	}

	/**
	 * Builds the request entity and sends it only when baseHasNet is true. Otherwise no request is
	 * sent, the loading dialog is not shown, and the screen keeps its initial state.
	 */
	private void out_order_detail() {

		out_order_detailData();
		if (baseHasNet()) {

			diaLoading.show();
			ApiClient.Zi_order_detail(ChildrenOrderDetailsActivity.this,
					mOutOrderDetail, zi_order_detailHandler, getToken(),
					getCityCode());
		}
	}

	/**
	 * The entity's out_trade_sn is set from the order_sn extra, paired with the current user id.
	 */
	private void out_order_detailData() {
		mOutOrderDetail = new OutOrderDetail.OutOrderObjEntity();
		mOutOrderDetail.setUser_id(getUser_id());
		mOutOrderDetail.setOut_trade_sn(order_sn);
	}

	/**
	 * Also passes this activity to the app's activity manager, where setContentView registered it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_payment:
			// Until the detail reply gives the status there is nothing to cancel or confirm.
			if (status != null) {
				showAlertDialog();
			}

			break;
		case R.id.status_comfirm:
			// Logistics tracking opens only for courier orders (empty get_time1) that have shipped
			// or completed ("30" or "40"). Before a reply both fields are null, so nothing
			// happens.
			if ("".equals(get_time1)
					&& ("30".equals(status) || "40".equals(status))) {
				Intent intent = new Intent(this, LogisticsActivity.class);
				intent.putExtra("express_info_id", express_num);
				intent.putExtra("express_company", express_company);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Both the title and the request sent on confirm are chosen by comparing status with "20"
	 * again when the button is pressed.
	 */
	public void showAlertDialog() {

		CustomDialogdelete.Builder builder = new CustomDialogdelete.Builder(
				ChildrenOrderDetailsActivity.this);
		// The same status codes as the response handler. "20" cancels using out_trade_sn, and any
		// other visible state confirms receipt using order_sn. onClick opens this only once a
		// response has set status.
		if (status.equals("20")) {
			builder.setTitle("是否取消订单");
		} else {
			builder.setTitle("是否确认收货");
		}

		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OrderParameter ob = new OrderParameter();

						if (status.equals("20")) {
							ob.setOrder_sn(out_trade_sn);
							Log.i("out_trade_sn!!!", out_trade_sn);

							// The cancel reply is delivered to canelOrderHandler and the confirm
							// reply to confirmOrderHandler. The dialog is dismissed right after
							// the request is issued, without waiting for the result.
							ApiClient.Canel_Order(
									ChildrenOrderDetailsActivity.this, ob,
									canelOrderHandler, getToken(), getCityCode());
						} else {
							ob.setOrder_sn(order_sn);

							ApiClient.Confrim_Order(
									ChildrenOrderDetailsActivity.this, ob,
									confirmOrderHandler, getToken(),
									getCityCode());
						}
						dialog.dismiss();

					}
				});
		// 设置negative按钮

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
	 * Shown only after a successful cancel. Its single button finishes the activity, returning the
	 * user to the previous screen.
	 */
	public void showDetermineDialog() {

		DetermineDialog.Builder builder = new DetermineDialog.Builder(
				ChildrenOrderDetailsActivity.this);

		builder.setTitle("取消订单成功,退款将在3-5个工作日退还至您的支付账户");

		builder.setPositiveButton("我知道了",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						finish();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Reports page resume to the Umeng analytics agent so the session timing for this screen
	 * starts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Reports page pause to the Umeng analytics agent, pairing with the onResume call.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
