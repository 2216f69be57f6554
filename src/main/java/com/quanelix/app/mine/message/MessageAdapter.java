/*
 * Binds a list of MessageBean rows to the message_item layout and keeps track of which single row
 * is expanded. getView reuses a ViewHoder stored in each row's tag and fills the name, time,
 * content and logo. It then limits the content to 150 lines for the expanded row and 2 lines for
 * the rest. changeImageVisable flips the expanded index and calls notifyDataSetChanged so every
 * visible row is redrawn with the new limits. getItem always returns null and getItemId always
 * returns 0.
 */
package com.quanelix.app.mine.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<MessageBean> list;
	/**
	 * Holds -1 when no row is expanded, otherwise a list index.
	 */
	private int postion = -1;

	public MessageAdapter(Context context, List<MessageBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public List<MessageBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called for any row.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHoder hoder = null;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_item, null);
			hoder.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
			hoder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
			hoder.msg_content = (TextView) convertView
					.findViewById(R.id.msg_content);
			hoder.msg_logo = (ImageView) convertView
					.findViewById(R.id.msg_logo);
			hoder.bt_ll = (LinearLayout) convertView.findViewById(R.id.bt_ll);

			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// position runs from 0 to getCount() minus 1, and it indexes the same list object that the
		// activity passed in.
		MessageBean bean = list.get(position);

		hoder.msg_name.setText(bean.getMsg_name());
		hoder.msg_time.setText(bean.getMsg_time());
		hoder.msg_content.setText(bean.getMsg_content());
		hoder.msg_logo.setImageResource(bean.getMsg_logo());

		// the selected item shows its full content, the others are collapsed
		if (position == postion) {
			hoder.msg_content.setMaxLines(150);
		} else {
			hoder.msg_content.setMaxLines(2);
		}

		return convertView;
	}

	/**
	 * Toggles the expanded row. Starting from -1, a call with 2 sets it to 2, a second call with 2
	 * sets it back to -1, and a call with 0 moves the expansion to row 0.
	 */
	public void changeImageVisable(int position) {
		if (position != postion) {
			postion = position;
		} else {
			postion = -1;
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one inflated row so that rebinding the row skips the view lookups.
	 */
	class ViewHoder {

		TextView msg_name, msg_content, msg_time;
		LinearLayout bt_ll;
		ImageView msg_logo;
	}
}
