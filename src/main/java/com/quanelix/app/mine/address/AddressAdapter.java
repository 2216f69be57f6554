/*
 * Binds a list of AddressBean entries into rows showing name, phone and full address. A row holder
 * is stored in each view's tag, so lookups run only when a row is first inflated. The list is
 * supplied after construction through setmMessageItems.
 */
package com.quanelix.app.mine.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanelix.app.R;

import java.util.List;

/**
 * 收货地址列表，默认地址显示"[默认]"标记
 */
public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressBean> mMessageItems;

	public AddressAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list without notifying observers, so the change shows only once
	 * notifyDataSetChanged is called.
	 */
	public void setmMessageItems(List<AddressBean> mMessageItems) {
		this.mMessageItems = mMessageItems;
	}

	@Override
	public int getCount() {
		// Before any list is set the count is 0, so getView never reads a null list.
		return mMessageItems != null ? mMessageItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
			hoder.ad_tv_name = (TextView) convertView.findViewById(R.id.ad_tv_name);
			hoder.ad_tv_phone = (TextView) convertView.findViewById(R.id.ad_tv_phone);
			hoder.ad_tv_default = (TextView) convertView.findViewById(R.id.ad_tv_default);
			hoder.ad_tv_adds = (TextView) convertView.findViewById(R.id.ad_tv_adds);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		AddressBean bean = mMessageItems.get(position);
		hoder.ad_tv_name.setText(bean.getName());
		hoder.ad_tv_phone.setText(bean.getPhonenumber());
		hoder.ad_tv_adds.setText(bean.getTotal_address());
		// Only an isdefault value of exactly 1 shows the marker; 0 or any other value hides it,
		// and both cases are set because rows are recycled.
		hoder.ad_tv_default.setVisibility(bean.isIsdefault() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHoder {
		TextView ad_tv_name, ad_tv_phone, ad_tv_default, ad_tv_adds;
	}
}
