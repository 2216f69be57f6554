/*
 * Shows a pull-to-refresh list of messages and lets the user expand one row at a time. initView
 * fills the list from getData, binds it to a MessageAdapter and wires the row-tap and refresh
 * listeners. A row tap goes to the adapter's changeImageVisable. The refresh and load-more
 * callbacks both wait 3000 ms on a Handler before onLoadend resets the list's indicators. The
 * activity registers with AppManager when its layout is set, removes itself in onDestroy, and
 * reports resume and pause to MobclickAgent.
 */
package com.quanelix.app.mine.message;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.view.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

	private TextView child_title;
	private XListView mes_lv;
	MessageAdapter adapter;
	private List<MessageBean> list;
	private int postion;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_message);
		// Paired with finishActivity in onDestroy, so the activity stays in AppManager's registry
		// only while it is alive.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {

		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(getResources().getString(R.string.message1));
		mes_lv = (XListView) findViewById(R.id.mes_lv);

		// getData also assigns the list field, so this field and the adapter hold the same list
		// object.
		list = getData();
		adapter = new MessageAdapter(MessageActivity.this, list);
		mes_lv.setAdapter(adapter);
		// With pull-up loading off, only the pull-down gesture starts a callback.
		mes_lv.setPullLoadEnable(false);
		mes_lv.setPullRefreshEnable(true);
		mes_lv.setXListViewListener(xlistviewlistener);
		// Tapping the same row twice collapses it again. For example, the first data row arrives
		// as position 1 and becomes index 0 in the adapter.
		mes_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position includes the list header
				adapter.changeImageVisable(position - 1);
			}
		});
	}

	private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			adapter.notifyDataSetChanged();
			// A Handler created here on the UI thread posts to the main looper, so onLoadend runs
			// on the main thread after the 3000 ms delay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadend();
				}
			}, 3000);
		}

		// 加载更多监听
		@Override
		public void onLoadMore() {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadend();
				}

			}, 3000);
		}
	};

	/**
	 * Both callbacks end here, so the refresh and load-more states are both cleared whichever
	 * gesture started. The shown refresh time comes from CommonUtil.getCurrentTime.
	 */
	private void onLoadend() {
		mes_lv.stopRefresh();
		mes_lv.stopLoadMore();
		mes_lv.setRefreshTime(CommonUtil.getCurrentTime());
		mes_lv.hideFooterView();
	}

	/**
	 * Replaces the list field with a new ArrayList on every call and returns that same object.
	 */
	public List<MessageBean> getData() {
		list = new ArrayList<MessageBean>();
		MessageBean cb = new MessageBean();
		cb.setMsg_logo(R.drawable.system_icon);
		cb.setMsg_name("系统通知");
		cb.setMsg_time("昨天19:35");
		cb.setMsg_content("欢迎进入阿拉易购，感谢您的使用，祝您购物愉快！");
		cb.setMsg_type(0);
		MessageBean cb1 = new MessageBean();
		cb1.setMsg_logo(R.drawable.order_icon);
		cb1.setMsg_name("物流通知");
		cb1.setMsg_time("昨天19:35");
		cb1.setMsg_content("你已经三个月未更改过登录密码，为保证账户安全建议您不定期更改账户登录密码，谢谢。你已经三个月未更改过登录密码，"
				+ "为保证账户安全建议您不定期更改账户登录密码，谢谢。你已经三个月未更改过登录密码，为保证账户安全建议您不定期更改账户登录密码，"
				+ "谢谢。你已经三个月未更改过登录密码，为保证账户安全建议您不定期更改账户登录密码，谢谢。");
		cb1.setMsg_type(1);
		MessageBean cb2 = new MessageBean();
		cb2.setMsg_logo(R.drawable.logistics_icon);
		cb2.setMsg_name("物流通知");
		cb2.setMsg_time("昨天19:35");
		cb2.setMsg_content("你已经三个月未更改过登录密码，为保证账户安全建议您不定期更改账户登录密码，谢谢。你已经三个月未更改过登录密码，"
				+ "为保证账户安全建议您不定期更改账户登录密码，谢谢。你已经三个月未更改过登录密码，为保证账户安全建议您不定期更改账户登录密码，"
				+ "谢谢。你已经三个月未更改过登录密码，为保证账户安全建议您不定期更改账户登录密码，谢谢。");
		cb2.setMsg_type(1);
		list.add(cb);

		return list;
	}

	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
