/*
 * Adapts the cart's store groups for the cart ListView, reading the list MyCart owns rather than a
 * copy. Each row shows the store name and nests a GoodsListAdapter for that group's items inside a
 * NoScrollListView. Tapping a row's check area flips the group and all of its items, then
 * broadcasts MyCart.UPDATE_COUNT. MyCart answers that broadcast by recomputing totals and calling
 * notifyDataSetChanged, which rebinds the rows. Tapping the store header opens the store page, and
 * tapping an item opens its detail screen.
 */
package com.quanelix.app.mine.shopcar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.view.NoScrollListView;

import java.util.List;

public class MyCartAdapter extends BaseAdapter {
	private Context context;
	private OnUnsaleDelListener mUnsalDelListener;
	private CountTotalPrice countTotalPrice;
	private LayoutInflater mInflater;
	private List<CartList.ObjEntity> list;
	private GoodsListAdapter goodsListAdapter;
	
	public MyCartAdapter(Context context,List<CartList.ObjEntity> retList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Keeps the caller's list reference, so changes MyCart makes to retList show here after
		// notifyDataSetChanged.
		list = retList;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cart, null);
			hoder.cb_goods = (ImageView) convertView.findViewById(R.id.cb_goods);
			hoder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			hoder.good_list = (NoScrollListView) convertView.findViewById(R.id.good_list);
			hoder.l_cb_goods= (LinearLayout) convertView.findViewById(R.id.l_cb_goods);
			hoder.ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);
			convertView.setTag(hoder);
		} else {
			// Recycled rows reuse their cached holder, so every field below is reset on each bind.
			hoder = (ViewHoder) convertView.getTag();
		}
		final CartList.ObjEntity item = list.get(position);
		hoder.shop_name.setText(item.getStore_name()); 
		// A new inner adapter is created on each bind and given the whole list plus this row's
		// position.
		goodsListAdapter = new GoodsListAdapter(context, list, position);
		hoder.good_list.setAdapter(goodsListAdapter);

		// The state is captured when the row is bound. It stays correct because the broadcast sent
		// below leads to notifyDataSetChanged, which rebinds the row with the new value.
		final boolean isSelectedAll = item.isChecked();
		hoder.cb_goods.setSelected(isSelectedAll);
		hoder.l_cb_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flip is pushed down to every item, so after a click the group and all its
				// goods have the same flag.
				item.setChecked(!isSelectedAll);
				if(item.isChecked()){
					List<Goods> goods = item.getGoods_list();
					for(Goods good:goods){
						good.setChecked(true);
					}
				}else{
					List<Goods> goods = item.getGoods_list();
					for(Goods good:goods){
						good.setChecked(false);
					}
				}
				context.sendBroadcast(new Intent(MyCart.UPDATE_COUNT));//更新数量
			}
		});
		hoder.ll_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,ShopHomePageActivity.class);
				intent.putExtra("shop_id",item.getStore_id());
				context.startActivity(intent);
			}
		});
		
		hoder.good_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,GoodsDetailActivity.class);
				intent.putExtra("good_id",""+item.getGoods_list().get(position).getGoods_id());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHoder {
		ImageView cb_goods;
		TextView shop_name;
		NoScrollListView good_list;
		LinearLayout l_cb_goods;
		LinearLayout ll_shop;
	}
	
	 public interface OnUnsaleDelListener{//失效删除
		 public void OnUnsaleDel(int index);
	 }
	public void setCountTotalPrice(CountTotalPrice listener){
		this.countTotalPrice = listener;
	}
	public interface CountTotalPrice{
		void onCountPrice();
	}
}
