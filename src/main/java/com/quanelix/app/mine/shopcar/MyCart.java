/*
 * Shows the signed-in user's cart as store groups of goods, fetched from the server on every
 * resume and parsed into retList, which is the same list the MyCartAdapter rows read. Selection
 * lives in the checked flags of each group and each item, and any change to it is announced by an
 * UPDATE_COUNT or UPDATE_ITEM broadcast. The inner receiver handles those broadcasts by redrawing
 * the list and recomputing the totals in setCount. A third action makes it send a quantity change
 * to the server. The edit bar deletes the checked items after a confirm dialog and then reloads
 * the cart, while the order bar passes the checked groups to ConfirmOrderActivity.
 */
package com.quanelix.app.mine.shopcar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.shopcar.submit.ConfirmOrderActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.GsonUtil;
import com.quanelix.app.utils.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *我的购物车
 * */
public class MyCart extends BaseActivity implements View.OnClickListener {

	private TextView compile;
	private TextView finish_s;
	private ListView lv;
	private MyCartAdapter myCartAdapter;
	/**
	 * This is the exact list object given to MyCartAdapter, so it is cleared and refilled in
	 * place; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<CartList.ObjEntity> retList = new ArrayList<CartList.ObjEntity>(); 
	/**
	 * Holds the groups sent to checkout; it is cleared and rebuilt on each order click.
	 */
	private List<CartList.ObjEntity> comfirmList = new ArrayList<CartList.ObjEntity>();
	private TextView tv_price_all;
	private Button btn_order;
	private LinearLayout lin_bottom;
	private LinearLayout lin_bottom_solid;
	private Button delete;
	private LinearLayout all_check;
	private LinearLayout delete_check_all;
	private LinearLayout no_cart;
	/**
	 * Built before the delete dialog opens and read later by the dialog's positive button.
	 */
	private CartAttribute ca;
	private TextView num_count;
	private onFrgCartListener mListener;
	//刷新价格
	private UpdataCountBroadCastReceiver updataCountBroadCastReceiver;
	private IntentFilter intentFilter;
	/**
	 * Sent after a bulk change to checked flags, so the receiver redraws rows and recomputes
	 * totals.
	 */
	public static final String UPDATE_COUNT = "com.quanelix.android.action.UPDATE_COUNT";
	public static final String UPDATE_ITEM = "com.quanelix.android.action.UPDATE_ITEM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updataCountBroadCastReceiver =new UpdataCountBroadCastReceiver();
		// Actions other than UPDATE_COUNT and UPDATE_ITEM, including this one, take the receiver's
		// else branch, which pushes a quantity change to the server.
		intentFilter = new IntentFilter("com.quanelix.android.action.updateCount.RECEIVED");
		intentFilter.addAction(UPDATE_COUNT);
		intentFilter.addAction(UPDATE_ITEM);
		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it; it is unregistered in onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(updataCountBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updataCountBroadCastReceiver, intentFilter);
		}
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_my_cart);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
		lin_bottom_solid = (LinearLayout) findViewById(R.id.lin_bottom_solid);
		// ARGB value with half alpha, giving a semi-transparent black bar.
		lin_bottom.setBackgroundColor(0x80000000);
		
		compile = (TextView) findViewById(R.id.compile);
		finish_s = (TextView) findViewById(R.id.finish_s);
		compile.setOnClickListener(this);
		finish_s.setOnClickListener(this);
		no_cart = (LinearLayout) findViewById(R.id.no_cart);
		lv = (ListView) findViewById(R.id.cart_item);
		myCartAdapter = new MyCartAdapter(MyCart.this,retList);
		// Totals are recomputed by setCount from the broadcast receiver, not through this
		// callback.
		myCartAdapter.setCountTotalPrice(new MyCartAdapter.CountTotalPrice() {
			
			@Override
			public void onCountPrice() {

			}
		});
		lv.setAdapter(myCartAdapter);
		tv_price_all = (TextView) findViewById(R.id.tv_price_all);
		num_count = (TextView)findViewById(R.id.num_count);
		btn_order = (Button) findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);
		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		all_check = (LinearLayout) findViewById(R.id.all_check);
		all_check.setOnClickListener(this);
		delete_check_all = (LinearLayout) findViewById(R.id.delete_check_all);
		delete_check_all.setOnClickListener(this);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume makes the list and totals reflect the server again when the
		// user comes back from other screens.
		getDateNet();
		MobclickAgent.onResume(this); 
	}
	
	public void getDateNet(){
		// Without a network nothing is requested and the current list stays on screen.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.GetCart(MyCart.this, UserID(), getCartHandler,LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),getCityCode());
		}
	}
	/**
	 *用户ID
	 */
  private CartAttribute UserID(){
	  CartAttribute ca = new CartAttribute();
	  // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
	  ca.setUser_id(Integer.parseInt(getUser_id()));
	  return ca;
  }
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		 // 注销广播
		 unregisterReceiver(updataCountBroadCastReceiver);
	};
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 

	};
	/**
	 * Sets every group and every item to the same flag, then broadcasts UPDATE_COUNT so the rows
	 * and totals are refreshed together.
	 */
	private void resetListState(boolean isSelected) {
		for (CartList.ObjEntity obj : retList) {
			obj.setChecked(isSelected);
			List<Goods> goods = obj.getGoods_list();
			for (Goods good : goods) {
				good.setChecked(isSelected);
			}
		}
		sendBroadcast(new Intent(UPDATE_COUNT));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		/**编辑*/
		case R.id.compile:
			// Entering or leaving edit mode clears all selections, so a checkout selection is not
			// carried over into a delete and a delete selection is not carried over into a
			// checkout.
			resetListState(false);
			compile.setVisibility(View.GONE);
			finish_s.setVisibility(View.VISIBLE);
			lin_bottom_solid.setVisibility(View.VISIBLE);
			lin_bottom.setVisibility(View.GONE);
			break;
			/**完成*/
		case R.id.finish_s:
			resetListState(false);
			finish_s.setVisibility(View.GONE);
			compile.setVisibility(View.VISIBLE);
			lin_bottom_solid.setVisibility(View.GONE);
			lin_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.all_check:
			if(no_cart.getVisibility() == View.VISIBLE){
				resetListState(all_check.isSelected());
			}else{
				// all_check is kept equal to "every group checked" by setCount, so passing its
				// inverse toggles between all and none.
				resetListState(!all_check.isSelected());
			}
			break;
			/*结算*/
		case R.id.btn_order:
			// Must be cleared first because getCheckedGoods only appends to it.
			comfirmList.clear();
			getCheckedGoods();
			if(comfirmList.size() != 0){
				GsonUtil.objectArrayToString(comfirmList);
				Intent intent = new Intent(this, ConfirmOrderActivity.class);
    	    	// The list travels as a Serializable extra, so its entries must be serializable
    	    	// for the extra to be written.
    	    	intent.putExtra("list", (Serializable)comfirmList);
    	    	startActivity(intent);
			}else{
				ToastMessage("您还没有选中结算商品");
			}
			break;
		/**
		 *删除全选 
		 */
		case R.id.delete_check_all:
			if(no_cart.getVisibility() == View.VISIBLE){
				resetListState(all_check.isSelected());
			}else{
				resetListState(!delete_check_all.isSelected());
			}
			break;
		case R.id.delete:
			if(no_cart.getVisibility() == View.VISIBLE){
				ToastMessage("您购物车没有可删除的商品");
				
			}else{
				ca = new CartAttribute();
				String user_id = "" + LocalAppConfigUtil.getInstance(this).getCurrentUserId();
				ca.setUser_id(Integer.valueOf(user_id));
				// This is a comma-joined list of the checked items' goods_rela values, and it is
				// an empty string when nothing is checked.
				ca.setGoods_rela(getCheckedGoodsIds());

				//提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("删除选中商品");
				builder.setMessage("是否删除商品");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The reply goes to deleteCountHandler, which shows the server message and
						// reloads the cart.
						ApiClient.DeleteGoodsCart(MyCart.this, ca, deleteCountHandler,LocalAppConfigUtil.getInstance(MyCart.this).getDataInterfaceToken(),getCityCode());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Walks the groups in order and joins the goods_rela of each checked item; for example,
	 * checked items 12 and 34 give "12,34,", and the substring then drops the trailing comma.
	 */
	private String getCheckedGoodsIds(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<retList.size();i++){
			CartList.ObjEntity item = retList.get(i);
			List<Goods> goods = item.getGoods_list();
			for(Goods good :goods){
				if(good.isChecked()){
					sb.append(good.getGoods_rela());
					sb.append(",");
				}
			}
		}
		if(sb.length() == 0){
			return "";
		}
		return sb.substring(0, sb.length() - 1).toString();
	}

	/**
	 * A checked group is added whole; an unchecked group has its goods list replaced by only its
	 * checked items and is added only when at least one item is checked.
	 */
	private List<CartList.ObjEntity> getCheckedGoods(){
		for(CartList.ObjEntity obj:retList){
			if(obj.isChecked()){
				comfirmList.add(obj);
			} else {
				List<Goods> goods = new ArrayList<Goods>();
				for(Goods good:obj.getGoods_list()){
					if(good.isChecked()){
						goods.add(good);
					}
				}
				if(!goods.isEmpty()) {
					obj.setGoods_list(goods);
					comfirmList.add(obj);
				}
			}
		}
		return comfirmList;
	}


	/**
	 * For example, checked items priced 12.5 with quantity 2 and 3.0 with quantity 1 give "共3件商品"
	 * and "合计：28.00". The select-all marks stay on only if every group's own flag is checked. When
	 * the list is empty, only all_check is cleared and both texts keep their previous values.
	 */
	private void setCount(){
		if(retList.isEmpty()){
			all_check.setSelected(false);
		} else {
			int countNum = 0;
			double countPrice = 0.0;
			boolean isAllChecked = true;

			for(CartList.ObjEntity obj : retList){
				List<Goods> goods = obj.getGoods_list();
				for(Goods good : goods){
					if(good.isChecked()){
						countNum += good.getNum();
						countPrice += good.getPrice() * good.getNum();
					}
				}
				if(!obj.isChecked()){
					isAllChecked = false;
				}
			}
			// The pattern always prints two decimals and at least one integer digit, so 0.5 prints
			// as "0.50".
			DecimalFormat df = new DecimalFormat("#0.00");
			num_count.setText("共"+countNum+"件商品");
			tv_price_all.setText("合计："+df.format(countPrice));

			all_check.setSelected(isAllChecked);
			delete_check_all.setSelected(isAllChecked);
		}

	}

	/**
	 * Receives the GetCart result from ApiClient through this Handler's message queue, so the view
	 * updates run on the thread that created the activity.
	 */
	private Handler getCartHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unused")
		public boolean handleMessage(Message msg) {
			// Replies that arrive while the activity is finishing are dropped without touching the
			// views.
			if (MyCart.this == null || isFinishing()) {
				return true;
			}
			// Hides the loading dialog shown in getDateNet for any reply status.
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("----------购物车列表------",msg.obj.toString());
				JSONObject jsobj = (JSONObject) msg.obj;
				try {
					String obj = jsobj.getString("obj");
					//判断购物车中是否有商品
					if(jsobj.getString("msg").equals("没有购物车记录 ！")){
						compile.setVisibility(View.GONE);
						lin_bottom.setVisibility(View.GONE);
					}else{
						compile.setVisibility(View.VISIBLE);
						lin_bottom.setVisibility(View.VISIBLE);
					}
					JsonUtil<CartList.ObjEntity> jsonUtil = new JsonUtil<CartList.ObjEntity>();
					// Parses the "obj" field into store groups, each holding its goods list.
					List<CartList.ObjEntity> listDate = jsonUtil.json2List(obj,CartList.ObjEntity.class.getName());
					retList.clear();
					retList.addAll(listDate);
					//判断购物车是否有商品显示不同视图
					if(retList.size() == 0 ){
						no_cart.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
						compile.setVisibility(View.GONE);
						lin_bottom.setVisibility(View.GONE);
					}else{
						no_cart.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						
					}
					//计算sku数量加总价
					setCount();
					myCartAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case HttpRequestStatus.SER_ERR:
				Toast.makeText(MyCart.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
					
			default:
				break;
			}
			return true;
		}
	});


	/**
	 * Handles the reply to a quantity update by logging it only; totals were already recomputed
	 * locally before the request was sent.
	 */
	private Handler upDataCountHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unused")
		public boolean handleMessage(Message msg) {
			if (MyCart.this == null || isFinishing()) {
				return true;
			}
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("------上传数据-------",msg.obj.toString());
				JSONObject json = (JSONObject) msg.obj;
				try {
					json.getString("obj");
					json.getString("msg");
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
	 * On success it shows the server message and calls getDateNet, which refetches the cart and so
	 * also refreshes the totals.
	 */
	private Handler deleteCountHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unused")
		public boolean handleMessage(Message msg) {
			if (MyCart.this == null || isFinishing()) {
				return true;
			}
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("------删除-------",msg.obj.toString());
				JSONObject json = (JSONObject) msg.obj;
				try {
					json.getString("obj");
					String mess = json.getString("msg");
					ToastMessage(mess);
					getDateNet();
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
	 * 购物车商品数量更新广播
	 */
	public class UpdataCountBroadCastReceiver extends BroadcastReceiver{
		public UpdataCountBroadCastReceiver(){
			super();
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// UPDATE_ITEM and UPDATE_COUNT are handled the same way: rows are redrawn and the
			// totals recomputed.
			if(intent.getAction().equals(UPDATE_ITEM)){
				myCartAdapter.notifyDataSetChanged();
				setCount();
			}else if(intent.getAction().equals(UPDATE_COUNT)){
				myCartAdapter.notifyDataSetChanged();
				setCount();
			}else{
				// Totals are recomputed before the request so the screen reflects the local change
				// at once. The "num" extra must be a numeric string, or Integer.valueOf throws.
				setCount();
				String num = intent.getStringExtra("num");
				String goods_rela = intent.getStringExtra("goods_rela");

				
				CartAttribute ca = new CartAttribute();
				String user_id = "" + LocalAppConfigUtil.getInstance(MyCart.this).getCurrentUserId();
				ca.setUser_id(Integer.valueOf(user_id));
				ca.setQuantity(Integer.valueOf(num));
				ca.setGoods_rela(goods_rela);

				ApiClient.UpdateCount(MyCart.this, ca, upDataCountHandler,""+LocalAppConfigUtil.getInstance(MyCart.this).getDataInterfaceToken(),getCityCode());
			
			}
			
		}
	}
	
	public interface onFrgCartListener {
		public void onGetCartGoodsCount();
	}

}
