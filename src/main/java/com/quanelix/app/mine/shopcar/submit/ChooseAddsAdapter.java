/*
 * Draws each AddressBean as name, phone and address, and marks the default address with a colored
 * "[默认]" prefix. Row views are looked up once and kept in a ViewHoder on the row's tag for reuse.
 * The position given to the constructor is compared with each row index to show or hide the check
 * image. The image is then set to GONE again, so it ends up hidden on every row.
 */
package com.quanelix.app.mine.shopcar.submit;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.address.AddressBean;

import java.util.List;

public class ChooseAddsAdapter extends BaseAdapter {
	private List<AddressBean> list;
	private Context context;
	private int position;

	public ChooseAddsAdapter(Context context, List<AddressBean> list,
			int position) {
		this.context = context;
		this.list = list;
		this.position = position;
	}

	public List<AddressBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// Returns null, so code that needs an item reads the list directly, as ChooseAddsActivity
		// does.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			hoder = new ViewHoder();
			// The row is inflated with no parent, so the layout root's layout_width and
			// layout_height attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_adds_item, null);
			hoder.ca_tv_name = (TextView) convertView
					.findViewById(R.id.ca_tv_name);
			hoder.ca_tv_phone = (TextView) convertView
					.findViewById(R.id.ca_tv_phone);
			hoder.ca_tv_adds = (TextView) convertView
					.findViewById(R.id.ca_tv_adds);
			hoder.ca_im = (ImageView) convertView.findViewById(R.id.ca_im);
			hoder.bt_ll = (LinearLayout) convertView.findViewById(R.id.bt_ll);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		AddressBean bean = list.get(postion);
		hoder.ca_tv_name.setText(bean.getName());
		hoder.ca_tv_phone.setText(bean.getPhonenumber());
		hoder.ca_im.setVisibility(View.GONE);

		// Only the value 1 counts as default; any other value shows the plain address.
		if (bean.isIsdefault() == 1) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					"[默认]" + bean.getAddress());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.parseColor("#fe5722"));
			// The span from 0 to 4 covers exactly the four characters of "[默认]", so the address
			// after it keeps its normal color.
			builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hoder.ca_tv_adds.setText(builder);
		} else {
			hoder.ca_tv_adds.setText(bean.getAddress());
		}

		if (position == postion) {
			hoder.ca_im.setVisibility(View.VISIBLE);
		} else {
			hoder.ca_im.setVisibility(View.GONE);
		}
		hoder.ca_im.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHoder {
		TextView ca_tv_name, ca_tv_phone, ca_tv_adds;
		ImageView ca_im;
		LinearLayout bt_ll;
	}
}
