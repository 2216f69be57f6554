/*
 * Binds each StoreBean of a list shared with the caller to a row showing its name, logo, VIP
 * badge, up to three tag labels and a formatted distance. Rows are recycled through a ViewHoder
 * kept in the view's tag, so every field set for one store has to be reset for the next one. The
 * tag labels are rebuilt from scratch on each bind. getItem and getItemId return placeholders, so
 * callers read stores from the list directly.
 */
package com.quanelix.app.discover;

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

public class ThroughTrainAdapter extends BaseAdapter {
	private Context context;
	private String keyword;
	private List<StoreBean> list;
	public ThroughTrainAdapter(Context context, List<StoreBean> list,String keyword) {
		super();
		this.context = context;
		this.list = list;
		this.keyword = keyword;
	}

	public List<StoreBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHoder hoder;
		// A new row is inflated only when no recycled view is given; otherwise the holder stored
		// in its tag is reused.
		if (view == null) {
			hoder = new ViewHoder();

			view = LayoutInflater.from(context).inflate(
					R.layout.through_train_list_item, null);
			hoder.tv_store_name = (TextView) view
					.findViewById(R.id.tv_store_name);
			hoder.tv_store_distance = (TextView) view
					.findViewById(R.id.tv_store_distance);
			hoder.im_store_logo = (ImageView) view
					.findViewById(R.id.im_store_logo);
			hoder.tv_store_adress = (TextView) view
					.findViewById(R.id.tv_store_adress);
			hoder.user_type = (ImageView) view
					.findViewById(R.id.user_type);
			hoder.ll_label = (LinearLayout) view.findViewById(R.id.ll_label);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}
		StoreBean bean = list.get(i);
		
		//获取屏幕宽度
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		// The tag labels may take up half the screen width, with integer division done first, e.g.
		// 1080 px gives 3240/6 = 540.
		float wt = width*3/6;
		
		//清空线性布局的内容
		hoder.ll_label.removeAllViews();
		//计算每个标签的宽度之和
		int allWidth = 0;
		if(bean.getStore_tag().size() == 0){
		}else{
			for(int j=0; j < bean.getStore_tag().size(); j++){

				// At most three tags are shown, because the loop stops at j = 3.
				if(j>2)
					break;
				
				//创建标签TextView
				hoder.textView = new TextView(context);
				//设置标签背景
				hoder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_1));
				//设置文字颜色
				hoder.textView.setTextColor(context.getResources().getColor(R.color.orange));
				//设置内容
				hoder.textView.setText(bean.getStore_tag().get(j));
				//设置布局的参数
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				//设置view之间的间隔
				layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
				
				hoder.textView.setLayoutParams(layoutParams);
				// Labels of three or more characters get 30 px of left padding.
				if(hoder.textView.getText().length() >= 3){
					hoder.textView.setPadding(30, 0, 0, 0);
				}
				hoder.textView.setTextSize(12);
				//文字居中
				hoder.textView.setGravity(Gravity.CENTER);
				
				//测量宽度
				hoder.textView.getMeasuredWidth();
				// Measuring with UNSPECIFIED specs gives the label's natural width before it is
				// attached, so the running total can be checked against wt.
				int w = View.MeasureSpec.makeMeasureSpec(0,   
						        View.MeasureSpec.UNSPECIFIED);   
				int h = View.MeasureSpec.makeMeasureSpec(0,   
						        View.MeasureSpec.UNSPECIFIED);   
				hoder.textView.measure(w, h);
				
				//计算每个标签的长度之和
				allWidth += hoder.textView.getMeasuredWidth();
				
				// The first label that pushes the total past wt is dropped and the loop stops, so
				// later tags are not tried; e.g. with wt 540 and three labels of 200 px each, only
				// two are added.
				if(allWidth > wt){
					break;
				}else{
					hoder.ll_label.addView(hoder.textView);
				} 
				
			}
		}
		
		// Types 1 and 2 show their badge; any other type shows none.
		hoder.user_type.setImageDrawable(null);
		if(bean.getUser_type() == 1){
			hoder.user_type.setImageResource(R.drawable.vip1);
		}
		if(bean.getUser_type() == 2){
			hoder.user_type.setImageResource(R.drawable.vip);
		}
		
		BigDecimal b;
		String Store_distance = bean.getStore_distance();
		// The distance string must parse as a number, and it is treated as kilometres.
		double distance = Double.parseDouble(Store_distance);
		// Below 1 it is shown in whole metres, e.g. 0.4567 becomes 456.7 and rounds half up to
		// "457m".
		if (distance < 1) {
			double distancea = distance*1000;
			b = new BigDecimal(distancea);
			distancea = b.setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
			Store_distance = (int)distancea+"m";
		}
		// A distance of -1 hides the field; any other shows it, also on a recycled row.
		if (distance == -1) {
			hoder.tv_store_distance.setVisibility(View.INVISIBLE);
		} else {
			hoder.tv_store_distance.setVisibility(View.VISIBLE);
		}
		// Above 1 it is rounded half up to one decimal, e.g. 2.36 gives "2.4km"; exactly 1 matches
		// neither branch and keeps the raw string.
		if (distance > 1) {
			b = new BigDecimal(distance);
			distance = b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
			Store_distance = distance + "km";
		}
		
		hoder.tv_store_name.setText(bean.getStore_name());
		// With the keyword "直通车", the distance text is not set for this store.
		if(!keyword.equals("直通车")){
			hoder.tv_store_distance.setText(Store_distance);
		}
		ImageLoader.getInstance().displayImage(bean.getStore_photo(), hoder.im_store_logo, ImageLoaderConfig.shopImage());
		return view;
	}

	class ViewHoder {
		TextView tv_store_name, tv_store_distance, tv_store_adress;
		ImageView im_store_logo,user_type;
		/**
		 * Scratch slot for the tag label being built; it only ever holds the last one created.
		 */
		TextView textView;
		private LinearLayout ll_label;
	}
}
