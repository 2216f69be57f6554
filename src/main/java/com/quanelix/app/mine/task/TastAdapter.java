/*
 * Renders TastBean rows for the task ListView, recycling row views through a ViewHoder stored in
 * each view's tag. Each bind fills the name, intro, finisher count and progress bar. It then picks
 * the background and reward text by reward type, the limit text by reward range, and the state
 * label by progress and claim flag. The award area gets a listener bound to that row's bean, which
 * passes the task id to the ListClickListener the activity supplies. Beans are read straight from
 * the list, since getItem and getItemId return placeholders.
 */
package com.quanelix.app.mine.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.view.MyProgressBar;

import java.util.List;

/**
 * 任务 adapter
 */
public class TastAdapter extends BaseAdapter {
	private List<TastBean> list;
	private Context context;
	private ListClickListener mListener;// 任务领取 监听
	/***
	 * 领取任务click
	 */
	public void setmListener(ListClickListener mListener) {
		this.mListener = mListener;
	}
	public TastAdapter(Context context, List<TastBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		// Views are inflated and looked up only when nothing is recycled; otherwise the holder
		// saved in the tag is reused, so every field below must be set on each bind.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tast_item, null);
			hoder.tast_name = (TextView) convertView
					.findViewById(R.id.tast_name);	//任务名称
			hoder.tast_reward = (TextView) convertView
					.findViewById(R.id.tast_reward); // 任务奖励
			hoder.tast_limit = (TextView) convertView
					.findViewById(R.id.tast_limit);		//任务限制(全部可用)
			hoder.tast_number = (TextView) convertView
					.findViewById(R.id.tast_number);	//完成任务人数
			hoder.task_intro = (TextView)convertView.findViewById(R.id.task_intro);	//任务介绍
			hoder.tast_state = (TextView) convertView
					.findViewById(R.id.tast_state);			// 是否领取任务
			hoder.tast_progress = (MyProgressBar) convertView
					.findViewById(R.id.tast_progress);		// 任务进度条
			hoder.tast_ll_bg = (LinearLayout) convertView
					.findViewById(R.id.tast_ll_bg);		//任务背景
			hoder.ll_logo_bg = (RelativeLayout)convertView.findViewById(R.id.ll_logo_bg);	//标志logo背景
			hoder.rl_award = (RelativeLayout)convertView.findViewById(R.id.rl_award);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		TastBean bean = list.get(position);
		hoder.tast_name.setText(bean.getTast_name()); //任务名称
		hoder.task_intro.setText(bean.getTask_intro());	//任务介绍
		// 任务奖励
		if (bean.getTast_type()==1) {
			hoder.tast_ll_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tbg1));
			hoder.ll_logo_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.money1));
			hoder.tast_reward.setText(bean.getTast_reward()+"积分"); 
		} else if (bean.getTast_type()==2){
			hoder.tast_ll_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tbg));
			hoder.ll_logo_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.score1));
			hoder.tast_reward.setText("￥"+bean.getTast_reward());
		}
		// 完成人数
		hoder.tast_number.setText("已有"+bean.getTast_number()+"人完成任务");
		//　任务进度
		hoder.tast_progress.setProgress(bean.getTast_progress());
		// 任务限制
		if (bean.getReward_range().equals("1")){
			hoder.tast_limit.setText("全平台可用");
		}else {
			hoder.tast_limit.setText(bean.getReward_range());	
		}
		// 任务完成状态 领取状态
		if (bean.getTast_progress()<100) {	//打开未完成	领取显示未完成
			hoder.tast_state.setText("尚未完成");
			hoder.tast_state.setTextColor(context.getResources().getColor(R.color.grey));
		}else if (bean.getTast_progress()==100){	//任务完成 
			if (bean.getIs_get_award()==0){		//接口返回是否领取
				hoder.tast_state.setText("立即领取");	//可以领取
				hoder.tast_state.setTextColor(context.getResources().getColor(R.color.black1));			
			}else {
				hoder.tast_state.setText("目标达成");	//已经领取
				hoder.tast_state.setTextColor(context.getResources().getColor(R.color.grey));
				
			}	
		}
		// A new listener is made on every bind so it carries this row's bean and not the one a
		// recycled view held before. It fires whatever label the row shows.
		hoder.rl_award.setOnClickListener(new LvButtonListener(bean));
		return convertView;
	}

	/***
	 * 提交任务ID 值
	 * 
	 */
	private class LvButtonListener implements View.OnClickListener {
		private TastBean _item;

		LvButtonListener(TastBean item) {
			_item = item;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_award:		// 领取任务action
				// With no listener set, the tap is ignored; TastActivity sets one before attaching
				// the adapter.
				if (mListener != null) {
					mListener.onGetAward(_item.getTask__id());
				}
				break;
			}
		}
	}

	// 定义点击回调接口
	public interface ListClickListener {
		/**
		 * Receives the task id of the row whose award area was tapped.
		 */
		public void onGetAward(String taskId);
	}
	class ViewHoder {
		TextView tast_name, tast_limit, tast_number, tast_reward, tast_state,task_intro;//任务名称、任务限制、已完成人数、任务奖励、任务状态、任务介绍
		MyProgressBar tast_progress;
		LinearLayout tast_ll_bg;
		RelativeLayout ll_logo_bg,rl_award;
	}

}
