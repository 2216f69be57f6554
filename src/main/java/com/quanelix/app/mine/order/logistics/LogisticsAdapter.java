/*
 * Binds a list of LogisticsBean records into rows, setting date, time and process text on each
 * bind; without a holder, the three views are looked up every time.
 */
package com.quanelix.app.mine.order.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanelix.app.R;

import java.util.List;

/**
 * 物流跟踪时间线：每行一条记录
 */
public class LogisticsAdapter extends BaseAdapter {
	private Context context;
	private List<LogisticsBean> list;

	public LogisticsAdapter(Context context, List<LogisticsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Unlike the null-guarded adapters, this requires a non-null list; a null one throws here.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.logistics_item, null);
		}
		// All three texts are set on every bind, so a recycled row never keeps the previous
		// record's text.
		LogisticsBean lb = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(lb.getDate());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(lb.getTime());
		((TextView) convertView.findViewById(R.id.tv_process)).setText(lb.getProcess());
		return convertView;
	}
}
