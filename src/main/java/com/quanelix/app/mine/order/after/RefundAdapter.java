/*
 * Binds each return request to a row: image, name, spec, count, price and a status label picked
 * from apply_type, which also decides which of three buttons show. The list is the caller's own
 * List object, read live by getCount and getView. Buttons 2 and 3 pass the row's apply id or phone
 * number to the RefundClickListener set by the host. Button 1 requests express details, and once
 * they arrive in express_detailHandler, it opens LogisticsActivity using express fields that the
 * tap stored on the adapter.
 */
package com.quanelix.app.mine.order.after;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.order.finished.RefundGood;
import com.quanelix.app.mine.order.logistics.LogisticsActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundAdapter extends BaseAdapter {

	/**
	 * Not copied: this is the activity's own list, so its additions and clears show up after
	 * notifyDataSetChanged.
	 */
	private List<RefundGood.RefundObjEntity> refundObjEntities;
	private List list = new ArrayList();
	private LayoutInflater mInflater;
	private Context context;
	private RefundClickListener mListener;
	/**
	 * Holds the holder of the row bound last; getView reassigns it on each call before using it.
	 */
	ViewHoder hoder;
	private Intent intent;
	int count = 0;
	private String out_trade_sn;
	private String order_sn;
	/**
	 * Implemented by the host to handle logistics entry and customer-service calls for a row.
	 */
	public interface RefundClickListener {
		void OnWriteLogistics(String apply_id);
		void OnCustomerService(String tel);
	}

	public RefundAdapter(Context context, List<RefundGood.RefundObjEntity> refundlist) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.refundObjEntities = refundlist;
	}

	public void setmListener(RefundClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public int getCount() {
		return refundObjEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Reuses a recycled row's ViewHoder from its tag, or else inflates the row and caches its
	 * views. It then rebinds every field, because a recycled row still shows its previous item.
	 */
	@Override
    public View getView(final int position, View view,ViewGroup parent) {
		if (view == null) {
			hoder = new ViewHoder();
			view = LayoutInflater.from(context).inflate(R.layout.activity_refund_adapter, null);
			hoder.order_num = (TextView) view.findViewById(R.id.order_num);
			hoder.customer_service = (TextView) view.findViewById(R.id.customer_service);
			hoder.name = (TextView) view.findViewById(R.id.name);
			hoder.price = (TextView) view.findViewById(R.id.price);
			hoder.refund_logo = (ImageView) view.findViewById(R.id.refund_logo);
			hoder.specification1 = (TextView) view.findViewById(R.id.specification1);
			hoder.count = (TextView) view.findViewById(R.id.count);
			hoder.btn1 = (TextView) view.findViewById(R.id.bt1);
			hoder.btn2 = (TextView) view.findViewById(R.id.bt2);
			hoder.btn3 = (TextView) view.findViewById(R.id.bt3);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}
		final RefundGood.RefundObjEntity rfo = refundObjEntities.get(position);
		//申请单号
		hoder.order_num.setText(rfo.getApply_sn());
//商品图片
ImageLoader.getInstance().displayImage(rfo.getGoods_image(), hoder.refund_logo,ImageLoaderConfig.shopImage());

hoder.name.setText(rfo.getGoods_name());

// A null spec, the literal text null from the server, or an empty spec all show the default label.
if (rfo.getSpecification()==null || rfo.getSpecification().equals("null") || rfo.getSpecification().length()==0) {  
    hoder.specification1.setText("默认");  
} else {  
	hoder.specification1.setText(rfo.getSpecification()); 
} 
		// apply_type is a string code: for example, type 3 shows the waiting-for-merchant label
		// with buttons 1 and 3, while types 4 and 7 hide all three buttons.
		switch (rfo.getApply_type()) {
		case "1":			//申请中
			hoder.customer_service.setText("申请中");
			hoder.btn3.setVisibility(View.VISIBLE);
			hoder.btn2.setVisibility(View.GONE);
			hoder.btn1.setVisibility(View.GONE);
			hoder.btn3.setText("联系客服");
			break;
		case "2":  //申请通过
			hoder.customer_service.setText("申请通过");
			hoder.btn3.setVisibility(View.GONE);
			hoder.btn2.setVisibility(View.VISIBLE);
			hoder.btn1.setVisibility(View.GONE);	
			hoder.btn2.setText("填写物流");
			break;
		case "3":  	//等待商家收货
			hoder.customer_service.setText("等待商家收货");
			hoder.btn3.setVisibility(View.VISIBLE);
			hoder.btn2.setVisibility(View.GONE);
			hoder.btn1.setVisibility(View.VISIBLE);
// In this state btn1 is shown alongside btn3, and its right margin is set to 12 pixels.
ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) hoder.btn1.getLayoutParams();
params.setMargins(0, 0, 12, 0); 
			hoder.btn3.setText("联系客服");
			hoder.btn1.setText("查看物流");
			break;
		case "4":			//退货成功 
			hoder.customer_service.setText("退货成功");
			hoder.btn3.setVisibility(View.GONE);
			hoder.btn2.setVisibility(View.GONE);
			hoder.btn1.setVisibility(View.GONE);	
			break;
		case "5": 			//申请被拒绝
			hoder.customer_service.setText("申请被拒绝");
			hoder.btn3.setVisibility(View.VISIBLE);
			hoder.btn2.setVisibility(View.GONE);
			hoder.btn1.setVisibility(View.GONE);
			hoder.btn3.setText("联系客服");
			break;
		case "6":			//等待买家上门退货
			hoder.customer_service.setText("等待买家上门退货");
			hoder.btn3.setVisibility(View.VISIBLE);
			hoder.btn2.setVisibility(View.GONE);
			hoder.btn1.setVisibility(View.GONE);
			hoder.btn3.setText("联系客服");
			break;
		case "7":			//退货关闭
			hoder.customer_service.setText("退货关闭");
			hoder.btn3.setVisibility(View.GONE);
			hoder.btn2.setVisibility(View.GONE);
			hoder.btn1.setVisibility(View.GONE);
			break;			
		case "8":			//商家已签收
			hoder.customer_service.setText("商家已签收");
			hoder.btn3.setVisibility(View.VISIBLE);
			hoder.btn2.setVisibility(View.GONE);
			hoder.btn1.setVisibility(View.GONE);
			hoder.btn3.setText("联系客服");
			break;
		// Any other type sets nothing, so the row keeps the label and button visibility it last
		// had.
		default:
			break;
		}
		hoder.count.setText(rfo.getGoods_number());
		hoder.price.setText("¥" + rfo.getApply_price());
		// Each visible button gets a listener carrying this row's item, so a click acts on the
		// right request even in recycled rows.
		if (hoder.btn1.getVisibility() == View.VISIBLE) {
			hoder.btn1.setOnClickListener(new LvButtonListener(rfo));
		}
		
		if (hoder.btn2.getVisibility() == View.VISIBLE) {
			hoder.btn2.setOnClickListener(new LvButtonListener(rfo));
		}
		
		if (hoder.btn3.getVisibility() == View.VISIBLE) {
			hoder.btn3.setOnClickListener(new LvButtonListener(rfo));
		}
			
		// This listener replaces the one set on btn1 above, so a btn1 tap stores the row's express
		// fields and requests express details by express_sn.
		hoder.btn1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			express_sn = rfo.getExpress_sn();
			express_num = rfo.getExpress_num();
			Toast.makeText(context, express_sn+"!!!"+express_num, 3000).show();
			express_code = rfo.getExpress_code();
			ApiClient.express_detail(context, express_sn, express_detailHandler, getToken(),getToken());
			}
		});
		return view;
		}

			/**
			 * Handles the express detail reply: getJSONArray throws when obj has no
			 * express_details array, so LogisticsActivity opens only when details exist.
			 */
			private Handler express_detailHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					if (RefundAdapter.this == null) {
						return true;
					}

					switch (msg.what) {
					case HttpRequestStatus.DATA_OK:
						Log.i("-------------物流信息详情------", msg.obj.toString());
						JSONObject obj = (JSONObject) msg.obj;
						try {
							obj.getJSONObject("obj").getJSONArray("express_details");
							// express_num and express_code come from the adapter fields set by the
							// latest btn1 tap, not from the message.
							Intent intent = new Intent(context, LogisticsActivity.class);
							intent.putExtra("express_info_id", express_num);
							intent.putExtra("express_company", express_code);
							context.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});
			
		class ViewHoder {
			private TextView order_num;						//订单号
			private TextView customer_service;				//客服
			private TextView name;							//产品详情
			private TextView price;							//产品价格
			private ImageView refund_logo;					//产品图片
			private TextView specification1;				//产品设定型号
			private TextView count;							//数量
			private TextView btn1;							//按钮
			private TextView btn2;							//按钮
			private TextView btn3;							//按钮
		}
	
		/**
		 * Binds one row's item to its buttons: bt2 reports the apply id, bt3 reports the phone
		 * number, and other ids do nothing.
		 */
		private class LvButtonListener implements View.OnClickListener {
			private RefundGood.RefundObjEntity _item;
	
			LvButtonListener(RefundGood.RefundObjEntity item) {
				_item = item;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt2:
					// With no listener set, the click is ignored.
					if (mListener != null) {
						mListener.OnWriteLogistics(_item.getApply_id());
					}
					break;
				case R.id.bt3:
					if (mListener != null) {
						mListener.OnCustomerService(_item.getPhone_tel());
					}
					break;
				}			
			}
		}
		
		/**
		 * These are set by a btn1 tap and read when the reply comes, so a second tap before then
		 * overwrites them.
		 */
		String express_sn;
		String express_num;
		String express_code ;
		
		/**
		 * Reads the data interface token from local app config on each call.
		 */
		public String getToken() {
			return LocalAppConfigUtil.getInstance(this.context).getDataInterfaceToken();
		}
}
