/*
 * Binds each StoreBean in a list shared with the search screen to a row showing name, address,
 * logo, a VIP badge, up to three tag chips and a formatted distance. getView reuses rows through
 * the ViewHoder tag, so each per-store field is reset or rewritten on every call. The keyword
 * given to the constructor decides whether the distance text is written; for "直通车" it is not.
 */
package com.quanelix.app.discover.search.shops;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class Search_StoreAdapter extends BaseAdapter {
	private List<StoreBean> list;
	private Context context;
	private String keyword;

	public Search_StoreAdapter(Context context, List<StoreBean> list,
			String keyword) {
		this.context = context;
		this.list = list;
		this.keyword = keyword;
	}

	public List<StoreBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int i, View view, final ViewGroup viewGroup) {
		// A new row is inflated only when no view is passed in; otherwise its holder is read back
		// from the tag.
		ViewHoder hoder = null;
		if (view == null) {
			hoder = new ViewHoder();
			view = LayoutInflater.from(context).inflate(
					R.layout.store_list_item, null);
			hoder.tv_store_name = (TextView) view
					.findViewById(R.id.tv_store_name);
			hoder.tv_store_distance = (TextView) view
					.findViewById(R.id.tv_store_distance);
			hoder.im_store_logo = (ImageView) view
					.findViewById(R.id.im_store_logo);
			hoder.tv_store_adress = (TextView) view
					.findViewById(R.id.tv_store_adress);
			hoder.user_type = (ImageView) view.findViewById(R.id.user_type);
			hoder.ll_label = (LinearLayout) view.findViewById(R.id.ll_label);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}

		StoreBean bean = list.get(i);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		// 标签总宽度上限为屏幕宽度的一半
		float wt = (width * 3) / 6;

		// A recycled row still holds the previous store's chips, so they are removed first.
		hoder.ll_label.removeAllViews();
		int max = 0;
		if (bean.getStore_tag().size() != 0) {
			for (int j = 0; j < bean.getStore_tag().size(); j++) {
				// Only indices 0 to 2 are tried, so at most three tags are shown.
				if (j <= 2) {
					hoder.textView = new TextView(context);
					hoder.textView.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.tag_1));
					hoder.textView.setTextColor(context.getResources().getColor(R.color.orange));
					hoder.textView.setText(bean.getStore_tag().get(j));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0,
							ScreenUtils.dp2px(context, 5), 0);
					hoder.textView.setLayoutParams(layoutParams);
					// Tags of three or more characters get an extra 30 px of left padding; shorter
					// tags get none.
					if (hoder.textView.getText().length() >= 3) {
						hoder.textView.setPadding(30, 0, 0, 0);
					}
					hoder.textView.setTextSize(12);
					hoder.textView.setGravity(Gravity.CENTER);
					hoder.textView.getMeasuredWidth();
					// Both specs are UNSPECIFIED with size 0 (h = 0 is the same value), so measure
					// gives the chip's natural size.
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = 0;
					hoder.textView.measure(w, h);
					// The running total ignores the 5 dp margins. The chip that pushes it past wt
					// is not added and the loop stops; for example, with widths 200, 220 and 180
					// and wt 540, only the first two are shown.
					max += hoder.textView.getMeasuredWidth();
					if (max > wt) {
						break;
					}
					hoder.ll_label.addView(hoder.textView);
				} else {
					break;
				}
			}
		}
		// User types 1 and 2 show a badge; any other type shows none.
		hoder.user_type.setImageDrawable(null);
		if (bean.getUser_type() == 1) {
			hoder.user_type.setImageResource(R.drawable.vip1);
		}
		if (bean.getUser_type() == 2) {
			hoder.user_type.setImageResource(R.drawable.vip);
		}

		// Name, distance and address are filled for every store, so a reused row shows its own.
		// 距离
		String Store_distance = bean.getStore_distance();

		// The distance must be a numeric string; parseDouble throws NumberFormatException
		// otherwise.
		double distance = Double.parseDouble(Store_distance);
		// Example: 0.4567 becomes 456.7, rounds half-up to 457 and shows as "457m".
		if (distance < 1.0) {
			double distancea = distance * 1000;
			BigDecimal b = new BigDecimal(distancea);
			distancea = b.setScale(0, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			Store_distance = (int) distancea + "m";
		}
		// -1 hides the view but keeps its space; the text built for it above would be "-1000m".
		if (distance == -1) {
			hoder.tv_store_distance.setVisibility(View.INVISIBLE);
		} else {
			hoder.tv_store_distance.setVisibility(View.VISIBLE);
		}
		// Example: 3.14159 rounds to 3.1 and shows as "3.1km"; exactly 1.0 matches neither branch,
		// so the raw string is kept.
		if (distance > 1.0) {
			BigDecimal b = new BigDecimal(distance);
			distance = b.setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			Store_distance = distance + "km";
		}
		hoder.tv_store_name.setText(bean.getStore_name());
		// In 直通车 mode the distance text is not written here.
		if (!keyword.equals("直通车")) {
			hoder.tv_store_distance.setText(Store_distance);
		}
		hoder.tv_store_adress.setText(bean.getStore_address());

		ImageLoader.getInstance().displayImage(bean.getStore_photo(),
				hoder.im_store_logo, ImageLoaderConfig.shopImage());

		return view;
	}

	/**
	 * Caches a row's child views. textView only refers to the chip most recently created during
	 * binding.
	 */
	class ViewHoder {
		TextView tv_store_name;
		TextView tv_store_distance;
		ImageView im_store_logo;
		TextView tv_store_adress;
		private LinearLayout ll_label;
		TextView textView;
		ImageView user_type;

	}
}
