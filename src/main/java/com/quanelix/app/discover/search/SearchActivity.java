/*
 * Lets the user type a keyword, choose a search mode from a drop-down, and open either the store
 * results screen or the goods results screen with that keyword. Past keywords are kept in shared
 * preferences as one comma-joined string, newest first. They are read back into GoodsBean rows
 * that SearchAdapter shows under the input box. A grid of fixed labels offers one-tap store
 * searches. The static searchMode set by the drop-down is read here when the search button is
 * pressed and by SearchAdapter when a history row is tapped.
 */
package com.quanelix.app.discover.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.discover.search.goods.Search_goodsActivity;
import com.quanelix.app.discover.search.shops.Search_StoreActivity;
import com.quanelix.app.mine.favorite.goods.GoodsBean;
import com.quanelix.app.utils.PopupView;
import com.quanelix.app.view.CustomerListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set by DataAdapter's constructor and used only by its getView, so the grid adapter must be
	 * built before any grid row is drawn.
	 */
	private LayoutInflater inflater; // 动态布局转化
	private RelativeLayout rl;
	private List<String> list;// 全部数据
	private TextView choose_way;
	private ImageView image_down1;
	private ImageView image_down2;
	/**
	 * Drop-down options in display order: position 0 ("店铺") selects searchMode 1, position 1
	 * ("商品") selects searchMode 0.
	 */
	private List<String> way = new ArrayList<String>();
	private GridView gridView;
	private DataAdapter dataAdapter;
	Intent intent;
	
	private EditText sc_et_search;// 输入框
	private LinearLayout sc_ll_back;
	private LinearLayout sc_ll_search;
	private Button sc_bt_clear;
	private Button sc_bt_search;
	//ListView
	private CustomerListView lv_search;
	/**
	 * The list the history adapter holds; it is cleared and refilled in place so the adapter keeps
	 * the same list object and notifyDataSetChanged picks up the new rows.
	 */
	private List<GoodsBean> lstHistory;
	/**
	 * Scratch list that readSearchHistory rebuilds from preferences on each call; its contents are
	 * then copied into lstHistory.
	 */
	private List<GoodsBean> lstAllHistory;
	SearchAdapter listadapter;
	//保存搜索记录
	SharedPreferences sp;
	/**
	 * Used as both the preferences file name and the single key inside it.
	 */
	private static final String SEARCH_HISTORY = "search_history";
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_search);
		AppManager.getAppManager().addActivity(this);
	}
	@Override
	protected void initView() {

		rl = (RelativeLayout) findViewById(R.id.ll);
		rl.setOnClickListener(this);
		lv_search = (CustomerListView) findViewById(R.id.lv_search);
		sc_et_search = (EditText) findViewById(R.id.sc_et_search);
		sc_ll_back = (LinearLayout) findViewById(R.id.sc_ll_back);
		sc_ll_back.setOnClickListener(this);
		sc_ll_search = (LinearLayout) findViewById(R.id.sc_ll_search);
		sc_ll_search.setOnClickListener(this);
		sc_bt_clear = (Button) findViewById(R.id.sc_bt_clear);
		sc_bt_clear.setOnClickListener(this);
		sc_bt_search = (Button) findViewById(R.id.sc_bt_search);
		sc_bt_search.setOnClickListener(this);
        
		listadapter = new SearchAdapter(SearchActivity.this, lstHistory);

		list = new ArrayList<String>();
		// Fills the grid with ten labels, "热搜0" to "热搜9". Tapping one always opens store search
		// with that label, whatever searchMode holds.
		for (int i = 0; i < 10; i++) {
			list.add("热搜" + i);
		}
		gridView = (GridView) findViewById(R.id.gridView);
		dataAdapter = new DataAdapter();
		gridView.setAdapter(dataAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position,long data){
				intent = new Intent(SearchActivity.this, Search_StoreActivity.class);
				intent.putExtra("in", "search");
				intent.putExtra("keyword", adapterView.getAdapter().getItem(position).toString());
				startActivity(intent);
			}
		});
		
		
		// Must run after lv_search is looked up above, because initData attaches the history
		// adapter to it and may hide it.
		initData();


		way.add("店铺");
		way.add("商品");

		choose_way = (TextView) findViewById(R.id.derect_client_choice_state_text);

		image_down1 = (ImageView) findViewById(R.id.image_down1);
		image_down2 = (ImageView) findViewById(R.id.image_down2);
	}

	/**
	 * The two arrow icons mark whether the drop-down is open: image_down2 shows while it is open,
	 * and both the dismiss listener and an item choice switch back to image_down1.
	 */
	public void showPopup() {
		final PopupView popupView = new PopupView(SearchActivity.this, way,
				rl, new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						image_down1.setVisibility(View.VISIBLE);
						image_down2.setVisibility(View.GONE);
					}
				});
		popupView.showAsDropDown(rl);
		image_down1.setVisibility(View.GONE);
		image_down2.setVisibility(View.VISIBLE);
		popupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The mode is derived from the label text just set, so renaming the "店铺"
						// entry in way without updating this comparison would make every choice
						// select goods search.
						choose_way.setText(way.get(position));
						if ("店铺".equals(choose_way.getText().toString()))
							searchMode = 1;
						else
							searchMode = 0;
						image_down1.setVisibility(View.VISIBLE);
						image_down2.setVisibility(View.GONE);
						popupView.dismiss();

					}
				});
	}

	/**
	 * Feeds the fixed label list into the grid, reusing recycled cells through a ViewHolder kept
	 * in the view's tag.
	 */
	public class DataAdapter extends BaseAdapter {
		public DataAdapter() {
			inflater = LayoutInflater.from(SearchActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A new cell is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if (view == null) {
				view = inflater.inflate(R.layout.gridview1_tem, parent, false);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.content = (TextView) view
						.findViewById(R.id.imageText);
				view.setTag(viewHolder);
			}

			ViewHolder viewHoder = (ViewHolder) view.getTag();
			viewHoder.content.setText(list.get(position));

			return view;
		}

	}

	private class ViewHolder {
		private TextView content;
	}
	/**
	 * Static, so the chosen mode is shared with SearchAdapter and outlives this activity instance;
	 * it starts at 1 (store search).
	 */
	public static int searchMode = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sc_ll_back:
			finish();
			break;
		case R.id.ll:
			showPopup();
			break;
		case R.id.sc_bt_search:
			String searchs = sc_et_search.getText().toString().trim();
			// Blank input skips the history update, but the mode switch below still runs and opens
			// a results screen with an empty keyword.
			if (!TextUtils.isEmpty(searchs)) {
				saveSearchHistory(searchs);
				// Re-reading after the save puts the moved or new keyword first, matching the
				// stored order.
				readSearchHistory();
				if (lstHistory.size() > 0) {
					lstHistory.clear();
				}
				lstHistory.addAll(lstAllHistory);
				listadapter.notifyDataSetChanged();
				lv_search.setVisibility(View.VISIBLE);
			}
			// Mode 1 opens store search with the extra "in" set to "search"; mode 0 opens goods
			// search with only the keyword.
			switch (searchMode) {
			case 0:
				intent = new Intent(this, Search_goodsActivity.class);
				intent.putExtra("keyword", sc_et_search.getText().toString().trim());
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, Search_StoreActivity.class);
				intent.putExtra("in", "search");
				intent.putExtra("keyword", sc_et_search.getText().toString().trim());
				startActivity(intent);
				break;

			default:
				break;
			}
			break;
		case R.id.sc_bt_clear:
			// Clearing the editor removes every key in this preferences file, so the re-read that
			// follows yields an empty history and the list is hidden.
			clearAllSearchHistory();
			readSearchHistory();
			if (lstHistory.size() > 0) {
				lstHistory.clear();
			}
			lstHistory.addAll(lstAllHistory);
			listadapter.notifyDataSetChanged();
			lv_search.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}
	private void initData(){
		// This preferences file holds only the history string, so clearing the whole file erases
		// nothing else.
		sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
		lstAllHistory = new ArrayList<GoodsBean>();
		lstHistory = new ArrayList<GoodsBean>();
		readSearchHistory();
		lstHistory.addAll(lstAllHistory);
		listadapter = new SearchAdapter(SearchActivity.this, lstHistory);
		lv_search.setAdapter(listadapter);
		// Hidden when there is no saved keyword, so the empty list takes no space until the first
		// search.
		if (lstHistory.size() < 1) {
			lv_search.setVisibility(View.GONE);
		}
	}
	public void readSearchHistory() {
		//清除上一次的历史记录
		if (lstAllHistory.size() > 0) {
			lstAllHistory.clear();
		}
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		if (!TextUtils.isEmpty(longhistory)) {
			// String.split drops trailing empty strings, so "new,kw," reads back as two entries,
			// "new" and "kw". A keyword that itself contains a comma is read back as several
			// entries.
			String[] hisArrays = longhistory.split(",");
			for (int i = 0; i < hisArrays.length; i++) {
				lstAllHistory.add(new GoodsBean().setGoods_name(hisArrays[i]));
			}
}
}
	
	/**
	 * 保存输入的关键字
	 */
	private void saveSearchHistory(String searchs) {
		String longhistory = sp.getString(SEARCH_HISTORY, "");

		// With nothing stored, "".split(",") yields one empty string, so the list has size 1 and
		// the move-to-front branch still runs.
		List<String> lstHistory = new ArrayList<String>(Arrays.asList(longhistory.split(",")));

		if (lstHistory.size() > 0) {
			// 移除旧的存在
			for (int i = 0; i < lstHistory.size(); i++) {
				if (searchs.equals(lstHistory.get(i))) {
					lstHistory.remove(i);
					break;
				}
			}
			// 添加新的
			lstHistory.add(0,searchs);
		}
		// Every entry is written with a trailing comma. From an empty store, the list [kw, ""]
		// becomes "kw,,", and reading that back yields just "kw".
		if (lstHistory.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < lstHistory.size(); i++) {
				sb.append(lstHistory.get(i) + ",");
			} // 修改sp
			sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			// Reached only when the split produced no entries at all, for example when the stored
			// string consists only of commas.
			sp.edit().putString(SEARCH_HISTORY, searchs + ",").commit();
		}

	}

	/**
	 * 清除历史记录
	 */
	public void clearAllSearchHistory() {
		// commit writes synchronously, so readSearchHistory, called right after, sees the cleared
		// file.
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
