/*
 * Shows a paged feed of shares on the "浮商" tab, switchable between latest (select_type 1) and hot
 * (select_type 2). Every request goes through ApiClient with the last city code and token. Every
 * reply lands in getShareListHandler, which either replaces or appends to shareObjEntities
 * depending on the type field set by whoever started the request. The fields current, type and
 * mark are shared by the pull listeners, the header tab listener, onResume and the handler, so
 * each entry point sets them before calling ApiClient. Header and bottom clicks send a user whose
 * id is "0" to the login screen first.
 */
package com.quanelix.app.share;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.MainActivity;
import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.share.add.EditShareActivity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.view.ShareHeadView;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ShareFragment
 * @Description:  浮商
 */

public class ShareFragment extends BaseFragment implements View.OnClickListener{
	View shareLayout;
	private LinearLayout dialogue;
	private TextView hot_topic;
	private TextView new_dynamic;
	private LinearLayout my;
	private TextView share_city;
	private LinearLayout shop_head_image;
	private LinearLayout shop_head_text;
	private ImageView share_plus;
	private ArrayList<ItemEntity> itemEntities;
	/**
	 * The only list handed to ShareListAdapter; it is cleared and refilled in place and never
	 * reassigned, so the adapter and the handler always work on the same rows.
	 */
	private List<ShareList.ShareObjEntity> shareObjEntities = new ArrayList<>();
	private XListView lv_share;
	private ShareHeadView shareHeadView;
	private int user_id;
	/**
	 * Set to 1 by refresh and by the reload in onResume so the handler clears the rows first, and
	 * to 2 by load-more so it appends; the header tabs leave it unchanged and empty the list with
	 * clearList instead.
	 */
	private int type;
	/**
	 * Page number last requested, starting at 1; with 10 rows per page, the first load-more after
	 * page 1 asks for page 2.
	 */
	private int current = 1;
	public static boolean isresult = false;
	private ShareListAdapter slAdapter;
	private ImageView share_search;
	private int mark = 1; // 最新（1），热门（2）
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view already inflated in onCreate with no parent, so the views bound in init
		// exist before this runs.
		return shareLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareLayout = getActivity().getLayoutInflater().inflate(
				R.layout.share_layout, null);
		current = 1;
		clearList();
		// The first page is requested while mark is still 1, so the fragment opens on the latest
		// list; init runs after this and creates the slAdapter that the handler notifies.
		getDateNet(current);
		
