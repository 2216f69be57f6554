/*
 * Shows the goods of one store entry, chosen by parentPosition, as list rows with name, price,
 * quantity, attribute text, image and a check mark. Plus and minus change the item's num in place
 * within 1 to 999, broadcast the new count with the item's goods_rela, and redraw. Tapping the
 * check area flips the item's checked flag, recomputes the store's checked flag, then broadcasts
 * MyCart.UPDATE_ITEM. The list is shared with the caller, so every change is visible there without
 * copying.
 */
package com.quanelix.app.mine.shopcar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	/**
	 * Index into list selecting the store whose goods this adapter shows; fixed at construction,
	 * so a different store needs a new adapter.
	 */
	private int parentPosition;// 父类点击的位置
	private LayoutInflater mInflater;
	private OnTouchingChangedListener mListener;

	private List<CartList.ObjEntity> list;
	private Context context;
	private int count = 1;
	private int count1 = 1;

	public GoodsListAdapter(Context context, List<CartList.ObjEntity> list,
			int parentPosition) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.parentPosition = parentPosition;
	}

	public void setOnTouchingChangedListener(OnTouchingChangedListener listener) {
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		// Throws if parentPosition no longer indexes list or if that store's goods_list is null.
		return list.get(parentPosition).getGoods_list().size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(parentPosition).getGoods_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goodlist_item, null);

			hoder.btn_num_add = (TextView) convertView
					.findViewById(R.id.btn_num_add);
			hoder.btn_num_des = (TextView) convertView
					.findViewById(R.id.btn_num_des);
			hoder.tv_num_buy = (TextView) convertView
					.findViewById(R.id.tv_num_buy);
			hoder.one_check = (ImageView) convertView
					.findViewById(R.id.one_check);
			hoder.goods_iamge = (ImageView) convertView
					.findViewById(R.id.goods_iamge);
			hoder.good_price = (TextView) convertView
					.findViewById(R.id.good_price);
			hoder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			hoder.text1 = (TextView) convertView.findViewById(R.id.text1);
			hoder.l_cb_goods = (LinearLayout) convertView
					.findViewById(R.id.l_cb_goods);
			hoder.l_one_check = (LinearLayout) convertView
					.findViewById(R.id.l_one_check);
			// Stores the holder in the row's tag so recycled rows skip the findViewById lookups.
			convertView.setTag(hoder);
		} else { 
			hoder = (ViewHoder) convertView.getTag();
		}
		// Bound on every call, so a recycled row's plus and minus act on the item it now shows.
		hoder.btn_num_add.setOnClickListener(new LvButtonListener(position,
				hoder));
		hoder.btn_num_des.setOnClickListener(new LvButtonListener(position,
				hoder));
		
		final 	Goods goods = list.get(parentPosition).getGoods_list().get(position);
		if (!StringUtils.isEmpty(goods.getGoods_image())) {
		}

		hoder.goods_name.setText(goods.getGoods_name());
		// Formats with two decimals, for example 3 becomes ¥3.00.
		hoder.good_price.setText(String.format("¥%.2f", goods.getPrice()));
		hoder.tv_num_buy.setText(goods.getNum() + "");
		ImageLoader.getInstance().displayImage(goods.getGoods_image(),
				hoder.goods_iamge, ImageLoaderConfig.shopImage());

		if (goods.getNum() > 1) 
		{
			hoder.tv_num_buy.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			hoder.tv_num_buy.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		// Items with a null or empty attribute show the fixed placeholder "默认" instead.
		if (goods.getGoods_attr() == null||goods.getGoods_attr().equals("")||goods.getGoods_attr().length()==0||goods.getGoods_attr()==null) {
			hoder.text1.setText("默认");
		} else {
			hoder.text1.setText(goods.getGoods_attr());
		}

		// The click listener below flips this bind-time value rather than re-reading goods, so
		// each toggle is based on the state seen when the row was last bound.
		final boolean isItemSelected = goods.isChecked();
	
		
		hoder.one_check.setSelected(isItemSelected);
		hoder.l_one_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				goods.setChecked(!isItemSelected);  
				// Runs before the broadcast, so receivers already see the store's flag matching
				// its items.
				updateParentState();				 
				Intent intent =new Intent(MyCart.UPDATE_ITEM);
				context.sendBroadcast(intent);
			}
		});

		return convertView;

	}
	
	/**
	 * Scans the store's goods and stops at the first unchecked item. Checks [true, false, true]
	 * give false, and an empty list gives true.
	 */
	public void updateParentState(){ 
	    boolean isParentSelected = true;  
	     for (Goods good: list.get(parentPosition).getGoods_list()) {
	    	 if(!good.isChecked()){
	    		 isParentSelected = false;  
	    		 break;
	    	 }
		}
	    list.get(parentPosition).setChecked(isParentSelected);  
	}
		
	/**
	 * Holds the row position captured at bind time and dispatches by comparing the clicked view's
	 * id with the holder's plus and minus button ids.
	 */
	public class LvButtonListener implements View.OnClickListener {
		private int position;
		private ViewHoder mHolder;

		LvButtonListener(int pos, ViewHoder holder) {
			position = pos;
			mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == mHolder.btn_num_add.getId()) {
				onAddClick(position);
			} else if (vid == mHolder.btn_num_des.getId()) {
				onDesClick(position);
			} else if (vid == mHolder.one_check.getId()) {

			}
		}
	}

	/**
	 * Caches a row's child views so rebinding a recycled row needs no lookups.
	 */
	class ViewHoder 
	{

		TextView btn_num_add;
		TextView btn_num_des;

		TextView text1;
		TextView text2;
		ImageView goods_iamge;
		TextView good_price;
		TextView goods_name;
		TextView tv_num_buy;

		ImageView one_check;

		LinearLayout l_cb_goods;
		LinearLayout l_one_check;

	}

	/**
	 * Raises the item's count by one up to 999. For example 998 becomes 999 and "999" is
	 * broadcast, while a count already at 999 is left as is and nothing is sent.
	 */
	public void onAddClick(int position) {
			Goods goods = list.get(parentPosition).getGoods_list().get(position);
			int num=goods.getNum();
			if (num < 999) {
				num++;
				goods.setNum(num);
				Intent intent = new Intent();
				// The count travels as a String, not an int, so receivers must parse it.
				intent.putExtra("num", num+"");
				intent.putExtra( "goods_rela", goods.getGoods_rela());
				// Receivers must register this exact action string to hear count changes.
				intent.setAction("com.quanelix.android.action.updateCount.RECEIVED");
				context.sendBroadcast(intent);
				// Redraws the rows so tv_num_buy shows the new count.
				notifyDataSetChanged();
			}
	}

	/**
	 * Lowers the count by one but never below 1. For example 2 becomes 1 with a broadcast, while a
	 * count of 1 is left unchanged and nothing is sent.
	 */
	public void onDesClick(int position) {
			Goods goods = list.get(parentPosition).getGoods_list().get(position);
			int num=goods.getNum();
			if (num > 1) {
				num--;
				goods.setNum(num);
				Intent intent = new Intent();
				intent.putExtra("num", num+"");
				intent.putExtra( "goods_rela", goods.getGoods_rela());
				intent.setAction("com.quanelix.android.action.updateCount.RECEIVED");
				context.sendBroadcast(intent);
				notifyDataSetChanged();
			}
	}
	public interface OnTouchingChangedListener {
		void onTouchinged(String goodsId);
	}
	
	
	 interface RefreshParentView{
		    public void onRefresh();
	 }
		
		private RefreshParentView refreshParentView;
		
		public void setRefreshParentView(RefreshParentView r){
		    this.refreshParentView = r;
		}


}
