/*
 * Shows the user's task list and lets them claim rewards for finished tasks. initView calls
 * gettheme, which builds a request bean holding the user id and hands it to ApiClient.theme with
 * themeHandler. That handler parses the "obj" array into TastBeans and installs a fresh
 * TastAdapter wired to mListener. Tapping a row's award area reaches onGetAward, which sends
 * ApiClient.get_Task_Award with get_task_awardHandler; when the reply's "type" is "true", the list
 * is fetched again. mTastBean is shared scratch state, replaced before each request and while
 * parsing each row, and diaLoading is shown before requests and hidden by both handlers.
 */
package com.quanelix.app.mine.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 任务
 */
public class TastActivity extends BaseActivity {
	private ListView tast_lv; // 任务列表
	TastAdapter adapter;
	private List<TastBean> list; // 任务数据
	TastBean mTastBean = null;
	private TextView child_title;

	private RelativeLayout rl;
	private String tast_id;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_tast);
		AppManager.getAppManager().addActivity(this); // 将当前Activity推入栈中
	}

	@Override
	protected void initView() {
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(R.string.task);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		
		tast_lv = (ListView) findViewById(R.id.tast_lv);
		gettheme(); // 调用接口获取任务列表
		// gettheme shows the dialog when it sends; with no network nothing would hide it.
		if (NetUtils.isConnected(this)) {
			diaLoading.show();
		}
	}
	// 任务列表数据请求
	private Handler themeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive after the activity starts finishing are dropped. Any other reply
			// hides the loading dialog whatever its status, but only DATA_OK is parsed.
			if (this != null && !isFinishing()) {
				diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:

					Log.i("------------- 获取所有任务列表------", msg.obj.toString());
					JSONObject obj = (JSONObject) msg.obj;
					try {
						JSONArray array = obj.getJSONArray("obj");
						// An empty array shows the toast and still falls through, so an empty
						// adapter replaces the rows shown before.
						if (array.length() == 0) {
							ToastMessage("没有可做的任务");
						}
						list = new ArrayList<TastBean>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							mTastBean = new TastBean();
							mTastBean.setTast_name(json.getString("task_name"));// 任务名称
							mTastBean.setTast_type(Integer.valueOf(json.getString("reward_type"))); // 奖励类型
							mTastBean.setTast_number(json.getString("done_user_num")); // 完成任务人数
							// Multiplying before dividing keeps integer precision: done_times "3"
							// and required_times "4" give 300 / 4 = 75. Truncation means exactly
							// 100 only once done reaches required, and doing more than required
							// gives over 100.
							int pro = Integer.valueOf(json.getString("done_times")) * 100 / Integer.valueOf(json.getString("required_times"));
							mTastBean.setTast_progress(pro); // 任务进度
							mTastBean.setReward_range(json.getString("reward_range")); // 任务奖励范围
							mTastBean.setTast_type(Integer.valueOf(json.getString("reward_type"))); // 任务类型
							mTastBean.setTask__id(json.getString("task_id")); // 返回任务ID
							mTastBean.setTast_reward(json.getString("reward_value"));	//奖励额度
							mTastBean.setTask_intro(json.getString("task_intro")); //任务介绍
							mTastBean.setIs_get_award(Integer.valueOf(json.getString("is_get_award"))); // 是否可以领取奖励
							list.add(mTastBean);

						}
						// A new adapter is built for each reply, so the click listener must be
						// attached again before it is set on the list.
						adapter = new TastAdapter(TastActivity.this, list);
						adapter.setmListener(mListener);
						tast_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();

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
	// 任务领取数据请求
	private Handler get_task_awardHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (this != null && !isFinishing()) {
				diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:

					Log.i("------------- 获取所有任务列表------", msg.obj.toString());
					JSONObject jsobj = (JSONObject) msg.obj;
					try {
						ToastMessage(jsobj.getString("msg"));// 提示返回信息
						// The flag is compared as the string "true". Refetching the list lets the
						// row's claim state come back from the server rather than being changed
						// locally.
						if(jsobj.getString("type").equals("true")){
							gettheme();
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
	// 领取 设置接口
	private TastAdapter.ListClickListener mListener = new TastAdapter.ListClickListener() {
		@Override
		public void onGetAward(String task_id) {
			mTastBean = new TastBean();
			// This replaces mTastBean with a bean holding the user id and the tapped task id,
			// which the award request then reads.
			get_task_awardUserID(task_id);
			ApiClient.get_Task_Award(TastActivity.this, mTastBean, get_task_awardHandler, getToken(),getCityCode());
			TastActivity.this.onResume();
			adapter.notifyDataSetChanged();
		}
	};
	// 获取任务列表
	private void gettheme() {
		// The request bean is rebuilt even with no network, so mTastBean never keeps fields left
		// over from an award request.
		themeUserID();
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.theme(this, mTastBean, themeHandler, getToken(),getCityCode());

		}
	}
	// 用户 　　　　获取任务
	private void themeUserID() {
		mTastBean = new TastBean();
		mTastBean.setUser_id(Integer.valueOf(getUser_id()));
	}
	// 领取任务提交任务ID参数
	private void get_task_awardUserID(String task_id) {
		mTastBean = new TastBean();
		mTastBean.setUser_id(Integer.valueOf(getUser_id()));
		mTastBean.setTask__id(task_id);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause to report session time to the analytics agent.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this); // 将当前Activity推出栈

	}


}