		init();
	}
	
	private void init(){
		shareHeadView = new ShareHeadView(getActivity());
		share_plus = (ImageView)shareLayout.findViewById(R.id.share_plus);
		
		shop_head_image = (LinearLayout) shareLayout
				.findViewById(R.id.shop_head_image);
		shop_head_text = (LinearLayout) shareLayout
				.findViewById(R.id.shop_head_text);
		shop_head_text.setOnClickListener(this);
		shop_head_image.setOnClickListener(this);
		
		my = (LinearLayout) shareLayout.findViewById(R.id.my);
		dialogue = (LinearLayout) shareLayout.findViewById(R.id.dialogue);
		my.setOnClickListener(this);
		dialogue.setOnClickListener(this);
		
		lv_share = (XListView) shareLayout.findViewById(R.id.lv_share);
		lv_share.setPullRefreshEnable(true);
		lv_share.setPullLoadEnable(true);
		lv_share.setXListViewListener(xlistviewlistener);
		// Called once here to reset the indicators and hide the footer before any data arrives.
		onLoadend();
		
		lv_share.addHeaderView(shareHeadView);
		slAdapter = new ShareListAdapter(getActivity(), shareObjEntities);
		lv_share.setAdapter(slAdapter);//ListView 设置数据适配器
		
		shareHeadView.setOnTouchingChangedListener(new ShareHeadView.OnTouchingChangedListener() {
		
			@Override
			public void onTouchinged(String string) {
				// Touching the latest tab empties the rows, requests page 1 with select_type 1 and
				// notifies at once so the list shows empty until the reply; mark is set last so
				// later refreshes and load-mores stay on this tab. Without network nothing
				// changes, mark included.
				if (string.equals("最新")) {
					if (baseHasNet()) {
						clearList();
						current = 1;
						ApiClient.GetShare(
								getActivity(),
								GetShareParameter(1, current),
								getShareListHandler,
								LocalAppConfigUtil.getInstance(getActivity())
										.getLastCityCode(), getToken());
						slAdapter.notifyDataSetChanged();
						mark = 1;
					}
				} else if (string.equals("热门")) {
					// Mirrors the branch above with select_type 2; without network neither the
					// rows nor mark change.
					if (baseHasNet()) {
						clearList();
						current = 1;
						ApiClient.GetShare(
								getActivity(),
								GetShareParameter(2, current),
								getShareListHandler,
								LocalAppConfigUtil.getInstance(getActivity())
										.getLastCityCode(), getToken());
						slAdapter.notifyDataSetChanged();
						mark = 2;
					}
				}
			}
		});
	}

	/**
	 * @Description: (获取浮商列表  | GetShareListData)
	 */
	public void getDateNet(int page) {
		// Chooses select_type from mark: 1 requests latest and any other value requests hot,
		// always for the given page.
		if (mark == 1) {
			// 调用网络请求接口
			ApiClient.GetShare(
				getActivity(),
				GetShareParameter(1, page),
				getShareListHandler,
				LocalAppConfigUtil.getInstance(getActivity())
						.getLastCityCode(), getToken());
		} else {
			// 调用网络请求接口
			ApiClient.GetShare(
				getActivity(),
				GetShareParameter(2, page),
				getShareListHandler,
				LocalAppConfigUtil.getInstance(getActivity())
						.getLastCityCode(), getToken());
		}
	}
	
	/**
	 * @Description: (设置参数 | 获取参数)
	 * @param select_type 最新（1），热门（2）
	 * @param page 页码
	 * @return 请求参数
	 */
	private OrderParameter GetShareParameter(int select_type, int page) {
		// Builds the paging request from the given page, a fixed 10 rows per page and the tab; for
		// example, load-more from page 1 on the hot tab gives page 2, 10 rows, select_type 2.
		OrderParameter op = new OrderParameter();
		op.setUser_id(this.getUser_id());
		op.setCurrent_page(page);
		op.setPage_num(10);
		op.setSelect_type(select_type);
		return op;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The reload only runs once after a new share set the static flag isresult, and replaces
		// the rows from page 1; otherwise the page reached is kept for the next load-more.
		if(isresult){
			isresult = false;
			type = 1;
			current = 1;
			ApiClient.GetShare(
					getActivity(),
					GetShareParameter(mark, current),
					getShareListHandler,
					LocalAppConfigUtil.getInstance(getActivity())
							.getLastCityCode(), getToken());
		}
		// Runs on every resume, whether or not a reload was started above.
		MainActivity.curFragmentTag = getString(R.string.share);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * @Description: (下拉刷新和上拉加载结束加载) 
	 */
	private void onLoadend() {
		// Stops both the pull-refresh and load-more indicators, stamps the refresh time and hides
		// the footer; the listeners call it on a timer, not when a reply comes.
		lv_share.stopRefresh();
		lv_share.stopLoadMore();
		lv_share.setRefreshTime(CommonUtil.getCurrentTime());
		lv_share.hideFooterView();
	}
	
	/**
	 * @Title: clearList 
	 * @Description: 清空数据集合
	 */
	public void clearList(){
		if(shareObjEntities != null){
			shareObjEntities.clear();
		}
	}
	
	/**
	 * @Description: (刷新 和加载更多监听)
	 */
	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Page 1 with type 1 makes the handler drop the current rows before adding the reply.
			type = 1;
			current = 1;
			getDateNet(current);
			// The indicator is stopped 1000 ms after the request starts, whether the reply has
			// arrived or not.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 1000);
		}

		@Override
		public void onLoadMore() {
			type = 2;
			// current advances before the request, so each load-more asks for the next page
			// whatever the previous reply held.
			current++;
			getDateNet(current);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onLoadend();
				}
			}, 1000);
		}

	};
	
	/**
	 * @Description: 处理浮商列表请求结果
	 */
	private Handler getShareListHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive once the activity is gone or finishing are dropped; otherwise
			// the loading dialog is hidden for every status.
			if (this != null && getActivity() != null && !getActivity().isFinishing()) {
				diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK: // 返回成功
					// A pull refresh or the reload after a new share replaces the rows; a tab
					// switch or load-more appends to what is already there.
					if(type == 1){
						shareObjEntities.clear();					
						slAdapter.notifyDataSetChanged();
					}
					// msg.obj holds the whole reply: its "obj" string is parsed into share
					// entities and its "msg" text is compared with the server's no-more-pages
					// message.
					JSONObject jsobj = (JSONObject) msg.obj;
					try {
						JsonUtil<ShareList.ShareObjEntity> jsonUtil = new JsonUtil<>();
						List<ShareList.ShareObjEntity> listDate = jsonUtil.json2List(jsobj.getString("obj"),
								ShareList.ShareObjEntity.class.getName());
						
						if(jsobj.getString("msg").equals("没有更多的分页内容")){
							ToastMessage("没有更多数据");
						}
						// The parsed list is appended even when the no-more-pages toast was shown.
						shareObjEntities.addAll(listDate);
						slAdapter.notifyDataSetChanged();//更新数据集，重构listview界面
					} catch (JSONException e) {
						// On a JSON error the rows stay as they were, or stay empty if type 1
						// already cleared them.
						e.printStackTrace();
					}						
					break;
				default:
					break;
				}
			}
			// Returning true marks every message as handled.
			return true;
		}
	});
	
	@TargetApi(16) @Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.shop_head_text:// 调整定位地址
			// The city label only shows a toast; no other city can be chosen here.
			ToastMessage("暂未开通其它城市服务");
			break;
		case R.id.shop_head_image://分享，未登录则跳转到登录页面
			// A user id of "0" is treated as not logged in, and LoginActivity is opened instead of
			// the share editor.
			if (getUser_id().equals("0")) {
				ToastMessage("请登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				intent = new Intent(getActivity(), EditShareActivity.class);
				startActivityForResult(intent, 120);
			}
			
			break;
		case R.id.my:
			if (getUser_id().equals("0")) {
				ToastMessage("请登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				getActivity().startActivity(new Intent(getActivity(), MyShareActivity.class));
			}
			break;
		case R.id.dialogue:
			if (getUser_id().equals("0")) {
				ToastMessage("请登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				getActivity().startActivity(new Intent(getActivity(), ParticipateShareActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
