/*
 * Shows a paged, pull-to-refresh list of shops for the keyword passed in by the previous screen,
 * and opens a shop's home page when a row is tapped. initView reads the extras, sends the first
 * page request and binds the adapter to the shared list. getsearchData fills a Search object,
 * getSearchShop sends it through ApiClient.search, and the reply comes back to searchHandler. The
 * XListView listener sets current and type before each request, and the handler uses type to
 * decide whether the reply replaces or extends the list.
 */
package com.quanelix.app.discover;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.search.Search;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.StoreUtil;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//点击搜索结果进入的页面
public class ThroughTrainActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ss_ll_focus,ss_ll_search,ss_ll_lead,ss_ll_click,ss_ll_back;
	private TextView ss_tv_focus,tv_title,shop_name;
	private TextView ss_tv_lead,ss_tv_click;
	private List<StoreBean> list = new ArrayList<StoreBean>();
	private String keyword;
	//1 刷新, 2 加载更多
	private int type;
	private Search search;
	private Intent intent;
	private ThroughTrainAdapter adapter;
	/**
	 * Replies other than DATA_OK only hide the loading dialog. A DATA_OK reply is read as an
	 * object whose "type" is the string "true" on success and whose "obj" is a JSON string holding
	 * a "data" array of stores; for any other "type" its "msg" is shown as a toast.
	 */
	private Handler searchHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (ThroughTrainActivity.this != null&&!ThroughTrainActivity.this.isFinishing()) {
				diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("-------------商铺搜索------", msg.obj.toString());
					JSONObject jsobj = (JSONObject)msg.obj;
					String obj;
					try {
						obj = jsobj.getString("obj");
						String msga = jsobj.getString("msg");
						if(jsobj.getString("type").equals("true")){
							String data = new JSONObject(obj).getString("data");
							JSONArray jsonArray = new JSONArray(data);
							// type 1 (refresh) replaces the list and type 2 (load more) appends,
							// e.g. page 2's stores go after page 1's. type starts at 0, so the
							// first page also appends, onto an empty list.
							if(type == 1){
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								// A store that StoreUtil.JsonStore cannot convert is skipped, and
								// the rest of the page is still added.
								try {
									list.add(StoreUtil.JsonStore(jsonObject));
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// The adapter holds this same list object, so this redraw shows the
							// changes made above.
							adapter.notifyDataSetChanged();
						}else{
							ToastMessage(msga);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				break;
				}
			}
			return true;
		}
	});
	private XListView ss_lv_store;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_through_train);
		// The loading dialog stays up until the first search reply reaches the handler, or until
		// getSearchShop finds no network.
		diaLoading.show();	
		// Registered with AppManager here and removed again in onDestroy.
		AppManager.getAppManager().addActivity(this);
	}


	@Override
	protected void initView() {
		ss_ll_focus = (LinearLayout)findViewById(R.id.ss_ll_focus);
		ss_ll_focus.setOnClickListener(this);
		ss_ll_search = (LinearLayout)findViewById(R.id.ss_ll_search);
		ss_ll_search.setOnClickListener(this);
		ss_ll_lead = (LinearLayout)findViewById(R.id.ss_ll_lead);
		ss_ll_lead.setOnClickListener(this);
		ss_ll_click = (LinearLayout)findViewById(R.id.ss_ll_click);
		ss_ll_click.setOnClickListener(this);
		ss_ll_back = (LinearLayout)findViewById(R.id.ss_ll_back);
		ss_ll_back.setOnClickListener(this);
		ss_tv_focus = (TextView)findViewById(R.id.ss_tv_focus);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		shop_name = (TextView)findViewById(R.id.shop_name);
		//上个界面传过来的关键字
		intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		shop_name.setText(intent.getStringExtra("keyword"));
		ss_tv_lead = (TextView)findViewById(R.id.ss_tv_lead);
		ss_tv_click = (TextView)findViewById(R.id.ss_tv_click);
		ss_tv_focus.setTextColor(getResources().getColor(R.color.orange));
		ss_lv_store=(XListView)findViewById(R.id.ss_lv_store);
		ss_lv_store.setPullRefreshEnable(true);
		ss_lv_store.setPullLoadEnable(true);
		ss_lv_store.setXListViewListener(xlistviewlistener);
		// Clears any refresh or load-more state and stamps the refresh time before the first page
		// is requested.
		onLoadend();
		current = 1;
		getSearchShop(current);
		// The adapter gets the same list instance that the handler fills, plus the keyword, which
		// it uses to decide whether to print distances.
		adapter = new ThroughTrainAdapter(this, list,keyword);
		ss_lv_store.setAdapter(adapter);
		ss_lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ThroughTrainActivity.this, ShopHomePageActivity.class);
				// The adapter index is position minus one, so the list's first store is matched
				// with position 1; the store id is sent as a string extra.
				intent.putExtra("shop_id", ""+list.get(position-1).getStore_id());
				startActivity(intent);
			}
		});
		// The "in" extra must be present; "more" swaps the search bar for a fixed title, and any
		// other value keeps the search bar.
		if(getIntent().getStringExtra("in").equals("more")){
			ss_ll_search.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText("直通车");
		}else{
			ss_ll_search.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
		}
	}	
	/**
	 * Only re-reads the launch intent into the field; keyword itself is not updated here.
	 */
	public void getKeyword(){
		  intent = getIntent();	
	}
	private void getSearchShop(int current){
		// search is rebuilt for each request, so the page number and location are read at send
		// time.
		getsearchData(current);
		// With no network no request is made, so the loading dialog from setContentView is hidden
		// here.
		if (this.baseHasNet()) {
			// keyword comes straight from the "keyword" extra and must not be null.
			if(keyword.equals("直通车")){
				// The keyword "直通车" sends the extra "ztc" argument; any other keyword sends an
				// empty one.
				ApiClient.search(this, search, searchHandler, LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),getCityCode(),"ztc");
			}else{
				ApiClient.search(this, search, searchHandler, LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),getCityCode(),"");
			}
		}else{
			diaLoading.hide();
		}
	}
	
	/**
	 * When the launch keyword is "直通车", the query keyword and coordinates are empty; otherwise the
	 * query keyword is "直通车" and the coordinates come from the current location if one is known.
	 * Every request asks for ten stores with range "500" for the given page, e.g. current 3 gives
	 * page_num "3".
	 */
	private void getsearchData(int current){
		search = new Search();
		if(keyword.equals("直通车")){
			search.setKeyword("");
			search.setLat("");
			search.setLon("");
		}else{
			search.setKeyword("直通车");
			if(MyApplication.getCurrentAMapLocation() == null){
				search.setLat("");
				search.setLon("");
			}else{
				search.setLat(MyApplication.getCurrentAMapLocation().getLatitude()+"");
				search.setLon(MyApplication.getCurrentAMapLocation().getLongitude()+"");
			}
		}
		search.setGd_citycode(LocalAppConfigUtil.getInstance(this).getLastCityCode());
		search.setPage_num(current+"");
		search.setPage_size("10");
		search.setRange("500");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ss_ll_back:
			finish();
			break;
		// The search bar also just closes this screen.
		case R.id.ss_ll_search:
				finish();
			break;
		// The three tabs only change which label is orange; none of them sends a new request.
		case R.id.ss_ll_focus:
				cancel();
				ss_tv_focus.setTextColor(this.getResources().getColor(R.color.orange));
			break;
		case R.id.ss_ll_lead:
				cancel();
				ss_tv_lead.setTextColor(this.getResources().getColor(R.color.orange));
			break;
		case R.id.ss_ll_click:
				cancel();
				ss_tv_click.setTextColor(this.getResources().getColor(R.color.orange));
			break;
		}
	}
	/**
	 * Resets all three tab labels to black1 so that onClick can then mark the tapped one.
	 */
	public void cancel(){
		ss_tv_focus.setTextColor(this.getResources().getColor(R.color.black1));
		ss_tv_lead.setTextColor(this.getResources().getColor(R.color.black1));
		ss_tv_click.setTextColor(this.getResources().getColor(R.color.black1));
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);		
	}
	int current = 1;
	/**
	 * Each callback resets the list's loading state after a fixed 500 ms, whether or not the reply
	 * has arrived by then.
	 */
	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			type = 1;
			current = 1;
			getSearchShop(current);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadend();
				}
			}, 500);
		}

		@Override
		public void onLoadMore() {
			type = 2;
			// The page number advances before the request and is kept even if no data comes back,
			// so the next load-more asks for the page after it.
			current++;

			getSearchShop(current);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadend();
				}
			}, 500);
		}
	};
	/**
	 * Stops both pull states, records the current time as the last refresh, and hides the footer.
	 */
	private void onLoadend() {
		ss_lv_store.stopRefresh();
		ss_lv_store.stopLoadMore();
		ss_lv_store.setRefreshTime(CommonUtil.getCurrentTime());
		ss_lv_store.hideFooterView();
	}
}
