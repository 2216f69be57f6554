/*
 * Shows at most five saved keywords as tappable rows. A tap opens goods search or store search for
 * that row's keyword, depending on SearchActivity.searchMode at the moment of the tap.
 */
package com.quanelix.app.discover.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.discover.search.goods.Search_goodsActivity;
import com.quanelix.app.discover.search.shops.Search_StoreActivity;
import com.quanelix.app.mine.favorite.goods.GoodsBean;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list, held by reference, so rows change only after the caller edits it and
	 * calls notifyDataSetChanged.
	 */
	private List<GoodsBean> list;

	public SearchAdapter(Context contexts, List<GoodsBean> list) {
		this.context = contexts;
		this.list = list;
	}

	public List<GoodsBean> getList() {
		return list;
	}


	@Override
	public int getCount() {
		// Caps the row count at five: a history of 8 keywords shows rows 0 to 4, which are the
		// five newest because saving puts the latest first.
		return list.size()<5 ? list.size() :5;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so rows cannot be looked up through the adapter; each row's click
		// listener keeps its own bean instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHoder hoder = null;
		if (view == null) {
			hoder = new ViewHoder();
			view = LayoutInflater.from(context).inflate(R.layout.search_item,
					null);
			hoder.tv_search = (TextView) view.findViewById(R.id.tv_search);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}
		final GoodsBean bean = list.get(position);
		hoder.tv_search.setText(bean.getGoods_name());
		// A new listener is attached on every bind so that a recycled row always launches the
		// keyword it currently shows.
		hoder.tv_search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The mode is read when the row is tapped, not when it is drawn, so changing the
				// drop-down affects rows already on screen.
				switch (SearchActivity.searchMode) {
				case 0:

					Intent myintent = new Intent(context,
							Search_goodsActivity.class);
					myintent.putExtra("keyword", bean.getGoods_name());
					context.startActivity(myintent);

					break;
				case 1:
					Intent intent = new Intent(context,
							Search_StoreActivity.class);
					intent.putExtra("in", "search");
					intent.putExtra("keyword", bean.getGoods_name());
					context.startActivity(intent);
					break;

				default:
					break;
				}

			}
		});
		return view;
	}

	class ViewHoder {
		TextView tv_search;
	}

}
